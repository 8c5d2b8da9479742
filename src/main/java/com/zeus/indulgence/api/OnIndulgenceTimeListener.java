package com.zeus.indulgence.api;

/**
 * Marker type with no methods; ZeusIndulgence only logs a registered instance.
 */
public interface OnIndulgenceTimeListener {
}
