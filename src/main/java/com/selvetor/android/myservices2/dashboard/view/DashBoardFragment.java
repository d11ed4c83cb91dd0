/*
 * Shows a dashboard of tiles for the child links of the link passed in the activity's "link"
 * extra. onCreateView loads those links and waits for the tile container's first layout with a
 * non-zero width. OnMeasureFinished then builds one item per link and draws the items in order.
 * Each item reports the new left and right column heights through LayoutDidUpdatedWithMaxLeftY,
 * and the next item starts from those heights. Template codes choose each tile's size through
 * getTemplateSize.
 */
package com.selvetor.android.myservices2.dashboard.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.link.view.fragments.BaseMenuFragment;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.list.LinksBaseEntityList;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.dashboard.controller.DashBoardDrawerController;
import com.selvetor.android.myservices2.dashboard.controller.DashBoardTemplateFactory;
import com.selvetor.android.myservices2.dashboard.model.TemplatesConstants;

import java.util.ArrayList;

public class DashBoardFragment extends BaseMenuFragment implements LayoutChanged {
	private AbsoluteLayout absoluteLayout;
	/**
	 * Bottom edges in pixels of the left and right tile columns; both are reset to 0 at the start
	 * of each OnMeasureFinished run.
	 */
	int maxLeftY, maxRightY;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
		final ScrollView view = (ScrollView) rootView.findViewById(R.id.scroll_container);

		// The activity must carry a LinkEntity under "link"; without it mLink is null and
		// mLink.getId() below throws.
		mLink = (LinkEntity) getActivity().getIntent().getSerializableExtra(
				"link");
		LinksBaseEntityList linksBaseEntityList = MyServices2Controller
				.getInstance().getLinksManager()
				.getLinks(((MyServices2BaseActivity) getActivity()).getRootId(), mLink.getId());

		setLinkList((ArrayList) linksBaseEntityList.getEntities());

		absoluteLayout = (AbsoluteLayout) rootView.findViewById(R.id.dashbBoardItemContainer);
		absoluteLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@SuppressLint("NewApi")
					public void onGlobalLayout() {
						// Tiles are sized from the measured width, so drawing waits for a pass
						// where the width is above 0. Removing the listener first stops
						// OnMeasureFinished from running again on later layout passes.
						if (absoluteLayout.getMeasuredWidth() > 0) {
							removeOnGlobalLayoutListener(absoluteLayout, this);
							OnMeasureFinished();
						}
					}
				});
		return rootView;
	}

	@Override
	public void LayoutDidUpdatedWithMaxLeftY(int maxLeftY, int maxRightY) {
		this.maxLeftY = maxLeftY;
		this.maxRightY = maxRightY;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(16)
	public static void removeOnGlobalLayoutListener(View v,
													ViewTreeObserver.OnGlobalLayoutListener listener) {
		// removeOnGlobalLayoutListener exists only from API 16, so older versions use the
		// deprecated removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT < 16) {
			v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		} else {
			v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		}
	}

	public void OnMeasureFinished() {
		ArrayList<LinkEntity> links = getFragmentLinks();
		final int width = absoluteLayout.getMeasuredWidth();
		// Items are matched to links by index, so the returned list must hold at least one item
		// per link, in the same order.
		ArrayList<BasicItem> basicItems = DashBoardDrawerController.getInstance().prepareDashboardViews(links, width, getActivity());
		maxLeftY = 0;
		maxRightY = 0;

		// Each tile starts from the current column heights with a 10px vertical gap. Drawing the
		// tile updates maxLeftY and maxRightY through the delegate before the next iteration.
		for (int i = 0; i < links.size(); i++) {
			LayoutObject object = new LayoutObject();
			object.setDelegate(this);
			object.setMaxLeftY(maxLeftY);
			object.setMaxRightY(maxRightY);
			object.setVerticalMargin(10);
			object.setSize(getTemplateSize(links.get(i).getWidget()
					.getTemplateCode()));
			object.setMaxLeftY(maxLeftY);
			object.setMaxRightY(maxRightY);

			View view = basicItems.get(i).drawWithLayoutObjectAndLinkInfo(
					object, links.get(i));
			// The container's params are the AbsoluteLayout params with x and y set by BasicItem.
			absoluteLayout.addView(view, view.getLayoutParams());
		}

		for (int x = 0; x < links.size(); x++) {
			LinkEntity linkEntity = links.get(x);
			DashBoardTemplateFactory dashBoardFactory = new DashBoardTemplateFactory();
			dashBoardFactory.getDashBoardItemFromLinkInfo(linkEntity, width, getActivity());
		}
	}

	/**
	 * Unknown codes fall back to TEMP_1_SIZE, a full-width strip; a null code throws
	 * NullPointerException, as any switch on a null String does.
	 */
	private SizesEnum getTemplateSize(String templateCode) {
		SizesEnum se = null;
		switch (templateCode) {
			case TemplatesConstants.TEMP_1:
				se = TemplatesConstants.TEMP_1_SIZE;
				break;
			case TemplatesConstants.TEMP_3:
				se = TemplatesConstants.TEMP_3_SIZE;
				break;
			case TemplatesConstants.TEMP_5:
				se = TemplatesConstants.TEMP_5_SIZE;
				break;
			case TemplatesConstants.TEMP_6:
				se = TemplatesConstants.TEMP_6_SIZE;
				break;
			case TemplatesConstants.TEMP_11:
				se = TemplatesConstants.TEMP_11_SIZE;
				break;
			case TemplatesConstants.TEMP_15:
				se = TemplatesConstants.TEMP_15_SIZE;
				break;
			case TemplatesConstants.TEMP_16:
				se = TemplatesConstants.TEMP_16_SIZE;
				break;
			case TemplatesConstants.TEMP_20:
				se = TemplatesConstants.TEMP_20_SIZE;
				break;
			case TemplatesConstants.TEMP_26:
				se = TemplatesConstants.TEMP_26_SIZE;
				break;
			default:
				se = TemplatesConstants.TEMP_1_SIZE;
				break;
		}
		return se;
	}

}
