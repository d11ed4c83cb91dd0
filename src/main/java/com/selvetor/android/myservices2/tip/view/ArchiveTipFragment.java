package com.selvetor.android.myservices2.tip.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.SharingMethod;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.tip.model.ArchivedTip;
import com.selvetor.android.myservices2.tip.model.Tip;
import com.selvetor.android.utils.googleanalytics.EMEGATracker;
import com.selvetor.android.utils.model.DateLocalized;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.ArrayList;

/**	
 *	ArchiveTipFragment:
 *	Fragment, in charge of displaying the archived tip that was sent ,
 *	the views will be presented in list produce a list of tips sent, grouped by days<br>   
 */

public class ArchiveTipFragment extends MyServices2BaseFragment {

	/**
	 * mGroups:
	 * ArrayList of String, Represent the groups that will contains the tips in the expandable List,each group will have date title
	 */
	ArrayList<String> mGroups;
	/**
	 * mChilds:
	 * ArrayList of ArrayList of {Tip}, each given group will contain list of tip Object.
	 */
	ArrayList<ArrayList <Tip>> mChilds;
	/**
	 * mArchivedTip:
	 * ArchivedTip Object that contains all {Tips} that were previously shown in the TipActvity for the Inline Link.
	 */
	private ArchivedTip mArchivedTip;
	/**
	 * Pull-to-refresh container; completeRefreshingOnPullToRefreshView() stops its spinner.
	 */
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * mThemeManager:
	 * Theme manager Object to allow this class to use the functions tht theme manager offer us.
	 */
	private ThemeManager mThemeManager;
	/**
	 * mTipListView:
	 * ExpandableListView, the expandable list will contain the List of {Tips}
	 */
	private ExpandableListView mTipListView;
	/**
	 * mEmptyTextView:
	 * TextView, the empty text view of this fragment, this view will be displayed when there is No Archived Tips.
	 */
	private TextView mEmptyTextView;
	/**
	 * mLoadingLayout:
	 * LinearLayout, the loading layout of this fragment, this view will be displayed when process is loading.
	 */
	private LinearLayout mLoadingLayout;
	/**
	 * mAdapter:
	 * ExpandableListAdapter, this adapter will used by the expandable list to construct it's view, this
	 * adapter has all arrays lists that will be used by it..
	 */
	private ExpandableListAdapter mAdapter;
	
	

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// The groups and children lists are created here, so setArchivedTip() must come before the
		// view exists for initialize() to see data.
		View fragmentView = inflater.inflate(R.layout.tip_list, container, false);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mGroups = new ArrayList<String>();
		mChilds = new ArrayList <ArrayList <Tip>>();		
		mTipListView = (ExpandableListView) fragmentView.findViewById(R.id.expandable_list);

		mEmptyTextView = (TextView) fragmentView.findViewById(android.R.id.empty);
		mLoadingLayout = (LinearLayout) fragmentView.findViewById(R.id.loading_progress_layout);
		initialize(fragmentView);
		
