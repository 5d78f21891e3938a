/*
 * Shows a list of family members, each with a relation picked from a spinner or typed in, plus
 * name, city and profession, and passes the list on to PaternalDetailFragment. On first view
 * creation the rows are rebuilt from Constants.bioDataModel.userFamily through addMember; adding
 * and editing go through showAddMemberDialog, whose add button calls addMember. memberArrayList
 * and the children of memberLayout are kept in the same order. Both the next_button click and
 * onNextClicked store that list in userFamily and display the next fragment.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.BioDataModelList;
import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.Util;

import java.util.ArrayList;

public class FamilyDetailFragment extends BaseMarriageBiodataFragment implements View.OnClickListener,Interfaces.OnNextClickListener{
    private TextView addMemberButton;
    private LinearLayout memberLayout;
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
     * Shared by every dialog this fragment opens: the spinner listener sets it, and the add button
     * reads it to choose between the typed and the picked relation.
     */
    private boolean isOtherRelation=false;
    private View parentView=null;
    /**
     * Holds the last relation picked from the spinner; it is not reset when a new dialog opens.
     */
    String selectedRelation="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only on the first call; later calls detach the cached view from its
        // old parent so it can be attached again.
        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);
            containerView = setContentView(R.layout.family_info_fragment,parentView);
            robotoBoldTypeface = Util.getRobotoBold(mContext);
            mLayoutInflater =  inflater;
            memberArrayList=new ArrayList<>();
            addMemberButton=(TextView)containerView.findViewById(R.id.add_member);
            memberLayout=(LinearLayout)containerView.findViewById(R.id.member_container);
            addMemberButton.setTypeface(robotoBoldTypeface);
            addMemberButton.setOnClickListener(this);
            fillEditTextDefaultValues();
            ((MainActivity) mContext).showSoftwareKeyboard(false);
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            viewFirstCreated = true;
        } else if (parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }

        return parentView;
    }

    private Dialog showAddMemberDialog(final View oldView, BioDataModelList.UserProfile oldUserProfile){
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(R.string.add_member);
        dialog.setContentView(R.layout.member_info_layout);
        final Spinner relationSpinner=(Spinner)dialog.findViewById(R.id.relation_spinner);
        final EditText otherRelationEditText=(EditText)dialog.findViewById(R.id.other_relation_name);
        // The spinner's entries come from the relation_family_array resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext,
                R.array.relation_family_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(adapter);
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 6 is the choice that shows the free-text relation field; for it
                // selectedRelation is left unchanged here and is read from that field when add is
                // pressed, while any other index stores the item's text.
                if(position==6){
                    isOtherRelation=true;
                    otherRelationEditText.setVisibility(View.VISIBLE);
                }else {
                    isOtherRelation=false;
                    otherRelationEditText.setVisibility(View.GONE);
                    selectedRelation=parent.getItemAtPosition(position).toString();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final EditText fullName=(EditText)dialog.findViewById(R.id.full_name);
        final EditText address=(EditText)dialog.findViewById(R.id.address);
        final EditText business=(EditText)dialog.findViewById(R.id.business);
        if(oldUserProfile!=null) {
            fullName.setText(oldUserProfile.userName);
            address.setText(oldUserProfile.userCity);
            business.setText(oldUserProfile.userProfession);
            // When editing, a stored relation found among the spinner entries is selected; any
            // other text is treated as a typed relation, so index 6 is selected and the text is
            // put in the free-text field.
            if(adapter.getPosition(oldUserProfile.userRelationName)!=-1){
                relationSpinner.setSelection(adapter.getPosition(oldUserProfile.userRelationName));
            }else {
                relationSpinner.setSelection(6);
                otherRelationEditText.setText(oldUserProfile.userRelationName);
            }
        }
        dialog.findViewById(R.id.add_button_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed relation is read at click time, so text entered after choosing index 6
                // is what gets stored.
                if(isOtherRelation){
                    selectedRelation=otherRelationEditText.getText().toString();
                }
                BioDataModelList.UserProfile userProfile=new BioDataModelList.UserProfile(selectedRelation,fullName.getText().toString(),address.getText().toString(),business.getText().toString());
                if(oldView!=null){
                    ViewGroup parentLayout=memberLayout;
                    // The index is read before removal and reused, so the edited row returns to
                    // the same place in both the layout and the list.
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
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();
        return dialog;
    }
    /**
     * Inflates one row, fills its labels, wires edit and delete, and inserts it at position in
     * both memberLayout and memberArrayList, or appends to both when position is -1.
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
        // The tag carries the profile this row was built from, so edit prefills the dialog and
        // delete removes that same object.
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
                // Removes by object rather than by index, so the list entry goes without knowing
                // the row's current position.
                memberArrayList.remove((BioDataModelList.UserProfile)deleteButton.getTag());
            }
        });
        if(position!=-1){
            memberLayout.addView(linearLayout,position);
            memberArrayList.add(position,userProfile);
        }else {
            memberLayout.addView(linearLayout);
            memberArrayList.add(userProfile);
        }
    }

    /**
     * Appends one row for each stored family profile in order; nothing happens if the model or its
     * family list is null or empty.
     */
    private void fillEditTextDefaultValues() {
        if(Constants.bioDataModel!=null&&Constants.bioDataModel.userFamily!=null&&Constants.bioDataModel.userFamily.size()>0){
            ArrayList<BioDataModelList.UserProfile> familyArrayList=Constants.bioDataModel.userFamily;
            for(BioDataModelList.UserProfile userProfile:familyArrayList){
                addMember(userProfile,-1);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_member:showAddMemberDialog(null,null);break;
            // No validation: the fragment's own list object, possibly empty, is stored as
            // userFamily before moving on.
            case R.id.next_button:Constants.bioDataModel.userFamily=memberArrayList;PaternalDetailFragment paternalDetailFragment = new PaternalDetailFragment();
                ((MainActivity) mContext).displayFragment(paternalDetailFragment);break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Registers this fragment as current only when it becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setCurrentFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) mContext).showSoftwareKeyboard(false);
        // Registers itself and passes itself to the action bar, whose next action reaches
        // onNextClicked.
        setCurrentFragment(this);
        ((MainActivity) mContext).setSpecificActionBar(getString(R.string.family_info), Constants.NAVIGATION_TYPE, this);
        ((MainActivity) mContext).hideAdLayout();
        ((MainActivity) mContext).sendGAScreenName("Family Information");
    }
    @Override
    public void onNextClicked() {
        // Does the same as the next_button click and also hides the keyboard before switching
        // fragments.
        Constants.bioDataModel.userFamily=memberArrayList;
        ((MainActivity) mContext).showSoftwareKeyboard(false);

        PaternalDetailFragment paternalDetailFragment = new PaternalDetailFragment();
        ((MainActivity) mContext).displayFragment(paternalDetailFragment);
    }



}
