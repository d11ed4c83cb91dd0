package com.selvetor.android.fawryplugin.managers;

import com.selvetor.android.fawryplugin.models.CustomerData;

/**
 * Holds the customer data entered for the current payment.
 */
public class CustomerManager {
    private static CustomerManager instance;
    /**
     * One instance serves the whole process, so this data outlives a payment until it is replaced.
     * resetFawrySDK does not clear it.
     */
    private CustomerData customerData;

    public static CustomerManager getInstance() {
        if (instance == null) {
            instance = new CustomerManager();
        }
        return instance;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }
}
