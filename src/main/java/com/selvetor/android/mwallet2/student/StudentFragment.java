/*
 * Collects a student ID, and optionally a mobile number, then inquires the student's bill and
 * opens the payment confirmation. The visible button R.id.b runs validation and then inquireBill.
 * Its runnable loads billers, finds the sub-biller by the host module's service type and inquires
 * bills off the UI thread; the LoadingScreen handler then computes fees and calls
 * PaymentActivity.startConfirmStudentFragment. Contact picks return through update, which writes
 * to the mobile or ID field as isMobileEditText says, and QR scans return through
 * onActivityResult. The fragment must be hosted by PaymentActivity, since several paths cast
 * getActivity() to it.
 */
package com.selvetor.android.mwallet2.student;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerManager;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.customviews.MwalletCustomButton;
import com.selvetor.android.mwallet2.customviews.MwalletCustomEditText;
import com.selvetor.android.mwallet2.customviews.MwalletCustomTextInputLayout;
import com.selvetor.android.mwallet2.loading.LoadingScreen;
import com.selvetor.android.mwallet2.loading.LoadingScreenHandler;
import com.selvetor.android.mwallet2.managers.ContactManager;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class StudentFragment extends BaseFragment implements Observer,
		Serializable {

	/**
	 * Request code that onActivityResult treats as a QR scan result.
	 */
	private static final int QR_REQ_CODE = 999;
	LinearLayout enterBillingNumberLayout, mobileNumberLinearLayout;
    private LinearLayout fragmentLinear;
	/**
	 * Inflated once and kept, so returning to this fragment reuses the same view and the values
	 * typed into it.
	 */
	View fragmentView;
	private String mobileNumber ,finalBillingAccount;

	LayoutInflater inflater;

	private boolean qrEnabled = true;
	private boolean doesFinantialTransactionHaveFees = true;

	private boolean isFromFawry;
	private ImageView idAddContants;
	private MwalletCustomEditText enterBilllingAccountEditView, confirmBilllingAccountEditView;
	private ImageView  mobileAddContants;


	/**
	 * Chooses the target field for the next contact or scan value: true for the mobile field,
	 * false for the ID field. The mobile picker button sets it and update clears it after a value
	 * arrives; the ID picker leaves it unchanged.
	 */
	private boolean isMobileEditText = false;

	/**
	 * Written by inquireBill's runnable off the UI thread and read in its completion handler.
	 */
	private Biller biller;
	private List<Bill> bills;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its listeners are built only on the first call.
		if (fragmentView == null) {

			this.inflater = inflater;

			fragmentView = inflater.inflate(
                    R.layout.student_fragment, container, false);

			fragmentLinear = (LinearLayout) fragmentView.findViewById(R.id.student_fragment_Linear);
			fragmentLinear.setVisibility(View.VISIBLE);

			TextView billerNametTextView = (TextView) fragmentView
					.findViewById(R.id.student_name_text_view);
			billerNametTextView.setText(R.string.STR_ID);

			enterBillingNumberLayout = (LinearLayout) fragmentView.findViewById(R.id.student_id_linear_layout);
            mobileNumberLinearLayout = (LinearLayout) fragmentView.findViewById(R.id.mobile_number_linear_layout);
			idAddContants = (ImageView) fragmentView.findViewById(R.id.id_get_contact_button);
			mobileAddContants = (ImageView) fragmentView.findViewById(R.id.mobile_get_contact_button);

			mobileAddContants.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// the picked contact goes to the mobile number field
					isMobileEditText = true;
                    ((PaymentActivity) getActivity()).requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, new Runnable() {
                        @Override
                        public void run() {
                            ContactManager.showContactsPicker(getActivity(), false);
                        }
                    }, null, false, false, null);
				}
			});
			idAddContants.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    ((PaymentActivity) getActivity()).requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, new Runnable() {
                        @Override
                        public void run() {
                            ContactManager.showContactsPicker(getActivity(), false);
                        }
                    }, null, false, false, null);
				}
			});

			// This button stays hidden; R.id.b is the visible control and runs the same handler.
			MwalletCustomButton okButton = (MwalletCustomButton) fragmentView
					.findViewById(R.id.student_fragment_ok_button);
			okButton.setClickable(true);
			okButton.setEnabled(true);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleOKButton(v);

				}
			});
			okButton.setVisibility(View.GONE);
			fragmentView.findViewById(R.id.b).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handleOKButton(view);
				}
			});

		} else
			container.removeAllViews();

		// The edit texts are set up again on every call, including for a cached view.
		String label = getString(R.string.STR_ENTER_YOUR_ID), hint = getString(R.string.STR_ENTER_YOUR_MOBILE_NUMBER);
		MwalletCustomTextInputLayout enterBillingAccountTextView = (MwalletCustomTextInputLayout) enterBillingNumberLayout
						.findViewById(R.id.enter_student_id_edit_view);
		enterBilllingAccountEditView = UIController
				.setUpCustomEditTextAndReturnEditText(
						enterBillingAccountTextView, label,
						InputType.TYPE_CLASS_NUMBER);

		MwalletCustomTextInputLayout confirmBilllingAccountView = (MwalletCustomTextInputLayout) enterBillingNumberLayout
				.findViewById(R.id.mobile_number_account_edit_view);

		confirmBilllingAccountEditView = UIController
				.setUpCustomEditTextAndReturnEditText(
						confirmBilllingAccountView, hint,
						InputType.TYPE_CLASS_NUMBER);

        // When mobile-with-ID is enabled, the mobile field inside the ID layout is shown and the
        // separate mobile row is hidden, which also makes ValidateBillingAccount skip the mobile
        // check.
        if (CairoUniApplicationClass.isEnableMobileWithID()){
            mobileNumberLinearLayout
                    .setVisibility(View.GONE);
            enterBillingNumberLayout
                    .findViewById(R.id.mobile_number_account_edit_view).setVisibility(View.VISIBLE);

        }

		return fragmentView;

	}

	public void handleOKButton(View view) {
		// The bill is inquired only when every field check passes.
		if (ValidateBillingAccount(view))
			inquireBill();
	}

	/**
	 * Inquires the student's bill with the ID as the billing account at the sub-biller (bill type
	 * code) that the housing or expenses module names, then opens the payment confirmation with
	 * the bill, the sub-biller and its fees.
	 */
	private void inquireBill() {
		// The account and service type are read on the UI thread before the runnable starts,
		// because the runnable works off that thread.
		final String billingAccount = enterBilllingAccountEditView.getText().toString().trim();
		final String btc = ((PaymentActivity) getActivity()).getServiceModule().getServiceType();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Billers are loaded before the lookup so getBillerByBTC can find the sub-biller
				// named by the service type. The inquiry uses POST with that sub-biller's bill
				// type code and the trimmed ID as the billing account.
				BillerManager.getInstance().loadBillers();
				biller = BillerManager.getInstance().getBillerByBTC(btc);
				bills = Controller.getInstance().getRepProxy().inquireBills(biller.getBillTypeCode(), "POST", billingAccount, null, null, null);
			}
		};
		LoadingScreenHandler handler = new LoadingScreenHandler() {
			@Override
			public void handleOperationCompleted(int taskResultCode, Bundle data, Throwable exception) {
				// Code 2 is reported as an error and 0 does nothing; any other code takes only the
				// first inquired bill.
				if (taskResultCode == 2) {
					UIController.handleActivtyResponseError(exception, getActivity(), false);
				} else if (taskResultCode != 0) {
					Bill bill = bills.get(0);
					int decimal = Integer.parseInt(MyFawryUtils.parseCurrencyString(bill.getCurrency())[1]);
					// Fees are computed on the bill's due amount with the currency's decimal
					// places and passed on as text.
					String fees = BillerManager.getInstance().getFeesAmount(MyFawryUtils.parseStringToDouble(bill.getDueAmount()), decimal, btc, bill);
					((PaymentActivity) getActivity()).startConfirmStudentFragment(bill, biller, fees, true);
				}
			}
		};
		// The dialog is indeterminate and not cancelable, and LoadingScreen receives it to show
		// while the runnable works.
		ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
				getString(R.string.alert_loading_contents), true, false, null);
		new LoadingScreen(getActivity(), r, handler, "", getString(R.string.alert_loading_contents), false,
				true, progressDialog);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void update(Observable observable, Object data) {
		// Only non-null values are handled, and they must be strings; isMobileEditText is reset
		// only after one arrives.
		if (data != null) {
			String value = (String) data;
			setMobileNumberFromContact(value);
			isMobileEditText = false;
		}
	}

	public void setMobileNumberFromContact(String mobileNumber) {
		// Formats the number, then strips one leading "002" prefix, so "0020123" becomes "0123".
		mobileNumber = ContactManager.formatPhoneNumber(mobileNumber);
		if(mobileNumber.startsWith("002"))
			mobileNumber = mobileNumber.replaceFirst("002","");
		if(isMobileEditText)
			confirmBilllingAccountEditView.setText(mobileNumber);
		else
			enterBilllingAccountEditView.setText(mobileNumber);
	}

	/**
	 * Both checks run before returning, so each empty field shows its error at the same time. The
	 * mobile field is required only while its separate row is visible.
	 */
	private boolean ValidateBillingAccount(View view) {
		boolean validBillAcc = true;

		String billingAccount = enterBilllingAccountEditView.getText()
				.toString();
		String reEnterBillingAccount = confirmBilllingAccountEditView.getText()
				.toString();

		if ((billingAccount == null) || billingAccount.trim().equals("")) {
			UIController.getInstance().setTextInputLayoutErrorMessage(
					(MwalletCustomTextInputLayout) enterBilllingAccountEditView
							.getParent(), enterBilllingAccountEditView,
					R.string.STR_PLEASE_ENTER_VALID_VALUE, getActivity());
			// Only an empty ID makes the tapped view clickable again.
			view.setClickable(true);
			validBillAcc = false;
		}

		if (((reEnterBillingAccount == null) || reEnterBillingAccount.trim()
				.equals("")) && mobileNumberLinearLayout.getVisibility() == View.VISIBLE) {
			UIController.getInstance().setTextInputLayoutErrorMessage(
					(MwalletCustomTextInputLayout) confirmBilllingAccountEditView
							.getParent(), confirmBilllingAccountEditView,
					R.string.STR_PLEASE_ENTER_VALID_VALUE, getActivity());
			validBillAcc = false;
		}

		return validBillAcc;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result with QR_REQ_CODE fills the field with the scanned text, or reports a
		// QR error when it holds none. Request 1004 reports the error only when it does not succeed.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == QR_REQ_CODE) {
				// Passes the library's own request code because parseActivityResult returns null
				// for any other code, so a QR_REQ_CODE result is read as a zxing scan.
				IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, data);
				if (scanResult.getContents() != null && !scanResult.getContents().equals("")) {
					// Scanned text goes through the same formatting as a picked contact and into
					// the field that isMobileEditText selects.
					setMobileNumberFromContact(scanResult.getContents());
				} else {
					((PaymentActivity) getActivity())
							.handleQRError(R.string.DETECT_QR_ERROR_STR);
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if(requestCode == 1004){
			((PaymentActivity) getActivity())
					.handleQRError(R.string.DETECT_QR_ERROR_STR);
		}
	}

}
