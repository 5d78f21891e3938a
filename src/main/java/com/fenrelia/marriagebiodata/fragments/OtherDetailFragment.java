/*
 * Collects the last page of the biodata form (blood group, diet, a personal statement and partner
 * preferences) and writes it into the shared Constants.bioDataModel before opening
 * BioDataPreviewFragment. onCreateView builds the view once, and fillEditTextDefaultValues
 * pre-fills the fields from the model so a return visit shows what was saved. The next action,
 * through either onClick or onNextClicked, checks the two required fields and then rebuilds
 * userAdditionalInformation in the order salary (if any), blood group, diet. The pre-fill step
 * depends on that order to find the blood group and diet entries.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.BioDataModelList;
import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;

import java.util.ArrayList;

public class OtherDetailFragment extends BaseMarriageBiodataFragment implements View.OnClickListener,
        Interfaces.OnNextClickListener {

    private ProgressBar mProgressBar;
    private TextView title;
    private boolean viewFirstCreated = false;

    private boolean isRefreshing = false;
    private RecyclerView mRecyclerView = null;
    private CustomListAdapter mRecyclerAdapter = null;
    private View parentView = null;
    private EditText mBloodGroup, mDiet, mPersonalStatement, mPartnerPrefs, mAddress;

    public OtherDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in parentView, so a later onCreateView on the same instance
        // reuses it and keeps what the user typed instead of inflating a fresh layout.
        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);
            containerView = setContentView(R.layout.other_info_fragment, parentView);
            mBloodGroup = (EditText) containerView.findViewById(R.id.blood_group);
            mDiet = (EditText) containerView.findViewById(R.id.diet);
            mPersonalStatement = (EditText) containerView.findViewById(R.id.personal_statement);
            mPartnerPrefs = (EditText) containerView.findViewById(R.id.partner_prefs);
            // Pre-filling runs only on the first inflation, which is why the reuse branch below
            // does not reload the model into the fields.
            fillEditTextDefaultValues();
            ((MainActivity) mContext).showSoftwareKeyboard(false);

            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.
                    SOFT_INPUT_STATE_HIDDEN);
            viewFirstCreated = true;
        } else {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent, so it is detached here before being returned.
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        return parentView;
    }

    /**
     * Copies saved values back into the text fields. It reads userAdditionalInformation by
     * position, so it depends on the layout that the next action writes.
     */
    private void fillEditTextDefaultValues() {
        if (Constants.bioDataModel != null) {
            if (Constants.bioDataModel.userAdditionalInformation != null &&
                    Constants.bioDataModel.userAdditionalInformation.size() > 0) {
                ArrayList<BioDataModelList.UserDetailItem> otherInformationList =
                        Constants.bioDataModel.userAdditionalInformation;
                if (otherInformationList != null && otherInformationList.size() > 0) {
                    // A 2-item list means no salary was stored ([Blood Group, Diet]). A 3-item
                    // list means salary came first ([Salary, Blood Group, Diet]), so indexes 1 and
                    // 2 are used. Any other size leaves both fields empty.
                    if (otherInformationList.size() == 2) {
                        mBloodGroup.setText(otherInformationList.get(0).value);
                        mDiet.setText(otherInformationList.get(1).value);
                    } else if (otherInformationList.size() == 3) {
                        mBloodGroup.setText(otherInformationList.get(1).value);
                        mDiet.setText(otherInformationList.get(2).value);
                    }
                }
                // The statement and preferences are restored only inside the non-empty list check,
                // so they stay blank whenever userAdditionalInformation is null or empty.
                if (!TextUtils.isEmpty(Constants.bioDataModel.userLifeGoal)) {
                    mPersonalStatement.setText(Constants.bioDataModel.userLifeGoal);
                }
                if (!TextUtils.isEmpty(Constants.bioDataModel.userPartnerPrefs)) {
                    mPartnerPrefs.setText(Constants.bioDataModel.userPartnerPrefs);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // Validation stops at the first empty required field, so only one error is shown
                // at a time. The personal statement and partner preferences are optional.
                if (TextUtils.isEmpty(mBloodGroup.getText())) {
                    mBloodGroup.setError("Please enter Blood Group");
                } else if (TextUtils.isEmpty(mDiet.getText())) {
                    mDiet.setError("Please enter Diet");
                } else {
                    // The list is replaced rather than appended to, so pressing next more than
                    // once never stores duplicate entries.
                    Constants.bioDataModel.userAdditionalInformation = new ArrayList<>();
                    if (!TextUtils.isEmpty(Constants.bioDataModel.userSalery)) {
                        // userSalery must be a plain integer string, or Long.parseLong throws
                        // NumberFormatException. For example, "1200000" becomes "1,200,000 INR PER
                        // YEAR" in a locale that groups digits with commas.
                        String formattedUserSalery = String.format("%,d",
                                Long.parseLong(Constants.bioDataModel.userSalery));
                        formattedUserSalery = formattedUserSalery + " INR PER YEAR";
                        Constants.bioDataModel.userAdditionalInformation.add(new BioDataModelList.
                                UserDetailItem("Salary", formattedUserSalery));
                    }
                    Constants.bioDataModel.userAdditionalInformation.add(new BioDataModelList.
                            UserDetailItem("Blood Group", mBloodGroup.getText().toString()));
                    Constants.bioDataModel.userAdditionalInformation.add(new BioDataModelList.
                            UserDetailItem("Diet", mDiet.getText().toString()));

                    // Empty optional fields are stored as empty strings, and the pre-fill step
                    // skips those.
                    Constants.bioDataModel.userLifeGoal = mPersonalStatement.getText().toString();
                    Constants.bioDataModel.userPartnerPrefs = mPartnerPrefs.getText().toString();
                    ((MainActivity) mContext).showSoftwareKeyboard(false);
                    BioDataPreviewFragment previewFragment = new BioDataPreviewFragment();
                    ((MainActivity) mContext).displayFragment(previewFragment);
                }
                break;
        }
    }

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
        ((MainActivity) mContext).setSpecificActionBar(getString(R.string.other_info), Constants.NAVIGATION_TYPE, this);
        setCurrentFragment(this);
        ((MainActivity) mContext).hideAdLayout();
        ((MainActivity) mContext).sendGAScreenName("Other Information");
    }

    @Override
    public void onNextClicked() {
        // Same flow as the next_button case in onClick, but the error messages and item labels
        // come from string resources.
        if (TextUtils.isEmpty(mBloodGroup.getText())) {
            mBloodGroup.setError(getString(R.string.blood_group_error));
        } else if (TextUtils.isEmpty(mDiet.getText())) {
            mDiet.setError(getString(R.string.diet_error));
        } else {
            Constants.bioDataModel.userAdditionalInformation = new ArrayList<>();
            if (!TextUtils.isEmpty(Constants.bioDataModel.userSalery)) {
                String formattedUserSalery = String.format("%,d",
                        Long.parseLong(Constants.bioDataModel.userSalery));
                formattedUserSalery = formattedUserSalery + " INR PER YEAR";
                Constants.bioDataModel.userAdditionalInformation.add(new BioDataModelList.
                        UserDetailItem(getString(R.string.salary), formattedUserSalery));
            }
            Constants.bioDataModel.userAdditionalInformation.add(new BioDataModelList.
                    UserDetailItem(getString(R.string.blood_group), mBloodGroup.getText().toString()));
            Constants.bioDataModel.userAdditionalInformation.add(new BioDataModelList.
                    UserDetailItem(getString(R.string.diet), mDiet.getText().toString()));

            Constants.bioDataModel.userLifeGoal = mPersonalStatement.getText().toString();
            Constants.bioDataModel.userPartnerPrefs = mPartnerPrefs.getText().toString();
            ((MainActivity) mContext).showSoftwareKeyboard(false);

            // Unlike the onClick path, this passes "ispreview" = false to the preview fragment as
            // an argument.
            Bundle bundle = new Bundle();
            bundle.putBoolean("ispreview", false);


            BioDataPreviewFragment previewFragment = new BioDataPreviewFragment();
            previewFragment.setArguments(bundle);
            ((MainActivity) mContext).displayFragment(previewFragment);
        }
    }
}
