/*
 * Dashboard tile showing a tip's image and text. setDrawingObject stores the Tip, draws it and
 * hides the spinner. startActualDrawing loads the image from the server URL plus the tip's own
 * image URL.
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
import com.selvetor.android.myservices2.tip.model.Tip;

public class DashBoardItemTip extends BasicItem {

	private Tip tip;

	public DashBoardItemTip(Context context,int LayoutWidth) {
		super(context,LayoutWidth);
	}

	@Override
	public void setDrawingObject(BaseEntity baseEntity) {
		// startActualDrawing reads tip, so it must be stored before the drawing call.
		tip = (Tip) baseEntity;
		startActualDrawing();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void startActualDrawing() {
		// Inflated without attaching, so the root is added only once, explicitly, into
		// dashBoardItemView.
		View tipView = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_item_tip, dashBoardItemView, false);
		TextView details = (TextView) tipView.findViewById(R.id.tipText);
		ImageView image = (ImageView) tipView.findViewById(R.id.tipImage);
		dashBoardItemView.addView(tipView);
		String url = MyServices2Controller.getInstance().getConfigurationManager().getServerURL(getContext());
		EMEImageDownloadOption options = new EMEImageDownloadOption.Builder().setBrokenImageId(R.drawable.broken_image)
				.setCacheType(1).setContext(getContext()).setImageHeight(0)
				.setImageWidth(0).applyGrayScale(false).roundedImage(false).build();
		EMEImageLoader.getInstance().displayImage(image, url + tip.getImage().getUrl(), null, options);
		details.setText(tip.getText().getValue());
	}

	@Override
	public BaseEntity getDrawingObject() {
		return tip;
	}
}
