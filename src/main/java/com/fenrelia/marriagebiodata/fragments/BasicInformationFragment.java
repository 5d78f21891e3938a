/*
 * Collects the candidate's name, email, mobile number, address and an optional photo, prefilling
 * from and saving to the shared Constants.bioDataModel and Constants.biodataProfilePicture.
 * onCreateView builds and binds the view once per instance and reuses it afterwards. The user
 * moves on through onClick for the next_button id or through onNextClicked, the listener passed to
 * setSpecificActionBar in onResume. Both check the four fields in the same order and open
 * PersonalInformationFragment only when none is empty. A photo goes from selectImage's dialog
 * through a permission check to a camera or gallery intent, and onActivityResult turns the
 * returned data into a bitmap.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.Util;

/**
 * This Fragment collects the candidate's basic contact details and photo.
 */
public class BasicInformationFragment extends BaseMarriageBiodataFragment implements View.OnClickListener, Interfaces.OnNextClickListener {

    private TextView                 title;
    private boolean                  viewFirstCreated     = false;
    private boolean                  isRefreshing         = false;
    private RecyclerView             mRecyclerView        = null;
    private CustomListAdapter        mRecyclerAdapter     = null;
    private ProgressBar              mProgressBar;
    private EditText                 mName;
    private EditText                 mEmailId;
    private EditText                 mMobileNumber;
    private EditText                 mAddress;
    /**
     * Cached root view; once it is non-null, all the field references below are bound and
     * onCreateView skips rebuilding.
     */
    private View                     parentView           = null;
    private RelativeLayout           mImgLayout;
    private ImageView                ivImage;
    /**
     * Label of the last dialog option picked, kept so onRequestPermissionsResult can start the
     * same camera or gallery action after the grant arrives.
     */
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * choose camera decoding (0) or gallery decoding (1).
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    private Button btnSelect;
    private ImageView profileImageView;
    private ImageView profileCameraIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and bound only on the first call. Later calls return the same view
        // after removing it from its old parent, since a View that still has a parent cannot be
        // added to a new container.
        if (parentView == null) {
            parentView = super.onCreateView(inflater, container, savedInstanceState);

            containerView = setContentView(R.layout.basic_info_fragment, parentView);
            mName = (EditText) containerView.findViewById(R.id.candidate_name);
            mEmailId = (EditText) containerView.findViewById(R.id.email_id);
            mMobileNumber = (EditText) containerView.findViewById(R.id.mobile_number);
            mAddress = (EditText) containerView.findViewById(R.id.address);
            mImgLayout = (RelativeLayout) containerView.findViewById(R.id.profile_img);
            profileImageView = (ImageView)containerView.findViewById(R.id.profile_img_pic);
            profileCameraIcon = (ImageView)containerView.findViewById(R.id.profile_img_camera);
            mImgLayout.setOnClickListener(this);
            // Prefill has to follow the findViewById calls above, because it writes into these
            // fields.
            fillEditTextDefaultValues();
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            ((MainActivity) mContext).hideAdLayout();
            viewFirstCreated = true;
        } else {
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        return parentView;
    }

