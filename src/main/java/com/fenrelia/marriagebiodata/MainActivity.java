/*
 * Hosts the app's screens as fragments in one container. displayFragment swaps them in and records
 * the current one, so back presses, toolbar setup and permission results can be routed to it.
 * onCreate builds the custom toolbar, takes the analytics tracker, starts an App Invite lookup,
 * resets the shared Constants.bioDataModel and then shows the home screen. Fragments call back
 * into the activity to restyle the toolbar by theme and screen type, and to show progress, share
 * and download dialogs, the keyboard, the ad container and the rating dialog. Back handling
 * depends on the back stack depth, the current fragment's type and the shared
 * Constants.isPreviewModeON flag. On the home screen, two presses within five seconds are needed
 * to finish.
 */
package com.fenrelia.marriagebiodata;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.actionbar.DetailsMaterialActionBar;
import com.fenrelia.marriagebiodata.fragments.BioDataImagePreviewFragment;
import com.fenrelia.marriagebiodata.fragments.BioDataPreviewFragment;
import com.fenrelia.marriagebiodata.fragments.HomeFragment;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.DeviceResourceManager;
import com.fenrelia.marriagebiodata.utility.DownloadManager;
import com.fenrelia.marriagebiodata.utility.ShareManager;
import com.fenrelia.marriagebiodata.utility.Util;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used as the tag for every Log call in this class.
     */
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * These two fields record the last option picked in the share and download dialogs. They are
     * set before the permission check result is acted on.
     */
    private String userChoosenTask;
    private String userChoosenDownloadTask;
    private Toolbar mToolbar;
    /**
     * A single dialog reference that is reused across calls. It is null until the first
     * showProgressDialog.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Set through setCurrentFragment by displayFragment. Back handling reads it, and permission
     * results are forwarded to it.
     */
    private Fragment mCurrentFragment;
    private DetailsMaterialActionBar mDetailsMaterialActionBar;
    /**
     * This flag is private and only ever true, so performDoubleExit always takes the double-press
     * path.
     */
    private boolean shouldLoadHomeFragOnBackPress = true;
    /**
     * Armed on the first back press at home, and cleared by a delayed runnable 5000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private MarriageBiodataApplication mAppState;
    private Tracker mTracker;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Passed to getInvitation as its auto-launch flag. False means the deep link is not opened
     * automatically.
     */
    boolean autoLaunchDeepLink = false;
    /**
     * hideAd records the latest hide or show request. adLoaded gates showAdLayout, so the
     * container is shown only once an ad has loaded.
     */
    private boolean hideAd = false;
    private boolean adLoaded = false;
    private NativeExpressAdView adView;
    private LinearLayout adLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findViewById lookups below, which would otherwise find no
        // views.
        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        adLayout = (LinearLayout) findViewById(R.id.ad_container);
        // Fills the toolbar with the custom action bar view. setSpecificActionBar later looks up
        // its title inside that view.
        setupActionBar();

        mAppState = MarriageBiodataApplication.getInstance();
         /* Get the GA tracker for use */
        mTracker = mAppState.getDefaultTracker();



        // Create an auto-managed GoogleApiClient with access to App Invites.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();

        // Check for App Invite invitations.
        handleDynamicLink();



        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && type != null) {

        }
        // Replaces any model already held in the shared Constants.bioDataModel with an empty one
        // each time this activity is created.
        Constants.bioDataModel = new BioDataModelList.BioDataModel();

        //Display Home Fragment
        HomeFragment userInputFragment = new HomeFragment();
        // Going through displayFragment makes home the first back stack entry and the current
        // fragment.
        displayFragment(userInputFragment);
    }

    /**
     * Asks the App Invite API whether this launch came from an invitation. The answer arrives
     * asynchronously in the callback, which logs a debug message when no invitation is found.
     */
    private void handleDynamicLink() {
        AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, this, autoLaunchDeepLink)
                .setResultCallback(
                        new ResultCallback<AppInviteInvitationResult>() {
                            @Override
                            public void onResult(@NonNull AppInviteInvitationResult result) {
                                if (result.getStatus().isSuccess()) {
                                    // Extract deep link from Intent
                                    Intent intent = result.getInvitationIntent();
                                    AppInviteReferral.getDeepLink(intent);

                                } else {
                                    Log.d(TAG, "getInvitation: no deep link found.");
                                }
                            }
                        });
    }

    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        // GONE removes the toolbar from layout, so content below it moves up, unlike INVISIBLE.
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * setup tool bar i.e action bar as intial
     */
    private void setupActionBar() {
        // This is the same view as mToolbar. The insets are zeroed and existing children removed
        // so the custom action bar spans the full width and is the only child.
        Toolbar fixedToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        fixedToolbar.setContentInsetsAbsolute(0, 0);
        fixedToolbar.removeAllViews();
        mDetailsMaterialActionBar = new DetailsMaterialActionBar(this);
        // The action bar starts with a null first parameter and the fixed title from getPageTitle.
        mDetailsMaterialActionBar.setParams(null, getPageTitle());
        fixedToolbar.addView(mDetailsMaterialActionBar);
    }

    /**
     * Setup specific action bar with details and next , previous
     *
     * @param title
     * @param actionBarType
     * @param onNextClickListener
     */
    public void setSpecificActionBar(String title, int actionBarType, Interfaces.OnNextClickListener onNextClickListener) {

        // Picks the toolbar colour from the shared Constants.themeType. Values outside 0 to 4
        // leave the current background unchanged.
        switch (Constants.themeType) {
            case 0:
                mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
                break;
            case 1:
                mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_green));
                break;
            case 2:
                mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_olive));
                break;
            case 3:
                mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_purple));
                break;
            case 4:
                mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg_gray));
                break;
        }


        // The title view lives inside the action bar that setupActionBar added, so this depends on
        // onCreate having run.
        TextView titleTV = (TextView) mDetailsMaterialActionBar.findViewById(R.id.title);
        titleTV.setText(title);

        // Clears the items left by the previous screen, so menus do not pile up across calls.
        mToolbar.getMenu().clear();

        // The biodata type has the home menu, navigation has next and preview action views,
        // preview has no menu, and settings has next only. Any other value shows only the title.
        // The next listener is set in every case, including null.
        switch (actionBarType) {
            case Constants.BIODATA_TYPE:
                mToolbar.inflateMenu(R.menu.cast_menu_home);
                mDetailsMaterialActionBar.setToolbar(mToolbar);
                break;

            case Constants.NAVIGATION_TYPE:
                mToolbar.inflateMenu(R.menu.cast_menu_navigation);
                MenuItem nextMenuItem = mToolbar.getMenu().findItem(R.id.menu_next);
                // The next item is drawn from its own layout instead of the default menu
                // rendering, and the preview item below is handled the same way.
                MenuItemCompat.setActionView(nextMenuItem, R.layout.menu_next_layout);
                MenuItem previewMenuItem = mToolbar.getMenu().findItem(R.id.menu_preview);
                MenuItemCompat.setActionView(previewMenuItem, R.layout.menu_preview_layout);
                mDetailsMaterialActionBar.setNavigationToolbar(mToolbar);
                break;

            case Constants.PREVIEW_TYPE:
                mDetailsMaterialActionBar.setToolbar(mToolbar);
                break;

            case Constants.SETTINGS_TYPE:
                mToolbar.inflateMenu(R.menu.cast_menu_settings);
                MenuItem nextUserDetailMenuItem = mToolbar.getMenu().findItem(R.id.menu_next);
                MenuItemCompat.setActionView(nextUserDetailMenuItem, R.layout.menu_next_layout);
                mDetailsMaterialActionBar.setSettingsToolbar(mToolbar);
                break;

            default:
                break;
        }
        mDetailsMaterialActionBar.setNextClickeListener(onNextClickListener);
        // Shows the toolbar even if hideToolbar or handleActionBarVisibility had hidden it.
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the toolbar with an animation. When visible, it slides up by its own height while
     * fading out and becomes GONE when the animation ends. Otherwise it slides back to offset 0
     * and fades in, becoming VISIBLE at the start so the motion can be seen. For example, a 56 px
     * toolbar moves to translationY -56 with alpha 0. Each call sets a new listener on the same
     * animator, replacing the previous one.
     */
    public void handleActionBarVisibility() {
        if (mToolbar.getVisibility() == View.VISIBLE) {
            mToolbar.animate()
                    .translationY(-mToolbar.getHeight())
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mToolbar.setVisibility(View.GONE);
                        }
                    });
        } else {
            mToolbar.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mToolbar.setVisibility(View.VISIBLE);
                        }
                    });
        }

    }

    private String getPageTitle() {
        return "BIODATA";
    }

    /**
     * This method displays the given fragment
     */
    public void displayFragment(final Fragment baseClass) {
        // A null fragment is ignored, and nothing is committed.
        if (baseClass != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The animations are set before replace so that they apply to this transaction's
            // change.
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.replace(R.id.frame, baseClass);
            // Every screen is pushed under its class name, including the first one. The count that
            // onBackPressedHandling checks therefore grows with each screen shown.
            fragmentTransaction.addToBackStack(baseClass.getClass().getName());
            // The current fragment is recorded before commit, so it changes at once even though
            // the transaction itself runs later.
            setCurrentFragment(baseClass);
            // Allows the commit even after state has been saved, at the cost that the change can
            // be lost if the activity is recreated.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void setCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    /**
     * Util.checkPermission asks through this activity; the current screen answers the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to the current fragment after the default handling. If no fragment
        // has been shown yet, the result goes nowhere.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCurrentFragment != null) {
            mCurrentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Shows a progress dialog. This will also disable all UI actions as the
     * default progress dialog does
     *
     * @param cancelable Whether the dialog can be cancelled
     * @param message    The message to display
     */
    public void showProgressDialog(Boolean cancelable, String message) {
        // No dialog is shown while the activity is finishing. In every other case a new dialog is
        // created, and one that is still showing is dismissed first, so only one dialog is on
        // screen. Exceptions are caught here and are not passed to the caller.
        boolean isFinishing = isFinishing();
        try {
            if (!isFinishing) {
                if (mProgressDialog == null) {
                    // An indeterminate dialog with an empty title. A tab character is appended to
                    // the message text.
                    mProgressDialog = ProgressDialog.show(this, "", message + "\t", true, cancelable);
                } else {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = ProgressDialog.show(this, "", message + "\t", true, cancelable);
                    } else {
                        mProgressDialog = ProgressDialog.show(this, "", message + "\t", true, cancelable);
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Hide the progress dialog
     */
    public void hideProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden. An IllegalArgumentException
        // from dismiss is caught.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException exception) {
        }
    }

    /**
     * Offers PDF or image sharing, and matches the picked item by its display string. Permission
     * is checked on every pick, even cancel. The analytics event and the stored choice happen
     * whatever the result, but the share itself runs only when Util.checkPermission returns true.
     */
    public void showShareDialog() {

        final CharSequence[] items = {getString(R.string.pdf_file), getString(R.string.image_file),
                getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share_biodata);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Util.checkPermission(MainActivity.this);
                if (items[item].equals(getString(R.string.pdf_file))) {
                    userChoosenTask = getString(R.string.pdf_file);
                    sendGAEvent("Share", "pdf", null);
                    if (result) {
                        // The shared content comes from the shared Constants.biodataPreviewPage.
                        ShareManager.getInstance().sharePDFFile(MainActivity.this, Constants.biodataPreviewPage);
                    }
                } else if (items[item].equals(getString(R.string.image_file))) {
                    userChoosenTask = getString(R.string.image_file);
                    sendGAEvent("Share", "image", null);
                    if (result) {
                        ShareManager.getInstance().shareImageFile(MainActivity.this, Constants.biodataPreviewPage);
                    }
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Works like showShareDialog, but stores the pick in userChoosenDownloadTask and hands the
     * page to DownloadManager instead.
     */
    public void showDownloadDialog() {

        final CharSequence[] items = {getString(R.string.pdf_file), getString(R.string.image_file),
                getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.download_biodata);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Util.checkPermission(MainActivity.this);

                if (items[item].equals(getString(R.string.pdf_file))) {
                    userChoosenDownloadTask = getString(R.string.pdf_file);
                    sendGAEvent("Download", "pdf", null);
                    if (result) {
                        DownloadManager.getInstance().downloadPDFFile(MainActivity.this, Constants.biodataPreviewPage);
                    }

                } else if (items[item].equals(getString(R.string.image_file))) {
                    userChoosenDownloadTask = getString(R.string.image_file);
                    sendGAEvent("Download", "image", null);
                    if (result) {
                        DownloadManager.getInstance().downloadImageFile(MainActivity.this, Constants.biodataPreviewPage);
                    }
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }


    @Override
    public void onBackPressed() {
        onBackPressedHandling();
    }

    public void homeIconClick(boolean isHomeClicked) {
        onBackPressedHandling();
    }

    private void onBackPressedHandling() {
        // With one back stack entry: home asks for a double press, either preview screen is
        // replaced by a new home screen, and any other screen is popped. With more entries, the
        // behaviour is the same except for a preview screen, which is popped only while
        // Constants.isPreviewModeON is set. For example, home then preview gives a count of 2;
        // with preview mode off, back pushes a new home screen and the count becomes 3.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (mCurrentFragment instanceof HomeFragment) {
                performDoubleExit();
            } else {
                if (mCurrentFragment instanceof BioDataPreviewFragment || mCurrentFragment instanceof BioDataImagePreviewFragment) {
                    HomeFragment homeFragment = new HomeFragment();
                    displayFragment(homeFragment);
                } else {
                    // popBackStack does not update mCurrentFragment, which only changes when a new
                    // fragment is displayed.
                    getSupportFragmentManager().popBackStack();
                }
            }
        } else {
            if (mCurrentFragment instanceof HomeFragment) {
                performDoubleExit();
            } else {
                if (mCurrentFragment instanceof BioDataPreviewFragment || mCurrentFragment instanceof BioDataImagePreviewFragment) {
                    if (Constants.isPreviewModeON) {
                        getSupportFragmentManager().popBackStack();
                        // The flag is cleared right after the pop is requested. Because
                        // popBackStack runs asynchronously, the flag changes before the screen
                        // actually does.
                        Constants.isPreviewModeON = false;
                    } else {
                        HomeFragment homeFragment = new HomeFragment();
                        displayFragment(homeFragment);
                    }
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Finishes only on a second press within 5000 ms of the first. The first press shows a short
     * snackbar and arms the flag, and a Handler on the main thread clears it 5000 ms later. For
     * example, presses at 0 s and 3 s exit the activity, while presses at 0 s and 6 s each show
     * the hint.
     */
    private void performDoubleExit() {
        if (shouldLoadHomeFragOnBackPress) {
            if (doubleBackToExitPressedOnce) {
                finish();
            } else {
                doubleBackToExitPressedOnce = true;
                showMySnackbar(this, getString(R.string.back_again), false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 5000);
            }
        }
    }

    /**
     * The context must be an Activity, because it is cast to find the root content view.
     * isForLongTime picks LENGTH_LONG over LENGTH_SHORT. The empty-string concatenation turns a
     * null message into the text null.
     */
    private void showMySnackbar(final Context context, final String message, boolean isForLongTime) {
        Snackbar snackbar;
        if (!isForLongTime) {
            snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "" + message,
                    Snackbar.LENGTH_SHORT);
        } else {
            snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), "" + message,
                    Snackbar.LENGTH_LONG);
        }
        snackbar.getView().setBackgroundColor(
                context.getResources().getColor(R.color.snack_bar_background_color));
        snackbar.show();
    }

    public void showSoftwareKeyboard(boolean show) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Shows the keyboard for the focused view, or hides it from that view's window; does
        // nothing when no view has focus.
        View v = getCurrentFocus();
        if (v != null) {
            if (show) {
                // A flag of 0 asks for no special show or hide behaviour in either call.
                inputManager.showSoftInput(v, 0);
            } else {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }


    //GA
    public void sendGAScreenName(String screenName) {
        Log.i(TAG, "Setting screen name: " + screenName);
        // The screen name is set on the tracker before the screen-view hit is built, so the hit is
        // recorded under that name. The name also stays set for later hits.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendActionGAEvent(String eventName) {
        // Send Event
        mTracker.send(new HitBuilders.EventBuilder().setCategory(eventName).setAction(eventName).build());

    }

    public void sendGAEvent(String eventCatagory, String eventName, String eventLabel) {
        // Send Event
        mTracker.send(new HitBuilders.EventBuilder().setCategory(eventCatagory).setAction(eventName).setLabel(eventLabel).build());
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Method to hide the banner ad container
     */
    public void hideAdLayout() {
        // The container is hidden at once, whether or not an ad has loaded.
        hideAd = true;
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Method to show the banner ad container once an ad has loaded
     */
    public void showAdLayout() {
        // Visibility is restored only when adLoaded is true. Otherwise only the flag changes.
        hideAd = false;
        if (adLoaded) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Builds a dialog from the rating layout, sets its three text views in bold Roboto, and
     * returns it already showing. Rate opens the store page through the market scheme, falling
     * back to the web page when no app handles that scheme. Either way it clears the rate-later
     * time and marks the first rating dialog as shown. Later stores the current time and also
     * marks the dialog as shown.
     */
    public Dialog showRatingDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setTitle("Let us know your opinion");
        dialog.setContentView(R.layout.rating_dialog);

        Typeface typeface = Util.getRobotoBold(MainActivity.this);
        TextView upgradeMessageText = (TextView) dialog.findViewById(R.id.upgrade_message);
        TextView upgradeOk = (TextView) dialog.findViewById(R.id.rate_ok);
        TextView upgradeCancel = (TextView) dialog.findViewById(R.id.rate_later);
        upgradeMessageText.setTypeface(typeface);
        upgradeOk.setTypeface(typeface);
        upgradeCancel.setTypeface(typeface);

        dialog.findViewById(R.id.rate_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the store activity starts, so it closes whichever
                // intent is used.
                dialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenrelia.marriagebiodata")));
                    DeviceResourceManager.getInstance().clearSharedPref(Constants.PREFERENCE_APP_RATE_LATER, false);
                    DeviceResourceManager.getInstance().addToSharedPref(Constants.PREFERENCE_FIRST_RATE_DIALOG_SHOWN, true, false);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.fenrelia.marriagebiodata")));
                    DeviceResourceManager.getInstance().clearSharedPref(Constants.PREFERENCE_APP_RATE_LATER, false);
                    DeviceResourceManager.getInstance().addToSharedPref(Constants.PREFERENCE_FIRST_RATE_DIALOG_SHOWN, true, false);
                }
            }
        });
        dialog.findViewById(R.id.rate_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores the wall-clock time of the choice, in milliseconds since the epoch.
                DeviceResourceManager.getInstance().addToSharedPref(Constants.PREFERENCE_APP_RATE_LATER,
                        System.currentTimeMillis(), false);
                DeviceResourceManager.getInstance().addToSharedPref(Constants.PREFERENCE_FIRST_RATE_DIALOG_SHOWN,
                        true, false);
            }
        });
        dialog.show();
        return dialog;

    }

}
