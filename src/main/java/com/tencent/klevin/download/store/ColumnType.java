/*
 * Names the value kinds a single task field can be updated with.
 */
package com.tencent.klevin.download.store;

public enum ColumnType {
    INT, LONG, STRING
}
