/*
 * Lets the user pick the biodata language, a theme index from 0 to 4 and a layout index from 0 to
 * 2. The choices are held in the shared Constants fields biodataLanguage, themeType and
 * layoutType. The view is built once and cached, and each radio group is set from the current
 * Constants values, with out-of-range values reset to the first option. Each radio change writes
 * straight back to Constants. Continue or the action bar's Next then saves all three to shared
 * preferences, opens BasicInformationFragment and sends an analytics event describing the
 * selection.
 */
package com.fenrelia.marriagebiodata.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.MainActivity;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.adapter.CustomListAdapter;
import com.fenrelia.marriagebiodata.services.Interfaces;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.DeviceResourceManager;
import com.fenrelia.marriagebiodata.utility.LangaugeUtils;
import com.fenrelia.marriagebiodata.utility.Util;

/**
 * One checked-change listener serves all three radio groups, and both the continue button and the
 * action bar Next route here.
 */
public class SettingsFragment extends BaseMarriageBiodataFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, Interfaces.OnNextClickListener {

    private boolean viewFirstCreated = false;
    private boolean isRefreshing = false;
    private ImageView greenTheme;
    private ImageView redTheme;

    private RecyclerView mRecyclerView = null;
    private CustomListAdapter mRecyclerAdapter = null;

    private ProgressBar mProgressBar;
    /**
     * Cached root view, inflated once; later onCreateView calls return it after detaching it from
     * its old parent.
     */
    private View parentView = null;
    private RadioGroup radioGroup;
    private RadioGroup themeRadioGroup;
    private RadioGroup layoutRadioGroup;

