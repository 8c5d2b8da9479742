package com.zeus.ads.api.video;

/**
 * The events of one video ad, as the video screen reports them.
 */
public interface VideoCallbackListener {
    void onPlayStart();

    void onPlayFinish();

    void onClose();

    void onClick();

    /**
     * The code is 0 when the broadcast carries no extra_code.
     */
    void onPlayError(int code, String msg);
}
