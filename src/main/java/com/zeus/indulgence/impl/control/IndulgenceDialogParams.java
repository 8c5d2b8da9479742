/*
 * Package-private holder for a notice dialog's settings; setters fill it and
 * IndulgenceManager.dispatchInfo reads its fields.
 */
package com.zeus.indulgence.impl.control;

final class IndulgenceDialogParams {
    boolean showRealName;
    boolean showExitButton;
    boolean forceExit;
    String noticeUrl;
    String content;
    /**
     * Label of the extra button that opens real-name registration when showRealName is set.
     */
    String realNameTips;

    void setShowRealName(boolean showRealName) {
        this.showRealName = showRealName;
    }

    void setShowExitButton(boolean showExitButton) {
        this.showExitButton = showExitButton;
    }

    void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    void setContent(String content) {
        this.content = content;
    }

    void setRealNameTips(String realNameTips) {
        this.realNameTips = realNameTips;
    }
}
