/*
 * Listener type for sensitive-word checks; it declares no methods.
 */
package com.zeus.core.api.base;

public interface OnSensitiveWordsCheckListener {
}
