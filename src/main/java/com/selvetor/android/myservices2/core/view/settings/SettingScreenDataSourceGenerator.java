/*
 * Builds the rows of the settings list as ready-made views, keyed by list position. Each
 * getDataSouece call resets all state, binds to the given activity and its "settingsPref"
 * preferences, and then appends sections. A general section holding language and connection
 * settings is always added. A notifications section is added when configuration is loaded and
 * notification messages are enabled. An accessibility section is added when font resizing or
 * text-to-speech is enabled. Row listeners write user choices back to those preferences, and every
 * title text view is collected so that its style can be reapplied in one pass: once at the end of
 * a build and again whenever the font-size bar moves. One shared instance is reused through
 * getInstance.
 */
package com.selvetor.android.myservices2.core.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.view.ConnectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SettingScreenDataSourceGenerator
{
    /**
     * Created lazily on the first getInstance call and then reused, so fields such as activity and
     * prefs belong to the most recent build.
     */
    public static SettingScreenDataSourceGenerator instance;

    /**
     * Keys always run 0..n-1 in insertion order, because each section is stored under the map's
     * current size. For example, with the notifications section skipped and accessibility shown,
     * the keys are 0 and 1. SettingsActivity's adapter relies on this to look up rows by position.
     */
    public Map<Integer, View> dataSource = new HashMap<Integer, View>();
    private Activity          activity;
    /**
     * Kept in a field so the language item listener can dismiss the dialog it belongs to.
     */
    private Dialog            langDialog;

    private SharedPreferences prefs;
    /**
     * Text views whose style is reapplied when the font factor changes. Entries are added on each
     * build and cleared when the next build starts.
     */
    private List<TextView>    textViews  = new ArrayList<TextView>();

    public static SettingScreenDataSourceGenerator getInstance()
    {
        if (instance == null)
        {
            instance = new SettingScreenDataSourceGenerator();
        }
        return instance;
    }

    /**
     * Clearing both collections first keeps rows and text views from an earlier activity out of
     * this build. The same map instance is returned each time, so a later call also changes the
     * map an earlier caller still holds.
     */
    public Map<Integer, View> getDataSouece(Activity activity)
    {
        dataSource.clear();
        textViews.clear();
        this.activity = activity;
        prefs = activity.getSharedPreferences("settingsPref", Context.MODE_PRIVATE);

        addFirstSection();
        if (MyServices2Controller.getInstance().getConfigurationManager().isConfigurationLoaded()
                && MyServices2Controller.getInstance().getConfigurationManager().isNotificationMessageEnable())
        {
            addSecSection();
        }
        
        // These flags decide only whether the accessibility section appears; addThirdSection reads
        // them again to pick which of its cells to show.
        boolean isFontSizeEnabled = MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().isEnableFontResize();
        boolean isTextToSpeechEnabled = MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().isEnableTextToSpeech();

        if(isFontSizeEnabled||isTextToSpeechEnabled)
        {
            addThirdSection();
        }
        // Applies the theme style to every text view gathered by the sections just built.
        changeTextViewsSize();

        return dataSource;
    }

    private void addFirstSection()
    {
        LinearLayout firstSection = new LinearLayout(activity);
        firstSection.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        firstSection.setOrientation(LinearLayout.VERTICAL);

        View header = getHeaderView(firstSection);
        TextView headerTitle = (TextView) header.findViewById(R.id.normalCellTitle);
        headerTitle.setText(R.string.general_header_first_section);
        firstSection.addView(header);

        View firstCell = activity.getLayoutInflater().inflate(R.layout.setting_screen_lang_cell, firstSection, false);
        firstCell.setTag(1);
        TextView langTitle = (TextView) firstCell.findViewById(R.id.langTitle);
        textViews.add(langTitle);
        langTitle.setText(R.string.setting_language);

        final TextView selectedLang = (TextView) firstCell.findViewById(R.id.selectedLang);
        textViews.add(selectedLang);
        setSelectedLang(selectedLang);
        firstSection.addView(firstCell);
        firstSection.addView(getSeparatorView());

        View SecCell = activity.getLayoutInflater().inflate(R.layout.setting_screen_normal_cell, firstSection, false);
        SecCell.setTag(2);
        TextView connectionSettingsTitle = (TextView) SecCell.findViewById(R.id.normalCellTitle);
        textViews.add(connectionSettingsTitle);
        View arrowImage = SecCell.findViewById(R.id.arrowImage);
        arrowImage.setVisibility(View.VISIBLE);
        SecCell.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                activity.startActivity(ConnectionActivity.getConnectionActivityIntent(true,activity));

            }
        });

        connectionSettingsTitle.setText(R.string.connection_settings);
        firstSection.addView(SecCell);

        firstCell.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The option order fixes the meaning of the index: 0 is auto, 1 is English, 2 is
                // Arabic.
                final String[] adapter = { activity.getString(R.string.auto_option),
                        activity.getString(R.string.english_option), activity.getString(R.string.arabic_option) };
                AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int which, long id)
                    {
                        langDialog.dismiss();
                        selectedLang.setText(adapter[which]);
                        String lang = "";

                        if (which == 0)
                        {
                            lang = null;
                        }
                        else if (which == 1)
                        {
                            lang = "en";
                        }
                        else if (which == 2)
                        {
                            lang = "ar";
                        }

                        // For auto, lang is null, and putString with null removes the key in
                        // SharedPreferences. setSelectedLang then reads its default of null and
                        // shows the auto label again.
                        prefs.edit().putString("app_lang", lang).apply();

                        // Only an explicit language choice shows the notice dialog; choosing auto
                        // just saves the preference.
                        if (which != 0)
                        {
                            Dialog dialog = MyServices2Utils.getAlertDialog(activity, null, activity.getResources()
                                    .getString(R.string.change_application_lang), activity.getString(R.string.ok), null,
                                    null, null);
                            dialog.show();                            
                        }
                         
                    }

                };
                langDialog = MyServices2Utils.getListAlertDialog(activity, activity.getResources().getString(
                        R.string.setting_language), adapter, dialogListener, false);

                // Set the width as match parent
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                // The width is written into the window attributes before show(), so the dialog
                // opens at the full screen width in pixels.
                langDialog.getWindow().getAttributes().width = width;

                langDialog.show();
                // Gravity is set after show() and docks the dialog at the bottom of the screen.
                langDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        });

        dataSource.put(dataSource.size(), firstSection);
    }

    /**
     * Maps the stored "app_lang" value back to an option label: a missing value means auto, "en"
     * means English and "ar" means Arabic. Any other stored value leaves the label as the layout
     * defined it.
     */
    private void setSelectedLang(TextView selectedLang)
    {
        String languageToLoad = prefs.getString("app_lang", null);
        if (languageToLoad == null)
        {
            selectedLang.setText(R.string.auto_option);
        }
        else if (languageToLoad.equals("en"))
        {
            selectedLang.setText(R.string.english_option);
        }
        else if (languageToLoad.equals("ar"))
        {
            selectedLang.setText(R.string.arabic_option);
        }
    }

    private void addSecSection()
    {
        LinearLayout secSection = new LinearLayout(activity);
        secSection.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        secSection.setOrientation(LinearLayout.VERTICAL);

        View header = getHeaderView(secSection);
        TextView headerTitle = (TextView) header.findViewById(R.id.normalCellTitle);
        headerTitle.setText(R.string.notifications);
        secSection.addView(header);

        View firstCell = activity.getLayoutInflater().inflate(R.layout.settings_screen_switch_cell, secSection, false);
        firstCell.setTag(1);

        TextView switchCellTitle = (TextView) firstCell.findViewById(R.id.switchCellTitle);
        textViews.add(switchCellTitle);
        switchCellTitle.setText(R.string.enable_push_notification);
        ToggleButton toggleBtn = (ToggleButton) firstCell.findViewById(R.id.switchButton);

        // The preference reads as -1 when it was never set, and push is then shown as enabled. A
        // value of 1 turns the toggle on and 0 turns it off; any other value leaves the toggle's
        // layout default.
        if (prefs.getInt("pustNotificationEnabledByUser", -1) != -1)
        {
            if (prefs.getInt("pustNotificationEnabledByUser", -1) == 1)
            {
                toggleBtn.setChecked(true);
            }
            else if (prefs.getInt("pustNotificationEnabledByUser", -1) == 0)
            {
                toggleBtn.setChecked(false);
            }

        }
        else
        {
            toggleBtn.setChecked(true);
        }

        // The listener is attached only after the initial state is set, so restoring the saved
        // state does not call subscribe or unsubscribe.
        toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                int state = isChecked ? 1 : 0;

                if (isChecked)
                {
                    MyServices2Controller.getInstance().subscribeForPush(null);
                }
                else
                {
                    MyServices2Controller.getInstance().unSubscribeForPush(null);
                }

                // Stores 1 or 0 after the controller call, matching the values read when the
                // toggle is restored.
                prefs.edit().putInt("pustNotificationEnabledByUser", state).apply();

            }
        });

        secSection.addView(firstCell);
        dataSource.put(dataSource.size(), secSection);
    }

    private void addThirdSection()
    {
        LinearLayout thirdSection = new LinearLayout(activity);
        thirdSection.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        thirdSection.setOrientation(LinearLayout.VERTICAL);

        View header = getHeaderView(thirdSection);
        TextView headerTitle = (TextView) header.findViewById(R.id.normalCellTitle);
        headerTitle.setText("Accessibility");
        thirdSection.addView(header);
        boolean isTextToSpeechEnabled = MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().isEnableTextToSpeech();
        boolean isFontSizeEnabled = MyServices2Controller.getInstance().getConfigurationManager()
                .getApplicationConfiguration().isEnableFontResize();

        // Each flag decides one cell on its own, so the section can hold the speech toggle, the
        // font-size bar, or both.
        if(isTextToSpeechEnabled)
        {
            View firstCell = activity.getLayoutInflater().inflate(R.layout.settings_screen_switch_cell, thirdSection,
                    false);
            firstCell.setTag(1);
    
            TextView switchCellTitle = (TextView) firstCell.findViewById(R.id.switchCellTitle);
            textViews.add(switchCellTitle);
            switchCellTitle.setText("Enable Text To Speech");
            ToggleButton toggleBtn = (ToggleButton) firstCell.findViewById(R.id.switchButton);
    
            // Same rule as the push toggle: an unset value (-1) shows the feature as enabled, 1
            // and 0 set it on and off.
            if (prefs.getInt("textToSpeechEnabledByUser", -1) != -1)
            {
                if (prefs.getInt("textToSpeechEnabledByUser", -1) == 1)
                {
                    toggleBtn.setChecked(true);
                }
                else if (prefs.getInt("textToSpeechEnabledByUser", -1) == 0)
                {
                    toggleBtn.setChecked(false);
                }
    
            }
            else
            {
                toggleBtn.setChecked(true);
            }
    
            // Attached after setChecked, like the push toggle. This listener only saves the choice
            // and makes no controller call.
            toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
    
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    int state = isChecked ? 1 : 0;
    
                    prefs.edit().putInt("textToSpeechEnabledByUser", state).apply();
                }
            });
    
            thirdSection.addView(firstCell);
        }
        
        if(isFontSizeEnabled)
        {
            thirdSection.addView(getSeparatorView());
    
            View SecCell = activity.getLayoutInflater().inflate(R.layout.setting_screen_font_size_cell, thirdSection,
                    false);
            SecCell.setTag(2);
            TextView fontSizeCellTitle = (TextView) SecCell.findViewById(R.id.fontSizeCellTitle);
            textViews.add(fontSizeCellTitle);
    
            SeekBar fontChangeBar = (SeekBar) SecCell.findViewById(R.id.fontSizeSeekBar);
    
            // The bar position is restored before the listener is set, so this setProgress neither
            // rewrites FONT_FACTOR nor restyles the text.
            checkFontSizeValue(fontChangeBar);
            fontChangeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
    
                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
    
                }
    
                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
    
                }
    
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // The five steps map to a factor of 2 * (progress - 2): 0 gives -4, 1 gives
                    // -2, 2 gives 0, 3 gives 2, 4 gives 4. Any other progress leaves the shared
                    // static FONT_FACTOR unchanged.
                    if (progress == 0)
                    {
                        FontTheme.FONT_FACTOR = -4;
                    }
                    else if (progress == 1)
                    {
                        FontTheme.FONT_FACTOR = -2;
                    }
                    else if (progress == 2)
                    {
                        FontTheme.FONT_FACTOR = 0;
                    }
                    else if (progress == 3)
                    {
                        FontTheme.FONT_FACTOR = 2;
                    }
                    else if (progress == 4)
                    {
                        FontTheme.FONT_FACTOR = 4;
                    }
    
                    // Restyles the collected text views right away, so the new size is visible
                    // while the bar is dragged.
                    changeTextViewsSize();
    
                }
            });
            fontSizeCellTitle.setText("Text Size");
            thirdSection.addView(SecCell);
        }
        dataSource.put(dataSource.size(), thirdSection);
    }  

    /**
     * Inverse of the seek-bar mapping. A factor outside the five values leaves the bar at its
     * layout default.
     */
    private void checkFontSizeValue(SeekBar fontChangeBar)
    {
        if (FontTheme.FONT_FACTOR == -4)
        {
            fontChangeBar.setProgress(0);

        }
        if (FontTheme.FONT_FACTOR == -2)
        {
            fontChangeBar.setProgress(1);
        }
        if (FontTheme.FONT_FACTOR == 0)
        {
            fontChangeBar.setProgress(2);

        }
        if (FontTheme.FONT_FACTOR == 2)
        {
            fontChangeBar.setProgress(3);

        }
        if (FontTheme.FONT_FACTOR == 4)
        {
            fontChangeBar.setProgress(4);

        }
    }

    private View getSeparatorView()
    {
        View v = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(10, 5, 10, 5);
        v.setLayoutParams(params);
        v.setBackgroundColor(activity.getResources().getColor(R.color.soft_grey));
        v.setPadding(10, 0, 10, 0);
        return v;
    }

    /**
     * Reuses the normal cell layout with a white title on a soft-grey background; the caller sets
     * the text and adds the view. Inflating against the parent with attachToRoot false gives the
     * view the parent's layout params without adding it.
     */
    private View getHeaderView(LinearLayout parent)
    {
        View view = activity.getLayoutInflater().inflate(R.layout.setting_screen_normal_cell, parent, false);
        TextView headerTitle = (TextView) view.findViewById(R.id.normalCellTitle);
        headerTitle.setTextColor(activity.getResources().getColor(R.color.white));
        view.setBackgroundColor(activity.getResources().getColor(R.color.soft_grey));
        return view;
    }

    /**
     * Reapplies the theme manager's text style to each collected view. It runs at the end of every
     * build and after each seek-bar change.
     */
    private void changeTextViewsSize()
    {
        for (TextView textView : textViews)
        {
            MyServices2Controller.getInstance().getThemeManager().setTextViewStyle(textView);
        }
    }

}