		mPtrFrame = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);
		return fragmentView;
	}
	
	
	/**
	 * completeRefreshingOnPullToRefreshView():
	 * completes refreshing of the pull to refresh view.
	 */
	@Override
	public void completeRefreshingOnPullToRefreshView() {
		mPtrFrame.refreshComplete();
	}

	
	/**
	 * initialize(): void.
	 * function that will be called in onCreateView function. this function will check if there are archive tips or not and then
	 * will set this archive list to the Expandable List, also will create the adapter aof this list.
	 * @param fragmentView :View.
	 */
	
	private void initialize(View fragmentView) {
		// A tip list that is present but empty still takes this branch: it shows an empty
		// expandable list, not the empty text.
		if (mArchivedTip != null && mArchivedTip.getArchivedTipList() != null) {
			setExpandableListData();
			mAdapter = new ExpandableListAdapter(mAttachedActivity, mGroups, mChilds);
			mTipListView.setAdapter(mAdapter);
			mThemeManager.setListStyle(mTipListView);
			setNonActiveExpandableList(mTipListView);
			mEmptyTextView.setVisibility(View.GONE);
			mTipListView.setVisibility(View.VISIBLE);
		} else {
			mEmptyTextView.setVisibility(View.VISIBLE);
			mThemeManager.setTextViewStyle(mEmptyTextView);
			mTipListView.setVisibility(View.GONE);
		}
	}
		

	/**
	 * setExpandableListData(): void.
	 * function that will be called in 'initialize()' and 'notifyDataUpdated()' functions. this function will sort the archived tips that is inside the
	 * 'mArchivedTip' Object by their date, and will push them into the expandable list array group and child ArrayList.
	 */
	
	private void setExpandableListData() {
		if (mArchivedTip != null) {
			DateLocalized tipDate = null;
			ArrayList<Tip> childs = null;
			ArrayList<Tip> orderedTipsByTime = new ArrayList<Tip>();
			ArrayList <Tip> tipsList = mArchivedTip.getArchivedTipList();
			// Tips are first sorted oldest to newest, then walked backwards, so groups and the
			// tips in them run newest first.
			if (tipsList != null && tipsList.size() > 0) {
					for (int i = 0 ; i < tipsList.size() ; i++) {
					Tip tip = tipsList.get(i);
					//put tip in it's correct sorted position in 'array list'
					addSortedTipByTime(orderedTipsByTime,tip);
					}
				
					for (int tipIndex = orderedTipsByTime.size() - 1; tipIndex >= 0; tipIndex--) {
						Tip tip = orderedTipsByTime.get(tipIndex);
						// A new group starts whenever the day changes; compareTwoDate() returning
						// 0 means the same day, so tips must already be sorted for each day to
						// form a single group.
						if (tipDate == null || MyServices2Utils.compareTwoDate(tip.getDate().getValue(),tipDate.getValue()) != 0) {
							tipDate = tip.getDate();
							childs = new ArrayList<Tip>();
							mChilds.add(childs);
							
							// The header is a relative date or a formatted one, depending on the
							// application configuration.
							if(MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().isTipsDateRelative()){
								mGroups.add(tipDate.getRelativeDate(mAttachedActivity));
							}else{
								mGroups.add(tipDate.getDateFormatted());
							}
							
						}
						// childs is never null here because the first pass always opens a group,
						// as tipDate starts null.
						childs.add(tip);
						
					}
				}
			}		
	}
	/**
	 * addSortedTipByTime(): void.
	 * function that will be called in 'setExpandableListData()' function. this function will check the date of each tip
	 * that it want to insert it in the correct sorted positon depending on this date, if the date is the same for two tips
	 * and the tip is not already in the list, it will be inserted before the existing one.
	 * @param currentTipList : ArrayList of {Tip}.
	 * @param tip : {Tip}.
	 */
	private void addSortedTipByTime(ArrayList<Tip> currentTipList, final Tip tip) {
		boolean isAdded = false;
		//check correct position to insert this tip in the array list
		for(int i =0;i<currentTipList.size() ; i++){
			Tip t = currentTipList.get(i);
			// Insertion sort by timestamp: a tip goes before the first tip that is later. With
			// times 10, 30 and a new 20, the result is 10, 20, 30.
			if(tip.getDate().getValue().getTime()<t.getDate().getValue().getTime()){
				currentTipList.add(i, tip);
				isAdded = true;
				break;
			}else if(tip.getDate().getValue().getTime()==t.getDate().getValue().getTime() && !currentTipList.contains(tip)){
				currentTipList.add(i, tip);
				isAdded = true;
				break;
			}
		}
		// Tips later than or equal to every tip already present go at the end.
		if(!isAdded){
			currentTipList.add(tip);
		}
		
	}
	
	/**
	 * setNonActiveExpandableList(): void.
	 * function that will be called in 'initialize()' and 'notifyDataUpdated()' functions. this function will initialize expandable list so there
	 * is no way to collapse the group of it.
	 * @param expandableListView : ExpandableListView.
	 */
	
	private void setNonActiveExpandableList(final ExpandableListView expandableListView) {
		final int length = mAdapter.getGroupCount();
		// Every group is expanded, and the click listener below returns true to swallow group
		// clicks, so groups can never be collapsed.
		for (int i = 1; i <= length; i++) {
			expandableListView.expandGroup(i - 1);
		}
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
				return true;
			}
		});
	}
	/**
	 * setArchivedTip(): void.
	 * function that will be called in ArchiveTipActivity {AcrhiveTipActivity}, this function will set class
	 * level archiveTip Object with the parameter one.
	 * @param archivedTip : ArchivedTip.
	 */
	public void setArchivedTip(ArchivedTip archivedTip) {
		mArchivedTip = archivedTip;
	}

	
	/**
	 * notifyDataUpdated(): void.
	 * this function will be called from ArchiveTipActivity {ArchiveTipActivity} after the activity will get the updates
	 * archived tips list from server, in this case we will need to update the views of this Fragment.
	 * this function will update the tip lists and render them in expandable list views if possilbe.
	 */
	@Override
	public void notifyDataUpdated() {
		mThemeManager.setTextViewStyle(mEmptyTextView);
		if (mArchivedTip != null && mArchivedTip.getArchivedTipList() != null) {
			// Both lists are cleared before rebuilding because setExpandableListData() only
			// appends.
			mChilds.clear();
			mGroups.clear();
			setExpandableListData();
			mAdapter = new ExpandableListAdapter(mAttachedActivity, mGroups, mChilds);
			mTipListView.setAdapter(mAdapter);
			setNonActiveExpandableList(mTipListView);
			mEmptyTextView.setVisibility(View.GONE);
			mTipListView.setVisibility(View.VISIBLE);
		} else {
			mTipListView.setVisibility(View.GONE);
			// While loading is shown, the empty text stays hidden so the two never appear
			// together.
			if (mLoadingLayout.getVisibility() != View.VISIBLE) {
				mEmptyTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * showLoadingProgressBar(): void.
	 * function that will be called in ArchiveTipActivity {ArchiveTipActivity}, this function
	 * will show the loading progress view item, and hide the empty text view.
	 */
	public void showLoadingProgressBar() {
		mEmptyTextView.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * hideLoadingProgressBar(): void.
	 * function that will be called in ArchiveTipActivity {ArchiveTipActivity}, this function
	 * will hide the loading progress view item.
	 */
	public void hideLoadingProgressBar() {
		mLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * isFragmentHasTips(): boolean.
	 * function that will be called in ArchiveTipActivity {ArchiveTipActivity}, this function
	 * will chec if there are archived tips has been returned from tip manager or not. 
	 */
	public boolean isFragmentHasTips ()
	{
		// True as soon as an ArchivedTip object exists, even when its list is null or empty.
		if(mArchivedTip != null)
			return true;
		else
			return false;
	}
	
	
	/**
	 * ExpandableListAdapter:
	 * the adapter that will be used by the expandable list view to render the tips views.  
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context context;
		private ArrayList<String> groups;
		private ArrayList<ArrayList<Tip>> children;

		public ExpandableListAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList <Tip>> children) {
			this.context = context;
			this.groups = groups;
			this.children = children;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions; hasStableIds() returns true even though a rebuild can move tips
			// to other positions.
			return childPosition;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
			final Tip tip = (Tip) getChild(groupPosition, childPosition);
			View childView = convertView;
			if (childView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				childView = infalInflater.inflate(R.layout.tip_child_row, null);
			}
			
			TextView tipText = (TextView) childView.findViewById(R.id.tip_content_layout).findViewById(R.id.tip_text);
			tipText.setEllipsize(null);
			ImageView tipImage = (ImageView) childView.findViewById(R.id.tip_content_layout).findViewById(R.id.tip_image);
			final ImageView shareTipImage = (ImageView) childView.findViewById(R.id.tip_share_img);
			ImageView moreDetailsTipImage = (ImageView) childView.findViewById(R.id.tip_more_details_img);
			// Button icons and theme styles are applied only when a row is first inflated;
			// recycled rows keep them.
			if(convertView == null)
			{
				//get images for buttons
				float heightDimension = getResources().getDimension(R.dimen.sign_up_layout_margin_med);
				float widthDimension = getResources().getDimension(R.dimen.sign_up_layout_margin_med);
				BitmapDrawable inlineShare = mThemeManager.getBitmapDrawableByCode("inline_share_small", (int) heightDimension, (int) widthDimension ,true);
				if (inlineShare!=null)
					shareTipImage.setImageDrawable(inlineShare);
				BitmapDrawable inlineDetails = mThemeManager.getBitmapDrawableByCode("more_details_small", (int) heightDimension, (int) widthDimension ,true);
				if (inlineDetails!=null)
					moreDetailsTipImage.setImageDrawable(inlineDetails);
				
				//set theme style for view items.
				mThemeManager.setTextViewStyle(tipText);
				mThemeManager.setListItemBackgroundStyle(childView);
				childView.setTag(R.id.tip_image, tipImage.getLayoutParams());
			}
			int imageDimWidth = getResources().getDimensionPixelSize(R.dimen.tip_image_dimen);
			int imageDimHeight = getResources().getDimensionPixelSize(R.dimen.tip_image_dimen);
			
			// With no text, the image fills the row: screen width by the container height instead
			// of the fixed tip size.
			if (tip.getText() == null || tip.getText().getValue().equals("")) {
				tipText.setVisibility(View.GONE);
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				tipImage.setLayoutParams(layoutParam);
				imageDimWidth = MyServices2Controller.getInstance().getScreenWidth();
				imageDimHeight = getResources().getDimensionPixelSize(R.dimen.tip_container_dimen);
			} else {
				tipText.setVisibility(View.VISIBLE);
				tipImage.setLayoutParams((ViewGroup.LayoutParams) childView.getTag(R.id.tip_image));
				tipText.setText(tip.getText().getValue());
			}
			if (tip.getImage() != null) {
				tipImage.setVisibility(View.VISIBLE);
				ImageDetails imageDetails = tip.getImage();
				String iconLocation = imageDetails.getName();
				if (iconLocation != null) {
					MyServices2Utils.setLinkIconImage(tipImage,imageDetails,imageDimWidth,imageDimHeight,mAttachedActivity);
				} else {
					// setting default image
					tipImage.setImageDrawable(mThemeManager.getResizedImage(
							(BitmapDrawable) getResources().getDrawable(R.drawable.tips_default),
							imageDimWidth,
							imageDimHeight,
							true));
				}
			} else {
				// setting default image
				tipImage.setImageDrawable(mThemeManager.getResizedImage(
						(BitmapDrawable)getResources().getDrawable(R.drawable.tips_default),
						imageDimWidth,
						imageDimHeight,
						true));
			}
			
			if (tip.getUrl() != null && !tip.getUrl().equals("")) {
				moreDetailsTipImage.setVisibility(View.VISIBLE);
				moreDetailsTipImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EMEGATracker mTracker = MyServices2Controller.getInstance().getEMEGATracker();
						if(mTracker!=null){
							// A tip with a URL but no text is tracked with an empty label.
							mTracker.trackEvent(getResources().getString(R.string.ga_tip_of_the_day),getResources().getString(R.string.ga_access_url),tip.getText() != null ? tip.getText().getValue() : "");
						}
						MyServices2Utils.openURLBrowser(mAttachedActivity, tip.getUrl().getValue());
					}
				});
			} else {
				moreDetailsTipImage.setVisibility(View.GONE);
			}

			ArrayList<SharingMethod> sharingMethodes = MyServices2Controller.getInstance().getConfigurationManager().getSharingConfiguration().getSharingMethods();
			// The share button appears only when at least one sharing method is configured.
			if(sharingMethodes == null || sharingMethodes.size() == 0){
				shareTipImage.setVisibility(View.GONE);
			}else{
				shareTipImage.setVisibility(View.VISIBLE);
				shareTipImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyServices2Controller.getInstance().getSharingManager().sharingOptions(tip,mAttachedActivity);
					}
				});
			}
			
			// The long press is set on every bind so a recycled row acts on the tip it now shows.
			childView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mAttachedActivity.showLongPressDialog(tip, getString(R.string.title_archived_tip));
					return true;
				}
			});
			return childView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// to enable child selection
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			String group = (String) getGroup(groupPosition);
			View view = convertView;
			if (view == null) {
				LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = infalInflater.inflate(R.layout.tip_header_row, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.tip_header);
			
			// The header style is applied only on first inflation; the text is set on every bind.
			if (convertView == null)
			{
				mThemeManager.setTipHeaderStyle(view , tv);
			}
			
			tv.setText(group);
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

	}

	

	

	
}
