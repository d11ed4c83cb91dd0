/*
 * Hosts a stack of embedded activities inside one activity group and shows only the top one's
 * window. Two parallel stacks hold each screen's decor view and its ID, which is the started
 * component's class name and also the local activity manager's key. Every push, removal and pop
 * touches both stacks at the same position. Starting a screen pushes it or moves it to the top.
 * Back pops and destroys the top screen and resumes the one below. Menu calls and activity results
 * go to the top activity. Many methods peek the ID stack and so need at least one screen.
 */
package com.selvetor.android.utils.ui.tabs;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.selvetor.android.utils.R;
import com.selvetor.android.utils.ui.UIHelper;

import java.util.Stack;

/**
 * This is a class used to hold multiple {@link Activity} on the same stack.
 * 
 * Extend the class to your activity and use {@link GenericActivityGroup#startIntentInCurrentGroup(Intent)} instead of
 * {@link GenericActivityGroup#startActivity(Intent)}.
 */
public class GenericActivityGroup extends ActivityGroup {

  /**
   * Log tag for stack changes and back presses.
   */
  public static final String LOG_UI_CATEGORY = "eme-utils-ui-tabs";

  /**
   * Decor views of the stacked screens, with the top one shown; must stay index-aligned with
   * mIDsHistory because removals go by the ID's position.
   */
  protected Stack<View> mViewsHistory;
  protected Stack<String> mIDsHistory;
  private ViewChangedListener viewChangedListener;
  protected StartActivityPolicy mStartActivityPolicy;

  public GenericActivityGroup() {
    mViewsHistory = new Stack<View>();
    mIDsHistory = new Stack<String>();
    // The default policy keeps the stack as it is across resumes.
    mStartActivityPolicy = StartActivityPolicy.LAST_OPENED_ACTIVITY;
  }

  @Override
  protected void onResume() {
    // With ALWAYS_FIRST_ACTIVITY, each resume trims back to the root screen before super.onResume
    // runs, which needs at least one screen in the stack.
    if (mStartActivityPolicy == StartActivityPolicy.ALWAYS_FIRST_ACTIVITY) {
      resetScreensStack();
    }
    super.onResume();
  }

  public void resetScreensStack() {
    // Pops down to the bottom screen, destroying each activity by its ID before that ID is popped.
    while (mIDsHistory.size() > 1) {
      getLocalActivityManager().destroyActivity(mIDsHistory.peek(), true);
      mIDsHistory.pop();
      mViewsHistory.pop();
    }

    // With one screen already, nothing is popped, but the root view is still set, the listener
    // told and the root resumed.
    setContentView(mViewsHistory.peek());
    if (viewChangedListener != null) {
      viewChangedListener.currentViewChanged(mIDsHistory.peek());
    }
    dispatchOnResumeCurrentActivity();
  }

  public void startIntentInCurrentGroup(Intent intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The class name is the screen ID, so one class holds at most one stack slot.
    String currentID = intent.getComponent().getClassName();
    View v = getLocalActivityManager().startActivity(currentID, intent).getDecorView();

    // A new class is pushed; a class already stacked is moved to the top and the screens above it
    // stay in place. With A, B, C stacked, starting B gives A, C, B.
    if (!mIDsHistory.contains(currentID)) {
      addView(currentID, v);
    } else {
      replaceView(currentID, v);
    }

    Log.d(LOG_UI_CATEGORY, intent.getComponent().getShortClassName() + " added to " + getComponentName().getShortClassName());
    Log.d(LOG_UI_CATEGORY, getComponentName().getShortClassName() + " screen count = " + mViewsHistory.size());
  }

  public boolean removeActivityFromStack(String activityID) {
    boolean isRemoved = false;

    // IDs added here are unique, so the first match's position is also the position of its view.
    int index = mIDsHistory.indexOf(activityID);
    // Only unlinks the entry; the activity is not destroyed and the shown content view does not
    // change.
    if (index != -1) {
      mIDsHistory.removeElement(activityID);
      mViewsHistory.remove(index);
      isRemoved = true;
    }

    return isRemoved;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Menu callbacks go to the activity on top of the stack, looked up by its ID.
    return getLocalActivityManager().getActivity(mIDsHistory.peek()).onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Clearing first drops items left from earlier preparations before the top activity fills the
    // menu.
    menu.clear();
    return getLocalActivityManager().getActivity(mIDsHistory.peek()).onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return getLocalActivityManager().getActivity(mIDsHistory.peek()).onOptionsItemSelected(item);
  }

  private void replaceView(String id, View view) {
    // Re-adds only when the ID was found, so the new view takes the top slot.
    if (removeActivityFromStack(id)) {
      addView(id, view);
    }
  }

