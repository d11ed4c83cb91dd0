/*
 * Turns theme data held as code-keyed lists (backgrounds, borders, gradients, fonts, colors,
 * styles, images, shadows) into Android drawables, text colors and fonts, and applies them to
 * views. getDefaultTheme maps a key such as "button" through mDefaultStyles to a style code, and
 * the style's fields carry further codes into the other lists, so most public setters follow the
 * path key, then style, then background, font or color theme, then drawable. initThemeManager must
 * run first because it sets mContext and fills the shared fields, either from the saved object
 * file or from the bundled initial JSON asset. updateApplicationThemes replaces and persists that
 * state, and clearCachedData empties it. Backgrounds come from
 * getBackgrounDrawableFromBackgrounTheme (an image or a gradient with border, plus optional shadow
 * layers) and are combined into StateListDrawables for pressed, selected and focused states, while
 * resized images can be cached by code and size.
 */
package com.selvetor.android.myservices2.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.manager.ImageManager.ImageManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.BackgroundDrawable;
import com.selvetor.android.myservices2.core.theme.BackgroundTheme;
import com.selvetor.android.myservices2.core.theme.BaseTheme;
import com.selvetor.android.myservices2.core.theme.BaseThemeList;
import com.selvetor.android.myservices2.core.theme.BorderTheme;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.GradientTheme;
import com.selvetor.android.myservices2.core.theme.ImageTheme;
import com.selvetor.android.myservices2.core.theme.ShadowTheme;
import com.selvetor.android.myservices2.core.theme.SplashImageObject;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.notifications.model.NotificationMessage;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.progressView.view.EMEDownloadProgressBar;
import com.selvetor.android.utils.progressView.view.EMEProgressView;
import com.selvetor.android.utils.pulltorefresh.PtrFrameLayout;
import com.selvetor.android.utils.ui.ScrollingBackground;
import com.selvetor.android.utils.ui.StatusUpdateSlidingView;
import com.selvetor.android.utils.utils.ObjectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ThemeManager {
	
	int count;
	/**
	 * Maps a list name such as "style_list" or "color_list" to a BaseThemeList searched by code.
	 * It is null before loading and after clearCachedData, and in that state every find method
	 * returns null.
	 */
	private HashMap<String, BaseThemeList> mApplicationThemes;
	/**
	 * Maps a key such as "button" or "list" to a style code. Its "default" entry is the fallback
	 * that getDefaultTheme uses when a key has no matching style.
	 */
	protected HashMap<String, String> mDefaultStyles;
	/**
	 * Maps an image key such as "check_box_on" to an image theme code; it is read only through
	 * getDefaultImageThemeCode.
	 */
	private HashMap<String, String> mDefaultImages;
	/**
	 * Revision string received with the themes, persisted with them and cleared by
	 * clearCachedData.
	 */
	private String mRevision;
	private Context mContext;
	/**
	 * Persisted with the themes; a null value, when the themes did not come from the initial JSON,
	 * makes updateApplicationThemes preload the loading images.
	 */
	private String mThemeImagesFolder;
	
	/**
	 * Created lazily with a capacity of 20. LruCache's default sizeOf returns 1, so the capacity
	 * counts entries, not bytes. Keys are either an image key or "key_width_height".
	 */
	private LruCache<String, BitmapDrawable> mAppImages = null;
	Object synObject = new Object();
	/**
	 * Milliseconds each frame is shown in the AnimationDrawable built by getLoadingAnimation.
	 */
	private static final int ANIMATION_DURATION = 50;
	
	/**
	 * One name shared by the save, load and delete calls to ObjectUtils, so all three act on the
	 * same stored object.
	 */
	private static final String APPLICATION_THEME_FILE_NAME = "application-themes-file";
	
	/**
	 * mContext is set before anything else, because updateSavedSplashStyle and the Handler-based
	 * setters read it.
	 */
	public void initThemeManager(Context context){
		mContext = context;
		
		// A false result means either no saved file or a saved file lacking the theme map or the
		// default styles. In both cases the bundled asset is parsed instead.
		if(!loadApplicationThemes()){
			// load the initial theme file:
			loadInitialJSONFile();
		}
		
		
		// If the initial JSON path still left the theme map null, the saved file is read once
		// more, in case that path wrote it.
		if(!isThemesLoaded()){
			loadApplicationThemes();
		}
	}
	
	/**
	 * Each entry of the image list is cast to ImageTheme and handed to the image manager for
	 * download at 200 by 200. Nothing happens when the themes or the image list are absent.
	 */
	public void checkThemeImages(){
		if(mApplicationThemes != null){
			BaseThemeList images = mApplicationThemes.get("image_list");
			if(images != null){
				ArrayList<BaseTheme> themesList = images.getAllThemes();
				for(BaseTheme theme: themesList){
					ImageTheme imageTheme = (ImageTheme) theme;
					MyServices2Controller.getInstance().getImageManager().downloadAndSaveServerImage(MyServices2Controller.getInstance().getApplicationContext(), imageTheme.getImage(), 200, 200);
				}
			}
		}
	}
	
	/**
	 * Only asks the image manager for the small and then the large loading image; the returned
	 * bitmaps are not kept here.
	 */
	public void initLoadingImages(){
		createHeaderLoadingImages();
		createLoadingImages();
	}
	
	/**
	 * defaultTheme must contain a "default_styles" map, because updateSavedSplashStyle reads
	 * mDefaultStyles without a null check. The five fields are replaced together and then
	 * persisted before the splash snapshot is rebuilt from the new styles.
	 */
	public void updateApplicationThemes(HashMap<String, BaseThemeList> appThemeList, HashMap<String, HashMap<String, String>> defaultTheme, 
			String revision, boolean isLoadedFromJson, String themeImagesFolder){
		
		mApplicationThemes = appThemeList;
		mDefaultStyles = defaultTheme.get("default_styles");
		mDefaultImages = defaultTheme.get("default_images");
		mRevision = revision;
		mThemeImagesFolder = themeImagesFolder;
		
		saveApplicationThemes();
		updateSavedSplashStyle();
		
		// Loading images are requested only when no theme image folder was given and the data did
		// not come from the initial JSON.
		if(mThemeImagesFolder == null && !isLoadedFromJson){
			initLoadingImages();
		}
	}
	
	/**
	 * Renders the "splash" style's background into a bitmap and stores it, with the background's
	 * animation mode and speed, in the saved SplashImageObject. Nothing is written unless both the
	 * style and its background theme resolve.
	 */
	private void updateSavedSplashStyle(){
		StyleTheme styleTheme = findStyleThemeByCode(mDefaultStyles.get("splash"));
		if(styleTheme != null){
			BackgroundTheme backgroundTheme  = findBackgroundWithCode(styleTheme.getBackgroundCode());
			if(backgroundTheme != null){

				// Reuses the previously saved object so that any other fields it holds survive; a
				// fresh object is made only when none was saved.
				SplashImageObject splashImageObject = SplashImageObject.loadSplashImageObject(mContext);
				if(splashImageObject == null){
					splashImageObject = new SplashImageObject();
				}
				
				// The border is applied, but no white fill is created when the background has
				// neither image, gradient nor border.
				Drawable drawable = getBackgrounDrawableFromBackgrounTheme(styleTheme.getBackgroundCode(), true, false);
				// For a BackgroundDrawable only the image it wraps is flattened, so the stored
				// splash bitmap keeps that image's own size rather than a 1x1 fallback.
				if(drawable instanceof BackgroundDrawable){
					Bitmap bitmap = ImageManager.drawableToBitmap(((BackgroundDrawable)drawable).getBitmapDrawable());
					splashImageObject.setImageBitmap(bitmap);
				}else{
					Bitmap bitmap = ImageManager.drawableToBitmap(drawable);
					splashImageObject.setImageBitmap(bitmap);
				}
				
				splashImageObject.setAnimationMode(backgroundTheme.getAnimationMode());
				splashImageObject.setAnimationSpeed(backgroundTheme.getAnimationSpeed());
				
				splashImageObject.saveSplashImageObject(mContext);
			}
		}
	}
	
	/**
	 * Every find method follows this guard: null when themes are not loaded, the named list is
	 * missing or the code is null; otherwise findThemeByCode's result is cast to that list's theme
	 * type.
	 */
	public BackgroundTheme findBackgroundWithCode(String code){
		BackgroundTheme backgroundTheme = null;
		
		if(mApplicationThemes != null && mApplicationThemes.get("background_list") != null && code != null){
			backgroundTheme = (BackgroundTheme) mApplicationThemes.get("background_list").findThemeByCode(code);
		}
		
		return backgroundTheme;
	}
	
	
	
	public BorderTheme findBorderWithCode(String code){
		BorderTheme borderTheme = null;
		
		if(mApplicationThemes != null && mApplicationThemes.get("border_list") != null && code != null){
			borderTheme = (BorderTheme) mApplicationThemes.get("border_list").findThemeByCode(code);
		}
		
		return borderTheme;
	}
	
	public GradientTheme findGradientWithCode(String code){
		GradientTheme gradientTheme = null;
		
		if(mApplicationThemes != null && mApplicationThemes.get("gradient_list") != null && code != null){
			gradientTheme = (GradientTheme) mApplicationThemes.get("gradient_list").findThemeByCode(code);
		}
		
		return gradientTheme;
	}
	
	
	public FontTheme findFontThemeWithCode(String code){
		FontTheme fontTheme = null;
		
		if(mApplicationThemes != null && mApplicationThemes.get("font_list") != null && code != null){
			fontTheme = (FontTheme) mApplicationThemes.get("font_list").findThemeByCode(code);
		}
		
		return fontTheme;
	}
	
	public ColorTheme findColorThemeWithCode(String code){
		ColorTheme colorTheme = null;
		
		if(mApplicationThemes != null && mApplicationThemes.get("color_list") != null && code != null){
			colorTheme = (ColorTheme) mApplicationThemes.get("color_list").findThemeByCode(code);
		}
		
		return colorTheme;
	}
	
	
	public StyleTheme findStyleThemeByCode(String code){
	    StyleTheme styleTheme = null;
	    if(mApplicationThemes != null && mApplicationThemes.get("style_list") != null && code != null){
             mApplicationThemes.get("style_list");
	         styleTheme = (StyleTheme) mApplicationThemes.get("style_list").findThemeByCode(code);
	     }
	    return styleTheme;
	  }
	
	public ImageTheme findImageThemeByCode(String code){
		ImageTheme imageTheme =  null;
		
		if(mApplicationThemes != null && mApplicationThemes.get("image_list") != null && code != null){
			imageTheme = (ImageTheme) mApplicationThemes.get("image_list").findThemeByCode(code);
		}
		
		return imageTheme;
	}
	
	public ShadowTheme findShadowThemeByCode(String code){
		ShadowTheme shadowTheme =  null;
		
		if(mApplicationThemes != null && mApplicationThemes.get("shadow_list") != null && code != null){
			shadowTheme = (ShadowTheme) mApplicationThemes.get("shadow_list").findThemeByCode(code);
		}
		
		return shadowTheme;
	}
	
	
	/**
	 * These getters each pass one fixed key to getDefaultTheme, so an unmapped key yields the
	 * "default" style instead of null.
	 */
	public StyleTheme getDefaultHeaderStyle(){
		return getDefaultTheme("header");
	}
	
	public StyleTheme getDefaultFooterStyle(){
		return getDefaultTheme("footer");
	}
	
	public StyleTheme getDefaultAlertDialogTheme(){
		return getDefaultTheme("popup_screen");
	}
	
	public StyleTheme getScreenStyle(){
		return getDefaultTheme("screen");
	}
	
	public StyleTheme getScreenTitleStyle(){
		return getDefaultTheme("screen_title");
	}
	
	public StyleTheme getHolidayYearNavStyle(){
		return getDefaultTheme("holiday_year_navigation");
	}
	
	public StyleTheme getHolidayMonthNavStyle(){
		return getDefaultTheme("holiday_month");
	}
	
	public StyleTheme getHolidayItemNavStyle(){
		return getDefaultTheme("holiday_item");
	}
	/**
	 * The same key serves as the highlight key, so the focused background equals the normal one.
	 */
	public void setScreenTitleStyle(TextView textView) {
		setTextViewStyle(textView, "screen_title","screen_title");
	}
	
	public StyleTheme getTipPopupStyle(){
		return getDefaultTheme("tip_popup");
	}

	/**
	 * Uses "list_container" for the list itself and "list" for the divider color;
	 * applybackgroundOnly skips the divider.
	 */
	public void setListStyle(ListView listView,boolean applybackgroundOnly,int deviderHeight) {
		setListStyle(listView, "list_container","list", "list_item_pressed", "list_item_pressed",applybackgroundOnly,deviderHeight);
	}
 
	/**
	 * Full styling with a 1-pixel divider.
	 */
	public void setListStyle(ListView listView) {
		setListStyle(listView, false,1);
	}
	
	public void setListStyle(ListView listView,boolean applybackgroundOnly) {
		setListStyle(listView, applybackgroundOnly,1);
	}
	public void setListStyle(ListView listView,int deviderHeight) {
		setListStyle(listView,false,deviderHeight);
	}
	
	/**
	 * Builds the normal, pressed and focused background from the "list" keys. The view keeps its
	 * existing background when none of the three styles has a background.
	 */
	public void setListItemBackgroundStyle(View view){
		Drawable stateListDrawable = getListItemBackgroundDrawable("list", "list_item_pressed", "list_item_highlighted");
		if (stateListDrawable != null) {
			view.setBackgroundDrawable(stateListDrawable);
		}
	}
	
	/**
	 * Uses exactly the same keys as setListItemBackgroundStyle.
	 */
	public void setFlippingListItemBackgroundStyle(View view){
		Drawable stateListDrawable = getListItemBackgroundDrawable("list", "list_item_pressed", "list_item_highlighted");
		if (stateListDrawable != null) {
			view.setBackgroundDrawable(stateListDrawable);
		}
	}
	
	/**
	 * Same construction with the drawer item keys; the sub-item variant below uses the identical
	 * keys.
	 */
	public void setSideMenuListItemBackgroundStyle(View view){
		Drawable stateListDrawable = getListItemBackgroundDrawable("drawer_item", "drawer_item_selected", "drawer_item_highlighted");
		if (stateListDrawable != null) {
			view.setBackgroundDrawable(stateListDrawable);
		}
	}
	
	public void setSideMenuListSubItemBackgroundStyle(View view){
		Drawable stateListDrawable = getListItemBackgroundDrawable("drawer_item", "drawer_item_selected", "drawer_item_highlighted");
		if (stateListDrawable != null) {
			view.setBackgroundDrawable(stateListDrawable);
		}
	}
	
	
	/**
	 * The highlighted style doubles as the normal background, so an expanded item looks
	 * highlighted at rest and still changes when pressed.
	 */
	public void setListItemExpandedBackgroundStyle(View view){
		Drawable stateListDrawable = getListItemBackgroundDrawable("list_item_highlighted", "list_item_pressed", "list_item_highlighted");
		if (stateListDrawable != null) {
			view.setBackgroundDrawable(stateListDrawable);
		}
	}
	
	/**
	 * Bottom drawer items use the expanded style for the focused state.
	 */
	public void setDrawerListItemBackgroundStyle(View view){
		Drawable stateListDrawable = getListItemBackgroundDrawable("bottom_drawer_item", "bottom_drawer_item_pressed", "bottom_drawer_item_expanded");
		if (stateListDrawable != null) {
			view.setBackgroundDrawable(stateListDrawable);
		}
	}
	
	
	/**
	 * The expanded style is both the resting and the focused background.
	 */
	public void setDrawerListItemExpandedBackgroundStyle(View view){
		Drawable stateListDrawable = getListItemBackgroundDrawable("bottom_drawer_item_expanded", "bottom_drawer_item_pressed", "bottom_drawer_item_expanded");
		if (stateListDrawable != null) {
			view.setBackgroundDrawable(stateListDrawable);
		}
	}
	
	public StyleTheme getBottomDrawerCollapsedStyle(){
		return getDefaultTheme("bottom_drawer_collapsed");
	}
	
	public StyleTheme getBottomDrawerExpandedStyle(){
		return getDefaultTheme("bottom_drawer_expanded");
	}
	
	public StyleTheme getBottomDrawerExpandedHeaderStyle(){
		return getDefaultTheme("bottom_drawer_expanded_header");
	}
	
	/**
	 * Styles a bottom drawer list with a 1-pixel divider and the drawer item keys.
	 */
	public void setListBottomDrawerStyle(ListView listView) {
		setListStyle(listView, 
				"bottom_drawer_expanded", 
				"bottom_drawer_item", 
				"bottom_drawer_item_pressed", 
				"bottom_drawer_item_expanded",
				false,
				1);
	}
	
	public StyleTheme getDefaultGridStyle(){
		return getDefaultTheme("grid");
	}
	
	public StyleTheme getDefaultListStyle(){
		return getDefaultTheme("list");
	}
	
	public StyleTheme getDefaultAlertViewListStyle(){
		return getDefaultTheme("popup_list");
	}
	
	public StyleTheme getChatListStyle(){
		return getDefaultTheme("chat_list");
	}
	
	public StyleTheme getChatListItemStyle(){
		return getDefaultTheme("chat_list_item");
	}
	
	public StyleTheme getChatListItemTypingStyle(){
		return getDefaultTheme("chat_typing");
	}
	
	public StyleTheme getChatUnreadMessagesCountStyle(){
		return getDefaultTheme("chat_unread_messages_count");
	}
	
	public StyleTheme getChatLastMessageTimeStyle(){
		return getDefaultTheme("chat_last_message_time");
	}
	
	public StyleTheme getChatOutgoingMessageBubbleStyle(){
		return getDefaultTheme("chat_outgoing_message_bubble_android");
	}
	
	public StyleTheme getChatIncomingMessageBubbleStyle(){
		return getDefaultTheme("chat_incoming_message_bubble_android");
	}
	
	public StyleTheme getChatSystemMessageStyle(){
		return getDefaultTheme("chat_system_message_android");
	}
	
	public StyleTheme getChatGroupedMessagesTitleStyle(){
		return getDefaultTheme("chat_grouped_messages_title_android");
	}
	
	public StyleTheme getChatWriteMessageTextBoxStyle(){
		return getDefaultTheme("chat_write_message_textbox");
	}
	
	public StyleTheme getTabSelectedStyle(){
		return getDefaultTheme("chat_tab_selected_android");
	}
	
	public StyleTheme getTabSelectedPressedStyle(){
		return getDefaultTheme("chat_tab_selected_pressed_android");
	}
	
	public StyleTheme getTabUnselectedStyle(){
		return getDefaultTheme("chat_tab_unselected_android");
	}
	
	public StyleTheme getTabUnselectedPressedStyle(){
		return getDefaultTheme("chat_tab_unselected_pressed_android");
	}
	
	
	
	
	
	public String getAppThemeRevision(){
		return mRevision;
	}
	
	
	public boolean isThemesLoaded(){
		return mApplicationThemes != null;
	}
	
	/**
	 * Size, font style and color come from one font theme. If the code does not resolve, the view
	 * is left untouched; if only the color fails, the size and style are still applied.
	 */
	public void setTextViewFont(TextView textView, String fontThemeCode){
		FontTheme fontTheme = findFontThemeWithCode(fontThemeCode);
		if(fontTheme != null){
			
			FontTheme.FontSize.setFontSize(fontTheme.getFontSize(), MyServices2Controller.getInstance().getApplicationContext(), textView);
			fontTheme.setFontStyle(textView);
			
			ColorTheme fontColor = findColorThemeWithCode(fontTheme.getColorCode());
			if(fontColor != null){
				textView.setTextColor(fontColor.getColor());
			}
		}
	}
	
	/**
	 * Both font codes must resolve or nothing changes. Size and style come from the normal font
	 * only. With both colors, the selected color serves pressed and selected states; with only the
	 * normal color a plain color is set.
	 */
	public void setTextViewFont(TextView textView, String fontThemeCode, String fontThemeSelectedCode){
		FontTheme fontTheme = findFontThemeWithCode(fontThemeCode);
		FontTheme fontThemeSelected = findFontThemeWithCode(fontThemeSelectedCode);
		if(fontTheme != null && fontThemeSelected !=  null){
		FontTheme.FontSize.setFontSize(fontTheme.getFontSize(), MyServices2Controller.getInstance().getApplicationContext(), textView);
			fontTheme.setFontStyle(textView);
			
			ColorTheme fontColor = findColorThemeWithCode(fontTheme.getColorCode());
			ColorTheme fontColorSelected = findColorThemeWithCode(fontThemeSelected.getColorCode());
			
			if(fontColor != null && fontColorSelected != null){
				ColorStateList colorStateList = createColorStateList(fontColor.getColor(), fontColorSelected.getColor(),fontColorSelected.getColor());
				if(colorStateList != null){
					textView.setTextColor(colorStateList);
				}
			}else if(fontColor != null){
				textView.setTextColor(fontColor.getColor());
			}
			
		}
	}
	
	/**
	 * Same steps as the single-code setTextViewFont, applied to a Button.
	 */
	public void setButtonFont(Button button, String fontThemeCode){
		FontTheme fontTheme = findFontThemeWithCode(fontThemeCode);
		if(fontTheme != null){
			FontTheme.FontSize.setFontSize(fontTheme.getFontSize(), MyServices2Controller.getInstance().getApplicationContext(), button);
			fontTheme.setFontStyle(button);
			ColorTheme fontColor = findColorThemeWithCode(fontTheme.getColorCode());
			if(fontColor != null){
				button.setTextColor(fontColor.getColor());
			}
		}
	}
	
	/**
	 * The hint font theme contributes only its color. When the main font code fails, neither text
	 * nor hint is styled.
	 */
	public void setEditTextFont(EditText editText, String fontThemeCode, String hintFontCode){
		FontTheme fontTheme = findFontThemeWithCode(fontThemeCode);
		if(fontTheme != null){
			
			FontTheme.FontSize.setFontSize(fontTheme.getFontSize(), MyServices2Controller.getInstance().getApplicationContext(), editText);
			fontTheme.setFontStyle(editText);
			
			ColorTheme fontColor = findColorThemeWithCode(fontTheme.getColorCode());
			if(fontColor != null){
				editText.setTextColor(fontColor.getColor());
			}
			
			FontTheme hintFontTheme = findFontThemeWithCode(hintFontCode);
			if(hintFontTheme != null){
				ColorTheme hintFontColor = findColorThemeWithCode(hintFontTheme.getColorCode());
				if(hintFontColor != null){
					editText.setHintTextColor(hintFontColor.getColor());
				}
			}
		}
	}
	
	
	/**
	 * Uses the "button", "button_pressed" and "button_highlighted" style keys.
	 */
	public void setButtonStyle(Button button) {
		setButtonStyle(button, "button", "button_pressed", "button_highlighted");
		
	}
	
	/**
	 * A null view is ignored here, while the other bar button paths call straight through.
	 */
	public void setBarButtonStyle(ImageView imageView) {
		if(imageView != null){
			setBarButtonStyle(imageView,"bar_button","bar_button_pressed","bar_button_highlighted"); 
		}
	}
	
	/**
	 * A header title layout gets the same state backgrounds as a bar button.
	 */
	public void setClickableTitleinHeader(LinearLayout linearLayout) {
		setBarButtonStyle(linearLayout,"bar_button","bar_button_pressed","bar_button_highlighted"); 
	}
	
	
	/**
	 * Uses the "label" style with "label_highlighted" for focus.
	 */
	public void setTextViewStyle(TextView textView) {
		setTextViewStyle(textView, "label", "label_highlighted");
	}
	
	
	public void setRadioButtonStyle(RadioButton radioButton) {
		setRadioButtonStyle(radioButton, "radio_button_off", "radio_button_on");
	}
	
	/**
	 * Both keys go through mDefaultImages to image codes and then bitmaps; false when either image
	 * is missing.
	 */
	public boolean setRadioButtonStyle(RadioButton radioButton, String offbitmapCode, String onbitmapCode) {
		BitmapDrawable offbitmapDrawable = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(offbitmapCode));
		BitmapDrawable onbitmapDrawable = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(onbitmapCode));
		return setRadioButtonStyle(radioButton, offbitmapDrawable, onbitmapDrawable);
	}

	/**
	 * The label style is applied even when the images are missing and false is returned. Both
	 * images are resized to the check_box_dimen square. The checked entry must precede WILD_CARD,
	 * because StateListDrawable takes the first matching entry and WILD_CARD matches every state.
	 */
	public boolean setRadioButtonStyle(RadioButton radioButton, BitmapDrawable offbitmapDrawable, BitmapDrawable onbitmapDrawable) {
		boolean isSet = true;
		setTextViewStyle(radioButton);
		if (offbitmapDrawable != null && onbitmapDrawable != null) {
			int dimen = (int)MyServices2Controller.getInstance().getApplicationContext().getResources().getDimension(R.dimen.check_box_dimen);
			offbitmapDrawable = getResizedImage(offbitmapDrawable, dimen, dimen, false);
			onbitmapDrawable = getResizedImage(onbitmapDrawable, dimen, dimen, false);
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_checked }, onbitmapDrawable);
			stateListDrawable.addState(StateSet.WILD_CARD, offbitmapDrawable);
			radioButton.setButtonDrawable(stateListDrawable);
		} else {
			isSet = false;
		}
		return isSet;
	}
	
	public void setLoginCheckBoxStyle(CheckBox checkBox) {
		setLoginCheckBoxStyle(checkBox, false);
	}
	/**
	 * The boolean is passed on to setCheckBoxStyle's last parameter, which decides whether the
	 * themed images are installed.
	 */
	public void setLoginCheckBoxStyle(CheckBox checkBox, boolean isCheckedAtRight) {
		setCheckBoxStyle(checkBox, "login_check_box_off", "login_check_box_on",isCheckedAtRight);
	}
	
	public void setCheckBoxStyle(CheckBox checkBox) {
		setCheckBoxStyle(checkBox, false);
	}
	public void setCheckBoxStyle(CheckBox checkBox, boolean isCheckedAtRight) {
		setCheckBoxStyle(checkBox, "check_box_off", "check_box_on",isCheckedAtRight);
	}
	
	public void setCheckedTextViewBoxStyle(CheckedTextView checkedTextView) {
		setCheckedTextViewBoxStyle(checkedTextView, "check_box_off", "check_box_on");
	}
	
	/**
	 * Themed images are installed (last flag false).
	 */
	public boolean setCheckBoxStyle(CheckBox checkBox, String offbitmapCode, String onbitmapCode) {
		return setCheckBoxStyle(checkBox, offbitmapCode, onbitmapCode,false);
	}
	public boolean setCheckBoxStyle(CheckBox checkBox, String offbitmapCode, String onbitmapCode,boolean isCheckedAtRight) {
		BitmapDrawable offbitmapDrawable = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(offbitmapCode));
		BitmapDrawable onbitmapDrawable = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(onbitmapCode));
		return setCheckBoxStyle(checkBox, offbitmapDrawable, onbitmapDrawable,isCheckedAtRight);
	}

	public boolean setCheckedTextViewBoxStyle(CheckedTextView checkedTextView, String offbitmapCode, String onbitmapCode) {
		BitmapDrawable offbitmapDrawable = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(offbitmapCode));
		BitmapDrawable onbitmapDrawable = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(onbitmapCode));
		return setCheckedTextViewStyle(checkedTextView, offbitmapDrawable, onbitmapDrawable);
	}
	
	
	public boolean setCheckBoxStyle(CheckBox checkBox, BitmapDrawable offbitmapDrawable, BitmapDrawable onbitmapDrawable) {
		return setCheckBoxStyle(checkBox, offbitmapDrawable, onbitmapDrawable, false);
	}
	
	
	/**
	 * When isDefaultcheckboxEnable is true the state list is built but not set, so the platform
	 * check box image stays and true is still returned. The overloads taking isCheckedAtRight pass
	 * that value here.
	 */
	public boolean setCheckBoxStyle(CheckBox checkBox, BitmapDrawable offbitmapDrawable, BitmapDrawable onbitmapDrawable, boolean isDefaultcheckboxEnable) {
		boolean isSet = true;
		setTextViewStyle(checkBox);
		if (offbitmapDrawable != null && onbitmapDrawable != null) {
			int dimen = (int)MyServices2Controller.getInstance().getApplicationContext().getResources().getDimension(R.dimen.check_box_dimen);
			offbitmapDrawable = getResizedImage(offbitmapDrawable, dimen, dimen, false);
			onbitmapDrawable = getResizedImage(onbitmapDrawable, dimen, dimen, false);
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_checked }, onbitmapDrawable);
			stateListDrawable.addState(StateSet.WILD_CARD, offbitmapDrawable);
			if(!isDefaultcheckboxEnable){
				checkBox.setButtonDrawable(stateListDrawable); 
			}
		} else {
			isSet = false;
		}
		return isSet;
	}

	/**
	 * The images become the check mark rather than the button drawable, and a fixed 10-pixel
	 * padding (raw pixels, not dp) is set on left and right.
	 */
	public boolean setCheckedTextViewStyle(CheckedTextView checkBox, BitmapDrawable offbitmapDrawable, BitmapDrawable onbitmapDrawable) {
		boolean isSet = true;
		setTextViewStyle(checkBox);
		if (offbitmapDrawable != null && onbitmapDrawable != null) {
			int dimen = (int)MyServices2Controller.getInstance().getApplicationContext().getResources().getDimension(R.dimen.check_box_dimen);
			offbitmapDrawable = getResizedImage(offbitmapDrawable, dimen, dimen, false);
			onbitmapDrawable = getResizedImage(onbitmapDrawable, dimen, dimen, false);
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_checked }, onbitmapDrawable);
			stateListDrawable.addState(StateSet.WILD_CARD, offbitmapDrawable);
			checkBox.setCheckMarkDrawable(stateListDrawable);
			checkBox.setPadding(10, 0, 10, 0);
		} else {
			isSet = false;
		}
		return isSet;
	}
	
	/**
	 * Pressed and highlighted styles are looked up directly in mDefaultStyles, so unlike
	 * getDefaultTheme a missing key gives no pressed or focused entry rather than the "default"
	 * style. mDefaultStyles is non-null here because getDefaultGridStyle returned a style.
	 */
	public StateListDrawable getGridItemBackgroundDrawable(){
		StateListDrawable stateListDrawable = null;
		StyleTheme defaultGridStyle = getDefaultGridStyle();
		if (defaultGridStyle != null) {
			StyleTheme pressedThemeStyle = findStyleThemeByCode(mDefaultStyles.get("grid_item_pressed"));
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get("grid_item_highlighted"));
			stateListDrawable = createStateListDrawable(
					defaultGridStyle.getBackgroundCode(), 
					pressedThemeStyle != null ? pressedThemeStyle.getBackgroundCode() : null, 
					highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
		}
		return stateListDrawable;
	}
	
	public StateListDrawable getListItemBackgroundDrawable(){
		return getListItemBackgroundDrawable(true);
	}
	
	/**
	 * The flag is passed down to decide whether borders are drawn on each state's background.
	 */
	public StateListDrawable getListItemBackgroundDrawable(boolean  addBNorder){
		StateListDrawable stateListDrawable = null;
		StyleTheme defaultListStyle = getDefaultListStyle();
		if (defaultListStyle != null) {
			StyleTheme pressedThemeStyle = findStyleThemeByCode(mDefaultStyles.get("list_item_pressed"));
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get("list_item_highlighted"));
			stateListDrawable = createStateListDrawable(
					defaultListStyle.getBackgroundCode(), 
					pressedThemeStyle != null ? pressedThemeStyle.getBackgroundCode() : null, 
					highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null,addBNorder);
		}
		return stateListDrawable;
	}
	
	/**
	 * Text colors for grid items. The pressed and highlighted fonts fall back to the normal grid
	 * font when their style has no primary font code. The normal font and all three colors are
	 * expected to resolve, as they are dereferenced directly.
	 */
	public ColorStateList getGridItemTextColorStateList(){
		ColorStateList colorStateList = null;
		StyleTheme defaultGridStyle = getDefaultGridStyle();
		
		if(defaultGridStyle != null){
		StyleTheme pressedThemeStyle = findStyleThemeByCode(mDefaultStyles.get("grid_item_pressed"));
		StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get("grid_item_highlighted"));
			
			FontTheme normalFontTheme = (FontTheme) findFontThemeWithCode(defaultGridStyle.getPrimaryFontCode());
			
			FontTheme pressedFontTheme = normalFontTheme;
			FontTheme hightlightFontTheme = normalFontTheme;
			
			if(pressedThemeStyle != null && pressedThemeStyle.getPrimaryFontCode() != null){
				pressedFontTheme = findFontThemeWithCode(pressedThemeStyle.getPrimaryFontCode());
			}
			
			if(highlightedThemeStyle != null && highlightedThemeStyle.getPrimaryFontCode() != null){
				hightlightFontTheme = findFontThemeWithCode(highlightedThemeStyle.getPrimaryFontCode());
			}
			
			ColorTheme normalColorTheme = findColorThemeWithCode(normalFontTheme.getColorCode());
			ColorTheme pressedColorTheme = findColorThemeWithCode(pressedFontTheme.getColorCode());
			ColorTheme highlightColorTheme = findColorThemeWithCode(hightlightFontTheme.getColorCode());
			
			colorStateList = createColorStateList(normalColorTheme.getColor(), pressedColorTheme.getColor(), highlightColorTheme.getColor());
		}
 		
		return colorStateList;
	}
	
	
	public void setEditTextStyle(EditText editText) {
		setEditTextStyle(editText, "textbox", "textbox_highlighted");
	}
	
	public void setEditTextStyle(EditText editText, String editTextStyleKey, String editTextHighlghtedKey) {
		setEditTextStyle(editText, editTextStyleKey, editTextHighlghtedKey, true);
	}
	
	/**
	 * There is no pressed state, only normal and focused. With applyDrawable false the fonts are
	 * still applied and the state list is built but not installed.
	 */
	public void setEditTextStyle(EditText editText, String editTextStyleKey, String editTextHighlghtedKey, boolean applyDrawable) {
		StyleTheme textViewStyle = getDefaultTheme(editTextStyleKey);
		if (textViewStyle != null) {
			setEditTextFont(editText, textViewStyle.getPrimaryFontCode(), textViewStyle.getSecondaryFontCode());
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(editTextHighlghtedKey));
			StateListDrawable stateListDrawable = createStateListDrawable(textViewStyle.getBackgroundCode(), null, highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
			if (stateListDrawable != null && applyDrawable) {
				editText.setBackgroundDrawable(stateListDrawable);
			}
		}
	}
	
	/**
	 * Returns the border color of the style's background, not its fill, or -1 (the same int as
	 * Color.WHITE) when the background has no border. The style and its background theme are
	 * expected to exist.
	 */
	public int getBackgroundColor(String styleKey) {
		StyleTheme styleTheme = getDefaultTheme(styleKey);
		String bgCode = styleTheme.getBackgroundCode();
		BackgroundTheme backgroundTheme = findBackgroundWithCode(bgCode);
		BorderTheme borderTheme = findBorderWithCode(backgroundTheme.getBorderCode());
		int color = -1;
		if (borderTheme != null) {
			color = findColorThemeWithCode(borderTheme.getColorCode()).getColor();
		}
		return color;
	}
	
	/**
	 * iconImageKey is used directly as an image theme code, not through mDefaultImages. The icon
	 * is resized to the spinner_dimen square keeping aspect ratio, falls back to the bundled
	 * arrow_right image and sits at the right end. The fonts are applied last.
	 */
	public void setSpinnerStyle(EditText editText, String editTextStyleKey, String editTextHighlghtedKey, String iconImageKey) {
		StyleTheme spinnerStyle = getDefaultTheme(editTextStyleKey);
		if (spinnerStyle != null) {
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(editTextHighlghtedKey));
			StateListDrawable stateListDrawable = createStateListDrawable(spinnerStyle.getBackgroundCode(), null, highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
			if (stateListDrawable != null) {
				editText.setBackgroundDrawable(stateListDrawable);
			}
			Drawable drawable = getBitmapDrawableFromImageTheme(iconImageKey);
			if (drawable != null) {
				drawable = getResizedImage((BitmapDrawable)drawable, mContext.getResources().getDimensionPixelSize(R.dimen.spinner_dimen), mContext.getResources().getDimensionPixelSize(R.dimen.spinner_dimen), true);
			}
			if (drawable == null) {
				drawable = getBitmapFromDefaultResources(R.drawable.arrow_right);
			}
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			setEditTextFont(editText, spinnerStyle.getPrimaryFontCode(), spinnerStyle.getSecondaryFontCode());
		}
	}
	
	/**
	 * Styles the spinner background only, with normal and focused states.
	 */
	public void setSpinnerStyle(View view, String editTextStyleKey, String editTextHighlghtedKey, String iconImageKey) {
		StyleTheme spinnerStyle = getDefaultTheme(editTextStyleKey);
		if (spinnerStyle != null) {
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(editTextHighlghtedKey));
			StateListDrawable stateListDrawable = createStateListDrawable(spinnerStyle.getBackgroundCode(), null, highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
			if (stateListDrawable != null) {
				view.setBackgroundDrawable(stateListDrawable);
			}
			BitmapDrawable resizedIconimage = getBitmapDrawableFromImageTheme(iconImageKey);
			Drawable drawable = getResizedImage(resizedIconimage, mContext.getResources().getDimensionPixelSize(R.dimen.spinner_dimen), mContext.getResources().getDimensionPixelSize(R.dimen.spinner_dimen), false);
			if (drawable == null) {
				drawable = getBitmapFromDefaultResources(R.drawable.arrow_right);
			}
		}
	}
	
	/**
	 * Header background and title font both come from the "popup_header" style.
	 */
	public void setAlertViewHeaderTheme(View view, TextView textView) {
		StyleTheme popupHeaderTheme = getDefaultTheme("popup_header");
		if (popupHeaderTheme != null) {
			Drawable bgDrawable = getBackgrounDrawableFromBackgrounTheme(popupHeaderTheme.getBackgroundCode());
			if (bgDrawable != null) {
				view.setBackgroundDrawable(bgDrawable);
			}
			setTextViewFont(textView, popupHeaderTheme.getPrimaryFontCode());
		}
	}
	
	/**
	 * The null highlight key finds no style, so only the normal background is set.
	 */
	public void setAlertViewTextViewStyle(TextView textView) {
		setTextViewStyle(textView, "popup_label", null);
	}
	
	public void setAlertViewButtonStyle(Button button) {
		setButtonStyle(button, "popup_button", "popup_button_pressed", "popup_button_highlighted");
	}
	
	public void setAlertViewListStyle(ListView listView) {
		setListStyle(listView, "popup_list", "popup_list", "popup_item_pressed", "popup_list_item_highlighted",false,1);
	}
	
	/**
	 * Borders are drawn by default.
	 */
	public StateListDrawable createStateListDrawable(String backgroundthemeCode, String pressedbackgroundthemeCode, String highlightedbackgroundthemeCode){
		return createStateListDrawable(backgroundthemeCode, pressedbackgroundthemeCode, highlightedbackgroundthemeCode, true);
	}
	
	/**
	 * Each code becomes a drawable; codes that are null or unknown give null drawables, which the
	 * overload below skips.
	 */
	public StateListDrawable createStateListDrawable(String backgroundthemeCode, String pressedbackgroundthemeCode, 
			String highlightedbackgroundthemeCode,boolean addBnorder){
		
		return createStateListDrawable(getBackgrounDrawableFromBackgrounTheme(backgroundthemeCode, addBnorder),
				getBackgrounDrawableFromBackgrounTheme(pressedbackgroundthemeCode,addBnorder), 
				getBackgrounDrawableFromBackgrounTheme(highlightedbackgroundthemeCode,addBnorder));
	}
	
	/**
	 * Entries are added pressed, selected, focused, then WILD_CARD, and StateListDrawable uses the
	 * first entry matching the view's state. For example, a pressed and focused view shows the
	 * pressed drawable. Returns null when all three drawables are null; with only a background,
	 * the list has a single WILD_CARD entry.
	 */
	public StateListDrawable createStateListDrawable(
			Drawable backgroudDrawable, 
			Drawable pressedDrawable, 
			Drawable highlightedDrawable){
		int counter = 0;
		StateListDrawable stateListDrawable = null;
			
		if(pressedDrawable != null){
			// counter is still 0 here, so this branch always allocates the list.
			if(counter == 0)
				stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
			stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
		}
		
		
		if(highlightedDrawable != null){
			if(stateListDrawable == null)
				stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_focused}, highlightedDrawable);
		}
		
		
		if(backgroudDrawable != null){
			if(stateListDrawable == null)
				stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(StateSet.WILD_CARD, backgroudDrawable);
		}
		
		return stateListDrawable;
	}
	
	/**
	 * A negative attribute in a state set means that state must be false. Each entry fixes both
	 * selected and pressed, so the four entries are mutually exclusive and their order does not
	 * change which one shows. With no WILD_CARD entry, a missing drawable leaves that combination
	 * without a background.
	 */
	public StateListDrawable createStateListDrawableForTabs(
			Drawable SelectedAndUnpressedbgDrawable, 
			Drawable SelectedAndPressedbgDrawable, 
			Drawable UnSelectedAndUnpressedbgDrawable,
			Drawable UnSelectedAndPressedbgDrawable){
		int counter = 0;
		StateListDrawable stateListDrawable = null;
			
		if(SelectedAndUnpressedbgDrawable != null){
			if(counter == 0)
				stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, SelectedAndUnpressedbgDrawable);
		
		}
		
		
		if(SelectedAndPressedbgDrawable != null){
			if(stateListDrawable == null)
				stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, SelectedAndPressedbgDrawable);
		}
		
		
		if(UnSelectedAndPressedbgDrawable != null){
			if(stateListDrawable == null)
				stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, UnSelectedAndPressedbgDrawable);
		}
		if(UnSelectedAndUnpressedbgDrawable != null){
			if(stateListDrawable == null)
				stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{-android.R.attr.state_selected, -android.R.attr.state_pressed}, UnSelectedAndUnpressedbgDrawable);
		}
		
		return stateListDrawable;
	}
	
	
	
	/**
	 * Create colors state list for text view
	 */
	public ColorStateList createColorStateList(int textCode, int pressedTextCode, int highlightedTextCode){
		ColorStateList colorStateList = null;
		if(colorStateList == null){
			colorStateList = new ColorStateList(
									new int[][]{
											new int[]{android.R.attr.state_pressed},
											new int[]{android.R.attr.state_selected},
											new int[]{-android.R.attr.state_selected}
									}, 
									new int[]{
											pressedTextCode, 
											highlightedTextCode, 
											textCode 
									}
							   );
		}	
		return colorStateList;
	}
	
	/**
	 * Defaults: borders drawn, white fill when the background has no gradient or border, and no
	 * size hint.
	 */
	public Drawable getBackgrounDrawableFromBackgrounTheme(String bgThemeCode){
		return getBackgrounDrawableFromBackgrounTheme(bgThemeCode, true,true);
	}

	public Drawable getBackgrounDrawableFromBackgrounTheme(String bgThemeCode,int viewWidth, int viewHeight){
		return getBackgrounDrawableFromBackgrounTheme(bgThemeCode, true,true,viewWidth,viewHeight);
	}
	
	public Drawable getBackgrounDrawableFromBackgrounTheme(String bgThemeCode,boolean addBNorder){
		return getBackgrounDrawableFromBackgrounTheme(bgThemeCode, addBNorder,true);
	}
	
	public Drawable getBackgrounDrawableFromBackgrounTheme(String bgThemeCode,boolean addBnorder,boolean addBgWhenNul){
		return getBackgrounDrawableFromBackgrounTheme(bgThemeCode,addBnorder,addBgWhenNul,0,0);
	}
	
	/**
	 * Builds only the color and border part of a background: a two-color gradient, a solid color,
	 * or white when the gradient gives no colors. The border width applies only when a border code
	 * is set, and the border color is -1 when the border theme is missing. No corners, image or
	 * shadow are added. The code must resolve.
	 */
	public BackgroundDrawable getBackGrouundDrawable(String bgThemeCode){
		BackgroundTheme bgTheme = findBackgroundWithCode(bgThemeCode);
		String gradientCode = bgTheme.getGradientCode();
		int bdWidtth = 0;
		Context context = MyServices2Controller.getInstance().getApplicationContext();
		GradientTheme gradientTheme = findGradientWithCode(gradientCode);
		int[] colors = getGradientColors(gradientTheme);
		
		if(bgTheme.getBorderCode() != null){
		 bdWidtth = context.getResources().getDimensionPixelSize(R.dimen.border_width);
		}
		
		context.getResources().getDimensionPixelSize(R.dimen.rounded_corners_radii);
		
		BorderTheme borderTheme = findBorderWithCode(bgTheme.getBorderCode());
		int color = -1;
		if (borderTheme != null) {
			color = findColorThemeWithCode(borderTheme.getColorCode()).getColor();
		}
		
		BackgroundDrawable bgDrawable = null;
		
		if (colors != null) {
			if (colors.length == 2) {
				bgDrawable = new BackgroundDrawable(GradientTheme.GradientDirection.getDirection(gradientTheme.getGradientDirection()), colors,color,bdWidtth);
			} else if (colors.length == 1) {
				bgDrawable = new BackgroundDrawable(colors[0], color,bdWidtth);
			}
		} else {
			bgDrawable = new BackgroundDrawable(Color.WHITE, color,bdWidtth);
		}
		return bgDrawable;
	}
	
	/**
	 * Returns null for an unknown style key. A style that exists is expected to have a resolvable
	 * background.
	 */
	public GradientTheme getGradiantForStyle(String styleKey) {
		StyleTheme styleTheme = getDefaultTheme(styleKey);
		GradientTheme GradientTheme = null;
		if(styleTheme==null){
			return null;
		}
		String bgCode = styleTheme.getBackgroundCode();
		BackgroundTheme backgroundTheme = findBackgroundWithCode(bgCode);
		String gradientCode = backgroundTheme.getGradientCode();
		GradientTheme = findGradientWithCode(gradientCode);
	return GradientTheme;
	}

	public int[] getColorListForGradient(GradientTheme gradientTheme) {
		int[] colors = getGradientColors(gradientTheme);
		return colors;
	}

	/**
	 * -2 is returned when the style, its background or its border cannot be found; otherwise the
	 * border's color is returned.
	 */
	public int getBorderColor(String styleKey) {
		StyleTheme styleTheme = getDefaultTheme(styleKey);
		int color = -2;
		if(styleTheme!=null){
			BackgroundTheme backgroundTheme = findBackgroundWithCode(styleTheme.getBackgroundCode());
			if(backgroundTheme!=null){
				BorderTheme borderTheme =  findBorderWithCode(backgroundTheme.getBorderCode());
				if(borderTheme != null){
					color = findColorThemeWithCode(borderTheme.getColorCode()).getColor();
				}else{
					return -2;
				}
			}else{
				return -2;
			}
		}else{
			return  -2;
		}
		return color;
	}
	
	/**
	 * Returns null for an unknown code. An image background either gets a border and is returned
	 * at once, or is wrapped plainly. Without an image, a gradient and border drawable is built,
	 * which can be null when addBgWhenNul is false and there is neither gradient nor border. The
	 * result is then wrapped in shadow layers when a shadow theme resolves.
	 */
	public Drawable getBackgrounDrawableFromBackgrounTheme(String bgThemeCode,boolean addBNorder,boolean addBgWhenNul, int viewWidth, int viewHeight){
		Context context = MyServices2Controller.getInstance().getApplicationContext();
		BackgroundTheme bgTheme = findBackgroundWithCode(bgThemeCode);
		
		if(bgTheme == null){
			return null;
		}
		
		BackgroundDrawable returnedDrawable = null;
		
		String imageCode = bgTheme.getImageCode();
		findImageThemeByCode(imageCode);
		// getImageDrawable picks a nine-patch or a plain bitmap from the image theme's flag, and
		// returns null when the code is null or unknown.
		Drawable imageDrawable = getImageDrawable(imageCode);
		if (imageDrawable != null) {
			BorderTheme borderTheme = findBorderWithCode(bgTheme.getBorderCode());  
			if (borderTheme != null && addBNorder) {
				int borderColor = findColorThemeWithCode(borderTheme.getColorCode()).getColor();
				int borderWidth = context.getResources().getDimensionPixelSize(R.dimen.border_width);
				int cornerRadii = context.getResources().getDimensionPixelSize(R.dimen.rounded_corners_radii);
				BackgroundDrawable borderedDrawable = new BackgroundDrawable(imageDrawable, borderColor,borderWidth);
				if (borderTheme.getStyle() == BorderTheme.BorderStyle.ROUNDED_EDGE) {
					// Eight values because each of the four corners takes an x and a y radius.
					borderedDrawable.setCornerRadii(new float[] {cornerRadii,cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii});
				}
				// bordered image backgrounds are returned without a shadow
				return borderedDrawable;
			}
			returnedDrawable = new BackgroundDrawable(imageDrawable);
		} else {
			returnedDrawable = createBackgroundDrwable(bgTheme.getGradientCode(), bgTheme.getBorderCode(), addBNorder, addBgWhenNul);
		}
	
		String shadowCode = bgTheme.getShadowCode();
		ShadowTheme shadowTheme = findShadowThemeByCode(shadowCode);
		if(returnedDrawable != null && shadowTheme != null){
			// Density rounded up to a whole multiplier; for example, 1.5 becomes 2.
			int multi = (int) Math.ceil(context.getResources().getDisplayMetrics().density);
			
			int maxDelta = Math.max(shadowTheme.getDeltaX(),shadowTheme.getDeltaY());
			// Example: deltaX 3, deltaY 2, multiplier 2, and both positions positive. Then
			// maxDelta is 3, padding is 12, and the inset is (0, 0, 6, 4), so the shadow padding
			// becomes (12, 12, 18, 16).
			int padding = multi*2*maxDelta;
			Rect inset = getDrawableShadowInset(shadowTheme, multi);
			returnedDrawable.setShadowPadding(inset.left+padding,inset.top+padding,inset.right+padding,inset.bottom+padding);
			return getDrawableWithShadow(context, returnedDrawable,shadowTheme);
		}
		
		
		return returnedDrawable;
	}
	
	/**
	 * Returns the drawable unchanged unless drawable, detail and scaling mode are all present. The
	 * scaling branches read getBitmap, so they expect a BitmapDrawable. Each branch returns a new
	 * BitmapDrawable over a new bitmap.
	 */
	public Drawable scaleImage(Drawable drawable, ImageDetails imageDetail,
			int width, int hieght, boolean doCrop) {
		Bitmap bitmap;
		float sizeRatio = 1f;
		// Both preferred sizes are computed first, since the height rule uses the preferred width.
		int preferedWidth = getPreferedWidth(imageDetail, width);
		int preferedHieght = getPreferedHeight(imageDetail, hieght,
				preferedWidth);
		if (drawable != null && imageDetail != null
				&& imageDetail.getScalationMode() != null) {

			// Stretch ignores aspect ratio and scales to exactly the preferred size, but only when
			// both sizes are positive.
			if (imageDetail.getScalationMode().equals(ImageDetails.ScalationMode.STRETCH)) {
				if (preferedWidth > 0 && preferedHieght > 0) {

					bitmap = Bitmap.createScaledBitmap(
							((BitmapDrawable) drawable).getBitmap(),
							preferedWidth, preferedHieght, true);
					drawable = new BitmapDrawable(mContext.getResources(),
							bitmap);
				}
			} else if (imageDetail.getScalationMode().equals(
					ImageDetails.ScalationMode.FIT)) {
				// Fit scales by whichever preferred side is larger. Example: preferred 400x600 and
				// an intrinsic 200x400 image give a ratio of 600/400 = 1.5, so the result is
				// 300x600.
				if (preferedWidth > preferedHieght) {
					sizeRatio = (float) preferedWidth
							/ (float) drawable.getIntrinsicWidth();
				} else {
					if (preferedHieght >= preferedWidth) {
						sizeRatio = (float) preferedHieght
								/ (float) drawable.getIntrinsicHeight();
					}
				}
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math
						.ceil(drawable.getIntrinsicWidth() * sizeRatio),
						(int) Math.ceil(drawable.getIntrinsicHeight()
								* sizeRatio), true);
				drawable = new BitmapDrawable(mContext.getResources(), bitmap);

			} else if (imageDetail.getScalationMode().equals(
					ImageDetails.ScalationMode.OVERFLOW)) {
				// Overflow scales a portrait image to the preferred width, and a landscape or
				// square one to the preferred height, so that dimension fills and the other may
				// overrun.
				if (drawable.getIntrinsicWidth() < drawable.getIntrinsicHeight()) {
					sizeRatio = (float) preferedWidth
							/ (float) drawable.getIntrinsicWidth();
				} else {
					if (drawable.getIntrinsicHeight() <= drawable
							.getIntrinsicWidth()) {
						sizeRatio = (float) preferedHieght
								/ (float) drawable.getIntrinsicHeight();
					}
				}

				bitmap = ((BitmapDrawable) drawable).getBitmap();
				bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math
						.ceil(drawable.getIntrinsicWidth() * sizeRatio),
						(int) Math.ceil(drawable.getIntrinsicHeight()
								* sizeRatio), true);

				// Center crop. Example: 300x200 scaled by 400/200 = 2 becomes 600x400; for a
				// preferred 400x400 the crop starts at x = (600-400)/2 = 100 and keeps 400x400.
				if (doCrop) {
					int cropwidth = Math.max(0, bitmap.getWidth() - preferedWidth);
					int cropheight = Math.max(0, bitmap.getHeight() - preferedHieght);

					cropwidth = cropwidth / 2;
					cropheight = cropheight / 2;
					bitmap = Bitmap.createBitmap(bitmap, cropwidth, cropheight,
							Math.min(preferedWidth, bitmap.getWidth()),
							Math.min(preferedHieght, bitmap.getHeight()));
				}
				drawable = new BitmapDrawable(mContext.getResources(), bitmap);
			}
		}
		return drawable;
	}

	/**
	 * An explicit width wins. Otherwise the screen width is used, lowered to the image's declared
	 * width when that width is positive and smaller. Example: screen 1080 with image 720 gives
	 * 720; with image 1440 it gives 1080.
	 */
	public int getPreferedWidth(ImageDetails imageDetail, int width) {
		int preferedWidth = MyServices2ApplicationClass.getInstance()
				.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		if (width > 0) {
			preferedWidth = width;
		} else {
			if (imageDetail != null && imageDetail.getWidth() > 0) {

				if (preferedWidth >= imageDetail.getWidth()) {
					preferedWidth = imageDetail.getWidth();
				}
			}
		}
		return preferedWidth;
	}

	/**
	 * A positive height is returned as given. Otherwise an image taller than the screen scales the
	 * screen height by preferredWidth/imageWidth, and a shorter one uses its own height. Example:
	 * screen height 1920, image 1000x2400 and preferred width 500 give 960; an image 1000x800
	 * gives 800.
	 */
	public int getPreferedHeight(ImageDetails imageDetail, int hieght,
			int preferedwidth) {
		int preferedHieght = hieght;

		
		if (hieght <= 0) {
			preferedHieght = MyServices2ApplicationClass.getInstance()
					.getApplicationContext().getResources()
					.getDisplayMetrics().heightPixels;
			if (imageDetail != null && imageDetail.getWidth() > 0) {
				if (preferedHieght < imageDetail.getHeight()) {
					preferedHieght = (int) ((float) preferedHieght * ((float) preferedwidth / (float) imageDetail
							.getWidth()));
				} else {
					preferedHieght = imageDetail.getHeight();
				}

			}

		}
		return preferedHieght;
	}

	

	
	
	/**
	 * Places the scaled offset on one side only: a positive horizontal position puts deltaX*multi
	 * on the right, otherwise on the left, and likewise bottom or top. Example: deltaX 3,
	 * multiplier 2, positive position gives right 6 and left 0.
	 */
	private Rect getDrawableShadowInset(ShadowTheme shadowTheme, int multi) {
		
		int l = shadowTheme.getDeltaX()*multi;
		int t = shadowTheme.getDeltaY()*multi;
		int left = shadowTheme.getHPostion() > 0 ? 0 : l;
		int right = shadowTheme.getHPostion() > 0 ? l : 0;
		int top = shadowTheme.getVPostion() > 0 ? 0 : t;
		int bottom = shadowTheme.getVPostion() > 0 ? t : 0;
		return new Rect(left, top, right, bottom);
	}

	
	
	/**
	 * Returns the drawable unchanged without a shadow theme or without a resolvable shadow color.
	 * Otherwise the result is a LayerDrawable of solid rectangles under the content, with the
	 * content as the top layer.
	 */
	public Drawable getDrawableWithShadow(Context context, Drawable drawable, ShadowTheme shadowTheme){
		if(shadowTheme != null) {
			ColorTheme colorTheme   = findColorThemeWithCode(shadowTheme.getColorCode());
			
			if(colorTheme != null){
				// Spread sets the number of shadow layers; zero or negative spread still gives
				// one.
				int layers  = 1;
				if (shadowTheme.getSpread() > 0) {
					layers = shadowTheme.getSpread(); 
				}
				
				Drawable[] shadowDrawable  = new Drawable[layers + 1];
				// Integer division gives each layer's starting alpha and then a step. Example:
				// alpha 200 and spread 4 give a start of 50 and a step of 12, so the layers get
				// 50, 38, 26 and 14.
				int alpha = colorTheme.getAlpha() / layers;
				int initialAlpha =  alpha ;
				int delta = initialAlpha/layers;
				
				for (int i = 0; i < layers; i++) {
					alpha = initialAlpha-(i*delta);
					int color = Color.argb(alpha, colorTheme.getRed(), colorTheme.getGreen(), colorTheme.getBlue());
					Drawable shadowBg = new PaintDrawable(color);
					PaintDrawable paintDrawable = ((PaintDrawable)shadowBg);
					paintDrawable.setShape(new RectShape());
					shadowDrawable[i] = paintDrawable;
				}
				shadowDrawable[layers] = drawable;
				
				LayerDrawable layerDrawable  = new LayerDrawable(shadowDrawable);
				
				int multi = (int) Math.ceil(context.getResources().getDisplayMetrics().density);
				
				// Layer i is inset by (layers-i-1)*multi on all sides. The first and most opaque
				// layer is therefore the smallest, and later, fainter layers grow to the full
				// bounds, so the stacked alpha is strongest toward the middle.
				for (int i = 0; i < layers; i++) {
					int delata = (layers-i-1)*multi;
					layerDrawable.setLayerInset(i,delata, delata,delata,delata);
				}
				Rect dInset = getDrawableShadowInset(shadowTheme, multi);
				// The content is inset on the side the shadow points to, uncovering the shadow
				// there; with a positive horizontal position the content shrinks from the right.
				layerDrawable.setLayerInset(layers, dInset.left, dInset.top, dInset.right, dInset.bottom);
				drawable  = layerDrawable;
			}
			
		}
		return drawable;
	}	
	
	/**
	 * Returns true when a background was applied, or in either animation path. Automatic animation
	 * hands mainView, which must be a ViewGroup, to the scrolling background and returns. Another
	 * animation mode scrolls with a RecyclerView or ViewPager inside a RelativeLayout; any other
	 * combination falls through to a static background.
	 */
	public boolean applyThemeStyle(String styleKey, View listView, View mainView, Activity activity)
			throws Exception {
		StyleTheme styleTheme = getDefaultTheme(styleKey);
		boolean isApplied = true;
		if (styleTheme != null) {
			BackgroundTheme backgroundTheme = findBackgroundWithCode(styleTheme
					.getBackgroundCode());
			if (backgroundTheme != null) {
				if (backgroundTheme.getAnimationMode() != null
						&& !backgroundTheme.getAnimationMode().equals(
								BackgroundTheme.AnimationMode.NONE)) {
					// set the view background to animation background:
					if (backgroundTheme.getAnimationMode().equals(
							BackgroundTheme.AnimationMode.AUTOMATIC)) {
						// automatic animation background:
						setAnimatedBackgroundToView(styleTheme.getBackgroundCode(), (ViewGroup)mainView, activity, backgroundTheme.getAnimationSpeed());
						return isApplied;
					}
					if ((listView instanceof RecyclerView ||listView instanceof ViewPager) && mainView instanceof RelativeLayout) {
						ScrollingBackground scrollingBackground = new ScrollingBackground();
						// Uses mainView's current size, which is 0 before the first layout pass.
						Drawable drawable = getBackgrounDrawableFromBackgrounTheme(
								styleTheme.getBackgroundCode(), mainView.getWidth(),
								mainView.getHeight());
						Bitmap backgroundBitmap;
						if (drawable != null) {
							backgroundBitmap = drawableToBitmap(drawable);
							if(listView instanceof RecyclerView)
								scrollingBackground.setRecyclerViewBackground(activity, (RecyclerView)listView,
										(RelativeLayout) mainView, backgroundBitmap);
							else if(listView instanceof ViewPager)
								scrollingBackground.setViewPagerBackground(activity, (ViewPager)listView,
										(RelativeLayout) mainView, backgroundBitmap);
						}
						return isApplied;
					}
				}
				Drawable bgDrawable = getBackgrounDrawableFromBackgrounTheme(styleTheme
						.getBackgroundCode());
				
				// Returns false when the background could not be built or there is no view to set
				// it on.
				if (bgDrawable != null && mainView != null) {
					mainView.setBackgroundDrawable(bgDrawable);
					return isApplied;
				}
			}		
		}
		return false;
	}
	
	/**
	 * Falls back to black when the background has no resolvable border. The background code must
	 * resolve.
	 */
	public int getDialogBorderColor (String backgroundCode) {
		BackgroundTheme backgroundTheme = findBackgroundWithCode(backgroundCode);
		BorderTheme borderTheme = findBorderWithCode(backgroundTheme.getBorderCode());
		int color = Color.BLACK;
		if (borderTheme != null) {
			color = findColorThemeWithCode(borderTheme.getColorCode()).getColor();
		}
		return color;
	}
	
	/**
	 * Two colors give a directional BackgroundDrawable, which is a GradientDrawable since it is
	 * assigned here. One color gives a plain solid GradientDrawable. Returns null when the
	 * gradient code or its colors do not resolve.
	 */
	public GradientDrawable getGradientDrwableFromGradientTheme(String gradientCode){
		GradientDrawable drawable = null;
		GradientTheme gradientTheme = findGradientWithCode(gradientCode);
		if(gradientTheme != null){
			int[] colors = getGradientColors(gradientTheme);
			if(colors != null){
				if(colors.length == 2)
					drawable = new BackgroundDrawable(GradientTheme.GradientDirection.getDirection(gradientTheme.getGradientDirection()), colors);
				else {
					drawable = new GradientDrawable();
					drawable.setColor(colors[0]);
				}
			}
		}
		return drawable;
	}
	
	/**
	 * Takes an image theme code, not an image key; returns null when no bitmap is obtained.
	 */
	public BitmapDrawable getBitmapDrawableFromImageTheme(String imageCode){
		Context context = MyServices2Controller.getInstance().getApplicationContext();
		
		Bitmap bg  = getBitmapFromImageTheme(imageCode, context);
		return bg !=null? new BitmapDrawable(context.getResources(), bg):null;
	}
	
	public Drawable getImageDrawable(String imageCode){
		
		ImageTheme imageTheme = findImageThemeByCode(imageCode);
		
		if(imageTheme == null)
			return null;
		
		return imageTheme.isNinePatchImage()? getNinePatchFromImageTheme(imageCode):getBitmapDrawableFromImageTheme(imageCode);
	}
	
	/**
	 * Returns null unless the bitmap carries a valid nine-patch chunk. A missing bitmap throws
	 * inside the try, the exception is printed, and null is returned.
	 */
	public NinePatchDrawable getNinePatchFromImageTheme(String imageCode){
		NinePatchDrawable ninePatchDrawable = null;
		Context context = MyServices2Controller.getInstance().getApplicationContext();
		Bitmap bg  = getBitmapFromImageTheme(imageCode, context);
		byte[] chunk;
		try {
			chunk = bg.getNinePatchChunk();
			if(NinePatch.isNinePatchChunk(chunk)){
				ninePatchDrawable = new NinePatchDrawable(context.getResources(), bg, chunk, new Rect(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ninePatchDrawable; 
	}

	/**
	 * Asks the image manager for the theme's image, passing 0 for both size arguments.
	 */
	private Bitmap getBitmapFromImageTheme(String imageCode , Context context) {
		ImageTheme bgImageTheme = findImageThemeByCode(imageCode);
		
		Bitmap bg = bgImageTheme != null ? MyServices2Controller.getInstance()
				.getImageManager().getBitmap(bgImageTheme.getImage(), context,0,0):null;
		return bg;
	}
		
	
	public BitmapDrawable getStatusUpdateCloseBitmapDrawable() {
		return getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("status_popup_close_small"));
	}
	
	public BitmapDrawable getBackBitmapDrawable() {
		return getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("back_button_small_android"));
	}
	
	public BitmapDrawable getInfoBitmapDrawable() {
		return getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("info_small"));
	}
	
	public BitmapDrawable getDetailsBitmapDrawable() {
		return getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("details_small"));
	}
	
	/**
	 * This and the other notification getters use the themed image when available and otherwise a
	 * bundled resource.
	 */
	public BitmapDrawable getSystemMessageNotificationDrawable() {
		BitmapDrawable retImage = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("notification_type_system"));
		if(retImage == null )
			retImage = getBitmapFromDefaultResources(R.drawable.notification_system);
		return retImage;
	}
	
	public BitmapDrawable getEventNotificationDrawable() {
		BitmapDrawable retImage = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("notification_type_event"));
		if(retImage == null )
			retImage = getBitmapFromDefaultResources(R.drawable.notification_event);
		return retImage;
	}
	
	public BitmapDrawable getNewsNotificationDrawable() {
		BitmapDrawable retImage = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("notification_type_news"));
		if(retImage == null )
			retImage = getBitmapFromDefaultResources(R.drawable.notification_news);
		return retImage;
	}
	
	public BitmapDrawable getAnnouncementNotificationDrawable() {
		BitmapDrawable retImage = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("notification_type_announcement"));
		
		if(retImage == null )
			retImage = getBitmapFromDefaultResources(R.drawable.notification_offer);
		return retImage;
	}
	
	public BitmapDrawable getOfferNotificationDrawable() {
		BitmapDrawable retImage = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("notification_type_offer"));
		
		if(retImage == null )
			retImage = getBitmapFromDefaultResources(R.drawable.notification_announcement);
		return retImage;
	}
	
	public BitmapDrawable getDialBitmapDrawable() {
		return getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("dial_small"));
	}
	
	public BitmapDrawable getDialSmsSeparatorBitmapDrawable() {
		return getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("vertical_separator"));
	}
	
	public BitmapDrawable getInlineShareBitmapDrawable() {
		return getBitmapDrawableFromImageTheme(getDefaultImageThemeCode("inline_share_small"));
	}
	
	/**
	 * Separator color is the primary color of the "horizontal_separator" style.
	 */
	public ColorTheme getHorizontalSeparatorColor() {
		StyleTheme styleTheme = getDefaultTheme("horizontal_separator");
		if (styleTheme == null){
			return null;
		}
		return findColorThemeWithCode(styleTheme.getPrimaryColorCode());
	}

	/**
	 * The bitmap is only requested; nothing here keeps it.
	 */
	public void createHeaderLoadingImages() {
		ImageTheme loadingImageThem = findImageThemeByCode(getDefaultImageThemeCode("loading_small_android"));
		if(loadingImageThem != null){
			EMEImageLoader imageManager = MyServices2Controller.getInstance().getImageManager();
			Context context = MyServices2Controller.getInstance().getApplicationContext();
			imageManager.getBitmap(loadingImageThem.getImage(), context,0,0);
		}
	}
	
	public void createLoadingImages() {
		ImageTheme loadingImageThem = findImageThemeByCode(getDefaultImageThemeCode("loading_large_android"));
		if(loadingImageThem != null){
			EMEImageLoader imageManager = MyServices2Controller.getInstance().getImageManager();
			Context context = MyServices2Controller.getInstance().getApplicationContext();
			imageManager.getBitmap(loadingImageThem.getImage(), context,0,0);
		}
	}
	
	/**
	 * The bundled splash image is shown first and replaced only when the image manager returns a
	 * bitmap. The view's size is 0 before layout.
	 */
	public void setSplashImage(Context context, ImageView imageView) {
		
		imageView.setImageResource(R.drawable.splash_screen);
		
		Bitmap backBitmap = MyServices2Controller.getInstance().getImageManager().loadBitmap(context, null, true, imageView.getWidth(), imageView.getHeight());
		if (backBitmap != null) {
			imageView.setImageBitmap(backBitmap);
		}
	}
	
	/**
	 * loadingView must contain a TextView with the loading_text id.
	 */
	public void setLoadingViewStyle(View loadingView) {
		StyleTheme styleTheme = getDefaultTheme("loading");
		if (styleTheme != null) {
			TextView textview=(TextView)loadingView.findViewById(R.id.loading_text);
			setTextViewFont(textview, styleTheme.getPrimaryFontCode());
		}
	}

	/**
	 * The work is posted to the main looper, so the view is touched on the UI thread even if this
	 * is called elsewhere. A color of 0 falls back to white. The primary font and its color are
	 * expected to resolve.
	 */
	public void setLoadingViewStyleWithProgressColor(final View loadingView,Context context) {
		final StyleTheme styleTheme = getDefaultTheme("loading");
		if (styleTheme != null) {
			
			final Handler uiHandler = new Handler(mContext.getMainLooper());
			uiHandler.post(new Runnable() {
				
				@Override
				public void run() { 
					FontTheme fontTheme = findFontThemeWithCode(styleTheme.getPrimaryFontCode());
					ColorTheme fontColor = findColorThemeWithCode(fontTheme.getColorCode());
					EMEProgressView.changeAnimationColor(loadingView,fontColor.getColor()!=0?fontColor.getColor():mContext.getResources().getColor(android.R.color.white));
					TextView textview=(TextView)loadingView.findViewById(R.id.loading_text);
					setTextViewFont(textview, styleTheme.getPrimaryFontCode());
				}
			}
			);
		}
	}  
	
	/**
	 * Also themes the container background, without border or default white fill, and uses the
	 * back_loading color when the style has no usable background. A progress color of 0 falls back
	 * to initial_splash_progress_color.
	 */
	public void setNavigationLoadingViewStyleWithProgressColor(final View loadingView,final Context context) {
		final StyleTheme styleTheme = getDefaultTheme("loading");
		if (styleTheme != null) {
			
			final Handler uiHandler = new Handler(mContext.getMainLooper());
			uiHandler.post(new Runnable() {
				
				@Override
				public void run() { 
					
					FontTheme fontTheme = findFontThemeWithCode(styleTheme.getPrimaryFontCode());
					ColorTheme fontColor = findColorThemeWithCode(fontTheme.getColorCode());
					EMEProgressView.changeAnimationColor(loadingView,fontColor.getColor()!=0?fontColor.getColor():mContext.getResources().getColor(R.color.initial_splash_progress_color));
					
					TextView textview=(TextView)loadingView.findViewById(R.id.loading_text);
					setTextViewFont(textview, styleTheme.getPrimaryFontCode());
					View rootView = loadingView.findViewById(R.id.loading_progress_Container_main);
					Drawable background = getBackgrounDrawableFromBackgrounTheme(styleTheme.getBackgroundCode(),false,false);
					if(background != null){
						rootView.setBackgroundDrawable(background);
					}else{
						rootView.setBackgroundColor(context.getResources().getColor(R.color.back_loading));
					}
				}
			}
			);
		}
	}
	
	/**
	 * The font is applied on the main thread through a posted Runnable.
	 */
	public void setSplashTextStyle(final TextView splashTextView){
		
		final StyleTheme styleTheme = getDefaultTheme("loading");
		
		if (styleTheme != null) {
			
			final Handler uiHandler = new Handler(mContext.getMainLooper());
			
			uiHandler.post(new Runnable() {
				
				@Override
				public void run() { 
					setTextViewFont(splashTextView, styleTheme.getPrimaryFontCode());
				}
			}
			);
		}
	}
	 
	/**
	 * The bar colors are resolved on the calling thread and applied in the posted Runnable; the
	 * text color comes from the secondary font.
	 */
	public void setSplashDownloadProgressStyle(final EMEDownloadProgressBar progressBar){
		final StyleTheme styleTheme = getDefaultTheme("loading");
		if (styleTheme != null) {
			final ColorTheme primaryColorTheme = findColorThemeWithCode(styleTheme.getPrimaryColorCode());
			final ColorTheme secondryColorTheme = findColorThemeWithCode(styleTheme.getSecondaryColorCode());
			final Handler uiHandler = new Handler(mContext.getMainLooper());
			uiHandler.post(new Runnable() {
				
				@Override
				public void run() { 
					FontTheme fontTheme = findFontThemeWithCode(styleTheme.getSecondaryFontCode());
					if(fontTheme != null){
						ColorTheme fontColor = findColorThemeWithCode(fontTheme.getColorCode());
						if (fontColor != null) {
							progressBar.setProgressTextColor(fontColor.getColor());
						}
					}
					if(primaryColorTheme != null){
						progressBar.setReachedBarColor(primaryColorTheme.getColor());
					}
					if(secondryColorTheme != null){
						progressBar.setUnreachedBarColor(secondryColorTheme.getColor());
					}
					
				}
			}
			);

		}
	}
	
	/**
	 * The status text uses the primary font and the time text the secondary font. The close
	 * button's background is replaced only when the close image exists.
	 */
	public void setStatusUpdateStyle(StatusUpdateSlidingView statusUpdateSlidingView) {
		StyleTheme styleTheme = getDefaultTheme("status_update_popup");
		if (styleTheme != null) {
			Drawable bgDrawable = getBackgrounDrawableFromBackgrounTheme(styleTheme.getBackgroundCode());
			if (bgDrawable != null) {
				statusUpdateSlidingView.setBackgroundDrawable(bgDrawable);
			}
			setTextViewFont(statusUpdateSlidingView.getStatusTextView(), styleTheme.getPrimaryFontCode());
			setTextViewFont(statusUpdateSlidingView.getStatusTimeTextView(), styleTheme.getSecondaryFontCode());
			BitmapDrawable close = getStatusUpdateCloseBitmapDrawable();
			if (close != null) {
				statusUpdateSlidingView.getCloseButton().setBackgroundDrawable(close);
			}
		}
	}
	
	/**
	 * Returns two colors when both codes resolve, one when only one does, and null when neither
	 * does or there is no gradient theme. Callers branch on that length to choose a gradient, a
	 * solid color or white.
	 */
	private int[] getGradientColors(GradientTheme gradientTheme) {
		int[] colors = null;
		
		if(gradientTheme != null){
			ColorTheme startColorTheme = findColorThemeWithCode(gradientTheme.getFirstColorCode()); 
			ColorTheme endColorTheme = findColorThemeWithCode(gradientTheme.getSecondColorCode());
			
			if(startColorTheme != null && endColorTheme != null){
				colors = new int[]{startColorTheme.getColor(), endColorTheme.getColor()};
			}else if(startColorTheme != null && endColorTheme == null){
				colors = new int[]{startColorTheme.getColor()};
			}else if(startColorTheme == null && endColorTheme != null){
				colors = new int[]{endColorTheme.getColor()};
			}
		}
		return colors;
	}
	
	/**
	 * Saves application theme data into a file.
	 * 
	 * @return <code>TRUE</code> if saved into a file successfully.
	 */
	private boolean saveApplicationThemes() {
		Context context = MyServices2Controller.getInstance().getApplicationContext();
		HashMap<String, Object> objectToSave = new HashMap<String, Object>();
		objectToSave.put("application_themes", mApplicationThemes);
		objectToSave.put("default_styles", mDefaultStyles);
		objectToSave.put("default_images", mDefaultImages);
		objectToSave.put("revision", mRevision);
		objectToSave.put("theme_images_directory", mThemeImagesFolder);
		return ObjectUtils.saveObject(context, APPLICATION_THEME_FILE_NAME, objectToSave);
	}
	
	/**
	 * Loads application theme data from a file.
	 * 
	 * @return <code>TRUE</code> if loaded from a file successfully.
	 */
	@SuppressWarnings("unchecked")
	private boolean loadApplicationThemes() {
		boolean isLoaded = false;
		MyServices2Controller.getInstance().showLoadingOnSplashActivity("loading_data");
		HashMap<String, Object> loadedObject = (HashMap<String, Object>) ObjectUtils.loadObject(MyServices2Controller.getInstance().getApplicationContext(), APPLICATION_THEME_FILE_NAME);
		if (loadedObject != null) {
			mApplicationThemes = (HashMap<String, BaseThemeList>) loadedObject.get("application_themes");
			mDefaultStyles = (HashMap<String, String>) loadedObject.get("default_styles");
			mDefaultImages = (HashMap<String, String>) loadedObject.get("default_images");
			mRevision = (String) loadedObject.get("revision");
			mThemeImagesFolder = (String) loadedObject.get("theme_images_directory");
			isLoaded = (mApplicationThemes != null && mDefaultStyles != null);
		}
		return isLoaded;
	}
	
	/**
	 * Parses the bundled asset and passes the result on with the flag true, marking it as coming
	 * from the initial JSON. Any exception is printed and swallowed, leaving the themes unloaded.
	 */
	private void loadInitialJSONFile() {
		MyServices2Controller.getInstance().showLoadingOnSplashActivity("loading_initial_data");
		try {
			InputStream initialFileInputStream = MyServices2Controller.getInstance() 
					.getApplicationContext() 
					.getResources() 
					.getAssets().open("initial_theme_file.json");
			
			JSONObject object = ObjectUtils.byteStreamToJSONObject(initialFileInputStream);
			initialFileInputStream.close();
			MyServices2Utils.updateApplicatiomThemes(MyServices2Utils.parseApplicationThemeJSON(object), true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns null only when addBgWhenNul is false and both codes are null. The border color is
	 * white unless a border theme resolves, and the width is non-zero only when a border code is
	 * present and addBnorder is true. Rounded corners depend on the border theme's style alone.
	 */
	private BackgroundDrawable createBackgroundDrwable(String gradientCode,
			String borderCode, boolean addBnorder, boolean addBgWhenNul) {
		BackgroundDrawable bgDrawable = null;
		
		if(addBgWhenNul || gradientCode != null || borderCode != null){
			Context context = MyServices2Controller.getInstance().getApplicationContext();
			BorderTheme borderTheme = findBorderWithCode(borderCode);
			int borderColor = Color.WHITE;
			if (borderTheme != null) {
				borderColor = findColorThemeWithCode(borderTheme.getColorCode()).getColor();
			}
			GradientTheme gradientTheme = findGradientWithCode(gradientCode);
			int[] colors = getGradientColors(gradientTheme);
			int borderWidth = 0;
			if (borderCode != null && addBnorder) {
				borderWidth = context.getResources().getDimensionPixelSize(R.dimen.border_width);
			}
			int cornerRadii = context.getResources().getDimensionPixelSize(R.dimen.rounded_corners_radii);
			
			if (colors != null) {
				if (colors.length == 2) {
					bgDrawable = new BackgroundDrawable(GradientTheme.GradientDirection.getDirection(gradientTheme.getGradientDirection()), colors,borderColor,borderWidth);
				} else if (colors.length == 1) {
					bgDrawable = new BackgroundDrawable(colors[0], borderColor,borderWidth);
				}
			} else {
				bgDrawable = new BackgroundDrawable(Color.WHITE, borderColor,borderWidth);
			}
			if (bgDrawable != null && borderTheme != null) {
				if (borderTheme.getStyle() == BorderTheme.BorderStyle.ROUNDED_EDGE) {
					bgDrawable.setCornerRadii(new float[] {cornerRadii,cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii});
				}
			}
		}
		return bgDrawable;
	}
	
	/**
	 * An unmapped key or one whose style is missing falls back to the "default" style. null is
	 * returned when the default styles are not loaded or the key is null.
	 */
	public StyleTheme getDefaultTheme(String key){
		StyleTheme retStyleTheme = null;
		if (mDefaultStyles != null && key != null) {
			retStyleTheme = findStyleThemeByCode(mDefaultStyles.get(key));
			if (retStyleTheme == null) {
				retStyleTheme = findStyleThemeByCode(mDefaultStyles.get("default"));
			}
		}
		
		return retStyleTheme;
	}
	
	/**
	 * null when default images are not loaded or the key is not mapped.
	 */
	public String getDefaultImageThemeCode(String key) {
		String imageCode = null;
		if (mDefaultImages != null) {
			imageCode = mDefaultImages.get(key);
		}
		return imageCode;
	}
	
	/**
	 * The color state list set at the end replaces the single color from setButtonFont. Pressed
	 * and highlighted fonts fall back to the normal font when their style has no primary font
	 * code. The normal font and all three colors are expected to resolve.
	 */
	public void setButtonStyle(Button button, String buttonStyleKey, String buttonPressedKey, String buttonHighlightedKey) {
		StyleTheme buttonTheme = getDefaultTheme(buttonStyleKey);
		
		if(buttonTheme != null){
			StyleTheme pressedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(buttonPressedKey));
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(buttonHighlightedKey));
			setButtonFont(button, buttonTheme.getPrimaryFontCode());
			
			StateListDrawable stateListDrawable = createStateListDrawable(
					buttonTheme.getBackgroundCode(), 
					pressedThemeStyle != null ? pressedThemeStyle.getBackgroundCode() : null, 
					highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
			if(stateListDrawable != null){
				button.setBackgroundDrawable(stateListDrawable);
			}
			
			
			FontTheme normalFontTheme = (FontTheme) findFontThemeWithCode(buttonTheme.getPrimaryFontCode());
			
			FontTheme pressedFontTheme = normalFontTheme;
			FontTheme hightlightFontTheme = normalFontTheme;
			
			if(pressedThemeStyle != null && pressedThemeStyle.getPrimaryFontCode() != null){
				pressedFontTheme = findFontThemeWithCode(pressedThemeStyle.getPrimaryFontCode());
			}
			
			if(highlightedThemeStyle != null && highlightedThemeStyle.getPrimaryFontCode() != null){
				hightlightFontTheme = findFontThemeWithCode(highlightedThemeStyle.getPrimaryFontCode());
			}
			
			ColorTheme normalColorTheme = findColorThemeWithCode(normalFontTheme.getColorCode());
			ColorTheme pressedColorTheme = findColorThemeWithCode(pressedFontTheme.getColorCode());
			ColorTheme highlightColorTheme = findColorThemeWithCode(hightlightFontTheme.getColorCode());
			
			
			ColorStateList colorStateList = createColorStateList(normalColorTheme.getColor(), pressedColorTheme.getColor(), highlightColorTheme.getColor());
			button.setTextColor(colorStateList);
			
		}
		
		
	}
	
	/**
	 * Only the state backgrounds are set; an ImageButton gets no font or text colors.
	 */
	public void setButtomImageStyle(ImageButton button , String buttonStyleKey, String buttonPressedKey, String buttonHighlightedKey){
		
		StyleTheme buttonTheme = getDefaultTheme(buttonStyleKey);
		
		if(buttonTheme != null){
			StyleTheme pressedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(buttonPressedKey));
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(buttonHighlightedKey));
			StateListDrawable stateListDrawable = createStateListDrawable(
					buttonTheme.getBackgroundCode(), 
					pressedThemeStyle != null ? pressedThemeStyle.getBackgroundCode() : null, 
					highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
			if(stateListDrawable != null){
				button.setBackgroundDrawable(stateListDrawable);
			}
		}
	
	}
	
	public void setButtonStyle(ImageButton button) {
		setButtomImageStyle(button , "button", "button_pressed", "button_highlighted");
	}
	
	private void setBarButtonStyle(View imageView, String buttonStyleKey, String buttonPressedKey, String buttonHighlightedKey) {
		StyleTheme buttonTheme = getDefaultTheme(buttonStyleKey);
		
		if(buttonTheme != null){
			StyleTheme pressedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(buttonPressedKey));
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(buttonHighlightedKey));
			StateListDrawable stateListDrawable = createStateListDrawable(
					buttonTheme.getBackgroundCode(), 
					pressedThemeStyle != null ? pressedThemeStyle.getBackgroundCode() : null, 
					highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
			if(stateListDrawable != null){
				imageView.setBackgroundDrawable(stateListDrawable);
			}
		}
	}
	public void setLinkedTextViewStyle(TextView textView) {
		setTextViewStyle(textView, "link", "link_highlighted");
	}
	public void setTipHeaderStyle(View view , TextView textView){
		StyleTheme styleTheme = getDefaultTheme("tip_archive_date_group");
		
		if (styleTheme != null) {
			Drawable bgDrawable = getBackgrounDrawableFromBackgrounTheme(styleTheme.getBackgroundCode());
			if (bgDrawable != null) {
				view.setBackgroundDrawable(bgDrawable);
			}
			setTextViewFont(textView, styleTheme.getPrimaryFontCode());
		}
	}
	
	/**
	 * The highlight style is read straight from mDefaultStyles, so a missing highlight key means
	 * no focused entry rather than the "default" style.
	 */
	public void setTextViewStyle(TextView textView, String textViewStyleKey, String textViewHighlghtedKey) {
		StyleTheme textViewStyle = getDefaultTheme(textViewStyleKey);
		if (textViewStyle != null) {
			setTextViewFont(textView, textViewStyle.getPrimaryFontCode());
			StyleTheme highlightedThemeStyle = findStyleThemeByCode(mDefaultStyles.get(textViewHighlghtedKey));
			StateListDrawable stateListDrawable = createStateListDrawable(textViewStyle.getBackgroundCode(), null, highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
			if (stateListDrawable != null) {
				textView.setBackgroundDrawable(stateListDrawable);
			}
		}
	}
	/**
	 * The pressed and highlighted styles go through getDefaultTheme, so a missing key falls back
	 * to the "default" style's background instead of leaving that state out.
	 */
	public StateListDrawable getListItemBackgroundDrawable(String listStyleKey, String listPressedStyleKey, String listHighlightedStyleKey){
		StateListDrawable stateListDrawable = null;
		StyleTheme listStyle = getDefaultTheme(listStyleKey);
		if (listStyle != null) {
			StyleTheme pressedThemeStyle = getDefaultTheme(listPressedStyleKey);
			StyleTheme highlightedThemeStyle = getDefaultTheme(listHighlightedStyleKey);
			stateListDrawable = createStateListDrawable(
					listStyle.getBackgroundCode(), 
					pressedThemeStyle != null ? pressedThemeStyle.getBackgroundCode() : null, 
					highlightedThemeStyle != null ? highlightedThemeStyle.getBackgroundCode() : null);
		}
		return stateListDrawable;
	}
	
	/**
	 * Requires the "list_container" style to exist but takes the color from the "list" style.
	 * Returns 0, fully transparent, when either is missing.
	 */
	public int getListViewDividerColor() {
		// get list theme:
		StyleTheme listStyleTheme = getDefaultTheme("list_container");
		if (listStyleTheme != null) {
			StyleTheme listItemStyleTheme = getDefaultTheme("list");
			if (listItemStyleTheme != null) {
				ColorTheme colorTheme = findColorThemeWithCode(listItemStyleTheme.getPrimaryColorCode());
				if (colorTheme != null) {
					return colorTheme.getColor();
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * The divider is a solid GradientDrawable in the item style's primary color, or no divider at
	 * the given height when that color is missing. The container background is set whenever it
	 * resolves, even in background-only mode.
	 */
	private void setListStyle(ListView listView, String listStyleKey, String listItemStyleKey, String listItemPressedStyleKey, String listItemListHighlightedStyleKey,boolean applyBackgroundOnly,int deviderHeight) {
		// get list theme:
		StyleTheme listStyleTheme = getDefaultTheme(listStyleKey);
		if (listStyleTheme != null) {
			StyleTheme listItemStyleTheme = getDefaultTheme(listItemStyleKey);
			if (listItemStyleTheme != null && !applyBackgroundOnly) {
				// set divider:
				ColorTheme colorTheme = findColorThemeWithCode(listItemStyleTheme.getPrimaryColorCode());
				if (colorTheme != null) {
					GradientDrawable divider = new GradientDrawable();
					divider.setColor(colorTheme.getColor());
					listView.setDivider(divider);
					listView.setDividerHeight(deviderHeight);
				} else {
					listView.setDivider(null);
					listView.setDividerHeight(deviderHeight);
				}
			}
			Drawable listBackground = getBackgrounDrawableFromBackgrounTheme(listStyleTheme.getBackgroundCode());
			if (listBackground != null) {
				listView.setBackgroundDrawable(listBackground);
			}
		}
		
	}
	
	/**
	 * Frames play in list order, 50 ms each, looping because one-shot is off.
	 */
	public AnimationDrawable getLoadingAnimation(ArrayList<Bitmap> bitmaps) {
		AnimationDrawable animateImages = new AnimationDrawable();
		Resources resources = MyServices2Controller.getInstance().getApplicationContext().getResources();
		int duration = ANIMATION_DURATION;
		for (Bitmap bitmap : bitmaps) {
			animateImages.addFrame(new BitmapDrawable(resources, bitmap), duration);
		}
		animateImages.setOneShot(false);
		return animateImages;
	}
	
	/**
	 * mutate gives this drawable its own state, so changing it does not affect other drawables
	 * loaded from the same resource. The resource must be a bitmap for the cast to hold.
	 */
	public static BitmapDrawable getBitmapFromDefaultResources(int id){
		return (BitmapDrawable) MyServices2Controller.getInstance().getApplicationContext().getResources().getDrawable(id).mutate();
	}
	
	public BitmapDrawable getBitmapFromDefaultResourcesUsingFactory(int id){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither=false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 4;
		Bitmap bm = BitmapFactory.decodeResource(MyServices2Controller.getInstance().getApplicationContext().getResources(), id);
		return new BitmapDrawable(MyServices2Controller.getInstance().getApplicationContext().getResources(),bm);
	}
	/**
	 * Gets the themed image for the given default image code, using the image cache.
	 */
	public BitmapDrawable getBitmapDrawableByCode(String code){
		BitmapDrawable retImage;
		retImage = getFromAppImages(code);
		if(retImage == null){
			retImage = getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(code));
			putToAppImages(code, retImage);
		}
		
		return retImage;
	}
	
	public BitmapDrawable getBitmapDrawableByCode(String code,int width, int height){
		return getBitmapDrawableByCode(code,width,height,false);
	}
	
	/**
	 * The cache key joins code and size, for example "logo_48_48", so each size of an image is
	 * cached separately.
	 */
	public BitmapDrawable getBitmapDrawableByCode(String code,int width, int height,boolean isAspectRatio){
		BitmapDrawable retImage = null;
			retImage = getFromAppImages(code+"_"+width+"_"+height);
			if(retImage == null){
				retImage = getResizedImage(getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(code)),width , height,isAspectRatio);
				putToAppImages(code+"_"+width+"_"+height,retImage);
			}
		return retImage;
	}
	
	/**
	 * Resizes only when there is no scaling mode and both width and height differ from the
	 * bitmap's. Example: a 100x100 image asked for 100x50 is returned as is.
	 */
	public BitmapDrawable getResizedImage(BitmapDrawable retImage, int width,int height,ImageDetails imageDetail, boolean doCrop,boolean keepAspectRatio){
		if(retImage != null && (imageDetail == null || imageDetail.getScalationMode() == null)
				&& retImage.getBitmap().getWidth() != width && retImage.getBitmap().getHeight() != height){
			Context context = MyServices2Controller.getInstance().getApplicationContext();
			Bitmap bitmap = ImageManager.resizeBitmapToSize(retImage.getBitmap(), width, height,keepAspectRatio);
			retImage =  new BitmapDrawable(context.getResources(), bitmap);
		}
		return retImage;
	}
	
	public BitmapDrawable getResizedImage(BitmapDrawable retImage, int width,int height,ImageDetails imageDetail,boolean keepAspectRatio){
		return getResizedImage(retImage, width, height, imageDetail, true,keepAspectRatio);
	}

	public BitmapDrawable getResizedImage(BitmapDrawable retImage, int width,
			int height,boolean keepAspectRatio) {
		return getResizedImage(retImage, width, height, null, true,keepAspectRatio);
	}
	
	/*
	 * Get image from cache
	 */
	public BitmapDrawable getFromAppImages(String code){
		BitmapDrawable retImage = null;
		if(mAppImages != null && mAppImages.size() > 0 && code != null){
			retImage = mAppImages.get(code);
		}
		
		return retImage;
	}
	
	/*
	 * Put image in cache
	 */
	public void putToAppImages(String code,BitmapDrawable drawble){
		
		if(mAppImages == null){
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory / 16;
			
			// Capacity 20 counts entries, as LruCache's default sizeOf returns 1.
			mAppImages = new LruCache<String, BitmapDrawable>(20);
			if(code != null && drawble != null){
				mAppImages.put(code,drawble);
				System.out.println("Memory Size "+mAppImages.size());
			}
		}
		
	}
	
	/**
	 * Gets the cached themed image for the given code, sized to the action bar icon dimensions.
	 */
	public BitmapDrawable getActionBarIcon(String code){
		return getActionBarIcon(code, false);
	}
	
	/**
	 * Sized to the action bar icon dimensions, truncated to whole pixels before forming the cache
	 * key.
	 */
	public BitmapDrawable getActionBarIcon(String code,boolean isAsepectRation){
		float width = mContext.getResources().getDimension(R.dimen.actionbar_icon_width);
		float height = mContext.getResources().getDimension(R.dimen.actionbar_icon_height);
		return getBitmapDrawableByCode(code,(int)width,(int)height,isAsepectRation);
	}
	
	/**
	 * Gets the cached themed image for the given code, sized to the default action bar height.
	 */
	public BitmapDrawable getAppIcon(String code){
		float width = mContext.getResources().getDimension(R.dimen.action_bar_default_height);
		float height = mContext.getResources().getDimension(R.dimen.action_bar_default_height);
		return getBitmapDrawableByCode(code,(int)width,(int)height);
	}
	
	/**
	 * Rebuilds the notifications button image and stores it unconditionally, replacing any earlier
	 * entry under the same key, creating the cache when needed.
	 */
	public BitmapDrawable resetNotificationIcon(){
		float width = mContext.getResources().getDimension(R.dimen.actionbar_icon_width);
		float height = mContext.getResources().getDimension(R.dimen.actionbar_icon_height);
		String code="notifications_button_small";
		BitmapDrawable retValue = getResizedImage(getBitmapDrawableFromImageTheme(getDefaultImageThemeCode(code)),(int)width,(int)height,false);
		if (mAppImages == null) {
			mAppImages = new LruCache<String, BitmapDrawable>(20);
		}
		mAppImages.put(code+"_"+width+"_"+height,retValue);
		return mAppImages.get(code+"_"+width+"_"+height);
	}
	
	/**
	 * Deletes the theme image directory and the saved theme file, then drops the in-memory state,
	 * so isThemesLoaded returns false until themes are loaded again.
	 */
	public void clearCachedData() {
		clearThemeImages();
		ObjectUtils.deleteObject(MyServices2Controller.getInstance().getApplicationContext(), APPLICATION_THEME_FILE_NAME);
		mApplicationThemes = null;
		mDefaultStyles = null;
		mDefaultImages = null;
		mRevision = null;
		mAppImages = null;
	}
	
	private void clearThemeImages() {
		ObjectUtils.clearDirectory(MyServices2Controller.getInstance().getApplicationContext(), "myservices2_images_theme", true);
	}
	
	/**
	 * Opens and closes the bundled initial theme asset only to test that it exists.
	 */
	public boolean isInitialFileExist(Context context) {
		boolean isFileExist;
		try {
			InputStream initialFileInputStream = context.getResources().getAssets().open("initial_theme_file.json");
			initialFileInputStream.close();
			isFileExist = true;
		} catch (IOException e) {
			e.printStackTrace();
			isFileExist = false;
		}
		return isFileExist;
	}
	/**
	 * Message types without a case give null.
	 */
	public BitmapDrawable getNotitifcationImage(NotificationMessage.MessageType messageType) {
		BitmapDrawable bitmapDrawable = null;
		switch (messageType) {
		case SYSTEM_MESSAGE:
			bitmapDrawable = getSystemMessageNotificationDrawable(); 
			
			break;
		case EVENT:
			bitmapDrawable = getEventNotificationDrawable();
			break;
		case NEWS:
			bitmapDrawable = getNewsNotificationDrawable();
			
			break;
		case ANNOUNCEMENT:
			bitmapDrawable = getAnnouncementNotificationDrawable();
			
			break;
		case OFFER:
			bitmapDrawable = getOfferNotificationDrawable();
			break;
		default:
			break;
		}
		return bitmapDrawable;
	}
	
	public void setPullToRefreshHeaderStyle(Context context,PtrFrameLayout mPtrFrame ,TextView pullRefreshTitle,TextView pullRefreshTV,ImageView pullRefreshImageView) {
		   StyleTheme styleTheme = getDefaultTheme("pull_refresh");
		   if (styleTheme != null) {
		    setTextViewFont(pullRefreshTitle, styleTheme.getPrimaryFontCode());
		    setTextViewFont(pullRefreshTV, styleTheme.getSecondaryFontCode());
		    Drawable drawble = getBackgrounDrawableFromBackgrounTheme(styleTheme.getBackgroundCode());
		    	if (drawble != null) {
		    		mPtrFrame.setBackgroundDrawable(drawble);
		    }
		    pullRefreshImageView.setImageDrawable(getPullToRefreshArrowDrawable(context));
		   }
	}
		 
	/**
	 * inJustDecodeBounds reads only the bundled arrow's dimensions, without decoding pixels. The
	 * themed "pull_refresh" image is requested at that size with aspect ratio kept, and the
	 * bundled arrow is used when none exists.
	 */
	public BitmapDrawable getPullToRefreshArrowDrawable(Context context) {
		//To make sure that the image will draw in the same size as it's dimensions.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator_arrow, options);
		
		// get image from cache
		BitmapDrawable retImage = getBitmapDrawableByCode("pull_refresh",options.outWidth, options.outHeight, true);
		
		// get image from application bundle
		if(retImage == null )
			retImage = getBitmapFromDefaultResources(R.drawable.indicator_arrow);
		
		return retImage;
	}

	public int getMetroStyleColorForLink(LinkEntity link) {
		return (link.getColor()!=null)?link.getColor().getColor():Color.WHITE;
	}
	
	public String getThemeImagesFolder() {
		return mThemeImagesFolder;
	}
	
	/**
	 * For a LayerDrawable from getDrawableWithShadow the top layer is the content, and a
	 * BackgroundDrawable is unwrapped to the image it holds, so sizing follows the content image
	 * rather than the shadow.
	 */
	private static Drawable getSizingDrawable(Drawable drawable) {
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			drawable = layerDrawable.getDrawable(layerDrawable.getNumberOfLayers() - 1);
		}
		return drawable instanceof BackgroundDrawable ? ((BackgroundDrawable) drawable).getBitmapDrawable() : drawable;
	}

	/**
	 * A BitmapDrawable returns its own bitmap without copying. Any other drawable is drawn into a
	 * new ARGB_8888 bitmap at least 1x1 in size. A BackgroundDrawable is sized from the image it
	 * wraps, and a LayerDrawable from its top layer.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    Bitmap bitmap;

	    if(drawable instanceof BitmapDrawable) {
	        BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
	        return bitmapDrawable.getBitmap();
	    } else {
	        // size the bitmap from the wrapped image, at least 1x1
	    	int width = getSizingDrawable(drawable).getIntrinsicWidth();
	        width = width>0? width:1;
	        int height = getSizingDrawable(drawable).getIntrinsicHeight(); 
	        height = height >0? height:1;

	        bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);

	        Canvas canvas = new Canvas(bitmap);
	        // The whole drawable, including any shadow layers, is drawn into a bitmap sized by the
	        // content; for example, a shadowed 200x100 image becomes a 200x100 bitmap with the
	        // layers fitted inside.
	        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        drawable.draw(canvas);
	    }
	    return bitmap;
	}
		
	/**
	 * Nothing happens when the background code does not give a drawable.
	 */
	public void setAnimatedBackgroundToView(String backgroundThemeCode, final ViewGroup viewGroup, final Activity activity, final BackgroundTheme.AnimationSpeed animationSpeed) {
		Drawable backgroundDrawable = getBackgrounDrawableFromBackgrounTheme(backgroundThemeCode, viewGroup.getWidth(), viewGroup.getHeight());
		if (backgroundDrawable != null) {
			Bitmap backgroundBitmap = drawableToBitmap(backgroundDrawable);
			setAnimatedBackgroundToView(backgroundBitmap, viewGroup, activity, animationSpeed);
		}
	}
	
	/**
	 * Only RelativeLayout and FrameLayout get the scrolling background. MEDIUM and HIGH map to the
	 * matching scrolling speed and any other speed to LOW. animationSpeed must be non-null.
	 */
	public void setAnimatedBackgroundToView(Bitmap backgroundBitmap, final ViewGroup viewGroup, final Activity activity, final BackgroundTheme.AnimationSpeed animationSpeed) {
		if (viewGroup instanceof RelativeLayout || viewGroup instanceof FrameLayout) {
			ScrollingBackground scrollingBackground = new ScrollingBackground();
			if (animationSpeed.equals(BackgroundTheme.AnimationSpeed.MEDIUM)) {
				scrollingBackground.setAutoScrollBackground(activity, viewGroup, ScrollingBackground.ScrollingSpeed.MEDIUM, backgroundBitmap);
			} else if (animationSpeed.equals(BackgroundTheme.AnimationSpeed.HIGH)) {
				scrollingBackground.setAutoScrollBackground(activity, viewGroup, ScrollingBackground.ScrollingSpeed.HIGH, backgroundBitmap);
			} else {
				scrollingBackground.setAutoScrollBackground(activity, viewGroup, ScrollingBackground.ScrollingSpeed.LOW, backgroundBitmap);
			}
		}
	}
}
