/*
 * Carries a status report for one message: message id, peer id, status and status date. It is
 * serialized by Gson under the names shown, and ChatMessage.toJson builds one for its
 * message_status member. The date is always stored wrapped in a LocalizedDate using the time-zone
 * format.
 */
package com.selvetor.android.myservices2.chat.model;

import com.selvetor.android.utils.model.EMEDateFormat;
import com.selvetor.android.utils.model.LocalizedDate;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ChatMessageStatus implements Serializable, Cloneable {

    private static final long serialVersionUID = 7133293779721921284L;

    @Expose
    @SerializedName("message_id")
    private String mMessageID;
    @Expose
    @SerializedName("peer_id")
    private String mPeerID;
    @Expose
    @SerializedName("status")
    private ChatMessage.MessageStatus mStatus;
    @Expose
    @SerializedName("date")
    private LocalizedDate mDate;
    //internal use
    @Expose(serialize = false, deserialize = false)
    private ChatMessage.DestinationType mPeerType;

    public ChatMessageStatus() {
    }

    /**
     * Copies the id, peer, status and date but not the peer type. The source must have a date set,
     * or getDate throws.
     */
    public ChatMessageStatus(ChatMessageStatus messageStatus) {
        mMessageID = messageStatus.getMessageID();
        mPeerID = messageStatus.getPeerID();
        mStatus = messageStatus.getStatus();
        setDate(messageStatus.getDate());
    }

    @Override
    public ChatMessageStatus clone() {
        ChatMessageStatus cloned = null;
        try {
            cloned = (ChatMessageStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }

    public void setMessageID(String messageID) {
        mMessageID = messageID;
    }

    public String getMessageID() {
        return mMessageID;
    }

    public void setPeerID(String peerID) {
        mPeerID = peerID;
    }

    public String getPeerID() {
        return mPeerID;
    }

    public void setStatus(ChatMessage.MessageStatus status) {
        mStatus = status;
    }

    public ChatMessage.MessageStatus getStatus() {
        return mStatus;
    }

    public void setDate(Date date) {
        mDate = new LocalizedDate(date, "", EMEDateFormat.TIME_ZONE_DATE_FORMAT);
    }

    /**
     * Throws if no date has been set, through setDate or deserialization.
     */
    public Date getDate() {
        return mDate.getDateValue();
    }

    public void setPeerType(ChatMessage.DestinationType peerType) {
        this.mPeerType = peerType;
    }

    public ChatMessage.DestinationType getPeerType() {
        return mPeerType;
    }
}
