/*
 * Builds a medical network search screen with two parts: a header (optional title, description,
 * hotline dial icon and network icon) and a filter (a free-text name field plus list-dialog
 * pickers for specialty, service type, governorate, city and service group). The header values and
 * the service group list are read while the view is built, so their setters must run before
 * onCreateView; the other lists are read each time their dialog opens. Each picker lists a leading
 * "All" entry followed by the list names, so a chosen position p maps to list index p - 1, kept in
 * an id field where -1 means no choice. The filter button and the search icon both hand control to
 * the attached MedicalNetworkFilterActivity, and the public get*Code methods turn the shown texts
 * and ids into codes, with "*" meaning no filter.
 */
package com.selvetor.android.myservices2.medicalnetwork.view;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.BackgroundTheme;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalNetwork;
import com.selvetor.android.myservices2.medicalnetwork.model.RegionInfo;
import com.selvetor.android.myservices2.medicalnetwork.model.ServiceGroupInfo;
import com.selvetor.android.myservices2.medicalnetwork.model.ServiceTypeInfo;
import com.selvetor.android.myservices2.medicalnetwork.model.SpecialtyInfo;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.model.LocalizedString;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Vector;

public class MedicalNetworkFilterFragment extends MyServices2BaseFragment {

	// Header Part
	private LocalizedString title;
	/**
	 * When title or description is null at view creation, its text view is hidden; setting either
	 * afterwards does not touch an already built view, because initialize reads them only once.
	 */
	private LocalizedString description;
	private TextView headerTextView;
	private TextView descreptionTextView;
	/**
	 * A null hotline hides the call icon; otherwise tapping the icon dials this number through
	 * MyServices2Utils.dial.
	 */
	private String hotline;
	private ImageView callImageView;
	/**
	 * A null value, or one whose URL is null, hides icon_iv in initialize.
	 */
	private ImageDetails iconImageDetails;
	private ImageView iconImageView;
	/**
	 * Assigned in onCreateView after initialize; completeRefreshingOnPullToRefreshView
	 * dereferences it, so that callback is only valid once the view exists.
	 */
	private PtrClassicFrameLayout mPtrFrame;

	// Search Part
	private TextView searchFilterTextView;
	private ImageView searchImageView;
	private ImageView separatorImageView;
	private EditText mNameET;
	private RelativeLayout specialitiesRelativeLayout;
	private TextView mSpectialtyTextView;
	private ImageView specialityArrowImageView;
	/**
	 * Created on the first showSpecialitiesDialog call and reused afterwards, while the other
	 * picker dialogs are rebuilt on every opening.
	 */
	private Dialog specialitiesDialog;
	private RelativeLayout serviceTypeRelativeLayout;
	private TextView mServiceTypeTextView;
	private ImageView serviceTypeArrowImageView;
	private Dialog serviceTypesDialog;
	private RelativeLayout governateRelativeLayout;
	private TextView mGovernorateTextView;
	private ImageView governateArrowImageView;
	private Dialog govDialog;
	private RelativeLayout cityRelativeLayout;
	private TextView mCityTextView;
	private ImageView cityArrowImageView;
	private Dialog cityDialog;
	private Dialog serviceGroupsDialog;
	private RelativeLayout serviceGroupRelativeLayout;
	private TextView serviceGroupTextView;
	private ImageView serviceGroupImageView;
	private Button mFilterButton;
	// end search Part

	// services
	private MyServices2Manager mMyServices2Manager;
	private ThemeManager mThemeManager;
	private StyleTheme mListStyle;

	// Data
	private Vector<SpecialtyInfo> mSpecialties;
	/**
	 * These lists supply the dialog entries after the leading "All" item, in order, so each list
	 * index equals the dialog position minus one.
	 */
	private Vector<ServiceTypeInfo> mServiceTypes;
	private Vector<RegionInfo> mGovernorate;
	private Vector<RegionInfo> mCity;
	private Vector<ServiceGroupInfo> mServiceGroups;
	// Title
	private TextView mSpecialityTV;
	private TextView mServiceTypeTV;
	private TextView mGovernorateTV;
	private TextView mCityTV;
	private ImageView mSpecialityIV;
	private ImageView mServiceTypeIV;
	private ImageView mGovernorateIV;
	private ImageView mCityIV;
	private TextView mServiceGroupTV;
	/**
	 * Holds positions in the getSpectialtyAdapter array, where 0 is "All". They pre-check entries
	 * in showSpecialitiesDialog and drive the text in onChangeSelectedSpecialties. A new empty
	 * list is made on every onCreateView.
	 */
	private ArrayList<Integer> mSelectedSpecialties;
	/**
	 * Read from the intent extra "service_group_init_value" and compared against service group
	 * names, not service type names, in getServiceGroupAdapter.
	 */
	private String mServiceTypeInitialValue;
	// default texts
	private String mSpecialityTitle;
	/**
	 * Start as string resources and are replaced by the network's filter labels in initialize;
	 * they are used as the titles of the matching picker dialogs.
	 */
	private String mServiceTypeTitle;
	private String mGovernrateTitle;
	private String mCityTitle;

