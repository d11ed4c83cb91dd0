/*
 * Runs as a dialog that first checks whether it was opened by the Twitter login callback. If so,
 * it forwards the URI to the Twitter sharing manager and shows nothing. Otherwise it reads its
 * extras and shows a chooser built from the configured sharing methods. A choice either returns
 * the method's ordinal to the caller in pick mode or hands the item to the sharing manager.
 * Cancelling closes the screen.
 */
package com.selvetor.android.myservices2.share.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.model.SharingConfiguration;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.model.SharingMethod.SharingMethodEnum;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.share.manager.TwitterSharingManager;
import com.selvetor.android.myservices2.share.model.SharableItem;

import java.util.ArrayList;

/**
 * Lists the configured sharing methods. Started with an item, it shares the item on the picked method;
 * started for a web page, it returns the picked method as result extra "channel_id" with result code
 * {@link #RESPONSE_CODE}. It also receives the Twitter login callback (x-oauthflow-twitter://package).
 */
public class SharingActivity extends MyServices2BaseActivity {

	public static final int RESPONSE_CODE = 1001;
	private static final String EXTRA_SHARABLE_ITEM = "sharable_item";
	private static final String EXTRA_PICK_CHANNEL = "pick_channel";
	private static final String TWITTER_CALLBACK_SCHEME = "x-oauthflow-twitter";

	private SharableItem mSharableItem;
	private boolean mPickChannel;

	public static Intent getStartIntent(SharableItem sharableItem, Activity activity) {
		Intent intent = new Intent(activity, SharingActivity.class);
		intent.putExtra(EXTRA_SHARABLE_ITEM, sharableItem);
		return intent;
	}

	public static Intent getChannelIdForHTMLStartIntent(Activity activity) {
		Intent intent = new Intent(activity, SharingActivity.class);
		intent.putExtra(EXTRA_PICK_CHANNEL, true);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mIsDialogActivity = true;
		super.onCreate(savedInstanceState);
		// A callback launch returns early, before the extras are read or the chooser is shown.
		if (handleTwitterCallback(getIntent())) {
			return;
		}
		mSharableItem = (SharableItem) getIntent().getSerializableExtra(EXTRA_SHARABLE_ITEM);
		mPickChannel = getIntent().getBooleanExtra(EXTRA_PICK_CHANNEL, false);
		showSharingMethods();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When an instance already running receives an intent, the login callback comes in here
		// instead of onCreate. Any intent that is not a callback is ignored.
		handleTwitterCallback(intent);
	}

	private boolean handleTwitterCallback(Intent intent) {
		Uri uri = intent.getData();
		// Only the URI scheme is checked, so any data URI with this scheme counts as the callback.
		if (uri == null || !TWITTER_CALLBACK_SCHEME.equals(uri.getScheme())) {
			return false;
		}
		TwitterSharingManager twitterSharingManager = mController.getSharingManager().getTwitterSharingManager();
		if (twitterSharingManager != null) {
			twitterSharingManager.afterLogin(uri);
		}
		// Returns true even when no Twitter manager exists, so the caller still skips the chooser.
		return true;
	}

	private void showSharingMethods() {
		SharingConfiguration sharingConfiguration = mConfigurationManager.getApplicationConfiguration()
				.getSharingConfiguration();
		// With no sharing configuration the list is empty and the dialog shows only its title, and
		// cancelling it then closes the screen.
		final ArrayList<SharingMethod> methods = sharingConfiguration != null ? sharingConfiguration.getSharingMethods()
				: new ArrayList<SharingMethod>();
		// The names array is index-aligned with methods, so the clicked position which maps
		// straight back to its method.
		String[] names = new String[methods.size()];
		for (int i = 0; i < methods.size(); i++) {
			names[i] = getMethodName(methods.get(i).getMethod());
		}
		new AlertDialog.Builder(this).setTitle(R.string.choose_sharing_method)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onMethodSelected(methods.get(which).getMethod());
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back or a tap outside cancels the dialog. Without this finish, the
						// dialog-styled activity would stay open with nothing in it.
						finish();
					}
				}).show();
	}

	private void onMethodSelected(SharingMethodEnum method) {
		if (mPickChannel) {
			Intent result = new Intent();
			// The channel is sent as the enum ordinal, so reordering SharingMethodEnum changes the
			// ids the page receives. The result code is RESPONSE_CODE, not RESULT_OK.
			result.putExtra("channel_id", method.ordinal());
			setResult(RESPONSE_CODE, result);
			finish();
			return;
		}
		// In share mode mSharableItem comes from the start intent's extra and is null if that
		// extra was missing.
		mSharingManager.handleSelectSharingOption(mSharableItem, method, this, true);
		// Facebook and Twitter confirm and report on this screen, so it stays open for them.
		if (method != SharingMethodEnum.FACEBOOK && method != SharingMethodEnum.TWITTER) {
			finish();
		}
	}

	private String getMethodName(SharingMethodEnum method) {
		// Any other method value falls back to the device sharing label.
		switch (method) {
		case SMS:
			return getString(R.string.sharing_method_sms);
		case EMAIL:
			return getString(R.string.sharing_method_email);
		case FACEBOOK:
			return getString(R.string.sharing_method_facebook);
		case TWITTER:
			return getString(R.string.sharing_method_twitter);
		default:
			return getString(R.string.sharing_method_device);
		}
	}
}
