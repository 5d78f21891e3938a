/*
 * Collects religion, caste, gotra, zodiac and languages and stores them in
 * Constants.bioDataModel.culturalList as an ordered list of label/value items.
 * fillEditTextDefaultValues reads that list back by position: 0 religion, 1 caste, 2 gotra, 3
 * zodiac, 4 languages. The view is built once per instance and reused. onClick for next_button
 * requires all five fields and uses fixed English labels and messages. onNextClicked, the action
 * bar listener registered in onResume, requires four fields, adds languages only when filled and
 * takes labels from string resources. Both replace the list and open EducationWorkFragment.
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

/**
 * This Fragment collects the candidate's cultural details.
 */
public class CulturalInformationFragment extends BaseMarriageBiodataFragment implements View.OnClickListener, Interfaces.OnNextClickListener {

    private EditText                 gotra;
    private EditText                 caste;
    private EditText                 religion;
    private EditText                 langauges;
    private EditText                 zodiac;
    private TextView                 title;
    private boolean                  viewFirstCreated     = false;
    private boolean                  isRefreshing         = false;
    private RecyclerView             mRecyclerView        = null;
    private CustomListAdapter        mRecyclerAdapter     = null;
    private ProgressBar              mProgressBar;
    /**
     * Cached root; non-null means the five fields are bound and onCreateView reuses it.
     */
    private View parentView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Built once; on reuse the view is detached from its old parent, because a View with a
        // parent cannot be added to another container.
        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);

            containerView = setContentView(R.layout.cultural_info_fragment, parentView);
            religion = (EditText)containerView.findViewById(R.id.candidate_religion);
            caste = (EditText)containerView.findViewById(R.id.caste);
            gotra = (EditText)containerView.findViewById(R.id.gotra);
            zodiac = (EditText)containerView.findViewById(R.id.zodiac);
            langauges = (EditText)containerView.findViewById(R.id.languages);
            fillEditTextDefaultValues();
            ((MainActivity) mContext).showSoftwareKeyboard(false);
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            viewFirstCreated = true;
        } else {
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        return parentView;
    }

    /**
     * Prefill reads positions 0 to 3 after only a non-empty check, so it relies on the list
     * holding at least four items, which both save paths guarantee.
     */
    private void fillEditTextDefaultValues(){
        if(Constants.bioDataModel != null && Constants.bioDataModel.culturalList != null && Constants.bioDataModel.culturalList.size() > 0){
            ArrayList<BioDataModelList.UserDetailItem> culturalInformationList = Constants.bioDataModel.culturalList;
            if(culturalInformationList != null && culturalInformationList.size() > 0) {
                religion.setText(culturalInformationList.get(0).value);
                caste.setText(culturalInformationList.get(1).value);
                gotra.setText(culturalInformationList.get(2).value);
                zodiac.setText(culturalInformationList.get(3).value);
                // Languages is position 4 and optional. A list saved by onNextClicked without
                // languages has four items, so a size of 4 skips this and the field stays empty.
                if(culturalInformationList.size() >= 5 && !TextUtils.isEmpty(culturalInformationList.get(4).value)) {
                    langauges.setText(culturalInformationList.get(4).value);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_button:
                // The first empty field, in the order religion, caste, gotra, zodiac, languages,
                // gets the error and nothing is saved; whitespace-only text counts as filled.
                if(TextUtils.isEmpty(religion.getText())){
                    religion.setError("Please enter Religion");
                }else if(TextUtils.isEmpty(caste.getText())){
                    caste.setError("Please enter Caste");
                }else if(TextUtils.isEmpty(gotra.getText())){
                    gotra.setError("Please enter Gotra");
                }else if(TextUtils.isEmpty(zodiac.getText())){
                    zodiac.setError("Please enter Zodiac");
                }else if(TextUtils.isEmpty(langauges.getText())){
                    langauges.setError("Please enter Languages");
                }else{
                    // A fresh list replaces the old one, so going through this step again does not
                    // append duplicate entries.
                    Constants.bioDataModel.culturalList = new ArrayList<>();
                    Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem("Religion", religion.getText().toString()));
                    Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem("Caste", caste.getText().toString()));
                    Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem("Gotra", gotra.getText().toString()));
                    Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem("Zodiac", zodiac.getText().toString()));
                    // This path always stores five items, the last being Languages.
                    Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem("Languages", langauges.getText().toString()));
                    EducationWorkFragment educationWorkFragment = new EducationWorkFragment();
                    ((MainActivity) mContext).displayFragment(educationWorkFragment);
                }
                break;
        }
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
     * Passes this fragment, as the OnNextClickListener, to setSpecificActionBar on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCurrentFragment(this);
        ((MainActivity) mContext).setSpecificActionBar(getString(R.string.cultural_info), Constants.NAVIGATION_TYPE, this);
        ((MainActivity) mContext).hideAdLayout();
        ((MainActivity) mContext).sendGAScreenName("Cultural Information");
    }

    @Override
    public void onNextClicked() {
        // Same order as onClick but without a languages check, and the messages come from string
        // resources.
        if(TextUtils.isEmpty(religion.getText())){
            religion.setError(getString(R.string.religion_error));
        }else if(TextUtils.isEmpty(caste.getText())){
            caste.setError(getString(R.string.caste_error));
        }else if(TextUtils.isEmpty(gotra.getText())){
            gotra.setError(getString(R.string.gotra_error));
        }else if(TextUtils.isEmpty(zodiac.getText())){
            zodiac.setError(getString(R.string.zodiac_error));
        }else{
            Constants.bioDataModel.culturalList = new ArrayList<>();
            // Labels here come from string resources, so their text can differ from the fixed
            // English labels onClick stores; prefill uses positions, not labels, so both forms
            // load back.
            Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem(getString(R.string.religion), religion.getText().toString()));
            Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem(getString(R.string.caste), caste.getText().toString()));
            Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem(getString(R.string.gotra), gotra.getText().toString()));
            Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem(getString(R.string.zodiac), zodiac.getText().toString()));
            // Languages is added last and only when non-empty, keeping it at position 4 when
            // present.
            if(!TextUtils.isEmpty(langauges.getText().toString())) {
                Constants.bioDataModel.culturalList.add(new BioDataModelList.UserDetailItem(getString(R.string.languages), langauges.getText().toString()));
            }
            ((MainActivity) mContext).showSoftwareKeyboard(false);
            EducationWorkFragment educationWorkFragment = new EducationWorkFragment();
            ((MainActivity) mContext).displayFragment(educationWorkFragment);
        }
    }
}
