/*
 * Lists the billers of one service type and, when a row is tapped, works out which payment screen
 * comes next. onCreateView reads the service name and type from the fragment arguments, then
 * fetches the biller keys and the biller info map from the biller manager. It hands the keys to
 * BillerListAdapter, which builds each row's icon and name from the map. A tap gives LoadingScreen
 * a Runnable that looks up the biller's BTCs, plus a handler that routes through PaymentActivity
 * to a biller screen, a sub-biller list, a post-paid confirmation or a no-bills alert. The
 * Runnable's results reach the handler through the listener's billers field and the fragment's
 * bills field.
 */
package com.selvetor.android.mwallet2.payment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.activities.PaymentActivity;
import com.selvetor.android.mwallet2.base.CairoUniApplicationClass;
import com.selvetor.android.mwallet2.biller.Bill;
import com.selvetor.android.mwallet2.biller.Biller;
import com.selvetor.android.mwallet2.biller.BillerInfo;
import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.controllers.UIController;
import com.selvetor.android.mwallet2.loading.LoadingScreen;
import com.selvetor.android.mwallet2.loading.LoadingScreenHandler;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Hashtable;
import java.util.List;

/**
 * Must be hosted by a PaymentActivity, because the click handling casts getActivity() to it for
 * the excluded BTCs and for every screen change.
 */