    private TextView continueButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (parentView == null) {

            parentView = super.onCreateView(inflater, container, savedInstanceState);
            containerView = setContentView(R.layout.settings_fragment, parentView);

            radioGroup = (RadioGroup) containerView.findViewById(R.id.langauge_group);
            // Each listener is attached before the check() calls below. Those calls fire
            // onCheckedChanged, which re-applies the language through LangaugeUtils and rewrites
            // the same Constants values.
            radioGroup.setOnCheckedChangeListener(this);

            themeRadioGroup = (RadioGroup) containerView.findViewById(R.id.theme_radio_group);
            themeRadioGroup.setOnCheckedChangeListener(this);

            layoutRadioGroup = (RadioGroup) containerView.findViewById(R.id.layout_radio_group);
            layoutRadioGroup.setOnCheckedChangeListener(this);

            continueButton = (TextView) containerView.findViewById(R.id.continue_button);
            Typeface typeface = Util.getRobotoBold(mContext);
            continueButton.setTypeface(typeface);

            continueButton.setOnClickListener(this);

            // A switch on a String dereferences it, so biodataLanguage must not be null here. Any
            // unrecognized value is reset to "english".
            switch (Constants.biodataLanguage) {

                case "english":
                    radioGroup.check(R.id.english_option);
                    break;

                case "hindi":
                    radioGroup.check(R.id.hindi_option);
                    break;

                default:
                    Constants.biodataLanguage = "english";
                    radioGroup.check(R.id.english_option);
                    break;
            }

            // Theme index to radio button: 0 red, 1 green, 2 olive, 3 purple, 4 gray. Any other
            // index is reset to 0.
            switch (Constants.themeType) {

                case 0:
                    themeRadioGroup.check(R.id.red_theme);
                    break;

                case 1:
                    themeRadioGroup.check(R.id.green_theme);
                    break;

                case 2:
                    themeRadioGroup.check(R.id.olive_theme);
                    break;

                case 3:
                    themeRadioGroup.check(R.id.purple_theme);
                    break;

                case 4:
                    themeRadioGroup.check(R.id.gray_theme);
                    break;

                default:
                    Constants.themeType = 0;
                    themeRadioGroup.check(R.id.red_theme);
                    break;

            }

            // Layout index to radio button: 0 default, 1 professional, 2 simple. Any other index
            // is reset to 0.
            switch (Constants.layoutType) {

                case 0:
                    layoutRadioGroup.check(R.id.default_layout);
                    break;

                case 1:
                    layoutRadioGroup.check(R.id.layout_professional);
                    break;

                case 2:
                    layoutRadioGroup.check(R.id.layout_simple);
                    break;

                default:
                    Constants.layoutType = 0;
                    layoutRadioGroup.check(R.id.default_layout);
                    break;

            }

            ((MainActivity) mContext).showSoftwareKeyboard(false);
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            viewFirstCreated = true;
        } else {
            // Detaching is required because a View can have only one parent, and the new container
            // will add this cached view again.
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) mContext).setSpecificActionBar(getString(R.string.settings), Constants.SETTINGS_TYPE, this);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {

            case R.id.english_option:
                // LangaugeUtils receives the capitalized name, while Constants keeps the lowercase
                // form that onCreateView and the analytics label use.
                LangaugeUtils.setLangauge(mContext, "English");
                Constants.biodataLanguage = "english";
                break;

            case R.id.hindi_option:
                LangaugeUtils.setLangauge(mContext, "Hindi");
                Constants.biodataLanguage = "hindi";
                break;

            case R.id.red_theme:
                Constants.themeType = 0;
                break;

            case R.id.green_theme:
                Constants.themeType = 1;
                break;

            case R.id.olive_theme:
                Constants.themeType = 2;
                break;

            case R.id.purple_theme:
                Constants.themeType = 3;
                break;

            case R.id.gray_theme:
                Constants.themeType = 4;
                break;

            case R.id.default_layout:
                Constants.layoutType = 0;
                break;

            case R.id.layout_professional:
                Constants.layoutType = 1;
                break;

            case R.id.layout_simple:
                Constants.layoutType = 2;
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.continue_button:

                // The three settings are saved under fixed keys; the third argument is passed as
                // false for each.
                DeviceResourceManager.getInstance().addToSharedPref("biodata_lang", Constants.biodataLanguage, false);
                DeviceResourceManager.getInstance().addToSharedPref("biodata_theme", Constants.themeType, false);
                DeviceResourceManager.getInstance().addToSharedPref("biodata_layout", Constants.layoutType, false);

                // Navigates first, then reports the selection using the values just saved.
                BasicInformationFragment basicInformationFragment = new BasicInformationFragment();
                ((MainActivity) mContext).displayFragment(basicInformationFragment);
                sendColorSelectionGA();
                break;

            default:
                break;
        }
    }

    @Override
    public void onNextClicked() {

        // Same save, navigate and report sequence as the continue button in onClick.
        DeviceResourceManager.getInstance().addToSharedPref("biodata_lang", Constants.biodataLanguage, false);
        DeviceResourceManager.getInstance().addToSharedPref("biodata_theme", Constants.themeType, false);
        DeviceResourceManager.getInstance().addToSharedPref("biodata_layout", Constants.layoutType, false);

        BasicInformationFragment basicInformationFragment = new BasicInformationFragment();
        ((MainActivity) mContext).displayFragment(basicInformationFragment);
        sendColorSelectionGA();
    }

    /**
     * Builds an analytics label from the language, theme and layout, joined by " | ". For example,
     * "hindi" with themeType 2 and layoutType 1 gives "hindi | olive theme | professional layout".
     */
    private void sendColorSelectionGA() {

        String eventName = Constants.biodataLanguage;

        switch (Constants.themeType) {

            case 0:
                eventName = eventName + " | red theme";
                break;

            case 1:
                eventName = eventName + " | green theme";
                break;

            case 2:
                eventName = eventName + " | olive theme";
                break;

            case 3:
                eventName = eventName + " | purple theme";
                break;

            case 4:
                eventName = eventName + " | gray theme";
                break;

            default:
                break;

        }

        // Only layouts 0 and 1 add a suffix, so layoutType 2 leaves the label ending at the theme,
        // for example "english | red theme".
        switch (Constants.layoutType) {

            case 0:
                eventName = eventName + " | default layout";
                break;

            case 1:
                eventName = eventName + " | professional layout";
                break;

            default:
                break;
        }

        ((MainActivity) mContext).sendGAEvent("Settings", eventName, "Create Biodata");

    }


}
