/*
 * Shows the server connection screen, either as an editable form where the user picks or types a
 * service and server address, or as a read-only view of the current settings with a push
 * notification toggle. onCreate reads the read-only flag from the launching intent, binds the
 * views, parses connection presets from a bundled raw JSON resource into connectionSettings, and
 * then initView fills the form from those presets and from the configuration manager.
 * setConnection checks the fields, saves a ConnectionService through the configuration manager and
 * asks the controller for the service object. requestWillStart and requestCompleted show and
 * dismiss loading for that request and for the push subscription requests, and on success the
 * screen starts the app's managers and finishes. The exit, cancel and back handlers choose between
 * finishing this screen and calling closeAllActivities, based on whether a connection already
 * exists or the screen is read-only.
 */
package com.selvetor.android.myservices2.core.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.ConnectionService;
import com.selvetor.android.myservices2.core.model.ConnectionSettings;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.synccontacts.manager.ContactsUtils;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Relies on mConfigurationManager, mThemeManager, mController and the header views, none of which
 * are declared here, and overrides several base activity hooks to drop the side menu, the
 * notification counter and the home button.
 */
public class ConnectionActivity extends MyServices2BaseActivity {
    /**
     * Intent extra key for the read-only flag. getConnectionActivityIntent writes it and onCreate
     * reads it with a default of false, so an intent without the extra opens the editable form.
     */
    public static String IS_READ_ONLY = "is_read_only";
    private TextView mtitleTextView;
    private Button mExitOrCancelButton;
    private TextView mServerAddressTextView;
    private EditText mServerIpEditText;
    private EditText mServerPortEditText;
    private Spinner mServiceNameSpinner;
    private CheckBox mSecureCheckBox;
    /**
     * These flags record which stored values were null when initView ran. After a failed service
     * request, requestCompleted resets the server IP, secure port and normal port to null when
     * their flags are set.
     */
    private boolean mClearIPIfError;
    private boolean mClearSecurePortIfError;
    private boolean mClearPortIfError;
    private boolean mClearServiceIfError;
    /**
     * True when the controller reports that the connection screen does not need to be shown. It
     * decides whether the button reads Cancel or Exit and whether exitOrCancel only finishes this
     * screen.
     */
    private boolean mHasConnection;
    private EditText serviceNameEditText;
    private ConnectionSettings connectionSettings;
    private Button mSetConnection;
    /**
     * Spinner position of the appended custom entry, or -1 when none was added. For example, with
     * three presets the custom entry sits at position 3.
     */
    private int customServiceIndex = -1;
    /**
     * Read once from the intent in onCreate. It selects the layout branch in initView and what
     * setConnection and requestCompleted do.
     */
    private boolean mReadOnly;
    private ImageView mLogoImageView;
    private TextView mRequestDemoTextView;
    private TextView mOpenWebsiteTextView;
    private RelativeLayout mRequestDemoLayout;
    private ImageView mWatchAvideoButton;
    private ImageView mContactUsButton;
    private LinearLayout connectionFieldsLinearLayout;
    private CheckBox mPushNotificationsCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIsShownSearch = false;
        mReadOnly = getIntent().getBooleanExtra(IS_READ_ONLY, false);
        // Copies the read-only flag into the intent under a second key before super.onCreate runs,
        // where the base activity can read it.
        getIntent().putExtra("set_content_view", mReadOnly);
        super.onCreate(savedInstanceState);
        if (!mReadOnly) {
            // requestFeature has to be called before setContentView, otherwise Android throws. The
            // title bar is removed only on the editable form.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.connection_activity);
        mServerIpEditText = (EditText) findViewById(R.id.connection_ip_edit_view);
        mServerPortEditText = (EditText) findViewById(R.id.connection_port_edit_view);
        mServiceNameSpinner = (Spinner) findViewById(R.id.service_spinner);
        serviceNameEditText = (EditText) findViewById(R.id.connection_service_name_edit_view);
        mSecureCheckBox = (CheckBox) findViewById(R.id.secure_connection_check_box);
        mPushNotificationsCheckBox = (CheckBox) findViewById(R.id.push_notifications_check_box);
        // Starts from the saved notification preference. setConnection writes the checkbox state
        // back.
        mPushNotificationsCheckBox.setChecked(mConfigurationManager.isUserEnableNotification());
        mtitleTextView = (TextView) findViewById(R.id.connection_title);
        mServerAddressTextView = (TextView) findViewById(R.id.connection_server_address);
        mExitOrCancelButton = (Button) findViewById(R.id.exit_cancel_button);
        mSetConnection = (Button) findViewById(R.id.set_Connection_button);
        mLogoImageView = (ImageView) findViewById(R.id.logo_imageview);
        mWatchAvideoButton = (ImageView) findViewById(R.id.show_video_imageview);
        mContactUsButton = (ImageView) findViewById(R.id.contact_us_imageview);
        mRequestDemoLayout = (RelativeLayout) findViewById(R.id.request_demo_layout);
        mRequestDemoTextView = (TextView) findViewById(R.id.request_demo_text);
        mOpenWebsiteTextView = (TextView) findViewById(R.id.open_website_text);
        connectionFieldsLinearLayout = (LinearLayout) findViewById(R.id.connection_fields_linearLayout);

        // The demo, website, video and contact views start hidden. Their click handlers are at the
        // end of the class.
        mRequestDemoLayout.setVisibility(View.GONE);
        mOpenWebsiteTextView.setVisibility(View.GONE);
        mWatchAvideoButton.setVisibility(View.GONE);
        mContactUsButton.setVisibility(View.GONE);

        // Switch between the default HTTP and HTTPS ports when the secure flag changes
        mSecureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps only the two default ports. For example, checking the secure box while the
                // port reads "80" changes it to "443"; a custom port such as "8080" is left alone
                // in both directions.
                if (isChecked && mServerPortEditText.getText().toString().equals("80")) {
                    mServerPortEditText.setText("443");
                } else if (!isChecked && mServerPortEditText.getText().toString().equals("443")) {
                    mServerPortEditText.setText("80");
                }

            }
        });
        GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
        Gson gson = gsonBuilder.create();
        // The presets must be parsed before initView, which reads connectionSettings without a
        // null check on the object itself.
        String connectionSettingsString = MyServices2Utils.readRawTextFile(this, R.raw.connection_configuration);
        connectionSettings = gson.fromJson(connectionSettingsString, ConnectionSettings.class);
        initView();
        setLogoImage();
    }

    /**
     * Sizes the logo to the full display width and 60% of that as height. For example, a 1080
     * pixel wide display gives 1080 by 648. The themed "about_logo" image is tried first, then the
     * bundled about_logo drawable. If both resize attempts return null, the image view keeps what
     * the layout gave it.
     */
    private void setLogoImage() {
        final int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        final int height = (int) (width * 0.6);
        ImageTheme imageTheme = mThemeManager.findImageThemeByCode("about_logo");
        Drawable resizedImage = mThemeManager.getResizedImage(
                mThemeManager.getBitmapDrawableFromImageTheme(mThemeManager.getDefaultImageThemeCode("about_logo")), width,
                height,
                imageTheme == null ? null : imageTheme.getImage(), true);
        if (resizedImage == null) {
            BitmapDrawable defaultImage = new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(this.getResources(), R.drawable.about_logo));
            resizedImage = mThemeManager.getResizedImage(defaultImage, width, height, true);
        }
        if (resizedImage != null) {
            mLogoImageView.setImageDrawable(resizedImage);
        }
    }

    /**
     * Left empty, since initializeHeaderAndFooterButtons hides the notifications view on this
     * screen.
     */
    @Override
    protected void updateNotificationCounter() {
        ;
    }

    /**
     * Runs the base setup first and then hides the notifications, home and side menu views. Each
     * view is null-checked before it is hidden.
     */
    @Override
    protected void initializeHeaderAndFooterButtons() {
        super.initializeHeaderAndFooterButtons();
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

    /**
     * Builds one of two forms. In read-only mode the stored service name is shown in a disabled
     * field and the submit button is hidden. In editable mode the service spinner or a free-text
     * name field is prepared from the presets. Both modes then apply theme styles, record which
     * stored values were missing, prefill from the first preset and attach the spinner listener.
     */
    public void initView() {
        if (mReadOnly) {
            serviceNameEditText.setText(mConfigurationManager.getServiceName(this));
            mSetConnection.setVisibility(View.GONE);
            serviceNameEditText.setVisibility(View.VISIBLE);
            serviceNameEditText.setEnabled(false);
            // When the application hides connection fields, only the service name remains visible
            // in read-only mode. Otherwise the port and secure flag stay visible but cannot be
            // edited.
            if (!MyServices2ApplicationClass.getInstance().showConnectionScreenFields()) {
                mServerPortEditText.setVisibility(View.GONE);
                mServiceNameSpinner.setVisibility(View.GONE);
                mSecureCheckBox.setVisibility(View.GONE);
                mServerAddressTextView.setVisibility(View.GONE);
                mServerIpEditText.setVisibility(View.GONE);
                mPushNotificationsCheckBox.setVisibility(View.GONE);
            } else {
                mServerPortEditText.setEnabled(false);
                mServiceNameSpinner.setVisibility(View.GONE);
                mSecureCheckBox.setEnabled(false);
            }
            ((TextView) findViewById(R.id.connection_service)).setText(R.string.service_domain);
        } else {
            // Spinner positions match preset list indices, because the names are added in list
            // order and the custom entry, if any, is appended after them. The spinner listener
            // relies on this when it indexes the preset list by position.
            ArrayList<String> services = new ArrayList<String>();

            if (connectionSettings.getConnectionServices() != null) {
                for (int i = 0; i < connectionSettings.getConnectionServices().size(); i++) {
                    services.add(connectionSettings.getConnectionServices().get(i).getServiceName());
                }
            }
            // With no presets the user types the service name directly. If the application
            // normally hides the connection fields, the fields layout is made visible here so the
            // server address can still be entered.
            if (services.isEmpty() || (services.isEmpty() && connectionSettings.isCustom())) {
                mServiceNameSpinner.setVisibility(View.GONE);
                serviceNameEditText.setVisibility(View.VISIBLE);
                if (!MyServices2ApplicationClass.getInstance().showConnectionScreenFields()) {
                    connectionFieldsLinearLayout.setVisibility(View.VISIBLE);
                }
            } else { // services with items
                // A custom entry is appended only when there is at least one preset. Its index is
                // remembered so setConnection can tell a typed service name from a preset label.
                if (connectionSettings.isCustom()) {
                    services.add(getString(R.string.custom));
                    customServiceIndex = services.size() - 1;
                }
                mServiceNameSpinner.setVisibility(View.VISIBLE);
                serviceNameEditText.setVisibility(View.GONE);
                ArrayAdapter<String> servicesArrayAdapter =
                        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, services);
                servicesArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                mServiceNameSpinner.setAdapter(servicesArrayAdapter);
                serviceNameEditText.setVisibility(View.GONE);
                mServiceNameSpinner.setVisibility(View.VISIBLE);
            }
            // Editable mode re-enables the name, port and secure inputs. The preset prefill below
            // may disable them again.
            mSetConnection.setVisibility(View.VISIBLE);
            serviceNameEditText.setEnabled(true);
            mServerPortEditText.setEnabled(true);
            mSecureCheckBox.setEnabled(true);
        }
        mThemeManager.setEditTextStyle(mServerIpEditText);
        mThemeManager.setEditTextStyle(mServerPortEditText);
        mThemeManager.setEditTextStyle(serviceNameEditText);
        mThemeManager.setCheckBoxStyle(mSecureCheckBox, true);
        mThemeManager.setCheckBoxStyle(mPushNotificationsCheckBox, true);

        mThemeManager.setTextViewStyle(mtitleTextView);
        mThemeManager.setTextViewStyle(mServerAddressTextView);
        mThemeManager.setButtonStyle(mExitOrCancelButton);
        mThemeManager.setButtonStyle(mSetConnection);

        // A failure while applying the screen theme is printed and otherwise ignored, so the form
        // still opens.
        try {
            mThemeManager.applyThemeStyle("screen", null, findViewById(R.id.connection_settings_layout), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Records for each stored value whether it was null, so that a failed connection attempt
        // can reset it to null again.
        String serverIP = mConfigurationManager.getServerIP(getApplicationContext());
        mClearIPIfError = serverIP == null;

        String securePort = mConfigurationManager.getSecurePort(getApplicationContext());
        mClearSecurePortIfError = securePort == null;

        String unsecurePort = mConfigurationManager.getNormalPort(getApplicationContext());
        mClearPortIfError = unsecurePort == null;

        mConfigurationManager.getServiceName(getApplicationContext());

        mClearServiceIfError = mConfigurationManager.getServiceId(getApplicationContext()) == null;

        mConfigurationManager.isServerSecureConnection(getApplicationContext());

        // mHasConnection is the inverse of the controller's request to show the connection screen.
        mHasConnection = !mController.showConnectionActivity();
        // When presets exist, the first one fills the IP and port and locks the IP, port and
        // secure inputs. The port shown is the secure port or the normal port, depending on that
        // preset's secure flag.
        if (connectionSettings.getConnectionServices() != null && !connectionSettings.getConnectionServices().isEmpty()) {
            mServerIpEditText.setText(connectionSettings.getConnectionServices().get(0).getServerIP());
            mServerIpEditText.setEnabled(false);
            if (connectionSettings.getConnectionServices().get(0).isSecure()) {
                mServerPortEditText.setText(connectionSettings.getConnectionServices().get(0).getServerSecurePort());
                mSecureCheckBox.setChecked(true);
            } else {
                mServerPortEditText.setText(connectionSettings.getConnectionServices().get(0).getServerPort());
                mSecureCheckBox.setChecked(false);
            }
            mServerPortEditText.setEnabled(false);
            mSecureCheckBox.setEnabled(false);
        }
        // Cancel and the push checkbox appear only when a connection already exists and the
        // application shows connection fields. Otherwise the button reads Exit and the checkbox is
        // hidden.
        if (mHasConnection && MyServices2ApplicationClass.getInstance().showConnectionScreenFields()) {
            mExitOrCancelButton.setText(getString(R.string.cancel_btn));
            mPushNotificationsCheckBox.setVisibility(View.VISIBLE);
        } else {
            mExitOrCancelButton.setText(getString(R.string.exit));
            mPushNotificationsCheckBox.setVisibility(View.GONE);
        }
        // Applied after the branch above, so a loaded configuration with notification messages
        // disabled hides the checkbox even when a connection exists.
        if (mConfigurationManager.isConfigurationLoaded() && !mConfigurationManager.isNotificationMessageEnable()) {
            mPushNotificationsCheckBox.setVisibility(View.GONE);
        }
        mThemeManager.setTextViewStyle(mRequestDemoTextView, "request_demo_link_normal", "request_demo_link_pressed");
        mThemeManager.setTextViewStyle(mOpenWebsiteTextView, "more_info_link_normal", "more_info_link_pressed");

        // On each selection, either clears and unlocks the inputs for a custom service or fills
        // and locks them from the chosen preset.
        mServiceNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last entry is the custom service: let the user type the connection details
                if (position == parent.getCount() - 1 && customServiceIndex > 0) {
                    // Clears the preset values so the user starts from empty name, IP and port
                    // fields, and leaves the secure box unchecked.
                    serviceNameEditText.setText("");
                    serviceNameEditText.setVisibility(View.VISIBLE);
                    mServerIpEditText.setText("");
                    mServerIpEditText.setEnabled(true);
                    mServerPortEditText.setText("");
                    mSecureCheckBox.setChecked(false);
                    mServerPortEditText.setEnabled(true);
                    mSecureCheckBox.setEnabled(true);
                    if (!MyServices2ApplicationClass.getInstance().showConnectionScreenFields()) {
                        connectionFieldsLinearLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Position is used directly as the preset index, which holds because presets
                    // occupy positions 0 to n-1. The alias goes into the hidden name field, so the
                    // required-name check in setConnection passes and the alias is what gets
                    // saved.
                    if (!MyServices2ApplicationClass.getInstance().showConnectionScreenFields()) {
                        connectionFieldsLinearLayout.setVisibility(View.GONE);
                    }
                    serviceNameEditText.setVisibility(View.GONE);
                    serviceNameEditText.setText(connectionSettings.getConnectionServices().get(position).getServiceAlias());
                    mServerIpEditText.setText(connectionSettings.getConnectionServices().get(position).getServerIP());
                    mServerIpEditText.setEnabled(false);
                    if (connectionSettings.getConnectionServices().get(position).isSecure()) {
                        mServerPortEditText.setText(connectionSettings.getConnectionServices().get(position).getServerSecurePort());

                        mSecureCheckBox.setChecked(true);
                    } else {
                        mServerPortEditText.setText(connectionSettings.getConnectionServices().get(position).getServerPort());

                        mSecureCheckBox.setChecked(false);
                    }
                    mServerPortEditText.setEnabled(false);
                    mSecureCheckBox.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * With an existing connection this only finishes the screen. Otherwise it calls
     * closeAllActivities.
     */
    public void exitOrCancel(View view) {
        if (mHasConnection) {
            this.finish();
        } else {
            closeAllActivities();
        }
    }

    /**
     * Validation, saving and the service request run only on the editable form. Both modes then
     * save the notification preference, and the read-only form also subscribes to or unsubscribes
     * from push right away.
     */
    public void setConnection(View view) {
        if (!mReadOnly) {
            String serverIP = mServerIpEditText.getText().toString();
            String port = mServerPortEditText.getText().toString();
            String serviceName = serviceNameEditText.getText().toString();
            boolean isSecure = mSecureCheckBox.isChecked();

            // Clears earlier IP and port errors so that only problems from this attempt are shown.
            mServerIpEditText.setError(null);
            mServerPortEditText.setError(null);

            boolean isCorrectData = true;

            // Get color theme for error.
            StyleTheme defaultTheme = mThemeManager.getDefaultTheme("default");
            // Error text is coloured with the default style's secondary font colour when the theme
            // defines one. Otherwise the app's error colour resource is used.
            ColorTheme colorTheme = null;
            if (defaultTheme != null && defaultTheme.getSecondaryFontCode() != null) {
                colorTheme = mThemeManager.findColorThemeWithCode(defaultTheme.getSecondaryFontCode());
            }

            if (serverIP == null || (serverIP = serverIP.trim()).equals("")) {
                isCorrectData = false;
                if (colorTheme != null) {
                    mServerIpEditText.setError(Html.fromHtml("<font color='" + colorTheme.getColor() + "'>"
                            + getString(R.string.please_enter_server_ip) + "</font>"));
                } else {

                    mServerIpEditText.setError(Html.fromHtml("<font color='"
                            + getResources().getColor(R.color.myservices2_error_color) + "'>"
                            + getString(R.string.please_enter_server_ip) + "</font>"));
                }
            } else {
                if (serverIP.indexOf(".") == -1) {
                    isCorrectData = false;
                    if (colorTheme != null) {
                        mServerIpEditText.setError(Html.fromHtml("<font color='" + colorTheme.getColor() + "'>"
                                + getString(R.string.please_enter_valid_server_ip) + "</font>"));
                    } else {

                        mServerIpEditText.setError(Html.fromHtml("<font color='"
                                + getResources().getColor(R.color.myservices2_error_color) + "'>"
                                + getString(R.string.please_enter_valid_server_ip) + "</font>"));
                    }
                }
            }

            // The port is trimmed the same way. Only emptiness is checked, not whether it is a
            // number.
            if (port == null || (port = port.trim()).equals("")) {
                isCorrectData = false;
                if (colorTheme != null) {
                    mServerPortEditText.setError(Html.fromHtml("<font color='" + colorTheme.getColor() + "'>"
                            + getString(R.string.please_enter_server_port) + "</font>"));
                } else {

                    mServerPortEditText.setError(Html.fromHtml("<font color='"
                            + getResources().getColor(R.color.myservices2_error_color) + "'>"
                            + getString(R.string.please_enter_server_port) + "</font>"));
                }
            }

            if (serviceName == null || serviceName.trim().equals("")) {
                isCorrectData = false;
                if (colorTheme != null) {
                    serviceNameEditText.setError(Html.fromHtml("<font color='" + colorTheme.getColor() + "'>"
                            + getString(R.string.please_enter_service_name) + "</font>"));
                } else {

                    serviceNameEditText.setError(Html.fromHtml("<font color='"
                            + getResources().getColor(R.color.myservices2_error_color) + "'>"
                            + getString(R.string.please_enter_service_name) + "</font>"));
                }
            }

            // All three checks run before this return, so every empty or invalid field shows its
            // error at the same time.
            if (!isCorrectData) {
                return;
            }

            // Only the port matching the secure flag is set. A secure connection stores the typed
            // port as the secure port, and an insecure one stores it as the normal port.
            ConnectionService connectionService = new ConnectionService();
            if (isSecure) {
                connectionService.setServerSecurePort(port);
            } else {
                connectionService.setServerPort(port);
            }
            connectionService.setSecure(isSecure);

            serverIP = serverIP.replace("http://", "");
            serverIP = serverIP.replace("https://", "");

            connectionService.setServerIP(serverIP);
            connectionService.setServiceAlias(serviceName);
            // A custom entry saves the typed name as the service name. A preset saves the spinner
            // label, while the alias from the hidden field is stored separately.
            if (connectionSettings.isCustom() && mServiceNameSpinner.getSelectedItemPosition() == customServiceIndex) {
                connectionService.setServiceName(serviceName);
            } else {
                connectionService.setServiceName((String) mServiceNameSpinner.getSelectedItem());
            }
            // The settings are saved before the controller request. requestCompleted then handles
            // the GET_SERVICE_OBJECT result.
            mConfigurationManager.setConnectionService(this, connectionService);
            mController.getApplicationServiceObject(serviceName, this);
        }

        // Runs in both modes, so the preference is saved even when validation passes but the
        // service request later fails.
        mConfigurationManager.setUserEnableNotification(mPushNotificationsCheckBox.isChecked());

        if (mReadOnly) {
            if (mPushNotificationsCheckBox.isChecked()) {
                MyServices2Controller.getInstance().subscribeForPush(this);
            } else {
                MyServices2Controller.getInstance().unSubscribeForPush(this);
            }
        }

    }

    /**
     * The service object request and both push requests show this screen's loading indicator.
     * Every other request is handled by the base class.
     */
    @Override
    public void requestWillStart(EMERequestMethodID methodID) {
        if (methodID == MyServices2MethodIds.GET_SERVICE_OBJECT
                || methodID == MyServices2MethodIds.REGISTER_FOR_PUSH
                || methodID == MyServices2MethodIds.UNREGISTER_FOR_PUSH) {
            super.showLoading();
        } else {
            super.requestWillStart(methodID);
        }
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodID, Object id, EMEServerErrorInfo errorInfo) {

        // Loading is dismissed for the same three requests. In read-only mode nothing further
        // happens for them, so a push subscription result does not close the screen.
        if (methodID == MyServices2MethodIds.GET_SERVICE_OBJECT
                || methodID == MyServices2MethodIds.REGISTER_FOR_PUSH
                || methodID == MyServices2MethodIds.UNREGISTER_FOR_PUSH) {
            super.dismissLoading();
            if (!mReadOnly) {
                if (errorInfo != null) {
                    if (errorInfo.getErrorCode() == "eme-proxy-connection-error-code") {
                        errorInfo.setUserMessage(getString(R.string.connect_to_internet_check_server_address));
                    }
                    // The error is kept for the dialog shown with id 0.
                    mErrorInfo = errorInfo;
                    showDialog(0);

                    // Stored values that were null when the screen opened are reset to null, so a
                    // failed attempt does not leave the new IP or ports saved. Values that existed
                    // before keep what setConnection wrote.
                    if (mClearIPIfError) {
                        mConfigurationManager.setServerIP(null, this);
                    }
                    if (mClearSecurePortIfError) {
                        mConfigurationManager.setSecurePort(null, this);
                    }
                    if (mClearPortIfError) {
                        mConfigurationManager.setNormalPort(null, this);
                    }
                } else {// Service added successfully.

                    // When the check returns true, the application managers start and the screen
                    // finishes at once. Otherwise the screen stays open, and
                    // onRequestPermissionsResult does the same two steps when a grant arrives.
                    boolean isGranted = ContactsUtils.checkCameraPermission(this);
                    if (isGranted) {
                        ((MyServices2ApplicationClass) this.getApplication()).initManagersAndLoadContent();
                        this.finish();
                    }
                }
            }

        } else {
            super.requestCompleted(methodID, id, errorInfo);
        }
    }

    @Override
    protected boolean checkControllerInitialized() {
        return true;
    }

    /**
     * Reacts only to its own request code and only to the first result. An empty result array, as
     * delivered for a cancelled request, leaves the screen open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String permissions[], @NonNull int[] grantResults) {

        if (requestCode == ContactsUtils.MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((MyServices2ApplicationClass) this.getApplication()).initManagersAndLoadContent();
                this.finish();
            }
        }

    }

    @Override
    public void homeScreenTitle(View view) {

    }

    @Override
    protected void setHeaderNames() {
        setHeaderNames(getString(R.string.app_name), getString(R.string.connection_settings));
    }

    @Override
    protected boolean shouldAddSideMenu() {
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a Context that is not an Activity.
     */
    public static Intent getConnectionActivityIntent(boolean readOnly, Context context) {
        Intent intent = new Intent(context, ConnectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IS_READ_ONLY, readOnly);
        return intent;
    }

    /**
     * Back behaves normally on the read-only form. On the editable form it calls
     * closeAllActivities instead of returning to a previous screen.
     */
    @Override
    public void onBackPressed() {
        if (mReadOnly) {
            super.onBackPressed();
        } else {
            closeAllActivities();
        }
    }

    /**
     * Each of these handlers opens a URL from a string resource in the browser. Their views are
     * hidden in onCreate.
     */
    public void openWebsite(View v) {
        MyServices2Utils.openURLBrowser(this, getString(R.string.open_website_url));
    }

    public void showVideo(View v) {
        MyServices2Utils.openURLBrowser(this, getString(R.string.show_video_url));
    }

    public void contactUs(View v) {
        MyServices2Utils.openURLBrowser(this, getString(R.string.contact_us_url));
    }

    public void requestDemo(View v) {
        MyServices2Utils.openURLBrowser(this, getString(R.string.request_demo_url));

    }
}
