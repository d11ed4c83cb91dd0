/*
 * Holds a tutorial parsed from the server's JSON: its pages, skip and side-menu switches,
 * revision, duration and the login phase it belongs to. It is Serializable so TutorialManager can
 * write it to a file and read it back, and its revision is compared to decide whether a stored
 * show-again choice still applies.
 */
package com.selvetor.android.myservices2.tutorial.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tutorial implements Serializable {

    /**
     * Kept fixed so Java serialization still reads files written before compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -5765878385955589787L;

    private List<TutorialPage> mTutorialPages;

    private boolean mEnableSkip;

    private boolean mEnableSideMenu;

    /**
     * Stays 0 when revision is missing or null in the JSON.
     */
    private int mRevision;

    private int mDuration;

    /**
     * Null when display_flow is missing or null, which makes TutorialManager.shouldShowAppTutorial
     * return false.
     */
    private TutorialDisplayFlow mDisplayFlow;

    public enum TutorialDisplayFlow {
        BEFORE_LOGIN, AFTER_LOGIN;

        /**
         * Maps the server code: 0 gives BEFORE_LOGIN, 1 gives AFTER_LOGIN, and any other value,
         * such as 5 or -1, falls back to BEFORE_LOGIN.
         */
        public static TutorialDisplayFlow getTutorialDisplayFlow(int displayFlowCode){
            TutorialDisplayFlow tutorialDisplayFlow;
            switch (displayFlowCode) {
                case 0:
                    tutorialDisplayFlow = BEFORE_LOGIN;
                    break;

                case 1:
                    tutorialDisplayFlow = AFTER_LOGIN;
                    break;

                default:
                    tutorialDisplayFlow = BEFORE_LOGIN;
                    break;
            }
            return tutorialDisplayFlow;
        }
    }

    /**
     * A null object leaves every field at its default, including null pages, so
     * TutorialManager.updateAppTutorial ignores the result. pages, enable_skip and
     * enable_side_menu are required and make org.json throw JSONException when missing; the other
     * keys are optional.
     */
    public Tutorial(JSONObject tutorialObjectJson) throws JSONException {
        if (tutorialObjectJson != null) {
            JSONArray tutorialPagesJsonArray = tutorialObjectJson.getJSONArray("pages");
            TutorialPage page;
            // Pages keep the order of the JSON array; their order values are not used for sorting
            // here.
            mTutorialPages = new ArrayList<TutorialPage>();
            for (int i = 0; i < tutorialPagesJsonArray.length(); i++) {
                page = new TutorialPage(tutorialPagesJsonArray.getJSONObject(i));
                mTutorialPages.add(page);
            }

            mEnableSkip = tutorialObjectJson.getBoolean("enable_skip");
            mEnableSideMenu = tutorialObjectJson.getBoolean("enable_side_menu");

            if(!tutorialObjectJson.isNull("display_flow") ){
                mDisplayFlow = TutorialDisplayFlow.getTutorialDisplayFlow(tutorialObjectJson.getInt("display_flow"));
            }
            if(!tutorialObjectJson.isNull("revision") ){
                mRevision = tutorialObjectJson.getInt("revision");
            }
            if(!tutorialObjectJson.isNull("duration") ){
                mDuration = tutorialObjectJson.getInt("duration");
            }
        }
    }

    public List<TutorialPage> getTutorialPages() {
        return mTutorialPages;
    }

    public void setTutorialPages(List<TutorialPage> tutorialPages) {
        this.mTutorialPages = tutorialPages;
    }

    public boolean isEnableSkip() {
        return mEnableSkip;
    }

    public void setEnableSkip(boolean enableSkip) {
        this.mEnableSkip = enableSkip;
    }

    public boolean isEnableSideMenu() {
        return mEnableSideMenu;
    }

    public void setEnableSideMenu(boolean enableSideMenu) {
        this.mEnableSideMenu = enableSideMenu;
    }

    public int getRevision() {
        return mRevision;
    }

    public void setRevision(int revision) {
        this.mRevision = revision;
    }

    public TutorialDisplayFlow getDisplayFlow() {
        return mDisplayFlow;
    }

    public void setDisplayFlow(TutorialDisplayFlow displayFlow) {
        this.mDisplayFlow = displayFlow;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }
}
