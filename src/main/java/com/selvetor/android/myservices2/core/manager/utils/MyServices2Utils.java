/*
 * Collects static helpers for the app's screens. It builds dialogs (alert, list, time picker,
 * change password, tip and holiday), which are returned unshown except in showDescriptionForLink.
 * It starts intents for the browser, dialer, SMS, mail, contacts, gallery and calendar, and sets
 * or cancels the single public-holiday alarm. Link and theme images load through EMEImageLoader: a
 * cache hit is applied at once, otherwise a background download posts its result back through the
 * one shared main-thread Handler. It also parses the update and theme JSON answers, which for a
 * bundled answer pushes configuration and links into MyServices2Controller's managers, and
 * provides date and list helpers.
 */
package com.selvetor.android.myservices2.core.manager.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.CordovaWebLinkAcivity;
import com.selvetor.android.myservices2.core.link.view.DialServiceActivity;
import com.selvetor.android.myservices2.core.link.view.MyServices2CordovaWebActivity;
import com.selvetor.android.myservices2.core.link.view.ServiceDetailsActiviy;
import com.selvetor.android.myservices2.core.link.view.ServiceDialerActivity;
import com.selvetor.android.myservices2.core.link.view.fragments.OnImageLoadingComplete;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.manager.ImageManager.ImageManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.FileResource;
import com.selvetor.android.myservices2.core.model.WebPackage;
import com.selvetor.android.myservices2.core.model.base.BaseContent;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.core.model.entity.content.ApplicationContent;
import com.selvetor.android.myservices2.core.model.entity.content.ServiceContent;
import com.selvetor.android.myservices2.core.model.entity.content.WebContent;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.theme.BackgroundTheme;
import com.selvetor.android.myservices2.core.theme.BaseTheme;
import com.selvetor.android.myservices2.core.theme.BaseThemeList;
import com.selvetor.android.myservices2.core.theme.BorderTheme;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.GradientTheme;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.ShadowTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.ProfileActivity;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.publicholidays.model.Holiday;
import com.selvetor.android.myservices2.publicholidays.notification.PublicHolidaysReceiver;
import com.selvetor.android.myservices2.searchcontacts.model.Contact;
import com.selvetor.android.myservices2.tip.model.Tip;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.VersionInfo;

/**
 * Static helpers of the MyServices2 application: dialogs, image loading of links and themes,
 * link intents, parsing of the update and theme answers, dates and small list helpers.
 */
public class MyServices2Utils implements MyServices2Constants {

	/** Where a loading indicator is shown on the screen. */
	public enum LoadingDialogPosistion {
		TOP, CENTER, BOTTOM
	}

	/**
	 * One day in milliseconds, the unit daysBetween divides a millisecond difference by.
	 */
	private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;
	private static final String WEB_FILES_FOLDER = "web";
	/**
	 * Shared request code of the holiday PendingIntent. schedulePublicHoliday and
	 * cancelPublicHoliday both build it with this code and the same receiver, so the system treats
	 * them as one PendingIntent and cancel finds what schedule set.
	 */
	private static final int PUBLIC_HOLIDAY_ALARM_ID = 7001;

	/**
	 * Bound to the main looper when the class loads, so loadImage can post a result from the
	 * download thread and have it run on the UI thread, where views may be touched.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	// ------------------------------------------------------------------ text

	public static boolean isEmpty(String value) {
		// Null and whitespace-only both count as empty, so "  " gives true and callers need no
		// separate null check.
		return value == null || value.trim().length() == 0;
	}

	/** Keeps the digits and a leading '+' of a phone number. */
	public static String removeIllegalCharactersFromNumber(String number) {
		// A null number comes back as null, not as an empty string.
		if (number == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		// Keeps each digit, and a '+' only while nothing has been kept yet. So "+1 (555) 12-34"
		// gives "+15551234", " +7" gives "+7" because the space is dropped before the '+', and
		// "00+1" gives "001".
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (Character.isDigit(c) || (c == '+' && result.length() == 0)) {
				result.append(c);
			}
		}
		return result.toString();
	}

	/** Joins a base address and a URL; an absolute URL is returned as it is. */
	public static String getFullURLAddress(String baseURL, String url) {
		// With no url the base itself is the answer.
		if (url == null) {
			return baseURL;
		}
		// Anything containing a scheme separator is already absolute, and with no base there is
		// nothing to join, so the url is returned unchanged.
		if (url.contains("://") || baseURL == null) {
			return url;
		}
		if (baseURL.endsWith("/") && url.startsWith("/")) {
			return baseURL + url.substring(1);
		}
		if (!baseURL.endsWith("/") && !url.startsWith("/")) {
			return baseURL + "/" + url;
		}
		// Exactly one side has the slash, so plain concatenation is already right.
		return baseURL + url;
	}

