package com.selvetor.android.myservices2.notifications.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ImageManager.ImageManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.notifications.model.MessageStatus;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * Represents the list of notifications Fragment.
 */
public class NotificationsFragment extends MyServices2BaseFragment {

    /**
     * Request code for the message screen. NotificationsActivity checks the result against this
     * value.
     */
    public static final int NOTIFICATION_MESSAGE_KEY = 150;

    //ListView for notifications.
    private ListView mList;
    private ThemeManager mThemeManager;
    private PtrClassicFrameLayout mPtrFrame;
    private View mFragmentView;
    private ArrayList<NotificationMessage> mNotificationList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.list_menu_fragment, container, false);
        mList = (ListView) mFragmentView.findViewById(android.R.id.list);
        // The adapter reads mNotificationList directly, so each change needs notifyDataSetChanged.
        mList.setAdapter(new NotificationsListAdaptor());

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The position indexes the filtered, non-silent list that the adapter shows.
                NotificationMessage message = mNotificationList.get(postion);
                String messageId = message.getId();
                Intent intent = new Intent(getActivity(), NotificationMessageActivity.class);
                intent.putExtra("notification-message-id", messageId);
                // Started from the activity so the result reaches the activity's onActivityResult,
                // not this fragment.
                getActivity().startActivityForResult(intent, NOTIFICATION_MESSAGE_KEY);
            }

        });

        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int positon, long id) {
                NotificationMessage message = mNotificationList.get(positon);
                mAttachedActivity.showLongPressDialog(message, NotificationMessageActivity.getMessageSubTitle(message, mAttachedActivity));
                // Returning true consumes the long press, so no click follows.
                return true;
            }
        });

        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        mThemeManager.setListStyle(mList);

        mPtrFrame = (PtrClassicFrameLayout) mFragmentView.findViewById(R.id.ptr_layout);
        customizePullToRefreshView(mPtrFrame);
        return mFragmentView;
    }

    @Override
    public void completeRefreshingOnPullToRefreshView() {
        mPtrFrame.refreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the cells, which may show read statuses changed on the detail screen.
        if (mList != null && mList.getAdapter() != null)
            ((NotificationsListAdaptor)mList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Set the list of notifications associated to this fragment.
     *
     * @param notificationList the list of notifications to set.
     */
    public void setNotificationList(NotificationList notificationList) {
        // The empty view is shown only once the view exists. Before onCreateView the branch below
        // only stores the list.
        if (mFragmentView != null &&
                (notificationList == null || notificationList.getEntities() == null ||
                                                notificationList.getEntities().size() == 0) &&
                                                mList != null) {
            // The list is hidden and the empty label shown when the list is null, has no entities
            // or is empty.
            mList.setVisibility(View.GONE);
            TextView emptyTV = (TextView) mFragmentView.findViewById(android.R.id.empty);
            emptyTV.setVisibility(View.VISIBLE);
            mThemeManager.setTextViewStyle(emptyTV);
        }
        else {
            if (notificationList != null) {
                // A null list keeps the previous entries. Silent messages are filtered out of the
                // display.
                mNotificationList = notificationList.getNotSilentMessages();
            }
            groupChatMessages();
            if ( mList != null) {
                ((NotificationsListAdaptor) mList.getAdapter()).notifyDataSetChanged();
                mList.setVisibility(View.VISIBLE);
            }
        }
    }

    //Currently performs no grouping.
    private void groupChatMessages() {
    }

    private class NotificationsListAdaptor extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter is safe before the data arrives.
            return mNotificationList != null ? mNotificationList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mNotificationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable id, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and only new ones are inflated and styled. Every field
            // below is reset, because a reused cell keeps its old state.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.notifications_cell_list_view, parent, false);
                mThemeManager.setListItemBackgroundStyle(convertView);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.list_item_icon);
            ImageView rightArrowImageView = (ImageView) convertView.findViewById(R.id.arrow);
            NotificationMessage message = mNotificationList.get(position);
            setListItemImage(imageView, message.getType(), message.getMessageStatus().getStatus());

            TextView notificationMessage = (TextView) convertView.findViewById(R.id.list_item_name_text);
            if (message.getBody() != null && message.getBody().getValue() != null) {
                notificationMessage.setText(message.getBody().getValue());
                notificationMessage.setVisibility(View.VISIBLE);
            }
            else
                notificationMessage.setVisibility(View.GONE);

            TextView notificationDate = (TextView) convertView.findViewById(R.id.list_item_desc_text);
            // The description line also shows the body text.
            if (message != null && message.getBody() != null && message.getBody().getValue() != null) {
                notificationDate.setText(message.getBody().getValue());
                notificationDate.setVisibility(View.VISIBLE);
            }
            else
                notificationDate.setVisibility(View.GONE);

            StyleTheme listStyle = mThemeManager.getDefaultListStyle();
            if (listStyle != null) {
                mThemeManager.setTextViewFont(notificationMessage, listStyle.getPrimaryFontCode());
                mThemeManager.setTextViewFont(notificationDate, listStyle.getSecondaryFontCode());
            }

            // Unread messages are shown in bold.
            if (message.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ) {
                notificationMessage.setTypeface(notificationMessage.getTypeface(), Typeface.BOLD);
            } else {
                notificationMessage.setTypeface(Typeface.create(notificationMessage.getTypeface(), Typeface.NORMAL));
            }

            //can view message details, apply theme to the right arrow.
            float width = getResources().getDimension(R.dimen.right_arrow_width),
                    height = getResources().getDimension(R.dimen.right_arrow_width);

            BitmapDrawable detailsDrawable = mThemeManager.getBitmapDrawableByCode("details_small", (int)width, (int)height, true);
            if (detailsDrawable != null) {
                rightArrowImageView.setImageDrawable(detailsDrawable);
            }

            return convertView;
        }

        private void setListItemImage(ImageView imageView, NotificationMessage.MessageType messageType, MessageStatus.MessageStatusEnum status) {
            BitmapDrawable bitmapDrawable = null;
            switch (messageType) {
                case ANNOUNCEMENT:
                    if (status == MessageStatus.MessageStatusEnum.READ) {
                        // Read messages show a grayscale copy of the type icon.
                        bitmapDrawable = (BitmapDrawable) ImageManager.convertToGrayscale(mThemeManager.getAnnouncementNotificationDrawable());
                    } else {
                        bitmapDrawable = mThemeManager.getAnnouncementNotificationDrawable();
                    }
                    break;
                case NEWS:
                    if (status == MessageStatus.MessageStatusEnum.READ) {
                        bitmapDrawable = (BitmapDrawable) ImageManager.convertToGrayscale(mThemeManager.getNewsNotificationDrawable());
                    } else {
                        bitmapDrawable = mThemeManager.getNewsNotificationDrawable();
                    }
                    break;
                case SYSTEM_MESSAGE:
                    if (status == MessageStatus.MessageStatusEnum.READ) {
                        bitmapDrawable = (BitmapDrawable) ImageManager.convertToGrayscale(mThemeManager.getSystemMessageNotificationDrawable());
                    } else {
                        bitmapDrawable = mThemeManager.getSystemMessageNotificationDrawable();
                    }
                    break;
                case EVENT:
                    if (status == MessageStatus.MessageStatusEnum.READ) {
                        bitmapDrawable = (BitmapDrawable) ImageManager.convertToGrayscale(mThemeManager.getEventNotificationDrawable());
                    } else {
                        bitmapDrawable = mThemeManager.getEventNotificationDrawable();
                    }
                    break;
                // Other types get no icon here and fall back to the broken image below.
                default:
                    break;
            }
            if (bitmapDrawable != null) {
                imageView.setImageDrawable(bitmapDrawable);
            } else {
                imageView.setImageResource(R.drawable.broken_image);
            }
        }
    }
}
