/*
 * Shows one directory contact's details in a themed fragment and wires up the actions on them.
 * onCreateView inflates the layout, fetches the shared ThemeManager and calls initialize.
 * initialize first resolves theme styles and resized icons into fields, then, when a contact has
 * been supplied through setContact, runs a fixed series of setters that each fill one section or
 * hide it when its value is empty. The phone, SMS and email icons record a tracker event and hand
 * off to MyServices2Utils helpers, while the manager row and each reporter row open a new
 * SearchContactDetailsActivity for that link. setContact must run before the view is created,
 * because initialize reads mContact only once.
 */
package com.selvetor.android.myservices2.searchcontacts.view;

import static com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils.dial;
import static com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils.isEmpty;
import static com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils.sendEmail;
import static com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils.sendSMS;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.BackgroundTheme;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.searchcontacts.model.Contact;
import com.selvetor.android.myservices2.searchcontacts.model.ContactLink;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;

import java.util.Vector;

public class SearchContactDetailsFragment extends MyServices2BaseFragment
{        
    /**
     * Contact being displayed, injected through setContact. If it is still null when the view is
     * built, initialize skips every section setter and only the add-to-contacts button is wired.
     */
    private Contact mContact;
    /**
     * Theme for the name header, looked up by the "screen_title" code. It may be null, so every
     * use is guarded and the name falls back to a bold typeface.
     */
    private StyleTheme headerStyle;
    /**
     * Theme whose background is applied to the grouped blocks: company, contact details, manager
     * and reporters.
     */
    private StyleTheme controlsStyle;
    /**
     * Theme for label/value pairs. Its primary font is used for labels and its secondary font for
     * values. Several setters also set the icons only inside its null check.
     */
    private StyleTheme mKeyVlaueStyle;
    /**
     * Share icon sized to the action-bar icon dimension. It is left null when the application flag
     * hides sharing, and setContactName then keeps the layout's own image.
     */
    private BitmapDrawable mShareIcon;
    /**
     * Themed vertical divider between the dial and SMS icons, 2 px wide and as tall as the icons.
     * When it is null, each phone row hides its separator view.
     */
    private BitmapDrawable mDialSmsSeparator;
    /**
     * Colour used to paint separator0, separator1 and separator2. When it is null, those
     * separators are hidden instead of coloured.
     */
    private ColorTheme mContactDetailsGroupsSeparator;
    private ThemeManager mThemeManager;
    /**
     * mWidth and mHeight are both read from actionbar_icon_height, so every icon resized with them
     * comes out square.
     */
    private float mWidth;
    private float mHeight;
    /**
     * Root of the inflated layout, kept so that setReporters can find the reporter list container.
     * It is the same object that initialize receives as view.
     */
    private View mFragmentView = null;
    private BitmapDrawable mDialIcon;
    private BitmapDrawable mSmsIcon;
    private BitmapDrawable mEmailIcon;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with attachToRoot false because the fragment framework attaches
        // the returned view to the container itself.
        mFragmentView = null;
        mFragmentView = inflater.inflate(R.layout.search_contact_details, container, false);
        // The theme manager must be fetched before initialize runs, since every lookup and resize
        // in initialize goes through it.
        mThemeManager = MyServices2Controller.getInstance().getThemeManager();
        initialize(mFragmentView);
        return mFragmentView;
    }
    
    
    @SuppressWarnings("deprecation")
    private void initialize(final View view)
    {
        // These three style lookups can each return null. The section setters test each one before
        // use and otherwise keep the fonts and backgrounds from the XML layout.
        headerStyle = mThemeManager.getDefaultTheme("screen_title");
        controlsStyle = mThemeManager.getDefaultTheme("controls_container");
        mKeyVlaueStyle = mThemeManager.getDefaultTheme("key_value_pair");
        mWidth = getResources().getDimension(R.dimen.actionbar_icon_height);
        mHeight = getResources().getDimension(R.dimen.actionbar_icon_height);
        
        // initialize share icon
        ImageTheme imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("inline_share_small"));
        // The share icon is built only when the application allows sharing. The same flag is
        // checked again in setContactName to decide whether the share view is shown at all.
        if(MyServices2ApplicationClass.getInstance().shoudShowShareIcon())
        {
            mShareIcon = mThemeManager.getResizedImage(mThemeManager.getInlineShareBitmapDrawable(),
                    (int) mWidth, (int) mHeight, imageTheme == null ? null : imageTheme.getImage(), true);
        }
        
        // The separator reuses the imageTheme variable for its own theme code. It is sized 2 px
        // wide by mHeight tall, so it lines up with the dial and SMS icons beside it.
        imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("vertical_separator"));
        mDialSmsSeparator = mThemeManager.getResizedImage(mThemeManager.getDialSmsSeparatorBitmapDrawable(), 2,
                (int) mHeight, imageTheme == null ? null : imageTheme.getImage(), true);
        // Initialize Separators' color
        mContactDetailsGroupsSeparator = mThemeManager.getHorizontalSeparatorColor();
        
        // Initialize Dial and Sms icons bitmaps and resize them
        imageTheme = mThemeManager.findImageThemeByCode(mThemeManager
                .getDefaultImageThemeCode("dial_small"));
        // The dial icon is resized from the themed bitmap. If that result is null, the block below
        // loads the bundled dial_small drawable and resizes it to the same square size, so the
        // icon is only empty if both paths fail.
        mDialIcon = mThemeManager.getResizedImage(
                mThemeManager.getDialBitmapDrawable(),
                (int) mWidth, (int) mHeight,
                imageTheme == null ? null : imageTheme.getImage(), true);
        if (mDialIcon == null)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.dial_small);
            mDialIcon = mThemeManager.getResizedImage(bitmapDrawable, (int) mWidth, (int) mHeight, true);
        }
        
        imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("sms_small"));
        // The SMS icon follows the same pattern as the dial icon: themed "sms_small" bitmap first,
        // then the bundled action_sms drawable when the themed resize returns null.
        mSmsIcon = mThemeManager.getResizedImage(
                mThemeManager.getBitmapDrawableByCode("sms_small"),
                (int) mWidth, (int) mHeight,
                imageTheme == null ? null : imageTheme.getImage(), false);
        if (mSmsIcon == null)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.action_sms);
            mSmsIcon = mThemeManager.getResizedImage(bitmapDrawable, (int) mWidth, (int) mHeight, true);
        }
        
        imageTheme = mThemeManager.findImageThemeByCode(mThemeManager.getDefaultImageThemeCode("inline_email"));
        // The email icon follows the same pattern: themed "inline_email" bitmap first, then the
        // bundled email drawable as the fallback.
        mEmailIcon = mThemeManager
                .getResizedImage(
                        mThemeManager.getBitmapDrawableByCode("inline_email"),
                        (int) mWidth, (int) mHeight,
                        imageTheme == null ? null : imageTheme
                                .getImage(), false);
        if (mEmailIcon == null)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.email);
            mEmailIcon = mThemeManager.getResizedImage(bitmapDrawable, (int) mWidth, (int) mHeight, true);
        }
        
        // Order matters for the header only in that setContactName must run before the others read
        // the same view. Each later setter handles its own section independently, showing it when
        // its field is non-empty and setting it GONE otherwise.
        if(mContact != null)
        {
            setContactName(view);
            setContactPosition(view);
            setContactCompanyGroupStyle(view);
            setContactCompany(view);
            setContactDepartment(view);
            setContactLocation(view);
            setDetailsStyle(view);
            setMobile(view);
            setWork(view);
            setHome(view);
            setEmail(view);
            setAddress(view);
            
            // The manager block is shown only when a manager link exists and its name is
            // non-empty. In every other case manager_layout is hidden, so a manager with a blank
            // name produces no row.
            if (mContact.getManager() != null && !isEmpty(mContact.getManager().getName()))
            {
                setManagerGroupStyle(view);
                setManager(view);
            }
            else
            {
                view.findViewById(R.id.manager_layout).setVisibility(View.GONE);
            }
            
            // Reporters are built only for a non-empty list. When there are none, reporters_layout
            // keeps the visibility declared in the layout, because only setReportersGroupStyle
            // makes it VISIBLE.
            if (mContact.getDirectReporters() != null && mContact.getDirectReporters().size() > 0)
            {
                setReportersGroupStyle(view);
                setReporters(view);
            }
        }
        
        // The add-to-contacts button is styled and wired even when no contact was set. The
        // listener reads mContact when the button is tapped, not when the view is built.
        Button addToContactsButton = (Button) view.findViewById(R.id.add_to_contact_btn);
        mThemeManager.setButtonStyle(addToContactsButton);
        addToContactsButton.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // open add to contacts
                MyServices2Utils.openAddToContact(mContact, getActivity());
            }
        });
    }
    
    private void setContactInfoGroupStyle(View view)
    {
        LinearLayout contact_details_layout = (LinearLayout) view.findViewById(R.id.contact_info_layout);
        Drawable drawable = getBackgrounDrawable(contact_details_layout, controlsStyle);
        if (drawable != null)
        {
            contact_details_layout.setBackgroundDrawable(drawable);
        }
    }
    
    /***
     * Initialize contact name text view
     * 
     * @param view
     */
    private void setContactName(final View view)
    {
        // The full name always fills the header. Unlike the other fields it has no empty check, so
        // the header is never hidden.
        TextView name = (TextView) view.findViewById(R.id.contactNameTV);
        name.setText(mContact.getFullName());
        if (headerStyle != null)
        {
            mThemeManager.setTextViewFont(name, headerStyle.getPrimaryFontCode());
        }
        else
        {
            name.setTypeface(null, Typeface.BOLD);
        }
        
        // The header block takes its background from headerStyle, not controlsStyle.
        // getBackgrounDrawable returns null when any theme lookup fails, and in that case the XML
        // background stays.
        RelativeLayout contact_details_layout = (RelativeLayout) view.findViewById(R.id.contact_layout);
        Drawable drawable = getBackgrounDrawable(contact_details_layout, headerStyle);
        if (drawable != null)
        {
            contact_details_layout.setBackgroundDrawable(drawable);
        }
        
        final ImageView shareImageView = (ImageView) view.findViewById(R.id.share_iv);
        
        // When sharing is allowed, the themed icon replaces the layout image only if it was built,
        // and the tap listener opens the sharing options for this contact. When sharing is not
        // allowed, the share view is removed from the layout.
        if(MyServices2ApplicationClass.getInstance().shoudShowShareIcon())
        {
            if (mShareIcon != null)
                shareImageView.setImageDrawable(mShareIcon);
            if (mContact != null)
            {
                shareImageView.setOnClickListener(new OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        // Show sharing options for the contact
                        MyServices2Controller.getInstance().getSharingManager()
                                .sharingOptions(mContact, getActivity());
                    }
                });
                
            }
            
        }
        else
        {
            shareImageView.setVisibility(View.GONE);
        }
        
        // set contact details group hr style
        if (mContactDetailsGroupsSeparator != null)
        {
            // separator0 sits under the header. It takes the themed colour when one exists and is
            // hidden otherwise; separator1 and separator2 follow the same rule below.
            view.findViewById(R.id.separator0).setBackgroundColor(mContactDetailsGroupsSeparator.getColor());
        }
        else
        {
            view.findViewById(R.id.separator0).setVisibility(View.GONE);
        }
        
    }
    
    /***
     * Initialize contact position textview
     * 
     * @param view
     */
    private void setContactPosition(View view)
    {
        TextView position = (TextView) view.findViewById(R.id.positionTV);
        // The position line uses headerStyle's secondary font so that it matches the name above
        // it. An empty position hides the line entirely.
        if (!isEmpty(mContact.getPosition()))
        {
            position.setText(mContact.getPosition());
            if (headerStyle != null)
            {
                mThemeManager.setTextViewFont(position, headerStyle.getSecondaryFontCode());
            }
        }
        else
        {
            position.setVisibility(View.GONE);
        }
    }
    
    /***
     * Set contact company group layout style
     * 
     * @param view
     */
    private void setContactCompanyGroupStyle(View view)
    {
        // Styles the company block container and its label. The company, department and location
        // values are filled separately by the three setters that follow.
        LinearLayout contact_info_layout = (LinearLayout) view.findViewById(R.id.company_info_layout);
        Drawable drawable = getBackgrounDrawable(contact_info_layout, controlsStyle);
        if (drawable != null)
        {
            contact_info_layout.setBackgroundDrawable(drawable);
        }
        
        TextView companyInfo = (TextView) view.findViewById(R.id.companyInformationTV);
        if (mKeyVlaueStyle != null)
        {
            mThemeManager.setTextViewFont(companyInfo, mKeyVlaueStyle.getPrimaryFontCode());
        }
        
        // set contact details group hr style
        if (mContactDetailsGroupsSeparator != null)
        {
            view.findViewById(R.id.separator2).setBackgroundColor(mContactDetailsGroupsSeparator.getColor());
        }
        else
        {
            view.findViewById(R.id.separator2).setVisibility(View.GONE);
        }
    }
    
    /***
     * Initialize contact company text view
     * 
     * @param view
     */
    private void setContactCompany(View view)
    {
        TextView company = (TextView) view.findViewById(R.id.companyTV);
        // Company, department and location each follow the same rule: show the value in the
        // key/value secondary font, or hide that single TextView when the value is empty.
        if (!isEmpty(mContact.getCompany()))
        {
            company.setText(mContact.getCompany());
            if (mKeyVlaueStyle != null)
            {
                mThemeManager.setTextViewFont(company, mKeyVlaueStyle.getSecondaryFontCode());
            }
        }
        else
        {
            company.setVisibility(View.GONE);
        }
    }
    
    /***
     * Initialize contact department textv iew
     * 
     * @param view
     */
    private void setContactDepartment(View view)
    {
        TextView department = (TextView) view.findViewById(R.id.departmentTV);
        if (!isEmpty(mContact.getDepartment()))
        {
            department.setText(mContact.getDepartment());
            if (mKeyVlaueStyle != null)
            {
                mThemeManager.setTextViewFont(department, mKeyVlaueStyle.getSecondaryFontCode());
            }
        }
        else
        {
            department.setVisibility(View.GONE);
        }
    }
    
    /**
     * Initialize contact location text view
     * 
     * @param view
     */
    private void setContactLocation(View view)
    {
        TextView location = (TextView) view.findViewById(R.id.locationTV);
        if (!isEmpty(mContact.getLocation()))
        {
            location.setText(mContact.getLocation());
            if (mKeyVlaueStyle != null)
            {
                mThemeManager.setTextViewFont(location, mKeyVlaueStyle.getSecondaryFontCode());
            }
        }
        else
        {
            location.setVisibility(View.GONE);
        }
    }
    
    /**
     * Initialize contact details text view
     * 
     * @param view
     */
    private void setDetailsStyle(View view)
    {
        
        RelativeLayout contact_details_layout = (RelativeLayout) view.findViewById(R.id.contact_details_layout);
        TextView contactDetails = (TextView) contact_details_layout.findViewById(R.id.contactDetailsTV);
        if (mKeyVlaueStyle != null)
        {
            mThemeManager.setTextViewFont(contactDetails, mKeyVlaueStyle.getPrimaryFontCode());
        }
        
        // The screen style is only tested for null here and is never applied. The actual
        // background comes from controlsStyle, and it is set only when at least one of mobile,
        // work, home, email or address is non-empty. For example, a contact with only an email
        // still gets the block background.
        StyleTheme screenStyle = mThemeManager.getScreenStyle();
        if (screenStyle != null
                && (!isEmpty(mContact.getMobile()) || !isEmpty(mContact.getWorkPhone())
                        || !isEmpty(mContact.getHomePhone()) || !isEmpty(mContact.getEmail()) || !isEmpty(mContact
                        .getAddress())))
        {
            Drawable drawable = getBackgrounDrawable(contact_details_layout, controlsStyle);
            if (drawable != null)
            {
                contact_details_layout.setBackgroundDrawable(drawable);
            }
        }
        // set contact details group hr style
        if (mContactDetailsGroupsSeparator != null)
        {
            view.findViewById(R.id.separator1).setBackgroundColor(mContactDetailsGroupsSeparator.getColor());
        }
        else
        {
            view.findViewById(R.id.separator1).setVisibility(View.GONE);
        }
    }
    
    /**
     * Set mobile phone number image and textview childs view
     * 
     * @param view
     */
    private void setMobile(View view)
    {
        TextView mobile = (TextView) view.findViewById(R.id.mobile);
        TextView mobileTV = (TextView) view.findViewById(R.id.mobileTV);
        ImageView dialIV = (ImageView) view.findViewById(R.id.contact_dial_image1);
        ImageView smsIV = (ImageView) view.findViewById(R.id.contact_msg_image1);
        ImageView separator = (ImageView) view.findViewById(R.id.contact_separator_image1);
        if (!isEmpty(mContact.getMobile()))
        {
            // Stored numbers are shown and used with a "+" prefix. For example, a stored mobile of
            // "4412345" is displayed as "+4412345", and that same string is passed to dial and
            // sendSMS.
            mobileTV.setText("+" + mContact.getMobile());
            if (mKeyVlaueStyle != null)
            {
                mThemeManager.setTextViewFont(mobile, mKeyVlaueStyle.getPrimaryFontCode());
                mThemeManager.setTextViewFont(mobileTV, mKeyVlaueStyle.getSecondaryFontCode());
                // The dial and SMS icons are assigned only inside the mKeyVlaueStyle check. The
                // click listeners below are attached either way.
                dialIV.setImageDrawable(mDialIcon);
                smsIV.setImageDrawable(mSmsIcon);
            }
            dialIV.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // Each action first records an address-book event, with call, SMS or email as
                    // the action and the contact's full name as the label. A null tracker skips
                    // only the tracking; the dial or message still happens.
                    EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                    if (mTracker != null)
                        mTracker.trackEvent(getResources().getString(R.string.ga_address_book),
                                getResources().getString(R.string.ga_call), mContact.getFullName());
                    // The number is read from mContact when the icon is tapped, so it reflects the
                    // contact held at that moment.
                    dial("+" + mContact.getMobile(), mAttachedActivity);
                }
            });
            smsIV.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                    if (mTracker != null)
                        mTracker.trackEvent(getResources().getString(R.string.ga_address_book), getResources()
                                .getString(R.string.ga_sms), mContact.getFullName());
                    sendSMS("+" + mContact.getMobile(), "", mAttachedActivity);
                }
            });
            if (mDialSmsSeparator != null)
            {
                separator.setImageDrawable(mDialSmsSeparator);
            }
            else
            {
                separator.setVisibility(View.GONE);
            }
        }
        else
        {
            // An empty mobile hides the whole row_mobile, including its label, icons and
            // separator.
            view.findViewById(R.id.row_mobile).setVisibility(View.GONE);
        }
    }
    
    /**
     * Set Work phone number image and textview childs view
     * 
     * @param view
     */
    private void setWork(View view)
    {
        // Work row: the same pattern as setMobile, but it also forces the dial and SMS icons
        // VISIBLE when the key/value style exists.
        TextView work = (TextView) view.findViewById(R.id.work);
        TextView workTV = (TextView) view.findViewById(R.id.workTV);
        ImageView dialIV = (ImageView) view.findViewById(R.id.contact_dial_image2);
        ImageView smsIV = (ImageView) view.findViewById(R.id.contact_msg_image2);
        ImageView separator = (ImageView) view.findViewById(R.id.contact_separator_image2);
        if (!isEmpty(mContact.getWorkPhone()))
        {
            // The same "+" prefix rule as the mobile number applies to the work number.
            workTV.setText("+" + mContact.getWorkPhone());
            if (mKeyVlaueStyle != null)
            {
                mThemeManager.setTextViewFont(work, mKeyVlaueStyle.getPrimaryFontCode());
                mThemeManager.setTextViewFont(workTV, mKeyVlaueStyle.getSecondaryFontCode());
                dialIV.setVisibility(View.VISIBLE);
                smsIV.setVisibility(View.VISIBLE);
                dialIV.setImageDrawable(mDialIcon);
                smsIV.setImageDrawable(mSmsIcon);
            }
            if (mDialSmsSeparator != null)
            {
                separator.setImageDrawable(mDialSmsSeparator);
            }
            else
            {
                separator.setVisibility(View.GONE);
            }
            // The tap handlers mirror those of setMobile, using the work number instead.
            dialIV.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                    if (mTracker != null)
                        mTracker.trackEvent(getResources().getString(R.string.ga_address_book),
                                getResources().getString(R.string.ga_call), mContact.getFullName());
                    
                    dial("+" + mContact.getWorkPhone(), mAttachedActivity);
                }
            });
            smsIV.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                    if (mTracker != null)
                        mTracker.trackEvent(getResources().getString(R.string.ga_address_book), getResources()
                                .getString(R.string.ga_sms), mContact.getFullName());
                    sendSMS("+" + mContact.getWorkPhone(), "", mAttachedActivity);
                }
            });
            if (mDialSmsSeparator != null)
            {
                separator.setImageDrawable(mDialSmsSeparator);
            }
            else
            {
                separator.setVisibility(View.GONE);
            }
        }
        else
        {
            // An empty work phone hides the entire row_work.
            view.findViewById(R.id.row_work).setVisibility(View.GONE);
        }
    }
    
    /**
     * Set Home phone number image and textview childs view
     * 
     * @param view
     */
    private void setHome(View view)
    {
        // Home row: the same pattern as setMobile, using the home number for the dial and SMS
        // actions.
        TextView home = (TextView) view.findViewById(R.id.home);
        TextView homeTV = (TextView) view.findViewById(R.id.homeTV);
        ImageView dialIV = (ImageView) view.findViewById(R.id.contact_dial_image3);
        ImageView smsIV = (ImageView) view.findViewById(R.id.contact_msg_image3);
        ImageView separator = (ImageView) view.findViewById(R.id.contact_separator_image3);
        if (!isEmpty(mContact.getHomePhone()))
        {
            homeTV.setText("+" + mContact.getHomePhone());
            if (mKeyVlaueStyle != null)
            {
                mThemeManager.setTextViewFont(home, mKeyVlaueStyle.getPrimaryFontCode());
                mThemeManager.setTextViewFont(homeTV, mKeyVlaueStyle.getSecondaryFontCode());
                dialIV.setImageDrawable(mDialIcon);
                smsIV.setImageDrawable(mSmsIcon);
            }
            dialIV.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    
                    EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                    if (mTracker != null)
                        mTracker.trackEvent(getResources().getString(R.string.ga_address_book),
                                getResources().getString(R.string.ga_call), mContact.getFullName());
                    // The home number gets the same "+" prefix when dialled and when used for SMS.
                    dial("+" + mContact.getHomePhone(), mAttachedActivity);
                }
            });
            smsIV.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    
                    EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                    if (mTracker != null)
                        mTracker.trackEvent(getResources().getString(R.string.ga_address_book), getResources()
                                .getString(R.string.ga_sms), mContact.getFullName());
                    sendSMS("+" + mContact.getHomePhone(), "", mAttachedActivity);
                }
            });
            if (mDialSmsSeparator != null)
            {
                separator.setImageDrawable(mDialSmsSeparator);
            }
            else
            {
                separator.setVisibility(View.GONE);
            }
        }
        else
        {
            // An empty home phone hides the entire row_home.
            view.findViewById(R.id.row_home).setVisibility(View.GONE);
        }
    }
    
    /**
     * Set Email address image and textview childs view
     * 
     * @param view
     */
    private void setEmail(View view)
    {
        TextView email = (TextView) view.findViewById(R.id.email);
        TextView emailTV = (TextView) view.findViewById(R.id.emailTV);
        // The view named for SMS in this row holds the email icon. The email address is shown and
        // sent as stored, with no prefix added.
        ImageView smsIV = (ImageView) view.findViewById(R.id.contact_msg_image4);
        if (!isEmpty(mContact.getEmail()))
        {
            emailTV.setText(mContact.getEmail());
            if (mKeyVlaueStyle != null)
            {
                mThemeManager.setTextViewFont(email, mKeyVlaueStyle.getPrimaryFontCode());
                mThemeManager.setTextViewFont(emailTV, mKeyVlaueStyle.getSecondaryFontCode());
            }
            // The email icon and its listener are set regardless of mKeyVlaueStyle; only the fonts
            // depend on it.
            smsIV.setImageDrawable(mEmailIcon);
            smsIV.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
                    if (mTracker != null)
                        mTracker.trackEvent(getResources().getString(R.string.ga_address_book), getResources()
                                .getString(R.string.ga_email), mContact.getFullName());
                    // The message opens with the subject and body both passed as empty strings.
                    sendEmail(mContact.getEmail(), "", "", mAttachedActivity);
                }
            });
        }
        else
            view.findViewById(R.id.row_email).setVisibility(View.GONE);
    }
    
    /**
     * Set contact physical address text view
     * 
     * @param view
     */
    private void setAddress(View view)
    {
        TextView address = (TextView) view.findViewById(R.id.address);
        TextView addressTV = (TextView) view.findViewById(R.id.addressTV);
        // The address is display-only and has no action. An empty value hides the whole
        // adress_layout.
        if (!isEmpty(mContact.getAddress()))
        {
            addressTV.setText(mContact.getAddress());
            if (mKeyVlaueStyle != null)
            {
                mThemeManager.setTextViewFont(address, mKeyVlaueStyle.getPrimaryFontCode());
                mThemeManager.setTextViewFont(addressTV, mKeyVlaueStyle.getSecondaryFontCode());
            }
        }
        else
        {
            view.findViewById(R.id.adress_layout).setVisibility(View.GONE);
        }
    }
    
    /**
     * Set Manager button style
     * 
     * @param view
     */
    private void setManagerGroupStyle(View view)
    {
        // Makes the manager block a tappable row. A tap hands the manager link to
        // openSelectedItem, which replaces this screen with the manager's details. The block is
        // made VISIBLE at the end because initialize calls this method only after confirming that
        // a manager name exists.
        RelativeLayout manager_layout = (RelativeLayout) view.findViewById(R.id.manager_layout);
        Drawable drawable = getBackgrounDrawable(manager_layout, controlsStyle);
        if (drawable != null)
        {
            manager_layout.setBackgroundDrawable(drawable);
        }
        
        TextView managerInfo = (TextView) manager_layout.findViewById(R.id.managerTV);
        if (mKeyVlaueStyle != null)
        {
            mThemeManager.setTextViewFont(managerInfo, mKeyVlaueStyle.getPrimaryFontCode());
        }
        // set manager click listener
        manager_layout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Open manager details
                openSelectedItem(mContact.getManager());
            }
        });
        manager_layout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Set manager name textview view
     * 
     * @param view
     */
    private void setManager(View view)
    {
        TextView manager = (TextView) view.findViewById(R.id.managerNameTV);
        ImageView rightArrow = (ImageView) view.findViewById(R.id.right_arrow_iv);
        manager.setText(mContact.getManager().getName());
        // inJustDecodeBounds makes BitmapFactory read only the size of the bundled right_arrow
        // image into outWidth and outHeight, without allocating a bitmap. The themed
        // "details_small" arrow is then requested at exactly that size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mAttachedActivity.getResources(), R.drawable.right_arrow, options);
        int width = options.outWidth;
        int height = options.outHeight;
        BitmapDrawable detailsDrawable = mThemeManager.getBitmapDrawableByCode("details_small", width, height, true);
        
        // If the themed arrow cannot be produced, right_arrow_iv keeps the image set in the
        // layout.
        if (detailsDrawable != null)
            rightArrow.setImageDrawable(detailsDrawable);
        if (mKeyVlaueStyle != null)
        {
            mThemeManager.setTextViewFont(manager, mKeyVlaueStyle.getSecondaryFontCode());
        }
    }
    
    /**
     * Set reporters button style
     * 
     * @param view
     */
    private void setReportersGroupStyle(View view)
    {
        // Styles the reporters container and its label, then makes the block visible. The rows
        // themselves are added by setReporters.
        LinearLayout reporters_layout = (LinearLayout) view.findViewById(R.id.reporters_layout);
        Drawable drawable = getBackgrounDrawable(reporters_layout, controlsStyle);
        if (drawable != null)
        {
            reporters_layout.setBackgroundDrawable(drawable);
        }
        
        TextView reporterInfo = (TextView) reporters_layout.findViewById(R.id.reportersTV);
        if (mKeyVlaueStyle != null)
        {
            mThemeManager.setTextViewFont(reporterInfo, mKeyVlaueStyle.getPrimaryFontCode());
            // The extra text style is applied only when the key/value style exists, together with
            // the primary font.
            mThemeManager.setTextViewStyle(reporterInfo);
        }
        reporters_layout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Set reporters listItems view
     * 
     * @param view
     */
    private void setReporters(View view)
    {
        // This repeats the non-empty check from initialize, so the method can be called on its own
        // without adding rows for a null list.
        if (mContact.getDirectReporters() != null && mContact.getDirectReporters().size() > 0)
        {
            // Show list of direct reporters
            ReporterAdapter reporterAdapter = new ReporterAdapter(mAttachedActivity, mContact.getDirectReporters());
            // The rows go into a plain LinearLayout rather than a list view. Every row is
            // therefore built up front: getView is called once per reporter with no convertView
            // and no parent, so each row runs the adapter's first-time styling.
            LinearLayout list = (LinearLayout) mFragmentView.findViewById(R.id.list);
            for (int i = 0; i < reporterAdapter.getCount(); i++)
            {
                View item = reporterAdapter.getView(i, null, null);
                list.addView(item);
            }
        }
    }
    
    /**
     * Retrieve background drawable object according to the styleTheme object
     * 
     * @param drawableBacgroundforWidth
     * @param styleTheme
     */
    private Drawable getBackgrounDrawable(View drawableBacgroundforWidth, StyleTheme styleTheme)
    {
        // A background is resolved in three steps: the style's background code, then the
        // BackgroundTheme with that code, then the drawable built from that theme. A missing
        // result at any step returns null, and callers then leave the existing background
        // untouched.
        if (styleTheme != null)
        {
            final BackgroundTheme backgroundTheme = mThemeManager.findBackgroundWithCode(styleTheme
                    .getBackgroundCode());
            if (backgroundTheme != null)
            {
                Drawable backgrounDrawableFromBackgrounTheme = mThemeManager
                        .getBackgrounDrawableFromBackgrounTheme(backgroundTheme.getCode());
                if (backgrounDrawableFromBackgrounTheme != null)
                {
                    return backgrounDrawableFromBackgrounTheme;
                }
            }
        }
        return null;
    }
    
    /**
     * Retrieve the contact of the search contact item
     * 
     * @return mContact object
     */
    public Contact getContact()
    {
        // Returns the contact held by this fragment, or null if setContact has not been called.
        return mContact;
    }
    
    /**
     * Set the contact of the search contact item
     * 
     * @param mContact
     */
    public void setContact(Contact mContact)
    {
        // This must be called before onCreateView. Setting a contact afterwards does not refresh
        // the already built view.
        this.mContact = mContact;
    }
    
    /**
     * Launch SearchContactDetailsAcvitity to show details of manager or reporter
     * 
     * @param selectedLink
     */
    private void openSelectedItem(final ContactLink selectedLink)
    {
        // Launch SearchContactDetailsActivity for the selected contact link
        final Intent nextIntent = new Intent(mAttachedActivity, SearchContactDetailsActivity.class);
        // The cast requires the host activity to be a SearchContactDetailsActivity, because its
        // title is copied into the next screen's "Title" extra.
        nextIntent.putExtra("Title",
                ((SearchContactDetailsActivity) mAttachedActivity).getActivityTitle());
        // The selected manager or reporter link travels to the new activity under the
        // "ContactLink" extra.
        nextIntent.putExtra("ContactLink", selectedLink);
        
        // for direct link
        if (mAttachedActivity.getLink() != null)
            nextIntent.putExtra("link", mAttachedActivity.getLink());
        
        mAttachedActivity.startActivity(nextIntent);
        // finish runs right after startActivity, so the new details screen replaces this one
        // instead of stacking on top of it.
        mAttachedActivity.finish();
    }
    
    /**
     * Adapts the direct-reporter links into clickable rows. A null list behaves as empty for
     * getCount and getItem, and each row opens that reporter's details.
     */
    private class ReporterAdapter extends BaseAdapter
    {
        private final Context context;
        private final Vector<ContactLink> items;
        
        public ReporterAdapter(Context context, Vector<ContactLink> reporters)
        {
            this.context = context;
            this.items = reporters;
        }
        
        @Override
        public int getCount()
        {
            // A null reporter vector counts as zero rows, so the loop in setReporters adds
            // nothing.
            return items != null ? items.size() : 0;
        }
        
        @Override
        public Object getItem(int position)
        {
            return items != null ? items.get(position) : null;
        }
        
        @Override
        public long getItemId(int position)
        {
            // The position itself serves as the id, since the links are addressed only by index.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A row is reused when convertView is given and inflated from
            // transportation_rounds_row otherwise.
            View rowView = convertView;
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.transportation_rounds_row, parent, false);
            }
            final ContactLink reporter = items.get(position);
            ImageView righArrow = (ImageView) rowView.findViewById(R.id.right_arrow_image);
            
            TextView nameInfoView = (TextView) rowView.findViewById(R.id.first_line);
            // Fonts, the arrow image and the background are applied only to freshly inflated rows,
            // since a reused view already carries them. The name and the click listener depend on
            // the position, so they are set on every call.
            if (convertView == null)
            {
                if (mKeyVlaueStyle != null)
                {
                    mThemeManager.setTextViewFont(nameInfoView, mKeyVlaueStyle.getSecondaryColorCode());
                }
                // The themed arrow is sized from the right_arrow_width and right_arrow_height
                // dimensions. If it cannot be produced, the row keeps the arrow from the layout.
                float width = getResources().getDimension(R.dimen.right_arrow_width);
                float height = getResources().getDimension(R.dimen.right_arrow_height);
                BitmapDrawable detailDrawable = mThemeManager.getBitmapDrawableByCode("details_small", (int) width,
                        (int) height);
                if (detailDrawable != null)
                    righArrow.setImageDrawable(detailDrawable);
                mThemeManager.setListItemBackgroundStyle(rowView);
            }
            // The row is captured per position through the final reporter variable, so a tap opens
            // the reporter the row is showing now, even when the view has been reused.
            nameInfoView.setText(reporter.getName());
            
            rowView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Push Reporter View
                    openSelectedItem(reporter);
                }
            });
            
            return rowView;
        }
    }
    
    
}
