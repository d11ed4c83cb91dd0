/*
 * Renders a news entity as a dashboard tile. setDrawingObject casts the entity to NewsContent,
 * draws it at once, then hides the inherited progress bar. Drawing inflates the news layout into
 * the inherited container, starts loading the image from the server base URL joined with the image
 * path, and fills in the headline and summary text. Passing any entity other than a NewsContent
 * throws ClassCastException at the cast.
 */
package com.selvetor.android.myservices2.dashboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageDownloadOption;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.news.model.NewsContent;

public class DashBoardNewsItem extends BasicItem {

	private NewsContent newsContent;

	public DashBoardNewsItem(Context context, int availableScreenWidth) {
		super(context, availableScreenWidth);

	}

	@Override
	public void setDrawingObject(BaseEntity drawingObject) {
		this.newsContent = (NewsContent) drawingObject;
		// startActualDrawing reads newsContent, so the field must be assigned before this call or
		// drawing fails with a NullPointerException.
		this.startActualDrawing();
		this.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void startActualDrawing() {

		// Inflating without attaching lets the container supply layout params, and the view is
		// then added explicitly once, below.
		View newsView = LayoutInflater.from(this.getContext()).inflate(
				R.layout.dashboard_news_item, this.dashBoardItemView, false);

		TextView title = (TextView) newsView.findViewById(R.id.newsTitle);
		TextView details = (TextView) newsView.findViewById(R.id.newsDetails);

		ImageView newsImage = (ImageView) newsView
				.findViewById(R.id.newsImage);

		this.dashBoardItemView.addView(newsView);

		String serverUrl = MyServices2Controller.getInstance()
				.getConfigurationManager().getServerURL(getContext());

		EMEImageDownloadOption downloadOption = new EMEImageDownloadOption.Builder()
				.setBrokenImageId(R.drawable.broken_image)
				.setCacheType(1)
				.setContext(getContext())
				.setImageHeight(0.0F)
				.setImageWidth(0.0F)
				.applyGrayScale(false)
				.roundedImage(false)
				.build();

		// The two strings are joined with no separator, so either the server URL or the image path
		// must supply the slash.
		EMEImageLoader.getInstance().displayImage(newsImage,
				serverUrl + newsContent.getImage().getUrl(), null,
				downloadOption);

		title.setText(newsContent.getHeadline().getValue());
		details.setText(newsContent.getSummary().getValue());

	}

	@Override
	public BaseEntity getDrawingObject() {
		return newsContent;
	}

}
