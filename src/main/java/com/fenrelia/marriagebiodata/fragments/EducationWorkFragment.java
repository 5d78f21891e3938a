/*
 * Builds a form screen where the user lists education entries as rows and enters a current
 * company, post and salary, then moves on to FamilyDetailFragment. On first view creation it reads
 * the shared Constants.bioDataModel: a first entry of the older educationList is converted into
 * userEducationList, each stored entry becomes a row through addMember, and the work and salary
 * fields are prefilled. memberArrayList and the children of memberLayout are kept in the same
 * order, and add, edit and delete each update both. Both the next_button click and onNextClicked
 * write the list and fields back to bioDataModel before displaying the next fragment.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.BioDataModelList;
import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.Util;

import java.util.ArrayList;

public class EducationWorkFragment extends BaseMarriageBiodataFragment implements View.OnClickListener,Interfaces.OnNextClickListener{
    private TextView addMemberButton;
    private LinearLayout memberLayout;
    private EditText mWorkCompany,mWorkPost,mSalery;
    /**
     * Parallel to the children of memberLayout: entry i describes row i, which the edit path
     * relies on when it removes a profile by the row's child index.
     */
    private ArrayList<BioDataModelList.UserProfile> memberArrayList;
    private boolean viewFirstCreated = false;
    private ProgressBar mProgressBar;
    private boolean isRefreshing = false;
    private TextView title;
       private Typeface robotoBoldTypeface;
    private RecyclerView mRecyclerView = null;
    private CustomListAdapter mRecyclerAdapter = null;
    private LayoutInflater mLayoutInflater;
    /**
     * Cached so that a later onCreateView returns the same inflated view, with its rows and typed
     * text, instead of building the form again.
     */
    private View parentView=null;
    String selectedRelation="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                // The view is built only on the first call; later calls detach the cached view
                // from its old parent, because a View can have only one parent and adding it to a
                // new container while attached throws.
                if (parentView == null) {
                    parentView = super.onCreateView(inflater, container, savedInstanceState);
                    containerView = setContentView(R.layout.work_edu_info_fragment,parentView);
                    mLayoutInflater =  inflater;
                     // Must exist before fillEditTextDefaultValues runs, since every addMember
                     // call appends to it.
                     memberArrayList=new ArrayList<>();

                    robotoBoldTypeface = Util.getRobotoBold(mContext);
                    addMemberButton=(TextView)containerView.findViewById(R.id.add_member);
                    memberLayout=(LinearLayout)containerView.findViewById(R.id.member_container);
                    mWorkCompany=(EditText)containerView.findViewById(R.id.work_company);
                    mWorkPost=(EditText)containerView.findViewById(R.id.work_company_post);
                    mSalery=(EditText)containerView.findViewById(R.id.salery);
                    addMemberButton.setTypeface(robotoBoldTypeface);
                    addMemberButton.setOnClickListener(this);
                    // Runs only after all views are looked up, because it writes into the
                    // EditTexts and adds rows to memberLayout.
                    fillEditTextDefaultValues();
                    ((MainActivity) mContext).showSoftwareKeyboard(false);
                    ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    viewFirstCreated = true;
                } else if (parentView.getParent() != null) {
                    ((ViewGroup) parentView.getParent()).removeView(parentView);
                }

                return parentView;
            }

    private void fillEditTextDefaultValues() {
        if(Constants.bioDataModel!=null){
            ArrayList<BioDataModelList.UserDetailItem> educationInformationList = Constants.bioDataModel.educationList;
            if (educationInformationList !=null && educationInformationList.size() > 0) {
                BioDataModelList.UserDetailItem userDetailItem = educationInformationList.get(0);
                // Key becomes the name and value becomes the city, with an empty profession and
                // the degree string as the row label; nulling educationList afterwards stops a
                // later call from converting the same entry again and adding a duplicate row.
                final BioDataModelList.UserProfile userProfile = new BioDataModelList.UserProfile(mContext.getString(R.string.degree_text), userDetailItem.key, userDetailItem.value, "");
                Constants.bioDataModel.userEducationList.add(userProfile);
                Constants.bioDataModel.educationList = null;
            }
            // Company and post are filled from the first work entry, and salary on its own, whether
            // or not any education entry exists.
            if (Constants.bioDataModel != null&&Constants.bioDataModel.userEducationList !=null && Constants.bioDataModel.userEducationList.size() > 0) {
                ArrayList<BioDataModelList.UserProfile> educationArrayList = Constants.bioDataModel.userEducationList;
                for (BioDataModelList.UserProfile userProfile : educationArrayList) {
                    // -1 tells addMember to append, so the rows appear in stored order.
                    addMember(userProfile, -1);
                }
            }
            ArrayList<BioDataModelList.UserDetailItem> workInformationList = Constants.bioDataModel.workList;
            if (workInformationList != null && workInformationList.size() > 0) {
                BioDataModelList.UserDetailItem userDetailItem = workInformationList.get(0);
                mWorkCompany.setText(userDetailItem.key);
                mWorkPost.setText(userDetailItem.value);
            }
            mSalery.setText(Constants.bioDataModel.userSalery);
        }
    }

    @Override
    public void onClick(View v) {
        // For the next button, company and post are required; the first empty one gets an error
        // and break leaves the screen as it is, so nothing is saved.
        switch (v.getId()){
            case R.id.add_member:showAddMemberDialog(null,null);break;
            case R.id.next_button:
                if(TextUtils.isEmpty(mWorkCompany.getText())){
                    mWorkCompany.setError("Please enter your current company");
                    break;
                }
                if(TextUtils.isEmpty(mWorkPost.getText())){
                    mWorkPost.setError("Please enter your current post");
                    break;
                }
                // Assigns the fragment's own list object, not a copy, so the model and this screen
                // share it.
                Constants.bioDataModel.userEducationList=memberArrayList;
                // workList is replaced by a fresh list holding exactly one entry, so pressing next
                // again does not pile up entries.
                Constants.bioDataModel.workList=new ArrayList<>();
                Constants.bioDataModel.workList.add(new BioDataModelList.UserDetailItem(mWorkCompany.getText().toString(),mWorkPost.getText().toString()));
                Constants.bioDataModel.userSalery=mSalery.getText().toString();
                FamilyDetailFragment familyDetailFragment = new FamilyDetailFragment();
                ((MainActivity) mContext).displayFragment(familyDetailFragment);
                       break;
            }
    }

    /**
     * With oldView null the dialog adds a new row; otherwise it edits that row, prefilled from
     * oldUserProfile, and the returned dialog is already shown.
     */
    private Dialog showAddMemberDialog(final View oldView,BioDataModelList.UserProfile oldUserProfile){
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(R.string.add_member);
        dialog.setContentView(R.layout.education_info_layout);
        final EditText fullName=(EditText)dialog.findViewById(R.id.full_name);
        final EditText address=(EditText)dialog.findViewById(R.id.address);
        final EditText business=(EditText)dialog.findViewById(R.id.business);
        if(oldUserProfile!=null){
            fullName.setText(oldUserProfile.userName);
            address.setText(oldUserProfile.userCity);
            business.setText(oldUserProfile.userProfession);

        }
        dialog.findViewById(R.id.add_button_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row label is always the degree string; only name, city and profession come
                // from the dialog.
                BioDataModelList.UserProfile userProfile=new BioDataModelList.UserProfile(mContext.getString(R.string.degree_text),fullName.getText().toString(),address.getText().toString(),business.getText().toString());
                if(oldView!=null){
                    ViewGroup parentLayout=memberLayout;
                    // The index is read before the row is removed, and the same index is removed
                    // from the list and reused for the new row, so the edited row keeps its place:
                    // editing the second of three rows gives index 1, removes row 1 and list entry
                    // 1, then inserts both again at 1.
                    int index=parentLayout.indexOfChild(oldView);
                    parentLayout.removeView(oldView);
                    memberArrayList.remove(index);
                    addMember(userProfile,index);
                }else{
                    addMember(userProfile,-1);
                }
                dialog.dismiss();
            }
        });
        // Lets the dialog resize above the soft keyboard while the activity window starts with the
        // keyboard hidden.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();
        return dialog;
    }
    /**
     * Inflates one row, fills its four labels from userProfile, wires its edit and delete buttons,
     * and inserts it at position in both memberLayout and memberArrayList, or appends to both when
     * position is -1.
     */
    private void addMember(BioDataModelList.UserProfile userProfile,int position){
        final LinearLayout linearLayout=(LinearLayout)mLayoutInflater.inflate(R.layout.member_info_list_item,null);
        TextView relation=(TextView)linearLayout.findViewById(R.id.relation);
        TextView name=(TextView)linearLayout.findViewById(R.id.name);
        TextView address=(TextView)linearLayout.findViewById(R.id.city);
        TextView business=(TextView)linearLayout.findViewById(R.id.business);
        relation.setTypeface(robotoBoldTypeface);
        name.setTypeface(robotoBoldTypeface);
        address.setTypeface(robotoBoldTypeface);
        business.setTypeface(robotoBoldTypeface);
        relation.setText(userProfile.userRelationName);
        name.setText(userProfile.userName);
        address.setText(userProfile.userCity);
        business.setText(userProfile.userProfession);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,5,0,5);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(2,2,2,2);
        final ImageView editButton=(ImageView)linearLayout.findViewById(R.id.edit_member);
        // The tag carries the profile this row was built from, so the edit dialog is prefilled
        // with it.
        editButton.setTag(userProfile);
        final ImageView deleteButton=(ImageView)linearLayout.findViewById(R.id.delete_member);
        deleteButton.setTag(userProfile);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMemberDialog(linearLayout,(BioDataModelList.UserProfile)editButton.getTag());
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberLayout.removeView(linearLayout);
                // Removes by object rather than by index, so the list entry goes even though this
                // listener does not know the row's current position.
                memberArrayList.remove((BioDataModelList.UserProfile)deleteButton.getTag());
            }
        });
        // Row and profile are inserted at the same position, keeping the layout and list aligned.
        if(position!=-1){
            memberLayout.addView(linearLayout,position);
            memberArrayList.add(position,userProfile);
        }else {
            memberLayout.addView(linearLayout);
            memberArrayList.add(userProfile);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registers this fragment as current only when it becomes visible.
        if (isVisibleToUser) {
            setCurrentFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers itself and passes itself to the action bar, whose next action reaches
        // onNextClicked.
        setCurrentFragment(this);

        ((MainActivity) mContext).setSpecificActionBar(mContext.getResources().getString(R.string.work_edu_info), Constants.NAVIGATION_TYPE, this);
        ((MainActivity) mContext).hideAdLayout();
    }
    @Override
    public void onNextClicked() {
        // Unlike the next_button path there is no validation here: a work entry is added only when
        // company or post has text, so workList may be left empty.
        Constants.bioDataModel.userEducationList=memberArrayList;
        Constants.bioDataModel.workList=new ArrayList<>();
        if(!TextUtils.isEmpty(mWorkCompany.getText().toString())||!TextUtils.isEmpty(mWorkPost.getText().toString())){
            Constants.bioDataModel.workList.add(new BioDataModelList.UserDetailItem(mWorkCompany.getText().toString(),mWorkPost.getText().toString()));
        }
        Constants.bioDataModel.userSalery=mSalery.getText().toString();
        ((MainActivity) mContext).showSoftwareKeyboard(false);
        FamilyDetailFragment familyDetailFragment = new FamilyDetailFragment();
        ((MainActivity) mContext).displayFragment(familyDetailFragment);
    }
}
