/*
 * Listener type for showing an exit UI; it declares no methods.
 */
package com.zeus.core.api.base;

public interface OnShowGameExitUI {
}
