/*
 * Tracks the type, item name, level and id, in that order, under "extended".
 */
package com.zeus.analytics.impl.event;

final class ExtendedEventTask extends AnalyticsTask {

    ExtendedEventTask(AnalyticsManager manager, String type, String itemName, String itemLevel, String itemId) {
        super(manager, "extended", type, itemName, itemLevel, itemId);
    }
}