public class BillerListFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreateView; used as the suffix of every map key and as the
     * service type in each listBTCs call.
     */
    private String selectedServiceType;
    /**
     * Biller keys for the selected service type, in the order the list shows them.
     */
    private List<String> billers;
    /**
     * Keyed by biller key, an underscore and the service type; both icon URL and display name come
     * from here.
     */
    private Hashtable<String, BillerInfo> billerNameMap;
    /**
     * Written by the tap Runnable and read by its handler; one field for all rows, so it keeps the
     * last voucher inquiry until another replaces it.
     */
    List<Bill> bills ;
    /**
     * Kept so the adapter can inflate row views outside onCreateView.
     */
    LayoutInflater inflater;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        View fragmentView = inflater.inflate(R.layout.services_list_fragment, container, false);

        ListView listView = (ListView) fragmentView.findViewById(R.id.list_view);

        TextView screenTitle = (TextView) fragmentView.findViewById(R.id.service_title);
        TextView screenHeader = (TextView) fragmentView.findViewById(R.id.service_header);

        // The arguments must be set and carry both keys; if no arguments were set, getArguments()
        // returns null and this line throws.
        String selectedServiceName = getArguments().getString("selected_service_name");
        // Title and header show the same formatted text built from the service name.
        screenTitle.setText(getString(R.string.select_sub_service_name, selectedServiceName));

        screenHeader.setText(getString(R.string.select_sub_service_name, selectedServiceName));

        selectedServiceType = getArguments().getString("selected_service_type");

        billers = Controller.getInstance().getBillerManager().listBillers(selectedServiceType);
        billerNameMap = Controller.getInstance().getBillerManager().getBillersNameMap();
        // With a null or empty key list no adapter is set, so the list stays empty.
        if (billers != null && !billers.isEmpty()) {

            BillerListAdapter serviceListAdapter = new BillerListAdapter(billers);
            listView.setAdapter(serviceListAdapter);

        }

        return fragmentView;
    }
    /**
     * Adapts the biller key list to rows; every lookup into billerNameMap and every listBTCs call
     * uses the fragment's selectedServiceType.
     */
    private class BillerListAdapter extends BaseAdapter {


        List<String> billersList;


        public BillerListAdapter(List<String> billers) {


            billersList = billers;

        }

        @Override
        public int getCount() {

            // A null list counts as zero rows.
            return billersList != null ? billersList.size() : 0;

        }

        @Override
        public String getItem(int position) {
            return billersList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the row positions, so they do not stay stable if the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when the ListView supplies one; only a fresh row is
            // inflated, without a parent.
            View view = convertView;
            final int finalPostition = position;

            if (view == null) {
                view = inflater.inflate(R.layout.service_item, null);
            }

            TextView nameTextView = (TextView)view.findViewById(R.id.service_name_text_view);
            // Fixes each name to exactly two lines, so long and short names give rows of equal
            // height.
            nameTextView.setLines(2);

            final ImageView iconImageView = (ImageView) view.findViewById(R.id.service_img);


            final ProgressWheel progressBar = (ProgressWheel) view.findViewById(R.id.progress_wheel);

            // Map key is the biller key, an underscore and the service type, e.g. "B12" and "ELEC"
            // give "B12_ELEC"; a key missing from the map throws here. The listener captures this
            // row's views, so a late callback from an earlier load of a recycled row is ignored.
            final String imagePath = CairoUniApplicationClass.getBaseURL() + billerNameMap.get(billersList.get(position) + "_" + selectedServiceType). getImageDownloadURL();
            // The tag is set before loadImage in case the loader reports the start before the call
            // returns.
            iconImageView.setTag(imagePath);
            UIController.getInstance().getImageLoader().loadImage
                    (imagePath, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {
                    // While a load runs, the wheel takes the icon's place.
                    if (!imagePath.equals(iconImageView.getTag())) {
                        return;
                    }

                    iconImageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                }
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (!imagePath.equals(iconImageView.getTag())) {
                        return;
                    }

                    progressBar.setVisibility(View.GONE);
                    // A failed load shows the broken_image drawable in place of the icon.
                    iconImageView.setImageResource(R.drawable.broken_image);
                    iconImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (!imagePath.equals(iconImageView.getTag())) {
                        return;
                    }
                    iconImageView.setImageBitmap(bitmap);
                    iconImageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    if (!imagePath.equals(iconImageView.getTag())) {
                        return;
                    }
                    // Unlike the failure case, this leaves the icon's visibility as it was.
                    progressBar.setVisibility(View.GONE);
                    iconImageView.setImageResource(R.drawable.broken_image);
                }
            });

            // Kept final so the click handler can pass it as the title of the sub-biller list.
            final String name = billerNameMap.get(billersList.get(position) + "_" +  selectedServiceType). getBillerName();
            nameTextView.setText(name);

            view.setOnClickListener(new View.OnClickListener() {
                // Per-row result of the Runnable's listBTCs call, read afterwards by the handler.
                List<Biller> billers;
                @Override
                public void onClick(final View v) {

                    LoadingScreen screen;
                    // Receives the work, the completion handler, an empty title, the loading text,
                    // two flags and a ProgressDialog already on screen (indeterminate, not
                    // cancelable).
                    screen = new LoadingScreen(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // The service module's excluded BTCs are removed from the lookup for
                            // this row's biller key.
                            List<Biller> list = Controller.getInstance().getBillerManager().listBTCs(
                                    selectedServiceType,
                                    getItem(finalPostition), ((PaymentActivity) getActivity()).getServiceModule().getExcludedBtcs());
                            billers = list;

                            // Bills are inquired only for exactly one BTC whose payment type is
                            // "VOCH"; in every other case bills keeps its earlier value.
                            if (billers != null && billers.size() == 1) {
                                if (billers.get(0).getPmtType().equals("VOCH")) {
                                    bills = Controller.getInstance().getRepProxy().inquireVochBills(billers.get(0));
                                }
                            }

                        }
                    }, new LoadingScreenHandler() {
                        @Override
                        public void handleOperationCompleted(int responseType, Bundle bundle, Throwable exception) {
                            // The handler may run after the fragment is detached; getActivity()
                            // and getString() need it attached, so such results are dropped.
                            if (!BillerListFragment.this.isAdded()) {
                                return;
                            }

                            // Response type 2 goes to the shared error handler, 0 does nothing,
                            // and any other value continues with routing.
                            if (responseType == 2) {
                                UIController.handleActivtyResponseError(exception, getActivity(), false);
                            } else if (responseType != 0) {
                                // The single-voucher case checks the inquired bills; every other
                                // BTC result goes to the plain routing further down.
                                if (billers != null && billers.size() == 1 && billers.get(0).getPmtType().equals("VOCH")) {
                                    v.setClickable(true);

                                    if (responseType == 2) {
                                        UIController.handleActivtyResponseError(exception, getActivity(), false);
                                    } else if (responseType != 0) {

                                        // A null or empty bill list ends in the no-bills alert.
                                        if (bills != null && !bills.isEmpty()) {
                                            // One bill is handled by payment type; with more bills
                                            // the routing falls back to the same BTC check as
                                            // non-voucher billers.
                                            if (bills.size() == 1) {
                                                Bill bill = bills.get(0);
                                                if (billers.get(0).getPmtType().equals("PREP") || billers.get(0).getPmtType().equals("VOCH")) {
                                                    String billNumber = bill.getBillNumber() != null ? " " + bill.getBillNumber() + " " : "";
                                                    String promptMsg = getString(R.string.STR_SELECT) + " " + billNumber + getString(R.string.STR_SLAP_AMOUNTS);
                                                } else {
                                                    double paidAmount = Double.parseDouble(bill.getDueAmount());
                                                    int decimal = Integer.parseInt(MyFawryUtils.parseCurrencyString(bill.getCurrency())[1]);
                                                    String fees = "";
                                                    ((PaymentActivity) getActivity()).startConfirmPostPaidFragment(bill, billers.get(0), null, fees);
                                                }
                                            } else {
                                                // Looks up the BTCs again in the handler rather than
                                                // reusing the listener's billers field.
                                                List<Biller> btcs = Controller.getInstance().getBillerManager().listBTCs(
                                                        selectedServiceType, billersList.get(finalPostition), 
                                                        ((PaymentActivity) getActivity()).getServiceModule().getExcludedBtcs());
                                                // One BTC opens its biller screen directly; for
                                                // example three BTCs open the sub-biller list,
                                                // titled with the row's name.
                                                if (btcs.size() == 1) {
                                                    ((PaymentActivity) getActivity()).startBillerFragment(btcs.get(0), null, false);
                                                } else {
                                                    ((PaymentActivity) getActivity()).startSubBillerListFragment(name, selectedServiceType, billersList.get(finalPostition));
                                                }
                                            }
                                        } else {
                                            UIController.displayAlert(null, getString(R.string.STR_NO_BILLS_AVAILABLE), getActivity());
                                        }
                                    }
                                } else {
                                    // Non-voucher path: exactly one BTC opens the biller screen,
                                    // any other count opens the sub-biller list.
                                    List<Biller> btcs = Controller.getInstance().getBillerManager().listBTCs(
                                            selectedServiceType, billersList.get(finalPostition), ((PaymentActivity) getActivity()).getServiceModule().getExcludedBtcs());
                                    if (btcs.size() == 1) {
                                        ((PaymentActivity) getActivity()).startBillerFragment(btcs.get(0), null, false);
                                    } else {
                                        ((PaymentActivity) getActivity()).startSubBillerListFragment(name, selectedServiceType, billersList.get(finalPostition));
                                    }
                                }
                            }
                            }
                    }, "", getString(R.string.alert_loading_contents), false, true,
                            ProgressDialog.show(getActivity(), "", getString(R.string.alert_loading_contents), true, false, null));
                }
            });


            return view;

        }

    }


}
