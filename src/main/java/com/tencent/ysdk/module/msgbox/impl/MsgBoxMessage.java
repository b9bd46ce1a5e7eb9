/*
 * Serializable record for one message-box message, filled from the server response and saved per
 * user through MsgBoxStorage. MsgBoxDisplayTask picks the display form from messageType.
 * MsgBoxViewer reads the delay, URLs, texts and ids, and MsgBoxManager reads endTime and updates
 * remainingShows.
 */
package com.tencent.ysdk.module.msgbox.impl;

import java.io.Serializable;

public class MsgBoxMessage implements Serializable {
    /**
     * Expiry in seconds since the epoch, compared with currentTimeMillis / 1000 in MsgBoxManager;
     * boxed, so an unset value is null.
     */
    private Long endTime;
    /**
     * 1 pop view, 2 tips view, 3 toast, 4 H5 page; other values are not displayed.
     */
    private int messageType;
    private String pushButtonText;
    /**
     * Seconds to wait before display; MsgBoxViewer treats negatives as 0 and multiplies by 1000.
     */
    private long showDelaySec;
    private int showFrequency;
    /**
     * Drops by one each time MsgBoxManager applies a server response; at zero or below, the id is
     * sent back as used on the next fetch.
     */
    private int remainingShows;
    private int showType;
    /**
     * Text shown by the toast form.
     */
    private String toastText;
    private String pushButtonUrl;
    /**
     * Page opened for the pop and tips forms; h5Url feeds the H5 form and the display report
     * instead.
     */
    private String popupUrl;
    private String h5Url;
    /**
     * Key in the stored and server maps, and the pushId value in reports.
     */
    private String messageId;
    private String title;
    private String businessId;
    /**
     * Passed to WebStatReporter.reportPreLoadDuration with each page URL the viewer opens.
     */
    private long receivedTime;

    public String getPopupUrl() {
        return popupUrl;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setShowDelaySec(long showDelaySec) {
        this.showDelaySec = showDelaySec;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

    public Long getEndTime() {

        return endTime;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setShowFrequency(int showFrequency) {
        this.showFrequency = showFrequency;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRemainingShows(int remainingShows) {
        this.remainingShows = remainingShows;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setPushButtonText(String pushButtonText) {
        this.pushButtonText = pushButtonText;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setPushButtonUrl(String pushButtonUrl) {
        this.pushButtonUrl = pushButtonUrl;
    }

    public String getPushButtonText() {
        return pushButtonText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public String getPushButtonUrl() {
        return pushButtonUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getShowDelaySec() {
        return showDelaySec;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getShowFrequency() {
        return showFrequency;
    }

    public int getRemainingShows() {
        return remainingShows;
    }

    public String getToastText() {
        return toastText;
    }

    public String getTitle() {
        return title;
    }

    public String getBusinessId() {
        return businessId;
    }

    public long getReceivedTime() {
        return receivedTime;
    }
}
