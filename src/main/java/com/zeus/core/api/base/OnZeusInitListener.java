/*
 * Told when the user accepts the privacy policy shown during init.
 */
package com.zeus.core.api.base;

public interface OnZeusInitListener {
    void onPrivacyPolicyAccept();
}
