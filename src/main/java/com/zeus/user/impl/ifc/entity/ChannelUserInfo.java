/*
 * Carries a channel user's id, name and extra info, each set once in the constructor and never
 * changed. toString renders them as JSON through fastjson.
 */
package com.zeus.user.impl.ifc.entity;

import com.alibaba.fastjson.JSON;

public class ChannelUserInfo {
    private final String channelUserId;
    private final String channelUserName;
    private final String channelExtraInfo;

    public ChannelUserInfo(String channelUserId, String channelUserName, String channelExtraInfo) {
        this.channelUserId = channelUserId;
        this.channelUserName = channelUserName;
        this.channelExtraInfo = channelExtraInfo;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public String getChannelExtraInfo() {
        return channelExtraInfo;
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters, so the keys are channelUserId, channelUserName
        // and channelExtraInfo. With its default settings, null values are left out.
        return JSON.toJSONString(this);
    }
}
