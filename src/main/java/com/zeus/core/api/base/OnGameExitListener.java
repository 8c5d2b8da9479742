/*
 * Listener type for a game exit; it declares no methods.
 */
package com.zeus.core.api.base;

public interface OnGameExitListener {
}
