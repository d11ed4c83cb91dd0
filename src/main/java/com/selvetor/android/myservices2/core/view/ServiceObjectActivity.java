/*
 * Shows a screen with a text field and two buttons, built on MyServices2BaseActivity. onCreate
 * turns search off, inflates the layout, looks up the four views and hands them to initView for
 * theming. getServiceObject checks the entered text and, when it is blank, puts an error message
 * on the field. The message uses the default theme's secondary colour if there is one, and the
 * error colour resource otherwise. exitOrCancel either finishes this screen or closes all
 * activities, depending on mHasConnection.
 */
package com.selvetor.android.myservices2.core.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;

public class ServiceObjectActivity extends MyServices2BaseActivity {
	private EditText mServiceNameEditText;
	private TextView mtitleTextView;
	private Button mExitOrCancelButton;
	private Button mSetConnection;
	/**
	 * Read by exitOrCancel to choose between finishing this screen and closing every activity.
	 */
	private boolean mHasConnection;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place while the base class
		// runs its own creation code.
		mIsShownSearch = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_object_activity);

		// These lookups must follow setContentView; before the layout is inflated they would find
		// nothing.
		mServiceNameEditText = (EditText) findViewById(R.id.service_name_edit_view);
		mtitleTextView = (TextView) findViewById(R.id.service_title);
		mExitOrCancelButton = (Button) findViewById(R.id.exit_cancel_button);
		mSetConnection = (Button) findViewById(R.id.set_service_name_button);
		// Needs all four views found above, because it passes each one to the theme manager.
		initView();
	}
	

	@Override
	protected void updateNotificationCounter() {}
	// do nothing

	@Override
	protected void initializeHeaderAndFooterButtons() {
		super.initializeHeaderAndFooterButtons();
		// Each base-class view is checked for null before being hidden. GONE also removes it from
		// the layout, not just from sight.
		if (mNotificationsView != null) {
			mNotificationsView.setVisibility(View.GONE);
		}
		if (mHomeView != null) {
			mHomeView.setVisibility(View.GONE);
		}
		if (mSideMenuButton != null) {
			mSideMenuButton.setVisibility(View.GONE);
		}
	}

	public void initView() {
		this.mThemeManager.setEditTextStyle(mServiceNameEditText);
		this.mThemeManager.setTextViewStyle(mtitleTextView);
		this.mThemeManager.setButtonStyle(mExitOrCancelButton);
		this.mThemeManager.setButtonStyle(mSetConnection);
		// A failure while applying the screen-level theme is caught and printed, so the activity
		// still opens with the per-widget styles set above.
		try {
			this.mThemeManager.applyThemeStyle("screen", null,
					findViewById(R.id.connection_settings_layout), this);
		} catch (Exception e) {		
			e.printStackTrace();
		}
	}
	
	public void exitOrCancel(View view){
		
		// When true, only this activity finishes; when false, closeAllActivities is called.
		if(this.mHasConnection){
			finish();
		}else{
			closeAllActivities();
		}
		
	}

	public void getServiceObject(View view) {
		String hostName = mServiceNameEditText.getText().toString();	
		// Clears any earlier error first, so a previous message does not stay on the field once
		// the text is no longer blank.
		mServiceNameEditText.setError(null);
		StyleTheme mDefaultTheme = mThemeManager
				.getDefaultTheme("default");

		ColorTheme mSecondaryTheme = null;
		// The secondary colour is looked up only when a default theme exists and has a secondary
		// font code; otherwise mSecondaryTheme stays null.
		if (mDefaultTheme != null
				&& mDefaultTheme.getSecondaryFontCode() != null) {
			mSecondaryTheme = mThemeManager
					.findColorThemeWithCode(mDefaultTheme
							.getSecondaryFontCode());
		}
		// trim() makes whitespace-only input such as "   " count as empty.
		if (hostName == null || hostName.trim().equals("")) {
					
			// the user should input the host name
			if (mSecondaryTheme != null) {
				mServiceNameEditText
						.setError(Html.fromHtml("<font color='"
								+ mSecondaryTheme.getColor()
								+ "'>"
								+ getString(R.string.please_enter_server_ip)
								+ "</font>"));
			} else {
				// Used when no secondary colour theme was found; the colour comes from the app's
				// error colour resource instead.
				mServiceNameEditText
						.setError(Html.fromHtml("<font color='"
								+ getResources().getColor(
										R.color.myservices2_error_color)
								+ "'>"
								+ getString(R.string.please_enter_server_ip)
								+ "</font>"));
			}
		}
	}

	@Override
	public void homeScreenTitle(View view) {
	}

	/**
	 * Returning false keeps the base class from adding a side menu to this screen.
	 */
	@Override
	protected boolean shouldAddSideMenu() {
		return false;
	}

	@Override
	protected void setHeaderNames() {
		setHeaderNames(this.getString(R.string.app_name),
				this.getString(R.string.connection_settings));

	}
}
