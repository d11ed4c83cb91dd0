/*
 * Shows the sub-billers for a chosen service type and parent biller as a list, then sends a tapped
 * row to the next payment screen. onCreateView reads the service name, service type and parent key
 * from the fragment arguments. It asks the biller manager for the matching billers, minus the host
 * activity's excluded ones, and binds them to the inner adapter. Each row loads its image from the
 * base URL plus a path found in the biller name map. A tap looks up that row's own sub-billers in
 * the background; a lone "VOCH" sub-biller also triggers a voucher bill inquiry, whose result
 * picks the next screen, and otherwise the tapped biller's screen opens.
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

public class SubBillersListFragment extends BaseFragment {

    /**
     * Keyed by billerId + "_" + service type; getView reads the entry directly, so every listed
     * biller needs one.
     */
    private Hashtable<String,BillerInfo> billerNameMap;
    /**
     * Taken from the arguments; used by both listBTCs calls and as the suffix of the image map
     * key.
     */
    private String selectedServiceType;
    /**
     * Written by the tap's background runnable and read by its completion handler; only the "VOCH"
     * path sets or reads it.
     */
    List<Bill> bills;
    /**
     * Kept so the adapter can inflate rows outside onCreateView.
     */
    LayoutInflater inflater;
    private List<Biller> billers;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        View fragmentView = inflater.inflate(R.layout.services_list_fragment, container, false);
        ListView listView = (ListView)fragmentView.findViewById(R.id.list_view);
        TextView ttile = (TextView)fragmentView.findViewById(R.id.service_title);
        TextView header = (TextView)fragmentView.findViewById(R.id.service_header);
        // The arguments must carry "selected_service_name", "selected_service_type" and
        // "selected_btc"; the same formatted string goes to both the title and the header.
        String serviceName = getArguments().getString("selected_service_name");
        ttile.setText(getString(R.string.select_sub_biller_service_name,serviceName));
        header.setText(getString(R.string.select_sub_biller_service_name,serviceName));

        selectedServiceType = getArguments().getString("selected_service_type");
        String btc_name = getArguments().getString("selected_btc");

        // The cast means this fragment must be hosted by PaymentActivity; its excluded BTCs are
        // filtered out of the result.
        billers = Controller.getInstance().getBillerManager().listBTCs(selectedServiceType,btc_name,((PaymentActivity)getActivity()).getServiceModule().getExcludedBtcs());
        billerNameMap = Controller.getInstance().getBillerManager().getBillersNameMap();

        // With a null or empty result no adapter is set, so the list stays blank.
        if(billers!=null && !billers.isEmpty())
            listView.setAdapter(new BillerListAdapter(billers));

        return fragmentView;
    }

    /**
     * Backs the list with the given billers; row text, image and click handling all come from
     * getView.
     */
    private class BillerListAdapter extends BaseAdapter {

        List<Biller> billersList;

        public BillerListAdapter(List<Biller> billersList){
            this.billersList = billersList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return this.billersList != null ? this.billersList.size() : 0;
        }

        @Override
        public String getItem(int i) {
            // Returns only the biller name; click handling uses getBillerItem to get the whole
            // Biller for a position.
            return this.billersList.get(i).getBillerName();
        }
        public Biller getBillerItem(int i){
            return this.billersList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup viewGroup) {
            final int finalPostition = position;
            // Inflates a new row on every call rather than reusing convertView, so each row's
            // views and listeners belong to that row alone.
            convertView   = inflater.inflate(R.layout.service_item, null);
            final TextView service_name_text_view = ((TextView)convertView.findViewById(R.id.service_name_text_view));
            service_name_text_view.setLines(2);
            final ImageView imageView = (ImageView)convertView.findViewById(R.id.service_img);
            final ProgressWheel progressBar  = (ProgressWheel) convertView.findViewById(R.id.progress_wheel);
            // The URL is the base URL followed by the image path for key billerId + "_" + service
            // type; for biller id "12" and type "T", the key is "12_T".
            UIController.getInstance().getImageLoader().loadImage(CairoUniApplicationClass.getBaseURL()+ billerNameMap.get(billersList.get(position).getBillerId() + "_"+selectedServiceType).getImageDownloadURL(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // Hides the image and shows the wheel until one of the other callbacks
                            // fires.
                            imageView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            // On failure the wheel is swapped for the broken-image drawable.
                            imageView.setImageResource(R.drawable.broken_image);
                            imageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            // Sets the broken-image drawable but leaves the image's visibility as
                            // onLoadingStarted left it.
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageResource(R.drawable.broken_image);
                        }
                    });

            // Rows show the BTC name, while getItem returns the biller name.
            service_name_text_view.setText(billersList.get(position).getBTCName());
            convertView.setOnClickListener(new View.OnClickListener() {
                // Sub-billers of the clicked item, loaded in the background
                List<Biller> billers;

                @Override
                public void onClick(final View view) {

                    // The runnable and the handler both go to LoadingScreen along with a progress
                    // dialog that is shown at once; the handler reads the fields the runnable
                    // wrote.
                    final LoadingScreen loadingScreen = new LoadingScreen(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the tapped row's biller id as the parent key, so the
                                    // lookup returns that row's own sub-billers.
                                    List<Biller> _billers = Controller.getInstance().getBillerManager().listBTCs(selectedServiceType,getBillerItem(finalPostition).getBillerId(),((PaymentActivity)getActivity()).getServiceModule().getExcludedBtcs());
                                    billers = _billers;
                                    // Only a result of exactly one sub-biller whose payment type
                                    // is "VOCH" starts the voucher bill inquiry.
                                    if(billers!=null && billers.size()==1 && billers.get(0).getPmtType().equals("VOCH")){
                                        bills = Controller.getInstance().getRepProxy().inquireVochBills(billers.get(0));
                                    }
                                }
                            }, new LoadingScreenHandler() {
                                @Override
                                public void handleOperationCompleted(int operationStatus, Bundle data, Throwable exception) {
                                    // Stops early once the fragment is detached, since getActivity
                                    // and getString need an attached fragment.
                                    if (!SubBillersListFragment.this.isAdded()) {
                                        return;
                                    }
                                    // Status 2 passes the exception to the shared error handler,
                                    // and status 0 does nothing.
                                    if (operationStatus == 2) {
                                        UIController.handleActivtyResponseError(exception, getActivity(), false);
                                    } else if (operationStatus != 0) {
                                        // A single "VOCH" sub-biller uses the bills its voucher
                                        // inquiry returned; every other result opens the biller
                                        // screen for the tapped row.
                                        if(	billers!=null && billers.size()==1 && billers.get(0).getPmtType().equals("VOCH")){
                                            // Makes the tapped row clickable again before the
                                            // result is acted on.
                                            view.setClickable(true);
                                            if (operationStatus == 2) {
                                                UIController.handleActivtyResponseError(exception, getActivity(), false);
                                            } else if (operationStatus != 0) {
                                                // A null or empty inquiry result leads to the "no
                                                // bills" alert.
                                                if(bills!=null && !bills.isEmpty()){

                                                    // Exactly one bill is handled by payment type; two
                                                    // or more open the tapped biller's screen instead.
                                                    if(bills.size()==1) {
                                                        final Bill bill = bills.get(0);
                                                        if(billers.get(0).getPmtType().equals("VOCH") || billers.get(0).getPmtType().equals("PREP")){
                                                            // A present bill number is padded with spaces, so
                                                            // "123" becomes " 123 " between the two message
                                                            // strings.
                                                            String billNumber="" ;
                                                            if(bill.getBillNumber()!=null){
                                                                billNumber = " "+bill.getBillNumber()+" ";
                                                            }

                                                            String msg = getString(R.string.STR_SELECT)  + " " + billNumber + getString(R.string.STR_SLAP_AMOUNTS);
                                                        }else{
                                                            // The due amount and the second element of the
                                                            // parsed currency must be numeric, or the parse
                                                            // throws before the confirm screen opens with an
                                                            // empty fee string.
                                                            final double amount = Double.parseDouble(bill.getDueAmount());
                                                            final int q = Integer.parseInt(MyFawryUtils.parseCurrencyString(bill.getCurrency())[1]);
                                                            final String fees =  "";
                                                            ( (PaymentActivity)getActivity() ).startConfirmPostPaidFragment(bill,billers.get(0),null,fees);

                                                        }
                                                    }else{
                                                        ( (PaymentActivity)getActivity() ).startBillerFragment(billersList.get(finalPostition),null,false);
                                                    }
                                                }else{
                                                    // Reached when the voucher inquiry returned no
                                                    // bills.
                                                    UIController.displayAlert(null,getString(R.string.STR_NO_BILLS_AVAILABLE),getActivity());
                                                }
                                            }
                                        }else{
                                            ( (PaymentActivity)getActivity() ).startBillerFragment(billersList.get(finalPostition),null,false);
                                        }
                                    }
                                }
                            },
                            "",
                            getString(R.string.alert_loading_contents),
                            false,
                            true,
                            ProgressDialog.show(getActivity(), "", getString(R.string.alert_loading_contents), true, false, null));

                }
            });

            return convertView;
        }
    }
}
