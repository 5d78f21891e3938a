/*
 * Builds the paternal-family page of the biodata form: a list of relatives, each shown as a row
 * that can be edited or deleted. Rows in memberLayout and entries in memberArrayList are kept in
 * the same order, so a row's child index is also its list index. showAddMemberDialog collects one
 * relative, and addMember creates the row and inserts it into both the layout and the list. Saved
 * entries from Constants.bioDataModel.userPaternal are replayed through addMember on first
 * creation. Moving on hands memberArrayList to the model and opens MaternalDetailFragment.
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

public class PaternalDetailFragment extends BaseMarriageBiodataFragment implements View.OnClickListener, Interfaces.OnNextClickListener {

    private ProgressBar mProgressBar;
    private TextView title;
    private boolean viewFirstCreated = false;

    private boolean isRefreshing = false;
    private RecyclerView mRecyclerView = null;
    private CustomListAdapter mRecyclerAdapter = null;
    private View parentView = null;
    private TextView addMemberButton;
    private LinearLayout memberLayout;
    /**
     * Parallel to the children of memberLayout. The edit path removes from this list by the row's
     * child index, so the two must always be changed together.
     */
    private ArrayList<BioDataModelList.UserProfile> memberArrayList;
    private LayoutInflater mLayoutInflater;
    private Typeface robotoBoldTypeface;
    /**
     * Written by the spinner listener and read by the dialog's add button. It holds the state of
     * the most recently changed spinner.
     */
    private boolean isOtherRelation = false;

    public PaternalDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is built once per fragment instance and reused, so the member rows survive when
        // the fragment's view is requested again.
        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);
            containerView = setContentView(R.layout.paternal_info_fragment, parentView);
            robotoBoldTypeface = Util.getRobotoBold(mContext);
            mLayoutInflater = inflater;
            // A fresh list is created on first inflation and then filled by
            // fillEditTextDefaultValues. It is a separate list from userPaternal until next
            // assigns it back.
            memberArrayList = new ArrayList<>();
            addMemberButton = (TextView) containerView.findViewById(R.id.add_member);
            addMemberButton.setTypeface(robotoBoldTypeface);
            memberLayout = (LinearLayout) containerView.findViewById(R.id.member_container);
            addMemberButton.setOnClickListener(this);
            fillEditTextDefaultValues();
            ((MainActivity) mContext).showSoftwareKeyboard(false);

            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.
                    SOFT_INPUT_STATE_HIDDEN);
            viewFirstCreated = true;
        } else {
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        return parentView;
    }

    /**
     * Opens a dialog that adds a new relative, or edits one when oldView and oldUserProfile are
     * given. On confirm it builds a UserProfile and passes it to addMember, either appended or at
     * the old row's index.
     */
    private Dialog showAddMemberDialog(final View oldView, final BioDataModelList.UserProfile oldUserProfile) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(getString(R.string.add_member));
        dialog.setContentView(R.layout.member_info_layout);
        final Spinner relationSpinner = (Spinner) dialog.findViewById(R.id.relation_spinner);
        final EditText otherRelationEditText = (EditText) dialog.
                findViewById(R.id.other_relation_name);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                mContext, R.array.relation_paternal_array, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(adapter);
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 6 lets the user type a relation of their own
                if (position == 6) {
                    isOtherRelation = true;
                    otherRelationEditText.setVisibility(View.VISIBLE);
                } else {
                    isOtherRelation = false;
                    otherRelationEditText.setVisibility(View.GONE);
                    // The relation text is captured only for fixed entries. For the free-text
                    // entry it is read from otherRelationEditText when the add button is pressed.
                    selectedRelation = parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final EditText fullName = (EditText) dialog.findViewById(R.id.full_name);
        final EditText address = (EditText) dialog.findViewById(R.id.address);
        final EditText business = (EditText) dialog.findViewById(R.id.business);
        // In edit mode the fields start with the relative's stored values.
        if (oldUserProfile != null) {
            fullName.setText(oldUserProfile.userName);
            address.setText(oldUserProfile.userCity);
            business.setText(oldUserProfile.userProfession);
            // ArrayAdapter.getPosition returns -1 when the relation is not one of the fixed
            // entries. For example, a custom relation typed earlier selects the free-text entry at
            // 6 and is put back into the text box.
            if (adapter.getPosition(oldUserProfile.userRelationName) != -1) {
                relationSpinner.setSelection(adapter.getPosition(oldUserProfile.userRelationName));
            } else {
                relationSpinner.setSelection(6);
                otherRelationEditText.setText(oldUserProfile.userRelationName);
            }
        }
        dialog.findViewById(R.id.add_button_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = 0;
                if (isOtherRelation) {
                    selectedRelation = otherRelationEditText.getText().toString();
                }
                BioDataModelList.UserProfile
                        userProfile = new BioDataModelList.UserProfile(selectedRelation,
                        fullName.getText().toString(), address.getText().toString(),
                        business.getText().toString());
                // When editing, the old row's index is read before removal, so the replacement row
                // and profile are inserted at the same place. This keeps the order of both
                // memberLayout and memberArrayList unchanged.
                if (oldView != null) {
                    ViewGroup parentLayout = memberLayout;
                    position = parentLayout.indexOfChild(oldView);
                    parentLayout.removeView(oldView);
                    // This call uses remove(int), not remove(Object), because position is an int.
                    // That is correct only while the index in memberLayout matches the index in
                    // the list.
                    memberArrayList.remove(position);
                    addMember(userProfile, position);
                } else {
                    addMember(userProfile, -1);
                }
                dialog.dismiss();
            }
        });


        // The dialog resizes for the keyboard, while the activity window is told to keep the
        // keyboard hidden.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_ADJUST_RESIZE);
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_HIDDEN);
        dialog.show();
        return dialog;
    }

    /**
     * Shared between the spinner listener and the add button, so it holds the value from whichever
     * dialog last changed it. It starts as "".
     */
    String selectedRelation = "";

    /**
     * Inflates one member row, fills its four text views, wires its edit and delete icons, and
     * inserts it into both memberLayout and memberArrayList. A position of -1 appends, and any
     * other value inserts at that index.
     */
    private void addMember(final BioDataModelList.UserProfile userProfile, int position) {

        // The row is inflated without a parent, so its XML layout params are not applied. That is
        // why LinearLayout params are set by hand below.
        final LinearLayout linearLayout = (LinearLayout) mLayoutInflater.
                inflate(R.layout.member_info_list_item, null);
        final TextView relation = (TextView) linearLayout.findViewById(R.id.relation);
        final TextView name = (TextView) linearLayout.findViewById(R.id.name);
        final TextView address = (TextView) linearLayout.findViewById(R.id.city);
        final TextView business = (TextView) linearLayout.findViewById(R.id.business);
        relation.setTypeface(robotoBoldTypeface);
        name.setTypeface(robotoBoldTypeface);
        address.setTypeface(robotoBoldTypeface);
        business.setTypeface(robotoBoldTypeface);

        relation.setText(userProfile.userRelationName);
        name.setText(userProfile.userName);
        address.setText(userProfile.userCity);
        business.setText(userProfile.userProfession);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins and setPadding take raw pixels, so this spacing does not scale with screen
        // density.
        layoutParams.setMargins(0, 5, 0, 5);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(2, 2, 2, 2);
        final ImageView editButton = (ImageView) linearLayout.findViewById(R.id.edit_member);
        // Each icon carries the profile for its row, so the edit and delete handlers work on that
        // row's own data.
        editButton.setTag(userProfile);
        final ImageView deleteButton = (ImageView) linearLayout.findViewById(R.id.delete_member);
        deleteButton.setTag(userProfile);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMemberDialog(linearLayout, (BioDataModelList.UserProfile) editButton.getTag());
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion removes the row and then removes the profile by object identity or
                // equality (remove(Object)), which keeps the layout and the list in step.
                memberLayout.removeView(linearLayout);
                memberArrayList.remove((BioDataModelList.UserProfile) deleteButton.getTag());
            }
        });

        if (position != -1) {
            memberLayout.addView(linearLayout, position);
            memberArrayList.add(position, userProfile);
        } else {
            memberLayout.addView(linearLayout);
            memberArrayList.add(userProfile);
        }

    }

    /**
     * Rebuilds the rows from the saved paternal list by appending each entry in order. It does
     * nothing when the model or the list is null or empty.
     */
    private void fillEditTextDefaultValues() {
        if (Constants.bioDataModel != null) {
            if (Constants.bioDataModel.userPaternal != null &&
                    Constants.bioDataModel.userPaternal.size() > 0) {
                ArrayList<BioDataModelList.UserProfile> familyArrayList =
                        Constants.bioDataModel.userPaternal;
                for (BioDataModelList.UserProfile userProfile : familyArrayList) {
                    addMember(userProfile, -1);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member:
                showAddMemberDialog(null, null);
                break;
            case R.id.next_button:
                // This assigns the same list object, not a copy, so later edits to memberArrayList
                // on this instance also change the model's list.
                Constants.bioDataModel.userPaternal = memberArrayList;
                MaternalDetailFragment maternalFragment = new MaternalDetailFragment();
                ((MainActivity) mContext).displayFragment(maternalFragment);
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
        ((MainActivity) mContext).showSoftwareKeyboard(false);
        setCurrentFragment(this);
        ((MainActivity) mContext).
                setSpecificActionBar(getString(R.string.paternal_info), Constants.NAVIGATION_TYPE, this);
        ((MainActivity) mContext).hideAdLayout();
        ((MainActivity) mContext).sendGAScreenName("Paternal Information");
    }

    @Override
    public void onNextClicked() {
        // Same effect as the next_button case in onClick, plus it hides the keyboard before
        // switching pages.
        Constants.bioDataModel.userPaternal = memberArrayList;
        ((MainActivity) mContext).showSoftwareKeyboard(false);
        MaternalDetailFragment maternalFragment = new MaternalDetailFragment();
        ((MainActivity) mContext).displayFragment(maternalFragment);
    }
}
