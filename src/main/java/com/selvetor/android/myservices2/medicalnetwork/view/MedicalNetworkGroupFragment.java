/*
 * Shows service groups in a ListView through an inner BaseAdapter: each row has the group's name
 * and icon, styled by the theme manager. The owning activity must call setServiceGroupList and
 * setTitle before onCreateView, because the adapter captures the list reference when it is
 * created. Tapping a row opens MedicalEntitiesActivity with the title, the group's name and the
 * group itself. notifyDataUpdated builds a fresh adapter over the current list, and the
 * pull-to-refresh frame is ended through completeRefreshingOnPullToRefreshView.
 */
package com.selvetor.android.myservices2.medicalnetwork.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.theme.StyleTheme;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;
import com.selvetor.android.myservices2.medicalnetwork.model.ServiceGroupInfo;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.pulltorefresh.PtrClassicFrameLayout;

import java.util.Vector;

public class MedicalNetworkGroupFragment extends MyServices2BaseFragment{

	private ListView mServiceGroupListView;
	private MedicalNetworkGroupsAdapter mMedicalNetworkGroupsAdapter;
	/**
	 * Read by both this fragment and the adapter; if it is null, the list shows no rows.
	 */
	private Vector<ServiceGroupInfo> mServiceGroupList;
	private PtrClassicFrameLayout mPtrFrame;
	private ThemeManager mThemeManager;
	private StyleTheme mListStyle;
	private String mTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.medical_network_service_groups, container, false);

		// Uses the application context, so row inflation does not depend on the attached activity.
		mMedicalNetworkGroupsAdapter = new MedicalNetworkGroupsAdapter(MyServices2Controller.getInstance().getApplicationContext(), mServiceGroupList);
		mServiceGroupListView = (ListView)fragmentView.findViewById(android.R.id.list);
		mServiceGroupListView.setAdapter(mMedicalNetworkGroupsAdapter);
		mThemeManager = MyServices2Controller.getInstance().getThemeManager();
		mThemeManager.setListStyle(mServiceGroupListView);

		mServiceGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Indexes the fragment's current list, not the adapter's captured one; the two
				// match as long as notifyDataUpdated runs after any setServiceGroupList.
				ServiceGroupInfo selectedGroup = mServiceGroupList.elementAt(position);

				Intent nextIntent = new Intent(mAttachedActivity, MedicalEntitiesActivity.class);
				nextIntent.putExtra(MedicalNetworkGroupActivity.TITLE_KEY, mTitle);
				nextIntent.putExtra(MedicalNetworkGroupActivity.SUB_TITLE_KEY, selectedGroup.getName().getValue());
				// This putExtra compiles only because ServiceGroupInfo is Serializable or
				// Parcelable.
				nextIntent.putExtra("ServiceGroup", selectedGroup);			
				mAttachedActivity.startActivity(nextIntent);
			}
		});

		mPtrFrame = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_layout);
		customizePullToRefreshView(mPtrFrame);

		return fragmentView;
	}

	@Override
	public void completeRefreshingOnPullToRefreshView() {
		// Ends the pull-to-refresh indicator; mPtrFrame is null until onCreateView has run.
		mPtrFrame.refreshComplete();
	}

	@Override
	public void notifyDataUpdated() {
		// A null adapter means the view does not exist yet, so there is nothing to rebind. The new
		// adapter captures the current list, which picks up a replaced vector.
		if(mMedicalNetworkGroupsAdapter != null){
			mMedicalNetworkGroupsAdapter = new MedicalNetworkGroupsAdapter(
					MyServices2Controller.getInstance().getApplicationContext(), mServiceGroupList);
			mMedicalNetworkGroupsAdapter.notifyDataSetChanged();
			mServiceGroupListView.setAdapter(mMedicalNetworkGroupsAdapter);
			mServiceGroupListView.invalidate();
		}
	}

	public Vector<ServiceGroupInfo> getServiceGroupList() {
		return mServiceGroupList;
	}

	public void setServiceGroupList(
			Vector<ServiceGroupInfo> mServiceGroupList) {
		this.mServiceGroupList = mServiceGroupList;
	}

	private class MedicalNetworkGroupsAdapter extends BaseAdapter {
		private final Context context;
		private final Vector<ServiceGroupInfo> items;

		public MedicalNetworkGroupsAdapter(Context context, Vector<ServiceGroupInfo> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView renders empty.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.elementAt(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// Inflation and background styling happen only for new rows; recycled rows keep the
			// background they already have.
			if(rowView == null){
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.medical_network_service_groups_row, parent, false);
				mThemeManager.setListItemBackgroundStyle(rowView);
			}

			TextView textView = (TextView) rowView.findViewById(R.id.text);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);

			textView.setText(items.elementAt(position).getName().getValue());
			ImageDetails imageDetails = items.elementAt(position).getImage();
			if(imageDetails != null) {
				setImageIcon(imageView, imageDetails);
			}
			// Fetched again for each row and written to the fragment's field.
			mThemeManager = MyServices2Controller.getInstance().getThemeManager();
			mThemeManager.setTextViewStyle(textView);
			mListStyle = mThemeManager.getDefaultListStyle();
			// The font is applied only when the theme has a default list style.
			if(mListStyle != null)
				mThemeManager.setTextViewFont(textView, mListStyle.getPrimaryFontCode());
			return rowView;
		}

		/**
		 * A non-null image name is loaded through MyServices2Utils with the attached activity; a
		 * null name shows the broken_image drawable.
		 */
		public void setImageIcon(ImageView iconImageView, ImageDetails imageDetails) {
			String imageLocationLocal = imageDetails.getName();
			if(imageLocationLocal != null) {
				MyServices2Utils.setLinkIconImage(iconImageView, imageDetails, mAttachedActivity);

			}else {
				iconImageView.setImageResource(R.drawable.broken_image);
			}
		}	

	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * Sent as the TITLE_KEY extra when a row is tapped.
	 */
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
