/*
 * Hosts MedicalEntitiyDetailsFragment for one medical entity. onCreate reads the title and
 * subtitle extras for the header and takes the serialized entity from the intent. It hands the
 * entity to a new fragment only when the manager's medical network is loaded, then adds the
 * fragment. Sharing uses the same entity.
 */
package com.selvetor.android.myservices2.medicalnetwork.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.medicalnetwork.model.MedicalEntity;

public class MedicalEntityDetailsActivity extends MyServices2BaseActivity {

    public static final String SUB_TITLE_KEY = "Subtitle";
    public static final String TITLE_KEY = "Title";
    /**
     * Intent extra keys; callers put the title, the subtitle and a Serializable MedicalEntity
     * under these names.
     */
    public static final String MEDICAL_ENTITY_KEY = "MedicalEntity";
    
    MedicalEntity mMedicalEntity;
    private MyServices2Manager mMyServices2Manager;
    public String mSubtitle, mTitle;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both base-class flags are assigned before super.onCreate is called.
        mSearchEnabled = false;
        mIsShownShare = true;
        super.onCreate(savedInstanceState);

        mMyServices2Manager = MyServices2Controller.getInstance()
                .getMyServices2Manager();

        initView();
        
        initialFragmentsData();
    }


    private void initView() {
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        mSubtitle = getIntent().getStringExtra(SUB_TITLE_KEY);
        setHeaderNames(mTitle, mSubtitle);
    }

    private void initialFragmentsData() {

        // retrive object
        mMedicalEntity = (MedicalEntity) getIntent().getSerializableExtra(
                MEDICAL_ENTITY_KEY);

        // Initialize fragment
        mFragmentView = new MedicalEntitiyDetailsFragment();
        // Pass the entity only when the medical network is loaded
        if (mMyServices2Manager.getMedicalNetwork() != null) {
            ((MedicalEntitiyDetailsFragment) mFragmentView)
                    .setMedicalEntity(mMedicalEntity);
        }

        // Runs after setMedicalEntity, so the entity is in place when the fragment builds its
        // view. Without a loaded network, the fragment gets no entity and shows no entity data.
        addFragmentToView();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    
    @Override
    public void share(View view) {
        super.share(view);
        // Shares the entity taken from the intent, even when it was not handed to the fragment.
        MyServices2Controller.getInstance().getSharingManager().sharingOptions(mMedicalEntity,this);
    }
   
    
 
}
