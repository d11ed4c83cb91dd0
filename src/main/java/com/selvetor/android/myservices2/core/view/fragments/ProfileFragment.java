/*
 * Edits the user's profile on a copy of the server profile and hands the result to ProfileActivity
 * for saving. The owning activity pushes data in through the setters, and the null-view checks let
 * that data arrive before or after the view is built. onCreateView and notifyDataUpdated call
 * initializeData to fill the widgets from whatever has arrived. Picking a country clears the
 * edited governorate when the country changed and asks the activity to load that country's
 * governorates, which come back through setGovernorates. getUpdatedProfile copies the widget
 * values into the edited copy; save validates and sends it, and showConfirmationDialog compares it
 * with the server profile before asking.
 */
package com.selvetor.android.myservices2.core.view.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Countries;
import com.selvetor.android.myservices2.core.model.Country;
import com.selvetor.android.myservices2.core.model.Governorate;
import com.selvetor.android.myservices2.core.model.Governorates;
import com.selvetor.android.myservices2.core.model.Language;
import com.selvetor.android.myservices2.core.model.Languages;
import com.selvetor.android.myservices2.core.model.Profile;
import com.selvetor.android.myservices2.core.view.ProfileActivity;
import com.selvetor.android.utils.model.DateLocalized;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The user's profile: picture (picked from the gallery), name, e-mail, gender, birth date, country
 * and governorate, and the two languages; save sends it (with the picture) and change password
 * opens its dialog.
 */
public class ProfileFragment extends MyServices2BaseFragment {

	/**
	 * A fixed pattern in the English locale makes the birth date text the same on any device
	 * locale, for example 1990-03-07 for 7 March 1990.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

	/**
	 * Read only in onCreateView, so it must be set before the view is created to appear on screen.
	 */
	private String mMSISDN;
	private Countries mCountries;
	private Languages mLanguages;
	/**
	 * Governorates of the selected country, replaced on each setGovernorates call;
	 * getUpdatedProfile maps the governorate spinner position back into this list.
	 */
	private Governorates mGovernorates;
	/** The profile as the server has it. */
	private Profile mMyProfile;
	/** The profile as edited here. */
	private Profile mUpdatedProfile;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private Dialog mDialog;

