/*
 * Marker type with no methods, passed on to the channel by ZeusUser.giveGold.
 */
package com.zeus.user.api.activities;

public interface OnGiveGoldListener {
}
