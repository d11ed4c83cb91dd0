/*
 * Shows the list of payment service types and routes a tapped service to the next payment screen.
 * On creation a LoadingScreen fetches the services, using the shortcut list or the full list
 * depending on the host intent's "IS_SERVICE_SHORTCUT" extra, and its handler either fills the
 * ListView or shows the empty text. The adapter binds each row's name and loads its icon
 * asynchronously, and uses the image view's tag to ignore results meant for a recycled row.
 * Tapping a row runs a second LoadingScreen that lists that service's billers and then, depending
 * on how many billers and BTCs come back, opens a biller fragment, a sub-biller list or a biller
 * list on the host PaymentActivity.
 */
package com.selvetor.android.mwallet2.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerInfo;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.loading.LoadingScreen;
import com.selvetor.android.mwallet2.loading.LoadingScreenHandler;
import com.selvetor.android.mwallet2.service.Service;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Fragment that lets the user select the desired service type.
 * 
 */
public class ServiceListFragment extends BaseFragment {

	/** Current view. */
	private View fragmentView;

	/** Layout Inflator. */
	private LayoutInflater inflater;

	/**
	 * Filled by the loading Runnable, then read by its completion handler and passed to the
	 * adapter.
	 */
	private List<Service> services;

	/**
	 * Billers for the tapped service; handleItemClick's Runnable sets them and its handler checks
	 * them, and each tap overwrites them.
	 */
	private List<String> billers;

	/**
	 * Refreshed from the biller manager alongside billers on each tap.
	 */
	private Hashtable<String, BillerInfo> billerNameMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;

		// Inflate the services_list_fragment.
		fragmentView = inflater.inflate(R.layout.services_list_fragment, null);

		final ListView listView = (ListView) fragmentView.findViewById(R.id.list_view);
		final TextView emptyTextView = (TextView) fragmentView.findViewById(R.id.empty);