    /**
     * Restores earlier entries when the user returns to this step; when bioDataModel is null
     * nothing is filled, not even a stored picture.
     */
    private void fillEditTextDefaultValues(){
        if(null != Constants.bioDataModel) {
            // The view shows a cropped copy while the stored bitmap stays uncropped, and the
            // camera icon is hidden once any picture exists.
            if (Constants.biodataProfilePicture != null) {
                profileImageView.setImageBitmap(Util.getCroppedBitmap(Constants.biodataProfilePicture));
                profileCameraIcon.setVisibility(View.GONE);
            }
            mName.setText(Constants.bioDataModel.userName);
            mEmailId.setText(Constants.bioDataModel.userEmailId);
            mMobileNumber.setText(Constants.bioDataModel.userMobile);
            mAddress.setText(Constants.bioDataModel.userAddress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_img:
                selectImage();
                break;
            case R.id.next_button:
                // Checks stop at the first empty field. For example, with a name but no email,
                // only the email field shows an error and nothing is saved. TextUtils.isEmpty is
                // false for whitespace-only text, which therefore passes.
                if (TextUtils.isEmpty(mName.getText())) {
                    mName.setError(getString(R.string.name_hint));
                } else if (TextUtils.isEmpty(mEmailId.getText())) {
                    mEmailId.setError(getString(R.string.email_error));
                } else if (TextUtils.isEmpty(mMobileNumber.getText())) {
                    mMobileNumber.setError(getString(R.string.mobile_error));
                } else if (TextUtils.isEmpty(mAddress.getText())) {
                    mAddress.setError(getString(R.string.address_error));
                } else {

                    // Precondition: Constants.bioDataModel must already exist, as these
                    // assignments dereference it directly.
                    Constants.bioDataModel.userName = mName.getText().toString();
                    Constants.bioDataModel.userEmailId = mEmailId.getText().toString();
                    Constants.bioDataModel.userMobile = mMobileNumber.getText().toString();
                    Constants.bioDataModel.userAddress = mAddress.getText().toString();

                    PersonalInformationFragment personalInformationFragment = new PersonalInformationFragment();
                    ((MainActivity) mContext).displayFragment(personalInformationFragment);
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled. On a grant the action saved in userChoosenTask is
            // started; on a denial or an empty result nothing happens.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(userChoosenTask.equals(getString(R.string.take_photo)))
                        cameraIntent();
                    else if(userChoosenTask.equals(getString(R.string.choose_from_lib)))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * Add photo to biodata
     */
    private void selectImage() {
        // The click handler maps the chosen index back to an action by comparing these label
        // strings, so the labels must stay distinct.
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_from_lib),
                getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.add_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Permission is checked for every option, Cancel included. When the check is false
                // no intent starts here, and only a later grant in onRequestPermissionsResult
                // resumes the recorded action.
                boolean result=Util.checkPermission(mContext);
                if (items[item].equals(getString(R.string.take_photo))) {
                    userChoosenTask =getString(R.string.take_photo);
                    if(result)
                        cameraIntent();

                } else if (items[item].equals(getString(R.string.choose_from_lib))) {
                    userChoosenTask =getString(R.string.choose_from_lib);
                    if(result)
                        galleryIntent();
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick any app that returns an image; SELECT_FILE routes the
        // result to the gallery decoder.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)),SELECT_FILE);
    }

    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // bm stays null when the result is not RESULT_OK or the request code is unknown, so a
        // cancelled pick leaves the previous picture in place.
        Bitmap bm = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                bm = Util.onSelectFromGalleryResult(mContext,data);
            else if (requestCode == REQUEST_CAMERA)
                bm = Util.onCaptureImageResult(data);
        }
        if (bm != null) {
            profileImageView.setImageBitmap(Util.getCroppedBitmap(bm));
            // The uncropped bitmap is kept in shared state so a later visit to this step can show
            // it again through fillEditTextDefaultValues.
            Constants.biodataProfilePicture = bm;
            profileCameraIcon.setVisibility(View.GONE);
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

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers this fragment as current and passes it to setSpecificActionBar as
        // the listener, which onNextClicked implements.
        setCurrentFragment(this);
        ((MainActivity) mContext).setSpecificActionBar(getString(R.string.basic_info), Constants.NAVIGATION_TYPE, this);
        ((MainActivity) mContext).hideAdLayout();
        ((MainActivity) mContext).sendGAScreenName("Basic Information");
    }

    @Override
    public void onNextClicked() {
        // Runs the same field order and checks as the next button, and also hides the keyboard
        // before moving on.
        if (TextUtils.isEmpty(mName.getText())) {
            mName.setError(getString(R.string.name_hint));
        } else if (TextUtils.isEmpty(mEmailId.getText())) {
            mEmailId.setError(getString(R.string.email_error));
        } else if (TextUtils.isEmpty(mMobileNumber.getText())) {
            mMobileNumber.setError(getString(R.string.mobile_error));
        } else if (TextUtils.isEmpty(mAddress.getText())) {
            mAddress.setError(getString(R.string.address_error));
        } else {

            // Values are copied as plain strings, replacing whatever an earlier visit stored.
            Constants.bioDataModel.userName = mName.getText().toString();
            Constants.bioDataModel.userEmailId = mEmailId.getText().toString();
            Constants.bioDataModel.userMobile = mMobileNumber.getText().toString();
            Constants.bioDataModel.userAddress = mAddress.getText().toString();
            ((MainActivity) mContext).showSoftwareKeyboard(false);
            PersonalInformationFragment personalInformationFragment = new PersonalInformationFragment();
            ((MainActivity) mContext).displayFragment(personalInformationFragment);
        }
    }
}
