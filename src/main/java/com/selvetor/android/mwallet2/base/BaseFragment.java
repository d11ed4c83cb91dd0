/*
 * Base fragment whose two flag queries both return false; subclasses may override them.
 */
package com.selvetor.android.mwallet2.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean isFragmentAdded() {
        return false;
    }

    public boolean hasEditableFields() {
        return false;
    }
}
