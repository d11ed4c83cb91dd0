package com.selvetor.android.utils.ui.tabs;

/**
 * The interface which contains methods that can be used to listen for view changes in the {@link GenericActivityGroup}.
 */
public interface ViewChangedListener {
  /**
   * The id is the class name of the activity now on top.
   */
  public void currentViewChanged(String activityID);

  /**
   * Return true to let the group go back a screen or offer to exit.
   */
  public boolean backKeyPressed();
}
