package com.zeus.user.api.gift;

/**
 * No methods; ZeusUser.getGiftBagList only passes it to ChannelSdk.call.
 */
public interface OnGiftBagListener {
}
