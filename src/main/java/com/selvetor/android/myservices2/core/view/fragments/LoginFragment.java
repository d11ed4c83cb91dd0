/*
 * Drives the login screen: it builds the form from configuration (a username or email field, or a
 * country code plus mobile number), themes it, and hands each login attempt to the attached
 * LoginActivity through handleLoginButton. Fingerprint login appears only when it is enabled and
 * supported. With a stored fingerprint password, a successful scan logs in with that password;
 * otherwise the user goes through a tutorial, a scan and a password dialog. A device-credential
 * screen can stand in for the scan, and its result returns through onActivityResult under one of
 * two request codes. mSelectedCountry is shared state: the country lookups and the country dialog
 * set it, and the MSISDN login and forgot-password paths read it. loginOptions is filled in a
 * fixed order during setup, and MenuAdapter shows it.
 */
package com.selvetor.android.myservices2.core.view.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.LoginThemeManager;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.model.Countries;
import com.selvetor.android.myservices2.core.model.Country;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.LoginActivity;
import com.selvetor.android.myservices2.core.view.SignUpActivity;
import com.selvetor.android.utils.utils.RootUtil;
import com.selvetor.android.utils.utils.fingerprint.FingerPrintAuthenticationHandler;
import com.selvetor.android.utils.utils.fingerprint.FingerPrintUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginFragment extends MyServices2BaseFragment {
	/**
	 * Request code for the device-credential screen when an existing user has a stored fingerprint
	 * password. On success, onActivityResult logs in with that password.
	 */
	private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 999;
	/**
	 * Request code for the device-credential screen when a new user is enrolling. On success,
	 * onActivityResult opens the password dialog.
	 */
	private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS_NEW_USER = 998;
	private EditText mUsernameEmailET;
	private EditText mPasswordALCET;
	private EditText mMSISDNET;
	private EditText mCountryCodeET;
	private TextView mMessageTextView;
	private ImageView fingerPrintImageView;
	private boolean isFigerPrintSupported = false;
	private Button mLoginButton;
	/**
	 * Read from configuration in initializeViews. initializeData uses it to pick the field layout,
	 * and handleLoginButton uses it to pick the login path.
	 */
	private Configuration.AuthentiactionMode mAuthentiactionMode;
	private CheckBox mRememberPassword;
	private CheckBox mAcceptDisclaimer;
	private Configuration.UsernameType mUsernameType;
	private RelativeLayout mLoginLayout;
	private MyServices2Manager mMyServices2Manager;
	private ConfigurationManager mConfigurationManager;
	private ImageView mLogoImageView;
	/**
	 * The country used to build and send the MSISDN. Null means none is chosen or the countries
	 * list is not loaded, and the MSISDN login and forgot-password paths then show an error
	 * instead of proceeding.
	 */
	private Country mSelectedCountry;
	/**
	 * Set by getCountriesAdapter. Row positions in the country dialog index straight into this
	 * object's country list.
	 */
	private Countries mCountries;
	private Dialog mDialog;
	private ThemeManager mThemeManager;
	private TextView.OnEditorActionListener mActionListener;

	/**
	 * Dialing code text taken from the chosen dialog row; it is also pushed to LoginActivity so it
	 * survives fragment recreation.
	 */
	private String selectedCountry;
	private TextView mNeedHelpText;
	/**
	 * Menu entries for the help dialog, in display order. MenuAdapter picks each icon by position
	 * alone, so the first two entries are fixed, and the optional ones appended later take
	 * whatever icon slot their position falls on.
	 */
	private List<String> loginOptions = new ArrayList<String>();
	private View mFragmentView;
	Dialog loginOptionsDialog;
	Dialog disclaimerDialog;
	ListView loginOptionsList = null;
	private TextView disclaimerText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Added first so they hold positions 0 and 1, which MenuAdapter pairs with the about and
		// connection-settings icons.
		loginOptions.add(getString(R.string.about));
		loginOptions.add(getString(R.string.connection_settings));
		mFragmentView = inflater.inflate(R.layout.login_fragment_redesign, container, false);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mMyServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
		mConfigurationManager = MyServices2Controller.getInstance().getConfigurationManager();
		// Shared by the password, country code and mobile number fields. It handles both a
		// hardware Enter key and the soft keyboard's Done action.
		mActionListener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (event != null) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						// Key-up and repeat events are consumed without acting, so one press of
						// Enter triggers one login, on key down.
						if (event.getAction() != KeyEvent.ACTION_DOWN)
							return true;
						// On a rooted device, login is blocked until the "rootedDisclaimer"
						// preference is true. The disclaimer checkbox listener in initializeData
						// writes that preference.
						boolean isRootDisclaimerAccepted = PreferenceManager.getDefaultSharedPreferences(getActivity())
								.getBoolean("rootedDisclaimer", false);
						if (!isRootDisclaimerAccepted) {
							if (RootUtil.isDeviceRooted()) {
								Toast.makeText(getActivity(), "Please accept disclaimer agreement", Toast.LENGTH_SHORT)
										.show();
								return true;
							}
						}

						// The password comes from the field; false marks this as a typed login,
						// not a fingerprint one.
						handleLoginButton(mPasswordALCET.getText().toString(), false);
						return true;
					}
				}
				// Reached when there is no key event or it was not Enter, which is the soft
				// keyboard's Done action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					boolean isRootDisclaimerAccepted = PreferenceManager.getDefaultSharedPreferences(getActivity())
							.getBoolean("rootedDisclaimer", false);
					if (!isRootDisclaimerAccepted) {
						if (RootUtil.isDeviceRooted()) {
							Toast.makeText(getActivity(), "Please accept disclaimer agreement", Toast.LENGTH_SHORT)
									.show();
							return true;
						}
					}
					handleLoginButton(mPasswordALCET.getText().toString(), false);
				}
				// Returning false after a Done action lets the framework apply its default
				// handling as well.
				return false;
			}
		};
		// Must run after mActionListener is created, because initializeViews attaches the listener
		// to the input fields.
		initView();
		// if FingerPrint is enabled then show the FingerPrint icon.
		if (MyServices2ApplicationClass.getInstance().isFingerPrintEnabled()
				&& FingerPrintUtils.isSupported(MyServices2ApplicationClass.getInstance()) == null) {

			isFigerPrintSupported = true;
			// With a saved fingerprint password, the scan prompt opens at once as an existing-user
			// login (isNewUser false).
			if (MyServices2Controller.getInstance().getConfigurationManager()
					.loadFingerprintPassword(getActivity()) != null) {
				handleFingerPrint(false);
			}

		} else {
			// The icon is hidden when fingerprint is disabled in the app or
			// FingerPrintUtils.isSupported returns a non-null result.
			fingerPrintImageView.setVisibility(View.GONE);
		}
		return mFragmentView;
	}

	/**
	 * The order matters: views are looked up first, data fills them, the theme styles them, and
	 * only then are touch and click handlers attached.
	 */
	private void initView() {
		initializeViews();
		initializeData();
		initializeTheme();
		initializeActions();
	}

	/**
	 * Applies the mobile-number layout again, whatever mode is configured, so the country code and
	 * the saved number get filled once a countries list is available.
	 */
	public void countriesRetrieved() {
		usernameTypeEqualsMobile();
	}

    /*
     * initializing the fragment views
     */
	private void initializeViews() {
		// Read before anything else, because initializeData branches on both values to choose
		// which fields to show.
		mAuthentiactionMode = MyServices2Controller.getInstance().getConfigurationManager().getAuthentiactionMode();
		mUsernameType = MyServices2Controller.getInstance().getConfigurationManager().getUsernameType();
		mLogoImageView = (ImageView) mFragmentView.findViewById(R.id.logo_imageview);
		mMessageTextView = (TextView) mFragmentView.findViewById(R.id.message);
		mUsernameEmailET = (EditText) mFragmentView.findViewById(R.id.username_email_text);

		mPasswordALCET = (EditText) mFragmentView.findViewById(R.id.password_alc_text);
		mPasswordALCET.setOnEditorActionListener(mActionListener);

		mLoginButton = (Button) mFragmentView.findViewById(R.id.login_button);
		mLoginLayout = (RelativeLayout) mFragmentView.findViewById(R.id.login_layout);
		mRememberPassword = (CheckBox) mFragmentView.findViewById(R.id.remember_me);
		mAcceptDisclaimer = (CheckBox) mFragmentView.findViewById(R.id.rootedDisclaimer);
		disclaimerText = (TextView) mFragmentView.findViewById(R.id.disclaimerText);
		fingerPrintImageView = (ImageView) mFragmentView.findViewById(R.id.finger_print_imageView);
		// The fingerprint icon needs a username first. If a stored password exists and the typed
		// username equals the saved one, it starts an existing-user scan; any other name starts
		// the enrollment tutorial.
		fingerPrintImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mUsernameEmailET.getText().toString().trim().length() > 0) {
					if (MyServices2Controller.getInstance().getConfigurationManager()
							.loadFingerprintPassword(getActivity()) != null
							&& mMyServices2Manager.getUsername() != null
							&& mUsernameEmailET.getText().toString().equals(mMyServices2Manager.getUsername())) {
						handleFingerPrint(false);
					} else {
						showFingerprintTutorial();
					}
				} else {
					// The error text colour is the default theme's secondary font colour when it
					// resolves, and the error colour resource otherwise. The password dialog and
					// validateInputs repeat this pattern.
					ColorTheme hintTheme = null;
					StyleTheme defaultStyleTheme = mThemeManager.getDefaultTheme("default");
					if (defaultStyleTheme != null && defaultStyleTheme.getSecondaryFontCode() != null)
						hintTheme = mThemeManager.findColorThemeWithCode(defaultStyleTheme.getSecondaryFontCode());
					if (hintTheme != null) {
						mUsernameEmailET.setError(Html.fromHtml("<font color='" + hintTheme.getColor() + "'>"
								+ LoginFragment.this.getString(R.string.please_enter_username) + "</font>"));
					} else {
						mUsernameEmailET
								.setError(Html
										.fromHtml("<font color='"
												+ LoginFragment.this.getResources().getColor(
														R.color.myservices2_error_color) + "'>"
												+ LoginFragment.this.getString(R.string.please_enter_username)
												+ "</font>"));
					}
				}
			}
		});
		mNeedHelpText = (TextView) mFragmentView.findViewById(R.id.need_help_text);
		mLoginLayout = (RelativeLayout) mFragmentView.findViewById(R.id.login_layout);
		// A NoSuchFieldError from a missing resource id is swallowed here. It leaves
		// mCountryCodeET or mMSISDNET null and skips the optional menu entries, which is why later
		// code null-checks both fields.
		try {
			mCountryCodeET = (EditText) mFragmentView.findViewById(R.id.country_code_sp);
			mCountryCodeET.setOnEditorActionListener(mActionListener);
			mMSISDNET = (EditText) mFragmentView.findViewById(R.id.user_msisdn_text);
			mMSISDNET.setOnEditorActionListener(mActionListener);
			// Optional help-menu entries are appended after the two fixed ones, each behind its
			// own configuration flag.
			if (mConfigurationManager.isShowRequestDemoURL()) {
				loginOptions.add(getString(R.string.request_demo));
			}
			if (mConfigurationManager.isShowOpenSiteURL()) {
				loginOptions.add(getString(R.string.login_options_web_site));
			}

			// Watch video and contact us are always added together, next to each other.
			if (mConfigurationManager.isShowContactUsAndWatchVideoURL()) {
				loginOptions.add(getString(R.string.login_options_watch_vedio));
				loginOptions.add(getString(R.string.login_options_contact_us));
			}
		} catch (NoSuchFieldError e) {

		}

	}

	/**
	 * Shows a full-screen dialog that the user cannot dismiss by touching outside it or pressing
	 * back. "Yes" starts the fingerprint flow as a new user; "No" only closes the dialog.
	 */
	private void showFingerprintTutorial() {
		final ThemeManager mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fingerprint_tutorial);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		StyleTheme alertDialogStyleTheme = mThemeManager.getDefaultAlertDialogTheme();
		// The background comes from the alert-dialog theme's drawable and falls back to white when
		// there is no theme or the drawable cannot be resolved. The other two dialogs use the same
		// fallback.
		if (alertDialogStyleTheme != null) {
			Drawable drawable = mThemeManager.getBackgrounDrawableFromBackgrounTheme(alertDialogStyleTheme
					.getBackgroundCode());

			if (drawable != null) {
				dialog.getWindow().setBackgroundDrawable(drawable);
			} else {
				dialog.getWindow().setBackgroundDrawableResource(R.color.white);
			}
		} else {
			dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		}

		TextView tutorialDescTextView = (TextView) dialog.findViewById(R.id.fingerprint_tutorial_desc_textView);
		Button noButton = (Button) dialog.findViewById(R.id.no_button);
		Button yesButton = (Button) dialog.findViewById(R.id.yes_button);

		mThemeManager.setTextViewStyle(tutorialDescTextView);
		mThemeManager.setButtonStyle(noButton);
		mThemeManager.setButtonStyle(yesButton);

		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				handleFingerPrint(true);
			}
		});
		dialog.show();
	}

	/**
	 * Opens the scan dialog and starts fingerprint authentication right after showing it, so its
	 * buttons can cancel the scan. The PIN button switches to the device-credential screen with
	 * the same isNewUser flag.
	 */
	private void handleFingerPrint(final boolean isNewUser) {
		final ThemeManager mThemeManager = MyServices2Controller.getInstance().getThemeManager();

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fingerprint_dialog_container);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// to set the title
		TextView titleTextView = (TextView) dialog.findViewById(R.id.finger_print_dialog_title);
		mThemeManager.setAlertViewHeaderTheme(titleTextView, titleTextView);

		// to set the dialog background
		StyleTheme alertDialogStyleTheme = mThemeManager.getDefaultAlertDialogTheme();
		if (alertDialogStyleTheme != null) {
			Drawable drawable = mThemeManager.getBackgrounDrawableFromBackgrounTheme(alertDialogStyleTheme
					.getBackgroundCode());

			if (drawable != null) {
				dialog.getWindow().setBackgroundDrawable(drawable);
			} else {
				dialog.getWindow().setBackgroundDrawableResource(R.color.white);
			}
		} else {
			dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		}

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
		Button pinButton = (Button) dialog.findViewById(R.id.pin_button);

		mThemeManager.setAlertViewButtonStyle(cancelButton);

		mThemeManager.setAlertViewButtonStyle(pinButton);
		pinButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				showAuthenticationScreen(isNewUser);
			}
		});

		// An existing user with a stored password logs in straight after a successful scan. New
		// users, and anyone without a stored password, take the second branch, which asks for the
		// password after the scan.
		if (MyServices2Controller.getInstance().getConfigurationManager().loadFingerprintPassword(getActivity()) != null
				&& !isNewUser) {
			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FingerPrintUtils.cancelFingerprint();
					dialog.dismiss();

				}
			});
			dialog.show();

			FingerPrintAuthenticationHandler fingerPrintAuthenticationHandler = new FingerPrintAuthenticationHandler() {

				@Override
				public void onAuthenticationSucceeded() {
					dialog.dismiss();

					// The password is loaded again at success time rather than captured earlier,
					// then sent with the fingerprint flag set.
					String loadFingerprintPassword = MyServices2Controller.getInstance().getConfigurationManager()
							.loadFingerprintPassword(getActivity());
					handleLoginButton(loadFingerprintPassword, true);

				}

				@Override
				public void onAuthenticationError(int error, String reason) {
					// An error closes the dialog in this branch, so the user has to tap the icon
					// again to retry.
					dialog.dismiss();
					Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
				}
			};

			FingerPrintUtils.authenticate(getActivity(), fingerPrintAuthenticationHandler);
		} else {
			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FingerPrintUtils.cancelFingerprint();
					dialog.dismiss();

				}
			});
			dialog.show();

			FingerPrintAuthenticationHandler fingerPrintAuthenticationHandler = new FingerPrintAuthenticationHandler() {

				@Override
				public void onAuthenticationSucceeded() {
					dialog.dismiss();
					// After the scan, the user types the password in a dialog, which then calls
					// handleLoginButton with the fingerprint flag set.
					showEnterPasswordDialog();

				}

				@Override
				public void onAuthenticationError(int error, String reason) {
					// The dialog stays open after an error here, leaving Cancel or PIN as the way
					// out.
					Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
				}
			};

			FingerPrintUtils.authenticate(getActivity(), fingerPrintAuthenticationHandler);
		}
	}

	/**
	 * createConfirmDeviceCredentialIntent returns null when the device has no secure lock set. In
	 * that case nothing happens and the user stays on the login screen.
	 */
	private void showAuthenticationScreen(boolean isNewUser) {

		KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
		Intent authIntent = km.createConfirmDeviceCredentialIntent(null, null);
		if (authIntent != null) {
			if (isNewUser)
				startActivityForResult(authIntent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS_NEW_USER);
			else
				startActivityForResult(authIntent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);

		}

	}

	/**
	 * Only RESULT_OK is handled. Request code 999 with a stored password logs in directly; any
	 * other OK result, including 998 or 999 without a stored password, opens the password dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (MyServices2Controller.getInstance().getConfigurationManager()
					.loadFingerprintPassword(getActivity()) != null && requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
				handleLoginButton(MyServices2Controller.getInstance().getConfigurationManager()
						.loadFingerprintPassword(getActivity()), true);
			} else {
				showEnterPasswordDialog();
			}
		}
	}

	/**
	 * Password prompt used after a new-user scan or credential check. The local mThemeManager
	 * styles the views; the error path reaches the field through LoginFragment.this, because the
	 * local variable shadows it.
	 */
	private void showEnterPasswordDialog() {
		final ThemeManager mThemeManager = MyServices2Controller.getInstance().getThemeManager();

		final Dialog passwordDialog = new Dialog(getActivity(),
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		passwordDialog.setContentView(R.layout.enter_password_dialog);
		passwordDialog.setCanceledOnTouchOutside(false);
		passwordDialog.setCancelable(false);

		TextView titleTextView = (TextView) passwordDialog.findViewById(R.id.enter_password_dialog_title);
		mThemeManager.setAlertViewHeaderTheme(titleTextView, titleTextView);

		// to set the dialog background
		StyleTheme alertDialogStyleTheme = mThemeManager.getDefaultAlertDialogTheme();
		if (alertDialogStyleTheme != null) {
			Drawable drawable = mThemeManager.getBackgrounDrawableFromBackgrounTheme(alertDialogStyleTheme
					.getBackgroundCode());

			if (drawable != null) {
				passwordDialog.getWindow().setBackgroundDrawable(drawable);
			} else {
				passwordDialog.getWindow().setBackgroundDrawableResource(R.color.white);
			}
		} else {
			passwordDialog.getWindow().setBackgroundDrawableResource(R.color.white);
		}
		final EditText passwordEditText = (EditText) passwordDialog.findViewById(R.id.password_editText);
		Button continueButton = (Button) passwordDialog.findViewById(R.id.continue_button);
		Button cancelButton = (Button) passwordDialog.findViewById(R.id.cancel_button);
		mThemeManager.setAlertViewButtonStyle(continueButton);
		mThemeManager.setAlertViewButtonStyle(cancelButton);
		mThemeManager.setEditTextStyle(passwordEditText);

		continueButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or whitespace-only entry shows an error and keeps the dialog open. A
				// non-blank entry is passed untrimmed; the login methods trim it later.
				if (passwordEditText.getText().toString().trim().length() > 0) {
					passwordDialog.dismiss();
					handleLoginButton(passwordEditText.getText().toString(), true);
				} else {

					ColorTheme hintTheme = null;
					StyleTheme defaultStyleTheme = LoginFragment.this.mThemeManager.getDefaultTheme("default");
					if (defaultStyleTheme != null && defaultStyleTheme.getSecondaryFontCode() != null)
						hintTheme = LoginFragment.this.mThemeManager.findColorThemeWithCode(defaultStyleTheme.getSecondaryFontCode());
					if (hintTheme != null) {
						passwordEditText.setError(Html.fromHtml("<font color='" + hintTheme.getColor() + "'>"
								+ LoginFragment.this.getString(R.string.please_enter_password) + "</font>"));
					} else {
						passwordEditText
								.setError(Html
										.fromHtml("<font color='"
												+ LoginFragment.this.getResources().getColor(
														R.color.myservices2_error_color) + "'>"
												+ LoginFragment.this.getString(R.string.please_enter_password)
												+ "</font>"));
					}
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				passwordDialog.dismiss();
			}
		});

		passwordDialog.show();
	}

	/*
	 * initializing the fragments data
	 */
	private void initializeData() {
		Drawable logo = null;
		// The logo fills the screen width at 60% of that as its height; for example, a
		// 1080-pixel-wide screen gives a 1080 by 648 target.
		int screenWidth = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int logoHeight = (int) (screenWidth * 0.6);
		int logoWidth = screenWidth;

		if (MyServices2Controller.getInstance().getConfigurationManager().isShowLogoInLogin()) {
			// The theme image for "login_logo" is handed to getResizedImage. If the result is
			// null, the image view keeps its layout default.
			ImageTheme logoTheme = mThemeManager.findImageThemeByCode("login_logo");
			BitmapDrawable imgDrawable = mThemeManager.getBitmapDrawableFromImageTheme(mThemeManager
					.getDefaultImageThemeCode("login_logo"));
			logo = mThemeManager
					.getResizedImage(imgDrawable, logoWidth, logoHeight, logoTheme == null ? null : logoTheme.getImage(), true);
			if (logo != null) {
				mLogoImageView.setImageDrawable(logo);
			}
		} else {
			// INVISIBLE rather than GONE, so the logo's space in the layout is kept.
			mLogoImageView.setVisibility(View.INVISIBLE);
		}

		// Tapping the disclaimer text opens the terms dialog, which has a single OK button that
		// closes it.
		disclaimerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				disclaimerDialog = MyServices2Utils.getAlertDialog(getActivity(),
						getString(R.string.termsAndConditions), getString(R.string.disclaimerMsg),
						getString(R.string.ok), null, null, new OnClickListener() {

							@Override
							public void onClick(View v) {
								disclaimerDialog.dismiss();

							}
						}, null, null, Gravity.LEFT);

				disclaimerDialog.show();
			}
		});

		// Field layout is chosen here only in USERNAME mode. Any username type other than NAME or
		// MOBILE falls through to the email layout.
		if (mAuthentiactionMode == Configuration.AuthentiactionMode.USERNAME) {
			if (mUsernameType == Configuration.UsernameType.NAME) {
				usernameTypeEqualsName();
			} else if (mUsernameType == Configuration.UsernameType.MOBILE) {
				usernameTypeEqualsMobile();
			} else {
				usernameTypeEqualsEmail();
			}
		}

		// The remember-password box always starts unchecked and is hidden entirely when the
		// feature is disabled in configuration.
		mRememberPassword.setChecked(false);
		boolean rememberPassword = MyServices2Controller.getInstance().getConfigurationManager()
				.isRememberPasswordEnabled();
		if (!rememberPassword) {
			mRememberPassword.setVisibility(View.GONE);
		}
		// On a rooted device with the disclaimer shown, the checkbox mirrors the stored
		// acceptance, and the login button stays disabled until it is accepted. Otherwise the
		// checkbox and its text are visible only when the disclaimer is shown.
		if (RootUtil.isDeviceRooted() && MyServices2ApplicationClass.getInstance().isDisclaimerShown()) {
			boolean isRootDisclaimerAccepted = PreferenceManager.getDefaultSharedPreferences(getActivity())
					.getBoolean("rootedDisclaimer", false);
			if (isRootDisclaimerAccepted) {
				mAcceptDisclaimer.setChecked(true);
			} else {
				mLoginButton.setEnabled(false);
				mAcceptDisclaimer.setChecked(false);
			}
		} else {
			if (MyServices2ApplicationClass.getInstance().isDisclaimerShown()) {
				disclaimerText.setVisibility(View.VISIBLE);

				mAcceptDisclaimer.setVisibility(View.VISIBLE);
			} else {
				mAcceptDisclaimer.setVisibility(View.GONE);
				disclaimerText.setVisibility(View.GONE);
			}
		}

		// Attached after the setChecked calls above, so that initial sync does not fire it. Each
		// change flips the stored flag, e.g. false becomes true on check and true again on a later
		// uncheck becomes false.
		mAcceptDisclaimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

				boolean isRootDisclaimerAccepted = pref.getBoolean("rootedDisclaimer", false);
				pref.edit().putBoolean("rootedDisclaimer", !isRootDisclaimerAccepted).commit();
				// The login button follows the checkbox only on a rooted device with the
				// disclaimer shown; elsewhere it stays enabled.
				if (RootUtil.isDeviceRooted() && MyServices2ApplicationClass.getInstance().isDisclaimerShown())
					mLoginButton.setEnabled(isChecked);

			}
		});

		// The launching intent decides whether the message banner is shown.
		boolean showMessage = getActivity().getIntent().getBooleanExtra("ShowMessage", false);
		if (showMessage) {
			mMessageTextView.setVisibility(View.VISIBLE);
		} else {
			mMessageTextView.setVisibility(View.GONE);
		}
		// Forgot password and sign up are appended last, after any optional entries added in
		// initializeViews.
		if (MyServices2Controller.getInstance().getConfigurationManager()
				.getApplicationConfiguration().isForgetPasswordEnabled())
			loginOptions.add(getString(R.string.forget_password));
		if (MyServices2Controller.getInstance().getConfigurationManager()
				.getApplicationConfiguration().isSignUpEnabled())
			loginOptions.add(getString(R.string.sign_up));

		// Restores values that onPause stored in LoginActivity, so a recreated fragment keeps the
		// country code, number and password.
		if (((LoginActivity) mAttachedActivity).getSelectedCountry() != null) {
			if (mCountryCodeET != null)
				mCountryCodeET.setText(((LoginActivity) mAttachedActivity).getSelectedCountry());
		}

		if (((LoginActivity) mAttachedActivity).getmUserNameMSISDN() != null) {
			if (mMSISDNET != null)
				mMSISDNET.setText(((LoginActivity) mAttachedActivity).getmUserNameMSISDN());
		}

		if (((LoginActivity) mAttachedActivity).getmPasswordALC() != null) {
			mPasswordALCET.setText(((LoginActivity) mAttachedActivity).getmPasswordALC());
		}
	}

	/*
	 * initializing the fragments theme
	 */
	private void initializeTheme() {
		mAttachedActivity.getScreenTheme();
		LoginThemeManager loginThemeManager = MyServices2Controller.getInstance().getLoginThemeManager();
		loginThemeManager.setLoginCheckBoxStyle(mRememberPassword);
		loginThemeManager.setCheckBoxStyle(mAcceptDisclaimer);
		loginThemeManager.setLoginButtonStyle(mLoginButton);
		loginThemeManager.setTextViewPrimaryStyle(mRememberPassword);
		// Underlines the whole disclaimer text so it reads as a link, and forces it to black.
		SpannableString content = new SpannableString(disclaimerText.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		disclaimerText.setText(content, TextView.BufferType.SPANNABLE);
		disclaimerText.setTextColor(Color.BLACK);
		loginThemeManager.setTextViewSecStyle(mNeedHelpText);

		loginThemeManager.setLoginEditTextStyle(mPasswordALCET);
		loginThemeManager.setLoginEditTextStyle(mUsernameEmailET);
		loginThemeManager.setLoginEditTextStyle(mCountryCodeET);
		loginThemeManager.setLoginEditTextStyle(mMSISDNET);
		// Bold and italic spans both cover the full message text.
		if (mMessageTextView != null) {
			mThemeManager.setTextViewStyle(mMessageTextView);
			SpannableString mySpannableString = new SpannableString(mMessageTextView.getText());
			mySpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, mySpannableString.length(), 0);
			mySpannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, mySpannableString.length(), 0);
			mMessageTextView.setText(mySpannableString);
		}
	}

	/**
	 * Tighten up actions between interface elements and controller
	 */
	private void initializeActions() {

		// The country code field is not typed into. Every touch is consumed, so the EditText never
		// handles it itself, and lifting the finger opens the country picker.
		if (mCountryCodeET != null) {
			mCountryCodeET.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						showCountriesDialog();
					}
					return true;
				}
			});
		}

		// A touch listener is used instead of a click listener so the button can switch to its
		// pressed style. Views call their touch listener only while enabled, so the disclaimer
		// logic's setEnabled(false) also blocks this path.
		mLoginButton.setOnTouchListener(new OnTouchListener() {
			LoginThemeManager loginThemeManager = MyServices2Controller.getInstance().getLoginThemeManager();

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					loginThemeManager.setLoginPressedButtonStyle(mLoginButton);
					mLoginButton.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					// Login fires on lift, and then the normal style is restored.
					handleLoginButton(mPasswordALCET.getText().toString(), false);
					loginThemeManager.setLoginButtonStyle(mLoginButton);
					mLoginButton.invalidate();
					break;
				case MotionEvent.ACTION_CANCEL:
					loginThemeManager.setLoginButtonStyle(mLoginButton);
					mLoginButton.invalidate();
					break;
				}
				return true;
			}
		});

		mNeedHelpText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOptionsDialog();
			}
		});
	}

	/**
	 * Shows the help menu as a list dialog at the bottom of the screen, set to the display's full
	 * width. A chosen entry is matched back to its action by comparing its text, ignoring case,
	 * against the same string resources used to add it.
	 */
	protected void showOptionsDialog() {
		String[] adapterArr = new String[loginOptions.size()];
		final String[] adapter = loginOptions.toArray(adapterArr);
		OnItemClickListener clickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
				loginOptionsDialog.dismiss();
				// The text is read back from the list's adapter, which is a MenuAdapter returning
				// loginOptions entries by position.
				String item = (String) loginOptionsList.getAdapter().getItem(pos);
				LoginActivity loginActivity = ((LoginActivity) mAttachedActivity);
				if (item.equalsIgnoreCase(getString(R.string.about))) {
					loginActivity.about(null);
				} else if (item.equalsIgnoreCase(getString(R.string.connection_settings))) {
					loginActivity.showConnectionSettings(null);
				} else if (item.equalsIgnoreCase(getString(R.string.request_demo))) {
					loginActivity.requestDemo(null);
				} else if (item.equalsIgnoreCase(getString(R.string.login_options_web_site))) {
					loginActivity.openWebsite(null);
				} else if (item.equalsIgnoreCase(getString(R.string.login_options_watch_vedio))) {
					loginActivity.showVideo(null);
				} else if (item.equalsIgnoreCase(getString(R.string.login_options_contact_us))) {
					loginActivity.contactUs(null);
				} else if (item.equalsIgnoreCase(getString(R.string.forget_password))) {
					forgetPassword();
				} else if (item.equalsIgnoreCase(getString(R.string.sign_up))) {
					signUp();
				}

				loginOptionsDialog.dismiss();
			}
		};

		loginOptionsDialog = MyServices2Utils.getListAlertDialog(getActivity(), null, clickListener, false,
				new MenuAdapter());

		loginOptionsList = (ListView) loginOptionsDialog.findViewById(R.id.dialog_list_view);

		// The display width in pixels is read so the dialog window can span the whole screen.
		DisplayMetrics windowManager = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(windowManager);

		int windowWidth = windowManager.widthPixels;

		loginOptionsDialog.getWindow().getAttributes().width = windowWidth;
		loginOptionsDialog.show();
		loginOptionsDialog.getWindow().setGravity(Gravity.BOTTOM);

		loginOptionsDialog.show();

	}

	/**
	 * Saves the typed number and password into LoginActivity, so initializeData can restore them
	 * when the fragment is rebuilt.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mMSISDNET != null)
			((LoginActivity) mAttachedActivity).setmUserNameMSISDN(mMSISDNET.getText().toString());
		if (mPasswordALCET != null)
			((LoginActivity) mAttachedActivity).setmPasswordALC(mPasswordALCET.getText().toString());
	}

	/**
	 * MSISDN login needs a selected country, a non-blank number and password, and non-empty
	 * country code text. It sends the combined MSISDN from getMSISDN, the trimmed password and the
	 * country id.
	 */
	private void loginViaMSISDN(String password, boolean isUsingFingerprint) {
		if (mSelectedCountry != null) {
			if (validateInputs(mMSISDNET, mPasswordALCET)
					&& !MyServices2Utils.isEmpty(mCountryCodeET.getText().toString())) {

				((LoginActivity) mAttachedActivity).login(getMSISDN(), password.trim(), mSelectedCountry.getId(),
						isUsingFingerprint);
			}
		} else {
			MyServices2Utils.showErrorMessage(mAttachedActivity,
					getResources().getString(R.string.please_select_your_country));
		}
	}

	/**
	 * Username login sends an empty string in place of a country id.
	 */
	private void loginViaUsernameOrEmail(String password, boolean isUsingFingerprint) {
		if (validateInputs(mUsernameEmailET, mPasswordALCET))
			((LoginActivity) mAttachedActivity).login(mUsernameEmailET.getText().toString().trim(), password.trim(),
					"", isUsingFingerprint);
	}

	/**
	 * Entry point for every login path: the button, the keyboard, the fingerprint scan and the
	 * password dialog. It logs an analytics event, then checks the disclaimer, then dispatches by
	 * authentication mode. A mode that is neither USERNAME nor MSISDN does nothing.
	 */
	public void handleLoginButton(String password, boolean isUsingFingerprint) {
		mAttachedActivity.trackUIEvent(getResources().getString(R.string.ga_login));
		// The password is written into the field first because validateInputs reads the field.
		// This way a password from a fingerprint or the dialog passes the same blank check as a
		// typed one.
		mPasswordALCET.setText(password);
		// The disclaimer must be accepted only when its checkbox is visible; when the checkbox is
		// hidden, this check is skipped.
		if (mAcceptDisclaimer.getVisibility() == View.VISIBLE && !mAcceptDisclaimer.isChecked()) {
			Toast.makeText(mAttachedActivity, R.string.kindly_agree_the_terms_and_conditions, Toast.LENGTH_SHORT)

			.show();
		} else {
			if (mAuthentiactionMode == Configuration.AuthentiactionMode.USERNAME) {
				if (mUsernameType == Configuration.UsernameType.NAME || mUsernameType == Configuration.UsernameType.EMAIL) {
					loginViaUsernameOrEmail(password, isUsingFingerprint);
				} else {
					loginViaMSISDN(password, isUsingFingerprint);
				}
			} else if (mAuthentiactionMode == Configuration.AuthentiactionMode.MSISDN) {
				loginViaMSISDN(password, isUsingFingerprint);
			}

		}
	}

	/**
	 * No dialog opens when the adapter is null, which happens when the countries are not loaded
	 * yet (a fetch is started instead) or the list is empty.
	 */
	protected void showCountriesDialog() {
		final String[] adapter = getCountriesAdapter();
		OnItemClickListener clickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// The dialing code is taken from between the last brackets of the row text that
				// getCountriesAdapter builds, "Name (+code)". This relies on the row index
				// matching the same index in mCountries.getCountryList(), so both must be read
				// from the same list in the same order.
				selectedCountry = adapter[pos].substring(adapter[pos].lastIndexOf('(') + 1, adapter[pos].lastIndexOf(')'));
				((LoginActivity) mAttachedActivity).setSelectedCountry(selectedCountry);
				// The field shows only the code found between the brackets, e.g. a row ending "
				// (+44)" yields "+44".
				mCountryCodeET.setText(selectedCountry);
				mSelectedCountry = (Country) mCountries.getCountryList().elementAt(pos);
			}
		};

		if (adapter != null) {
			mDialog = MyServices2Utils.getListAlertDialog(mAttachedActivity, getResources().getString(
					R.string.choose_country), adapter, clickListener, false);
			mDialog.show();
		}
	}

	/**
	 * Sets mSelectedCountry from an id, or from the list's default country when the id is null,
	 * and returns its dialing code. If no country matches the id, the earlier selection is kept.
	 * Without a countries object, it clears the selection and returns "N/A".
	 */
	private String getSelectedCountry(String countryID) {
		String dialingCode;
		if (mMyServices2Manager.getCountriesObject() != null) {
			Countries countriesList = mMyServices2Manager.getCountriesObject();

			// Look up the country with the given id
			if (countryID != null) {
				Iterator<Country> iterator = countriesList.getCountryList().iterator();
				while (iterator.hasNext()) {
					Country country = iterator.next();
					if (countryID.equals(country.getId())) {
						mSelectedCountry = country;
						break;
					}
				}
			} else {
				// No id given, so use the default country of the delivered countries list
				mSelectedCountry = countriesList.getDefaultCountry();
			}
			dialingCode = mSelectedCountry.getDialingCode();
		} else {
			mSelectedCountry = null;
			dialingCode = "N/A";
		}
		return dialingCode;
	}

	/**
	 * Builds one "Name (+code)" row per country in list order, e.g. dialing code +44 gives "Name
	 * (+44)". Without a countries object, it requests the list from the manager and returns null.
	 */
	private String[] getCountriesAdapter() {
		String adapter[] = null;
		if (mMyServices2Manager.getCountriesObject() != null) {
			mCountries = mMyServices2Manager.getCountriesObject();
			if (mCountries != null) {
				if (mCountries.getCountryList().size() > 0) {
					adapter = new String[mCountries.getCountryList().size()];

					for (int i = 0; i < mCountries.getCountryList().size(); i++) {
						Country country = (Country) mCountries.getCountryList().elementAt(i);
						adapter[i] = country.getName() + " (" + country.getDialingCode() + ")";
					}
				}
			}
		} else {
			mMyServices2Manager.getCountries(mAttachedActivity);
		}
		return adapter;
	}

	/**
	 * Both fields are checked before returning, so blank username and password errors can show
	 * together. A null field makes the result false without setting any error.
	 */
	private boolean validateInputs(EditText userName, EditText password) {
		boolean isValid = true;
		ColorTheme secondaryFontColor = null;
		StyleTheme defaultStyleTheme = mThemeManager.getDefaultTheme("default");
		if (defaultStyleTheme != null && defaultStyleTheme.getSecondaryFontCode() != null)
			secondaryFontColor = mThemeManager.findColorThemeWithCode(defaultStyleTheme.getSecondaryFontCode());
		if (userName != null && password != null) {
			if (userName.getText().toString().trim().equals("")) {
				isValid = false;
				if (secondaryFontColor != null) {
					userName.setError(Html.fromHtml("<font color='" + secondaryFontColor.getColor() + "'>"
							+ LoginFragment.this.getString(R.string.please_enter_username) + "</font>"));
				} else {
					userName.setError(Html.fromHtml("<font color='"
							+ LoginFragment.this.getResources().getColor(R.color.myservices2_error_color) + "'>"
							+ LoginFragment.this.getString(R.string.please_enter_username) + "</font>"));
				}

			}
			if (password.getText().toString().trim().equals("")) {
				isValid = false;
				if (secondaryFontColor != null) {
					password.setError(Html.fromHtml("<font color='" + secondaryFontColor.getColor() + "'>"
							+ LoginFragment.this.getString(R.string.please_enter_password) + "</font>"));
				} else {
					password.setError(Html.fromHtml("<font color='"
							+ LoginFragment.this.getResources().getColor(R.color.myservices2_error_color) + "'>"
							+ LoginFragment.this.getString(R.string.please_enter_password) + "</font>"));
				}

			}
		} else {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Hides the mobile fields and prefills the saved username; with no saved username, the field
	 * is cleared.
	 */
	private void usernameTypeEqualsName() {
		if (mCountryCodeET != null && mMSISDNET != null) {
			mCountryCodeET.setVisibility(View.GONE);
			mMSISDNET.setVisibility(View.GONE);
		}

		mUsernameEmailET.setHint(R.string.user_name);
		mPasswordALCET.setHint(R.string.password);
		String userNameText = mMyServices2Manager.getUsername();
		if (userNameText != null) {
			mUsernameEmailET.setText(userNameText);
		} else {
			mUsernameEmailET.setText("");
		}

	}

	/**
	 * Shows the mobile layout, fills the country code, and strips that code from the saved
	 * username. For code "+44" and username "447700900123" the field gets "7700900123". For a code
	 * ending in zero, such as "+20" with "201001234567", one character less is cut, giving
	 * "01001234567".
	 */
	private void usernameTypeEqualsMobile() {
		mUsernameEmailET.setVisibility(View.GONE);
		mFragmentView.findViewById(R.id.user_msisdn_layout).setVisibility(View.VISIBLE);
		String countryID = mMyServices2Manager.getCountryId();
		if (mCountryCodeET != null) {
			mCountryCodeET.setText(getSelectedCountry(countryID));
		}

		if (mMSISDNET != null) {
			mMSISDNET.setInputType(InputType.TYPE_CLASS_NUMBER);
			mMSISDNET.setHint(R.string.enter_mobile_number);
		}
		mPasswordALCET.setHint(R.string.enter_password);
		String userNameText = mMyServices2Manager.getUsername();
		if (userNameText != null && mMSISDNET != null && mSelectedCountry != null) {
			String countryCode = mSelectedCountry.getDialingCode().replace("+", "").trim();
			int indexOfCountryCode = userNameText.indexOf(countryCode);
			if (countryCode.charAt(countryCode.length() - 1) != '0') {
				mMSISDNET.setText(userNameText.substring((indexOfCountryCode + countryCode.length())));
			} else {
				mMSISDNET.setText(userNameText.substring((indexOfCountryCode + countryCode.length() - 1)));
			}
		}

	}

	/**
	 * Hides the mobile fields and prepares the shared username field for email entry.
	 */
	private void usernameTypeEqualsEmail() {
		if (mCountryCodeET != null && mMSISDNET != null) {
			mCountryCodeET.setVisibility(View.GONE);
			mMSISDNET.setVisibility(View.GONE);
		}
		mUsernameEmailET.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mUsernameEmailET.setHint(R.string.SHARE_EMAIL);
		mPasswordALCET.setHint(R.string.password);
	}

	/**
	 * Opens sign-up with the "set_content_view" extra set to true.
	 */
	private void signUp() {
		Intent intent = new Intent(mAttachedActivity, SignUpActivity.class);
		intent.putExtra("set_content_view", true);
		startActivity(intent);
	}

	/**
	 * Password reset always uses the mobile number and selected country, whatever the username
	 * mode. It needs a chosen country, a non-empty number and a non-blank country id.
	 */
	private void forgetPassword() {
		if (mSelectedCountry != null) {
			String countryId = mSelectedCountry.getId();
			if (!MyServices2Utils.isEmpty(mMSISDNET.getText().toString())
					&& !MyServices2Utils.isEmpty(countryId.trim())) {
				((LoginActivity) mAttachedActivity).forgetPassword(getMSISDN(), countryId);
			} else {
				MyServices2Utils.showErrorMessage(mAttachedActivity,
						getResources().getString(R.string.please_enter_your_mobile_number));
			}
		} else {
			MyServices2Utils.showErrorMessage(mAttachedActivity,
					getResources().getString(R.string.please_select_your_country));
		}
	}

	/**
	 * Joins the country code without "+" and the trimmed number. A leading zero on the number is
	 * dropped only when the code ends in zero: "+20" and "01001234567" give "201001234567", while
	 * "+44" and "07700" give "4407700". The number must be non-empty, which both callers check
	 * first.
	 */
	public String getMSISDN() {
		String countryCode = mCountryCodeET.getText().toString().replace("+", "").trim();
		String msisdnText = mMSISDNET.getText().toString().trim();
		
		String strMsisdn = countryCode + msisdnText;
		
		if (msisdnText.charAt(0) == '0') {
			if (countryCode.charAt(countryCode.length() - 1) == '0') {
				strMsisdn = countryCode + msisdnText.substring(1, msisdnText.length());
			}
		}		
		return strMsisdn;
	}

	/**
	 * Re-applies the theme when the device configuration changes
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		initializeTheme();
	}

	/**
	 * Reads loginOptions directly, so it always reflects the list as built during setup. Every
	 * item id is 0.
	 */
	private class MenuAdapter extends BaseAdapter {

		public int getCount() {
			return loginOptions.size();
		}

		public Object getItem(int position) {
			return loginOptions.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			if (row == null) {
				// A recycled row is reused, and only its text and icon are replaced.
				row = getActivity().getLayoutInflater().inflate(R.layout.menu_grid_item, parent, false);
			}

			TextView text = (TextView) row.findViewById(R.id.textView1);
			ImageView icon = (ImageView) row.findViewById(R.id.itemIcon);

			text.setText(loginOptions.get(position));
			
			Bitmap loadedBitmap = null;

			// Icons are chosen by position alone: positions 0 to 5 get fixed drawables, and any
			// later position gets a null bitmap, so no icon.
			switch (position) {

			case 0:
				loadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.about);
				break;
			case 1:
				loadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.connection_settings);
				break;
			case 2:
				loadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.request_demo);
				break;
			case 3:
				loadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.website);
				break;
			case 4:
				loadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video);
				break;
			case 5:
				loadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_us);
				break;
			}

			icon.setImageBitmap(loadedBitmap);
			// The list font comes from the alert-list style when one is defined; otherwise the
			// layout's font stays.
			StyleTheme listTheme = MyServices2Controller.getInstance().getThemeManager().getDefaultAlertViewListStyle();
			if (listTheme != null) {
				MyServices2Controller.getInstance().getThemeManager()
						.setTextViewFont(text, listTheme.getPrimaryFontCode());
			}
			return row;
		}

	}
}
