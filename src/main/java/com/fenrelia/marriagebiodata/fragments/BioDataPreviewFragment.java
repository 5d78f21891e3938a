/*
 * Renders the biodata held in Constants.bioDataModel as a styled, zoomable page. Outside preview
 * mode, it also turns that page into a bitmap and saves the biodata list. onCreateView builds the
 * view tree once and caches it in parentView: it picks a layout by Constants.layoutType, wraps the
 * zoomable layout in a ZoomView, colors it in applyTheme and fills it in populateView.
 * populateView sets the header texts and calls populateBodyContainer, which adds section rows
 * through HorizontalRowView and VerticalRowView with the help of two row-builder methods. When the
 * "ispreview" argument is false, a delayed runnable draws the container into a bitmap, writes it
 * out, then appends or replaces the entry in Constants.bioDataModelArrayList and stores the list
 * serialized in shared preferences. The model, layout type, theme, picture and edit flags are all
 * read from static fields on Constants, so they must be set before this view is created.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelia.marriagebiodata.BioDataModelList;
import com.fenrelia.marriagebiodata.BioDataModelList.BioDataModel;
import com.fenrelia.marriagebiodata.BioDataModelList.UserDetailItem;
import com.fenrelia.marriagebiodata.BioDataModelList.UserProfile;
import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.biodataview.HorizontalRowView;
import com.fenrelia.marriagebiodata.biodataview.VerticalRowView;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.DeviceResourceManager;
import com.fenrelia.marriagebiodata.utility.Serializer;
import com.fenrelia.marriagebiodata.utility.Util;

import java.util.ArrayList;

import pl.polidea.view.ZoomView;

/**
 * Relies on the inherited mContext, containerView and setContentView. mContext is cast to
 * MainActivity throughout, so the host activity must be a MainActivity or these casts throw.
 */
public class BioDataPreviewFragment extends BaseMarriageBiodataFragment {
    private boolean viewFirstCreated = false;
    /**
     * Read from the "ispreview" argument. True keeps empty section headings and skips saving.
     * False drops empty list sections and schedules the capture and save.
     */
    private boolean isPreview;
    private boolean isRefreshing = false;
    private RecyclerView mRecyclerView = null;
    private CustomListAdapter mRecyclerAdapter = null;
    /**
     * Root view returned by onCreateView. Once it is set, later calls return this same tree
     * instead of inflating again, so the content and the capture are produced only on the first
     * creation.
     */
    private View parentView = null;
    /**
     * Holds the ZoomView. Its measured width and height, in pixels, set the size of the captured
     * bitmap, and its draw call paints the page into it.
     */
    private LinearLayout linearLayout;
    private ScrollView linearLayoutParent;
    /**
     * Wraps the inflated zoomable layout; the toast shown on each onCreateView tells the user to
     * double tap it to zoom.
     */
    private ZoomView zoomView;
    private ProgressBar mProgressBar;
    private int layoutID;
    /**
     * Holds the pending capture posted by populateView until it runs or onDestroy clears it.
     */
    private Handler mHandler = new Handler();

