package com.zeus.user.api.gift.entity;

/**
 * No fields; lists of it are forwarded by ZeusUser.giftBagSuccess.
 */
public class GiftBagInfo {
}
