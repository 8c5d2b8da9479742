/*
 * Tracks one channel event string under the name "channel" on every service.
 */
package com.zeus.analytics.impl.event;

final class ChannelEventTask extends AnalyticsTask {

    ChannelEventTask(AnalyticsManager manager, String channelEvent) {
        super(manager, "channel", channelEvent);
    }
}