	// selected data index
	private int mServiceTypeId = -1;
	/**
	 * Like mServiceTypeId above, these hold the chosen index into their list, or -1 when "All" or
	 * nothing has been chosen; the get*Code methods return "*" for -1.
	 */
	private int mGovernorateId = -1;
	private int mCityId = -1;
	private int mServiceGroupId = -1;
	/**
	 * Adapter position of the service group preset from the intent, where 0 is the "All" entry. It
	 * stays 0 when no group name matches.
	 */
	private int mServiceGroupInitialValueIndex = 0;
	/**
	 * Per-position check flags for the specialties dialog. They are allocated on its first
	 * opening, sized to the list at that moment.
	 */
	boolean[] mCheckedSpecialties;
	/**
	 * Cleared when a service group matches the intent preset; the service group picker then gets
	 * no touch listener, so the preset cannot be changed.
	 */
	private boolean mEnableChangeserviceGroup = true;

	public LocalizedString getTitle() {
		return title;
	}

	public void setTitle(LocalizedString title) {
		this.title = title;
	}

	public LocalizedString getDescription() {
		return description;
	}

	public void setDescription(LocalizedString description) {
		this.description = description;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public void setMedicalIcon(ImageDetails details) {
		iconImageDetails = details;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fresh list on each view creation, so rebuilding the view drops earlier specialty
		// selections.
		mSelectedSpecialties = new ArrayList<Integer>();
		View fragmentView = inflater.inflate(R.layout.medical_network_filter,
				container, false);
		// get data
		mMyServices2Manager = MyServices2Controller
				.getInstance().getMyServices2Manager();
		// Both managers must be set before initialize runs, since it reads the medical network
		// object and theme images through them.
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mListStyle = mThemeManager.getDefaultListStyle();
		// getExtras() is dereferenced directly, so the hosting activity must be started with an
		// intent that carries extras.
		mServiceTypeInitialValue = mAttachedActivity.getIntent().getExtras()
				.getString("service_group_init_value");
		// initialize must precede initializeTheme, which styles and labels the views looked up
		// here.
		initialize(fragmentView);
		initializeTheme();
		mPtrFrame = ((PtrClassicFrameLayout) fragmentView
				.findViewById(R.id.ptr_layout));
		customizePullToRefreshView(mPtrFrame);

		return fragmentView;
	}

	@Override
	public void completeRefreshingOnPullToRefreshView() {
		// Ends the pull-to-refresh animation on the frame found in onCreateView.
		mPtrFrame.refreshComplete();
	}

	/**
	 * Initialize the UI screen components
	 */
	private void initialize(View fragmentView) {

		// Each picker title starts from a string resource. It is replaced by the network's filter
		// label only when the filter, its label and the label value are all non-null; filters 1 to
		// 4 map to specialty, service type, governorate and city in that order.
		mSpecialityTitle = getResources().getString(R.string.select_specialites);
		mServiceTypeTitle = getResources().getString(R.string.select_service_type);
		mGovernrateTitle = getResources().getString(R.string.select_city);
		mCityTitle = getResources().getString(R.string.select_area);
		ImageDetails originalImage = null;
		MedicalNetwork medical = mMyServices2Manager.getMedicalNetworkObject(null);
		if(medical != null && medical.getMedicalNetworkInfo()!= null){
			if(medical.getMedicalNetworkInfo().getFilter1()!= null && medical.getMedicalNetworkInfo().getFilter1().getLabel()!= null && medical.getMedicalNetworkInfo().getFilter1().getLabel().getValue()!= null){
				mSpecialityTitle = medical.getMedicalNetworkInfo().getFilter1().getLabel().getValue();
			}
			if(medical.getMedicalNetworkInfo().getFilter2()!= null && medical.getMedicalNetworkInfo().getFilter2().getLabel()!= null && medical.getMedicalNetworkInfo().getFilter2().getLabel().getValue()!= null){
				mServiceTypeTitle = medical.getMedicalNetworkInfo().getFilter2().getLabel().getValue();
			}
			if(medical.getMedicalNetworkInfo().getFilter3()!= null && medical.getMedicalNetworkInfo().getFilter3().getLabel()!= null && medical.getMedicalNetworkInfo().getFilter3().getLabel().getValue()!= null){
				mGovernrateTitle = medical.getMedicalNetworkInfo().getFilter3().getLabel().getValue();
			}
			if(medical.getMedicalNetworkInfo().getFilter4()!= null && medical.getMedicalNetworkInfo().getFilter4().getLabel()!= null && medical.getMedicalNetworkInfo().getFilter4().getLabel().getValue()!= null){
				mCityTitle = medical.getMedicalNetworkInfo().getFilter4().getLabel().getValue();
			}
		}
		// header

		headerTextView = (TextView) fragmentView.findViewById(R.id.header_tv);
		if (title == null)
			headerTextView.setVisibility(View.GONE);
		else
			headerTextView.setText(title.getValue());
		descreptionTextView = (TextView) fragmentView.findViewById(R.id.description_tv);
		if (description == null)
			descreptionTextView.setVisibility(View.GONE);
		else
			descreptionTextView.setText(description.getValue());

		callImageView = (ImageView) fragmentView.findViewById(R.id.call_icon_iv);
		// Both dimensions read actionbar_icon_height, so the dial icon is resized to a square.
		float WIDTH = getResources().getDimension(
				R.dimen.actionbar_icon_height);
		float HEIGHT = getResources().getDimension(
				R.dimen.actionbar_icon_height);
		// originalImage stays null when the theme has no "dial_small" image, and getResizedImage
		// then works from the dial drawable alone; a null result leaves the layout's own image in
		// place.
		ImageTheme imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("dial_small"));
		if(imageTheme != null){
			originalImage = imageTheme.getImage();
		}
		BitmapDrawable resizedImage = mThemeManager.getResizedImage(
				mThemeManager.getDialBitmapDrawable(), (int) WIDTH,
				(int) HEIGHT, originalImage, true);

		if (resizedImage != null) {
			callImageView.setImageDrawable(resizedImage);
		}
		// The click listener is only attached when a hotline exists, so the icon never dials a
		// null number.
		if (hotline == null)
			callImageView.setVisibility(View.GONE);
		else
			callImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					MyServices2Utils.dial(hotline, getActivity());

				}
			});

		iconImageView = (ImageView) fragmentView.findViewById(R.id.icon_iv);
		if (iconImageDetails == null || iconImageDetails.getUrl() == null)
			iconImageView.setVisibility(View.GONE);
		else {
			MyServices2Utils.setLinkIconImage(iconImageView, iconImageDetails,
					getActivity(), false);
		}
		// search
		searchFilterTextView = (TextView) fragmentView.findViewById(R.id.search_filter_tv);
		searchImageView = (ImageView) fragmentView.findViewById(R.id.search_imageView);
		separatorImageView = (ImageView) fragmentView.findViewById(R.id.separator_iv);
		// The city picker stays hidden until a governorate other than "All" is picked in
		// showGovernorateDialog; the same layout is looked up again further down.
		cityRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.cityLayout);
		cityRelativeLayout.setVisibility(View.GONE);
		mSpecialityTV = (TextView) fragmentView.findViewById(R.id.specialityTV);
		mSpecialityIV = (ImageView) fragmentView.findViewById(R.id.specialities_icon_iv);
		mServiceTypeTV = (TextView) fragmentView.findViewById(R.id.serviceTypeTV);
		mServiceTypeIV = (ImageView) fragmentView.findViewById(R.id.serviceType_icon_iv);
		mGovernorateTV = (TextView) fragmentView.findViewById(R.id.governorateTV);
		mGovernorateIV = (ImageView) fragmentView.findViewById(R.id.governate_icon_iv);
		mCityTV = (TextView) fragmentView.findViewById(R.id.cityTV);
		mCityIV = (ImageView) fragmentView.findViewById(R.id.city_icon_iv);
		mServiceGroupTV = (TextView) fragmentView.findViewById(R.id.serviceGroupTV);
		// INVISIBLE rather than GONE keeps the service group row's space in the layout while
		// hiding it.
		mServiceGroupTV.setVisibility(View.INVISIBLE);
		mNameET = (EditText) fragmentView.findViewById(R.id.nameET);
		mNameET.setHint(R.string.looking_for);
		specialitiesRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.specialityLayout);
		mSpectialtyTextView = (TextView) fragmentView.findViewById(R.id.speciality_textView);
		// Value texts start as "All", which the get*Code methods and getSpecialitiesCodes read as
		// no filter.
		mSpectialtyTextView.setText(R.string.all);
		specialityArrowImageView = (ImageView) fragmentView.findViewById(R.id.speciality_arrow_iv);
		serviceTypeRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.serviceTypeLayout);
		mServiceTypeTextView = (TextView) fragmentView.findViewById(R.id.serviceType_textView);
		mServiceTypeTextView.setText(R.string.all);
		serviceTypeArrowImageView = (ImageView) fragmentView.findViewById(R.id.serviceType_arrow_iv);
		governateRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.governorateLayout);
		mGovernorateTextView = (TextView) fragmentView.findViewById(R.id.governorate_textView);
		mGovernorateTextView.setText(R.string.all);
		governateArrowImageView = (ImageView) fragmentView.findViewById(R.id.governate_arrow_iv);
		cityRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.cityLayout);
		mCityTextView = (TextView) fragmentView.findViewById(R.id.city_TextView);
		mCityTextView.setText(R.string.all);
		cityArrowImageView = (ImageView) fragmentView.findViewById(R.id.city_arrow_iv);
		serviceGroupRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.serviceGroupLayout);
		serviceGroupTextView = (TextView) fragmentView.findViewById(R.id.serviceGroup_textView);
		serviceGroupImageView = (ImageView) fragmentView.findViewById(R.id.service_group_arrow_iv);
		serviceGroupRelativeLayout.setVisibility(View.INVISIBLE);
		mFilterButton = (Button) fragmentView.findViewById(R.id.filterButton);

		// setListeners
		specialitiesRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {

				// The listener returns true for every event, so the row consumes the whole
				// gesture; the dialog opens only on ACTION_UP, once per tap rather than once per
				// touch event.
				mSpectialtyTextView.requestFocus();
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					showSpecialitiesDialog();
				}

				return true;
			}
		});
		serviceTypeRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				mServiceTypeTextView.requestFocus();
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					showServiceTypesDialog();
				}

				return true;
			}
		});
		governateRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {

				// Same pattern as the other rows: all events are consumed and the dialog opens
				// only when the finger lifts.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					showGovernorateDialog();
				}
				return true;
			}
		});

		cityRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The city list depends on the governorate, so the picker only opens once a
				// governorate is shown that is neither empty nor "All". The code is looked up from
				// the displayed governorate name, and mCity is replaced on every opening before
				// showCityDialog reads it.
				if (mGovernorateTextView.getText().length() > 0
						&& !mGovernorateTextView.getText().equals(
								getResources().getString(R.string.all))) {
					MedicalNetwork medicalNetwork = mMyServices2Manager
							.getMedicalNetworkObject(null);
					String slectedGovCode = medicalNetwork
							.getGovernorateCodeByName(mGovernorateTextView
									.getText().toString());
					setCity(medicalNetwork
							.getCityListByGovernorateCode(slectedGovCode));
					showCityDialog();
				}
			}
		});
		// The cast requires the attached activity to be a MedicalNetworkFilterActivity; it then
		// reads the filter values back through the public getters.
		mFilterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				((MedicalNetworkFilterActivity) mAttachedActivity)
						.handleFilterButtonPressed();

			}
		});
		// The search icon triggers the same handler as the filter button.
		searchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				((MedicalNetworkFilterActivity) mAttachedActivity)
						.handleFilterButtonPressed();

			}
		});

		// Must run after the service group views are looked up, and it reads mServiceGroups, so
		// setServiceGroups has to be called before onCreateView.
		setserviceGroupInitialData();
	}

	private void setserviceGroupInitialData() {
		// Building the labels also sets mServiceGroupInitialValueIndex and
		// mEnableChangeserviceGroup when a group name matches the intent preset, so this call must
		// come before the flag is checked below.
		String[] specialties = getServiceGroupAdapter();
		if(mServiceGroupInitialValueIndex < specialties.length){
			onChangeSelectedServiceGroup(specialties[mServiceGroupInitialValueIndex]);
			// Converts the adapter position to a list index. For example, groups [A, B, C] with
			// preset "B" give labels [All, A, B, C], position 2, and id 1, which
			// getServiceGroupCode maps to B. With no match the position stays 0, the text is "All"
			// and the id is -1.
			mServiceGroupId = mServiceGroupInitialValueIndex - 1;
		}
		// The touch listener is attached only when no preset matched, so a preset service group
		// stays fixed.
		if(mEnableChangeserviceGroup){
			serviceGroupRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent motionEvent) {

					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						showServiceGroupDialog();
					}
					return true;
				}
			});
		}
	}

	/**
	 * initialize Themes
	 */
	private void initializeTheme() {
		// The header title gets the screen title style; the description then takes the secondary
		// font of the "screen_title" style.
		mThemeManager.setScreenTitleStyle(headerTextView);
		StyleTheme mHeaderDefaultStyle = mThemeManager.findStyleThemeByCode("screen_title");
		if (mHeaderDefaultStyle != null) {
			mThemeManager.setTextViewFont(descreptionTextView,
					mHeaderDefaultStyle.getSecondaryFontCode());
			// The style's background image is applied to the icon's parent view, which gives the
			// header its background.
			BackgroundTheme backgroundTheme = mThemeManager.findBackgroundWithCode(mHeaderDefaultStyle
					.getBackgroundCode());
			if (backgroundTheme != null) {
				Drawable backgrounDrawableFromBackgrounTheme = mThemeManager
						.getBackgrounDrawableFromBackgrounTheme(backgroundTheme
								.getImageCode());
				if (backgrounDrawableFromBackgrounTheme != null)
					((View) iconImageView.getParent())
							.setBackgroundDrawable(backgrounDrawableFromBackgrounTheme);
			}
		}
		// The activity must be a MyServices2BaseActivity; its screen theme, when present, sets the
		// search label font.
		StyleTheme screenTheme = ((MyServices2BaseActivity) getActivity())
				.getScreenTheme();
		if (screenTheme != null){
			mThemeManager.setTextViewFont(searchFilterTextView,
					screenTheme.getSecondaryFontCode());
		}
		ColorTheme horizontalSeparatorColor = mThemeManager.getHorizontalSeparatorColor();
		if (horizontalSeparatorColor != null){
			// The separator is painted as a plain colored shape only when the theme defines a
			// horizontal separator color.
			GradientDrawable shape =  new GradientDrawable();   
			shape.setColor(horizontalSeparatorColor.getColor());
			separatorImageView.setImageDrawable(shape);
		}
		// From the "combo_box" style, filter titles take the primary font and the chosen-value
		// texts take the secondary font.
		StyleTheme spinnerLayout = mThemeManager.getDefaultTheme("combo_box");
		if (spinnerLayout != null){
			mThemeManager.setTextViewFont(mSpecialityTV,
					spinnerLayout.getPrimaryFontCode());
			mThemeManager.setTextViewFont(mServiceTypeTV,
					spinnerLayout.getPrimaryFontCode());
			mThemeManager.setTextViewFont(mGovernorateTV,
					spinnerLayout.getPrimaryFontCode());
			mThemeManager.setTextViewFont(mCityTV,
					spinnerLayout.getPrimaryFontCode());
			mThemeManager.setTextViewFont(mSpectialtyTextView,
					spinnerLayout.getSecondaryFontCode());
			mThemeManager.setTextViewFont(mServiceTypeTextView,
					spinnerLayout.getSecondaryFontCode());
			mThemeManager.setTextViewFont(mGovernorateTextView,
					spinnerLayout.getSecondaryFontCode());
			mThemeManager.setTextViewFont(mCityTextView,
					spinnerLayout.getSecondaryFontCode());
			
		}
		// The arrow is requested as a square of spinner_dimen pixels; when the theme has no
		// "combo_box_arrow", the bundled arrow_right drawable is used.
		Drawable bitmapDrawableByCode = mThemeManager.getBitmapDrawableByCode("combo_box_arrow",
				getResources().getDimensionPixelSize(R.dimen.spinner_dimen),
				getResources().getDimensionPixelSize(R.dimen.spinner_dimen), true);
		if(bitmapDrawableByCode == null){
			bitmapDrawableByCode = ThemeManager.getBitmapFromDefaultResources(R.drawable.arrow_right);
		}
		mThemeManager.setEditTextStyle(mNameET);
		mThemeManager.setSpinnerStyle(specialitiesRelativeLayout,
				"combo_box",
				"combo_box_highlighted",
				"combo_box_arrow");
		// The same Drawable instance is set on all five arrow views.
		specialityArrowImageView.setImageDrawable(bitmapDrawableByCode);
		mThemeManager.setSpinnerStyle(serviceTypeRelativeLayout,
				"combo_box",
				"combo_box_highlighted",
				"combo_box_arrow");
		serviceTypeArrowImageView.setImageDrawable(bitmapDrawableByCode);
		mThemeManager.setSpinnerStyle(governateRelativeLayout,
				"combo_box",
				"combo_box_highlighted",
				"combo_box_arrow");
		governateArrowImageView.setImageDrawable(bitmapDrawableByCode);
		mThemeManager.setSpinnerStyle(cityRelativeLayout,
				"combo_box",
				"combo_box_highlighted",
				"combo_box_arrow");
		cityArrowImageView.setImageDrawable(bitmapDrawableByCode);
		mThemeManager.setSpinnerStyle(serviceGroupRelativeLayout,
				"combo_box",
				"combo_box_highlighted",
				"combo_box_arrow");
		serviceGroupImageView.setImageDrawable(bitmapDrawableByCode);
		mThemeManager.setButtonStyle(mFilterButton);
		// The search icon is replaced only when the theme supplies "search_button_small";
		// otherwise the layout's image stays.
		Drawable bitmapDrawableByCode2 = mThemeManager.getBitmapDrawableByCode("search_button_small");
		if (bitmapDrawableByCode2 != null) {
			searchImageView.setImageDrawable(bitmapDrawableByCode2);
		}
		// Like initialize, this checks the medical network object for null. A filter label is set
		// only when the filter has one.
		MedicalNetwork medicalNetworkObject = mMyServices2Manager.getMedicalNetworkObject(null);
		if(medicalNetworkObject != null && medicalNetworkObject.getMedicalNetworkInfo()!= null){
			if(medicalNetworkObject.getMedicalNetworkInfo().getFilter1()!= null){
				if(medicalNetworkObject.getMedicalNetworkInfo().getFilter1().getLabel()!= null){
					mSpecialityTV.setText(medicalNetworkObject.getMedicalNetworkInfo().getFilter1().getLabel().getValue());
				}
				// A filter's icon is loaded only when its image details carry a URL; otherwise the
				// layout's default icon stays.
				ImageDetails originalImage = medicalNetworkObject.getMedicalNetworkInfo().getFilter1().getImageDetails();
				if(originalImage!= null && originalImage.getUrl() != null){
					MyServices2Utils.setLinkIconImage(mSpecialityIV, originalImage,
	        				getActivity(), false);
				}
			}
			if(medicalNetworkObject.getMedicalNetworkInfo().getFilter2()!= null){
				if(medicalNetworkObject.getMedicalNetworkInfo().getFilter2().getLabel()!= null){
					mServiceTypeTV.setText(medicalNetworkObject.getMedicalNetworkInfo().getFilter2().getLabel().getValue());
				}
				ImageDetails originalImage = medicalNetworkObject.getMedicalNetworkInfo().getFilter2().getImageDetails();
				if(originalImage != null && originalImage.getUrl() != null){
					MyServices2Utils.setLinkIconImage(mServiceTypeIV, originalImage,
	        				getActivity(), false);
				}
			}
			if(medicalNetworkObject.getMedicalNetworkInfo().getFilter3()!= null){
				if(medicalNetworkObject.getMedicalNetworkInfo().getFilter3().getLabel()!= null){
					mGovernorateTV.setText(medicalNetworkObject.getMedicalNetworkInfo().getFilter3().getLabel().getValue());
				}
				ImageDetails originalImage = medicalNetworkObject.getMedicalNetworkInfo().getFilter3().getImageDetails();
				if(originalImage != null && originalImage.getUrl() != null){
					MyServices2Utils.setLinkIconImage(mGovernorateIV, originalImage,
	        				getActivity(), false);
				}
			}
			if(medicalNetworkObject.getMedicalNetworkInfo().getFilter4()!= null){
				if(medicalNetworkObject.getMedicalNetworkInfo().getFilter4().getLabel()!= null){
					mCityTV.setText(medicalNetworkObject.getMedicalNetworkInfo().getFilter4().getLabel().getValue());
				}
				ImageDetails originalImage = medicalNetworkObject.getMedicalNetworkInfo().getFilter4().getImageDetails();
				if(originalImage!= null && originalImage.getUrl() != null){
					MyServices2Utils.setLinkIconImage(mCityIV, originalImage,
	        				getActivity(), false);
				}
			}
		}
		
	}

	/**
	 * Builds and displays a Specialities Dialog
	 */
	protected void showSpecialitiesDialog() {
		// get Data Source
		final String[] specialties = getSpectialtyAdapter();
		// Allocated only on the first opening, sized to the label count at that time, including
		// the "All" entry.
		if (mCheckedSpecialties == null) {
			mCheckedSpecialties = new boolean[specialties.length];
		}
		int length = specialties.length;
		// Each position is marked checked exactly when it appears in mSelectedSpecialties.
		for (int i = 0; i < length; i++) {
			mCheckedSpecialties[i] = mSelectedSpecialties.contains(i);
		}
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				specialitiesDialog.dismiss();
				// Position 0 is the "All" entry; any other position p shows the name of
				// mSpecialties element p - 1.
				if (position == 0) {
					mSpectialtyTextView.setText(R.string.all);
				} else {
					mSpectialtyTextView.setText(mSpecialties.get(position - 1)
							.getName().getValue());
				}
			}
		};
		// After the first opening the cached dialog is shown again, and the newly built labels and
		// listener are not passed to it.
		if (specialitiesDialog == null) {
			specialitiesDialog = MyServices2Utils.getListAlertDialog(
					mAttachedActivity, mSpecialityTitle, specialties,
					dialogListener, true);
		}
		specialitiesDialog.show();
	}

	protected void showServiceTypesDialog() {
		// get Data Source
		final String[] serviceTypes = getServiceTypeAdapter();
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (serviceTypesDialog.isShowing()) {
					serviceTypesDialog.dismiss();
				}
				// For example, position 3 shows the name of element 2 and sets mServiceTypeId to
				// 2. When mServiceTypes is null, the only entry is "no data" at position 0, which
				// takes the "All" branch and sets the id to -1.
				if (position > 0) {
					onChangeSelectedServiceType(mServiceTypes
							.elementAt(position - 1).getName().getValue());
					mServiceTypeId = position - 1;
				} else {
					onChangeSelectedServiceType(getResources().getString(
							R.string.all));
					mServiceTypeId = -1;
				}
			}
		};
		serviceTypesDialog = MyServices2Utils.getListAlertDialog(
				mAttachedActivity, mServiceTypeTitle, serviceTypes,
				dialogListener, true);
		serviceTypesDialog.show();
	}

	protected void showGovernorateDialog() {
		// get Data Source
		final String[] governates = getGovernorateAdapter();
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (govDialog.isShowing()) {
					govDialog.dismiss();
				}
				// onChangeSelectedGovernorate also resets the city text to "All". mCityId keeps
				// its old value, but getCityCode ignores it because the city text then equals
				// "All". The city row becomes visible and enabled for the new governorate.
				if (position > 0) {
					onChangeSelectedGovernorate(mGovernorate
							.elementAt(position - 1).getName().getValue());
					mGovernorateId = position - 1;
					mCityTextView.setEnabled(true);
					cityRelativeLayout.setEnabled(true);
					cityRelativeLayout.setVisibility(View.VISIBLE);
				} else {
					// Choosing "All" clears both ids. The city text ends up empty rather than
					// "All", and the city row is hidden and disabled, so getCityCode returns "*"
					// through the -1 id.
					mGovernorateId = -1;
					mCityId = -1;
					onChangeSelectedGovernorate(getResources().getString(
							R.string.all));
					onChangeSelectedCity(getResources().getString(R.string.all));
					cityRelativeLayout.setEnabled(false);
					mCityTextView.setText("");
					cityRelativeLayout.setVisibility(View.GONE);
				}
			}
		};
		govDialog = MyServices2Utils.getListAlertDialog(mAttachedActivity,
				mGovernrateTitle, governates, dialogListener, true);
		govDialog.show();
	}

	protected void showCityDialog() {
		// get Data Source
		final String[] cities = getCityAdapter();
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (cityDialog.isShowing()) {
					cityDialog.dismiss();
				}
				if (position > 0) {
					onChangeSelectedCity(mCity.elementAt(position - 1)
							.getName().getValue());
					mCityId = position - 1;
				} else {
					mCityId = -1;
					onChangeSelectedCity(getResources().getString(R.string.all));
				}
			}
		};
		cityDialog = MyServices2Utils.getListAlertDialog(mAttachedActivity,
				mCityTitle, cities, dialogListener, true);
		cityDialog.show();
	}

	protected void showServiceGroupDialog() {
		// get Data Source
		final String[] serviceGroups = getServiceGroupAdapter();
		AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (serviceGroupsDialog.isShowing()) {
					serviceGroupsDialog.dismiss();
				}
				if (position > 0) {
					onChangeSelectedServiceGroup(mServiceGroups.elementAt(
							position - 1).getName().getValue());
					mServiceGroupId = position - 1;
				} else {
					mServiceGroupId = -1;
					onChangeSelectedServiceGroup(getResources().getString(
							R.string.all));
				}
			}
		};
		// Unlike the other pickers, the dialog title is always the select_service_group string
		// rather than a filter label.
		serviceGroupsDialog = MyServices2Utils.getListAlertDialog(
				mAttachedActivity, getResources().getString(
						R.string.select_service_group), serviceGroups,
						dialogListener, true);
		serviceGroupsDialog.show();
	}

	/**
	 * Updates the specialty text from the selected specialties
	 */
	protected void onChangeSelectedSpecialties() {

		// Drops the service type dialog reference; showServiceTypesDialog builds a new one on its
		// next opening anyway.
		serviceTypesDialog = null;

		// Position 0 is the "All" entry, so selecting it overrides any other selected specialties.
		if (mSelectedSpecialties.contains(0)) {
			mSpectialtyTextView.setText(getResources().getString(R.string.all));
		} else {
			StringBuilder selectedSpecialtiesStringBuilder = new StringBuilder();
			String[] specialities = getSpectialtyAdapter();
			// Relies on mCheckedSpecialties having been allocated by showSpecialitiesDialog and
			// covering every selected position. Only positions that are both selected and checked
			// are appended, each followed by ", ".
			for (int i = 0; i < mSelectedSpecialties.size(); i++) {
				if (mCheckedSpecialties[mSelectedSpecialties.get(i)])
					selectedSpecialtiesStringBuilder
							.append(specialities[mSelectedSpecialties.get(i)]
									+ ", ");
			}
			String selectedSpecialties = selectedSpecialtiesStringBuilder
					.toString();
			// Removes the trailing separator. For example, "A, B, " trims to "A, B," of length 5,
			// and subSequence(0, 4) leaves "A, B". An empty result falls back to "All".
			if (selectedSpecialties.trim().length() > 0) {
				selectedSpecialties = selectedSpecialties.subSequence(0,
						selectedSpecialties.trim().length() - 1).toString();
				mSpectialtyTextView.setText(selectedSpecialties);
			} else {
				mSpectialtyTextView.setText(R.string.all);
			}
		}
	}

	protected void onChangeSelectedServiceType(String selectedServiceType) {

		mServiceTypeTextView.setText(selectedServiceType);
	}

	protected void onChangeSelectedGovernorate(String selectedGovernorate) {

		// A new governorate invalidates the shown city, so the city text resets to "All".
		mGovernorateTextView.setText(selectedGovernorate);
		mCityTextView.setText(getString(R.string.all));
	}

	protected void onChangeSelectedCity(String selectedCity) {

		mCityTextView.setText(selectedCity);
	}

	protected void onChangeSelectedServiceGroup(String selectedService) {
		serviceGroupTextView.setText(selectedService);
	}

	/**
	 * Returns "All" followed by every specialty name. An empty list gives just ["All"], and a null
	 * list gives a single "no data" entry, whose position 0 the dialogs treat as "All".
	 */
	private String[] getSpectialtyAdapter() {
		String[] retItems;
		if(mSpecialties != null){
			retItems = new String[mSpecialties.size() + 1];
			retItems[0] = getResources().getString(R.string.all);  
			for (int i = 0; i < mSpecialties.size(); i++) {
				retItems[i + 1] = mSpecialties.elementAt(i).getName().getValue();
			}
		}
		else{
				// With the list unset there are no items to pick, and position 0 maps to the "All"
				// handling in the listener.
				retItems = new String[] { getResources().getString(R.string.no_data)};	
		}
		return retItems;
	}

	/**
	 * Same layout as the specialty labels: "All" at 0, then names in list order, or a single "no
	 * data" entry when the list is null.
	 */
	private String[] getServiceTypeAdapter() {
		String[] retItems;
		if(mServiceTypes != null){
			retItems = new String[mServiceTypes.size() + 1];
			retItems[0] = getResources().getString(R.string.all);  
			for (int i = 0; i < mServiceTypes.size(); i++) {
				retItems[i + 1] = mServiceTypes.elementAt(i).getName()
						.getValue();
			}
		}
		else{
			retItems = new String[] { getResources().getString(R.string.no_data)};					
		}		
		return retItems;
	}

	/**
	 * Same layout: "All" at 0, then governorate names in list order, or a single "no data" entry
	 * when null.
	 */
	private String[] getGovernorateAdapter() {
		String[] retItems;
		if(mGovernorate != null){
			retItems = new String[mGovernorate.size() + 1];
			retItems[0] = getResources().getString(R.string.all);  
			for (int i = 0; i < mGovernorate.size(); i++) {
				retItems[i + 1] = mGovernorate.elementAt(i).getName().getValue();
			}
		}else{
			retItems = new String[] { getResources().getString(R.string.no_data)};				
		}
		return retItems;
	}

	/**
	 * Same layout for cities, built from whatever mCity holds when the dialog opens.
	 */
	private String[] getCityAdapter() {
		String[] retItems;
		if(mCity != null){
			retItems = new String[mCity.size() + 1];
			retItems[0] = getResources().getString(R.string.all);  
			for (int i = 0; i < mCity.size(); i++) {
				retItems[i + 1] = mCity.elementAt(i).getName().getValue();
			}
		}else{
			retItems = new String[] { getResources().getString(R.string.no_data)};					
		}
		return retItems;
	}

	/**
	 * Besides building the labels, this records the position of a name equal to the intent preset
	 * and blocks later changes. If several names match, the last one wins because the loop keeps
	 * going.
	 */
	private String[] getServiceGroupAdapter() {
		String[] retItems;
		if(mServiceGroups != null){
			retItems = new String[mServiceGroups.size() + 1];
			retItems[0] = getResources().getString(R.string.all);  
			for (int i = 0; i < mServiceGroups.size(); i++) {
				retItems[i + 1] = mServiceGroups.elementAt(i).getName()
						.getValue();
				if(retItems[i + 1].equals(mServiceTypeInitialValue)){
					mServiceGroupInitialValueIndex = (i + 1);		
					mEnableChangeserviceGroup = false;
				}
			}
		}
		else{
			retItems = new String[] { getResources().getString(R.string.no_data)};		
		}		
		return retItems;
	}

	public Vector<SpecialtyInfo> getSpecialties() {
		return mSpecialties;
	}

	public void setSpecialties(Vector<SpecialtyInfo> mSpecialties) {
		this.mSpecialties = mSpecialties;
	}

	public Vector<ServiceTypeInfo> getServiceTypes() {
		return mServiceTypes;
	}

	public void setServiceTypes(Vector<ServiceTypeInfo> mServiceTypes) {
		this.mServiceTypes = mServiceTypes;
	}

	public Vector<RegionInfo> getGovernorate() {
		return mGovernorate;
	}

	public void setGovernorate(Vector<RegionInfo> mGovernorate) {
		this.mGovernorate = mGovernorate;
	}

	public Vector<RegionInfo> getCity() {
		return mCity;
	}

	public void setCity(Vector<RegionInfo> mCity) {
		this.mCity = mCity;
	}

	public Vector<ServiceGroupInfo> getServiceGroups() {
		return mServiceGroups;
	}

	public void setServiceGroups(Vector<ServiceGroupInfo> mServiceGroups) {
		this.mServiceGroups = mServiceGroups;
	}

	/**
	 * Returns the typed text untrimmed when it has any non-whitespace content; an empty or blank
	 * field gives "*".
	 */
	public String getFilterName() {
		return (mNameET.getText() != null && mNameET.getText().toString()
				.trim().length() > 0) ? mNameET.getText().toString() : "*";
	}

	/**
	 * Returns "*" when the list is null or empty, when "All" is shown, or when no index has been
	 * chosen; otherwise it returns the code of the element at mServiceTypeId.
	 */
	public String getServiceTypeCode() {
		String retCode = "";
		if (mServiceTypes != null
				&& mServiceTypes.size() > 0
				&& !mServiceTypeTextView.getText().toString()
						.equals(getResources().getString(R.string.all))
				&& mServiceTypeId != -1) {
			try {
				ServiceTypeInfo serviceTypeInfo = mServiceTypes
						.elementAt(mServiceTypeId);
				retCode = serviceTypeInfo.getCode();
			} catch (IndexOutOfBoundsException ex) {
				ThrowableExtension.printStackTrace(ex);
				retCode = "*";
			}
		} else {
			retCode = "*";
		}
		return retCode;

	}

	public String getServiceGroupCode() {
		String retCode = "";
		// Same rules as getServiceTypeCode, applied to the service group text, mServiceGroupId and
		// mServiceGroups; a preset group set at creation yields its code here.
		if (mServiceGroups != null
				&& mServiceGroups.size() > 0
				&& !serviceGroupTextView.getText().toString()
						.equals(getResources().getString(R.string.all))
				&& mServiceGroupId != -1) {
			try {
				ServiceGroupInfo serviceTypeInfo = mServiceGroups
						.elementAt(mServiceGroupId);
				retCode = serviceTypeInfo.getCode();
			} catch (IndexOutOfBoundsException ex) {
				ThrowableExtension.printStackTrace(ex);
				retCode = "*";
			}
		} else {
			retCode = "*";
		}
		return retCode;

	}

	public String getGovernorateCode() {
		String retCode = "";
		// Same rules, applied to the governorate text and mGovernorateId against mGovernorate.
		if (mGovernorate != null
				&& mGovernorate.size() > 0
				&& !mGovernorateTextView.getText().toString()
						.equals(getResources().getString(R.string.all))
				&& mGovernorateId != -1) {
			try {
				RegionInfo regionInfo = mGovernorate.elementAt(mGovernorateId);
				retCode = regionInfo.getCode();
			} catch (IndexOutOfBoundsException ex) {
				ThrowableExtension.printStackTrace(ex);
				retCode = "*";
			}
		} else {
			retCode = "*";
		}
		return retCode;
	}

	public String getCityCode() {
		String retCode = "";
		// A stale mCityId left by a governorate change is ignored here, because that change resets
		// the city text to "All".
		if (mCity != null
				&& mCity.size() > 0
				&& !mCityTextView.getText().toString()
						.equals(getResources().getString(R.string.all))
				&& mCityId != -1) {
			try {
				RegionInfo regionInfo = mCity.elementAt(mCityId);
				retCode = regionInfo.getCode();
			} catch (IndexOutOfBoundsException ex) {
				ThrowableExtension.printStackTrace(ex);
				retCode = "*";
			}
		} else {
			retCode = "*";
		}
		return retCode;
	}

	/**
	 * Turns the shown specialty text back into codes: an empty text or "All" gives ["*"].
	 * Otherwise the comma-separated names are trimmed and each is looked up with
	 * getSpecialtyCodeByName.
	 */
	public ArrayList<String> getSpecialitiesCodes() {
		ArrayList<String> retList = new ArrayList<String>();
		if (mSpectialtyTextView.getText().toString() != null
				&& mSpectialtyTextView.getText().toString().trim().length() > 0) {
			if (mSpectialtyTextView.getText().toString()
					.equals(getResources().getString(R.string.all))) {
				retList.add("*");
			} else {

				// For example, "A, B" splits into "A" and " B", which trim to "A" and "B" before
				// lookup; empty pieces are skipped.
				String[] splitedList = mSpectialtyTextView.getText().toString()
						.split(",");
				for (int i = 0; i < splitedList.length; i++) {
					if (splitedList[i] != null
							&& splitedList[i].trim().length() > 0) {
						retList.add(getSpecialtyCodeByName(splitedList[i]
								.trim()));
					}
				}
			}
		} else {
			retList.add("*");
		}
		return retList;
	}

	/**
	 * Scans the whole list, and the last element whose name equals the given name decides the
	 * code. The result is "" when no name matches or the list is null or empty.
	 */
	public String getSpecialtyCodeByName(String name) {
		String retObject = "";
		if (mSpecialties != null && mSpecialties.size() > 0) {
			for (int i = 0; i < mSpecialties.size(); i++) {
				if (mSpecialties.elementAt(i).getName().getValue().equals(name)) {
					retObject = mSpecialties.elementAt(i).getCode();
				}
			}
		}
		return retObject;
	}

}
