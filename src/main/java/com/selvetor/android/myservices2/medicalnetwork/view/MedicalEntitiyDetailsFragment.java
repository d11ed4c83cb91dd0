/*
 * Shows one medical provider's details: its name, specialties, address, region, and phone and fax
 * rows, with tap actions that open a map or dial a number. The host must call setMedicalEntity
 * before the view is created, because onCreateView runs initialize, which reads the entity once to
 * wire the map icon and fill the rows. It then runs initializeTheme, which applies separator
 * colors, fonts and the address panel border. Specialty and region names are looked up through the
 * medical network object from the shared manager. The region row and the phone and fax rows are
 * hidden when they have nothing to show.
 */
package com.selvetor.android.myservices2.medicalnetwork.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.Configuration;
import com.selvetor.android.myservices2.core.theme.BackgroundDrawable;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntity;
import com.selvetor.android.myservices2.medicalnetwork.model.RegionInfo;
import com.selvetor.android.myservices2.medicalnetwork.model.ServiceTypeInfo;
import com.selvetor.android.myservices2.medicalnetwork.model.SpecialtyInfo;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

import java.net.URLEncoder;
import java.util.Locale;

@SuppressLint("NewApi")
public class MedicalEntitiyDetailsFragment extends MyServices2BaseFragment {

    private TextView nameTextView;
    private TextView addressKeyTextView;
    private TextView addressValueTextView;
    private TextView governateKeyTextView;
    private TextView governateValueTextView;
    /**
     * Each key and value pair below belongs to its own included row and is found by the shared ids
     * key and value inside that row.
     */
    private TextView mSpectialtyKey;
    private TextView mSpectialtyValue;

    private ImageView locationImageView;
    private ImageView separetor1ImageView;
    private ImageView separetor2ImageView;
    private ImageView separetor3ImageView;
    private ImageView separetor4ImageView;

    /**
     * The entity is read only while the view is built, so a value set after onCreateView does not
     * change the screen. When it is null, only the icons and theming are applied.
     */
    private MedicalEntity mMedicalEntity;
    private MyServices2Manager mMyServices2Manager;
    private LinearLayout mAddressLayout;
    /**
     * Built once in initialize and reused for both phone rows; when it is null, each row keeps the
     * image its layout declares.
     */
    private BitmapDrawable mDialIcon;

    private StyleTheme mListStyle;
    /**
     * Used only to label the call analytics event; when it is null, taps still dial but no event
     * is sent.
     */
    private ServiceTypeInfo mServiceTypeInfo;
    private ThemeManager mThemeManager;

    /**
     * Square icon size in pixels for the dial and location icons; width and height both come from
     * the actionbar_icon_width dimension.
     */
    private float mWidth;

    private float mHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View fragmentView = inflater.inflate(R.layout.medical_entity_details,
                container, false);
        
        mMyServices2Manager = MyServices2Controller.getInstance()
                .getMyServices2Manager();
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        
        // Read before initialize because both initialize (through setAddress2) and initializeTheme
        // use it; when it is null, every font step is skipped.
        mListStyle=mThemeManager.getDefaultListStyle();

        // Must run before initializeTheme, which styles the views that initialize looks up and
        // stores in fields.
        initialize(fragmentView);

        initializeTheme();

