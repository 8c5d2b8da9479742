/*
 * Receives the player's choice from the privacy dialog: refuse or accept.
 */
package com.zeus.policy.api;

public interface OnPrivacyPolicyListener {
    void onRefuse();

    void onAccept();
}
