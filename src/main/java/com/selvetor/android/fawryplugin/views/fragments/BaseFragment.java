/*
 * Gives the plugin's fragments a shared app bar: initUi looks up the secondary action button and
 * the back arrow in the host BaseActivity's root view, then shows, labels and wires them according
 * to overridable hooks. The hook methods return defaults here, so a subclass changes a button's
 * visibility, label or action by overriding one hook instead of touching the views. initUi only
 * works once the fragment is attached to a BaseActivity whose layout holds both ids.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;

import java.util.Observable;
import java.util.Observer;

public class BaseFragment extends Fragment implements Observer {
    private Activity activity;
    /**
     * Step one Views
     */
    private ImageView stepOneImageView;
    private final int STEP_ONE_RES_ID = R.drawable.step1;
    private final int STEP_ONE_SELECTED_RES_ID = R.drawable.step1_selected;

    /**
     * Step two Views
     */
    private ImageView stepTwoImageView;
    private final int STEP_TWO_RES_ID = R.drawable.step2;
    private final int STEP_TWO_SELECTED_RES_ID = R.drawable.step2_selected;

    /**
     * Step three Views
     */
    private ImageView stepThreeImageView;
    private final int STEP_THREER_RES_ID = R.drawable.step3;
    private final int STEP_THREE_SELECTED_RES_ID = R.drawable.step3_selected;

    /**
     * Step four resources
     */
    private final int STEP_FOUR_RES_ID = R.drawable.step4;
    private final int STEP_FOUR_SELECTED_RES_ID = R.drawable.step4_selected;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This overload stores the context only when it is an AppCompatActivity; any other context
        // leaves the field as it was. The Activity overload below also assigns the field whenever
        // the framework calls it.
        if (context instanceof AppCompatActivity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Does nothing by default; a subclass must override it to react to Observable notifications.
     */
    @Override
    public void update(Observable observable, Object data) {

    }

    /**
     * Subclasses that override initUi need to call super so the app-bar buttons get set up. The
     * view argument is not read here.
     */
    public void initUi(View view) {
        adjustAppBarButtons();
    }

    private void adjustAppBarButtons() {
        // The buttons belong to the host activity's layout rather than the fragment's view, so
        // they are found through getActivityView(). A host that is not a BaseActivity makes this
        // cast throw ClassCastException.
        View rootView = ((BaseActivity) getActivity()).getActivityView();
        final FawryPluginCustomButton secondaryButton = (FawryPluginCustomButton) rootView.findViewById(R.id.button_secondary_action);
        ImageView backButtonImageView = (ImageView) rootView.findViewById(R.id.action_back_imageView);
        initSecondaryButton(secondaryButton);
        initBackArrowButton(backButtonImageView);

    }


    private void initSecondaryButton(FawryPluginCustomButton secondaryButton) {
        if (enableSecondActionButton()) {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(getSecondActionButtonLabel());
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping does not act at once. It opens a confirmation dialog whose exit
                    // button runs getSecondActionButtonRunnable(), so any subclass override of
                    // that runnable also sits behind this prompt.
                    UiUtils.showDialog(getActivity(), getString(R.string.sdk_name), getString(R.string.are_you_sure_you_want_to_exit), getString(R.string.exit_button), getString(R.string.cancel_button), getSecondActionButtonRunnable(), null, true);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the app bar layout does not
            // shift.
            secondaryButton.setVisibility(View.INVISIBLE);
        }
    }

    private void initBackArrowButton(final ImageView backButtonImageView) {
        if (enableAppBarBackButton()) {
            backButtonImageView.setVisibility(View.VISIBLE);
            backButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back action is posted to run 100 ms later on the view's queue instead of
                    // inside the click handler.
                    backButtonImageView.postDelayed(getBackArrowRunnable(), 100);
                }
            });
        } else {
            backButtonImageView.setVisibility(View.INVISIBLE);
        }
    }


    public String getTitle() {
        return "";
    }

    public boolean enableSecondActionButton() {
        return true;
    }

    public String getSecondActionButtonLabel() {
        return getString(R.string.app_bar_cancel_button);
    }

    public Runnable getSecondActionButtonRunnable() {
        // The default exit finishes the host activity first and then calls
        // FawrySdk.resetFawrySDK().
        return new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
                FawrySdk.resetFawrySDK();
            }
        };
    }

    public Runnable getBackArrowRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        };
    }

    public boolean enableAppBarBackButton() {
        return true;
    }

    public boolean enablePhysicalBackButton() {
        return true;
    }

    public boolean isFragmentAdded() {
        return false;
    }

    public boolean hasEditableFields() {
        return false;
    }
}
