/*
 * Shows the tutorial held by the tutorial manager as a pager of page fragments, with an icon
 * indicator and a skip/done button. onCreateView wires the pager, adapter and indicator together,
 * then styles the button from the "app_tutorial" theme. The adapter creates one
 * TutorialPageFragment per tutorial page and passes that page as a serializable argument. Its
 * getIcon also updates the button's label and visibility when it is called for the current page.
 * onResume starts the pager's timer when the tutorial has a positive duration, and onPause stops
 * it.
 */
package com.selvetor.android.myservices2.tutorial.view;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.EMEPagingView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.theme.ColorTheme;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.tutorial.manager.TutorialManager;
import com.selvetor.android.myservices2.tutorial.model.Tutorial;
import com.selvetor.android.utils.ui.pagination.pageindicator.IconPageIndicator;
import com.selvetor.android.utils.ui.pagination.pageindicator.IconPagerAdapter;
import com.selvetor.android.utils.ui.pagination.pageindicator.PageIndicator;

import java.io.Serializable;

public class TutorialFragment extends Fragment {

	private EMEPagingView mPager;
	private Button mSkipDoneTextView;
	private Tutorial mTutorial;
	/**
	 * TutorialManager instance
	 */
	private TutorialManager mTutorialManager;
	private PagingAdaptor mPagesAdaptor;
	private View mFragmentView = null;
	private ThemeManager mThemeManager;
	@Override
	public View onCreateView(LayoutInflater inflater,	ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mTutorialManager = MyServices2Controller.getInstance().getTutorialManager();
		mTutorial = mTutorialManager.getTutorial();
		mFragmentView = inflater.inflate(getLayout(), container, false);
		mSkipDoneTextView = (Button) mFragmentView.findViewById(R.id.skip_button);
		mPagesAdaptor = new PagingAdaptor(getChildFragmentManager());
		mPager = (EMEPagingView) mFragmentView.findViewById(R.id.pager);

		mPager.setOffscreenPageLimit(3);
		final PageIndicator indicator = (IconPageIndicator) mFragmentView.findViewById(R.id.indicator);
		mPager.setOrientation(0);
		mPager.setAdapter(mPagesAdaptor);
		indicator.setViewPager(mPager);		
		// With fewer than two pages, the indicator's container is hidden because there is nothing
		// to page between.
		if(mTutorial.getTutorialPages().size()<2){
			mFragmentView.findViewById(R.id.indicator_parent).setVisibility(View.GONE);
		}
		mPager.setCurrentItem(0);
		indicator.notifyDataSetChanged();
		
		mSkipDoneTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The second argument is true unless the last page is showing. For example, on
				// page 1 of 3 it is true (1 != 2), which matches the button reading skip rather
				// than done. The other two arguments pass whether the tutorial's display flow is
				// after login and whether the tutorial was opened from the side menu.
				mTutorialManager.handleDismissTutorial(getActivity(), mPager.getCurrentItem()!=mTutorial.getTutorialPages().size()-1, mTutorial.getDisplayFlow() == Tutorial.TutorialDisplayFlow.AFTER_LOGIN,getActivity().getIntent().getBooleanExtra(TutorialActivity.IS_FROM_SIDE_MENU_KEY, false));
			}
		});
		

		// With a theme, the button is recolored only when the theme's primary color code resolves
		// to a ColorTheme. Without a theme, the button falls back to a transparent background and
		// blue text.
		StyleTheme theme= mThemeManager.getDefaultTheme("app_tutorial");
		if(theme!=null){
		ColorTheme colorTheme=mThemeManager.findColorThemeWithCode(theme.getPrimaryColorCode());
		if(colorTheme!=null){
			mSkipDoneTextView.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
			mSkipDoneTextView.setTextColor(colorTheme.getColor());
		}
		}else{
			mSkipDoneTextView.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
			mSkipDoneTextView.setTextColor(Color.BLUE);
		}
		// A failure to apply the theme is printed and ignored, so the view is still returned
		// unstyled.
		try {
			mThemeManager.applyThemeStyle("app_tutorial", mPager, (View)mPager.getParent(), getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mFragmentView;
	}

	public int getLayout() {
		return R.layout.tutorial_fragment;
	}


	/**
	 * Created with the child fragment manager, so the page fragments are managed under this
	 * fragment rather than under the activity.
	 */
	protected class PagingAdaptor extends FragmentStatePagerAdapter implements IconPagerAdapter {

		public PagingAdaptor(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a fresh fragment whose only input is its TutorialPage, stored under
			// the key that TutorialPageFragment reads back.
			Bundle bundle = new Bundle();
			bundle.putSerializable(TutorialPageFragment.CURRENT_TUTORIAL_PAGE, (Serializable) mTutorial.getTutorialPages().get(position));
			Fragment fragmentView = new TutorialPageFragment();
			fragmentView.setArguments(bundle);
			return fragmentView;
		}

		
		
		@Override
		public int getCount() {
			// Reports zero pages while no tutorial is loaded.
			return (mTutorial != null ? mTutorial.getTutorialPages().size() : 0);
		}


		@Override
		public Object instantiateItem(View container, int position) {
			
			return super.instantiateItem((ViewGroup) container, position);
		}


		/**
		 * Returns the active bullet for the pager's current item and the inactive bullet for every
		 * other index. In both cases a themed bitmap is requested at the bundled drawable's size,
		 * and the bundled drawable is used when no themed bitmap is returned. Only the
		 * current-item branch refreshes the skip/done button.
		 */
		@Override
		public Drawable getIcon(int index) {
			Drawable result =null;
			if(mPager.getCurrentItem()==index){
				updateSkipDoneViewWithPostion(index);
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inJustDecodeBounds = true;
				// Decode only the bounds to size the themed bullet like the default one
				BitmapFactory.decodeResource(getResources(), R.drawable.bullet_active,bmpFactoryOptions);
				 result=  mThemeManager.getBitmapDrawableByCode("paged_banner_bullet_on",bmpFactoryOptions.outWidth , bmpFactoryOptions.outHeight,true);
				 if(result==null){
						result= MyServices2ApplicationClass.getInstance().getResources().getDrawable(R.drawable.bullet_active);
				 }
			}else{
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), R.drawable.bullet_inactive,bmpFactoryOptions);
				result=  mThemeManager.getBitmapDrawableByCode("paged_banner_bullet_off",bmpFactoryOptions.outWidth , bmpFactoryOptions.outHeight,true);

				if(result==null){
				result= MyServices2ApplicationClass.getInstance().getResources().getDrawable(R.drawable.bullet_inactive);
				}
			}
			
			return result;
		}

	}
	/**
	 * On the last page the button shows done. On other pages it shows skip if skipping is enabled
	 * and is hidden otherwise. For example, with 4 pages, position 3 shows done and positions 0 to
	 * 2 depend on isEnableSkip.
	 */
	private void updateSkipDoneViewWithPostion(int postion){
		if(postion ==  mTutorial.getTutorialPages().size()-1){
			mSkipDoneTextView.setVisibility(View.VISIBLE);
			mSkipDoneTextView.setText(getResources().getString(R.string.tutorial_done));
		}else{
			if(mTutorial.isEnableSkip()){
				mSkipDoneTextView.setVisibility(View.VISIBLE);
				mSkipDoneTextView.setText(getResources().getString(R.string.tutorial_skip));
			}else{
				mSkipDoneTextView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// A duration of zero or less leaves the timer off, and onPause stops it in every case.
		if(mTutorial.getDuration()>0)
			mPager.startTimer(mTutorial.getDuration(),getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mPager.stopTimer();
	}
	
}
