package com.selvetor.android.myservices2.notifications.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.notifications.model.MessageMoreDetails;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;

/**
 * 
 * This class implements the system news / announcement message fragment.
 * Notes: 
 * 		The functionality of this fragment is to show the message details and its URL,
 * 		hiding the URL section when the message has no URL.
 */
public class SystemNewsAnnoncementMessageFragment extends NotificationMessageBaseFragment {

    /** the more details of SystemNews and Annoncement Message */
    private MessageMoreDetails mDetails;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.notifications_system_news_annoncement_layout, container, false);
        return contentView;
    }

    @Override
    protected void loadNotificationContent() {
        super.loadNotificationContent();
        // The URL and its title are hidden together when any link in the chain is null, including
        // when setMessage got a null message.
        if ((mDetails != null) && (mDetails.getURL() != null) && (mDetails.getURL().getValue() != null)) {
            mNotificationURLTextView.setText(mDetails.getURL().getValue());
        } else {
            mNotificationURLTextView.setVisibility(View.GONE);
            mURLTitleTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadSubViews(View view) {
        super.loadSubViews(view);
    }

    @Override
    public void setMessage(NotificationMessage message) {
        super.setMessage(message);
        if (message != null) {
            // The cast assumes every message given to this fragment carries MessageMoreDetails
            // content.
            mDetails = (MessageMoreDetails) message.getContent();
        }
    }

    @Override
    protected void applyApplicationThemes() {
        super.applyApplicationThemes();
        // Get style theme for "label"
        StyleTheme bodyTextStyle = mThemeManager.getDefaultTheme("label");
        FontTheme bodyFontTheme = null;
        // Set body font theme size.
        FontTheme.FontSize oldFontSize = FontTheme.FontSize.SMALL;
        if (bodyTextStyle != null) {
            bodyFontTheme = mThemeManager.findFontThemeWithCode(bodyTextStyle.getPrimaryFontCode());
            if (bodyFontTheme != null) {
                oldFontSize = bodyFontTheme.getFontSize();
                // The label font theme is shared, so it is switched to SMALL only for the two
                // styling calls below and then put back. If either call throws, the shared size
                // stays SMALL.
                bodyFontTheme.setFontSize(FontTheme.FontSize.SMALL);
            }
        }
        mThemeManager.setTextViewStyle(mNotificationDescriptionTextView);
        mThemeManager.setTextViewStyle(mNotificationPublishDateTextView);
        // revert to old font size
        if (bodyFontTheme != null) {
            // Restores the size read before the change, so other screens using the "label" style
            // are not left with SMALL text.
            bodyFontTheme.setFontSize(oldFontSize);
        }
    }
}