	/**
	 * Copies the raw resource into memory in 4 KB chunks and decodes the bytes as UTF-8 only at
	 * the end, so a multi-byte character split across two chunks still decodes correctly. Any
	 * failure, such as a missing resource or a read error, prints the trace and returns null.
	 */
	public static String readRawTextFile(Context context, int resId) {
		try {
			InputStream inputStream = context.getResources().openRawResource(resId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			inputStream.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ------------------------------------------------------------------ error codes

	/** The password (or ALC) is wrong: authentication, invalid or deactivated subscriber. */
	public static boolean isAuthoErrorCode(String errorCode) {
		// The constant is compared first, so a null errorCode gives false instead of throwing. The
		// codes come from the implemented MyServices2Constants.
		return AUTHENTICATION_EXCEPTION.equals(errorCode) || INVALID_SUBSCRIBER_EXCEPTION.equals(errorCode)
				|| DEACTIVATED_SUBSCRIBER_EXCEPTION.equals(errorCode);
	}

	/** The token is no longer valid (invalid token, session expired, idle subscriber). */
	public static boolean isTokenErrorCode(String errorCode) {
		// As in isAuthoErrorCode, a null code gives false.
		return INVALID_TOKEN.equals(errorCode) || SESSION_EXPIRED.equals(errorCode) || IDLE_SUBSCRIBER.equals(errorCode);
	}

	// ------------------------------------------------------------------ dialogs

	public static void showErrorMessage(Context context, String message) {
		// Uses the long toast duration. Any Context works here, not only an Activity.
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static Dialog getAlertDialog(Activity activity, String title, String message, String rightLabel,
			String leftLabel, View.OnClickListener rightListener, View.OnClickListener leftListener) {
		// Two-button form with no middle button. The full form below then runs with message
		// gravity -1.
		return getAlertDialog(activity, title, message, rightLabel, leftLabel, null, rightListener, leftListener, null);
	}

	public static Dialog getAlertDialog(Activity activity, String title, String message, String rightLabel,
			String leftLabel, String middleLabel, View.OnClickListener rightListener, View.OnClickListener leftListener,
			View.OnClickListener middleListener) {
		// -1 is the value the full form checks for to leave the message alignment alone.
		return getAlertDialog(activity, title, message, rightLabel, leftLabel, middleLabel, rightListener, leftListener,
				middleListener, -1);
	}

	/**
	 * A dialog with up to three buttons (right = positive, left = negative, middle = neutral);
	 * each button closes the dialog and then calls its listener with the button's view. A dialog
	 * given no label at all gets an OK button that calls whichever listener was given.
	 */
	public static Dialog getAlertDialog(Activity activity, String title, String message, String rightLabel,
			String leftLabel, String middleLabel, final View.OnClickListener rightListener,
			final View.OnClickListener leftListener, final View.OnClickListener middleListener, int messageGravity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// A dialog with no labels still gets an OK button. When a right listener exists, OK stays
		// as rightLabel and is wired to that listener below. Otherwise OK is wired here to the
		// left listener, or to the middle one when left is null, and rightLabel is cleared so the
		// positive button is not set a second time.
		if (rightLabel == null && leftLabel == null && middleLabel == null) {
			rightLabel = activity.getString(android.R.string.ok);
			if (rightListener == null) {
				builder.setPositiveButton(rightLabel, buttonListener(leftListener != null ? leftListener : middleListener));
				rightLabel = null;
			}
		}
		if (rightLabel != null) {
			builder.setPositiveButton(rightLabel, buttonListener(rightListener));
		}
		if (leftLabel != null) {
			builder.setNegativeButton(leftLabel, buttonListener(leftListener));
		}
		if (middleLabel != null) {
			builder.setNeutralButton(middleLabel, buttonListener(middleListener));
		}
		// The show listener looks up the message view in onShow, because the AlertDialog builds
		// its content only when it is shown.
		final AlertDialog dialog = builder.create();
		// messageGravity is a Gravity value such as Gravity.CENTER. -1 skips the listener and
		// keeps the platform's alignment.
		if (messageGravity != -1) {
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface d) {
					TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
					if (messageView != null) {
						messageView.setGravity(messageGravity);
					}
				}
			});
		}
		return dialog;
	}

	/**
	 * Adapts a View.OnClickListener to the dialog callback by fetching the pressed button's view
	 * from which (positive, negative or neutral). A null listener is allowed, and the AlertDialog
	 * still dismisses itself after the click.
	 */
	private static DialogInterface.OnClickListener buttonListener(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		};
	}

	public static Dialog getProgressDialog(Context context, String message, boolean cancelable) {
		return getProgressDialog(context, message, cancelable, null);
	}

	public static Dialog getProgressDialog(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// Indeterminate spinner, returned unshown. The cancel listener may be null. It runs when
		// the dialog is cancelled, and the user can only cancel it when cancelable is true.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	public static Dialog getListAlertDialog(Activity activity, String title, String[] items,
			AdapterView.OnItemClickListener listener, boolean cancelable) {
		// A plain list of strings in Android's simple_list_item_1 rows, with no buttons.
		return getListAlertDialog(activity, title, listener, cancelable,
				new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
	}

	public static Dialog getListAlertDialog(Activity activity, String title, String rightLabel, String leftLabel,
			View.OnClickListener rightListener, View.OnClickListener leftListener, String[] items,
			AdapterView.OnItemClickListener listener, boolean cancelable) {
		final Dialog dialog = getListAlertDialog(activity, title, listener, cancelable,
				new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		// The two buttons are looked up in the list_alert_dialog layout. A null label hides its
		// button.
		addDialogButton(dialog, R.id.dialog_right_button, rightLabel, rightListener);
		addDialogButton(dialog, R.id.dialog_left_button, leftLabel, leftListener);
		return dialog;
	}

	/**
	 * A list dialog (layout list_alert_dialog): title, the list R.id.dialog_list_view with the
	 * given adapter, item clicks to the listener (which dismisses the dialog when it should).
	 */
	public static Dialog getListAlertDialog(Activity activity, String title, AdapterView.OnItemClickListener listener,
			boolean cancelable, ListAdapter adapter) {
		Dialog dialog = new Dialog(activity);
		// Android requires the window feature to be requested before setContentView. The layout
		// supplies its own title view, dialog_title, which is hidden when title is null.
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.list_alert_dialog);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		ListView listView = (ListView) dialog.findViewById(R.id.dialog_list_view);
		listView.setAdapter(adapter);
		// Item clicks do not dismiss the dialog, so the listener has to do it when needed.
		listView.setOnItemClickListener(listener);
		// One flag controls both the back press and touches outside the dialog.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}

	/**
	 * Each custom button dismisses the dialog first and then calls its listener with the clicked
	 * view. A null listener still closes the dialog.
	 */
	private static void addDialogButton(final Dialog dialog, int id, String label, final View.OnClickListener listener) {
		TextView button = (TextView) dialog.findViewById(id);
		if (label == null) {
			button.setVisibility(View.GONE);
			return;
		}
		// The button is made visible explicitly, so any button with a label shows, whatever its
		// visibility in the layout.
		button.setVisibility(View.VISIBLE);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/**
	 * A time picker dialog; the OK listener gets a view tagged with the chosen hour
	 * (R.id.TIME_PICKER_HOUR_RESULT) and minute (R.id.TIME_PICKER_MIN_RESULT).
	 */
	public static Dialog getTimePickerAlertDialog(Activity activity, String title, String okLabel, String removeLabel,
			int hour, int minute, final View.OnClickListener okListener, final View.OnClickListener removeListener) {
		// The picker is built in code and becomes the dialog's whole content. The hour is on the
		// 0–23 scale TimePicker uses.
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(timePicker);
		builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The picked values travel as tags on the positive button's view. The listener
				// reads them back with getTag using the same two ids. The hour is 0–23 whatever
				// the picker's display mode.
				View button = ((AlertDialog) dialog).getButton(which);
				button.setTag(R.id.TIME_PICKER_HOUR_RESULT, timePicker.getCurrentHour());
				button.setTag(R.id.TIME_PICKER_MIN_RESULT, timePicker.getCurrentMinute());
				if (okListener != null) {
					okListener.onClick(button);
				}
			}
		});
		// Without a remove label the dialog has only the OK button.
		if (removeLabel != null) {
			builder.setNegativeButton(removeLabel, buttonListener(removeListener));
		}
		return builder.create();
	}

