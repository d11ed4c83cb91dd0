package com.selvetor.android.fawryplugin.utils;

import android.util.Patterns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class MyFawryUtils {

    /**
     * Card brands told apart by the card number's first digits.
     */
    public enum FinancialServiceType {
        UNDEFINED, VISA, MASTER_CARD
    }

    /**
     * A phone number of at most 11 characters.
     */
    public static boolean isValidMobileNumber(String mobileNumber) {
        // Patterns.PHONE allows spaces, dashes, dots and brackets, so the 11-character cap counts
        // them too: "0100 123 4567" is 13 characters and fails. Null gives false.
        return mobileNumber != null && Patterns.PHONE.matcher(mobileNumber).matches() && mobileNumber.length() <= 11;
    }

    /**
     * Stops the copy and paste toolbar from appearing on the given field.
     */
    public static void disableEdiTextSelectionActions(EditText editText) {
        // Returning false from onCreateActionMode cancels the toolbar. Turning off long click also
        // stops selection from starting.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        editText.setLongClickable(false);
    }
}
