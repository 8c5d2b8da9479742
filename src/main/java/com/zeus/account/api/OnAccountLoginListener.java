/*
 * Declares no methods, so it carries no callbacks.
 */
package com.zeus.account.api;

public interface OnAccountLoginListener {
}
