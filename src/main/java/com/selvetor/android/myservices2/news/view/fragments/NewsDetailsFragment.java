/*
 * Shows one news item on a detail screen, built entirely in onCreateView from state handed in
 * beforehand through the setters. The item, its category and the two list-sharing flags must
 * therefore be set before the view is created. The layout is picked from the item's headline
 * location, then styled from ThemeManager styles and ConfigurationManager flags. Title, date,
 * category and an HTML body rendered in a WebView are filled in, and share and "more" buttons are
 * wired. setNewsImage then shows a stored bitmap or downloads one on a background thread and posts
 * the result back to the UI thread.
 */
package com.selvetor.android.myservices2.news.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.model.SharingConfiguration;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.FontTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.news.model.NewsCategory;
import com.selvetor.android.myservices2.news.model.NewsContent;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NewsDetailsFragment extends MyServices2BaseFragment {

	protected View mFragmentView = null;
	/**
	 * News item to display; it is dereferenced throughout onCreateView without a null check, so it
	 * must be set first.
	 */
	private NewsContent mNews;
	private NewsCategory mNewsCategory;

	private TextView mNewsDetailsHeaderTextView;
	private WebView mBodyWebView;
	private TextView mTitleTextView;
	private TextView mDateTextView;
	private TextView mCategoryTitleTextView;
	private ImageView mNewsImageView;
	private ImageView mFavoriteImageView;
	private ImageView mShareImageView;
	private Button moreDetails;

	private boolean mShowNewsHeader;
	private ThemeManager mThemeManager;
	private ConfigurationManager mConfigurationManager;
	private StyleTheme mNewsDetailsStyle;
	private StyleTheme mNewsHeaderStyle;
	private StyleTheme mNewsDetailsDateCategoryStyle;
	private View mNewsDetailsSeparator;
	/**
	 * When true, shouldShowShare uses isListShareable instead of the item's own sharing flag.
	 */
	private boolean isOpenedFromList;
	private boolean isListShareable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		mThemeManager = MyServices2Controller.getInstance()
				.getThemeManager();
		mConfigurationManager = MyServices2Controller.getInstance().getConfigurationManager();
		mNewsHeaderStyle = mThemeManager.getDefaultTheme("news_details_header");
		mNewsDetailsStyle = mThemeManager.getDefaultTheme("news_details");
		mNewsDetailsDateCategoryStyle = mThemeManager.getDefaultTheme("news_details_2");


		// Each of the four headline locations inflates a layout that places the title differently
		// relative to the image.
		switch (mNews.getHeadlineLocation()) {
		case BELOW_IMAGE :
			mFragmentView = inflater.inflate(
					R.layout.news_details_title_bottom_fragment, container,
					false);
			break;
		case ABOVE_IMAGE :
			mFragmentView = inflater.inflate(
					R.layout.news_details_title_top_fragment, container,
					false);
			break;
		case ON_IMAGE_TOP :
			mFragmentView = inflater.inflate(
					R.layout.news_details_title_layered_fragment, container,
					false);
			break;
		case ON_IMAGE_BOTTOM :
			mFragmentView = inflater.inflate(
					R.layout.news_details_title_layered_bottom_fragment,
					container, false);
			break;
		}

		// The "news_details" background is applied only when the style exists and its background
		// code resolves to a drawable; otherwise the layout's own background stays.
		if (mNewsDetailsStyle != null){
			Drawable drawableBG = mThemeManager.getBackgrounDrawableFromBackgrounTheme(mNewsDetailsStyle.getBackgroundCode());
			if (drawableBG != null){
				mFragmentView.setBackgroundDrawable(drawableBG);
			}
		}

		// This application flag decides which pair of favorite/share buttons is used: the ones in
		// the header bar or the ones beside the date. The other pair is hidden.
		mShowNewsHeader = ((MyServices2ApplicationClass) mAttachedActivity
				.getApplication()).showNewsHeader();
		
		if (mShowNewsHeader) {
			mFavoriteImageView = (ImageView) mFragmentView
					.findViewById(R.id.news_details_header_favorite_button);
			mShareImageView = (ImageView) mFragmentView
					.findViewById(R.id.news_details_header_share_button);

			mFragmentView.findViewById(R.id.news_details_date_favorite_button)
					.setVisibility(View.GONE);
			// INVISIBLE rather than GONE, so the unused date share button still occupies its space
			// in the layout.
			mFragmentView.findViewById(R.id.news_details_date_share_button)
					.setVisibility(View.INVISIBLE);
			mFragmentView.findViewById(R.id.news_details_header_relative_layout).setVisibility(View.VISIBLE);
			mNewsDetailsHeaderTextView = (TextView) mFragmentView
					.findViewById(R.id.news_details_header_text);
			if (mNewsHeaderStyle !=  null){
				Drawable d = mThemeManager.getBackgrounDrawableFromBackgrounTheme(mNewsHeaderStyle.getBackgroundCode());
				if ( d!= null){
					mFragmentView.findViewById(R.id.news_details_header_relative_layout).setBackgroundDrawable(d);
				}
				mThemeManager.setTextViewFont(mNewsDetailsHeaderTextView, mNewsHeaderStyle.getPrimaryFontCode());
			}
		} else {
			mFavoriteImageView = (ImageView) mFragmentView
					.findViewById(R.id.news_details_date_favorite_button);

			mShareImageView = (ImageView) mFragmentView
					.findViewById(R.id.news_details_date_share_button);
			
			mFragmentView
			.findViewById(R.id.news_details_header_relative_layout).setVisibility(View.GONE);
			
		}

		mNewsImageView = (ImageView) mFragmentView
				.findViewById(R.id.news_details_image);
		
		mTitleTextView = (TextView) mFragmentView
				.findViewById(R.id.news_details_title_text);
		mDateTextView = (TextView) mFragmentView
				.findViewById(R.id.news_details_date_text);
		mCategoryTitleTextView = (TextView) mFragmentView
				.findViewById(R.id.news_details_category_title_text);
		mBodyWebView = (WebView) mFragmentView
				.findViewById(R.id.news_details_body_web_view);
		moreDetails = (Button)  mFragmentView .findViewById(R.id.more);

		// A transparent background leaves only the themed text of the "more" button visible.
		moreDetails.setBackgroundColor(mAttachedActivity.getResources().getColor( android.R.color.transparent  )   );
		moreDetails.setText(mAttachedActivity.getResources().getString(R.string.newsDetailsMore));
		
		mNewsDetailsSeparator  = mFragmentView.findViewById(R.id.news_details_separator);
		
		if (mNewsDetailsStyle !=  null){
			mThemeManager.setTextViewFont(mTitleTextView, mNewsDetailsStyle.getPrimaryFontCode());
			// The separator appears only when the "news_details" style exists and the
			// configuration enables it. Its color is changed only if the style's primary color
			// code resolves to a ColorTheme.
			if(mConfigurationManager.isShowNewsDetailsSeparator()) {
				mNewsDetailsSeparator.setVisibility(View.VISIBLE);
				ColorTheme separatorColorTheme =  mThemeManager.findColorThemeWithCode(mNewsDetailsStyle.getPrimaryColorCode());
				if (separatorColorTheme != null){
					mNewsDetailsSeparator.setBackgroundColor(separatorColorTheme.getColor());
				}

			}
		}

		if (mNewsDetailsDateCategoryStyle != null){
			mThemeManager.setTextViewFont(mDateTextView, mNewsDetailsDateCategoryStyle.getSecondaryFontCode());
			mThemeManager.setTextViewFont(mCategoryTitleTextView, mNewsDetailsDateCategoryStyle.getPrimaryFontCode());
			mThemeManager.setTextViewFont(moreDetails, mNewsDetailsDateCategoryStyle.getPrimaryFontCode());
		}

		// When not hidden, the category text is set only if both the category and its name exist;
		// otherwise the layout's default text remains.
		if (mConfigurationManager.isHideNewsDetailsCategoryTitle()) {
			mCategoryTitleTextView.setVisibility(View.GONE);
		} else {
			if (mNewsCategory != null
					&& mNewsCategory.getCategoryName() != null) {
				mCategoryTitleTextView.setText(mNewsCategory.getCategoryName()
						.getValue());
			}
		}

		// Set view details
		if (mNews.getHeadline() != null) {
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(mNews.getHeadline().getValue());
		}
		else {
			mTitleTextView.setVisibility(View.GONE);
		}

		if (mNews.getPublishDate() != null) {
			mDateTextView.setVisibility(View.VISIBLE);
			// The application configuration chooses between a relative date and the formatted
			// publish date.
			if (MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().isFilesDateRelative()) {
				mDateTextView.setText(mNews.getPublishDate().getRelativeDate(mAttachedActivity));
			}
			else {
				mDateTextView.setText(mNews.getPublishDate().getDateFormatted());				
			}
		}
		else {
			mDateTextView.setVisibility(View.GONE);			
		}

		if (mNews.getBody() != null) {
			
			String bodyInHTML = mNews.getBody().getValue();
			// A plain-text body is wrapped in a minimal HTML page with a viewport meta tag that
			// blocks user scaling and a 70px minimum body height.
			if (!isBodyHTML()){
				bodyInHTML = String.format("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"></head><body style=\"min-height: 70px;\"><p>%s</p></body></html>", mNews
						.getBody().getValue());

				// Without the "news_details" style, a plain-text body keeps the unstyled page.
				FontTheme fontTheme = mNewsDetailsStyle == null ? null
						: mThemeManager.findFontThemeWithCode(mNewsDetailsStyle.getSecondaryFontCode());
				// With a font theme, a resolved color wins. Its hex value loses its first two
				// characters, so an eight-digit value such as FF336699 becomes #336699.
				if (fontTheme != null){
					ColorTheme fontColor = mThemeManager.findColorThemeWithCode(fontTheme.getColorCode());
					if (fontColor != null){
						bodyInHTML = String.format("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"></head><body style=\"min-height: 70px;\"><p style=\"color:#%s;\">%s</p></body></html>", fontColor.getHexColor().substring(2), mNews
								.getBody().getValue());
					}else{
						// The font size is used only when no color resolves; the color and size
						// styles are never combined in one page.
						bodyInHTML = String.format("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"></head><body style=\"min-height: 70px;\"><p style=\"font-size:%d;\">%s</p></body></html>", FontTheme.FontSize.getFontSizeValue(fontTheme.getFontSize(), getActivity()), mNews
								.getBody().getValue());

					}
				}	
			}
			
				// Zoom is turned off and the page is loaded with a null base URL, as UTF-8
				// text/html.
				mBodyWebView.setVisibility(View.VISIBLE);
				mBodyWebView.getSettings().setBuiltInZoomControls(false);

				mBodyWebView.getSettings().setSupportZoom(false);
				mBodyWebView.getSettings().setDisplayZoomControls(false);
				mBodyWebView.getSettings().setDefaultTextEncodingName("utf-8");
				mBodyWebView.loadDataWithBaseURL(null, bodyInHTML, "text/html", "UTF-8", null);	
			
			// With content selection disabled, the long-click listener consumes every long press
			// by returning true, so the WebView gets no long press to start a selection.
			if (!mConfigurationManager.getApplicationConfiguration().isContentSelectionEnabled()) {
				mBodyWebView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				mBodyWebView.setLongClickable(false);
			}
			// A transparent WebView lets the fragment background applied above show behind the
			// body text.
			mBodyWebView.setBackgroundColor(Color.TRANSPARENT);
		}else{
			mBodyWebView.setVisibility(View.GONE);	
		}

		// The chosen favorite button is hidden in every case.
		mFavoriteImageView.setVisibility(View.GONE);

		if (shouldShowShare()) {
			mShareImageView.setVisibility(View.VISIBLE);
			// The activity's share icon, when present, is scaled to the action bar icon dimensions
			// before being shown.
			BitmapDrawable shareIcon = mAttachedActivity.getShareIcon();
			if (shareIcon != null) {
				shareIcon = mThemeManager.getResizedImage(
						shareIcon,
						(int) getResources().getDimension(
								R.dimen.actionbar_icon_width), (int) getResources()
								.getDimension(R.dimen.actionbar_icon_height), true);
				mShareImageView.setImageDrawable(shareIcon);
			}
			mShareImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					share(v);
				}

			});
		} else {
			mShareImageView.setVisibility(View.GONE);
			// Without a share button, the "more" button is re-laid out at wrap-content size. It is
			// aligned to the parent's right only when the stored language is null or exactly "en",
			// since matches must cover the whole string. Other languages get no alignment rule.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			String language = MyServices2ApplicationClass.getInstance().getLanguageFromPrefs();

			if(language == null || language.matches("en"))
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			moreDetails.setLayoutParams(layoutParams);

		}
		// The image is loaded after the other views are bound; it may finish later on the UI
		// thread.
		setNewsImage();
		
		// For the two on-image headline locations, the title gets a gradient from fully
		// transparent to the default list style's primary color. ON_IMAGE_BOTTOM is transparent at
		// its top; ON_IMAGE_TOP is reversed.
		if (mNews.getHeadlineLocation() == NewsContent.HeadLineLocation.ON_IMAGE_BOTTOM || mNews.getHeadlineLocation() == NewsContent.HeadLineLocation.ON_IMAGE_TOP) { 
			StyleTheme listStyle = mThemeManager.getDefaultListStyle();
			if (listStyle != null){ 
				ColorTheme colorTheme =  mThemeManager.findColorThemeWithCode(listStyle.getPrimaryColorCode());
					if (colorTheme != null){
						GradientDrawable gd;
						if (mNews.getHeadlineLocation() == NewsContent.HeadLineLocation.ON_IMAGE_BOTTOM) { 

							gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000,Color.parseColor("#" + colorTheme.getHexColor())});
						}else{
							gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x00000000,Color.parseColor("#" + colorTheme.getHexColor())});

						}
						gd.setCornerRadius(0f);
						mTitleTextView.setBackground(gd);
					}
			}

		}

		// The button appears only when the item has a more-URL reference, and the value itself is
		// checked again at click time.
		if(mNews.getMoreUrl() != null){
			moreDetails.setVisibility(View.VISIBLE);
			moreDetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mNews.getMoreUrl().getValue() != null) {
						String url = mNews.getMoreUrl().getValue();
						if(! url.contains("http") && ! url.contains("https")) {
							url = "http://" + mNews.getMoreUrl().getValue();
						}
						
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						mAttachedActivity.startActivity(i);
					}
					
				}
			});
		}else{
			moreDetails.setVisibility(View.GONE);
		}
		
		return mFragmentView;
	}
	
	/**
	 * Sharing needs at least one configured sharing method. After that, a page opened from a list
	 * follows the list flag, otherwise the item's own flag.
	 */
	private boolean shouldShowShare(){
		if (isShareEnabledFromConfiguration()) {
			if (isOpenedFromList) {
				return isListShareable;

			}else{
				return mNews.isEnableSharing();
			}
		}
		return false;
	}
	
	/**
	 * True only when the sharing configuration exists and lists at least one sharing method.
	 */
	private boolean isShareEnabledFromConfiguration() {
		SharingConfiguration configuration = mConfigurationManager.getSharingConfiguration();
		
		if (configuration != null) {
			ArrayList<SharingMethod> sharingMethodes = configuration.getSharingMethods();
			if (sharingMethodes != null && sharingMethodes.size() > 0) {
				return true;
			}
		}

		return false;
	}

	public NewsContent getNews() {
		return mNews;
	}

	public void setNews(NewsContent news) {
		mNews = news;
	}

	public NewsCategory getNewsCategory() {
		return mNewsCategory;
	}

	public void setNewsCategory(NewsCategory newsCategory) {
		mNewsCategory = newsCategory;
	}

	/**
	 * Requests a bitmap sized to the screen width by half of it; a 1080px-wide screen asks for
	 * 1080x540. If none is returned but the item has an image reference, it is downloaded and
	 * saved on a new thread. With no image at all, the broken-image drawable is shown.
	 */
	public void setNewsImage() {

		final int imageWidth = MyServices2Controller.getInstance()
				.getScreenWidth(); 
		final int imageHeight = MyServices2Controller.getInstance()
				.getScreenWidth() / 2;
		Bitmap bitmap = MyServices2Controller.getInstance()
				.getImageManager().getBitmap(mNews.getImage(), mAttachedActivity, imageWidth,
						imageHeight);
		if (bitmap != null) {
			mNewsImageView.setImageBitmap(bitmap);
			mNewsImageView.setVisibility(View.VISIBLE);
		} else if (mNews.getImage() != null){
			// The activity is taken before the thread starts, so a detach during the download does
			// not leave it null here.
			final Activity activity = getActivity();
			new Thread(new Runnable() {
				public void run() {
					// The activity is taken before the thread starts, so a detach during the
					// download does not leave it null here.
					final Bitmap imageBmp = MyServices2Controller.getInstance()
							.getMyServices2Manager().downloadAndSaveLinkImage(activity,
									mNews.getImage(), imageWidth, imageHeight);
							// Image views may only be changed on the UI thread, so the result is
							// posted through the activity. A failed download shows the
							// broken-image drawable.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									if (imageBmp == null) {
										mNewsImageView.setImageResource(R.drawable.broken_image);
									} else {
										mNewsImageView.setImageBitmap(imageBmp);
									}
								}
							});
						}
					}).start();		
		}else{
			mNewsImageView.setImageResource(R.drawable.broken_image);
		}

	}

	/**
	 * The item's own HTML flag wins when true. Otherwise the body counts as HTML only if its text
	 * starts with "<HTML", case-sensitively, so a body starting with "<html" is wrapped as plain
	 * text.
	 */
	private boolean isBodyHTML(){

		return mNews.isHTMLBody() ? mNews.isHTMLBody():
			mNews.getBody() != null && mNews.getBody().getValue() !=null && mNews
				.getBody().getValue().startsWith("<HTML");
	
	}

	/**
	 * The view is handed to the activity's share handler before the sharing manager presents its
	 * options for this item.
	 */
	public void share(View v) {
		mAttachedActivity.share(v);
		MyServices2Controller.getInstance()
		.getSharingManager()
		.sharingOptions(mNews, mAttachedActivity);
	}


	public boolean isOpenedFromList() {
		return isOpenedFromList;
	}

	public void setOpenedFromList(boolean isOpenedFromList) {
		this.isOpenedFromList = isOpenedFromList;
	}

	public boolean isListShareable() {
		return isListShareable;
	}

	public void setListShareable(boolean isListShareable) {
		this.isListShareable = isListShareable;
	}
}
