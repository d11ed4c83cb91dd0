package com.selvetor.android.myservices2.core.link.view.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.chat.model.ChatMessage;
import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.link.model.DrawerListItem;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.MenuLinkActivity;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.entity.content.CustomContent;
import com.selvetor.android.myservices2.core.model.entity.content.CustomLinkType;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.news.manager.NewsManager;
import com.selvetor.android.myservices2.news.model.NewsContent;
import com.selvetor.android.myservices2.news.model.NewsEntityList;
import com.selvetor.android.myservices2.news.model.NewsListContent;
import com.selvetor.android.myservices2.news.view.NewsDetailsActivity;
import com.selvetor.android.myservices2.notifications.manager.NotificationsManager;
import com.selvetor.android.myservices2.notifications.model.MessageStatus;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.notifications.view.HandleNotificationInterface;
import com.selvetor.android.myservices2.notifications.view.NotificationsPopupFragment;
import com.selvetor.android.serverproxy.EMERequestCache;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.selvetor.android.utils.model.LocalizedString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * This fragment is used to add a fragment to the slide drawer
 */
public class DrawerListFragment extends MyServices2BaseFragment implements EMERequestUIListener {

    // the listview
    private ListView mLinksListView;
    private DrawerListAdapter mDrawerListAdapter;
    // the text view for displaying no links
    private TextView mEmptyTextView;
    // link which children is added to the slide drawer
    private LinkEntity mLinkEntity;
    // List of children links
    private List<DrawerListItem> mListItems;
    // the main view
    protected View mFragmentView = null;

    // theme manager
    private ThemeManager mThemeManager;
    // index of the selected item
    private int mSelectedIndex = -1;
    // layout for showing the loading image and layout
    private LinearLayout mDrawerLoadingLayout;
    /**
     * The last notification list loaded; onCollapsed uses it to save message statuses.
     */
    private NotificationList mNotificationList;
    /**
     * Sizes used to load news images, set in onCreateView.
     */
    private int mDrawerImageWidth;
    private int mDrawerImageHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is not returned; this fragment uses its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        // getting the theme manager
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();

        // inflate the list view of the slide drawer
        mFragmentView = inflater.inflate(R.layout.drawer_list_menu_fragment, container, false);

        // get the links list view
        mLinksListView = (ListView) mFragmentView.findViewById(android.R.id.list);

        // get the view for showing empty state
        mEmptyTextView = (TextView) mFragmentView.findViewById(android.R.id.empty);

        // get the layout views for showing loading state
        mDrawerLoadingLayout = (LinearLayout) mFragmentView.findViewById(R.id.loading_progress_layout);

        // create the list adapter
        mDrawerListAdapter = new DrawerListAdapter();

        // setting theme to the listview
        mThemeManager.setListBottomDrawerStyle(mLinksListView);

        // The returned style is not used.
        mThemeManager.getBottomDrawerExpandedHeaderStyle();