		final TextView screenTitle = (TextView) fragmentView.findViewById(R.id.service_title);
		final TextView screenHeader = (TextView) fragmentView.findViewById(R.id.service_header);
		screenTitle.setText(getString(R.string.select_service_type));
		screenHeader.setText(getString(R.string.select_service_type));
		// The dialog is passed to the LoadingScreen below as its last argument.
		ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
				getString(R.string.alert_loading_contents), true, false, null);
		LoadingScreen loadingScreen = new LoadingScreen(getActivity(), new Runnable() {
			@Override
			public void run() {
				// The extra defaults to false, so the full service list is used when the intent
				// does not carry it.
				if (getActivity().getIntent().getBooleanExtra("IS_SERVICE_SHORTCUT", false)) {
					services = Controller.getInstance().getBillerManager().listServicesShortcut();	
				}else{
					services = Controller.getInstance().getBillerManager().listServices();	
				}
			}
		},

		new LoadingScreenHandler() {

			@Override
			public void handleOperationCompleted(int status, Bundle data, Throwable error) {

				// The handler may run after the user has left the screen, so results are dropped
				// unless the fragment is still attached and not being removed.
				if (ServiceListFragment.this.isAdded() && !ServiceListFragment.this.isRemoving()) {
					// Status 2 goes to the error handler. Status 1 fills the list when at least
					// one service came back and shows the empty text for a null or empty result.
					// Any other status changes nothing.
					if (status == 2) {
						UIController.handleActivtyResponseError(error, getActivity(), true);
					} else if (status == 1) {
						if (services != null && services.size() > 0) {
							// set adapter
							listView.setAdapter(new ServicListAdapter(getActivity(), -1, services));
							listView.setVisibility(View.VISIBLE);
							emptyTextView.setVisibility(View.GONE);
						} else {
							emptyTextView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
				}
			}
		}, "", getString(R.string.alert_loading_contents), false, true, progressDialog);

		return fragmentView;
	}

	/**
	 * Internal class to display the service list items.
	 * 
	 */
	private class ServicListAdapter extends ArrayAdapter<Service> {

		/**
		 * The adapter reads items from its own reference to the given list. getView inflates its
		 * own row layout instead of using the resource id, which is why -1 is passed.
		 */
		List<Service> services;
		List<ImageView> displayImages;

		public ServicListAdapter(Context context, int resource, List<Service> objects) {
			super(context, resource, objects);
			services = objects;
			displayImages = new ArrayList<ImageView>();
		}

		@Override
		public int getCount() {
			return services != null ? services.size() : 0;
		}

		@Override
		public Service getItem(int position) {
			return services.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// A new row stores its ViewHolder in the view tag, so a recycled row skips the
			// findViewById lookups.
			if (view == null) {
				view = inflater.inflate(R.layout.service_item, parent, false);

				holder = new ViewHolder();
				holder.serviceNameTextView = (TextView) view.findViewById(R.id.service_name_text_view);
				holder.serviceNameTextView.setLines(2);
				holder.serviceImageView = (ImageView) view.findViewById(R.id.service_img);
				holder.progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
				view.setTag(holder);

			} else {
				// view already defined, retrieve view holder
				holder = (ViewHolder) view.getTag();
			}
			displayImages.add(holder.serviceImageView);
			// The icon URL is the base URL, then "/fawry-payment", then the service's relative
			// download path.
			final String imagePath = CairoUniApplicationClass.getBaseURL() + "/fawry-payment"
					+ services.get(position).getImageDownloadURL();
			// The tag records which URL the row currently wants. Rows are recycled, so each
			// listener first checks that the tag still equals its own path and ignores the
			// callback otherwise; a slow load therefore cannot overwrite a row that now shows
			// another service.
			holder.serviceImageView.setTag(imagePath);
			holder.serviceNameTextView.setText(services.get(position).getServiceName());
			UIController.getInstance().getImageLoader().loadImage(imagePath, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String s, View view) {
					if (!imagePath.equals(holder.serviceImageView.getTag())) {
						return;
					}
					// While loading, the progress wheel takes the image's place.
					holder.serviceImageView.setVisibility(View.GONE);
					holder.progressWheel.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					if (!imagePath.equals(holder.serviceImageView.getTag())) {
						return;
					}
					holder.progressWheel.setVisibility(View.GONE);
					// A failed load hides the wheel and shows the broken-image placeholder.
					holder.serviceImageView.setImageResource(R.drawable.broken_image);
					holder.serviceImageView.setVisibility(View.VISIBLE);

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					if (!imagePath.equals(holder.serviceImageView.getTag())) {
						return;
					}
					holder.serviceImageView.setImageBitmap(bitmap);
					holder.serviceImageView.setVisibility(View.VISIBLE);
					holder.progressWheel.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
					if (!imagePath.equals(holder.serviceImageView.getTag())) {
						return;
					}
					// A cancelled load also ends with the placeholder image.
					holder.progressWheel.setVisibility(View.GONE);
					holder.serviceImageView.setImageResource(R.drawable.broken_image);
				}
			});
			// The listener is set again on every bind, so the captured position always matches the
			// row's current item.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handleItemClick(position);
				}
			});
			return view;
		}

		/**
		 * Handles the service item click event.
		 * 
		 * @param position
		 *            position of the clicked service in the list
		 */
		private void handleItemClick(final int position) {
			// The Runnable lists the billers for the tapped service's type and refreshes the
			// biller name map; the handler then chooses the next screen from the result.
			final LoadingScreen loadingScreen = new LoadingScreen(getActivity(), new Runnable() {
				@Override
				public void run() {
					billers = Controller.getInstance().getBillerManager()
					.listBillers(services.get(position).getServiceType());
					billerNameMap = Controller.getInstance().getBillerManager().getBillersNameMap();
				}
			},

			new LoadingScreenHandler() {
				@Override
				public void handleOperationCompleted(int status, Bundle bundle, Throwable error) {
					if (!ServiceListFragment.this.isAdded()) {
						return;
					}
					// Status 2 shows the error. Any other non-zero status is treated as success,
					// and status 0 does nothing.
					if (status == 2) {
						UIController.handleActivtyResponseError(error, getActivity(), false);
					} else if (status != 0) {

						if (billers != null && !billers.isEmpty()) {
							// With exactly one biller, its BTCs are listed without the service
							// module's excluded BTCs. One BTC opens the biller fragment directly,
							// and an empty BTC list opens nothing. Several BTCs sharing one biller
							// id open the sub-biller list for that id, and mixed ids open the
							// biller list. For example, ids "12","12" lead to the sub-biller list,
							// while "12","13" lead to the biller list.
							if (billers.size() == 1) {
								List<Biller> billerList = Controller.getInstance().getBillerManager()
										.listBTCs(services.get(position).getServiceType(), billers.get(0),
												((PaymentActivity) getActivity()).getServiceModule().getExcludedBtcs());
								if (billerList.size() == 1) {
									((PaymentActivity) getActivity()).startBillerFragment(billerList.get(0), null, false);
								} else if (billerList.size() > 1) {
									boolean sameId = true;
									// Every id is compared, ignoring case, with the first BTC's
									// id, and the loop stops at the first mismatch.
									String previousBillerId = billerList.get(0).getBillerId();
									for (Biller biller : billerList) {
										if (!biller.getBillerId().equalsIgnoreCase(previousBillerId)) {
											sameId = false;
											break;
										}
									}
									if (sameId) {
										((PaymentActivity) getActivity()).startSubBillerListFragment(services.get(position)
												.getServiceName(), services.get(position).getServiceType(), billerList.get(0)
												.getBillerId());
									} else {
										((PaymentActivity)getActivity()).startBillerListFragment(
												services.get(position).getServiceName(), services.get(position)
														.getServiceType());
									}

								}
							} else {
								((PaymentActivity)getActivity()).startBillerListFragment(services.get(position)
										.getServiceName(), services.get(position).getServiceType());
							}
						} else {
							// A null or empty biller list shows a fixed alert message instead of
							// navigating.
							UIController.displayAlert(null, "cant get the billers", getActivity());
						}
					}

				}
			}, "", getString(R.string.alert_loading_contents), false, true, ProgressDialog.show(getActivity(), "",
					getString(R.string.alert_loading_contents), true, false, null));
		}

		/**
		 * Internal class to hold the service item view components.
		 * 
		 */
		class ViewHolder {
			/**
			 * These view references are looked up once per inflated row and reused whenever the
			 * row is recycled.
			 */
			private TextView serviceNameTextView;
			private ProgressWheel progressWheel;
			private ImageView serviceImageView;
		}
	}

}
