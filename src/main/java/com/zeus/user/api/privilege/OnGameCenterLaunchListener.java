package com.zeus.user.api.privilege;

/**
 * No methods; ZeusUser only forwards it to ChannelSdk.call.
 */
public interface OnGameCenterLaunchListener {
}
