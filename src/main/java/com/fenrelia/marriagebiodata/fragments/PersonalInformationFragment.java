/*
 * Collects the birth date and time, birth place, height and complexion for the biodata, and stores
 * them in the shared Constants.bioDataModel.personalInfoList before moving on to
 * CulturalInformationFragment. The view is built once and kept in parentView. Later onCreateView
 * calls reuse it and pre-fill the fields from any list already saved. The birth date field opens a
 * DatePickerDialog and shows the picked date as text. onClick and onNextClicked each check the
 * fields in a fixed order, stop at the first empty one, and otherwise replace the list with four
 * entries.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.BioDataModelList;
import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fragment for the personal-details step. It listens both for its own view clicks and for the
 * action bar's Next, which is registered in onResume.
 */
public class PersonalInformationFragment extends BaseMarriageBiodataFragment implements View.OnClickListener, Interfaces.OnNextClickListener {

    private TextView title;
    private boolean viewFirstCreated = false;
    private boolean isRefreshing = false;

    private RecyclerView mRecyclerView = null;
    private CustomListAdapter mRecyclerAdapter = null;

    private ProgressBar mProgressBar;
    /**
     * Cached root view. Once it is non-null, onCreateView skips inflation, so the typed values and
     * listeners survive the fragment's view being recreated.
     */
    private View parentView = null;

    private EditText mBirthDate;
    private EditText mBirthPlace;
    private EditText mHeight;
    private EditText mComplexion;
    private EditText mBirthTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call inflates and wires the fields; every later call returns the same
        // view object.
        if (parentView == null) {

            parentView = super.onCreateView(inflater, container, savedInstanceState);
            // containerView is the inherited field that the find calls below search. It must be
            // set before any of them run.
            containerView = setContentView(R.layout.personal_info_fragment, parentView);


            mBirthDate = (EditText) containerView.findViewById(R.id.birth_date);
            mBirthTime = (EditText) containerView.findViewById(R.id.birth_time);
            mBirthPlace = (EditText) containerView.findViewById(R.id.birth_place);
            mHeight = (EditText) containerView.findViewById(R.id.height);
            mComplexion = (EditText) containerView.findViewById(R.id.complexion);

            // The fields must be looked up before these two calls, which write to them and attach
            // the date picker.
            setBirthDateCalendar(mBirthDate);
            fillEditTextDefaultValues();

            ((MainActivity) mContext).showSoftwareKeyboard(false);
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            viewFirstCreated = true;
        } else {
            // A View can have only one parent. The cached view must be detached from its old
            // container, or Android throws IllegalStateException when the new container adds it.
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }

