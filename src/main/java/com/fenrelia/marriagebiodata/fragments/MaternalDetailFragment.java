/*
 * Edits the maternal relatives of the biodata being built, held in the shared
 * Constants.bioDataModel. Existing relatives are copied into a local list and shown as rows; row
 * views in memberLayout and entries in memberArrayList are kept in parallel, so the row at index i
 * shows entry i. A dialog adds a new member, or edits an existing one, replacing it at the same
 * index. Only when Next is pressed, from the button or through the action bar's onNextClicked, is
 * the local list written back into the model before OtherDetailFragment is shown.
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
import com.fenrelia.marriagebiodata.BioDataModelList.UserProfile;
import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.Util;

import java.util.ArrayList;

public class MaternalDetailFragment extends BaseMarriageBiodataFragment implements View.OnClickListener, Interfaces.OnNextClickListener
{
    private boolean viewFirstCreated = false;
    private RecyclerView mRecyclerView = null;
    private CustomListAdapter mRecyclerAdapter = null;
    private boolean isRefreshing = false;
    private TextView title;
    private ProgressBar mProgressBar;
    private View parentView = null;
    /**
     * Shared with the dialog listeners: the spinner callback sets isOtherRelation and
     * selectedRelation, and the add button reads them when building the profile.
     */
    private boolean isOtherRelation = false;
    String selectedRelation = "";
    private LinearLayout memberLayout;
    private TextView addMemberButton;
    private LayoutInflater mLayoutInflater;
    /**
     * Parallel to the child rows of memberLayout; every insert and removal touches both at the
     * same index.
     */
    private ArrayList<BioDataModelList.UserProfile> memberArrayList;
    private Typeface robotoBoldTypeface;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view, rows and list are built once; later calls reuse the cached view, so member
        // edits survive being navigated back to.
        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);
            containerView = setContentView(R.layout.maternal_info_fragment, parentView);

            robotoBoldTypeface = Util.getRobotoBold(mContext);
            mLayoutInflater = inflater;
            // A fresh list, so the model's own userMaternal list is not changed until Next assigns
            // this one in its place.
            memberArrayList = new ArrayList<>();
            addMemberButton = (TextView) containerView.findViewById(R.id.add_member);
            addMemberButton.setTypeface(robotoBoldTypeface);
            memberLayout = (LinearLayout) containerView.findViewById(R.id.member_container);
            addMemberButton.setOnClickListener(this);

            ((MainActivity) mContext).showSoftwareKeyboard(false);

            // Must run after memberLayout, mLayoutInflater and the typeface are set, because
            // addMember uses all three.
            fillEditTextDefaultValues();

            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            viewFirstCreated = true;
        }
        else
        {
            if (parentView.getParent() != null)
            {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }

        return parentView;
    }

    /**
     * Shows the add/edit dialog; with a null oldView and oldUserProfile it adds a new member, and
     * otherwise it prefills the fields and replaces that row when the add button is pressed.
     */
    private Dialog showAddMemberDialog(final View oldView, final UserProfile oldUserProfile)
    {
        final Dialog dialog = new Dialog(mContext);

        dialog.setTitle(getString(R.string.add_member));
        dialog.setContentView(R.layout.member_info_layout);

        final Spinner relationSpinner = (Spinner) dialog.findViewById(R.id.relation_spinner);
        final EditText otherRelationEditText = (EditText) dialog.findViewById(R.id.other_relation_name);

        // The spinner entries come from a string array resource; position 5 of that array is the
        // free-text option handled below.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.relation_maternal_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(adapter);

        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 5 is the "other" entry, which takes a free-text relation
                if (position == 5)
                {
                    isOtherRelation = true;
                    otherRelationEditText.setVisibility(View.VISIBLE);
                }
                else
                {
                    isOtherRelation = false;
                    otherRelationEditText.setVisibility(View.GONE);
                    // selectedRelation is set only for a listed relation; for the other option it
                    // is filled from the text field at click time.
                    selectedRelation = parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        final EditText fullName = (EditText) dialog.findViewById(R.id.full_name);
        final EditText address = (EditText) dialog.findViewById(R.id.address);
        final EditText business = (EditText) dialog.findViewById(R.id.business);

        // When editing, a stored relation that is not among the spinner entries (getPosition
        // returns -1) is shown as option 5, with the name placed in the free-text field; the
        // selection callback then sets the shared flags to match.
        if (oldUserProfile != null)
        {
            fullName.setText(oldUserProfile.userName);
            address.setText(oldUserProfile.userCity);
            business.setText(oldUserProfile.userProfession);

            if (adapter.getPosition(oldUserProfile.userRelationName) != -1)
            {
                relationSpinner.setSelection(adapter.getPosition(oldUserProfile.userRelationName));
            }
            else
            {
                relationSpinner.setSelection(5);
                otherRelationEditText.setText(oldUserProfile.userRelationName);
            }
        }

        dialog.findViewById(R.id.add_button_dialog).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // For the other option the typed text is read only now, so edits made after
                // choosing it are kept.
                if (isOtherRelation == true)
                {
                    selectedRelation = otherRelationEditText.getText().toString();
                }

                UserProfile userProfile = new UserProfile(selectedRelation, fullName.getText().toString(), address.getText().toString(), business.getText().toString());

                // Editing finds the old row's index among memberLayout's children and, since the
                // two are parallel, removes the same index from the list before reinserting at it;
                // for example, editing the second of three rows gives index 1, which leaves two
                // rows, and the new row goes back at 1, keeping the order.
                if (oldView != null)
                {
                    ViewGroup parentLayout = memberLayout;
                    int index = parentLayout.indexOfChild(oldView);

                    parentLayout.removeView(oldView);
                    memberArrayList.remove(index);

                    addMember(userProfile, index);
                }
                else
                {
                    addMember(userProfile, -1);
                }
                dialog.dismiss();
            }
        });

        // The dialog window resizes for the keyboard, while the activity behind it keeps its
        // keyboard hidden.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();

        return dialog;
    }

    /**
     * Inflates one member row; a position of -1 appends it, and any other value inserts both the
     * row and the profile at that index, which must lie between 0 and the current row count.
     */
    private void addMember(final UserProfile userProfile, int position)
    {
        final LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.member_info_list_item, null);
        TextView relation = (TextView) linearLayout.findViewById(R.id.relation);
        TextView name = (TextView) linearLayout.findViewById(R.id.name);
        TextView address = (TextView) linearLayout.findViewById(R.id.city);
        TextView business = (TextView) linearLayout.findViewById(R.id.business);

        relation.setTypeface(robotoBoldTypeface);
        name.setTypeface(robotoBoldTypeface);
        address.setTypeface(robotoBoldTypeface);
        business.setTypeface(robotoBoldTypeface);

        relation.setText(userProfile.userRelationName);
        name.setText(userProfile.userName);
        address.setText(userProfile.userCity);
        business.setText(userProfile.userProfession);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 0, 5);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(2, 2, 2, 2);

        final ImageView editButton = (ImageView) linearLayout.findViewById(R.id.edit_member);
        // Each button carries the profile shown in its row: edit passes it to the dialog for
        // prefilling, and delete removes it from the list.
        editButton.setTag(userProfile);
        final ImageView deleteButton = (ImageView) linearLayout.findViewById(R.id.delete_member);
        deleteButton.setTag(userProfile);

        editButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passing the row view itself lets the dialog find the row's current index at save
                // time, even if earlier rows were deleted since this row was created.
                showAddMemberDialog(linearLayout, (UserProfile) editButton.getTag());
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                memberLayout.removeView(linearLayout);
                // ArrayList.remove(Object) drops the first entry that equals the tagged profile,
                // which keeps the list in step with the row removed just above.
                memberArrayList.remove((UserProfile) deleteButton.getTag());
            }
        });

        if (position != -1)
        {
            memberLayout.addView(linearLayout, position);
            memberArrayList.add(position, userProfile);
        }
        else
        {
            memberLayout.addView(linearLayout);
            memberArrayList.add(userProfile);
        }
    }

    private void fillEditTextDefaultValues()
    {
        // With no model, or no saved maternal members, nothing is added and the screen starts
        // empty.
        if ((Constants.bioDataModel != null) && (Constants.bioDataModel.userMaternal != null) && (Constants.bioDataModel.userMaternal.size() > 0))
        {
            ArrayList<UserProfile> familyArrayList = Constants.bioDataModel.userMaternal;

            for (UserProfile userProfile : familyArrayList)
            {
                // Appends in stored order, so row positions and list indices both start from zero
                // and match.
                addMember(userProfile, -1);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.add_member:
            {
                showAddMemberDialog(null, null);
            }

            break;

            case R.id.next_button:
            {
                // Same effect as onNextClicked: the local list becomes the model's maternal list
                // before moving to the next screen.
                Constants.bioDataModel.userMaternal = memberArrayList;
                OtherDetailFragment otherDetailFragment = new OtherDetailFragment();
                ((MainActivity) mContext).displayFragment(otherDetailFragment);
            }
            break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser == true)
        {
            setCurrentFragment(this);
        }
    }

    @Override
    public void onResume()
    {
        // Resuming re-applies this screen's action bar title and navigation type with this
        // fragment as the next-click listener, so the toolbar's next action reaches onNextClicked.
        super.onResume();
        ((MainActivity) mContext).showSoftwareKeyboard(false);
        setCurrentFragment(this);
        ((MainActivity) mContext).setSpecificActionBar(getString(R.string.maternal_info), Constants.NAVIGATION_TYPE, this);
        ((MainActivity) mContext).hideAdLayout();
        ((MainActivity) mContext).sendGAScreenName("Maternal Information");

    }

    @Override
    public void onNextClicked()
    {
        // Writing the list back here is what commits the adds, edits and deletes made on this
        // screen; the model still holds its previous list until this runs.
        Constants.bioDataModel.userMaternal = memberArrayList;
        ((MainActivity) mContext).showSoftwareKeyboard(false);
        OtherDetailFragment otherDetailFragment = new OtherDetailFragment();
        ((MainActivity) mContext).displayFragment(otherDetailFragment);

    }
}
