/*
 * Shows a list of offer notifications, each row with an icon, body text and publish date, and
 * passes taps on to the notifications manager. The owner hands data in through
 * setNotificationList, which stores the offers in mOffersList; the inner adapter reads that same
 * field for every count and row request, so the adapter keeps no data of its own. Views exist only
 * after onViewCreated, so setNotificationList may run before or after it: data stored early is
 * drawn once the adapter attaches, and onResume asks the adapter to redraw. A tap opens the
 * message; a long press opens a dialog for it.
 */
package com.selvetor.android.myservices2.notifications.view;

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
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.notifications.model.MessageStatus;
import com.selvetor.android.myservices2.notifications.model.NotificationList;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;

import java.util.ArrayList;

public class OffersFragment extends MyServices2BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public static final int NOTIFICATION_MESSAGE_KEY = 150;
    private ListView mList;
    private ArrayList<NotificationMessage> mOffersList;
    private NotificationsListAdaptor mNotificationsAdaptor;
    private ThemeManager mThemeManager;
    private TextView mEmptyTextView;

    /**
     * Called to do initial creation of a fragment. This is called after Activity.onCreate(Bundle) and before Activity.onActivityCreated(Bundle).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize all the required manager instances.
        MyServices2Controller controller = MyServices2Controller.getInstance();
        // The theme manager is fetched here, in onCreate, because onViewCreated and every row the
        // adapter builds use it later, and onCreate always runs before them.
        mThemeManager = controller.getThemeManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.list_menu_fragment, container, false);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must hold views with the platform ids list and empty; if it does not, these
        // fields stay null and the calls below fail.
        mList = (ListView) view.findViewById(android.R.id.list);
        mEmptyTextView = (TextView) view.findViewById(android.R.id.empty);
        mNotificationsAdaptor = new NotificationsListAdaptor();
        // The adapter reads mOffersList on demand, so it can be attached before any data arrives;
        // until then getCount returns 0 and no rows are drawn.
        mList.setAdapter(mNotificationsAdaptor);
        mList.setOnItemClickListener(this);
        // onItemLongClick returns true, so a long press is consumed and does not also fire
        // onItemClick.
        mList.setOnItemLongClickListener(this);
        mThemeManager.setListStyle(mList);
        mThemeManager.setTextViewStyle(mEmptyTextView);
    }

    /**
     * Adapter over the fragment's mOffersList field rather than over a copy, so a list replaced by
     * setNotificationList shows up after notifyDataSetChanged.
     */
    private class NotificationsListAdaptor extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list can be drawn before any data is set.
            return mOffersList != null ? mOffersList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mOffersList != null ? mOffersList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself, e.g. the third row has id 2, so ids follow
            // position and not the message.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.notifications_cell_list_view, parent, false);
                // The list item background is applied only to newly inflated rows; recycled views
                // keep the one they were given then.
                mThemeManager.setListItemBackgroundStyle(convertView);
            }
            ImageView typeImageView = (ImageView) convertView.findViewById(R.id.list_item_icon);
            // Get the offers object at the current position
            NotificationMessage msg = mOffersList.get(position);
            // Set item image based on the message status
            setListItemImage(typeImageView, msg.getType(), msg.getMessageStatus().getStatus());
            // Set item title
            TextView title = (TextView) convertView.findViewById(R.id.list_item_name_text);
            if ((msg.getBody() != null) && (msg.getBody().getValue() != null)) {
                title.setText(msg.getBody().getValue());
                title.setVisibility(View.VISIBLE);
            } else {
                // Hidden rather than emptied; the view is recycled, so rows with text that reuse
                // it show the title again.
                title.setVisibility(View.GONE);
            }
            // Set item publish date
            TextView date = (TextView) convertView.findViewById(R.id.list_item_desc_text);
            if ((msg.getPublishDate() != null) && (msg.getPublishDate().getValue() != null)) {
                // The raw publish date value is formatted by MyServices2Utils before display.
                date.setText(MyServices2Utils.getNotificationDate(msg.getPublishDate().getValue()));
                date.setVisibility(View.VISIBLE);
            } else {
                date.setVisibility(View.GONE);
            }
            // Apply application style
            StyleTheme theme = mThemeManager.getDefaultListStyle();
            // Fonts are applied only when a default list style exists; otherwise title and date
            // keep the fonts they already have.
            if (theme != null) {
                mThemeManager.setTextViewFont(title, theme.getPrimaryFontCode());
                mThemeManager.setTextViewFont(date, theme.getSecondaryFontCode());
            }
            // Check message status to set bold font for unread messages
            if (msg.getMessageStatus().getStatus() != MessageStatus.MessageStatusEnum.READ) {
                // Bold is added on top of the current typeface; read rows are set back to normal,
                // since the view is recycled.
                title.setTypeface(title.getTypeface(), Typeface.BOLD);
            } else {
                title.setTypeface(Typeface.create(title.getTypeface(), Typeface.NORMAL));
            }
            return convertView;
        }

        /**
         * Every row uses the same offer icon from the theme manager; read messages get the
         * grayscale version from ImageManager, and when the theme has no icon the broken_image
         * resource is shown.
         */
        private void setListItemImage(ImageView iconImageView, NotificationMessage.MessageType type, MessageStatus.MessageStatusEnum status) {
            BitmapDrawable iconDrawable = mThemeManager.getOfferNotificationDrawable();
            if (iconDrawable != null) {
                if (status == MessageStatus.MessageStatusEnum.READ) {
                    iconDrawable = (BitmapDrawable) ImageManager.convertToGrayscale(iconDrawable);
                }
                iconImageView.setImageDrawable(iconDrawable);
            } else {
                iconImageView.setImageResource(R.drawable.broken_image);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((mList != null) && (mNotificationsAdaptor != null)) {
            // Redraws from the current mOffersList; the null checks skip this when the view has
            // not been created.
            mNotificationsAdaptor.notifyDataSetChanged();
        }
    }

    public void setNotificationList(NotificationList notificationList) {
        // A null NotificationList is handled like one with no offers, so the empty label is shown.
        mOffersList = notificationList != null ? notificationList.getOffers() : null;
        // Both views are null until onViewCreated; if data arrives first, only the list is stored
        // and the adapter reads it once attached. An empty or missing list swaps the list for the
        // empty label.
        if (mList != null && (mOffersList == null || mOffersList.size() == 0)) {
            mList.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else if ((mList != null) && (mNotificationsAdaptor != null)) {
            // The adapter is told first, so the list is up to date when it becomes visible.
            mNotificationsAdaptor.notifyDataSetChanged();
            mList.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // Get message object
        NotificationMessage msg = mOffersList.get(postion);

        // The position indexes mOffersList directly; it matches the tapped row because getView
        // reads the same list.
        MyServices2Controller.getInstance().getNotificationsManager().handleOpenMessage(mAttachedActivity, msg, false);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int itemIndex, long id) {
        // Get message object
        NotificationMessage msg = mOffersList.get(itemIndex);

        // Create Long Press Dialog
        mAttachedActivity.showLongPressDialog(msg, NotificationMessageActivity.getMessageSubTitle(msg, mAttachedActivity));

        return true;
    }

}