        // calculate the size of the news image
        mDrawerImageWidth = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The news image is as wide as the display and half as tall. For example, a width of 1080
        // gives a height of 540.
        mDrawerImageHeight = (mDrawerImageWidth * 50) / 100;
        return mFragmentView;
    }

    public List<DrawerListItem> getListItems() {
        return mListItems;
    }

    public void setListItems(List<? extends DrawerListItem> mListItems) {
        this.mListItems = (List<DrawerListItem>) mListItems;
    }

    public LinkEntity getLinkEntity() {
        return mLinkEntity;
    }

    public void setLinkEntity(LinkEntity mLinkEntity) {
        this.mLinkEntity = mLinkEntity;
    }

    /**
     * call to load the ui of the slide drawer
     */
    public void loadData() {
        // check if there is data is set in the data items
        if (mDrawerListAdapter != null && mDrawerListAdapter.getCount() > 0) {
            // hide loading layout
            mDrawerLoadingLayout.setVisibility(View.GONE);

            // set list on the listview
            mLinksListView.setAdapter(mDrawerListAdapter);

            // refresh the adapter
            mDrawerListAdapter.notifyDataSetChanged();

            // set theme
            MyServices2Controller.getInstance().getThemeManager().setListStyle(mLinksListView);

            // register on click listenr
            mLinksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Type codes shared with setItemIcon and the adapter: 0 is a notification, 1 a
                    // link, 2 a news item. A news item needs two taps: the first expands it, the
                    // second opens its details.
                    DrawerListItem drawerListItem = mListItems.get(position);
                    switch (drawerListItem.getDrawerListItemType()) {
                        case 0: // notification
                            NotificationMessage message = (NotificationMessage) drawerListItem.getModel();
                            MyServices2Controller.getInstance().getNotificationsManager().handleOpenMessage(
                                    (HandleNotificationInterface) getActivity(), message, false);
                            break;
                        case 1: // link
                            ((MenuLinkActivity) mAttachedActivity).handleLinkSelection((LinkEntity) drawerListItem.getModel(), false);
                            break;
                        case 2: // news
                            // check if this item is expanded so we open the news description view
                            if (position == mSelectedIndex) {
                                Intent newsDetailsIntent = new Intent(mAttachedActivity, NewsDetailsActivity.class);
                                newsDetailsIntent.putExtra("news_object", (NewsContent) drawerListItem.getModel());
                                startActivity(newsDetailsIntent);
                            } else {// else expand the item
                                mSelectedIndex = position;
                                // The adapter reads mSelectedIndex in getView, so a redraw is
                                // enough to expand the tapped row and collapse the previous one.
                                mDrawerListAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            });

            // register the links list view for context menu
            ((MenuLinkActivity) mAttachedActivity).registerForLongClickAction(mLinksListView);

            // make empty view gone and links list view visible
            mEmptyTextView.setVisibility(View.GONE);
            mLinksListView.setVisibility(View.VISIBLE);
        } else {//else if there is no children in the links
            // hide the list view
            mLinksListView.setVisibility(View.GONE);
            // While a request is still loading, the empty text stays hidden, so "no items" does
            // not flash before results arrive.
            if (mDrawerLoadingLayout.getVisibility() == View.GONE) {
                // show empty text view (no items found)
                mEmptyTextView.setVisibility(View.VISIBLE);
                mEmptyTextView.setText(getString(R.string.no_items_founds));
            }
        }
    }

    @Override
    public void requestWillStart(EMERequestMethodID methodID) {
        // show loading layout
        mDrawerLoadingLayout.setVisibility(View.VISIBLE);
        // hide empty view
        mEmptyTextView.setVisibility(View.GONE);
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object response,
                                 EMEServerErrorInfo errorInfo) {
        // The activity is told first, so it handles the result even when this fragment then shows
        // the error state.
        mAttachedActivity.requestCompleted(methodID, response, errorInfo);
        // Loading is hidden before loadData runs, because loadData shows the empty text only when
        // the loading layout is already gone.
        mDrawerLoadingLayout.setVisibility(View.GONE);
        if (errorInfo == null) {
            if (methodID == MyServices2MethodIds.GET_SUB_LINKS) {
                LinkManager linkManager = MyServices2Controller.getInstance().getLinksManager();
                // get the new link entity
                LinkEntity updatedLinkEntity = linkManager.findLinkById(mAttachedActivity.getRootId(),
                        mLinkEntity.getId());
                // A null lookup keeps the old entity, so the sub-link lookup below still has an id
                // to use.
                if (updatedLinkEntity != null) {
                    mLinkEntity = updatedLinkEntity;
                }
                LinksBaseEntityList linkBaseList = linkManager.getLinks(mAttachedActivity.getRootId(), mLinkEntity.getId());
                if (linkBaseList != null && linkBaseList.getEntities() != null) {
                    // Tells the link manager how many icons this list will load, one per child
                    // link.
                    linkManager.setNumberOfImagesRequiredInCurrentModule(linkBaseList.getEntities().size());
                    // The entities are used directly as drawer items; this relies on every entity
                    // in the links list being a DrawerListItem.
                    mListItems = (List) linkBaseList.getEntities();
                }
            } else if (methodID == MyServices2MethodIds.GET_NOTIFICATIONS_MESSAGES) {
                mListItems = prepareNotificationList();
            } else if (methodID == MyServices2MethodIds.GET_NEWS) {
                mListItems = prepareNewsList();
            }
            loadData();
        } else {
            // The failure text appears only once loading is hidden, which the line above has just
            // done.
            if (mEmptyTextView != null && mDrawerLoadingLayout.getVisibility() == View.GONE) {
                mEmptyTextView.setText(getResources().getString(R.string.loading_failed));
                mEmptyTextView.setVisibility(View.VISIBLE);
                mThemeManager.setTextViewStyle(mEmptyTextView);
            }

            if (mLinksListView != null) {
                mLinksListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean shouldScheduleRequrestUpdate(EMERequestMethodID methodID,
                                                String cacheKey) {
        return mAttachedActivity.shouldScheduleRequrestUpdate(methodID, cacheKey);
    }

    @Override
    public void notifyStartScheduledRequestUpdate(EMERequestCache requestCache) {
        mAttachedActivity.notifyStartScheduledRequestUpdate(requestCache);
    }

    @Override
    public void notfiyDataRetrievedFromCache(
            EMERequestMethodID methodID, String cacheKey) {
        mAttachedActivity.notfiyDataRetrievedFromCache(methodID, cacheKey);
    }

    @Override
    public boolean shouldNotifyRequestListenerWithResponse(
            EMERequestMethodID methodID) {
        return true;
    }

    public List groupNotificationMessages(List<NotificationMessage> messagesList) {
        ConfigurationManager configurationManager = MyServices2Controller.getInstance().getConfigurationManager();
        List<NotificationMessage> normalMessages = new ArrayList<NotificationMessage>();
        List<NotificationMessage> chatMessages = new ArrayList<NotificationMessage>();
        // A null input gives an empty list, so callers always receive a list.
        if (messagesList == null) {
            return normalMessages;
        }
        // grouping chat messages
        for (NotificationMessage message : messagesList) {
            // if this is chat msg add it to the chat msgs list
            if ((message.getType() == NotificationMessage.MessageType.CHAT_MESSAGE)
                    && (message.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ)
                    && ((((ChatMessage) message.getContent()).getChatMessageType() == ChatMessage.ChatMessageType.ATTACHMENT)
                    || ((ChatMessage) message.getContent()).getChatMessageType() == ChatMessage.ChatMessageType.TEXT)
                    && configurationManager.isChatEnabled()) {
                // Unread text or attachment chat messages are collected only while chat is
                // enabled; they are shown as one summary row below.
                chatMessages.add(message);
                // when the chat modules is not activated priviously then the message is for receiving it but
                // it has not appeared in the inbox, so we ignore appearing it
            } else if ((message.getType() == NotificationMessage.MessageType.CHAT_MESSAGE)
                    && (message.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ)
                    && !configurationManager.isChatEnabled()) {
                // With chat disabled, unread chat messages are marked read and are not shown in
                // the list.
                message.getMessageStatus().setStatus(MessageStatus.MessageStatusEnum.READ);
            } else if (!((message.getType() == NotificationMessage.MessageType.CHAT_MESSAGE)
                    && ((message.getType() != NotificationMessage.MessageType.CHAT_MESSAGE)
                    || (message.getMessageStatus().getStatus() == MessageStatus.MessageStatusEnum.READ)
                    || ((((ChatMessage) message.getContent()).getChatMessageType() == ChatMessage.ChatMessageType.ATTACHMENT)
                    && ((ChatMessage) message.getContent()).getChatMessageType() == ChatMessage.ChatMessageType.TEXT)))) {
                // Every message that is not a chat message lands here, as does a chat message
                // already read.
                normalMessages.add(message);
            }
        }
        // if there are chat messages group them into one message to show the user that
        // there are chat messages pending
        if (chatMessages.size() > 0) {
            // The summary title counts the pending chat messages and how many contacts sent them.
            LocalizedString title = new LocalizedString();
            title.setValue(getString(R.string.group_chat_messages_title, chatMessages.size(),
                    NotificationsManager.chatMessagesContactsCount(chatMessages)));
            NotificationMessage chatMessage = new NotificationMessage();
            chatMessage.setMessageStatus(new MessageStatus("0", MessageStatus.MessageStatusEnum.DELIVERED, new Date()));
            chatMessage.setType(NotificationMessage.MessageType.CHAT_MESSAGE);
            // The summary takes the publish date of the first collected chat message, so it sorts
            // among the other rows by that date.
            chatMessage.setPublishDate(chatMessages.get(0).getPublishDate());
            chatMessage.setTitle(title);
            chatMessage.setBody(title);
            normalMessages.add(chatMessage);
            // sort the new list after adding the chat message than was not in this view
            Collections.sort(normalMessages, new Comparator<NotificationMessage>() {
                @Override
                public int compare(NotificationMessage lhs, NotificationMessage rhs) {
                    return rhs.getPublishDate().getValue().compareTo(lhs.getPublishDate().getValue());
                }
            });
        }
        return normalMessages;
    }

    public List prepareNotificationList() {
        NotificationsManager notificationsManager = MyServices2Controller.getInstance().getNotificationsManager();
        mNotificationList = notificationsManager.getNotificaionMessages();
        // When the manager has no cached messages, the first page is requested with this fragment
        // as listener. Results then arrive through requestCompleted under
        // GET_NOTIFICATIONS_MESSAGES.
        if (mNotificationList == null || mNotificationList.getEntities() == null
                || mNotificationList.getEntities().size() == 0) {
            // get all notifications from the start
            mNotificationList = MyServices2Controller.getInstance().getNotificationsManager().getNotificaionMessages(
                    NotificationMessage.MessageType.ALL, false, NotificationsManager.RetrievalDirection.NEXT,
                    MyServices2Controller.getInstance().getConfigurationManager().getPageSize(),
                    true, true, this);
        }
        // Silent messages are dropped before grouping, and a null list is passed through so the
        // grouping returns an empty list.
        List viewedNotificationList = null;
        if (mNotificationList != null) {
            viewedNotificationList = mNotificationList.getNotSilentMessages();
        }
        return groupNotificationMessages(viewedNotificationList);
    }

    public List prepareNewsList() {
        NewsManager newsManager = MyServices2Controller.getInstance().getNewsManager();
        // This assumes the drawer's link carries news list content. The fetch reports back through
        // requestCompleted under GET_NEWS.
        NewsListContent newsListContent = (NewsListContent) mLinkEntity.getLinkContent();
        // get the newslist which passed to this drawer
        NewsEntityList newsList = newsManager.getNews(newsListContent.getId(), null,
                NewsManager.NewsDirection.RECENT_NEWS, newsListContent.getLimit(), this);
        // A null result means no items; loadData then shows the empty state.
        return (newsList != null) ? newsList.getEntities() : null;
    }

    public void updateTheme(boolean isExpand) {
        StyleTheme theme = null;
        if (isExpand) {
            theme = mThemeManager.getBottomDrawerExpandedStyle();
        } else {
            theme = mThemeManager.getBottomDrawerCollapsedStyle();
        }

        if (theme != null) {
            // get the background drawable from theme code
            Drawable backgrounDrawable = mThemeManager.getBackgrounDrawableFromBackgrounTheme(theme.getBackgroundCode());
            if (backgrounDrawable != null) {
                // set it as  screen background
                mFragmentView.setBackgroundDrawable(backgrounDrawable);
            }
        }
    }

    /**
     * Sets the icon of the items of the links
     *
     * @param icon the ImageView of the icon that will be set
     * @param drawerListItem the item whose icon is shown
     */
    private void setItemIcon(ImageView icon, DrawerListItem drawerListItem) {
        // show icons by default
        boolean showDefaultImage = true;
        // if this drawer item is for children of menu link
        if (mLinkEntity != null && mLinkEntity.getLinkType() == LinkEntity.LinkType.MENU) {
            // For menu links, the menu content decides whether child icons are shown at all.
            showDefaultImage = ((MenuContent) mLinkEntity.getLinkContent()).isChildrenHasIcons();
        }

        if (showDefaultImage) {
            icon.setVisibility(View.VISIBLE);
            switch (drawerListItem.getDrawerListItemType()) {
                case 0: // notification
                    NotificationMessage notificationMessage = (NotificationMessage) drawerListItem.getModel();
                    NotificationsPopupFragment.setListItemImage(icon, notificationMessage, mThemeManager, getActivity());
                    break;
                case 1: // link
                    LinkEntity currentLink = (LinkEntity) drawerListItem.getModel();
                    // Sets a loading image to be displayed in the place of broken image in case of a loading problem
                    icon.setImageResource(R.drawable.loading);
                    // Sets the icon of the item
                    if (currentLink.getIcon() != null && currentLink.getIcon().getName() != null && !currentLink.getIcon().getName().equals("null")) {
                        MyServices2Utils.setLinkIconImage(icon, currentLink, mAttachedActivity);
                    } else {
                        icon.setImageResource(R.drawable.broken_image);
                    }
                    break;
                case 2: // news
                    NewsContent newsContent = (NewsContent) drawerListItem.getModel();
                    if (newsContent.getImage() != null) {
                        // loade news image
                        MyServices2Utils.setLinkIconImage(icon, newsContent.getImage(), newsContent.getImageTagId(), mAttachedActivity, mDrawerImageWidth, mDrawerImageHeight);
                    } else {
                        icon.setImageResource(R.drawable.broken_image);
                    }
                    break;
                default:
                    icon.setImageResource(R.drawable.broken_image);
                    break;
            }
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter for the drawer list view that shows the children of the list
     */
    private class DrawerListAdapter extends BaseAdapter {
        /**
         * Built once in the constructor and shared by every row.
         */
        BitmapDrawable mArrowImage = null;
        StyleTheme mListStyle = null;
        StyleTheme mExpandedListStyle = null;

        public DrawerListAdapter() {
            mListStyle = mThemeManager.getDefaultTheme("bottom_drawer_item");
            mExpandedListStyle = mThemeManager.getDefaultTheme("bottom_drawer_item_expanded");
            // Only Arabic counts as right-to-left here, which picks the left-pointing arrow.
            boolean isRTL = (Locale.getDefault().getLanguage().equals("ar"));
            // Loading the arrow drawable
            int refSize = (int) getResources().getDimension(R.dimen.notification_arrow_size);
            mArrowImage = mThemeManager.getBitmapDrawableByCode("bottom_drawer_item_more_info", refSize, refSize, true);
            // The theme's arrow is used when present; otherwise a bundled arrow is resized to the
            // same square size.
            if (mArrowImage == null) {
                if (!isRTL) {
                    // Loading the arrow drawable
                    mArrowImage = MyServices2Controller.getInstance().getThemeManager().
                            getResizedImage((BitmapDrawable) getResources().getDrawable(R.drawable.arrow_right), refSize, refSize, true);
                } else {
                    mArrowImage = MyServices2Controller.getInstance().getThemeManager().
                            getResizedImage((BitmapDrawable) getResources().getDrawable(R.drawable.arrow_left), refSize, refSize, true);
                }
            }
        }

        @Override
        public int getCount() {
            return (mListItems != null) ? mListItems.size() : 0;
        }

        @Override
        public DrawerListItem getItem(int position) {
            return (mListItems != null) ? mListItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row returns id 0, so the id passed to click listeners carries no meaning.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // inflate the layout of the link item only if there is no available view to recycle
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);

                // set background theme to the list item
                mThemeManager.setListItemBackgroundStyle(convertView);
            }
            // Gets a reference to the link icon image view
            ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_list_item_icon);

            // set icon image
            DrawerListItem listItem = getItem(position);
            setItemIcon(icon, listItem);

            // Gets a reference to the link name text view
            TextView nameTextView = (TextView) convertView.findViewById(R.id.drawer_list_item_name_text);

            // set text line1
            if (listItem.getFirstLine() != null) {
                nameTextView.setVisibility(View.VISIBLE);
                nameTextView.setText(listItem.getFirstLine());
            } else {
                nameTextView.setVisibility(View.GONE);
            }

            // Gets a reference to the link description text view
            TextView descTextView = (TextView) convertView.findViewById(R.id.drawer_list_item_desc_text);

            // set text line2
            if (listItem.getSecondLine() != null) {
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(listItem.getSecondLine());
            } else {
                descTextView.setVisibility(View.GONE);
            }

            // reset default style
            StyleTheme theme = mListStyle;
            mThemeManager.setDrawerListItemBackgroundStyle(convertView);

            // if this item is newsItem and it is the selected item
            if (position == mSelectedIndex && listItem.getDrawerListItemType() == 2) {
                nameTextView.setText(listItem.getExpandFirstLine());
                nameTextView.setSingleLine(false);
                nameTextView.setMaxLines(3);
                descTextView.setText(getString(R.string.news_more_info));

                // set background theme to the list item
                mThemeManager.setDrawerListItemExpandedBackgroundStyle(convertView);


                theme = mExpandedListStyle;
            }

            if (theme != null) {
                // A collapsed news row swaps the fonts, giving the first line the secondary font
                // and the second line the primary font.
                if (listItem.getDrawerListItemType() != 2 || position == mSelectedIndex) {
                    mThemeManager.setTextViewFont(nameTextView, theme.getPrimaryFontCode());
                    mThemeManager.setTextViewFont(descTextView, theme.getSecondaryFontCode());
                } else {
                    mThemeManager.setTextViewFont(nameTextView, theme.getSecondaryFontCode());
                    mThemeManager.setTextViewFont(descTextView, theme.getPrimaryFontCode());
                }
            }

            ImageView rightArrow = (ImageView) convertView.findViewById(R.id.drawer_list_more_info_icon);

            // News rows never show the arrow; other rows show it only if an arrow image loaded.
            if (listItem.getDrawerListItemType() == 2) {
                rightArrow.setVisibility(View.GONE);
            } else if (mArrowImage != null) {
                rightArrow.setImageDrawable(mArrowImage);
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                rightArrow.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // if this drawer is attached to notificaiton link
        if (mLinkEntity != null && mLinkEntity.getLinkType() == LinkEntity.LinkType.CUSTOM &&
                ((CustomContent) mLinkEntity.getLinkContent()).getType() == CustomLinkType.NOTIFICATION) {
            // The notification drawer is rebuilt on every resume, so it shows messages that
            // arrived while it was paused.
            mListItems = prepareNotificationList();
            loadData();
        }
    }

    /**
     * Called when the drawer collapses. For a notification drawer it saves the shown message
     * statuses, persists the list, and refreshes the counter.
     */
    public void onCollapsed() {
        // if this drawer is attached to notificaiton link
        if (mLinkEntity != null && mLinkEntity.getLinkType() == LinkEntity.LinkType.CUSTOM &&
                ((CustomContent) mLinkEntity.getLinkContent()).getType() == CustomLinkType.NOTIFICATION
                && mNotificationList != null) {
            try {
                // save viewed messages as read messages
                NotificationsManager mManager = MyServices2Controller.getInstance().getNotificationsManager();
                JSONArray messageStatus = mNotificationList.getMessageStatusesArray();
                // The update call is skipped when no statuses are pending, but the list is
                // persisted anyway.
                if (messageStatus != null && messageStatus.length() != 0) {
                    mManager.updateMessagesStatuses(messageStatus, null);
                }
                mManager.persistNotificationsList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // update notification counter
            ((MenuLinkActivity) mAttachedActivity).updateNotificationCounter();
        }
    }
}
