/*
 * Gson-mapped server reply describing a peer's presence. It carries the subscription id, a
 * StatusType constant, a last-seen time in minutes, and a flag plus a count that describe whether
 * and when the online status expires. Every field is a plain value copied in by Gson, so keys
 * missing from the JSON leave the Java defaults: null for the id and status, 0.0, false and 0.
 */
package com.selvetor.android.myservices2.chat.model.sr.response;

import com.selvetor.android.myservices2.chat.model.ChatPresenceStatus.StatusType;
import com.selvetor.android.serverproxy.signalr.EMEServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetCurrentPeerPresenceStatusResponse extends EMEServerResponse {

    @Expose
    @SerializedName("subscription_id")
    private String mSubscriptionId;

    @Expose
    @SerializedName("status")
    private StatusType mStatus;

    /**
     * Held as a double so fractional minutes survive, for example 2.5.
     */
    @Expose
    @SerializedName("last_seen_in_minutes")
    private double mLastSeenInMins;

    /**
     * False both when the server says so and when the key is missing, since that is the boolean
     * default.
     */
    @Expose
    @SerializedName("online_status_expires")
    private boolean mOnlineStatusExpires;

    /**
     * Read alongside mOnlineStatusExpires; it is 0 whenever the key is absent.
     */
    @Expose
    @SerializedName("online_status_expires_in")
    private int mOnlineStatusExpiresIn;

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.mSubscriptionId = subscriptionId;
    }

    public StatusType getStatus() {
        return mStatus;
    }

    public void setStatus(StatusType status) {
        this.mStatus = status;
    }

    public double getLastSeenInMins() {
        return mLastSeenInMins;
    }

    public void setLastSeenInMins(double lastSeenInMins) {
        this.mLastSeenInMins = lastSeenInMins;
    }

    public boolean isOnlineStatusExpires() {
        return mOnlineStatusExpires;
    }

    public void setOnlineStatusExpires(boolean onlineStatusExpires) {
        this.mOnlineStatusExpires = onlineStatusExpires;
    }

    public int getOnlineStatusExpiresIn() {
        return mOnlineStatusExpiresIn;
    }

    public void setOnlineStatusExpiresIn(int onlineStatusExpiresIn) {
        this.mOnlineStatusExpiresIn = onlineStatusExpiresIn;
    }

}