  private void addView(String id, View view) {
    // The previous top view is captured before the push so it can get the exit animation.
    View v = null;

    if (mViewsHistory.size() != 0) {
      v = mViewsHistory.peek();
    }

    mViewsHistory.push(view);
    mIDsHistory.push(id);

    if (viewChangedListener != null) {
      viewChangedListener.currentViewChanged(mIDsHistory.peek());
    }

    // The first screen appears without the entry animation.
    if (mIDsHistory.size() > 1) {
      view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
    }

    if (v != null)
      v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
    // Setting the view last means both animations are already attached when it is shown.
    setContentView(view);
  }

  public void performBack() {
    // Without a listener back is handled; with one, only when the listener returns true.
    boolean isHandled = viewChangedListener == null || viewChangedListener.backKeyPressed();
    if (isHandled) {
      if (mViewsHistory.size() > 1) {
        // Order matters: pause and destroy find the leaving activity through the ID still on top,
        // so the ID is popped only after them, while the view is popped first so the screen below
        // can be shown.
        dispatchOnPauseCurrentActivity();
        mViewsHistory.pop();
        setContentView(mViewsHistory.peek());
        getLocalActivityManager().destroyActivity(mIDsHistory.peek(), true);
        Log.d(LOG_UI_CATEGORY, "back pressed on " + mIDsHistory.peek());
        mIDsHistory.pop();
        if (viewChangedListener != null) {
          viewChangedListener.currentViewChanged(mIDsHistory.peek());
        }
        dispatchOnResumeCurrentActivity();
      } else {
        // last screen, we will exit the application
        AlertDialog alertDialog = new AlertDialog.Builder(getParent()).create();
        // With a single screen left, back asks for confirmation; the dialog uses the parent
        // activity as its context, OK calls UIHelper.forceCloseApp and cancel only dismisses.
        alertDialog.setIcon(R.drawable.icon);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(getString(R.string.app_exit));
        alertDialog.setButton(getString(R.string.ok_btn), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            UIHelper.forceCloseApp();
          }
        });
        alertDialog.setButton2(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        alertDialog.show();
      }
    }

  }

  /**
   * Routes back presses, including those that GenericActivity forwards from its key handler, to
   * performBack.
   */
  public void onBackPressed() {
    performBack();
  }

  private void dispatchOnPauseCurrentActivity() {
    // Only a GenericListActivity or GenericActivity on top gets the exit animation and
    // processOnPause; the list type is checked first, and other activity types are skipped.
    if (getLocalActivityManager().getActivity(mIDsHistory.peek()) instanceof GenericListActivity) {
      ((GenericListActivity) getLocalActivityManager().getActivity(mIDsHistory.peek())).getWindow().getDecorView()
          .setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
      ((GenericListActivity) getLocalActivityManager().getActivity(mIDsHistory.peek())).processOnPause();
    } else if (getLocalActivityManager().getActivity(mIDsHistory.peek()) instanceof GenericActivity) {
      ((GenericActivity) getLocalActivityManager().getActivity(mIDsHistory.peek())).getWindow().getDecorView()
          .setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
      ((GenericActivity) getLocalActivityManager().getActivity(mIDsHistory.peek())).processOnPause();
    }
  }

  private void dispatchOnResumeCurrentActivity() {
    // Mirrors the pause dispatch, with the entry animation and proccessOnResume for the new top
    // activity.
    if (getLocalActivityManager().getActivity(mIDsHistory.peek()) instanceof GenericListActivity) {
      ((GenericListActivity) getLocalActivityManager().getActivity(mIDsHistory.peek())).getWindow().getDecorView()
          .setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
      ((GenericListActivity) getLocalActivityManager().getActivity(mIDsHistory.peek())).proccessOnResume();
    } else if (getLocalActivityManager().getActivity(mIDsHistory.peek()) instanceof GenericActivity) {
      ((GenericActivity) getLocalActivityManager().getActivity(mIDsHistory.peek())).getWindow().getDecorView()
          .setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
      ((GenericActivity) getLocalActivityManager().getActivity(mIDsHistory.peek())).proccessOnResume();
    }
  }

  public String getCurrentActivityTitle() {
    // The title is cast to String, so a title of another CharSequence type makes the cast fail.
    return (String)getLocalActivityManager().getActivity(mIDsHistory.peek()).getTitle();
  }

  public void setViewChangedListener(ViewChangedListener viewChangedListener) {
    this.viewChangedListener = viewChangedListener;
  }

  public ViewChangedListener getViewChangedListener() {
    return viewChangedListener;
  }

  public void processOnActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a GenericActivity on top receives the forwarded result; other types get nothing.
    Activity active = getLocalActivityManager().getActivity(mIDsHistory.peek());
    if (active instanceof GenericActivity) {
      GenericActivity activity = (GenericActivity)active;
      activity.processOnActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Chooses whether onResume trims the stack to the root screen (ALWAYS_FIRST_ACTIVITY) or keeps
   * it (LAST_OPENED_ACTIVITY).
   */
  public static enum StartActivityPolicy {
    ALWAYS_FIRST_ACTIVITY, LAST_OPENED_ACTIVITY
  };
}