	/**
	 * Asks for the current and the new password (twice); a match is handed to
	 * ProfileActivity.changePassword(old, new).
	 */
	public static Dialog getChangePasswordDialog(final Activity activity) {
		// The three password fields are stacked vertically in a layout built in code.
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText oldPassword = passwordField(activity, layout, R.string.old_password, R.id.old_password_text);
		final EditText newPassword = passwordField(activity, layout, R.string.new_password, R.id.new_password_text);
		final EditText confirmPassword = passwordField(activity, layout, R.string.confirm_password, R.id.confirm_password_text);
		return new AlertDialog.Builder(activity).setTitle(R.string.change_password).setView(layout)
				.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Checks run in order. An empty or blank current or new password shows
						// please_enter_your_password. A confirmation that differs shows
						// password_not_matched; for example, new "abc" with an empty confirmation
						// lands here. Only after both checks, and only from a ProfileActivity, is
						// the change sent. The AlertDialog closes after the click in every case,
						// so after an error it must be opened again.
						String newValue = newPassword.getText().toString();
						if (isEmpty(oldPassword.getText().toString()) || isEmpty(newValue)) {
							showErrorMessage(activity, activity.getString(R.string.please_enter_your_password));
						} else if (!newValue.equals(confirmPassword.getText().toString())) {
							showErrorMessage(activity, activity.getString(R.string.password_not_matched));
						} else if (activity instanceof ProfileActivity) {
							((ProfileActivity) activity).changePassword(oldPassword.getText().toString(), newValue);
						}
					}
				}).setNegativeButton(R.string.cancel_btn, null).create();
	}

	/**
	 * The hint is a string resource id. The id makes the field findable by R.id. The password
	 * input type masks the typed characters.
	 */
	private static EditText passwordField(Activity activity, LinearLayout layout, int hint, int id) {
		EditText field = new EditText(activity);
		field.setId(id);
		field.setHint(hint);
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return field;
	}

	/** The tip of a search result; "Open" opens the tip's URL when it has one. */
	public static Dialog getTipAlertDialog(final Activity activity, final Tip tip) {
		// The URL is read once here and captured by the listener. A tip without a URL gets only
		// OK, because a null left label leaves out the "Open" button.
		final String url = tip.getUrl() != null ? tip.getUrl().getValue() : null;
		// By position, OK is on the right with no listener and "Open" is on the left with the
		// listener. The dialog title is the app's name.
		return getAlertDialog(activity, activity.getString(R.string.app_name),
				tip.getText() != null ? tip.getText().getValue() : "", activity.getString(R.string.ok_btn),
				isEmpty(url) ? null : activity.getString(R.string.open_url), null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openURLBrowser(activity, url);
					}
				});
	}

	/** The holiday of a search result; "Add to calendar" adds it. */
	public static Dialog getHolidayAlertDialog(final Activity activity, final Holiday holiday) {
		// The title is the holiday's name and the message is its search-result description. The
		// left button adds the holiday to the calendar, and OK just closes.
		return getAlertDialog(activity, holiday.getName(), holiday.getSearchResultItemDescription(),
				activity.getString(R.string.ok_btn), activity.getString(R.string.add_to_calendar), null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addToCalender(activity, holiday);
					}
				});
	}

	public static void showDescriptionForLink(Activity activity, BaseContent content) {
		String name = content.getName() != null ? content.getName().getValue() : null;
		String description = content.getDescription() != null ? content.getDescription().getValue() : "";
		// Unlike the other builders, this one shows the dialog itself, with only an OK button and
		// no listener. A missing description gives an empty message, and a missing name gives no
		// title.
		getAlertDialog(activity, name, description, activity.getString(R.string.ok_btn), null, null, null).show();
	}

	// ------------------------------------------------------------------ device actions

	public static void openURLBrowser(Context context, String url) {
		// A null or blank URL opens nothing.
		if (isEmpty(url)) {
			return;
		}
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-Activity context, such as the application context, start the
		// browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void dial(String number, Activity activity) {
		if (isEmpty(number)) {
			return;
		}
		try {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so no call permission is needed. Uri.encode stops a '#' in a service code from being
			// read as the start of a URI fragment.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void sendSMS(String number, String message, Activity activity) {
		// A null number gives a bare "smsto:", leaving the recipient for the user to choose. The
		// text goes in the "sms_body" extra that messaging apps read.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number != null ? Uri.encode(number) : "")));
		intent.putExtra("sms_body", message);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void sendEmail(String to, String subject, String body, Activity activity) {
		// A null recipient gives a bare "mailto:".
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to != null ? to : "")));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			// A chooser is always shown, titled with the subject or, without one, an empty title.
			activity.startActivity(Intent.createChooser(intent, subject != null ? subject : ""));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void openAddToContact(Contact contact, Activity activity) {
		// Opens the contacts app's insert screen prefilled. The mobile, work and home numbers fill
		// the first, second and third phone slots.
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getFullName());
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getMobile());
		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, contact.getWorkPhone());
		intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, contact.getHomePhone());
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.getEmail());
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contact.getCompany());
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contact.getPosition());
		intent.putExtra(ContactsContract.Intents.Insert.POSTAL, contact.getAddress());
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** Opens the gallery; the pick comes back to onActivityResult with request code 1000. */
	public static void openImageGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			// Request code 1000 must match the code the calling activity checks in
			// onActivityResult.
			activity.startActivityForResult(intent, 1000);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** Shows the image picked from the gallery in the view and returns it (null if unreadable). */
	public static Bitmap setImageViewSrcFromGallery(Activity activity, Intent data, ImageView imageView) {
		Bitmap bitmap = null;
		try {
			// data must be the result of that gallery pick. A null data or an unreadable stream
			// ends in the catch with a null result.
			InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 decodes at half the width and height, a quarter of the pixels, so
			// 4000×3000 becomes 2000×1500.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When decoding failed, the view is left unchanged.
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
		return bitmap;
	}

	/** PNG bytes of the bitmap, or null without one. */
	public static byte[] getBitmapAsByteStream(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static void addToCalender(Activity activity, Holiday holiday) {
		// Opens the calendar app's insert screen for an all-day event titled with the holiday's
		// name.
		Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, holiday.getName());
		intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
		// Begin and end times are set only when a start date exists. Otherwise the calendar app
		// uses its own defaults.
		if (holiday.getStartDate() != null && holiday.getStartDate().getValue() != null) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, holiday.getStartDate().getValue().getTime());
			// A holiday without an end date becomes a one-day event that ends on its start day.
			Date end = holiday.getEndDate() != null && holiday.getEndDate().getValue() != null ? holiday.getEndDate()
					.getValue() : holiday.getStartDate().getValue();
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the holiday alarm: daysBefore days before the holiday's start, at hour:minute; the
	 * alarm goes to PublicHolidaysReceiver with the holiday as extra "Holiday".
	 */
	public static void schedulePublicHoliday(Context context, Holiday holiday, int daysBefore, int hour, int minute) {
		// A holiday without a start date schedules nothing and leaves any earlier alarm in place.
		if (holiday == null || holiday.getStartDate() == null || holiday.getStartDate().getValue() == null) {
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(holiday.getStartDate().getValue());
		// Example: a start on the 10th with daysBefore 2, hour 9 and minute 30 gives an alarm on
		// the 8th at 09:30:00 local time. Adding to DAY_OF_YEAR rolls correctly across month and
		// year boundaries.
		calendar.add(Calendar.DAY_OF_YEAR, -daysBefore);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		Intent intent = new Intent(context, PublicHolidaysReceiver.class);
		intent.putExtra("Holiday", holiday);
		// The fixed request code and receiver give the same PendingIntent every time.
		// FLAG_UPDATE_CURRENT swaps in the new holiday extra and set replaces the earlier alarm,
		// so only the last scheduled holiday stays. The platform requires a mutability flag on
		// recent Android versions.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PUBLIC_HOLIDAY_ALARM_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time. A time already past fires at once.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}

	public static void cancelPublicHoliday(Context context) {
		// The intent matches the scheduled one in receiver and request code, and extras play no
		// part in the match, so cancel removes that alarm.
		Intent intent = new Intent(context, PublicHolidaysReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PUBLIC_HOLIDAY_ALARM_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
	}

	// ------------------------------------------------------------------ links and intents

	public static void addIntentParameters(Intent intent, LinkEntity link, String rootId, String parentName) {
		// The short form always marks the screen as not opened from the side menu.
		addIntentParameters(intent, link, rootId, parentName, false);
	}

	/** The extras a link screen reads (MyServices2BaseActivity.loadLinkFromIntent and onCreate). */
	public static void addIntentParameters(Intent intent, LinkEntity link, String rootId, String parentName,
			boolean openFromSideMenu) {
		// The keys belong to MyServices2BaseActivity, which reads these four extras back when the
		// link screen starts.
		intent.putExtra(MyServices2BaseActivity.LINK_KEY, link);
		intent.putExtra(MyServices2BaseActivity.ROOT_LINK_ID_KEY, rootId);
		intent.putExtra(MyServices2BaseActivity.PARENT_LINK_NAME, parentName);
		intent.putExtra(MyServices2BaseActivity.OPEN_FROM_SIDE_MENU_KEY, openFromSideMenu);
	}

	/**
	 * An external URL opens in the browser (null when there is no URL); any other web content
	 * opens in the Cordova web screen.
	 */
	public static Intent getIntentHandlesWebLink(WebContent webContent, Activity activity, String nextContentId) {
		// An EXTERNAL URL leaves the app through ACTION_VIEW, handled by whichever app claims the
		// URL. Without a URL the result is null, so callers must check before starting it.
		if (webContent.getType() == WebContent.URLType.EXTERNAL) {
			String url = webContent.getFullURLString();
			if (isEmpty(url)) {
				return null;
			}
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		// Any other web content is shown in-app in the Cordova screen, with normal banner mode.
		// nextContentId may be null.
		Intent intent = new Intent(activity, CordovaWebLinkAcivity.class);
		intent.putExtra("web_content", webContent);
		intent.putExtra("banner_mode", "banner_mode_normal");
		intent.putExtra(MyServices2CordovaWebActivity.NEXT_CONTENT_ID_KEY, nextContentId);
		return intent;
	}

	/**
	 * The service details screen; with forceDialService a one-expression service goes straight
	 * to its dial screen.
	 */
	public static Intent getIntentHandlesServiceLink(Activity activity, ServiceContent serviceContent,
			boolean forceDialService) {
		// Only a forced request for a service with exactly one expression skips the details screen
		// and opens the dialer at expression 0. Zero expressions, several, or a null list all go
		// to the details screen. Neither intent carries the service content, because nothing else
		// is put in it here.
		if (forceDialService && serviceContent.getExpressions() != null && serviceContent.getExpressions().size() == 1) {
			Intent intent = new Intent(activity, DialServiceActivity.class);
			intent.putExtra(ServiceDialerActivity.EXPRESSION_INDEX, 0);
			return intent;
		}
		return new Intent(activity, ServiceDetailsActiviy.class);
	}

	/** Starts the linked application if it is installed, otherwise opens its download URL. */
	public static void handleApplicationLauncherLink(LinkEntity link, Activity activity) {
		// The link's content must be an ApplicationContent, or this cast throws
		// ClassCastException.
		ApplicationContent content = (ApplicationContent) link.getLinkContent();
		PackageManager packageManager = activity.getPackageManager();
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity. That null drives the fallbacks: the download URL first, then the
		// website. With neither, nothing happens.
		Intent launchIntent = content.getApplicationPackage() != null ? packageManager
				.getLaunchIntentForPackage(content.getApplicationPackage()) : null;
		if (launchIntent != null) {
			activity.startActivity(launchIntent);
		} else if (content.getDownloadURL() != null && !isEmpty(content.getDownloadURL().getValue())) {
			openURLBrowser(activity, content.getDownloadURL().getValue());
		} else if (content.getWebsite() != null) {
			openURLBrowser(activity, content.getWebsite().getValue());
		}
	}

	/** The ordered broadcast action of a received push notification. */
	public static String getHandleNotificationsActionString(Context context) {
		// Prefixing the package name keeps the action unique to this app. Sender and receiver of
		// the broadcast need this same string.
		return context.getPackageName() + "." + NOTIFICATION_HANDLE_ACTION;
	}

	public static void enableHTMLCacheing(WebView webView) {
		// DOM storage lets pages use localStorage. LOAD_DEFAULT serves a cached copy while HTTP
		// cache headers allow it, and loads from the network otherwise.
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/** The folder the web packages are unpacked to. */
	public static String getWebFileBaseLocalPath(Context context) {
		// The folder sits under the app's private files directory.
		return context.getFilesDir().getAbsolutePath() + File.separator + WEB_FILES_FOLDER;
	}

	public static String getWebFileLocalPath(Context context, String fileName) {
		String base = getWebFileBaseLocalPath(context);
		if (fileName == null) {
			return base;
		}
		// "css/a.css" and "/css/a.css" both give "<base>/css/a.css". A null name gives the folder
		// itself.
		return fileName.startsWith(File.separator) ? base + fileName : base + File.separator + fileName;
	}

	/** Downloads a resource file of the update answer to its local path (under the web folder). */
	public static void downloadAndSaveServerFile(String url, String localPath) {
		Context context = MyServices2Controller.getInstance().getApplicationContext();
		// The server base comes from the configuration manager. getFullURLAddress resolves a
		// relative resource URL against it and keeps an absolute URL as it is.
		String fullUrl = getFullURLAddress(MyServices2Controller.getInstance().getConfigurationManager()
				.getServerURL(context), url);
		// A local path already inside the files directory is used as it is. Any other path is
		// taken as relative to the web folder.
		File file = localPath.startsWith(context.getFilesDir().getAbsolutePath()) ? new File(localPath) : new File(
				getWebFileLocalPath(context, localPath));
		HttpURLConnection connection = null;
		try {
			// This is blocking network I/O, so it must run off the main thread, where Android
			// throws NetworkOnMainThreadException.
			connection = (HttpURLConnection) new URL(fullUrl).openConnection();
			// Any status other than 200 returns without touching the local file.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			// Missing parent folders are created before the file is opened for writing.
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnecting in finally releases the connection on every path, including the early
			// return on a non-200 status.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	// ------------------------------------------------------------------ images

	public static void setIconImage(ImageView imageView, ImageDetails image, Activity activity) {
		// Plain icon with no id, no size limit, no rounding, no broken image, no progress bar and
		// no grey.
		setLinkIconImage(imageView, image, null, activity, 0, 0, false, 0, null, false, false);
	}

	public static void setIconImage(ImageView imageView, ImageDetails image, Activity activity, boolean rounded) {
		setLinkIconImage(imageView, image, null, activity, 0, 0, rounded, 0, null, false, false);
	}

	/**
	 * Loads the image for a custom-drawn item: the bitmap is handed to the target, then the view
	 * that draws it is invalidated.
	 */
	public static void setIconImage(final OnImageLoadingComplete target, final ImageDetails image,
			final Activity activity, final View viewToInvalidate, final int width, final int height) {
		// For a custom-drawn target there is no tag check and no progress bar. A null bitmap is
		// ignored, so the target keeps its previous bitmap.
		loadImage(activity, image, width, height, new ImageReady() {
			@Override
			public void onImage(Bitmap bitmap) {
				if (bitmap != null) {
					target.setLoadedBitmap(bitmap);
					// The target draws inside another view, so that view must be invalidated to
					// repaint with the new bitmap.
					if (viewToInvalidate != null) {
						viewToInvalidate.invalidate();
					}
				}
			}
		});
	}

	public static void setSideLinkIconImage(ImageView imageView, ImageDetails image, int width, int height,
			Context context, Handler handler) {
		// Passes the width and height through, with no rounding, placeholder or progress bar.
		setLinkIconImage(imageView, image, null, context, width, height, false, 0, null, false, false);
	}

	public static void setLinkIconImage(ImageView imageView, ImageDetails image, Context context) {
		setLinkIconImage(imageView, image, null, context, 0, 0, false, 0, null, false, false);
	}

	public static void setLinkIconImage(ImageView imageView, LinkEntity link, Activity activity) {
		// Uses the link's own icon and id.
		setLinkIconImage(imageView, link.getIcon(), link.getId(), activity, 0, 0, false, 0, null, false, false);
	}

	public static void setLinkIconImage(ImageView imageView, ImageDetails image, Activity activity, boolean rounded) {
		setLinkIconImage(imageView, image, null, activity, 0, 0, rounded, 0, null, false, false);
	}

	public static void setLinkIconImage(ImageView imageView, ImageDetails image, int width, int height,
			Activity activity) {
		setLinkIconImage(imageView, image, null, activity, width, height, false, 0, null, false, false);
	}

	public static void setLinkIconImage(ImageView imageView, LinkEntity link, Activity activity, int brokenImageId,
			ProgressBar progressBar) {
		// The link's icon, shown with a placeholder for a missing or failed image and a progress
		// bar while it loads.
		setLinkIconImage(imageView, link.getIcon(), link.getId(), activity, 0, 0, false, brokenImageId, progressBar,
				false, false);
	}

	public static void setLinkIconImage(ImageView imageView, ImageDetails image, int width, int height,
			Activity activity, boolean rounded) {
		setLinkIconImage(imageView, image, null, activity, width, height, rounded, 0, null, false, false);
	}

	public static void setLinkIconImage(ImageView imageView, ImageDetails image, String id, Activity activity,
			int width, int height) {
		setLinkIconImage(imageView, image, id, activity, width, height, false, 0, null, false, false);
	}

	/** A read item's image (isRead) is shown in grey. */
	public static void setLinkIconImage(ImageView imageView, ImageDetails image, String id, Context context,
			int width, int height, boolean isRead) {
		// isRead is passed on as the grey flag.
		setLinkIconImage(imageView, image, id, context, width, height, false, 0, null, isRead, false);
	}

	public static void setLinkIconImage(ImageView imageView, ImageDetails image, String id, Activity activity,
			int width, int height, int brokenImageId, ProgressBar progressBar) {
		setLinkIconImage(imageView, image, id, activity, width, height, false, brokenImageId, progressBar, false, false);
	}

	/**
	 * Shows a link or theme image: from the image cache when it is there, otherwise downloaded on
	 * the image loader's thread (ImageManager.downloadAndSaveServerImage) and shown when ready.
	 * The broken-image resource stands in when there is no image; the progress bar shows while
	 * loading; needDelay lets the first paint of the screen happen before a cached image is set.
	 */
	public static void setLinkIconImage(final ImageView imageView, final ImageDetails image, String id,
			final Context context, int width, int height, final boolean rounded, final int brokenImageId,
			final ProgressBar progressBar, final boolean grayScale, boolean needDelay) {
		// Without a view nothing is done and no load starts.
		if (imageView == null) {
			return;
		}
		// Without image details, the broken image is shown when one is given. The progress bar is
		// not touched.
		if (image == null) {
			if (brokenImageId != 0) {
				imageView.setImageResource(brokenImageId);
			}
			return;
		}
		// The tag ties the view to the image it asked for. The image name is preferred, with the
		// URL as fallback.
		final Object tag = image.getName() != null ? image.getName() : image.getUrl();
		imageView.setTag(R.id.download_image_tag_id, tag);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		loadImage(context, image, width, height, new ImageReady() {
			@Override
			public void onImage(Bitmap bitmap) {
				// List rows are reused. If the view was bound to another image since this request,
				// its tag has changed and this late result is dropped. For example, a row asks for
				// a.png and is then rebound to b.png; when a.png arrives it sees the tag "b.png"
				// and does nothing. With a null tag the check is skipped and the result is
				// applied.
				if (tag != null && !tag.equals(imageView.getTag(R.id.download_image_tag_id))) {
					return;
				}
				// The progress bar is hidden only for a result that is applied, not for a dropped
				// one.
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				if (bitmap == null) {
					if (brokenImageId != 0) {
						imageView.setImageResource(brokenImageId);
					}
					return;
				}
				// Rounding comes first, so the grey conversion works on the already rounded
				// bitmap.
				if (rounded) {
					bitmap = ImageManager.getRoundedCornerBitmap(bitmap);
				}
				// Building the drawable with the resources gives it the screen density for
				// scaling.
				Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				if (grayScale) {
					drawable = ImageManager.convertToGrayscale(drawable);
				}
				imageView.setImageDrawable(drawable);
			}
		});
	}

	/**
	 * Receives the loaded bitmap, or null when the image could not be loaded.
	 */
	private interface ImageReady {
		void onImage(Bitmap bitmap);
	}

	private static void loadImage(final Context context, final ImageDetails image, final int width, final int height,
			final ImageReady ready) {
		// A null image is answered at once, on the calling thread.
		if (image == null) {
			ready.onImage(null);
			return;
		}
		final EMEImageLoader loader = EMEImageLoader.getInstance();
		// A cache hit is delivered synchronously on the calling thread, before loadImage returns.
		Bitmap cached = loader.getBitmap(image, context, width, height);
		if (cached != null) {
			ready.onImage(cached);
			return;
		}
		// On a miss, the download runs as a task of the loader. A non-null return from
		// downloadAndSaveServerImage means success, and the bitmap is then read through getBitmap
		// at the same size, so it matches what a cache hit would give.
		loader.runImageDownloadTask(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (loader.downloadAndSaveServerImage(context, image, width, height) != null) {
					bitmap = loader.getBitmap(image, context, width, height);
				}
				final Bitmap result = bitmap;
				// On this path the result, null included, always reaches the callback on the UI
				// thread through sMainHandler.
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						ready.onImage(result);
					}
				});
			}
		});
	}

	/**
	 * Glide request of an image URL into the view, with the failure drawable when it cannot load.
	 */
	public static void startGlideRequest(String url, Activity activity, ImageView imageView, ImageDetails imageDetails,
			int failedDrawableRes, com.bumptech.glide.request.RequestListener<Drawable> listener) {
		// Glide refuses to start a load for a destroyed activity. For a finishing or destroyed
		// one, nothing loads and the listener is never called.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
				.error(failedDrawableRes);
		// Only when both width and height are positive does Glide use those pixel sizes. Otherwise
		// Glide sizes the image to the view.
		if (imageDetails != null && imageDetails.getWidth() > 0 && imageDetails.getHeight() > 0) {
			options = options.override(imageDetails.getWidth(), imageDetails.getHeight());
		}
		// Glide.with(activity) ties the request to the activity's lifecycle.
		com.bumptech.glide.Glide.with(activity).load(url).apply(options).listener(listener).into(imageView);
	}

	// ------------------------------------------------------------------ update and theme answers

	/**
	 * Parses the check_for_updates answer (also the bundled initial_updates_file.json): the
	 * force_* flags (false when absent; force_tutorial_update only when sent), web_package,
	 * configuration, application_version and application_resources. An answer with a link_list
	 * (the bundled file) also applies its configuration and stores its links (launcher links, and
	 * the slider link's children in their own store).
	 */
	public static HashMap<String, Object> parseUpdatesJSON(JSONObject json, Context context) throws JSONException {
		HashMap<String, Object> result = new HashMap<String, Object>();
		// A missing or null flag reads as false, so these three keys are always in the result.
		result.put(FORCE_THEME_UPDATE, json.optBoolean(FORCE_THEME_UPDATE, false));
		result.put(FORCE_LINKS_UPDATE, json.optBoolean(FORCE_LINKS_UPDATE, false));
		result.put(FORCE_SLIDER_LINKS_UPDATE, json.optBoolean(FORCE_SLIDER_LINKS_UPDATE, false));
		// force_tutorial_update is stored only when sent, so callers can tell "not sent" (no key)
		// from false. isNull is true both for a missing key and for a JSON null.
		if (!json.isNull(FORCE_TUTORIAL_UPDATE)) {
			result.put(FORCE_TUTORIAL_UPDATE, json.getBoolean(FORCE_TUTORIAL_UPDATE));
		}
		if (!json.isNull(WEB_PACKAGE)) {
			// Each section that is present becomes its model object. WebPackage also needs the
			// context.
			result.put(WEB_PACKAGE, new WebPackage(json.getJSONObject(WEB_PACKAGE), context));
		}
		if (!json.isNull(CONFIGURATION)) {
			result.put(CONFIGURATION, new Configuration(json.getJSONObject(CONFIGURATION)));
		}
		if (!json.isNull(APPLICATION_VERSION)) {
			result.put(APPLICATION_VERSION, new VersionInfo(json.getJSONObject(APPLICATION_VERSION)));
		}
		if (!json.isNull(APPLICATION_RESOURCES)) {
			// Any non-JSON exception from building the resource list is wrapped, so the method
			// throws only JSONException. A JSONException passes through unchanged.
			try {
				result.put(APPLICATION_RESOURCES, new BaseEntityList(json.getJSONArray(APPLICATION_RESOURCES),
						FileResource.class));
			} catch (JSONException e) {
				throw e;
			} catch (Exception e) {
				throw new JSONException(e.toString());
			}
		}
		if (!json.isNull(LINK_LIST)) {
			MyServices2Controller controller = MyServices2Controller.getInstance();
			// The configuration is applied before it is read back. The launcher and slider links
			// then come from this answer's configuration when it has one, and from the stored
			// configuration otherwise.
			if (result.containsKey(CONFIGURATION)) {
				controller.getConfigurationManager().updateConfiguration((Configuration) result.get(CONFIGURATION));
			}
			Configuration configuration = controller.getConfigurationManager().getApplicationConfiguration();
			// Without a launcher link the link list is neither parsed nor stored. A missing slider
			// link is passed as null, and a missing revision as 0.
			if (configuration != null && configuration.getLauncherLink() != null) {
				LinksBaseEntityList links = new LinksBaseEntityList(json.getJSONArray(LINK_LIST));
				controller.getLinksManager().updateApplicationLinks(links, json.optInt(LINKS_REVISION, 0),
						json.optInt(SLIDER_LINKS_REVISION, 0), configuration.getLauncherLink().getId(),
						configuration.getSliderLink() != null ? configuration.getSliderLink().getId() : null);
			}
		}
		return result;
	}

	/**
	 * Parses the get_application_theme answer (also the bundled initial_theme_file.json) into
	 * "application_themes" (list name → themes), "default_styles", "default_images", "revision"
	 * and "theme_images_directory".
	 */
	public static HashMap<String, Object> parseApplicationThemeJSON(JSONObject json) throws Exception {
		// The theme images folder is passed only to the image list, for its entries to use.
		String themeImagesFolder = json.isNull(THEME_FOLDER) ? null : json.getString(THEME_FOLDER);
		HashMap<String, BaseThemeList> themes = new HashMap<String, BaseThemeList>();
		// All eight lists are always put into the map, as empty lists when absent, so any list key
		// can be looked up without a null check.
		putThemeList(themes, json, STYLE_LIST, StyleTheme.class, null);
		putThemeList(themes, json, COLOR_LIST, ColorTheme.class, null);
		putThemeList(themes, json, FONT_LIST, FontTheme.class, null);
		putThemeList(themes, json, BACKGROUND_LIST, BackgroundTheme.class, null);
		putThemeList(themes, json, BORDER_LIST, BorderTheme.class, null);
		putThemeList(themes, json, GRADIENT_LIST, GradientTheme.class, null);
		putThemeList(themes, json, SHADOW_LIST, ShadowTheme.class, null);
		putThemeList(themes, json, IMAGE_LIST, ImageTheme.class, themeImagesFolder);

		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put(APPLICATION_THEMES, themes);
		result.put(DEFAULT_STYLES, toStringMap(json.optJSONObject(DEFAULT_STYLES)));
		result.put(DEFAULT_IMAGES, toStringMap(json.optJSONObject(DEFAULT_IMAGES)));
		// toString gives the revision as text whether the JSON holds a number or a string, so 12
		// becomes "12". A missing or null revision stays null.
		result.put(REVISION, json.isNull(REVISION) ? null : json.get(REVISION).toString());
		result.put(THEME_FOLDER, themeImagesFolder);
		return result;
	}

	private static void putThemeList(HashMap<String, BaseThemeList> themes, JSONObject json, String key,
			Class<? extends BaseTheme> themeClass, String themeImagesFolder) throws Exception {
		// optJSONArray returns null for a missing key, a JSON null or a non-array value, and each
		// of these gives an empty list.
		JSONArray array = json.optJSONArray(key);
		themes.put(key, array != null ? new BaseThemeList(array, themeImagesFolder, themeClass) : new BaseThemeList());
	}

	private static HashMap<String, String> toStringMap(JSONObject json) throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();
		// A null object gives an empty map, and JSON null values are kept as null. getString turns
		// a number value into its text.
		if (json != null) {
			JSONArray names = json.names();
			// The names null check covers an empty object, for which names() returns null.
			for (int i = 0; names != null && i < names.length(); i++) {
				String name = names.getString(i);
				map.put(name, json.isNull(name) ? null : json.getString(name));
			}
		}
		return map;
	}

	/** Hands a parsed theme answer to the ThemeManager. */
	@SuppressWarnings("unchecked")
	public static void updateApplicatiomThemes(HashMap<String, Object> theme, boolean isLoadedFromJson) {
		// Expects the map shape produced by parseApplicationThemeJSON. The unchecked casts throw
		// ClassCastException on any other shape. The revision and folder may be null.
		HashMap<String, HashMap<String, String>> defaults = new HashMap<String, HashMap<String, String>>();
		defaults.put(DEFAULT_STYLES, (HashMap<String, String>) theme.get(DEFAULT_STYLES));
		defaults.put(DEFAULT_IMAGES, (HashMap<String, String>) theme.get(DEFAULT_IMAGES));
		MyServices2Controller.getInstance().getThemeManager().updateApplicationThemes(
				(HashMap<String, BaseThemeList>) theme.get(APPLICATION_THEMES), defaults, (String) theme.get(REVISION),
				isLoadedFromJson, (String) theme.get(THEME_FOLDER));
	}

	// ------------------------------------------------------------------ dates

	public static String getDateWithFormat(Date date, String format) {
		// A new SimpleDateFormat is made on every call, because instances are not thread-safe, so
		// none is shared across threads. The device locale sets the month and AM/PM names. A null
		// date gives null.
		return date == null ? null : new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/** The server's date format, yyyyMMddHHmmss. */
	public static String getDateFormated(Date date) {
		// Locale.ENGLISH keeps digits and text fixed whatever the device language, to match the
		// server pattern held in DATE_TIME_TYPE.
		return date == null ? null : new SimpleDateFormat(DATE_TIME_TYPE, Locale.ENGLISH).format(date);
	}

	public static String getTimeForUI(Date date) {
		// 12-hour clock, so 14:05 gives "02:05 PM" in English.
		return getDateWithFormat(date, "hh:mm a");
	}

	public static String getNotificationDate(Date date) {
		// A two-digit day, the abbreviated month name and a four-digit year, in the device locale.
		return getDateWithFormat(date, "dd MMM yyyy");
	}

	public static int getYear(Date date) {
		// Read in the device's default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/** The month's name, e.g. "January". */
	public static String getMonth(Date date) {
		return getDateWithFormat(date, "MMMM");
	}

	/** The day of the month. */
	public static int getDay(Date date) {
		// Read in the device's default time zone, like getYear.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Midnight of the date's day in the default time zone. Both daysBetween and compareTwoDate
	 * compare days through it.
	 */
	private static Calendar startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** The number of calendar days from start to end, both counted (the same day gives 1). */
	public static long daysBetween(Date end, Date start) {
		long difference = startOfDay(end).getTimeInMillis() - startOfDay(start).getTimeInMillis();
		// Math.round absorbs a 23- or 25-hour day at a daylight-saving change, where 23 hours
		// would give 0.958 and round to 1. Example: two days apart gives 2 + 1 = 3. An end one day
		// before the start gives -1 + 1 = 0.
		return Math.round(difference / (double) DAY_IN_MILLIS) + 1;
	}

	/** Compares the days of two dates (time of day ignored): -1, 0 or 1. */
	public static int compareTwoDate(Date first, Date second) {
		// signum keeps the result to exactly -1, 0 or 1.
		return Integer.signum(startOfDay(first).compareTo(startOfDay(second)));
	}

	public static boolean isDateBetween(Date from, Date to, Date date) {
		// Both ends are inclusive, so a date equal to from or to counts as between them.
		return !date.before(from) && !date.after(to);
	}

	public static Date getDateSpecificMinutesBefore(Date date, int minutes) {
		// The long constant makes the multiplication long: 40,000 minutes is 2.4 billion
		// milliseconds, beyond the int range. Negative minutes move the date the other way.
		return new Date(date.getTime() - minutes * 60000L);
	}

	public static Date getDateSpecificMinutesAfter(Date date, int minutes) {
		return new Date(date.getTime() + minutes * 60000L);
	}

	/** Keeps the hour and minute of the date on a fixed day (1 January 1970), for comparing times. */
	public static Date setToDefaultDateKeepHourMinute(Date date) {
		Calendar source = Calendar.getInstance();
		source.setTime(date);
		Calendar result = Calendar.getInstance();
		// clear() also zeroes the seconds and milliseconds that getInstance would carry, so two
		// times with the same hour and minute compare equal.
		result.clear();
		result.set(1970, Calendar.JANUARY, 1, source.get(Calendar.HOUR_OF_DAY), source.get(Calendar.MINUTE));
		return result.getTime();
	}

	// ------------------------------------------------------------------ lists

	/** The elements from index "from" (inclusive) to "to" (exclusive), both kept within the list. */
	public static <T> ArrayList<T> subArrayList(List<T> list, int from, int to) {
		// Example: on a list of five, from -2 and to 10 become 0 and 5. From 7 and to 3 become 5
		// and 5, which gives an empty list.
		from = Math.max(0, Math.min(from, list.size()));
		to = Math.max(from, Math.min(to, list.size()));
		// subList is a view backed by the original list. Copying it gives a list independent of
		// later changes to the original.
		return new ArrayList<T>(list.subList(from, to));
	}

	/** Sorts the categories by name; a separator entry keeps its place at the start. */
	public static void sortCategories(List<NewsCategory> categories) {
		if (categories == null) {
			return;
		}
		Collections.sort(categories, new Comparator<NewsCategory>() {
			@Override
			public int compare(NewsCategory first, NewsCategory second) {
				// Separators compare before every named category and equal to each other.
				// Collections.sort is stable, so separators keep their relative order, as do
				// categories with equal names.
				boolean firstSeparator = first.getCategoryId() == NewsCategory.SPERATOR_CATEGORY;
				boolean secondSeparator = second.getCategoryId() == NewsCategory.SPERATOR_CATEGORY;
				if (firstSeparator || secondSeparator) {
					return firstSeparator == secondSeparator ? 0 : (firstSeparator ? -1 : 1);
				}
				// A category without a name sorts as the empty string, ahead of named ones.
				String firstName = first.getCategoryName() != null ? first.getCategoryName().getValue() : "";
				String secondName = second.getCategoryName() != null ? second.getCategoryName().getValue() : "";
				return String.valueOf(firstName).compareToIgnoreCase(String.valueOf(secondName));
			}
		});
	}

	/**
	 * Merges the updated categories into the existing ones: a known id gets the new name (its
	 * selection is kept), a new id is added.
	 */
	public static List<NewsCategory> mergeCategories(List<NewsCategory> existing, List<NewsCategory> updated) {
		// The existing list itself is modified and returned, not copied. A null existing list
		// starts a new one.
		List<NewsCategory> result = existing != null ? existing : new ArrayList<NewsCategory>();
		if (updated == null) {
			return result;
		}
		for (NewsCategory category : updated) {
			NewsCategory found = null;
			for (NewsCategory current : result) {
				// A linear search by id for each updated category. If updated repeats an id, the
				// first occurrence is added and the later ones update that added entry.
				if (current.getCategoryId() == category.getCategoryId()) {
					found = current;
					break;
				}
			}
			if (found != null) {
				// The existing object stays in the list, so it keeps its position.
				found.Update(category);
			} else {
				result.add(category);
			}
		}
		return result;
	}

	/**
	 * Rows and columns of a grid menu page: the columns the menu asks for in the current
	 * orientation (3 portrait, 4 landscape when not set), and as many rows as fit below the
	 * header (and the footer bar when shown), each cell an icon plus the link name's lines.
	 */
	public static Bundle getColumnsRowsCounts(int linksCount, int nameLines, boolean footerShown, Activity activity,
			int columnsPortrait, int columnsLandscape) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Orientation comes from the display's current width against its height.
		boolean landscape = metrics.widthPixels > metrics.heightPixels;
		// A column count of zero or less falls back to 3 in portrait and 4 in landscape.
		int columns = landscape ? (columnsLandscape > 0 ? columnsLandscape : 4)
				: (columnsPortrait > 0 ? columnsPortrait : 3);
		float density = metrics.density;
		// Fixed dp amounts, scaled by density, are taken off the screen height. A shown footer
		// takes 56 dp more.
		float available = metrics.heightPixels - (56 + 24 + (footerShown ? 56 : 0)) * density;
		// A cell is 60% of the column width for the icon plus 18 dp for each line of the name.
		float cellHeight = metrics.widthPixels / (float) columns * 0.6f + nameLines * 18 * density;
		int neededRows = (int) Math.ceil(linksCount / (double) columns);
		// Example: a 1080×1920 portrait screen at density 3 with no footer, 2 name lines and 20
		// links. Columns 3, available 1920 − 80·3 = 1680, cell 216 + 108 = 324, so 5 rows fit
		// while 7 are needed, giving 5. Zero links still give one row.
		int rows = Math.max(1, Math.min(Math.max(1, neededRows), (int) (available / cellHeight)));
		Bundle bundle = new Bundle();
		bundle.putInt("rows", rows);
		bundle.putInt("columns", columns);
		return bundle;
	}
}