    public BioDataPreviewFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call builds and fills the view. Later calls reuse the same tree, so what they
        // show is the model as it was when the view was first built.
        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);
            View zoomableView;
            // Type 1 uses the professional layouts. Type 2 and any other value use the standard
            // ones, but populateBodyContainer only adds sections for types 0 and 1.
            if (Constants.layoutType == 1) {
                containerView = setContentView(R.layout.biodata_layout_professional, parentView);
                zoomableView = inflater.inflate(R.layout.biodata_zoomable_view_professional, container, false);
            } else if (Constants.layoutType == 2) {
                containerView = setContentView(R.layout.biodata_layout, parentView);
                zoomableView = inflater.inflate(R.layout.biodata_zoomable_view, container, false);
            } else {
                containerView = setContentView(R.layout.biodata_layout, parentView);
                zoomableView = inflater.inflate(R.layout.biodata_zoomable_view, container, false);
            }
            linearLayout = (LinearLayout) containerView.findViewById(R.id.container);
            linearLayoutParent = (ScrollView) containerView.findViewById(R.id.container_parent);
            // The zoomable layout goes inside the ZoomView, which is then added to the container.
            // This makes it a descendant of containerView, which applyTheme and populateView rely
            // on when they look header views up through containerView.
            zoomView = new ZoomView(mContext);

            zoomView.addView(zoomableView);
            linearLayout.addView(zoomView);

            applyTheme(zoomableView);

            // getArguments must return a bundle or this throws. A bundle without the "ispreview"
            // key reads as false, which takes the save path below.
            isPreview = getArguments().getBoolean("ispreview");
            // Stores the mode in the global Constants.isPreviewModeON and chooses the matching
            // action bar title and type.
            if (!isPreview) {
                Constants.isPreviewModeON = false;
                ((MainActivity) mContext).setSpecificActionBar(getString(R.string.biodata), Constants.BIODATA_TYPE, null);
            } else {
                Constants.isPreviewModeON = true;
                ((MainActivity) mContext).setSpecificActionBar(getString(R.string.biodata_preview), Constants.PREVIEW_TYPE, null);
            }
            ((MainActivity) mContext).showSoftwareKeyboard(false);
            ((Activity) mContext).getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            viewFirstCreated = true;
            // Populating only inside the first-creation branch means the delayed capture is
            // scheduled at most once per fragment instance, not on every onCreateView.
            populateView(Constants.bioDataModel);

        } else {
            // A cached view still attached to its old parent must be detached before it is
            // returned. A view can have only one parent, and adding it again would throw.
            if (parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        // Runs on every onCreateView, including when the cached view is reused.
        Toast.makeText(mContext, "Double Tap to zoom the preview", Toast.LENGTH_SHORT).show();
        return parentView;
    }

    /**
     * Fills the header texts and picture, adds the body sections, and outside preview mode
     * schedules the capture and save. It needs containerView and linearLayout from onCreateView.
     */
    private void populateView(BioDataModel bioDataModel) {

        TextView name = (TextView) containerView.findViewById(R.id.user_name);
        TextView creatorName = (TextView) containerView.findViewById(R.id.user_creator_name);
        TextView phoneNuber = (TextView) containerView.findViewById(R.id.user_phone);
        TextView emailId = (TextView) containerView.findViewById(R.id.user_email_id);
        TextView address = (TextView) containerView.findViewById(R.id.user_address);
        ImageView userImage = (ImageView) containerView.findViewById(R.id.user_pic);

        // Without a stored picture, the ImageView keeps whatever image the layout gives it.
        if (Constants.biodataProfilePicture != null) {
            userImage.setImageBitmap(Util.getCroppedBitmap(Constants.biodataProfilePicture));
        }
        // Reads the global model rather than the parameter. The only caller passes that same
        // object, so the two agree.
        name.setText(Constants.bioDataModel.userName);
        String headerString = "";

        if (!TextUtils.isEmpty(bioDataModel.userName)) {
            headerString = headerString + bioDataModel.userName + "\n";
        }

        if (!TextUtils.isEmpty(bioDataModel.userMobile)) {
            headerString = headerString + bioDataModel.userMobile + "\n";
        }

        if (!TextUtils.isEmpty(bioDataModel.userEmailId)) {
            headerString = headerString + bioDataModel.userEmailId + "\n";
        }

        if (!TextUtils.isEmpty(bioDataModel.userAddress)) {
            headerString = headerString + bioDataModel.userAddress;
        }

        // creatorName shows the same name as name. Each header field is set even when its value is
        // empty.
        creatorName.setText(bioDataModel.userName);
        phoneNuber.setText(bioDataModel.userMobile);
        emailId.setText(bioDataModel.userEmailId);
        address.setText(bioDataModel.userAddress);

        // Sections are added before the capture is scheduled, so they are part of the laid-out
        // page that gets drawn.
        populateBodyContainer();
        // Turns on the drawing cache at the root of the hierarchy. The capture itself draws
        // linearLayout into its own Canvas.
        linearLayout.getRootView().setDrawingCacheEnabled(true);

        // Preview mode stops here: nothing is captured, written or saved.
        if (!isPreview) {
            ((MainActivity) mContext).showProgressDialog(false, getString(R.string.wait_progress_bar_things_ready));
            // Capture the rendered biodata page once the layout has had time to draw
            // The Handler is built on the UI thread with the fragment, so run() executes there
            // where the views may be drawn. The 4000 ms delay gives the layout time to measure and
            // draw; onDestroy cancels a capture that has not run yet.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        // If the layout still has zero width or height, createBitmap throws. The
                        // catch below then tells the user, finishes the activity, and nothing is
                        // saved.
                        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getWidth(), linearLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        // Drawing linearLayout onto a Canvas backed by the bitmap copies the whole
                        // page as currently laid out. ARGB_8888 uses 4 bytes per pixel, so a 1080
                        // by 3000 page takes about 13 MB.
                        Canvas c = new Canvas(bitmap);
                        linearLayout.draw(c);
                        // The bitmap is written to file before the entry is stored. A failure
                        // while writing skips the save, tells the user and finishes the activity.
                        Constants.biodataPreviewPage = bitmap;
                        Util.writeBiodataBitmapToFile(mContext, bitmap);

                        // Constants.isEditBiodata chooses between replacing the entry at
                        // Constants.editedPosition and appending a new one.
                        if (Constants.isEditBiodata) {
                            updateBiodataEntry();
                        } else {
                            createBiodataEntry();
                        }

                    } catch (Exception e) {
                        // Failures from bitmap creation, drawing, file writing, serializing or
                        // storing all land here. A failure after the file write leaves the file in
                        // place while the stored list is unchanged. The finally block hides the
                        // progress dialog on both paths.
                        Toast.makeText(mContext, "The biodata could not be saved", Toast.LENGTH_LONG).show();
                        ((MainActivity) mContext).finish();
                    } finally {
                        ((MainActivity) mContext).hideProgressDialog();
                    }
                }

            }, 4000);

        }

    }

    /**
     * Adds section rows to the layout's containers according to Constants.layoutType. For each
     * list section, a non-empty list adds a heading and its rows. A null or empty list adds only
     * the heading in preview mode and nothing otherwise, so previews show every section. Partner
     * preferences and statement appear only when their text is non-empty, in both modes. Layout
     * types other than 0 and 1 add nothing.
     */
    private void populateBodyContainer() {

        switch (Constants.layoutType) {

            // In type 0, every section goes into one body container in a fixed order. The list
            // sections come first, then partner preferences, and the statement (life goal) last.
            case 0:
                LinearLayout bodyContainerLayout = (LinearLayout) containerView.findViewById(R.id.body_container);
                // This one params object gives each heading a 10-pixel top margin, which spaces it
                // from the row before. Data rows are added with the container's default params.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 10, 0, 0);

                // A single HorizontalRowView builds every heading and row in this layout.
                HorizontalRowView horizontalRowView = new HorizontalRowView(mContext);

                // Personal, cultural, work and other details each go in as one row built from the
                // whole list.
                if (Constants.bioDataModel.personalInfoList != null && Constants.bioDataModel.personalInfoList.size() > 0) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.PERSONAL), layoutParams);
                    bodyContainerLayout.addView(horizontalRowView.getHorizontalRow(Constants.bioDataModel.personalInfoList, false));
                } else {
                    if (isPreview) {
                        bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.PERSONAL), layoutParams);
                    }
                }

                if (Constants.bioDataModel.culturalList != null && Constants.bioDataModel.culturalList.size() > 0) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.CULTURAL), layoutParams);
                    bodyContainerLayout.addView(horizontalRowView.getHorizontalRow(Constants.bioDataModel.culturalList, false));
                } else {
                    if (isPreview) {
                        bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.CULTURAL), layoutParams);
                    }
                }


                // Education adds one heading, then one row per profile, built by
                // createUserEducationDetailItemArrayList.
                if (Constants.bioDataModel.userEducationList != null && Constants.bioDataModel.userEducationList.size() > 0) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.EDUCATION), layoutParams);

                    for (UserProfile userProfile : Constants.bioDataModel.userEducationList) {
                        createUserEducationDetailItemArrayList(bodyContainerLayout, horizontalRowView, userProfile);
                    }

                } else {
                    if (isPreview) {
                        bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.EDUCATION), layoutParams);
                    }
                }


                if (Constants.bioDataModel.workList != null && Constants.bioDataModel.workList.size() > 0) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.WORK), layoutParams);
                    bodyContainerLayout.addView(horizontalRowView.getHorizontalRow(Constants.bioDataModel.workList, false));
                } else {
                    if (isPreview) {
                        bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.WORK), layoutParams);
                    }
                }


                // Family, paternal and maternal sections each add one row per UserProfile through
                // createUserDetailItemArrayList, which labels each row with that person's
                // relation.
                if (Constants.bioDataModel.userFamily != null && Constants.bioDataModel.userFamily.size() > 0) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.FAMILY), layoutParams);

                    for (UserProfile userProfile : Constants.bioDataModel.userFamily) {
                        createUserDetailItemArrayList(bodyContainerLayout, horizontalRowView, userProfile);
                    }
                } else {
                    if (isPreview) {
                        bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.FAMILY), layoutParams);
                    }
                }


                if (Constants.bioDataModel.userPaternal != null && Constants.bioDataModel.userPaternal.size() > 0) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.PATERNAL), layoutParams);

                    for (UserProfile userProfile : Constants.bioDataModel.userPaternal) {
                        createUserDetailItemArrayList(bodyContainerLayout, horizontalRowView, userProfile);
                    }
                } else {
                    if (isPreview) {
                        bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.PATERNAL), layoutParams);
                    }
                }

                if (Constants.bioDataModel.userMaternal != null && Constants.bioDataModel.userMaternal.size() > 0) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.MATERNAL), layoutParams);

                    for (UserProfile userProfile : Constants.bioDataModel.userMaternal) {
                        createUserDetailItemArrayList(bodyContainerLayout, horizontalRowView, userProfile);
                    }
                } else {
                    if (isPreview) {
                        bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.MATERNAL), layoutParams);
                    }
                }


                if (Constants.bioDataModel.userAdditionalInformation != null && Constants.bioDataModel.userAdditionalInformation.size() > 0) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.OTHERS), layoutParams);
                    bodyContainerLayout.addView(horizontalRowView.getHorizontalRow(Constants.bioDataModel.userAdditionalInformation, false));
                } else {
                    if (isPreview) {
                        bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.OTHERS), layoutParams);
                    }
                }

                // Single-text sections use one item row and are skipped when the text is null or
                // empty, even in preview.
                if (!TextUtils.isEmpty(Constants.bioDataModel.userPartnerPrefs)) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.PARTNER_PREFERENCE), layoutParams);
                    bodyContainerLayout.addView(horizontalRowView.getSingleItemRow(Constants.bioDataModel.userPartnerPrefs));
                }

                if (!TextUtils.isEmpty(Constants.bioDataModel.userLifeGoal)) {
                    bodyContainerLayout.addView(horizontalRowView.getHeadingRow(Constants.STATEMENT), layoutParams);
                    bodyContainerLayout.addView(horizontalRowView.getSingleItemRow(Constants.bioDataModel.userLifeGoal));
                }

                break;

            case 1:

                // The language comes from the fifth cultural entry, index 4, so the list needs at
                // least five items. With four or fewer, the block is hidden outside preview, while
                // in preview it keeps the visibility the layout gives it.
                LinearLayout languageContainer = (LinearLayout) containerView.findViewById(R.id.languages_container);
                if (Constants.bioDataModel.culturalList != null && Constants.bioDataModel.culturalList.size() > 4) {
                    languageContainer.setVisibility(View.VISIBLE);
                    TextView languageView = (TextView) containerView.findViewById(R.id.languages);
                    languageView.setText(Constants.bioDataModel.culturalList.get(4).value);
                } else {
                    if (!isPreview) {
                        languageContainer.setVisibility(View.GONE);
                    }
                }

                // The life goal fills the about-me text here. When it is non-empty, it also
                // appears again as the statement section at the end.
                TextView aboutMe = (TextView) containerView.findViewById(R.id.about_me_text);
                aboutMe.setText(Constants.bioDataModel.userLifeGoal);
                // Type 1 mixes builders. Vertical rows are used for personal, cultural, work,
                // others, partner preference and statement; horizontal rows are used for the
                // family groups and education.
                HorizontalRowView horizontalRowView1 = new HorizontalRowView(mContext);
                VerticalRowView verticalRowView = new VerticalRowView(mContext);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.setMargins(0, 10, 0, 0);

                // Personal and cultural go into header containers and pass true as the third
                // argument of getVerticalRow, while work and others below pass false.
                LinearLayout personalContainerLayout = (LinearLayout) containerView.findViewById(R.id.header_personal_container);
                if (Constants.bioDataModel.personalInfoList != null && Constants.bioDataModel.personalInfoList.size() > 0) {
                    personalContainerLayout.addView(verticalRowView.getHeadingRow(Constants.PERSONAL), layoutParams1);
                    personalContainerLayout.addView(verticalRowView.getVerticalRow(Constants.bioDataModel.personalInfoList, false, true));
                } else {
                    if (isPreview) {
                        personalContainerLayout.addView(verticalRowView.getHeadingRow(Constants.PERSONAL), layoutParams1);
                    }
                }

                LinearLayout culturalContainerLayout = (LinearLayout) containerView.findViewById(R.id.header_cultural_container);
                if (Constants.bioDataModel.culturalList != null && Constants.bioDataModel.culturalList.size() > 0) {
                    culturalContainerLayout.addView(verticalRowView.getHeadingRow(Constants.CULTURAL), layoutParams1);
                    culturalContainerLayout.addView(verticalRowView.getVerticalRow(Constants.bioDataModel.culturalList, false, true));
                } else {
                    if (isPreview) {
                        culturalContainerLayout.addView(verticalRowView.getHeadingRow(Constants.CULTURAL), layoutParams1);
                    }
                }

                // Family, paternal and maternal share family_container, in that order.
                LinearLayout familyContainerLayout = (LinearLayout) containerView.findViewById(R.id.family_container);
                if (Constants.bioDataModel.userFamily != null && Constants.bioDataModel.userFamily.size() > 0) {
                    familyContainerLayout.addView(horizontalRowView1.getHeadingRow(Constants.FAMILY), layoutParams1);

                    for (UserProfile userProfile : Constants.bioDataModel.userFamily) {
                        createUserDetailItemArrayList(familyContainerLayout, horizontalRowView1, userProfile);
                    }
                } else {
                    if (isPreview) {
                        familyContainerLayout.addView(horizontalRowView1.getHeadingRow(Constants.FAMILY), layoutParams1);
                    }

                }

                if (Constants.bioDataModel.userPaternal != null && Constants.bioDataModel.userPaternal.size() > 0) {
                    familyContainerLayout.addView(horizontalRowView1.getHeadingRow(Constants.PATERNAL), layoutParams1);

                    for (UserProfile userProfile : Constants.bioDataModel.userPaternal) {
                        createUserDetailItemArrayList(familyContainerLayout, horizontalRowView1, userProfile);
                    }
                } else {
                    if (isPreview) {
                        familyContainerLayout.addView(horizontalRowView1.getHeadingRow(Constants.PATERNAL), layoutParams1);
                    }
                }

                if (Constants.bioDataModel.userMaternal != null && Constants.bioDataModel.userMaternal.size() > 0) {
                    familyContainerLayout.addView(horizontalRowView1.getHeadingRow(Constants.MATERNAL), layoutParams1);

                    for (UserProfile userProfile : Constants.bioDataModel.userMaternal) {
                        createUserDetailItemArrayList(familyContainerLayout, horizontalRowView1, userProfile);
                    }
                } else {
                    if (isPreview) {
                        familyContainerLayout.addView(horizontalRowView1.getHeadingRow(Constants.MATERNAL), layoutParams1);
                    }
                }

                // Education, work, others, partner preference and statement share one container,
                // in that order.
                LinearLayout eduWorkLayoutContainer = (LinearLayout) containerView.findViewById(R.id.edu_work_other_container);
                if (Constants.bioDataModel.userEducationList != null && Constants.bioDataModel.userEducationList.size() > 0) {
                    eduWorkLayoutContainer.addView(horizontalRowView1.getHeadingRow(Constants.EDUCATION), layoutParams1);

                    for (UserProfile userProfile : Constants.bioDataModel.userEducationList) {
                        createUserEducationDetailItemArrayList(eduWorkLayoutContainer, horizontalRowView1, userProfile);
                    }
                } else {
                    if (isPreview) {
                        eduWorkLayoutContainer.addView(horizontalRowView1.getHeadingRow(Constants.EDUCATION), layoutParams1);
                    }
                }

                if (Constants.bioDataModel.workList != null && Constants.bioDataModel.workList.size() > 0) {
                    eduWorkLayoutContainer.addView(verticalRowView.getHeadingRow(Constants.WORK), layoutParams1);
                    eduWorkLayoutContainer.addView(verticalRowView.getVerticalRow(Constants.bioDataModel.workList, false, false));
                } else {
                    if (isPreview) {
                        eduWorkLayoutContainer.addView(verticalRowView.getHeadingRow(Constants.WORK), layoutParams1);
                    }
                }

                if (Constants.bioDataModel.userAdditionalInformation != null && Constants.bioDataModel.userAdditionalInformation.size() > 0) {
                    eduWorkLayoutContainer.addView(verticalRowView.getHeadingRow(Constants.OTHERS), layoutParams1);
                    eduWorkLayoutContainer.addView(verticalRowView.getVerticalRow(Constants.bioDataModel.userAdditionalInformation, false, false));
                } else {
                    if (isPreview) {
                        eduWorkLayoutContainer.addView(verticalRowView.getHeadingRow(Constants.OTHERS), layoutParams1);
                    }
                }

                if (!TextUtils.isEmpty(Constants.bioDataModel.userPartnerPrefs)) {
                    eduWorkLayoutContainer.addView(verticalRowView.getHeadingRow(Constants.PARTNER_PREFERENCE), layoutParams1);
                    eduWorkLayoutContainer.addView(verticalRowView.getSingleItemRow(Constants.bioDataModel.userPartnerPrefs));
                }

                if (!TextUtils.isEmpty(Constants.bioDataModel.userLifeGoal)) {
                    eduWorkLayoutContainer.addView(verticalRowView.getHeadingRow(Constants.STATEMENT), layoutParams1);
                    eduWorkLayoutContainer.addView(verticalRowView.getSingleItemRow(Constants.bioDataModel.userLifeGoal));
                }

                break;

            // Type 2, or any other value, reaches here and adds no sections, leaving only what the
            // layout itself contains.
            default:

                break;

        }

    }


    /**
     * Appends the current model to the global list, creating the holder and its inner list on
     * first use, then stores the serialized holder under PREFERENCE_BIODATA_MODEL_LIST. Nothing
     * checks for an existing equal entry: each call adds one more element, and the list holds a
     * reference to the Constants.bioDataModel object itself.
     */
    private void createBiodataEntry() {
        if (Constants.bioDataModelArrayList == null)
            Constants.bioDataModelArrayList = new BioDataModelList();

        ArrayList<BioDataModel> bioDataModels = Constants.bioDataModelArrayList.getBioDataModelArrayList();
        if (bioDataModels == null) {
            bioDataModels = new ArrayList<>();
        }

        bioDataModels.add(Constants.bioDataModel);
        // Setting the list back is what attaches a newly created ArrayList to the holder.
        // Otherwise it passes the same list again.
        Constants.bioDataModelArrayList.setBioDataModelArrayList(bioDataModels);

        // The whole list is serialized and saved, not only the new entry, so the stored value
        // grows with every biodata.
        DeviceResourceManager.getInstance().addToSharedPref(Constants.PREFERENCE_BIODATA_MODEL_LIST,
                Serializer.serialize(Constants.bioDataModelArrayList), false);

    }

    /**
     * Requires an existing list that holds an entry at Constants.editedPosition. A null list or an
     * out-of-range index throws, which the capture runnable catches by telling the user and
     * finishing the activity.
     */
    private void updateBiodataEntry() {
        ArrayList<BioDataModel> bioDataModels = Constants.bioDataModelArrayList.getBioDataModelArrayList();
        // Replaces in place: with editedPosition 2 in a list of 5, the third entry is overwritten
        // and the size stays 5.
        bioDataModels.set(Constants.editedPosition, Constants.bioDataModel);

        Constants.bioDataModelArrayList.setBioDataModelArrayList(bioDataModels);

        // As with creation, the whole holder is serialized again and overwrites the stored
        // preference.
        DeviceResourceManager.getInstance().addToSharedPref(Constants.PREFERENCE_BIODATA_MODEL_LIST,
                Serializer.serialize(Constants.bioDataModelArrayList), false);

    }

    /**
     * Builds one education row from a UserProfile whose fields are reused. userName holds the
     * degree, userCity the university and userProfession the passing-out value, each paired with a
     * localized label. userRelationName must not be null here, since it is split before the items
     * are built.
     */
    private void createUserEducationDetailItemArrayList(LinearLayout bodyContainerLayout, View rowView, UserProfile userProfile) {
        ArrayList<UserDetailItem> userDetailItems = new ArrayList<UserDetailItem>();

        String[] tokens = userProfile.userRelationName.split(" ");
        String newRelationString = "";
        int length = tokens.length;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                newRelationString = tokens[i];
            } else {
                newRelationString = newRelationString + "\n" + tokens[i];
            }
        }

        userDetailItems.add(new UserDetailItem(getString(R.string.degree_text), userProfile.userName));
        userDetailItems.add(new UserDetailItem(getString(R.string.university), userProfile.userCity));
        userDetailItems.add(new UserDetailItem(getString(R.string.passout_text), userProfile.userProfession));

        // A row is added only when rowView is a HorizontalRowView or a VerticalRowView; any other
        // view adds nothing. Education rows pass false to getHorizontalRow, where relative rows
        // pass true.
        if (rowView instanceof HorizontalRowView) {
            bodyContainerLayout.addView(((HorizontalRowView) rowView).getHorizontalRow(userDetailItems, false));
        } else if (rowView instanceof VerticalRowView) {
            bodyContainerLayout.addView(((VerticalRowView) rowView).getVerticalRow(userDetailItems, true, false));

        }

    }

    /**
     * Builds one relative's row. The relation name becomes the first label, paired with the
     * person's name, followed by city and business with localized labels.
     */
    private void createUserDetailItemArrayList(LinearLayout bodyContainerLayout, View rowView, UserProfile userProfile) {
        ArrayList<UserDetailItem> userDetailItems = new ArrayList<UserDetailItem>();

        // Splitting on a single space and rejoining with line breaks stacks a multi-word relation.
        // For example, "Elder Brother" becomes Elder, a line break, then Brother. Two spaces in a
        // row give an empty token and so a blank line between words. A single word stays as it is,
        // and a null name throws.
        String[] tokens = userProfile.userRelationName.split(" ");
        String newRelationString = "";
        int length = tokens.length;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                newRelationString = tokens[i];
            } else {
                newRelationString = newRelationString + "\n" + tokens[i];
            }
        }

        userDetailItems.add(new UserDetailItem(newRelationString, userProfile.userName));
        userDetailItems.add(new UserDetailItem(getString(R.string.city), userProfile.userCity));
        userDetailItems.add(new UserDetailItem(getString(R.string.business), userProfile.userProfession));

        // Relative rows pass true to getHorizontalRow. The vertical branch passes the same
        // arguments as education rows.
        if (rowView instanceof HorizontalRowView) {
            bodyContainerLayout.addView(((HorizontalRowView) rowView).getHorizontalRow(userDetailItems, true));
        } else if (rowView instanceof VerticalRowView) {
            bodyContainerLayout.addView(((VerticalRowView) rowView).getVerticalRow(userDetailItems, true, false));

        }

    }

    /**
     * Marks this fragment as current whenever it becomes visible to the user; becoming hidden
     * changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setCurrentFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) mContext).showSoftwareKeyboard(false);
        // Registers this fragment as current on every resume as well, after hiding the keyboard,
        // then reports the screen name through MainActivity.
        setCurrentFragment(this);
        ((MainActivity) mContext).sendGAScreenName("BioDataPreviewFragment");
    }

    @Override
    public void onDestroy() {
        // Passing null removes every callback and message posted on mHandler, so a capture that
        // has not fired yet will not run against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Colors the header background, the five header texts and the body background with one of five
     * color sets chosen by Constants.themeType, 0 to 4. Any other value leaves the layout's own
     * colors. header and body are looked up in the given view. The texts are found through
     * containerView, which reaches them only because the zoomable view is already attached.
     */
    private void applyTheme(View view) {
        LinearLayout header = (LinearLayout) view.findViewById(R.id.header);
        TextView name = (TextView) containerView.findViewById(R.id.user_name);
        TextView creatorName = (TextView) containerView.findViewById(R.id.user_creator_name);
        TextView phoneNuber = (TextView) containerView.findViewById(R.id.user_phone);
        TextView emailId = (TextView) containerView.findViewById(R.id.user_email_id);
        TextView address = (TextView) containerView.findViewById(R.id.user_address);

        LinearLayout body = (LinearLayout) view.findViewById(R.id.body_container);

        switch (Constants.themeType) {
            // Theme 0 uses the base bd_ colors; themes 1 to 4 use the green, olive, purple and
            // gray variants of the same three colors.
            case 0:
                header.setBackgroundColor(mContext.getResources().getColor(R.color.bd_header));
                name.setTextColor(mContext.getResources().getColor(R.color.bd_header_font));
                creatorName.setTextColor(mContext.getResources().getColor(R.color.bd_header_font));
                phoneNuber.setTextColor(mContext.getResources().getColor(R.color.bd_header_font));
                emailId.setTextColor(mContext.getResources().getColor(R.color.bd_header_font));
                address.setTextColor(mContext.getResources().getColor(R.color.bd_header_font));

                body.setBackgroundColor(mContext.getResources().getColor(R.color.bd_body));

                break;

            case 1:
                header.setBackgroundColor(mContext.getResources().getColor(R.color.bd_header_green));
                name.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_green));
                creatorName.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_green));
                phoneNuber.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_green));
                emailId.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_green));
                address.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_green));

                body.setBackgroundColor(mContext.getResources().getColor(R.color.bd_body_green));

                break;

            case 2:
                header.setBackgroundColor(mContext.getResources().getColor(R.color.bd_header_olive));
                name.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_olive));
                creatorName.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_olive));
                phoneNuber.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_olive));
                emailId.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_olive));
                address.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_olive));

                body.setBackgroundColor(mContext.getResources().getColor(R.color.bd_body_olive));

                break;

            case 3:
                header.setBackgroundColor(mContext.getResources().getColor(R.color.bd_header_purple));
                name.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_purple));
                creatorName.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_purple));
                phoneNuber.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_purple));
                emailId.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_purple));
                address.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_purple));

                body.setBackgroundColor(mContext.getResources().getColor(R.color.bd_body_purple));

                break;

            case 4:
                header.setBackgroundColor(mContext.getResources().getColor(R.color.bd_header_gray));
                name.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_gray));
                creatorName.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_gray));
                phoneNuber.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_gray));
                emailId.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_gray));
                address.setTextColor(mContext.getResources().getColor(R.color.bd_header_font_gray));

                body.setBackgroundColor(mContext.getResources().getColor(R.color.bd_body_gray));

                break;


        }
    }


}
