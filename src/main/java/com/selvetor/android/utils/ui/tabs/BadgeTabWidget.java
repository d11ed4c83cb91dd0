/*
 * Tab bar that draws a numeric badge over each tab whose stored count is positive. setBadgeAtIndex
 * records the count in one map, forces the tab to redraw and lazily creates that tab's BadgeView
 * in a second map. drawChild then reads the count for each tab it draws and shows or hides that
 * badge view. Removing a badge drops the count and hides the view, but the view stays in its map
 * and is reused by a later setBadgeAtIndex.
 */
package com.selvetor.android.utils.ui.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

import java.util.HashMap;

public class BadgeTabWidget extends TabWidget {
  /**
   * Badge count per tab index; a missing entry reads as 0.
   */
  private HashMap<Integer,Badge> map;
  private Context mContext;
  /**
   * BadgeView per tab index, created on the first setBadgeAtIndex for that tab and kept after
   * removal.
   */
  private HashMap<Integer,BadgeView> mNotificationsMap;

  public BadgeTabWidget(Context context) {
    super(context);
    map = new HashMap<Integer,Badge>();
    mContext = context;
    mNotificationsMap = new HashMap<Integer,BadgeView>();
  }
  
  public BadgeTabWidget(Context context, AttributeSet attrs){
	  super(context, attrs);
	  map = new HashMap<Integer,Badge>();
	  mContext = context;
	  mNotificationsMap = new HashMap<Integer,BadgeView>();
  }
  
  /**
   * Returns null when no badge view was ever created for the index.
   */
  private BadgeView getBadgeViewAtIndex(int index){
    BadgeView badgeView = mNotificationsMap.get(index);
    if(badgeView != null){
      return badgeView;
    }
    else{
      return null;
    }
  }

  /**
   * return the value for a specific badge
   *
   * @param index the number of the tab
   * @return the value asked for
   */
  public int getBadgeNumAtIndex(int index) {
    Badge n = map.get(index);
    return n == null ? 0 : n.getValue();
  }

  /**
   * create a new badge in the corresponding tab
   *
   * @param num the value of the badge
   * @param index the index of the tab the badge belongs to
   */
  public void setBadgeAtIndex(int num, int index) {
    Badge n = map.get(index);
    if (n == null) {
      n = new Badge();
      map.put(index, n);
    }

    // index must name an existing tab child, because getChildAt returns null otherwise and the
    // visibility toggle below would fail.
    n.setValue(num);
    // Forcing tab to redraw itself
    getChildAt(index).setVisibility(View.INVISIBLE);
    getChildAt(index).setVisibility(View.VISIBLE);
    
    // adding a badgeView
    setBadgeViewAtIndex(index);
  }
  
  private void setBadgeViewAtIndex(int index){
    BadgeView badgeView = mNotificationsMap.get(index);
    if(badgeView == null){
      // creating badgeView on that tab
      badgeView = new BadgeView(mContext, this,index);
      mNotificationsMap.put(index, badgeView);
    }
  }
  
  /**
   * Drops the count so getBadgeNumAtIndex returns 0, then hides any existing badge view at once
   * instead of waiting for the next draw.
   */
  public void removeBadgeAtIndex(int index){
    map.remove(index);
    removeBadgeViewAtIndex(index);
  }
  
  private void removeBadgeViewAtIndex(int index){
    BadgeView badgeView = getBadgeViewAtIndex(index);
    if(badgeView != null){
      badgeView.hide();
    }
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    boolean res = super.drawChild(canvas, child, drawingTime);

    // A child not found among the tabs keeps index 0 and is given tab 0's badge state.
    int barIndex = 0;
    for (int i = 0; i < this.getTabCount(); i++) {
      if (this.getChildAt(i) == child) {
        barIndex = i;
        break;
      }
    }
    
    int value = getBadgeNumAtIndex(barIndex);

    // setBadgeAtIndex is the only writer of counts and also creates the view, so a positive count
    // finds a view here; a count of 5 shows "5", while 0 or a negative count hides the badge.
    if (value > 0) {
      String val = String.valueOf(value);
      BadgeView badgeView = getBadgeViewAtIndex(barIndex);
      badgeView.setText(val);
      badgeView.setBadgeMargin(0, 0);
      badgeView.show();
    } else {
      BadgeView badgeView = getBadgeViewAtIndex(barIndex);
      if(badgeView != null){
        badgeView.hide();
      }
    }

    return res;
  }
  
  /**
   * Mutable holder for one tab's count, updated in place by setBadgeAtIndex.
   */
  private class Badge {

    int value;

    public Badge() {
      value = 0;
    }

    public void setValue(int v) {
      value = v;
    }

    public int getValue() {
      return value;
    }
  }
}
