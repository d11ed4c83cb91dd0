/*
 * Shows medical-network entities in a MedicalEntitiesFragment, chosen in one of two ways set by
 * the launching Intent. One way takes every entity of one service group from the manager's cached
 * medical network. The other filters by name, specialties, service type, governorate, city and
 * service group. The network can be reloaded on a worker thread, and the fragment is rebuilt on
 * the UI thread or when a server request completes. Deep search hands the fragment's full list to
 * SearchResultActivity through a static field.
 */
package com.selvetor.android.myservices2.medicalnetwork.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.search.view.SearchResultActivity;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntityList;
import com.selvetor.android.myservices2.medicalnetwork.model.ServiceGroupInfo;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMEServerErrorInfo;

import java.util.ArrayList;

public class MedicalEntitiesActivity extends MyServices2BaseActivity {

    private MyServices2Manager mMyServices2Manager;

    public String mTitle;
    public String mSubtitle;
    public boolean mIsFilter;
    /**
     * Static and filled by doDeepSearch just before SearchResultActivity starts, so the list is
     * shared outside the Intent and outlives this instance.
     */
    public static ArrayList<BaseEntity> mSearchList;


    public static final String TITLE_KEY = "Title";
    public static final String SUB_TITLE_KEY = "Subtitle";
    public static final String FILTER_KEY = "Filter";

    /**
     * Static and replaced only when the Intent carries "mRootId", so a later launch without that
     * extra reuses the previous value; deep search sends it as "rootId".
     */
    public static String mMedModuleRoorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // own creation.
        mSearchEnabled = true;
        super.onCreate(savedInstanceState);

        mMyServices2Manager = MyServices2Controller.getInstance()
                .getMyServices2Manager();

        initView();
    }

    private void initView() {
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        mSubtitle = getIntent().getStringExtra(SUB_TITLE_KEY);
        // Defaults to true, so an Intent without the "Filter" extra takes the filter path and must
        // then carry a "Filters" bundle.
        mIsFilter = getIntent().getBooleanExtra(FILTER_KEY, true);

        if (getIntent().getStringExtra("mRootId") != null) {
            mMedModuleRoorId = getIntent().getStringExtra("mRootId");
        }

        setHeaderNames(mTitle, mSubtitle);

        if (!mIsFilter) {

            initialFragmentsData();

        } else {
            initialFragmentsData2();
        }
    }

    /**
     * Builds the fragment from the cached network's entities for the code of the "ServiceGroup"
     * extra. When no network is cached, the fragment is still added but gets no title or entities;
     * loadData and requestCompleted call this again once data exists.
     */
    private void initialFragmentsData() {

        Intent intent = getIntent();
        ServiceGroupInfo serviceGroup = (ServiceGroupInfo) intent
                .getSerializableExtra("ServiceGroup");

        mFragmentView = new MedicalEntitiesFragment();

        if (mMyServices2Manager.getMedicalNetwork() != null) {

            ((MedicalEntitiesFragment) mFragmentView).setTitle(mSubtitle);

            ((MedicalEntitiesFragment) mFragmentView)
                    .setMedicalEntities(mMyServices2Manager.getMedicalNetwork()
                            .getMedicalEntitiesByServiceGroupCode(serviceGroup.getCode()));
        }

        addFragmentToView();
    }

    @Override
    public boolean isShownRefresh() {
        return false;
    }

    private void initialFragmentsData2() {
        Intent intent = getIntent();
        // The bundle's keys map onto filterMedicalNetworkObject's arguments in order: name,
        // specialty list, service type, governorate, city and service group.
        Bundle retBundle = intent.getBundleExtra("Filters");

        MedicalEntityList retObject = MyServices2Controller.getInstance()
                .getMyServices2Manager().filterMedicalNetworkObject(
                        retBundle.getString("Name"),
                        retBundle.getStringArrayList("Specialities"),
                        retBundle.getString("ServiceType"),
                        retBundle.getString("Governorate"),
                        retBundle.getString("City"),
                        retBundle.getString("ServiceGroup"));

        mFragmentView = new MedicalEntitiesFragment();

        ((MedicalEntitiesFragment) mFragmentView)
                .setMedicalEntities(retObject);


        addFragmentToView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Fetches the network on a worker thread only when none is cached or forceRrefresh is true,
     * stores it in the manager, then switches to the UI thread. There the fragment is rebuilt and
     * loading dismissed only for a non-forced load with data present. A forced load skips both
     * steps here, and requestCompleted is the other place that performs them.
     */
    public void loadData(final boolean forceRrefresh) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean includeRegion = true;
                boolean includeServiceGroup = true;
                boolean includeServiceType = true;
                boolean includeSpecialties = true;

                MyServices2Manager
                        .getUsedMemorySize();

                if (mMyServices2Manager.getMedicalNetwork() == null || forceRrefresh) {
                    mMyServices2Manager.setMedicalNetwork(mMyServices2Manager.getMedicalNetwork(includeRegion,
                            includeServiceGroup, includeServiceType, includeSpecialties,
                            MedicalEntitiesActivity.this, forceRrefresh));
                }

                MedicalEntitiesActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mMyServices2Manager.getMedicalNetwork() != null
                                && !forceRrefresh) {
                            initialFragmentsData();

                            dismissLoadingTip();
                        }
                    }

                });
            }

        }).start();
    }

    @Override
    public void showLoadingTip() {
        super.showLoading();


    }

    @Override
    public void dismissLoadingTip() {
        super.dismissLoading();

    }

    @Override
    public void refresh(View v) {
        super.refresh(v);
        // Drops the cached network before the forced reload so that stale data does not stay in
        // the manager.
        mMyServices2Manager.setMedicalNetwork(null);

        showLoadingTip();
        loadData(true);
    }

    @Override
    public void requestCompleted(EMERequestMethodID methodId, Object retObject,
                                 EMEServerErrorInfo serverErrorInfo) {
        super.requestCompleted(methodId, retObject, serverErrorInfo);

        // Rebuilds the fragment only for an error-free response with a cached network, but
        // dismisses the loading indicator in every case so it does not stay up after a failure.
        if (serverErrorInfo == null
                && mMyServices2Manager.getMedicalNetwork() != null)
            initialFragmentsData();

        dismissLoadingTip();
    }


    @Override
    public void doDeepSearch() {

        mSearchList = ((MedicalEntitiesFragment) mFragmentView).getTotalList();

        Intent intent = new Intent(MedicalEntitiesActivity.this,
                SearchResultActivity.class);
        intent.putExtra("rootId", mMedModuleRoorId);
        // Sends the search box's current text together with the force and deep-search flags and
        // this class's name.
        intent.putExtra("search_query", ((EditText) mSearchBox
                .findViewById(R.id.search_edit_text)).getText().toString());
        intent.putExtra("force", true);
        intent.putExtra("class_name", this.getClass().getName());
        intent.putExtra("deep_search", true);
        startActivity(intent);

    }
}
