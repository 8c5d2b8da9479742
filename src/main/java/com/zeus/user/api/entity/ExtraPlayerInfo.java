/*
 * Defines a player-info class that has no fields or methods.
 */
package com.zeus.user.api.entity;

public class ExtraPlayerInfo {
}
