/*
 * Item record carried in lists by PropsGetTask and PropsConsumeTask.
 */
package com.zeus.analytics.api.entity;

public class PropsInfo {
}
