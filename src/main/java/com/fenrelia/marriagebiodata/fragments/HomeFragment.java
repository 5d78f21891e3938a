/*
 * Builds the home screen from the saved biodata list, which is stored as a serialized string in
 * shared preferences and deserialized into the shared static Constants.bioDataModelArrayList. When
 * that list has entries, a two-column grid shows one preview-image tile per saved biodata,
 * followed by a "create new" tile; otherwise an empty-state layout with its own create button is
 * shown. Every tap first writes the chosen model and its flags into static Constants fields, then
 * hands off to MainActivity.displayFragment, which is how the next screen receives its data. The
 * root view is built once and cached, and later onCreateView calls reuse it.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.BioDataModelList;
import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.DeviceResourceManager;
import com.fenrelia.marriagebiodata.utility.Serializer;
import com.fenrelia.marriagebiodata.utility.Util;

public class HomeFragment extends BaseMarriageBiodataFragment implements View.OnClickListener, Interfaces.OnNextClickListener
{
    private boolean viewFirstCreated = false;
    private RecyclerView mRecyclerView = null;
    private CustomListAdapter mRecyclerAdapter = null;
    private boolean isRefreshing = false;
    private TextView createBiodata;
    /**
     * Cached root view, so that onCreateView inflates and fills the grid only on the first call
     * for this fragment instance.
     */
    private View parentView = null;
    private GridLayout bioDataListContainer;
    private LinearLayout nobiodataLayout;
    private ScrollView biodataScrollContainer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // On the first call this builds everything below; on later calls the cached view is
        // returned as it is, so the grid is not rebuilt from preferences.
        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);
            containerView = setContentView(R.layout.home_fragment, parentView);

            biodataScrollContainer = (ScrollView) containerView.findViewById(R.id.biodata_scroll_container);
            bioDataListContainer = (GridLayout) containerView.findViewById(R.id.biodata_list_container);

            nobiodataLayout = (LinearLayout) containerView.findViewById(R.id.nobiodata_layout);
            // A null default means that, with nothing saved, null is passed to the deserializer
            // and the list check below falls through to the empty state.
            String bioDataModelListString = DeviceResourceManager.getInstance().getDataFromSharedPref(Constants.PREFERENCE_BIODATA_MODEL_LIST, null, false);

            // The result replaces the shared static list that the tile click handlers later index
            // into by position.
            Constants.bioDataModelArrayList = (BioDataModelList) Serializer.deserialize(bioDataModelListString);

            // The grid is shown only when the deserialized wrapper, its inner list and at least
            // one entry all exist.
            if (Constants.bioDataModelArrayList != null && Constants.bioDataModelArrayList.getBioDataModelArrayList() != null && Constants.bioDataModelArrayList.getBioDataModelArrayList().size() > 0)
            {
                biodataScrollContainer.setVisibility(View.VISIBLE);
                nobiodataLayout.setVisibility(View.GONE);
                // One extra cell for the "create new biodata" tile
                int biodatas = Constants.bioDataModelArrayList.getBioDataModelArrayList().size() + 1;
                // Rows are the ceiling of cells / 2; for example, 3 saved gives 4 cells and 2
                // rows, and 4 saved gives 5 cells and 5 / 2 + 1 = 3 rows.
                bioDataListContainer.setColumnCount(2);

                if (biodatas % 2 == 0)
                {
                    bioDataListContainer.setRowCount(biodatas / 2);
                }
                else
                {
                    bioDataListContainer.setRowCount(biodatas / 2 + 1);
                }

                // The loop runs one step past the last saved index, and only that final step (i ==
                // size) adds the create tile, so the create tile always comes last.
                for (int i = 0; i <= Constants.bioDataModelArrayList.getBioDataModelArrayList().size(); i++)
                {
                    addBiodataView(bioDataListContainer, i, i == Constants.bioDataModelArrayList.getBioDataModelArrayList().size());
                }

                long currentTime = System.currentTimeMillis();
                boolean isFirstTimeDialogShown = DeviceResourceManager.getInstance().getDataFromSharedPref(Constants.PREFERENCE_FIRST_RATE_DIALOG_SHOWN, false, false);
                long lastTimeRateDialogShown = DeviceResourceManager.getInstance().getDataFromSharedPref(Constants.PREFERENCE_APP_RATE_LATER, currentTime, false);

                // Shows the rating dialog until it has been shown once, then at most once every
                // 24 hours. If no "later" time is stored, the default is the current
                // time, so the gap is 0 and only the first-time flag can trigger it. Reached only
                // when at least one biodata exists.
                if ((isFirstTimeDialogShown == false) || ((currentTime - lastTimeRateDialogShown) >= Constants.twentyFourHours))
                {
                    ((MainActivity) mContext).showRatingDialog();
                }
            }
            else
            {
                // Empty state: the grid is hidden and the standalone create button is wired to
                // this fragment's onClick.
                biodataScrollContainer.setVisibility(View.GONE);
                nobiodataLayout.setVisibility(View.VISIBLE);
                createBiodata = (TextView) containerView.findViewById(R.id.create_new_biodata);
                Typeface typeface = Util.getRobotoBold(mContext);
                createBiodata.setTypeface(typeface);
                createBiodata.setOnClickListener(this);
            }

            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            ((MainActivity) mContext).hideToolbar();

            viewFirstCreated = true;
        }
        else
        {
            // The reused view may still be attached to its old container, and Android refuses to
            // add a view that already has a parent, so it is detached first.
            if (parentView.getParent() != null)
            {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }

        return parentView;
    }

    /**
     * Builds a saved-biodata tile with a fixed size of 200 x 300 dp, converted to pixels, and its
     * content scaled to fit inside without cropping.
     */
    private ImageView getImageView()
    {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dpToPx(200), Util.dpToPx(300));
        layoutParams.weight = 1;
        layoutParams.setMargins(5, 5, 5, 5);

        // View.setBackground exists only from API 16, so older devices get no gray outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            imageView.setBackground(getResources().getDrawable(R.drawable.oval_boundary_background_gray));
        }

        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return imageView;
    }

    /**
     * Builds the "create new biodata" tile at the same 200 x 300 dp size as the image tiles, with
     * the add icon drawn above the bold centered label.
     */
    private TextView getTextView()
    {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dpToPx(200), Util.dpToPx(300));
        layoutParams.weight = 1;
        layoutParams.setMargins(5, 5, 5, 5);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            textView.setBackground(getResources().getDrawable(R.drawable.oval_boundary_background_gray));
        }

        textView.setLayoutParams(layoutParams);
        Typeface typeface = Util.getRobotoBold(mContext);
        textView.setTypeface(typeface);
        textView.setText(R.string.create_new_biodata);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(getResources().getColor(R.color.bd_body));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.add_icon), null, null);

        return textView;
    }

    /**
     * Appends one grid cell: the create tile when isNewBiodata is set, or otherwise the image tile
     * for the saved entry at index.
     */
    private void addBiodataView(GridLayout gridLayout, final int index, boolean isNewBiodata)
    {
        if (isNewBiodata == true)
        {
            TextView textView = getTextView();
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Starts a fresh biodata by replacing the shared model with an empty one,
                    // clearing the profile picture and marking the flow as new and not an edit,
                    // then opens the settings screen.
                    Constants.bioDataModel = new BioDataModelList.BioDataModel();
                    Constants.biodataProfilePicture = null;
                    Constants.isNewBiodata = true;
                    Constants.isEditBiodata = false;
                    SettingsFragment settingsFragment = new SettingsFragment();
                    ((MainActivity) mContext).displayFragment(settingsFragment);
                }
            });

            gridLayout.addView(textView);
        }
        else
        {
            ImageView imageView = getImageView();

            // The index must be a valid position in the shared list, which the caller's loop
            // guarantees for every non-create cell.
            BioDataModelList.BioDataModel bioDataModel = Constants.bioDataModelArrayList.getBioDataModelArrayList().get(index);

            Bitmap bitmap = null;

            // A stored file path is loaded as the tile image; without one, a blank bitmap of the
            // tile size is filled with the body color instead.
            if (TextUtils.isEmpty(bioDataModel.biodataFilePath) == false)
            {
                bitmap = Util.readBiodataFromFile(mContext, bioDataModel.biodataFilePath);
            }
            else
            {
                bitmap = Bitmap.createBitmap(Util.dpToPx(200), Util.dpToPx(300), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(getResources().getColor(R.color.bd_body));
            }

            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Looks the model up again from the shared list when the tile is tapped, then
                    // loads its picture and preview page from disk and records the index in
                    // editedPosition for later edits.
                    Constants.bioDataModel = Constants.bioDataModelArrayList.getBioDataModelArrayList().get(index);
                    Constants.biodataProfilePicture = Util.readBitmapFromFile(mContext, Constants.bioDataModel.profilePicPath);
                    Constants.biodataPreviewPage = Util.readBiodataFromFile(mContext, Constants.bioDataModel.biodataFilePath);
                    Constants.isNewBiodata = false;
                    Constants.editedPosition = index;
                    BioDataImagePreviewFragment bioDataImagePreviewFragment = new BioDataImagePreviewFragment();
                    Bundle bundle = new Bundle();
                    // Tells the preview fragment, through its arguments, that it was opened from a
                    // saved entry.
                    bundle.putBoolean("from_saved", true);
                    bioDataImagePreviewFragment.setArguments(bundle);
                    ((MainActivity) mContext).displayFragment(bioDataImagePreviewFragment);
                }
            });

            imageView.setImageBitmap(bitmap);

            gridLayout.addView(imageView);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the empty-state create button is routed here; grid tiles use their own anonymous
        // listeners.
        switch (v.getId())
        {
            case R.id.create_new_biodata:
            {
                // The same reset as the create tile, except that the cached preview page is
                // cleared here as well.
                Constants.bioDataModel = new BioDataModelList.BioDataModel();
                Constants.biodataProfilePicture = null;
                Constants.biodataPreviewPage = null;
                Constants.isNewBiodata = true;
                Constants.isEditBiodata = false;
                SettingsFragment settingsFragment = new SettingsFragment();
                ((MainActivity) mContext).displayFragment(settingsFragment);
            }
            break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Registers this fragment as the current one only when it becomes visible, not when it is
        // hidden.
        if (isVisibleToUser == true)
        {
            setCurrentFragment(this);
        }
    }

    @Override
    public void onResume()
    {
        // onCreateView hides the toolbar only on its first build, so it is hidden again on every
        // resume, for example when returning from another screen.
        super.onResume();
        ((MainActivity) mContext).hideToolbar();
        setCurrentFragment(this);
    }

    /**
     * Left empty, so a next action sent to this screen does nothing.
     */
    @Override
    public void onNextClicked()
    {
    }
}
