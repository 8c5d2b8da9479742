/*
 * Marker type with no methods, passed to the real-name registration calls.
 */
package com.zeus.realname.api;

public interface OnRealNameCertificationListener {
}
