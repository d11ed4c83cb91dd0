/*
 * Keeps the app's tutorial in memory, in a file and in a shared-preferences flag, and decides when
 * it is shown. The constructor reads the stored copy. getApplicationTutorial sends a GET_TUTORIAL
 * request through TutorialProxy, and processResponse passes the parsed Tutorial to
 * updateAppTutorial, which writes it to the file and resets the show flag to true.
 * shouldShowAppTutorial checks the configuration switch, the held tutorial, that flag and the
 * display flow together. handleDismissTutorial records the user's choice for next time and
 * continues to authentication, or goes back when the tutorial was opened from the side menu.
 */
package com.selvetor.android.myservices2.tutorial.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selvetor.android.myservices2.core.manager.ConfigurationManager;
import com.selvetor.android.myservices2.core.manager.MyServices2CoreManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2MethodIds;
import com.selvetor.android.myservices2.core.proxy.MyServices2Proxy;
import com.selvetor.android.myservices2.tutorial.model.Tutorial;
import com.selvetor.android.myservices2.tutorial.proxy.TutorialProxy;
import com.selvetor.android.myservices2.tutorial.view.TutorialActivity;
import com.selvetor.android.serverproxy.EMERequestMethodID;
import com.selvetor.android.serverproxy.EMERequestUIListener;
import com.selvetor.android.serverproxy.EMEServerRequest;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.utils.ObjectUtils;

public class TutorialManager extends MyServices2CoreManager {

    /**
     * Name of the file that holds the serialized Tutorial; getCacheFileName returns the same name.
     */
    private static final String APPLICATION_TUTORIAL_FILE_NAME = "application-tutorial";
    /**
     * Preference key for showing the tutorial again. It is read with a default of true, so the
     * tutorial shows until something stores false.
     */
    private static final String SHOW_APP_TUTORIAL = "show_app_tutorial";


    /**
     * Tutorial held in memory; null until a stored or downloaded one is set.
     */
    private Tutorial mTutorial;

    public TutorialManager(MyServices2Proxy defaultProxy, Context context, ConfigurationManager configurationManager) {
        super(defaultProxy, context, configurationManager);
        // Loading here lets getTutorial and getTutorialRevision report the stored copy straight
        // after construction, before any download.
        loadAppTutorial();
    }

    public void loadAppTutorial() {
        // Replaces the in-memory tutorial with whatever is stored under the tutorial file name,
        // read through the controller's application context; the cast expects a file written by
        // saveAppTutorial.
        mTutorial = (Tutorial) ObjectUtils.loadObject(MyServices2Controller.getInstance()
                .getApplicationContext(), APPLICATION_TUTORIAL_FILE_NAME);
    }

    /**
     * Writes to the file only; mTutorial is not changed.
     */
    public void saveAppTutorial(Tutorial appTutorial) {
        ObjectUtils.saveObject(MyServices2Controller.getInstance().getApplicationContext(),
                APPLICATION_TUTORIAL_FILE_NAME, appTutorial);
    }

    public Tutorial getTutorial() {
        return mTutorial;
    }

    public void setTutorial(Tutorial tutorial) {
        this.mTutorial = tutorial;
    }


    /**
     * Receives each parsed GET_TUTORIAL response. A tutorial with null or empty pages, such as one
     * built from a response without data, is dropped with no change. Otherwise the in-memory copy
     * is set only when none is held, so an already held tutorial stays in memory while the file
     * gets the new one.
     */
    public void updateAppTutorial(Tutorial tutorial) {
        if (tutorial == null || tutorial.getTutorialPages() == null ||
                tutorial.getTutorialPages().size() <= 0)
            return;

        if (mTutorial == null)
            mTutorial = tutorial;

        // The save comes before the flag update, so the flag always belongs to the saved copy.
        saveAppTutorial(tutorial);
        // Each accepted tutorial resets the flag to true, so it shows again even if the user had
        // turned it off; commit writes synchronously.
        mContext.getSharedPreferences("shared-preferences", Activity.MODE_PRIVATE).edit()
                .putBoolean(SHOW_APP_TUTORIAL, true).commit();
    }

    /**
     * Reads the stored copy fresh from the file instead of relying on mTutorial, because
     * updateAppTutorial can save a newer tutorial without replacing the one in memory; mTutorial
     * must be non-null whenever a stored copy exists.
     */
    public void updateShowAppTutorialNextTime(boolean shouldShow) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("shared-preferences",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Tutorial cachedTutorial = (Tutorial) ObjectUtils.loadObject(MyServices2Controller
                        .getInstance().getApplicationContext(),
                APPLICATION_TUTORIAL_FILE_NAME);

        // Only store the flag when the loaded tutorial matches the saved revision
        if (cachedTutorial != null && mTutorial.getRevision() == cachedTutorial.getRevision()) {
            // For example, held revision 2 and stored revision 3 skip this write, which keeps the
            // true that was set when revision 3 was saved.
            editor.putBoolean(SHOW_APP_TUTORIAL, shouldShow);
            editor.commit();
        }
    }

