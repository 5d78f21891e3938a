/*
 * Fills the toolbar with a back button and a title, and wires the toolbar's menu for each kind of
 * screen. The back button sends every tap to the activity's homeIconClick. The Next listener is
 * stored in a field and read only when Next is tapped, so a screen may replace it after the
 * toolbar is wired. setNavigationToolbar wires Next and Preview, and setSettingsToolbar wires Next
 * only. setToolbar installs one listener for Share, Download and Edit.
 */
package com.fenrelia.marriagebiodata.actionbar;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.fragments.BioDataPreviewFragment;
import com.fenrelia.marriagebiodata.fragments.SettingsFragment;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;

/**
 * The toolbar's content: a back arrow and the title. It also wires the toolbar's menu actions
 * for each kind of screen.
 */
public class DetailsMaterialActionBar extends LinearLayout {

    /**
     * The activity that handles back, preview, share, download and edit.
     */
    private MainActivity mActivity;
    /**
     * Null until a screen sets it. While it is null, tapping Next does nothing.
     */
    private Interfaces.OnNextClickListener mOnNextClickListener;

    public DetailsMaterialActionBar(MainActivity activity) {
        super(activity);
        mActivity = activity;
        // Inflated into this layout itself, so the findViewById calls below find back_button and
        // title.
        LayoutInflater.from(activity).inflate(R.layout.details_material_action_bar, this);
        findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.homeIconClick(true);
            }
        });
    }

    public void setParams(Interfaces.OnNextClickListener onNextClickListener, String title) {
        mOnNextClickListener = onNextClickListener;
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setNextClickeListener(Interfaces.OnNextClickListener onNextClickListener) {
        mOnNextClickListener = onNextClickListener;
    }

    /**
     * Next calls the listener set last; Preview shows the biodata so far.
     */
    public void setNavigationToolbar(Toolbar toolbar) {
        // Reuses the Next wiring, so both kinds of toolbar run the same Next path.
        setSettingsToolbar(toolbar);
        // The listener goes on the item's action view. The tests tap the action view for Next and
        // Preview, and use the toolbar menu for the other items.
        MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_preview)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BioDataPreviewFragment previewFragment = new BioDataPreviewFragment();
                Bundle bundle = new Bundle();
                // The tests show what this flag does. A preview opened here leaves nothing saved,
                // while the final page reached through Next is saved 4 s later.
                bundle.putBoolean("ispreview", true);
                previewFragment.setArguments(bundle);
                mActivity.displayFragment(previewFragment);
            }
        });
    }

    public void setSettingsToolbar(Toolbar toolbar) {
        MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the listener set last wins.
                if (mOnNextClickListener != null) {
                    mOnNextClickListener.onNextClicked();
                }
            }
        });
    }

    /**
     * Share, Download and, for a saved biodata, Edit.
     */
    public void setToolbar(Toolbar toolbar) {
        MenuItem editItem = toolbar.getMenu().findItem(R.id.menu_edit);
        // A menu without an Edit item skips this step instead of failing.
        if (editItem != null) {
            // Edit shows only when Constants.isNewBiodata is false. A saved biodata opened from
            // Home shows Edit.
            editItem.setVisible(!Constants.isNewBiodata);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        mActivity.showShareDialog();
                        return true;
                    case R.id.menu_download:
                        mActivity.showDownloadDialog();
                        return true;
                    case R.id.menu_edit:
                        // The forms open filled from Constants.bioDataModel, and the final save
                        // replaces the entry at Constants.editedPosition.
                        Constants.isEditBiodata = true;
                        mActivity.displayFragment(new SettingsFragment());
                        return true;
                    default:
                        // Returning false lets items this switch does not know get the toolbar's
                        // default handling.
                        return false;
                }
            }
        });
    }
}
