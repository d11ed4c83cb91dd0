/*
 * Collects a receiver name, an address and a governorate, city and area choice, then a courier and
 * delivery type, and hands them on before opening the payment step. Shipping info, holding
 * governorates with their cities and areas, is loaded through ShippingManager on the first
 * governorate click. Each level's list opens in a chooser dialog, and every pick comes back
 * through onChooserListItemClick. A new pick clears the levels below it and drops the cached
 * couriers and courier choices, so a courier list fetched for one address is not kept after that
 * address changes. The continue button validates everything, writes the address to CustomerManager
 * and the courier choice to ShippingManager, and then adds PaymentFragment.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.Area;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesResponse;
import com.selvetor.android.fawryplugin.models.City;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.Courier;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.Governorate;
import com.selvetor.android.fawryplugin.models.SelectedShippingAddress;
import com.selvetor.android.fawryplugin.models.ShippingInfoResponse;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.dialogs.CustomChooserListDialog;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.List;

public class ShippingFragment extends BaseFragment implements ChooserListItemOnClickInterface {

    public static final String SHIPPING_FRAGMENT_TAG = "shipping_fragment_tag";
    /**
     * Levels passed to resetShippingViews. RESET_AREA matches no case in its switch, so it only
     * clears the courier state.
     */
    private final int RESET_GOVERNORATE = 0;
    private final int RESET_CITY = 1;
    private final int RESET_AREA = 2;
    private View fragmentView;
    private FawryPluginCustomEditText receiverEditText;
    private FawryPluginCustomEditText governorateEditText;
    private FawryPluginCustomEditText cityEditText;
    private FawryPluginCustomEditText areaEditText;
    private FawryPluginCustomEditText addressEditText;
    /**
     * Null until the first load succeeds. The governorate click checks it to decide whether to
     * show the list or start a load.
     */
    private ShippingInfoResponse shippingInfo;
    private Governorate selectedGovernorate;
    private City selectedCity;
    private Area selectedArea;
    private FawryPluginCustomEditText courierEditText;
    private FawryPluginCustomEditText deliveryTypeEditText;
    /**
     * Couriers fetched for the current address. Null means they have not been fetched yet, or an
     * address change has dropped them.
     */
    private List<Courier> couriers;
    private Courier selectedCourier;
    private DeliveryDataModel selectedDeliveryDataModel;
    private FawryPluginCustomButton continueButton;
    private FawryPluginCustomTextInputLayout receiverTextInputLayout;
    private FawryPluginCustomTextInputLayout governorateTextInputLayout;
    private FawryPluginCustomTextInputLayout cityTextInputLayout;
    private FawryPluginCustomTextInputLayout areaTextInputLayout;
    private FawryPluginCustomTextInputLayout addressTextInputLayout;
    private FawryPluginCustomTextInputLayout courierTextInputLayout;
    private FawryPluginCustomTextInputLayout deliveryTypeTextInputLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shipping, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initUi runs, since the init helpers find their views through this
        // field and not through a parameter.
        fragmentView = view;
        initUi(fragmentView);
    }

    private void loadShippingInfo() {
        // Loads and caches the shipping info without opening the governorate dialog afterwards.
        loadShippingInfo(false);
    }

    private void loadShippingInfo(final boolean populateResultToGovernorateViews) {
        ShippingManager.getInstance().loadShippingInfo(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object object) {
                // With the flag set, performClick re-enters the governorate listener, which now
                // finds shippingInfo non-null and shows the list. A failed load leaves
                // shippingInfo null, so the next click starts another load.
                shippingInfo = (ShippingInfoResponse) object;
                if (populateResultToGovernorateViews)
                    governorateEditText.performClick();
            }

            @Override
            public void onFailure(AppException e) {

            }
        });
    }

    private void populateSpinnerWithData(List<? extends ChooserListDialogItemInterface> dialogItems, String title) {
        // This fragment is passed as the click listener, so a picked item arrives in
        // onChooserListItemClick. If the factory returns null, a toast is shown instead of a
        // dialog.
        CustomChooserListDialog scanResultOptionsDialog = (CustomChooserListDialog) CustomChooserListDialog.getChooserListDialog(getActivity(), this, title, 0, dialogItems);

        if (scanResultOptionsDialog != null) {
            scanResultOptionsDialog.show();
        } else {
            Toast.makeText(getActivity(), "error occurred", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initUi(View view) {
        // The base setup runs first. The helpers after it rely on fragmentView, which
        // onViewCreated assigned before calling here.
        super.initUi(view);
        initShippingInfoViews();
        initShippingDeliveryTypeViews();

        continueButton = (FawryPluginCustomButton) view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDataValid short-circuits, so courier errors are only checked and shown once
                // the shipping info passes.
                if (isDataValid()) {
                    // The address goes to CustomerManager and the courier choice to
                    // ShippingManager before PaymentFragment is added, so both are stored when the
                    // next step opens.
                    fillCustomerDataWithShippingData();
                    fillShippingCourierData();
                    UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentFragment(),
                            false, true, "payment_fragment_tag");
                }
            }
        });
    }

    private void fillShippingCourierData() {
        ShippingManager.getInstance().setSelectedCourier(selectedCourier);
        ShippingManager.getInstance().setSelectedDeliveryDataModel(selectedDeliveryDataModel);
    }

    private void fillCustomerDataWithShippingData() {
        // Callers must have passed isShippingInfoValid first, because getCode is called on all
        // three selections and none of them may be null.
        String receiver = receiverEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();
        CustomerData customerData = CustomerManager.getInstance().getCustomerData();
        SelectedShippingAddress selectedShippingAddress = new SelectedShippingAddress(receiver, address,
                selectedGovernorate.getCode(), selectedCity.getCode(), selectedArea.getCode());

        // With no customer data yet, a new record is built around the address. Otherwise only the
        // address is replaced on the existing record, and its other data is kept.
        if (customerData == null) {
            CustomerManager.getInstance().setCustomerData(new CustomerData(selectedShippingAddress));
        } else {
            customerData.setSelectedShippingAddress(selectedShippingAddress);
        }
    }

    private boolean isDataValid() {
        return isShippingInfoValid() && isCourierDataValid();
    }

    private boolean isCourierDataValid() {
        // The courier is checked first and then the delivery type. Only the first one missing gets
        // an error. For example, a courier with no delivery type marks just the delivery type
        // field.
        boolean isValid = false;
        if (this.selectedCourier == null) {
            UiUtils.setTextInputLayoutErrorMessage(courierTextInputLayout, getString(R.string.courier_validation_error_message));
        } else if (selectedDeliveryDataModel == null) {
            UiUtils.setTextInputLayoutErrorMessage(deliveryTypeTextInputLayout, getString(R.string.delivery_type_validation_error_message));
        } else {
            isValid = true;
        }

        return isValid;
    }

    private boolean isShippingInfoValid() {
        // The fields are checked in form order, and the check stops at the first failure, so each
        // call sets at most one error. For example, an empty receiver plus no governorate marks
        // only the receiver field. Both texts are trimmed, so input made only of spaces counts as
        // empty.
        boolean isValid = false;
        String receiver = receiverEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();

        if (receiver.isEmpty()) {
            UiUtils.setTextInputLayoutErrorMessage(receiverTextInputLayout, getString(R.string.receiver_name_validation_error_message));
        } else if (selectedGovernorate == null) {
            UiUtils.setTextInputLayoutErrorMessage(governorateTextInputLayout, getString(R.string.governorate_validation_error_message));
        } else if (selectedCity == null) {
            UiUtils.setTextInputLayoutErrorMessage(cityTextInputLayout, getString(R.string.city__validation_error_message));
        } else if (selectedArea == null) {
            UiUtils.setTextInputLayoutErrorMessage(areaTextInputLayout, getString(R.string.area_validation_error_message));
        } else if (address.isEmpty()) {
            UiUtils.setTextInputLayoutErrorMessage(addressTextInputLayout, getString(R.string.address__validation_error_message));
        } else {
            isValid = true;
        }

        return isValid;
    }

    private void initShippingInfoViews() {
        initReceiverInfoViews();
        initShippingViews();
    }

    private void initShippingViews() {
        governorateTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.governorate_text_input_layout);
        governorateEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.governorate_edit_text);
        governorateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first click shippingInfo is null. loadShippingInfo(true) then clicks this
                // view again once the data arrives.
                if (shippingInfo != null) {
                    List<Governorate> governorateList = shippingInfo.getGovernorates();
                    populateSpinnerWithData(governorateList, getString(R.string.governorate_spinner_title));
                } else {
                    loadShippingInfo(true);
                }
            }
        });

        cityTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.city_text_input_layout);
        cityEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.city_edit_text);
        cityEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cities come from the selected governorate, so none can be listed before one is
                // picked. This branch sets the error on the layout directly rather than through
                // UiUtils.
                if (selectedGovernorate != null) {
                    List<City> cities = selectedGovernorate.getCities();
                    populateSpinnerWithData(cities, getString(R.string.city_spinner_title));
                } else {
                    governorateTextInputLayout.setError(getString(R.string.governorate_validation_error_message));
                }
            }
        });

        areaTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.area_text_input_layout);
        areaEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.area_edit_text);
        areaEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Areas are read from the selected city. Without a city, the error goes on the
                // city field, not the area field.
                if (selectedCity != null) {
                    List<Area> areas = selectedCity.getAreas();
                    populateSpinnerWithData(areas, getString(R.string.area_spinner_title));

                } else {
                    UiUtils.setTextInputLayoutErrorMessage(cityTextInputLayout, getString(R.string.city__validation_error_message));
                }
            }
        });
    }

    private void initReceiverInfoViews() {
        receiverTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.receiver_text_input_layout);
        receiverEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.receiver_edit_text);
        // Returning src keeps the inserted text, and returning an empty string drops it. The test
        // reads only the first character of src. An empty src, such as on a deletion, is passed
        // through unchanged.
        receiverEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                // Only letters and whitespace are accepted for the receiver name
                if (src.equals("") || Character.isLetter(src.toString().charAt(0)) || Character.isWhitespace(src.charAt(0))) {
                    return src;
                }
                return "";
            }
        }});
        addressTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.address_text_input_layout);
        addressEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.address_edit_text);
    }

    private void initShippingDeliveryTypeViews() {
        courierTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.courier_text_input_layout);
        courierEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.courier_edit_text);
        courierEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every click checks the address again. If it is valid, the cached couriers are
                // shown, or fetched first if there are none. If it is not valid, any earlier
                // courier and delivery type are cleared.
                if (isShippingInfoValid()) {
                    if (couriers == null)
                        startShippingCalculationRequest(true);
                    else
                        populateSpinnerWithData(couriers, getString(R.string.courier_spinner_title));

                } else {
                    resetCourierViews();
                }
            }
        });

        deliveryTypeTextInputLayout = (FawryPluginCustomTextInputLayout) fragmentView.findViewById(R.id.delivery_type_text_input_layout);
        deliveryTypeEditText = (FawryPluginCustomEditText) fragmentView.findViewById(R.id.delivery_type_edit_text);
        deliveryTypeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (couriers != null && selectedCourier != null) {
                    // Delivery types belong to a courier, so the list is taken from the entry that
                    // matches selectedCourier in the couriers list.
                    List<DeliveryDataModel> deliveryDataModels = couriers.get(couriers.indexOf(selectedCourier)).getDeliveryDataModels();
                    populateSpinnerWithData(deliveryDataModels, getString(R.string.delivery_type_spinner_title));

                } else {
                    // Reached when no courier is picked, or the couriers list was dropped by an
                    // address change.
                    Toast.makeText(getActivity(), getString(R.string.courier_validation_error_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void resetCourierViews() {
        // Only the courier text and selections are cleared here. The cached couriers list itself
        // is dropped by resetShippingViews.
        courierEditText.setText("");
        deliveryTypeEditText.setText("");

        this.selectedCourier = null;
        this.selectedDeliveryDataModel = null;
    }

    @Override
    public void onChooserListItemClick(Object itemTag) {
        // Each dialog lists items of a single type, so the runtime type of the tag tells which
        // field the pick belongs to.
        if (itemTag instanceof Governorate) {
            selectedGovernorate = (Governorate) itemTag;
            governorateEditText.setText(selectedGovernorate.getItemTitle());
            resetShippingViews(RESET_GOVERNORATE);
        } else if (itemTag instanceof City) {
            selectedCity = (City) itemTag;
            cityEditText.setText(selectedCity.getItemTitle());
            resetShippingViews(RESET_CITY);
        } else if (itemTag instanceof Area) {
            selectedArea = (Area) itemTag;
            areaEditText.setText(selectedArea.getItemTitle());
            resetShippingViews(RESET_AREA);
        } else if (itemTag instanceof Courier) {
            selectedCourier = (Courier) itemTag;
            courierEditText.setText(selectedCourier.getName());
            // A new courier invalidates the delivery type, since the old one belonged to the
            // previous courier's list.
            selectedDeliveryDataModel = null;
            deliveryTypeEditText.setText("");
        } else if (itemTag instanceof DeliveryDataModel) {
            selectedDeliveryDataModel = (DeliveryDataModel) itemTag;
            deliveryTypeEditText.setText(selectedDeliveryDataModel.getName());
            // The fee of the picked delivery type is passed to FinancialTrxManager under the
            // shipping label as soon as the pick is made.
            FinancialTrxManager.getInstance().addShippingCost(new Cost(R.string.cost_shipping, "shipping_fees", selectedDeliveryDataModel.getShippingFees()));
        }
    }

    /**
     * Clearing follows the governorate, city and area chain: a new governorate clears city and
     * area, a new city clears area, and a new area clears nothing below it. Courier choices and
     * the loaded couriers are cleared on every change.
     */
    private void resetShippingViews(int resetLevel) {
        switch (resetLevel) {
            case RESET_GOVERNORATE:
                selectedCity = null;
                selectedArea = null;
                cityEditText.setText("");
                areaEditText.setText("");
                break;

            case RESET_CITY:
                selectedArea = null;
                areaEditText.setText("");
                break;
        }
        // Runs at every level after the switch. Any address change drops the cached couriers, so
        // the next courier click fetches them again for the new address.
        couriers = null;
        resetCourierViews();
    }

    private void startShippingCalculationRequest() {
        // Fetches the couriers without opening the courier dialog afterwards.
        startShippingCalculationRequest(false);
    }

    private void startShippingCalculationRequest(final boolean populateResultToCourierViews) {
        // Couriers are requested once per address and kept; later clicks reuse the cached list
        // until the address changes.
        if (couriers == null) {
            // The current address is written into the customer data before the fee request starts.
            // This needs the same non-null selections that fillCustomerDataWithShippingData
            // requires.
            fillCustomerDataWithShippingData();
            ShippingManager.getInstance().startShippingCalculationRequest(getActivity(), new OnRequestComplete() {
                @Override
                public void onSuccess(Object object) {
                    CalculateShippingFeesResponse feesResponse = (CalculateShippingFeesResponse) object;
                    // Cached until resetShippingViews sets it to null. A failed request leaves it
                    // null, so the next courier click sends the request again.
                    couriers = feesResponse.getCouriers();
                    if (populateResultToCourierViews) {
                        courierEditText.performClick();
                    }
                }

                @Override
                public void onFailure(AppException e) {

                }
            });
        } else {
            // The couriers are already cached, so no request is sent. The dialog is only reopened
            // if the caller asked for it.
            if (populateResultToCourierViews) {
                courierEditText.performClick();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        // Supplies the header text that the stepper shows for this step.
        return getString(R.string.shipping_stepper_header);
    }
}