        return parentView;
    }

    /**
     * Reads the saved entries by position, matching the order in which onNextClicked and onClick
     * write them. Index 0 holds the date in value and the time in subValue, 1 the birth place, 2
     * the height and 3 the complexion. A non-empty list is therefore expected to have at least
     * four entries.
     */
    private void fillEditTextDefaultValues() {

        if (Constants.bioDataModel != null && Constants.bioDataModel.personalInfoList != null && Constants.bioDataModel.personalInfoList.size() > 0) {

            ArrayList<BioDataModelList.UserDetailItem> personalInformationList = Constants.bioDataModel.personalInfoList;

            if (personalInformationList != null && personalInformationList.size() > 0) {
                mBirthDate.setText(personalInformationList.get(0).value);
                mBirthTime.setText(personalInformationList.get(0).subValue);

                mBirthPlace.setText(personalInformationList.get(1).value);
                mHeight.setText(personalInformationList.get(2).value);
                mComplexion.setText(personalInformationList.get(3).value);
            }
        }
    }

    /**
     * One Calendar is shared by the listener and the click handler. It starts at the current date,
     * and each pick updates it, so the dialog reopens on the last chosen date.
     */
    private void setBirthDateCalendar(final EditText editText) {
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker reports the month zero-based, the same as Calendar.MONTH, so it is
                // stored without adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(editText, myCalendar);
            }

        };

        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and seeded from myCalendar's current year,
                // month and day.
                new DatePickerDialog(mContext, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Formats with Locale.US so month abbreviations stay English whatever the device locale. For
     * example, year 1990, monthOfYear 2 (March) and day 5 give "Mar 05, 1990".
     */
    private void updateLabel(EditText editText, Calendar myCalendar) {

        String myFormat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editText.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                // Validation goes top to bottom. Only the first empty field gets an error, and the
                // list is written only when all five are filled.
                if (TextUtils.isEmpty(mBirthDate.getText())) {
                    mBirthDate.setError("Please enter Birth Date");
                } else if (TextUtils.isEmpty(mBirthTime.getText())) {
                    mBirthTime.setError("Please enter Birth Time");
                } else if (TextUtils.isEmpty(mBirthPlace.getText())) {
                    mBirthPlace.setError("Please enter Birth Place");
                } else if (TextUtils.isEmpty(mHeight.getText())) {
                    mHeight.setError("Please enter Height");
                } else if (TextUtils.isEmpty(mComplexion.getText())) {
                    mComplexion.setError("Please enter Complexion");
                } else {

                    // A new list replaces any previous one, so pressing Next again never
                    // duplicates entries. Constants.bioDataModel itself must already be non-null.
                    Constants.bioDataModel.personalInfoList = new ArrayList<BioDataModelList.UserDetailItem>();
                    // The date and time share one entry, with the time carried as the item's third
                    // argument.
                    Constants.bioDataModel.personalInfoList.add(new BioDataModelList.UserDetailItem("Born", mBirthDate.getText().toString(), mBirthTime.getText().toString()));
                    Constants.bioDataModel.personalInfoList.add(new BioDataModelList.UserDetailItem("Birth Place", mBirthPlace.getText().toString()));
                    Constants.bioDataModel.personalInfoList.add(new BioDataModelList.UserDetailItem("Height", mHeight.getText().toString()));
                    Constants.bioDataModel.personalInfoList.add(new BioDataModelList.UserDetailItem("Complexion", mComplexion.getText().toString()));

                    CulturalInformationFragment culturalInformationFragment = new CulturalInformationFragment();
                    ((MainActivity) mContext).displayFragment(culturalInformationFragment);
                }

                break;
            default:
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

    /**
     * Runs on every resume, so this fragment becomes current again after returning from another
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The navigation type and this listener let the action bar's Next call onNextClicked.
        setCurrentFragment(this);
        ((MainActivity) mContext).sendGAScreenName("Personal Information");
        ((MainActivity) mContext).setSpecificActionBar("Personal Information", Constants.NAVIGATION_TYPE, this);
        ((MainActivity) mContext).hideAdLayout();
    }

    /**
     * Same validation and storage as onClick, but the error texts and entry labels come from
     * string resources, so they follow the app's selected language. The keyboard is also hidden
     * before navigating.
     */
    @Override
    public void onNextClicked() {
        if (TextUtils.isEmpty(mBirthDate.getText())) {
            mBirthDate.setError(getString(R.string.birth_date_error));
        } else if (TextUtils.isEmpty(mBirthTime.getText())) {
            mBirthTime.setError(getString(R.string.birth_time_error));
        } else if (TextUtils.isEmpty(mBirthPlace.getText())) {
            mBirthPlace.setError(getString(R.string.birth_place_error));
        } else if (TextUtils.isEmpty(mHeight.getText())) {
            mHeight.setError(getString(R.string.height_error));
        } else if (TextUtils.isEmpty(mComplexion.getText())) {
            mComplexion.setError(getString(R.string.complexion_error));
        } else {

            // The entry order written here is the order fillEditTextDefaultValues reads back by
            // index.
            Constants.bioDataModel.personalInfoList = new ArrayList<BioDataModelList.UserDetailItem>();
            Constants.bioDataModel.personalInfoList.add(new BioDataModelList.UserDetailItem(getString(R.string.born), mBirthDate.getText().toString(), mBirthTime.getText().toString()));
            Constants.bioDataModel.personalInfoList.add(new BioDataModelList.UserDetailItem(getString(R.string.birth_place), mBirthPlace.getText().toString()));
            Constants.bioDataModel.personalInfoList.add(new BioDataModelList.UserDetailItem(getString(R.string.height), mHeight.getText().toString()));
            Constants.bioDataModel.personalInfoList.add(new BioDataModelList.UserDetailItem(getString(R.string.complexion), mComplexion.getText().toString()));

            ((MainActivity) mContext).showSoftwareKeyboard(false);
            CulturalInformationFragment culturalInformationFragment = new CulturalInformationFragment();
            ((MainActivity) mContext).displayFragment(culturalInformationFragment);
        }

    }
}
