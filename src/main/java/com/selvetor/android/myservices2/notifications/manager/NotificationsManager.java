package com.selvetor.android.myservices2.notifications.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.manager.ChatClientMethodId;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.chat.view.ChatActivity;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.myservices2.core.proxy.MyServices2ProxyAbstract;
import com.selvetor.android.myservices2.core.search.manager.SearchResultHandler;
import com.selvetor.android.myservices2.core.search.manager.SearchSessionStatus;
import com.selvetor.android.myservices2.core.search.manager.SearchableContentManager;
import com.selvetor.android.myservices2.core.search.model.SearchOnServerResultItem;
import com.selvetor.android.myservices2.core.search.model.SearchResultItem;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileListContent;
import com.selvetor.android.myservices2.files.view.FileDetailsActivity;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.myservices2.news.view.NewsDetailsActivity;
import com.selvetor.android.myservices2.notifications.model.MessageStatus;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.notifications.view.HandleNotificationInterface;
import com.selvetor.android.myservices2.notifications.view.NotificationMessageActivity;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.serverproxy.signalr.EMESRCallbackMethodId;
import com.selvetor.android.serverproxy.signalr.EMESRListener;
import com.selvetor.android.utils.utils.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.github.signalr4j.client.ConnectionState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsManager extends MyServices2CoreManager implements
        SearchableContentManager, EMESRListener, EMERequestUIListener {

    public static final String UNREAD_NOTIFICATION_COUNT_CHANGED = "com.selvetor.android.myservices2.UNREAD_NOTIFICATIONS_COUNT_CHANGED";
    public static final String MARK_NOTIFICATIONS_READ = "com.selvetor.android.myservices2.MARK_NOTIFICATIONS_READ";
    public static final String NOTIFICATIONS_IDS = "notifications-ids";
    private static final String NOTIFICATION_LIST_KEY = "notifications-list";
    private static final String CACHE_FILE_NAME = "notifications.data";
    public int unreadNotificationCount;
    private WeakReference<HandleNotificationInterface> mNotificationUIInterface;
    private boolean mCloseActivity;
    private NotificationMessage mShownMessage;
    private LinkEntity mShownMessageLink;


    public void incrementUnreadNotificationCount() {
        unreadNotificationCount++;
    }

    public NotificationsManager(MyServices2Proxy defaultProxy,
                                Context context, ConfigurationManager configurationManager) {
        super(defaultProxy, context, configurationManager);
        mLocalBroadcastManager.registerReceiver(mNotificationUpdaterReceiver,
                new IntentFilter(MARK_NOTIFICATIONS_READ));
    }

    public LocalBroadcastManager getLocalBroadcastManager() {
        return mLocalBroadcastManager;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    /**
     * Never goes below zero. At zero it returns 0 without changing anything.
     */
    public int decrementUnreadNotificationCount() {
        if (unreadNotificationCount > 0) {
            return --unreadNotificationCount;

        }
        return unreadNotificationCount;

    }

    public void setUnreadNotificationCount(int unreadNotificationCount) {
        this.unreadNotificationCount = unreadNotificationCount;
    }

    public enum RetrievalDirection {
        NEXT, PERVIOUS;

        /**
         * NEXT and any unlisted value map to 0, and PERVIOUS maps to 1. The values are passed as
         * plain integers, so the order must not change.
         */
        public static int getRetrievalDirection(final RetrievalDirection direction) {
            int retrieveDirection = 0;
            switch (direction) {

                case PERVIOUS:
                    retrieveDirection = 1;
                    break;

            }
            return retrieveDirection;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Unregistering balances the registration made in the constructor. Any failure is
            // ignored so that finalization still completes.
            mLocalBroadcastManager.unregisterReceiver(mNotificationUpdaterReceiver);

        } catch (Exception e) {
        }
        super.finalize();
    }

    private BroadcastReceiver mNotificationUpdaterReceiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> notificationsIds = (ArrayList<String>) intent
                    .getSerializableExtra(NOTIFICATIONS_IDS);
            NotificationList notificationList = getNotificaionMessages();
            if (notificationList != null
                    && notificationList.updateMessageStatusToRead(notificationsIds)) {
                mLocalBroadcastManager.sendBroadcast(new Intent(UNREAD_NOTIFICATION_COUNT_CHANGED));
                savePersistentDataToFile();

            }
        }
    };

    @Override
    public void updateManagerContent(boolean forceFetchNewDataFromServer, EMERequestUIListener uiListener) {

    }

    @Override
    protected void handleAuthenticationComplated(boolean shouldFirePrevRequest) {
        super.handleAuthenticationComplated(shouldFirePrevRequest);
    }

    @Override
    protected void handleAuthenticationProcedureCompleted() {
        super.handleAuthenticationProcedureCompleted();
        getUnreadMessageCount(null);
    }

    @Override
    public MyServices2ProxyAbstract getDefaultProxy() {
        return (MyServices2ProxyAbstract) super.getDefaultProxy();
    }

    @Override
    protected void processResponse(EMEServerRequest emeServerRequest) {
        MyServices2MethodIds methodId = (MyServices2MethodIds) emeServerRequest
                .getMethodID();
        switch (methodId) {
            case GET_NOTIFICATIONS_MESSAGES: {
                handleGetNotificationMessages((NotificationList) emeServerRequest
                        .getResponse());
            }
            break;
            case GET_UNREAD_MESSAGE_COUNT: {
                handleGetUnreadNotificationsCount(emeServerRequest);
            }
            break;
            case UPDATE_MESSAGES_STATUS: {
                handleUpdateMessageStatues(emeServerRequest);
            }
        }
    }

    private void handleGetUnreadNotificationsCount(EMEServerRequest request) {
        // Unboxing assumes the response is a non-null Integer. The cached list's own count is
        // synced so both stay the same.
        unreadNotificationCount = (Integer) request.getResponse();
        // The no-argument getter creates and caches an empty list when none exists, so this call
        // never gets null.
        getNotificaionMessages().setUnreadNotificationCount(unreadNotificationCount);
        mLocalBroadcastManager.sendBroadcast(new Intent(UNREAD_NOTIFICATION_COUNT_CHANGED));
    }

    public NotificationList getNotificaionMessages(NotificationMessage.MessageType type,
                                                   boolean unreadOnly, RetrievalDirection direction, int recordsCount,
                                                   boolean includeSilentPush, boolean forceTOUpdate,
                                                   EMERequestUIListener uiListener) {
        NotificationList cachedNotifications = (NotificationList) getDataFromCache(NOTIFICATION_LIST_KEY);

        // The cached list is returned at once, even when a refresh is requested. Fresh data
        // arrives later through processResponse, so callers see the old list, or null when nothing
        // is cached yet.
        if (cachedNotifications == null || forceTOUpdate) {

            String cursorId = null;
            if (cachedNotifications != null) {
                // Paging continues from the last cached message in the requested direction. With
                // no cache, cursorId stays null.
                cursorId = cachedNotifications.getLastMessageId(direction);
            }

            final EMEServerRequest request = ((MyServices2ProxyAbstract) getDefaultProxy())
                    .createGetMessagesRequest(cursorId, type, unreadOnly, direction, recordsCount,
                            includeSilentPush);
            dispatchRequest(request, uiListener);
        }
        return cachedNotifications;
    }

    public void persistnotificationmessages(final NotificationList pNotificationList) {
        NotificationList cachedNotifications = (NotificationList) getDataFromCache(NOTIFICATION_LIST_KEY);
        // On the first call the incoming list is cached as it is, with no de-duplication inside
        // it.
        if (cachedNotifications == null) {
            addDataToCache(NOTIFICATION_LIST_KEY, pNotificationList, true);
        } else {
            boolean push = false;
            List<NotificationMessage> needToBeCached = new ArrayList<NotificationMessage>();
            for (BaseEntity newnotification : pNotificationList.getEntities()) {
                boolean needToCache = true;
                for (BaseEntity baseEntity : cachedNotifications.getEntities()) {
                    // Ids are compared with equals, so an entity whose id is null throws here.
                    if (newnotification.getId().equals(baseEntity.getId())) {
                        needToCache = false;
                        break;
                    }
                }
                if (needToCache) {
                    push = true;
                    needToBeCached.add((NotificationMessage) newnotification);
                }
            }

            // New messages are appended to the incoming list, not to the cached one. Whenever any
            // id is new, the incoming list replaces the whole cache entry, and cached messages
            // missing from it are dropped.
            for (NotificationMessage notificationMessage : needToBeCached) {
                pNotificationList.addEntity(notificationMessage);
            }

            // If every incoming id is already cached, the cache is left untouched and the incoming
            // list is thrown away.
            if (push) {
                addDataToCache(NOTIFICATION_LIST_KEY, pNotificationList, true);
            }
        }
    }

    public NotificationList getNotificaionMessages() {
        NotificationList cachedNotifications = (NotificationList) getDataFromCache(NOTIFICATION_LIST_KEY);
        if (cachedNotifications == null) {
            // The empty list uses the configured page size and the epoch as its start date.
            cachedNotifications = new NotificationList(mConfigurationManager.getPageSize(),
                    new Date(0));
            addDataToCache(NOTIFICATION_LIST_KEY, cachedNotifications, true);
        }
        return cachedNotifications;
    }

    public void updateMessagesStatuses(JSONArray messagesStatuses,
                                       EMERequestUIListener uiListener) {
        final EMEServerRequest request = ((MyServices2ProxyAbstract) getDefaultProxy())
                .createUpdateMessagesStatusRequest(messagesStatuses);
        dispatchRequest(request, uiListener);
    }

    public void persistNotificationsList() {
        savePersistentDataToFile();
    }

    public void getUnreadMessageCount(EMERequestUIListener uiListener) {
        final EMEServerRequest request = getDefaultProxy()
                .createGetMessagesCountRequest();
        dispatchRequest(request, uiListener);
    }

    private void handleGetNotificationMessages(NotificationList response) {
        NotificationList notificationsList = (NotificationList) getDataFromCache(NOTIFICATION_LIST_KEY);
        if (notificationsList == null) {
            notificationsList = response;
            addDataToCache(NOTIFICATION_LIST_KEY, notificationsList, true);
        } else {
            notificationsList.update(response);
        }
        try {
            // Statuses changed locally are sent back to the server after the merge. A JSON error
            // only skips that upload, and the list is still saved.
            JSONArray messageStatues = notificationsList.getMessageStatusesArray();
            if (messageStatues != null && messageStatues.length() != 0) {
                updateMessagesStatuses(messageStatues, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list's own unread count is reset after every fetch. The manager's
        // unreadNotificationCount field is left unchanged.
        notificationsList.setUnreadNotificationCount(0);
        savePersistentDataToFile();
    }

    private void handleUpdateMessageStatues(EMEServerRequest emeServerRequest) {
        // Drop everything up to the first '=' so only the JSON payload remains
        StringBuilder ids = new StringBuilder(emeServerRequest.getRequestBody());
        // Removes everything through the first '=' so only the JSON after it is parsed. If the
        // body has no '=', indexOf returns -1, the end index becomes 0 and nothing is removed, so
        // the whole body is parsed as JSON.
        ids.replace(0, emeServerRequest.getRequestBody().indexOf("=") + 1, "");
        JSONObject messagesJSON = null;
        try {
            messagesJSON = new JSONObject(ids.toString());
            // The cached list is used without a null check, so this step assumes the notifications
            // list is still cached when the status update response arrives.
            NotificationList notificationsList = (NotificationList) getDataFromCache(NOTIFICATION_LIST_KEY);
            // Only the entries listed under "message_status_list" in the request that was sent are
            // marked as acknowledged. The response body is not read here.
            notificationsList.acknowladgeMessageStatusesSent(messagesJSON
                    .getJSONArray("message_status_list"));
            savePersistentDataToFile();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void searchFor(String lanCode, SearchResultItem resultLink,
                          String searchText, SearchResultHandler aResultHandler,
                          SearchSessionStatus sessionStatus) throws InterruptedException {
        NotificationList notificationMessages = getNotificaionMessages();
        if (notificationMessages != null && notificationMessages.getEntities() != null) {
            // The list is read on the calling thread, and every entity is assumed to be a
            // NotificationMessage.
            for (int i = 0; i < notificationMessages.getEntities().size(); i++) {
                NotificationMessage message = (NotificationMessage) notificationMessages
                        .getEntities().get(i);
                if (message.isMatchingSearchQuery(this, searchText)) {
                    aResultHandler.handleMatchedItem(this, message);
                }
            }

        }
    }

    @Override
    public void searchOnServer(String lanCode, SearchResultItem resultLink,
                               String searchText, SearchResultHandler aResultHandler) {

    }

    @Override
    public void clearSearchOnServerResults() {

    }

    @Override
    public void openSearchResultItem(Object object, SearchResultItem resultItem) {
        if (resultItem instanceof NotificationMessage) {
            Intent intent = new Intent((Context) object,
                    NotificationMessageActivity.class);
            intent.putExtra("notification_message",
                    (NotificationMessage) resultItem);
            intent.putExtra("Title", "Search Result");
            intent.putExtra("notification-message-id",
                    ((NotificationMessage) resultItem).getId());
            ((Context) object).startActivity(intent);
        }
    }

    @Override
    public void openSearchOnServerResultItem(Object obj, SearchOnServerResultItem resultItem) {

    }

    @Override
    public void prepareItemMetaData(String languageCode, SearchResultItem parentResultItem, SearchResultItem resultItem) {

    }

    @Override
    public boolean isInitialFileExist(Context context) {
        return false;
    }

    @Override
    protected void methodCallbacksNotified(EMESRCallbackMethodId methodId, Object[] objs) {

    }

    @Override
    public void handleConnectionStateChanged(ConnectionState state) {

    }

    @Override
    public void handleReceivedCallback(EMESRCallbackMethodId methodId, Object[] objs) {

        if (methodId == ChatClientMethodId.RECEIVE_CHAT_MESSAGES) {
            // This is an unchecked cast: the first callback argument must be a List of ChatMessage
            // for this method id.
            List<ChatMessage> chatMessagesList = (List<ChatMessage>) objs[0];

            for (ChatMessage chatMessage : chatMessagesList) {
                getNotificaionMessages()
                        .addPushedEntity(new NotificationMessage(mContext, chatMessage));
            }

            mLocalBroadcastManager.sendBroadcast(new Intent(
                    UNREAD_NOTIFICATION_COUNT_CHANGED));
        }
    }


    @Override
    protected String getCacheFileName() {
        return CACHE_FILE_NAME;
    }

    @Override
    protected void onConfigrationUpdated() {
        // Disabling notification messages in the configuration clears everything cached here.
        if (!mConfigurationManager.isNotificationMessageEnable()) {
            clearCacheInfo();
        }
    }


    /**
     * Counts distinct chat source ids. Messages without content are skipped, and each content must
     * be a ChatMessage. The contains check makes this quadratic in the number of messages.
     */
    public static int chatMessagesContactsCount(
            List<NotificationMessage> chatMessages) {
        ArrayList<String> contactsList = new ArrayList<String>();
        for (NotificationMessage chatMessage : chatMessages) {
            if (chatMessage.getContent() != null) {
                ChatMessage chatMessageContent = (ChatMessage) chatMessage
                        .getContent();

                if (!contactsList.contains(chatMessageContent.getSourceID())) {
                    contactsList.add(chatMessageContent.getSourceID());
                }
            }
        }
        return contactsList.size();
    }

    public void handleOpenMessage(HandleNotificationInterface notificationInterface,
                                  NotificationMessage pNotificationMessage,
                                  boolean closeActivity) {
        // A weak reference is kept so that a pending server callback does not hold the activity
        // alive. Later steps that call get() without a check assume it is still alive.
        mNotificationUIInterface = new WeakReference<>(notificationInterface);
        mCloseActivity = closeActivity;
        mShownMessage = pNotificationMessage;
        // Chat messages are marked read locally and always open the chat screen. They skip the
        // unread counter and the link lookup that other types use.
        if (pNotificationMessage.getType() == NotificationMessage.MessageType.CHAT_MESSAGE) {
            pNotificationMessage.setMessageStatus(new MessageStatus(
                    pNotificationMessage.getId(),
                    MessageStatus.MessageStatusEnum.READ, new Date()));
            Intent chatIntent = new Intent((Activity) notificationInterface,
                    ChatActivity.class);

            LinkEntity linkEntity = MyServices2Controller.getInstance()
                    .getLinksManager()
                    .getSystemLink(CustomLinkType.CHAT.getValue());
            chatIntent.putExtra("link", linkEntity);
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            ((Activity) notificationInterface).startActivity(chatIntent);
            // The shown state is cleared only when the caller's activity closes. Otherwise it
            // stays set until a later open call replaces it.
            if (closeActivity) {
                ((Activity) notificationInterface).finish();
                freeMessageParameters();
            }

        } else {
            if (pNotificationMessage.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ) {
                // Unlike decrementUnreadNotificationCount, this decrement has no floor, so the
                // count can become negative.
                unreadNotificationCount--;
            }
            if (pNotificationMessage.getLinkId() == null
                    || "".equals(pNotificationMessage.getLinkId())) {
                showMessageDetails(pNotificationMessage, (Activity) notificationInterface, closeActivity);

            } else {
                // A null return means the link is being fetched. Display then continues from
                // requestCompleted with GET_SUB_LINKS, using the fields saved above.
                LinkEntity linkEntity = getMessageLink(pNotificationMessage);
                if (linkEntity != null) {
                    displayMessageLink(linkEntity, pNotificationMessage.getContentId());

                }

            }
        }
    }

    private void showMessageDetails(NotificationMessage pNotificationMessage,
                                    Activity activity, boolean closeActivity) {
        pNotificationMessage.setMessageStatus(new MessageStatus(
                pNotificationMessage.getId(),
                MessageStatus.MessageStatusEnum.READ, new Date()));
        String messageId = pNotificationMessage.getId();
        Intent intent = new Intent(activity,
                NotificationMessageActivity.class);
        intent.putExtra("notification-message-id", messageId);
        activity.startActivity(intent);
        // freeMessageParameters runs again right after this block, so the state is always cleared,
        // whether or not the activity closes.
        if (closeActivity) {
            activity.finish();
            freeMessageParameters();

        }
        freeMessageParameters();
    }

    private LinkEntity getMessageLink(NotificationMessage notificationMessage) {
        LinkManager linksManager = MyServices2Controller.getInstance()
                .getLinksManager();

        LinksBaseEntityList linksEntityList = linksManager
                .getStoreLinksWithRootId(notificationMessage.getRootLinkId());

        LinkEntity linkEntity = linksManager.getLink(linksEntityList,
                notificationMessage.getLinkId());
        if (linkEntity == null) {

            // Link not stored locally yet: fetch it, the result arrives in requestCompleted
            String revision = null;
            // Without a stored list the revision stays null, and the sub-link request is sent
            // without one.
            if (linksEntityList != null) {
                revision = String.valueOf(linksEntityList.getRevesion());
            }

            // Saved again here because requestCompleted reads mShownMessage to find the link once
            // the fetch finishes.
            mShownMessage = notificationMessage;
            MyServices2Controller.getInstance().getMyServices2Manager()
                    .getSubLinksForMessage(revision, this, notificationMessage);
            return null;

        }
        return linkEntity;

    }

    public void displayCustomMessageLink(LinkEntity linkEntity, final String messageContentId) {

        mShownMessage.setMessageStatus(new MessageStatus(mShownMessage.getId(), MessageStatus.MessageStatusEnum.READ, new Date()));
        switch (linkEntity.getLinkType()) {
            case NEWS_LIST: {

                NewsListContent listContent = (NewsListContent) linkEntity.getLinkContent();
                // When the news item is not cached yet, news is fetched with this manager as the
                // listener. requestCompleted with GET_NEWS then retries and falls back to opening
                // the link itself.
                if (!handleNewsListContent(listContent, messageContentId)) {

                    MyServices2Controller.getInstance().getNewsManager().getNewsFromServer(this, listContent.getId(), NewsManager.NewsDirection.RECENT_NEWS, null);
                }
            }
            break;
            case FILE_LIST: {
                FileListContent listContent = (FileListContent) linkEntity.getLinkContent();
                // Same pattern as news. requestCompleted with GET_FILES retries, then falls back
                // to the link.
                if (!handleFileListContent(listContent, messageContentId)) {

                    MyServices2Controller.getInstance().getFileManager().refreshFiles(listContent.getId(), this);
                }

            }
            break;

            default: {
                showMessageDetails(mShownMessage, (Activity) mNotificationUIInterface.get(), mCloseActivity);
            }
            break;
        }
    }

    public boolean handleNewsListContent(NewsListContent newsList, final String messageContentId) {
        String sourceId = newsList.getId();
        List<NewsCategory> newsCategories = null;
        // newsCategories is still null when it is passed here, so the category lookup below
        // receives null unless the call fills a list it created itself.
        NewsContent newsContent = MyServices2Controller.getInstance().getNewsManager().getNewsContentByID(messageContentId, sourceId, newsCategories);
        if (newsContent != null) {
            Intent intent = new Intent(((Activity) mNotificationUIInterface.get()), NewsDetailsActivity.class);
            intent.putExtra("news_object", newsContent);
            NewsCategory category = NewsManager.getCategoryOfNewsItem(newsContent, newsCategories);
            intent.putExtra("news_category_object", category);
            ((Activity) mNotificationUIInterface.get()).startActivity(intent);
            if (mCloseActivity) {

                ((Activity) mNotificationUIInterface.get()).finish();
            }
            freeMessageParameters();
            return true;

        }
        return false;

    }

    public boolean handleFileListContent(FileListContent fileList, final String messageContentId) {

        FileContent fileContent = MyServices2Controller.getInstance().getFileManager().getFileContentById(messageContentId, fileList.getId());
        if (fileContent != null) {
            Intent intent = new Intent(((Activity) mNotificationUIInterface.get()), FileDetailsActivity.class);
            intent.putExtra("file_content_key", fileContent);
            ((Activity) mNotificationUIInterface.get()).startActivity(intent);
            if (mCloseActivity) {

                ((Activity) mNotificationUIInterface.get()).finish();
            }
            freeMessageParameters();
            return true;
        }
        return false;
    }

    public void displayMessageLink(LinkEntity linkEntity, final String messageContentId) {
        if (linkEntity != null) {
            mShownMessageLink = linkEntity;
            // Content-specific display is used only when a content id exists and the link is not a
            // web link. Otherwise the link opens through the general link handler.
            if (messageContentId != null && linkEntity.getLinkType() != LinkEntity.LinkType.WEB) {
                displayCustomMessageLink(linkEntity, messageContentId);
            } else {
                showMessageLink(linkEntity);
            }

        } else {
            // With no link and no live activity left, a toast on the application context is the
            // only feedback.
            if (mNotificationUIInterface != null
                    && mNotificationUIInterface.get() != null) {
                showMessageDetails(mShownMessage, (Activity) mNotificationUIInterface.get(), mCloseActivity);
            } else {
                Toast.makeText(MyServices2ApplicationClass.getInstance(),
                        R.string.can_not_open_details, Toast.LENGTH_SHORT).show();
            }
            freeMessageParameters();

        }

    }

    public void showMessageLink(LinkEntity linkEntity) {

        mShownMessage.setMessageStatus(new MessageStatus(
                mShownMessage.getId(),
                MessageStatus.MessageStatusEnum.READ, new Date()));

        MyServices2ApplicationClass.getInstance().handleLinkSelection(mShownMessage.getRootLinkId(), ((Activity) mNotificationUIInterface
                .get()).getString(R.string.notifications), linkEntity, ((Activity) mNotificationUIInterface
                .get()), true, false, null, false, mShownMessage.getContentId());
        // For application launcher links the calling activity is never finished, even when closing
        // was requested.
        if (mCloseActivity && linkEntity.getLinkType() != LinkEntity.LinkType.APPLICATION_LAUNCHER) {

            ((Activity) mNotificationUIInterface.get()).finish();
        }
        freeMessageParameters();

    }


    private void showErrorMessage(final String pError) {
        MyServices2Utils.getAlertDialog(((Activity) mNotificationUIInterface.get()), ((Activity) mNotificationUIInterface.get()).getString(R.string.app_name), pError, ((Activity) mNotificationUIInterface.get()).getString(android.R.string.ok), null, null, null).show();
        freeMessageParameters();
    }

    private void freeMessageParameters() {
        mShownMessage = null;
        mNotificationUIInterface = null;
        mCloseActivity = false;
        mShownMessageLink = null;
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodID) {
        if (mNotificationUIInterface != null && mNotificationUIInterface.get() != null) {
            mNotificationUIInterface.get().showLoading();
        }

    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response, EMEServerErrorInfo errorInfo) {
        if (mNotificationUIInterface != null && mNotificationUIInterface.get() != null) {
            mNotificationUIInterface.get().dismissLoading();
        }
        // Sub-link, news and file responses all arrive here because this manager is the UI
        // listener for those fetches. The fields saved by handleOpenMessage decide what happens
        // next.
        if (methodID == MyServices2MethodIds.GET_SUB_LINKS) {
            if (errorInfo == null) {
                final LinkManager linksManager = MyServices2Controller
                        .getInstance().getLinksManager();
                LinkEntity linkEntity = null;
                String messageContentId = null;
                // If the shown message was already cleared, linkEntity stays null, and
                // displayMessageLink falls back to message details or a toast.
                if (mShownMessage != null) {
                    messageContentId = mShownMessage.getContentId();
                    LinksBaseEntityList linksEntityList = linksManager
                            .getStoreLinksWithRootId(mShownMessage.getRootLinkId());
                    linkEntity = linksManager.getLink(linksEntityList,
                            mShownMessage.getLinkId());
                }
                displayMessageLink(linkEntity, messageContentId);
            } else {
                showErrorMessage(errorInfo.getUserMessage());
            }
        } else if (methodID == MyServices2MethodIds.GET_NEWS) {
            // This branch and the GET_FILES branch assume mShownMessageLink and mShownMessage are
            // still set from displayMessageLink.
            NewsListContent newsItem = (NewsListContent) mShownMessageLink.getLinkContent();
            if (!handleNewsListContent(newsItem, mShownMessage.getContentId())) {
                showMessageLink(mShownMessageLink);
            }

        } else if (methodID == MyServices2MethodIds.GET_FILES) {
            FileListContent fileListContent = (FileListContent) mShownMessageLink.getLinkContent();
            if (!handleFileListContent(fileListContent, mShownMessage.getContentId())) {
                showMessageLink(mShownMessageLink);
            }

        }

    }

    @Override
    public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID, String cacheKey) {
        return false;
    }

    @Override
    public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache) {

    }

    @Override
    public void notfiyDataRetrievedFromCache(EMERequestMethodID methodID, String cacheKey) {

    }

    @Override
    public boolean shouldNotifyRequestListenerWithResponse(EMERequestMethodID methodID) {
        return true;
    }

    public void didReadNotificationWithId(String notificationId, Context context, String LinkId) {
        NotificationList notificationsList = (NotificationList) getDataFromCache(NOTIFICATION_LIST_KEY);
        if (notificationsList != null) {
            if (notificationsList.getEntities().size() != 0) {

                for (NotificationMessage notificationMessage : notificationsList
                        .getNotSilentMessages()) {
                    // A notification id is matched as LinkId followed by the content id, joined
                    // with no separator.
                    String id = LinkId + notificationMessage.getContentId();
                    if (id.equals(notificationId)) {
                        notificationMessage.getMessageStatus().setStatus(
                                MessageStatus.MessageStatusEnum.READ);
                        notificationMessage.getMessageStatus().setLastChangedDate(new Date());

                    }
                }
                // The unread count drops by exactly one, even when no message matched or several
                // did, and nothing stops it going negative.
                notificationsList.setUnreadNotificationCount(notificationsList
                        .getUnreadCount() - 1);

                addDataToCache(NOTIFICATION_LIST_KEY, notificationsList, true);
                MyServices2Controller.getInstance().getNotificationsManager()
                        .persistNotificationsList();
                mLocalBroadcastManager.sendBroadcast(new Intent(
                        UNREAD_NOTIFICATION_COUNT_CHANGED));


            }

        }
        List<String> notificationRead = null;
        if ((notificationRead = (List<String>) ObjectUtils.loadObject(
                context, "notificationList")) == null) {
            notificationRead = new ArrayList<String>();
        }
        // The id is appended on every call, even when it is already stored, so the list can hold
        // duplicates.
        notificationRead.add(notificationId);
        ObjectUtils.saveObject(context, "notificationList",
                notificationRead);
    }

    public List<String> getReadNotifications(Context context) {
        // Returns null when nothing was saved, or after clearNotificationList.
        List<String> notificationRead = (List<String>) ObjectUtils.loadObject(
                context, "notificationList");
        return notificationRead;
    }

    public void clearNotificationList(Context context) {
        List<String> notificationRead = null;
        // A null list is saved under the same key, so a later getReadNotifications can return
        // null.
        ObjectUtils.saveObject(context, "notificationList",
                notificationRead);
    }
}
