/*
 * Binds a list of ServiceModule items to RecyclerView tiles, each showing the module's name and an
 * icon fetched from the application base URL plus the module's icon path. When the app language is
 * Arabic, binding mirrors the row order, and each tile's click listener keeps the mirrored index
 * so the opened module matches the one shown. The image loader's callbacks swap a progress wheel
 * for the icon, or for a broken-image drawable on failure or cancel. getItemWidth derives a tile
 * width from the slider width given by the caller.
 */
package com.selvetor.android.mwallet2.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.customviews.MwalletCustomTextView;
import com.selvetor.android.mwallet2.managers.ConfigurationManager;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

/**
 * Lists service modules in a RecyclerView. Each click opens the PaymentActivity for the clicked
 * module.
 */
public class ServiceModulesAdapter extends
		RecyclerView.Adapter<ServiceModulesAdapter.AppServiceModuleViewHolder> {

	/**
	 * Held by reference, not copied; getItemCount counts a null list as empty.
	 */
	private ArrayList<ServiceModule> serviceModules;
	private Context context;
	/**
	 * Slider width in pixels; only getItemWidth reads it.
	 */
	private int sliderWidth;

	/**
	 * Constructor of the adapter.
	 * 
	 * @param serviceModules
	 * @param sliderWidth
	 * @param context
	 */
	public ServiceModulesAdapter(ArrayList<ServiceModule> serviceModules,
			int sliderWidth, Context context) {
		this.serviceModules = serviceModules;
		this.context = context;
		this.sliderWidth = sliderWidth;
	}

	@Override
	public AppServiceModuleViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// attachToRoot is false because RecyclerView adds the item view itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.service_module_item, parent, false);
		AppServiceModuleViewHolder viewHolder = new AppServiceModuleViewHolder(
				itemView);
		return viewHolder;
	}

	/**
	 * Keeps the list index resolved at bind time, already mirrored for Arabic, rather than the
	 * adapter row.
	 */
	class ServiceClickListener implements View.OnClickListener {

		int position;

		public ServiceClickListener(int position) {

			this.position = position;
		}

		@Override
		public void onClick(View v) {

			handleItemClick(position);

		}
	}

	/**
	 * This method handles the click on an item to go to the selected service.
	 * 
	 * @param position
	 */
	private void handleItemClick(final int position) {
		// position indexes serviceModules directly, and the module object itself goes into the
		// intent for PaymentActivity.
		context.startActivity(PaymentActivity.getPaymentActivityIntent(context, serviceModules.get(position)));
	}

	@Override
	public void onBindViewHolder(
			final AppServiceModuleViewHolder appServiceModuleViewHolder,
			int index) {

		int position = index;
		// items are shown in reverse order for right-to-left Arabic layout
		if (ConfigurationManager.getInstance().getCurrentAppLanguage() == ConfigurationManager.AppLanguage.AR)
			position = getItemCount() - 1 - index;
		// For five items in Arabic, row 0 shows and opens module 4, and row 4 shows and opens
		// module 0.
		final int positionForClickListener = position;

		// A new listener on every bind replaces the one from the view's previous row when the view
		// is recycled.
		appServiceModuleViewHolder.appServiceModuleView
				.setOnClickListener(new ServiceClickListener(
						positionForClickListener));

		appServiceModuleViewHolder.serviceModuleNameTextView
				.setText(serviceModules.get(position).getName());
		String baseUrl = CairoUniApplicationClass.getBaseURL();
		String iconURL = serviceModules.get(position).getIconURL() ;
		// The icon path is appended straight to the base URL, so it must be relative to that URL.
		String loadURL  = baseUrl + iconURL ;
		// loadImage hands the bitmap to the listener instead of a target view, so the callbacks
		// below set the image and toggle the progress wheel themselves.
		UIController.getInstance().getImageLoader()
				.loadImage(loadURL,

						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								appServiceModuleViewHolder.serviceModuleImageView
										.setVisibility(View.GONE);
								appServiceModuleViewHolder.loadingProgressWheel
										.setVisibility(View.VISIBLE);
							}

							// Failure and cancellation end the same way: the wheel is hidden and
							// broken_image is shown.
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								appServiceModuleViewHolder.loadingProgressWheel
										.setVisibility(View.GONE);
								appServiceModuleViewHolder.serviceModuleImageView
										.setVisibility(View.VISIBLE);
								appServiceModuleViewHolder.serviceModuleImageView
										.setImageResource(R.drawable.broken_image);

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								appServiceModuleViewHolder.serviceModuleImageView
										.setImageBitmap(loadedImage);
								appServiceModuleViewHolder.serviceModuleImageView
										.setVisibility(View.VISIBLE);
								appServiceModuleViewHolder.loadingProgressWheel
										.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								appServiceModuleViewHolder.loadingProgressWheel
										.setVisibility(View.GONE);
								appServiceModuleViewHolder.serviceModuleImageView
										.setVisibility(View.VISIBLE);
								appServiceModuleViewHolder.serviceModuleImageView
										.setImageResource(R.drawable.broken_image);

							}
						});
	}

	@Override
	public int getItemCount() {
		return (null != serviceModules ? serviceModules.size() : 0);
	}

	public static class AppServiceModuleViewHolder extends
			RecyclerView.ViewHolder {
		View appServiceModuleView;
		ImageView serviceModuleImageView;
		MwalletCustomTextView serviceModuleNameTextView;
		ProgressWheel loadingProgressWheel;

		/**
		 * Looks up the tile's views once per inflated item, so binding avoids repeated
		 * findViewById calls.
		 */
		public AppServiceModuleViewHolder(View itemView) {
			super(itemView);
			appServiceModuleView = itemView
					.findViewById(R.id.view_app_service_module);
			serviceModuleImageView = (ImageView) itemView
					.findViewById(R.id.imageView_service_icon);
			serviceModuleNameTextView = (MwalletCustomTextView) itemView
					.findViewById(R.id.textView_service_name);
			loadingProgressWheel = (ProgressWheel) itemView
					.findViewById(R.id.progress_wheel);
		}

	}

	/**
	 * This returns sliderWidth value
	 * 
	 * @return the slider width
	 */
	public int getSliderWidth() {
		return sliderWidth;
	}

	/**
	 * This sets sliderWidth value
	 * 
	 * @param sliderWidth
	 */
	public void setSliderWidth(int sliderWidth) {
		this.sliderWidth = sliderWidth;
	}

	/**
	 * This returns the item width value, three items per slider width
	 * 
	 * @return the item width in pixels
	 */
	public int getItemWidth() {
		// Works in dp: subtracts 22 dp from the slider width, splits the rest by three with
		// integer division, then converts back to pixels. For a 360 dp slider, (360 - 22) / 3 =
		// 112 dp, and the remainder is dropped.
		int px = 0;

		int sliderWidth = getSliderWidth();
		int dp = MyFawryUtils.convertPixelsToDp(sliderWidth, context);
		dp = (dp - 22) / 3;
		px = MyFawryUtils.convertDpToPixel(dp, context);
		return px;
	}

}
