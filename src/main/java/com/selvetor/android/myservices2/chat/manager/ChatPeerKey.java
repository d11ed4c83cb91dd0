package com.selvetor.android.myservices2.chat.manager;

import com.selvetor.android.myservices2.chat.model.ChatMessage;

/**
 * Key identifying the peer chatting with, ordered by its order value.
 */
public class ChatPeerKey implements Comparable<ChatPeerKey> {

    // peer id.
    private String mPeerId;
    // peer type.
    private ChatMessage.DestinationType mPeerType;

    /**
     * Boxed so compareTo can delegate to Integer.compareTo. Every constructor sets it, so it is
     * never null.
     */
    private Integer mOrder;

    /**
     * Leaves peer id and type null, so all keys built this way are equal to each other and differ
     * only in order.
     */
    public ChatPeerKey(int order) {
        mOrder = order;
    }

    /**
     * Constructor
     * 
     * @param aPeerId The peer id.
     * @param aPeerType The peer type.
     */
    public ChatPeerKey(String aPeerId, ChatMessage.DestinationType aPeerType) {
        mPeerId = aPeerId;
        mPeerType = aPeerType;
        mOrder = 0;
    }

    /**
     * @return The peer id.
     */
    public String getPeerId() {
        return mPeerId;
    }

    /**
     * @param aPeerId the peer id to set
     */
    public void setPeerId(String aPeerId) {
        this.mPeerId = aPeerId;
    }

    /**
     * @return the peer type.
     */
    public ChatMessage.DestinationType getPeerType() {
        return mPeerType;
    }

    /**
     * @param aPeerType the peer type to set
     */
    public void setPeerType(ChatMessage.DestinationType aPeerType) {
        this.mPeerType = aPeerType;
    }

    /**
     * @param aOrder the order to set
     */
    public void setOrder(int aOrder) {
        this.mOrder = aOrder;
    }

    /**
     * Hash and equality use only peer id and type. Order is ignored, so changing a key's order
     * does not move it in a hash map.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 23;
        result = prime * result + ((mPeerType == null) ? 0 : mPeerType.hashCode());
        result = prime * result + ((mPeerId == null) ? 0 : mPeerId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object aO) {
        if (this == aO) {
            return true;
        }
        if (!(aO instanceof ChatPeerKey)) {
            return false;
        }
        ChatPeerKey other = (ChatPeerKey) aO;
        if (mPeerType != other.getPeerType()) {
            return false;
        }
        if (mPeerId == null ? other.getPeerId() != null : !mPeerId.equals(other.getPeerId())) {
            return false;
        }
        return true;
    }

    /**
     * Sorts by order alone, so keys for different peers with the same order compare as 0.
     */
    @Override
    public int compareTo(ChatPeerKey another) {
        return mOrder.compareTo(another.mOrder);
    }
}
