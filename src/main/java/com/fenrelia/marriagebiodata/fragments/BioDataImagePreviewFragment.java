/*
 * Shows the bitmap held in Constants.biodataPreviewPage inside a ZoomView, under a biodata-type
 * action bar that gets no listener. The view is built once per instance and reused afterwards, so
 * the bitmap is read only on the first onCreateView call. A toast hint appears on every call.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.utility.Constants;

import pl.polidea.view.ZoomView;

/**
 * This Fragment shows a zoomable preview of the generated biodata image.
 */
public class BioDataImagePreviewFragment extends BaseMarriageBiodataFragment {

    private boolean                  viewFirstCreated     = false;
    private boolean                  isRefreshing         = false;
    private RecyclerView             mRecyclerView        = null;
    private CustomListAdapter        mRecyclerAdapter     = null;
    private ProgressBar              mProgressBar;
    private ImageView biodatapreview;
    /**
     * Cached root; non-null means the zoom view and image are already in place.
     */
    private View parentView = null;
    private LinearLayout container;
    private ZoomView zoomView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);

            containerView = setContentView(R.layout.biodata_img_preview, parentView);
            ViewGroup previewContainer = (LinearLayout)containerView.findViewById(R.id.container);
            // Inflated without attaching so it can first be wrapped in the ZoomView, which is then
            // the view this code adds to the container.
            View v = inflater.inflate(R.layout.biodata_image_zoomable_view, previewContainer, false);
            zoomView = new ZoomView(mContext);
            zoomView.addView(v);
            previewContainer.addView(zoomView);

            ((MainActivity) mContext).setSpecificActionBar(getString(R.string.biodata), Constants.BIODATA_TYPE, null);
            biodatapreview = (ImageView)v.findViewById(R.id.preview);
            // When no preview bitmap exists yet, the ImageView keeps whatever the layout defines.
            if(Constants.biodataPreviewPage != null){
                biodatapreview.setImageBitmap(Constants.biodataPreviewPage);
            }

            ((MainActivity) mContext).showSoftwareKeyboard(false);
            viewFirstCreated = true;
        } else {
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        // Placed outside the if, so the hint also shows when the cached view is reused.
        Toast.makeText(mContext, "Double Tap to zoom the preview",Toast.LENGTH_SHORT).show();
        return parentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //When paged scrolled to a particular page setUserVisibleHint is called
        if (isVisibleToUser) {
            setCurrentFragment(this);
        }
    }

    /**
     * Each resume hides the keyboard, shows the toolbar and registers this fragment as current,
     * without touching the action bar set in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) mContext).showSoftwareKeyboard(false);
        ((MainActivity) mContext).showToolbar();
        setCurrentFragment(this);
        ((MainActivity) mContext).sendGAScreenName("BioDataImagePreview");
    }

}
