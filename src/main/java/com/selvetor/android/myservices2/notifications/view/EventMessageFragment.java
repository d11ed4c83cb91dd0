/*
 * Shows a notification whose content is an event: its start and end dates, location and link, plus
 * a button that opens the device calendar's event editor filled in from the event. setMessage
 * caches the message content as an Event. loadSubViews binds the view references that
 * loadNotificationContent, applyApplicationThemes and onClick then use, so it has to run before
 * them. Any event field that is missing hides both its value view and its label instead of leaving
 * them blank. Styling briefly switches the label font theme to small while the value text views
 * are styled, then puts the old size back.
 */
package com.selvetor.android.myservices2.notifications.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.notifications.model.Event;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;

public class EventMessageFragment extends NotificationMessageBaseFragment
		implements View.OnClickListener {

	private TextView mFromTextView;

	private TextView mEventFromDateTextView;

	private TextView mToTextView;

	private TextView mEventToDateTextView;

	private TextView mEventLocationTextView;

	private Button mAddToCalenderButton;

	/**
	 * Set only by setMessage, and only when the message is non-null. It stays null before that,
	 * which makes loadNotificationContent hide every event field, and a later null message leaves
	 * the previous event in place.
	 */
	private Event mEvent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notification_event_layout,
				container, false);
	}

	/**
	 * this method is for loading the data from the object that we fetch from
	 * the server to the layout ( textviews ,imageView ) and show it to the user
	 * 
	 */
	@Override
	protected void loadNotificationContent() {
		super.loadNotificationContent();

		// When the date is missing, the value and its label are hidden together so no orphan label
		// is left. Nothing in this method makes a hidden view visible again.
		if ((mEvent != null) && (mEvent.getFromDate() != null)
				&& (mEvent.getFromDate().getDateLocalized() != null)) {
			// set the from date value in the associated textview
			mEventFromDateTextView.setText(MyServices2Utils
					.getNotificationDate(mEvent.getFromDate().getValue()));
		} else {
			// hide unused fields ..
			mEventFromDateTextView.setVisibility(View.GONE);
			mFromTextView.setVisibility(View.GONE);
		}

		if ((mEvent != null) && (mEvent.getToDate() != null)
				&& (mEvent.getToDate().getDateLocalized() != null)) {
			// set the to date value in the associated textview
			mEventToDateTextView.setText(MyServices2Utils
					.getNotificationDate(mEvent.getToDate().getValue()));
		} else {
			// hide unused fields ..
			mEventToDateTextView.setVisibility(View.GONE);
			mToTextView.setVisibility(View.GONE);

		}

		if ((mEvent != null) && (mEvent.getLocation() != null)
				&& (mEvent.getLocation().getValue() != null)) {

			mEventLocationTextView.setText(mEvent.getLocation().getValue());

		} else {
			// hide unused fields ..
			mEventLocationTextView.setVisibility(View.GONE);
		}

		// The link views belong to the base fragment. The title is made visible explicitly, while
		// the link text view's visibility is only ever changed here to hide it.
		if ((mEvent != null) && (mEvent.getURL() != null)
				&& (mEvent.getURL().getValue() != null)) {
			// show the event url
			mNotificationURLTextView.setText(mEvent.getURL().getValue());
			mURLTitleTextView.setVisibility(View.VISIBLE);
		} else {
			// hide unused fields ..
			mNotificationURLTextView.setVisibility(View.GONE);
			mURLTitleTextView.setVisibility(View.GONE);
		}

		// Attached on every content load. Clicks on this button go to onClick below, which tells
		// it apart from clicks handled by the base class.
		mAddToCalenderButton.setOnClickListener(this);

	}

	/**
	 * load sub views references.
	 * 
	 * @param view
	 */
	@Override
	protected void loadSubViews(View view) {
		super.loadSubViews(view);
		// init from textview
		mFromTextView = (TextView) view.findViewById(R.id.from_text_view);
		// init event from date textview
		mEventFromDateTextView = (TextView) view
				.findViewById(R.id.event_from_text_view);
		// init to textview
		mToTextView = (TextView) view.findViewById(R.id.to_text_view);
		// init event to date textview
		mEventToDateTextView = (TextView) view
				.findViewById(R.id.event_to_text_view);
		// init event location textview
		mEventLocationTextView = (TextView) view
				.findViewById(R.id.event_location_text_view);
		// init add to calender button
		mAddToCalenderButton = (Button) view
				.findViewById(R.id.event_add_to_calender_button);
	}

	@Override
	public void setMessage(NotificationMessage message) {
		super.setMessage(message);
		if (message != null) {
			// The content must really be an Event. Any other content type makes this cast throw
			// ClassCastException.
			mEvent = (Event) message.getContent();
		}
	}

	/**
	 * this method is for apply all themes on the fragment views..
	 */
	@Override
	protected void applyApplicationThemes() {
		super.applyApplicationThemes();
		StyleTheme labelStyle = mThemeManager
				.getDefaultTheme("label");
		// Starts at small so that, when there is no label style or no font theme, nothing is
		// changed and the restore step is skipped.
		FontTheme.FontSize tempFontSize = FontTheme.FontSize.SMALL;
		FontTheme fontTheme = null;
		if (labelStyle != null) {
			// get the font theme that associated with current label style from
			// theme manager
			fontTheme = mThemeManager.findFontThemeWithCode(labelStyle
					.getPrimaryFontCode());
			// The font theme returned by the theme manager is changed in place. Restoring it after
			// the four setTextViewStyle calls keeps the small size limited to the description and
			// the event date and location views.
			if (fontTheme != null) {
				// save the current theme font size..
				tempFontSize = fontTheme.getFontSize();
				// set the font size to small so after apply theme style to
				// textviews they can apply font size small ..
				fontTheme.setFontSize(FontTheme.FontSize.SMALL);
			}
		}

		mThemeManager.setTextViewStyle(mNotificationDescriptionTextView);

		mThemeManager.setTextViewStyle(mEventFromDateTextView);
		mThemeManager.setTextViewStyle(mEventToDateTextView);
		mThemeManager.setTextViewStyle(mEventLocationTextView);
		// Done before the bold labels and the button are styled, so they get the original size
		// rather than small.
		if (fontTheme != null) {
			// restore the saved font size
			fontTheme.setFontSize(tempFontSize);
		}

		applyDefaultBoldTextViewStyle(mFromTextView);
		applyDefaultBoldTextViewStyle(mToTextView);
		mThemeManager.setButtonStyle(mAddToCalenderButton);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.event_add_to_calender_button) {

			// With no event or no message, the button does nothing.
			if ((mEvent != null) && (mMessage != null)) {
				String eventTitle = "";
				if ((mEvent.getTitle() != null)
						&& (mEvent.getTitle().getValue() != null)) {
					eventTitle = mEvent.getTitle().getValue();
				}
				// Each time is the getTime() millisecond value of the date and stays null when
				// that date is missing. Text fields fall back to an empty string instead.
				Long beginTime = null;
				if ((mEvent.getFromDate() != null)
						&& (mEvent.getFromDate().getValue() != null)) {
					beginTime = mEvent.getFromDate().getValue().getTime();
				}
				Long endTime = null;
				if ((mEvent.getToDate() != null)
						&& (mEvent.getToDate().getValue() != null)) {
					endTime = mEvent.getToDate().getValue().getTime();
				}
				String locationValue = "";
				if ((mEvent.getLocation() != null)
						&& (mEvent.getLocation().getValue() != null)) {
					locationValue = mEvent.getLocation().getValue();
				}
				String messageBody = "";
				if ((mMessage.getBody() != null)
						&& (mMessage.getBody().getValue() != null)) {
					messageBody = mMessage.getBody().getValue();
				}

				// ACTION_EDIT with the calendar event item type opens an event editor. The title,
				// beginTime, endTime, location and description extras prefill it, and the user
				// still has to confirm the event.
				Intent calender = new Intent(Intent.ACTION_EDIT);
				calender.setType("vnd.android.cursor.item/event");
				calender.putExtra("title", eventTitle);
				calender.putExtra("beginTime", beginTime);
				calender.putExtra("endTime", endTime);
				calender.putExtra("location", locationValue);
				calender.putExtra("description", messageBody);
				startActivity(calender);
			}

		} else {
			// Any other clicked view is passed to the base fragment's handler.
			super.onClick(v);
		}
	}

}
