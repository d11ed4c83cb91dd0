/*
 * Fills a message detail layout from the message passed to setMessage, which must be set before
 * the view is created or nothing is filled. When the view is created, the fragment finds the text
 * views and styles them through the theme manager. It then copies in the title, body and publish
 * date, hiding each field whose value is absent. This class never sets the URL text, so a click
 * opens whatever text that view holds and is ignored while it is empty.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;

/**
 * Base of the notification details fragments: shows the message title, body, publish date and
 * URL; a click on the URL opens it in the browser.
 */
public class NotificationMessageBaseFragment extends MyServices2BaseFragment implements View.OnClickListener {

    protected ThemeManager mThemeManager;
    protected NotificationMessage mMessage;
    protected TextView mNotificationTitleTextView;
    protected TextView mNotificationURLTextView;
    protected TextView mURLTitleTextView;
    protected TextView mNotificationDescriptionTextView;
    protected TextView mNotificationPublishDateTextView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        // The order matters: the views must be found before they are styled or filled, and
        // mThemeManager must be set before applyApplicationThemes uses it.
        loadSubViews(view);
        applyApplicationThemes();
        loadNotificationContent();
    }

    public void setMessage(NotificationMessage message) {
        mMessage = message;
    }

    protected void loadSubViews(View view) {
        mNotificationTitleTextView = (TextView) view.findViewById(R.id.notification_title_text_view);
        mNotificationDescriptionTextView = (TextView) view.findViewById(R.id.notification_description_text_view);
        mNotificationPublishDateTextView = (TextView) view.findViewById(R.id.notification_publish_date_text_view);
        mURLTitleTextView = (TextView) view.findViewById(R.id.url_title_text_view);
        mNotificationURLTextView = (TextView) view.findViewById(R.id.notification_url_text_view);
        // The fragment itself is the click listener, and onClick tells the views apart by id.
        mNotificationURLTextView.setOnClickListener(this);
    }

    protected void loadNotificationContent() {
        // With no message, every view keeps its layout default.
        if (mMessage == null) {
            return;
        }
        // A field is shown only when both the wrapper and its value are non-null. Otherwise the
        // view is hidden rather than left blank.
        if (mMessage.getTitle() != null && mMessage.getTitle().getValue() != null) {
            mNotificationTitleTextView.setText(mMessage.getTitle().getValue());
        } else {
            mNotificationTitleTextView.setVisibility(View.GONE);
        }
        if (mMessage.getBody() != null && mMessage.getBody().getValue() != null) {
            mNotificationDescriptionTextView.setText(mMessage.getBody().getValue());
        } else {
            mNotificationDescriptionTextView.setVisibility(View.GONE);
        }
        if (mMessage.getPublishDate() != null && mMessage.getPublishDate().getValue() != null) {
            mNotificationPublishDateTextView.setText(
                    MyServices2Utils.getNotificationDate(mMessage.getPublishDate().getValue()));
        } else {
            mNotificationPublishDateTextView.setVisibility(View.GONE);
        }
    }

    protected void applyApplicationThemes() {
        applyDefaultBoldTextViewStyle(mNotificationTitleTextView);
        applyDefaultBoldTextViewStyle(mURLTitleTextView);
        mThemeManager.setTextViewStyle(mNotificationURLTextView);
    }

    /**
     * Bold is added after the theme style and reuses the typeface the theme just applied, so the
     * font family is kept and only the weight changes.
     */
    protected void applyDefaultBoldTextViewStyle(TextView textView) {
        mThemeManager.setTextViewStyle(textView);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void onClick(View v) {
        // Empty text means there is no link, so the click does nothing.
        if (v.getId() == R.id.notification_url_text_view && mNotificationURLTextView.getText().length() > 0) {
            MyServices2Utils.openURLBrowser(getActivity(), mNotificationURLTextView.getText().toString());
        }
    }
}
