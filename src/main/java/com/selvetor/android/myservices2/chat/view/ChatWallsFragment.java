/*
 * Fragment that only inflates the chat walls layout without attaching it to the container, and
 * adds nothing beyond its base fragment.
 */
package com.selvetor.android.myservices2.chat.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.view.fragments.MyServices2BaseFragment;

public class ChatWallsFragment extends MyServices2BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_walls_frag_layout, container, false);
    }

}
