/*
 * Shows an offer notification: it inflates the offer layout and, on top of the base fragment's
 * fields, fills in the offer's from and to dates and its URL. setMessage casts the message content
 * to Offer, and loadNotificationContent later reads that Offer, so a message must be set first for
 * these rows to appear. When the Offer or its fields are missing, the rows are hidden.
 * applyApplicationThemes styles the description and date values under a temporarily small label
 * font and keeps the From and To headings bold.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.myservices2.notifications.model.Offer;

/**
 * Represents the fragment which will represent the offer notification message.
 */
public class OfferMessageFragment extends NotificationMessageBaseFragment {

    //the notification message from type offer,
    private Offer mOffer;

    //put with the from and to.
    private TextView mFromTextView, mOfferFromDateTextView, mToTextView, mOfferToDateTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.notification_offer_layout, container, false);
        return view;
    }

    @Override
    protected void loadSubViews(View view) {
        // The base class loads the description and URL views that the theming and content steps
        // below also use.
        super.loadSubViews(view);
        mFromTextView = (TextView) view.findViewById(R.id.from_text_view);
        mOfferFromDateTextView = (TextView) view.findViewById(R.id.offer_from_text_view);
        mToTextView = (TextView) view.findViewById(R.id.to_text_view);
        mOfferToDateTextView = (TextView) view.findViewById(R.id.offer_to_text_view);
    }

    @Override
    public void setMessage(NotificationMessage message) {
        super.setMessage(message);
        // A null message leaves mOffer unchanged, which is null on a new fragment. Content of
        // another type would throw ClassCastException in the cast.
        if (message != null)
            mOffer = (Offer) message.getContent();
    }

    @Override
    protected void applyApplicationThemes() {
        super.applyApplicationThemes();

        // The shared label font's size is set to SMALL only around the three setTextViewStyle
        // calls and is restored afterward. The saved value starts as SMALL, so when no label style
        // or font exists, nothing is changed or restored.
        StyleTheme labelStyle = mThemeManager.getDefaultTheme("label");
        FontTheme labelFont = null;
        FontTheme.FontSize fontSize = FontTheme.FontSize.SMALL;
        if (labelStyle != null) {
            labelFont = mThemeManager.findFontThemeWithCode(labelStyle.getPrimaryFontCode());
            if (labelFont != null) {
                fontSize = labelFont.getFontSize();
                labelFont.setFontSize(FontTheme.FontSize.SMALL);
            }
        }
        mThemeManager.setTextViewStyle(mNotificationDescriptionTextView);
        mThemeManager.setTextViewStyle(mOfferFromDateTextView);
        mThemeManager.setTextViewStyle(mOfferToDateTextView);
        if (labelFont != null) {
            // The restore must come after the styling calls, otherwise the SMALL size would stay
            // on the shared font theme for any later use.
            labelFont.setFontSize(fontSize);
        }
        // The headings get the default bold style and are not affected by the temporary size
        // change.
        applyDefaultBoldTextViewStyle(mFromTextView);
        applyDefaultBoldTextViewStyle(mToTextView);
    }

    @Override
    protected void loadNotificationContent() {
        super.loadNotificationContent();

        // A date is shown only when the offer, the date object and its localized form all exist,
        // yet the text is formatted from getValue(). Otherwise both the heading and the value are
        // hidden. For example, an offer with only a to-date shows just the "to" row.
        if (mOffer != null && mOffer.getFromDate() != null && mOffer.getFromDate().getDateLocalized() != null) {
            mOfferFromDateTextView.setText(MyServices2Utils.getNotificationDate(mOffer.getFromDate().getValue()));
        }
        else {
            mOfferFromDateTextView.setVisibility(View.GONE);
            mFromTextView.setVisibility(View.GONE);
        }

        if (mOffer != null && mOffer.getToDate() != null && mOffer.getToDate().getDateLocalized() != null) {
            mOfferToDateTextView.setText(MyServices2Utils.getNotificationDate(mOffer.getToDate().getValue()));
        }
        else {
            mOfferToDateTextView.setVisibility(View.GONE);
            mToTextView.setVisibility(View.GONE);
        }

        if (mOffer != null && mOffer.getURL() != null && mOffer.getURL().getValue() != null) {
            mNotificationURLTextView.setText(mOffer.getURL().getValue());
            // The title is made visible explicitly. Without a URL, both the title and the URL text
            // are hidden.
            mURLTitleTextView.setVisibility(View.VISIBLE);
        }
        else {
            mNotificationURLTextView.setVisibility(View.GONE);
            mURLTitleTextView.setVisibility(View.GONE);
        }
    }
}
