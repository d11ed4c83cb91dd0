package com.selvetor.android.myservices2.chat.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * Class to hold chat recent item details
 * 
 */
@Table(name = "recents", id = "_id")
public class ChatRecent extends Model implements Serializable {

    /**
	 * the corresponding serial id
	 */
    private static final long serialVersionUID = 2137803616787054466L;

    /**
     * Identifier of the peer the conversation is with
     */
    @Column(name = "peer_id", notNull = true)
    private String mPeerID;

    /**
     * the class that represents the peer the conversation is with
     */
    @Column(name = "peer_type", notNull = true)
    private ChatMessage.DestinationType mPeerType;
    /**
     * unread messages count
     */
    private int mUnreadMessagesCount;

    /**
     * The last message in the conversation
     */
    @Column(name = "last_message_id", onDelete = Column.ForeignKeyAction.CASCADE)
    private ChatMessage mLastMessage;

    /**
     * Empty constructor
     */
    public ChatRecent() {
    }

    /**
     * full constructor
     * 
     * @param peerID
     *            the id of the peer the conversation is with
     * @param peerType
     *            the type of the peer the conversation is with
     */
    public ChatRecent(String peerID, ChatMessage.DestinationType peerType) {
	// Peer id and type are both notNull columns, so a record saved after the empty constructor
	// needs them set first.
	super();
	this.mPeerID = peerID;
	this.mPeerType = peerType;
    }

    /**
     * @return the peerID
     */
    public String getPeerID() {
	return mPeerID;
    }

    /**
     * @return the peerType
     */
    public ChatMessage.DestinationType getPeerType() {
	return mPeerType;
    }


    /**
     * @return the newMessagesCount
     */
    public int getUnreadMessagesCount() {
        return mUnreadMessagesCount;
    }

    /**
     * @param newMessagesCount the newMessagesCount to set
     */
    public void setUnreadMessagesCount(int newMessagesCount) {
        mUnreadMessagesCount = newMessagesCount;
    }
    
    /**
     * The unread count has no Column annotation, so resetting it changes only this in-memory
     * object and nothing is written to the table.
     */
    public void resetUnreadMessagesCount(){
        mUnreadMessagesCount = 0;
    }

    /**
     * @return the latestMessage
     */
    public ChatMessage getLastMessage() {
        // The last message is stored as a foreign key with cascade delete, so deleting the
        // referenced message row removes this recent row too.
        return mLastMessage;
    }

    /**
     * @param latestMessage
     *            the latestMessage to set
     */
    public void setLastMessage(ChatMessage latestMessage) {
        this.mLastMessage = latestMessage;
    }

}