    private boolean shouldShowAppTutorialNextTime() {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("shared-preferences",
                Activity.MODE_PRIVATE);
        // The default of true means the tutorial shows when no choice has been stored yet.
        return sharedPrefs.getBoolean(SHOW_APP_TUTORIAL, true);
    }

    @Override
    public void updateManagerContent(boolean forceDownload,
                                     EMERequestUIListener requestListener) {

    }

    @Override
    public boolean shouldSkipAuthentication(EMERequestMethodID methodID) {
        // Returns true for every method ID, GET_TUTORIAL included.
        return true;
    }

    @Override
    protected String getCacheFileName() {
        // Same name as the file used by loadAppTutorial and saveAppTutorial.
        return APPLICATION_TUTORIAL_FILE_NAME;
    }

    @Override
    protected void processResponse(EMEServerRequest request) {
        EMERequestMethodID methodId = request.getMethodID();

        // Responses for any other method ID are ignored here.
        if (methodId == MyServices2MethodIds.GET_TUTORIAL) {
            handleGetTutorialResponse((Tutorial) request.getResponse());
        }

    }

    /**
     * Sends revision as the request parameter, for example "-1" when no tutorial is held; the
     * parsed result reaches updateAppTutorial through processResponse.
     */
    public void getApplicationTutorial(String revision, EMERequestUIListener listener) {

        EMEServerRequest request = getDefaultProxy().createGetTutorialRequest(revision);
        dispatchRequest(request, listener);

    }

    private void handleGetTutorialResponse(Tutorial tutorial) {
        updateAppTutorial(tutorial);
    }

    @Override
    public TutorialProxy getDefaultProxy() {
        // The cast expects this manager to have been built with a TutorialProxy.
        return (TutorialProxy) super.getDefaultProxy();
    }

    /**
     * Downloads the image through the controller's image manager and stores the returned local
     * name on imageDetails; a null name leaves imageDetails unchanged.
     */
    public static void downloadAndSaveImage(Context context,
                                            ImageDetails imageDetails, int imageWidth, int imageHeight) {
        String imageName = MyServices2Controller.getInstance().getImageManager()
                .downloadAndSaveServerImage(context, imageDetails, imageWidth,
                        imageHeight);

        if (imageName != null) {
            imageDetails.setName(imageName);
        }
    }

    public String getTutorialRevision() {
        // There are three outcomes. Null comes back when configuration is loaded and the tutorial
        // is disabled. "-1" comes back when no tutorial is held otherwise, including before
        // configuration loads. Otherwise the held revision is returned as text, so revision 4
        // gives "4".
        if (mTutorial == null) {
            if (MyServices2Controller.getInstance().getConfigurationManager().isConfigurationLoaded() &&
                    !MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().isEnableTutorial()) {
                return null;
            }
            return String.valueOf("-1");

        } else {
            return String.valueOf(mTutorial.getRevision());
        }
    }

    public boolean shouldShowAppTutorial(boolean isBeforeLoginShown) {
        // All four conditions must hold, and the display flow must match the phase. BEFORE_LOGIN
        // needs isBeforeLoginShown true and AFTER_LOGIN needs it false. A tutorial with no display
        // flow, which happens when display_flow was absent, never matches.
        return MyServices2Controller.getInstance().getConfigurationManager().getApplicationConfiguration().isEnableTutorial() &&
                getTutorial() != null && shouldShowAppTutorialNextTime() &&
                ((getTutorial().getDisplayFlow() == Tutorial.TutorialDisplayFlow.BEFORE_LOGIN && isBeforeLoginShown) ||
                        (getTutorial().getDisplayFlow() == Tutorial.TutorialDisplayFlow.AFTER_LOGIN && !isBeforeLoginShown));
    }

    public void showTutorial(Activity activity, boolean isSideMenu) {
        Intent intent = new Intent(activity, TutorialActivity.class);
        intent.putExtra("IS_FROM_SIDE_MENU", isSideMenu);
        activity.startActivity(intent);
    }

    public void handleDismissTutorial(Activity activity,
                                      boolean showTutorialNextTime, boolean isAfterLogin, boolean fromSlideMenu) {
        // From the side menu only back navigation happens; the show flag and the authentication
        // step are left alone.
        if (fromSlideMenu)
            activity.onBackPressed();
        else {
            updateShowAppTutorialNextTime(showTutorialNextTime);
            // Passes null as the first argument and hands isAfterLogin on to the controller's
            // authentication step.
            MyServices2Controller.getInstance().onAuthenticationRequired(null, activity, isAfterLogin);
        }
        // Runs on both paths, so the tutorial screen closes either way.
        activity.finish();
    }

}
