/*
 * Payload that ErrorEventTask passes to services under the name "error".
 */
package com.zeus.analytics.impl.ifc.entity;

public class ErrorEvent {
}
