package com.selvetor.android.utils.ui.tabs;

import android.app.ListActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * This class should be extended rather than {@link ListActivity} to manage stack operation.
 * Activity results are forwarded through {@link GenericListActivity#processOnActivityResult(int, int, Intent)}.
 */
public abstract class GenericListActivity extends ListActivity {

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true so a menu exists, but onPrepareOptionsMenu returns false, which keeps it from
    // showing.
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Selections are never handled here.
    return false;
  }

  /**
   * Empty by default; subclasses override it to receive forwarded results.
   */
  public void processOnActivityResult(int requestCode, int resultCode, Intent data) {

  }

  /**
   * Back is always sent to the parent group, which must be a GenericActivityGroup or the cast
   * fails.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A key counts as consumed unless the default handling reports otherwise.
    boolean consumed = true;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      GenericActivityGroup parent = (GenericActivityGroup)getParent();
      parent.onBackPressed();
    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
      // long press on menu is consumed
    } else {
      // Keys other than back and a long press on menu fall through to the default handling.
      consumed = super.onKeyDown(keyCode, event);
    }

    return consumed;
  }

  public abstract void proccessOnResume();

  public abstract void processOnPause();
}
