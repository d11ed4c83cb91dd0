/*
 * Shows the home screen as a two-column grid of three service shortcuts. onCreate reads the screen
 * width and builds the module list, then initAdapter binds both to a ServiceModulesAdapter. The
 * list must exist before initAdapter runs, because the adapter is created from it.
 */
package com.selvetor.android.mwallet2.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.selvetor.android.mwallet2.R;
import com.selvetor.android.mwallet2.service.ServiceModule;
import com.selvetor.android.mwallet2.service.ServiceModulesAdapter;

import java.util.ArrayList;

public class MainActivity extends PermissionsActivity {

    ServiceModulesAdapter serviceModulesAdapter;

    private ArrayList<ServiceModule> serviceModules;
    RecyclerView serviceModulesRecyclerView;

    /**
     * Width of the default display in pixels, captured in onCreate before initAdapter so the
     * adapter receives it when it is constructed.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fawry_activity_main);


        // Fills the metrics from the default display; only widthPixels is kept.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;


        // The three shortcut modules are built in a fixed order, which is the order the grid shows
        // them. Housing and expenses name their sub-biller (bill type code) as their service type.
        serviceModules = new ArrayList<>();
        ServiceModule serviceModule = new ServiceModule(ServiceModule.Type.FAWRY_SERVICE, null, "Fawry", null, null);
        ServiceModule serviceModule2 = new ServiceModule(ServiceModule.Type.HOUSING_SHORTCUT_SERVICE, null, "Housing", "320", null);
        ServiceModule serviceModule3 = new ServiceModule(ServiceModule.Type.EXPENSES_SHORTCUT_SERVICE, null, "Expenses", "330", null);

        serviceModules.add(serviceModule);
        serviceModules.add(serviceModule2);
        serviceModules.add(serviceModule3);

        initAdapter();
    }

    /**
     * Finds the grid in the layout that onCreate set, so it must run after setContentView. With
     * two columns the three modules fill one full row and half of a second.
     */
    private void initAdapter() {
        serviceModulesRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_service_modules);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        serviceModulesRecyclerView.setLayoutManager(gridLayoutManager);

        serviceModulesAdapter = new ServiceModulesAdapter(serviceModules, screenWidth, this);
        serviceModulesRecyclerView.setAdapter(serviceModulesAdapter);
    }
}