	private View mView;
	private ImageView mProfileImage;
	private EditText mNameText;
	private EditText mEmailText;
	private TextView mDateText;
	private RadioGroup mGenderGroup;
	private Spinner mCountrySpinner;
	private Spinner mGovernorateSpinner;
	private Spinner mPrimaryLanguageSpinner;
	private Spinner mSecondaryLanguageSpinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.profile_fragment, container, false);
		mProfileImage = (ImageView) mView.findViewById(R.id.profile_image);
		mNameText = (EditText) mView.findViewById(R.id.profile_name);
		mEmailText = (EditText) mView.findViewById(R.id.profile_email);
		mDateText = (TextView) mView.findViewById(R.id.profile_birth_date);
		mGenderGroup = (RadioGroup) mView.findViewById(R.id.profile_gender);
		mCountrySpinner = (Spinner) mView.findViewById(R.id.profile_country);
		mGovernorateSpinner = (Spinner) mView.findViewById(R.id.profile_governorate);
		mPrimaryLanguageSpinner = (Spinner) mView.findViewById(R.id.profile_primary_language);
		mSecondaryLanguageSpinner = (Spinner) mView.findViewById(R.id.profile_secondary_language);
		((TextView) mView.findViewById(R.id.profile_msisdn)).setText(mMSISDN);

		mProfileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyServices2Utils.openImageGallery(mAttachedActivity);
			}
		});
		mDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		// Every cast of mAttachedActivity to ProfileActivity assumes the fragment is hosted by
		// that activity; any other host throws ClassCastException on click.
		mView.findViewById(R.id.profile_change_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ProfileActivity) mAttachedActivity).changePassword();
			}
		});
		mView.findViewById(R.id.profile_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// Setting the country adapter and selection in initializeData may also trigger this
		// listener, so the first country shown also loads its governorates. The equality check
		// keeps the profile's own governorate when the selected country is the one already in the
		// profile.
		mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the country list directly because initializeData builds the
				// adapter names in the same order as getCountryList.
				Country country = mCountries.getCountryList().get(position);
				if (mUpdatedProfile != null && (mUpdatedProfile.getCountry() == null
						|| !country.getId().equals(mUpdatedProfile.getCountry().getId()))) {
					mUpdatedProfile.setCountry(country);
					// The old governorate belonged to the previous country, so it is dropped until
					// the user picks one from the newly loaded list.
					mUpdatedProfile.setGovernorate(null);
				}
				((ProfileActivity) mAttachedActivity).loadGovernorate(country.getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Fills in any lists or profile that were set before the view existed.
		initializeData();
		return mView;
	}

	public void setMSISDN(String msisdn) {
		mMSISDN = msisdn;
	}

	public void setCountries(Countries countries) {
		mCountries = countries;
	}

	public void setLanguages(Languages languages) {
		mLanguages = languages;
	}

	/**
	 * Edits go to a new Profile built from the loaded one, so mMyProfile stays as the server sent
	 * it and showConfirmationDialog can compare the two.
	 */
	public void setMyProfile(Profile profile) {
		mMyProfile = profile;
		mUpdatedProfile = new Profile(profile);
	}

	public void setGovernorates(Governorates governorates) {
		mGovernorates = governorates;
		// Without a view, only the list is stored and the spinner is left unfilled.
		if (mView == null)
			return;
		List<String> names = new ArrayList<String>();
		int selected = 0;
		if (governorates != null) {
			for (Governorate governorate : governorates.getGovernorateList()) {
				if (mUpdatedProfile != null && mUpdatedProfile.getGovernorate() != null
						&& governorate.getId().equals(mUpdatedProfile.getGovernorate().getId()))
					selected = names.size();
				names.add(governorate.getName());
			}
		}
		mGovernorateSpinner.setAdapter(new ArrayAdapter<String>(mAttachedActivity,
				android.R.layout.simple_spinner_dropdown_item, names));
		mGovernorateSpinner.setSelection(selected);
	}

	@Override
	public void notifyDataUpdated() {
		initializeData();
	}

	/** Fills the fields from the loaded lists and profile. */
	public void initializeData() {
		if (mView == null)
			return;
		if (mCountries != null) {
			List<String> names = new ArrayList<String>();
			int selected = 0;
			for (Country country : mCountries.getCountryList()) {
				if (mUpdatedProfile != null && mUpdatedProfile.getCountry() != null
						&& country.getId().equals(mUpdatedProfile.getCountry().getId()))
					selected = names.size();
				names.add(country.getName());
			}
			mCountrySpinner.setAdapter(new ArrayAdapter<String>(mAttachedActivity,
					android.R.layout.simple_spinner_dropdown_item, names));
			mCountrySpinner.setSelection(selected);
		}
		if (mLanguages != null) {
			List<String> names = new ArrayList<String>();
			for (Language language : mLanguages.getLanguageList())
				names.add(language.getName());
			mPrimaryLanguageSpinner.setAdapter(new ArrayAdapter<String>(mAttachedActivity,
					android.R.layout.simple_spinner_dropdown_item, names));
			mSecondaryLanguageSpinner.setAdapter(new ArrayAdapter<String>(mAttachedActivity,
					android.R.layout.simple_spinner_dropdown_item, names));
			if (mUpdatedProfile != null) {
				// An unknown language code selects the first language, as getLanguageIndex returns
				// 0.
				mPrimaryLanguageSpinner.setSelection(getLanguageIndex(mUpdatedProfile.getPrimaryLangCode()));
				mSecondaryLanguageSpinner.setSelection(getLanguageIndex(mUpdatedProfile.getSecondaryLangCode()));
			}
		}
		if (mUpdatedProfile != null) {
			mNameText.setText(mUpdatedProfile.getDisplayName());
			mEmailText.setText(mUpdatedProfile.getEmail());
			// Any gender other than FEMALE, including null, checks the male button.
			mGenderGroup.check(mUpdatedProfile.getGender() == Profile.Gender.FEMALE ? R.id.profile_female
					: R.id.profile_male);
			if (mUpdatedProfile.getDateOfBirth() != null)
				mDateText.setText(mUpdatedProfile.getDateOfBirth().getDateLocalized());
			if (mUpdatedProfile.getImage() != null)
				MyServices2Utils.setIconImage(mProfileImage, mUpdatedProfile.getImage(), mAttachedActivity, false);
		}
	}

	/**
	 * Linear search by code that assumes mLanguages is set. A code found nowhere, including a null
	 * code, gives 0, so the spinner always gets a valid selection when the list is non-empty.
	 */
	private int getLanguageIndex(String code) {
		for (int i = 0; i < mLanguages.getLanguageList().size(); i++) {
			if (mLanguages.getLanguageList().get(i).getCode().equals(code))
				return i;
		}
		return 0;
	}

	private void showDatePicker() {
		// The picker opens on today's date unless the edited profile already has a birth date.
		final Calendar calendar = Calendar.getInstance();
		if (mUpdatedProfile != null && mUpdatedProfile.getDateOfBirth() != null
				&& mUpdatedProfile.getDateOfBirth().getValue() != null)
			calendar.setTime(mUpdatedProfile.getDateOfBirth().getValue());
		new DatePickerDialog(mAttachedActivity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months are zero-based like Calendar's, so they pass straight through.
				// Picking 7 March 1990 gives month 2 and the text 1990-03-07.
				calendar.set(year, month, dayOfMonth);
				String text = DATE_FORMAT.format(calendar.getTime());
				if (mUpdatedProfile != null)
					mUpdatedProfile.setDateOfBirth(new DateLocalized(text, calendar.getTime()));
				mDateText.setText(text);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public ImageView getProfileImage() {
		return mProfileImage;
	}

	/**
	 * Returns null when the image holds no BitmapDrawable, for example before any picture is set;
	 * save passes that null on to the activity.
	 */
	public Bitmap getProfileImageAsBitmap() {
		Drawable drawable = mProfileImage.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** The profile with the values now in the fields. */
	public Profile getUpdatedProfile() {
		// Creates an empty profile when none was loaded, so callers never receive null.
		if (mUpdatedProfile == null)
			mUpdatedProfile = new Profile();
		if (mView == null)
			return mUpdatedProfile;
		// This method writes into mUpdatedProfile as a side effect; each call overwrites the copy
		// with the current widget values.
		mUpdatedProfile.setDisplayName(mNameText.getText().toString().trim());
		mUpdatedProfile.setEmail(mEmailText.getText().toString().trim());
		mUpdatedProfile.setGender(mGenderGroup.getCheckedRadioButtonId() == R.id.profile_female ? Profile.Gender.FEMALE
				: Profile.Gender.MALE);
		if (mLanguages != null && mLanguages.getLanguageList().size() > 0) {
			// Spinner positions map back into the language list because both spinners' adapters
			// were built from it in order. The size check skips this when the list is empty.
			mUpdatedProfile.setPrimaryLangCode(mLanguages.getLanguageList()
					.get(mPrimaryLanguageSpinner.getSelectedItemPosition()).getCode());
			mUpdatedProfile.setSecondaryLangCode(mLanguages.getLanguageList()
					.get(mSecondaryLanguageSpinner.getSelectedItemPosition()).getCode());
		}
		// getSelectedItemPosition returns -1 when nothing is selected, so the guard keeps the
		// previous governorate in that case, including the null set after a country change.
		if (mGovernorates != null && mGovernorates.getGovernorateList().size() > 0
				&& mGovernorateSpinner.getSelectedItemPosition() >= 0) {
			mUpdatedProfile.setGovernorate(mGovernorates.getGovernorateList().get(
					mGovernorateSpinner.getSelectedItemPosition()));
		}
		return mUpdatedProfile;
	}

	/**
	 * The message of the first invalid field: the name is required, the e-mail must look like one
	 * when given. Null when the profile can be saved.
	 */
	public String validate(Profile profile) {
		// Checks run in order and return the first message, so a missing name is reported before a
		// bad e-mail.
		if (MyServices2Utils.isEmpty(profile.getDisplayName()))
			return getString(R.string.please_enter_display_name);
		// An empty e-mail passes; only a non-empty one must match the e-mail address pattern.
		if (!MyServices2Utils.isEmpty(profile.getEmail())
				&& !Patterns.EMAIL_ADDRESS.matcher(profile.getEmail()).matches())
			return getString(R.string.please_enter_valid_email);
		return null;
	}

	/**
	 * Collects the fields and validates them. On error it shows the message and sends nothing;
	 * otherwise it hands the profile and the current picture to the activity.
	 */
	private void save() {
		Profile profile = getUpdatedProfile();
		String error = validate(profile);
		if (error != null) {
			MyServices2Utils.showErrorMessage(mAttachedActivity, error);
			return;
		}
		((ProfileActivity) mAttachedActivity).save(profile, getProfileImageAsBitmap());
	}

	/**
	 * Asks whether to save the edits; returns false (and shows nothing) when nothing changed.
	 */
	public boolean showConfirmationDialog(View.OnClickListener okListener, View.OnClickListener cancelListener) {
		Profile updated = getUpdatedProfile();
		// Also returns false when no server profile was loaded. Whether anything counts as changed
		// depends on Profile.equals.
		if (mMyProfile == null || mMyProfile.equals(updated))
			return false;
		final View.OnClickListener ok = okListener;
		final View.OnClickListener cancel = cancelListener;
		mDialog = MyServices2Utils.getAlertDialog(mAttachedActivity, getString(R.string.profile),
				getString(R.string.save_profile_changes), getString(R.string.ok_btn), getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the caller's listener runs, so that
						// listener can safely finish the screen or open another dialog.
						mDialog.dismiss();
						ok.onClick(v);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						cancel.onClick(v);
					}
				});
		mDialog.show();
		return true;
	}
}