        return fragmentView;
    }

    @SuppressLint("NewApi")
    private void initialize(View view) {
       

        nameTextView = (TextView) view.findViewById(R.id.name_tv);

        // Each included row has children with the same ids key and value, so the lookup goes
        // through the row's own id first.
        mSpectialtyKey = (TextView) view.findViewById(R.id.specialtiy)
                .findViewById(R.id.key);
        mSpectialtyValue = (TextView) view.findViewById(R.id.specialtiy)
                .findViewById(R.id.value);

        addressKeyTextView = (TextView) view.findViewById(R.id.address)
                .findViewById(R.id.key);
        addressValueTextView = (TextView) view.findViewById(R.id.address)
                .findViewById(R.id.value);

        governateKeyTextView = (TextView) view.findViewById(R.id.governate)
                .findViewById(R.id.key);
        governateValueTextView = (TextView) view.findViewById(R.id.governate)
                .findViewById(R.id.value);

        separetor1ImageView = (ImageView) view.findViewById(R.id.separator1_iv);
        separetor2ImageView = (ImageView) view.findViewById(R.id.separator2_iv);

        separetor3ImageView = (ImageView) view.findViewById(R.id.separator3_iv);
        separetor4ImageView = (ImageView) view.findViewById(R.id.separator4_iv);

        locationImageView = (ImageView) view.findViewById(R.id.location_iv);
        // The map action depends on what the address holds: GPS coordinates come first, then a
        // text description, and otherwise the location icon is hidden.
        if(mMedicalEntity != null && mMedicalEntity.getAddress() != null
                && mMedicalEntity.getAddress().getGpsLocationInfo() != null){

            locationImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Configuration configuration = MyServices2Controller
                                    .getInstance().getConfigurationManager()
                                    .getApplicationConfiguration();
                            // The configuration is read at tap time; without a find-location URL,
                            // the tap does nothing.
                            if (configuration != null
                                    && configuration.getFindLocationURL() != null) {
                                openGoogleMapsWithLatLng();
                            } 
                        }

                    });
            
        }else if(mMedicalEntity != null && mMedicalEntity.getAddress() != null
                && (mMedicalEntity.getAddress().getDescription() != null) && (mMedicalEntity.getAddress().getDescription().getValue() != null)){
            locationImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGoogleMapsWithAddress();
                } 
            });

           
            
        }else{
            locationImageView.setVisibility(View.GONE);
        }
        mAddressLayout = (LinearLayout) view.findViewById(R.id.address_layout);

        // Define width and height of dial icon
        mWidth = getResources().getDimension(R.dimen.actionbar_icon_width);
        mHeight = getResources().getDimension(R.dimen.actionbar_icon_width);

        // When no theme entry exists for dial_small, null is passed in place of the themed image.
        ImageTheme imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("dial_small"));
        mDialIcon = mThemeManager.getResizedImage(mThemeManager.getDialBitmapDrawable(), (int)mWidth, (int)mHeight,imageTheme==null?null:imageTheme.getImage(), true);
        
        imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("Location_small"));
        Drawable locationIcon = mThemeManager.getResizedImage(mThemeManager.getBitmapDrawableByCode("Location_small"), (int)mWidth, (int)mHeight, imageTheme==null?null:imageTheme.getImage(), true);
        
        // A null location icon leaves whatever image the layout declares.
        if(locationIcon!=null)
            locationImageView.setImageDrawable(locationIcon);
        // Every fill step dereferences the entity, so they run only when it is set; setName also
        // needs getName() to be non-null.
        if(mMedicalEntity != null) {

            setName();

            setSpecialites();

            setServiceType();

            setGovernate();
            
            setAddress2(view);
        }

    }

    /**
     * Locale.ENGLISH keeps the decimal point a dot on any device locale. For example, 30.05 and
     * 31.25 give geo:30.050000,31.250000, since %f prints six decimals. The ACTION_VIEW intent
     * goes to whichever map app the system resolves.
     */
    private void openGoogleMapsWithLatLng() {

        String uri = String.format(
                Locale.ENGLISH,
                "geo:%f,%f",
                Double.valueOf(mMedicalEntity.getAddress().getGpsLocationInfo().getLatitude()),
                Double.valueOf(mMedicalEntity.getAddress().getGpsLocationInfo().getLongitude()));
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        startActivity(intent);

    }

    /**
     * The geo:0,0?q= form makes a map app search by text. URLEncoder turns spaces into + and
     * escapes reserved characters, so Main St 5 becomes Main+St+5.
     */
    private void openGoogleMapsWithAddress() {
        String address = mMedicalEntity.getAddress().getDescription().getValue();
        
        String encodedAddress = URLEncoder.encode(address);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
                Uri.parse(String.format("geo:0,0?q=%s",encodedAddress)));
        startActivity(intent);
    }

    /**
     * Builds the region value as the city name, a comma and space, then the governorate name; city
     * CityA and governorate GovB give CityA, GovB. A city code that is empty by
     * MyServices2Utils.isEmpty, or a governorate code equal to the string null, counts as missing.
     * When neither name resolves, the text stays empty and both views are hidden.
     */
    private void setGovernate() {
        governateKeyTextView.setText(R.string.governorate);
        governateValueTextView.setText("");
        if (mMedicalEntity.getAddress() != null
                && mMyServices2Manager.getMedicalNetworkObject(null) != null
                && mMedicalEntity.getAddress().getCityCode()!=null&&!MyServices2Utils.isEmpty(mMedicalEntity
                .getAddress().getCityCode())) {
            RegionInfo regionInfo = mMyServices2Manager.getMedicalNetworkObject(
                    null).getCityByCode(
                    mMedicalEntity.getAddress().getCityCode());
            // The separator is added here so the governorate step only has to append its name.
            if (regionInfo != null && regionInfo.getName() != null &&regionInfo.getName().getValue()!=null)
                governateValueTextView.setText(regionInfo.getName()
                        .getValue() + ", ");
        }else {
            governateValueTextView.setText("");
        }
        if (mMedicalEntity.getAddress() != null
                && mMyServices2Manager.getMedicalNetworkObject(null) != null
                && !MyServices2Utils.isEmpty(mMedicalEntity
                .getAddress().getGovernorateCode())&&!mMedicalEntity
                .getAddress().getGovernorateCode().equals("null")) {
            RegionInfo regionInfo = mMyServices2Manager.getMedicalNetworkObject(
                    null).getGovernorateByCode(
                    mMedicalEntity.getAddress().getGovernorateCode());
            if (regionInfo != null && regionInfo.getName() != null &&regionInfo.getName().getValue()!=null)
                governateValueTextView
                        .setText(governateValueTextView.getText()
                                + regionInfo.getName().getValue());
        }
        else {
            // Leaves the text exactly as the city step built it.
            governateValueTextView.setText(""+governateValueTextView.getText());
        }
        // Whitespace-only text counts as empty, so the row disappears instead of showing a bare
        // label.
        if(governateValueTextView.getText().toString().trim().length()==0){
            governateKeyTextView.setVisibility(View.GONE);
            governateValueTextView.setVisibility(View.GONE);
        }
    }

    private void initializeTheme() {
        mThemeManager.setScreenTitleStyle(nameTextView);

        ColorTheme colorTheme = mThemeManager.getHorizontalSeparatorColor();
        if (colorTheme != null) {
            // One solid-color drawable instance is shared by all four separators.
            GradientDrawable mDrawable = new GradientDrawable();
            mDrawable.setColor(colorTheme.getColor());

            separetor1ImageView.setBackgroundDrawable(mDrawable);
            separetor2ImageView.setBackgroundDrawable(mDrawable);
            separetor3ImageView.setBackgroundDrawable(mDrawable);
            separetor4ImageView.setBackgroundDrawable(mDrawable);
        }

        // Keys take the list style's primary font and values its secondary font; the phone rows
        // get the same treatment in setAddress2.
        if( (mListStyle != null) ){
            mThemeManager.setTextViewFont(mSpectialtyKey, mListStyle.getPrimaryFontCode());
            mThemeManager.setTextViewFont(addressKeyTextView, mListStyle.getPrimaryFontCode());
            mThemeManager.setTextViewFont(governateKeyTextView, mListStyle.getPrimaryFontCode());
            
            mThemeManager.setTextViewFont(mSpectialtyValue, mListStyle.getSecondaryFontCode());
            mThemeManager.setTextViewFont(addressValueTextView, mListStyle.getSecondaryFontCode());
            mThemeManager.setTextViewFont(governateValueTextView, mListStyle.getSecondaryFontCode());
        }

        StyleTheme mScreenStyle = mThemeManager.getScreenStyle();
        if (mScreenStyle != null) {

            // Set background
            mThemeManager.getBackgrounDrawableFromBackgrounTheme(mScreenStyle
                    .getBackgroundCode());
            // The address panel gets a transparent fill with a colored border.
            // getBackgrounDrawable can return null, and that clears the panel's background.
            mAddressLayout.setBackgroundDrawable(getBackgrounDrawable());

        }

    }

    private void setName() {
        nameTextView.setText(mMedicalEntity.getName().getValue());
    }

    /**
     * Joins specialty names with a comma and space, so codes for A, B and C give A, B, C. A null
     * code list shows the not_available string, and an empty list leaves the value blank.
     */
    private void setSpecialites() {
        mSpectialtyKey.setText(getResources().getString(R.string.specialites));
        mSpectialtyValue.setText("");
        if (mMedicalEntity.getSpecialtyCodeList() != null) {
            for (int i = 0; i < mMedicalEntity.getSpecialtyCodeList().size(); i++) {
                SpecialtyInfo specialtyInfo;
                if (mMyServices2Manager.getMedicalNetworkObject(null) != null) {
                    // The network object is checked for null first, then the specialty returned
                    // for the code.
                    specialtyInfo = mMyServices2Manager.getMedicalNetworkObject(
                            null).getSpecialtyByCode(
                            mMedicalEntity.getSpecialtyCodeList().get(i));
                    if (specialtyInfo != null) {
                        mSpectialtyValue.setText(mSpectialtyValue.getText()
                                + specialtyInfo.getName().getValue());
                    }
                }

                // Adds a separator after every entry except the last, whether or not that entry's
                // name resolved.
                if (i + 1 < mMedicalEntity.getSpecialtyCodeList().size()) {
                    mSpectialtyValue.setText(mSpectialtyValue.getText()+ ", ");
                }
            }
        } else {
            mSpectialtyValue
                    .setText(getResources().getString(R.string.not_available));
        }
    }

    /**
     * Fills the address row with the address description text. The row stays blank when the
     * address or its description is missing.
     */
    private void setServiceType() {
        addressKeyTextView.setText(getResources().getString(R.string.address));
        addressValueTextView.setText("");
        
        if (mMedicalEntity.getAddress() != null && mMedicalEntity.getAddress().getDescription() != null) {
            addressValueTextView.setText(mMedicalEntity.getAddress()
                    .getDescription().getValue());
        }

    }

    /**
     * Fills the phone section with two telephone rows, each with a tap-to-dial icon, and a fax
     * row. A number that is null or empty by MyServices2Utils.isEmpty hides its row container,
     * label, value and icon. Numbers that are shown are trimmed.
     */
    private void setAddress2(View view) {
        LinearLayout addressLayout = (LinearLayout) view
                .findViewById(R.id.address_details);

        TextView phoneTextView = (TextView) addressLayout.findViewById(R.id.phone_tv);
        
        TextView telephoneNumber1TextView = (TextView) addressLayout
                .findViewById(R.id.tel_phone1);
        ImageView telephoneNumber1Icon = (ImageView) addressLayout.findViewById(R.id.contact_dial_image1);

        TextView telephoneNumber2TextView = (TextView) addressLayout
                .findViewById(R.id.tel_phone2);

        ImageView telephoneNumber2Icon = (ImageView) addressLayout.findViewById(R.id.contact_dial_image2);

        TextView faxNumber = (TextView) addressLayout
                .findViewById(R.id.fax_number);
        

        if (mMedicalEntity.getAddress() != null) {
            
            if (mMedicalEntity.getAddress().getTelephone1()!=null&&!MyServices2Utils.isEmpty(mMedicalEntity.getAddress().getTelephone1())) {
                telephoneNumber1TextView.setText(mMedicalEntity.getAddress()
                        .getTelephone1().trim());
                // get icon for dial
                if(mDialIcon != null){
                    telephoneNumber1Icon.setImageDrawable(mDialIcon);
                }
                telephoneNumber1Icon.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {

                        // The tracker is fetched at tap time. The event is sent only when both the
                        // tracker and the service type are present, and the number is dialed
                        // either way.
                        EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                        if (mTracker!=null && mServiceTypeInfo != null) {
                            mTracker.trackEvent(
                                    getResources().getString(R.string.ga_medical_network),
                                    getResources().getString(R.string.ga_call), mServiceTypeInfo.getName().getValue());
                        }
                        // The number is read again from the entity at tap time, untrimmed, not
                        // from the text view.
                        dial(mMedicalEntity.getAddress().getTelephone1());
                    }
                });
            }else{
                addressLayout.findViewById(R.id.row_phone1).setVisibility(View.GONE);
                ((TextView) addressLayout.findViewById(R.id.tel)).setVisibility(View.GONE);

                telephoneNumber1TextView.setVisibility(View.GONE);
                telephoneNumber1Icon.setVisibility(View.GONE);
            }

            if (mMedicalEntity.getAddress().getTelephone2()!=null&&!MyServices2Utils.isEmpty(mMedicalEntity.getAddress().getTelephone2())) {
                telephoneNumber2TextView.setText(mMedicalEntity.getAddress()
                        .getTelephone2().trim());
                // get icon for dial
                if(mDialIcon != null){
                    telephoneNumber2Icon.setImageDrawable(mDialIcon);
                }
                telephoneNumber2Icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                        if (mTracker!=null && mServiceTypeInfo != null) {
                            mTracker.trackEvent(
                                    getResources().getString(R.string.ga_medical_network),
                                    getResources().getString(R.string.ga_call), mServiceTypeInfo.getName().getValue());
                        }
                        dial(mMedicalEntity.getAddress().getTelephone2());
                    }
                });
            }else{
                addressLayout.findViewById(R.id.row_phone2).setVisibility(View.GONE);
                ((TextView) addressLayout.findViewById(R.id.tel2)).setVisibility(View.GONE);

                telephoneNumber2TextView.setVisibility(View.GONE);
                telephoneNumber2Icon.setVisibility(View.GONE);
            }
            if (mMedicalEntity.getAddress().getFax()!=null&&!MyServices2Utils.isEmpty(mMedicalEntity.getAddress().getFax())) {

                faxNumber.setText(mMedicalEntity.getAddress().getFax().trim());

            }else{
                addressLayout.findViewById(R.id.row_fax).setVisibility(View.GONE);
                ((TextView) addressLayout.findViewById(R.id.fax)).setVisibility(View.GONE);
                faxNumber.setVisibility(View.GONE);
            }
            // When all three values are hidden, the section header and the third separator are
            // hidden too.
            if(telephoneNumber1TextView.getVisibility() ==View.GONE && telephoneNumber2TextView.getVisibility() ==View.GONE && faxNumber.getVisibility() ==View.GONE){
                phoneTextView.setVisibility(View.GONE);
                separetor3ImageView.setVisibility(View.GONE);
            }
            // Fonts are applied here rather than in initializeTheme because these views are looked
            // up locally in this method.
            if( (mListStyle != null) ){
                mThemeManager.setTextViewFont(phoneTextView, mListStyle.getPrimaryFontCode());
                
                mThemeManager.setTextViewFont(telephoneNumber1TextView, mListStyle.getSecondaryFontCode());
                mThemeManager.setTextViewFont(((TextView) addressLayout.findViewById(R.id.tel)), mListStyle.getSecondaryFontCode());

                mThemeManager.setTextViewFont(telephoneNumber2TextView, mListStyle.getSecondaryFontCode());
                mThemeManager.setTextViewFont(((TextView) addressLayout.findViewById(R.id.tel2)), mListStyle.getSecondaryFontCode());

                mThemeManager.setTextViewFont(faxNumber, mListStyle.getSecondaryFontCode());
                mThemeManager.setTextViewFont(((TextView) addressLayout.findViewById(R.id.fax)), mListStyle.getSecondaryFontCode());
            }
        }else{
            // With no address, the section header, third separator, number values and dial icons
            // are all hidden.
            phoneTextView.setVisibility(View.GONE);
            separetor3ImageView.setVisibility(View.GONE);

            telephoneNumber1TextView.setVisibility(View.GONE);
            telephoneNumber1Icon.setVisibility(View.GONE);
            
            telephoneNumber2TextView.setVisibility(View.GONE);
            telephoneNumber2Icon.setVisibility(View.GONE);
            faxNumber.setVisibility(View.GONE);
            
        }

        
    }

    /**
     * Returns a border-only drawable with a transparent fill, a stroke colored from the screen
     * style's secondary color code, and border_width pixels of width. It returns null when that
     * color code has no theme. It calls getScreenStyle again without a null check, so callers must
     * already know the style is non-null, as initializeTheme does.
     */
    private BackgroundDrawable getBackgrounDrawable() {

        BackgroundDrawable mBackgroundDrawable = null;

        int solidColor = getResources().getColor(android.R.color.transparent);

        // Stroke color from the screen style's secondary color
        ColorTheme colorTheme = mThemeManager
                .findColorThemeWithCode(mThemeManager.getScreenStyle()
                        .getSecondaryColorCode());

        if (colorTheme != null) {
            int strokeColor = colorTheme.getColor();

            int strokeWidth = getResources().getDimensionPixelSize(
                    R.dimen.border_width);

            mBackgroundDrawable = new BackgroundDrawable(solidColor,
                    strokeColor, strokeWidth);

        }
        return mBackgroundDrawable;
    }

    /**
     * The shared utility needs the hosting activity; getActivity() returns null while the fragment
     * is detached.
     */
    private void dial(String mobileNumber) {
        MyServices2Utils.dial(mobileNumber,getActivity());
    }

   

    public MedicalEntity getMedicalEntity() {
        return mMedicalEntity;
    }

    /**
     * Must be called before the fragment's view is created, since initialize reads the entity only
     * once.
     */
    public void setMedicalEntity(MedicalEntity mMedicalEntity) {
        this.mMedicalEntity = mMedicalEntity;
    }

}
