/*
 * Renders one tutorial page: its title, description, page image and background image. The page
 * arrives as a serializable argument set by the pager adapter. It is read in onCreateView before
 * initView styles and fills the views, and it is read again on configuration changes. The images
 * are loaded once, from a global layout listener, after the views have a size, and onDestroy
 * recycles the loaded bitmaps.
 */
package com.selvetor.android.myservices2.tutorial.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.tutorial.model.TutorialPage;

public class TutorialPageFragment extends Fragment {

	/**
	 * Key for the selected page transferred between fragments
	 */
	public static final String CURRENT_TUTORIAL_PAGE = "current_tutorial_page";
	private TextView mDescriptionTextView;
	/**
	 * Tutorial page
	 */
	private TutorialPage mTutorialPage;
	private TextView mTitleTextView;
	private ImageView mPageImageView;
	private ImageView mBackgroundImageView;
	/**
	 * ThemeManager Instance
	 */
	protected ThemeManager mThemeManager;
	protected View mFragmentView = null;
	/**
	 * Besides holding the page image, a non-null value tells the layout listener that the images
	 * were already loaded.
	 */
	private Bitmap tuorialPageBitmap;
	private Bitmap bgBitmap ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mFragmentView = inflater.inflate(getLayout(), container,false);
		// Must run before initView, which reads mTutorialPage throughout.
		extractArguments();
		initView();
		return mFragmentView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		extractArguments();
	}


	private void extractArguments() {
		// Requires arguments to be set, as the pager adapter's getItem does for each page it
		// creates.
		mTutorialPage = (TutorialPage)getArguments().getSerializable(CURRENT_TUTORIAL_PAGE);
	}

	private void initView() {
		mBackgroundImageView = (ImageView) mFragmentView.findViewById(R.id.tutorial_page_bg_imageview);
		mPageImageView = (ImageView) mFragmentView.findViewById(R.id.tutorial_page_imageview);
		mTitleTextView = (TextView) mFragmentView.findViewById(R.id.title_textview);
		mDescriptionTextView = (TextView) mFragmentView.findViewById(R.id.description_textview);
		
		mThemeManager.setTextViewStyle(mTitleTextView);
		mThemeManager.setTextViewStyle(mDescriptionTextView);
		
		
		StyleTheme theme= mThemeManager.getDefaultTheme("app_tutorial");
		if(theme!=null){
			mThemeManager.setTextViewFont(mTitleTextView, theme.getPrimaryFontCode());
			mThemeManager.setTextViewFont(mDescriptionTextView, theme.getSecondaryFontCode());
		}

		// Load the images once the views have been measured
		mPageImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Waits until the image view has a non-zero size, and does nothing once a page
				// bitmap exists.
				if(mPageImageView.getWidth() > 0 && mPageImageView.getHeight() > 0 && tuorialPageBitmap == null) {

					// removeOnGlobalLayoutListener exists only from API 16, so older versions use
					// the earlier method name.
					if(Build.VERSION.SDK_INT < 16)
						mPageImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					else
						mPageImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


					// Both bitmaps are requested at the background view's size, not the page image
					// view's. A null result hides the matching view instead of leaving it empty.
					tuorialPageBitmap = MyServices2Controller.getInstance().getImageManager().loadBitmap(getActivity(), mTutorialPage.getImage(), 
							mBackgroundImageView.getWidth(), mBackgroundImageView.getHeight());
					if(tuorialPageBitmap!=null){
					mPageImageView.setImageBitmap(tuorialPageBitmap);
					}else{
						mPageImageView.setVisibility(View.GONE);
					}
					bgBitmap = MyServices2Controller.getInstance().getImageManager().loadBitmap(getActivity(), mTutorialPage.getBackgroundImage(), 
							mBackgroundImageView.getWidth(), mBackgroundImageView.getHeight());
					if(bgBitmap!=null){
						mBackgroundImageView .setImageBitmap(bgBitmap);
					}else{
						mBackgroundImageView.setVisibility(View.GONE);
					}
				
				}
			}
		});
	
		if(mTutorialPage.getTitle() != null) {
			mTitleTextView.setText(mTutorialPage.getTitle().getValue());
		}else{
			mTitleTextView.setVisibility(View.GONE);
		}
		if(mTutorialPage.getDescription() != null) {
			mDescriptionTextView.setText(mTutorialPage.getDescription().getValue());
		}else{
			mDescriptionTextView.setVisibility(View.GONE);
		}
		// When the title and description are both absent or empty, the image layout's weight sum
		// is 7 and the padding view is removed from layout. Otherwise the weight sum is 10, and
		// the padding view keeps its space while staying invisible.
		if((mTutorialPage.getTitle() == null || mTutorialPage.getTitle().getValue().equalsIgnoreCase("")) && (mTutorialPage.getDescription() == null || mTutorialPage.getDescription().getValue().equalsIgnoreCase(""))){
			
			((LinearLayout)mFragmentView.findViewById(R.id.image_layout)).setWeightSum(7);
			mFragmentView.findViewById(R.id.paddingView).setVisibility(View.GONE);
		}else{
			((LinearLayout)mFragmentView.findViewById(R.id.image_layout)).setWeightSum(10);
			mFragmentView.findViewById(R.id.paddingView).setVisibility(View.INVISIBLE);
		}
	}

	public int getLayout() {
		return R.layout.tutorial_page_fragment;
	}
	
	@Override
	public void onDestroy() {
		// Each bitmap is recycled and its view is then cleared so the view no longer refers to it.
		// A garbage collection is requested before the superclass teardown.
		if(bgBitmap!=null){
			bgBitmap.recycle();
			bgBitmap = null;
			mBackgroundImageView.setImageBitmap(null);
		}
		if(tuorialPageBitmap!=null){
			tuorialPageBitmap.recycle();
			tuorialPageBitmap = null;
			mPageImageView.setImageBitmap(null);
		}
		System.gc();
		super.onDestroy();
	}
}
