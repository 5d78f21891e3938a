/*
 * Provides the shared shell for the biodata screens. onCreateView inflates the base layout and
 * records the host activity as mContext. Subclasses then call setContentView to inflate their own
 * layout into the shell's containerLayout frame. setCurrentFragment casts mContext to
 * MainActivity, so it needs onCreateView to have run and the fragment to be hosted by
 * MainActivity.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;

/**
 * Base class for all fragments.
 */
public class BaseMarriageBiodataFragment extends Fragment {

    protected Context mContext = null;
    /**
     * Has an ad already been shown?
     */
    protected boolean isAdShown = false;
    protected View containerView;
    protected LayoutInflater layoutInflater;
    private View rootView = null;
    private Toolbar mToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_fragment, container, false);
        mContext = getActivity();
        layoutInflater = LayoutInflater.from(getActivity());
        return rootView;
    }

    /**
     * Explicitly set Layout
     */
    protected View setContentView(int layoutID, View parentView) {
        layoutInflater = LayoutInflater.from(getActivity());
        FrameLayout containerLayout = (FrameLayout) parentView.findViewById(R.id.containerLayout);
        // Because a root is passed, the layout is attached to containerLayout and the call returns
        // containerLayout itself, not the layout's own root; callers then look up their fields
        // inside that frame.
        View view = layoutInflater.inflate(layoutID, containerLayout);
        return view;
    }

    public void setCurrentFragment(Fragment fragment) {
        ((MainActivity) mContext).setCurrentFragment(fragment);
    }
}
