/*
 * A plain serializable holder: every field starts null or false and is filled through setters,
 * while only title, description, video id, URL and the skip flag have getters here.
 */
package com.zeus.ads.api.entity;

import java.io.Serializable;

/**
 * What the video ad screen plays and shows; handed over in the intent extra "video_data".
 */
public class VideoAdData implements Serializable {
    /**
     * Being part of a Serializable object, each field must stay serializable; all are strings or a
     * boolean.
     */
    private String packageName;
    private String gameName;
    private String title;
    private String desc;
    private String videoId;
    private String videoUrl;
    /**
     * Defaults to false, so a video cannot be skipped unless setCanSkip(true) is called.
     */
    private boolean canSkip;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    public void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }
}
