/*
 * Builds biodata rows as plain LinearLayouts rather than drawing anything itself: a section
 * heading, a single full-width statement line, or a horizontal row that splits its width between
 * key/value cells. Each cell is inflated from row_item_layout by getKeyValueLayout, which hides an
 * empty key or value, appends an optional subValue on a second line and colors both texts through
 * applyTheme. Colors follow Constants.themeType as it stands when a row is built, so a theme
 * change shows only in rows built afterwards.
 */
package com.fenrelia.marriagebiodata.biodataview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.BioDataModelList;
import com.fenrelia.marriagebiodata.R;
import com.fenrelia.marriagebiodata.utility.Constants;

import java.util.ArrayList;

public class HorizontalRowView extends View {

    /**
     * Context used for every inflation and for the row container; colors come from this View's own
     * resources.
     */
    private Context mContext;

    public HorizontalRowView(Context context) {
        this(context, null);
    }

    public HorizontalRowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors chain here, with null attributes and -1 as defStyleAttr.
     */
    public HorizontalRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * A section id from Constants picks the section heading. Any other value leaves the text that
     * heading_layout already has.
     */
    public LinearLayout getHeadingRow(int type){

        LinearLayout horizontalRowItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.heading_layout, null);

        TextView headingTV = (TextView) horizontalRowItem.findViewById(R.id.heading_text);

        switch (type){
            case Constants.PERSONAL:
                headingTV.setText(R.string.personal_info_biodata);
                break;
            case Constants.CULTURAL:
                headingTV.setText(R.string.cultural_info_biodata);
                break;
            case Constants.EDUCATION:
                headingTV.setText(R.string.education_info_biodata);
                break;
            case Constants.WORK:
                headingTV.setText(R.string.work_exp_biodata);
                break;
            case Constants.FAMILY:
                headingTV.setText(R.string.family_biodata);
                break;
            case Constants.PATERNAL:
                headingTV.setText(R.string.paternal_side_biodata);
                break;
            case Constants.MATERNAL:
                headingTV.setText(R.string.maternal_side_biodata);
                break;
            case Constants.OTHERS:
                headingTV.setText(R.string.additional_info_biodata);
                break;
            case Constants.STATEMENT:
                headingTV.setText(R.string.personal_statement_biodata);
                break;
            case Constants.PARTNER_PREFERENCE:
                headingTV.setText(R.string.partner_preference_text);
                break;
            default:
                break;
        }

        return horizontalRowItem;
    }

    /**
     * The key is hidden so the statement stands alone in the cell, while the value still gets the
     * theme color. Padding is in pixels, 5 above and 5 below.
     */
    public LinearLayout getSingleItemRow(String statement){

        LinearLayout horizontalRowItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.row_item_layout, null);
        horizontalRowItem.setPadding(0, 5, 0, 5);

        TextView keyTV = (TextView) horizontalRowItem.findViewById(R.id.key);
        TextView valueTV = (TextView) horizontalRowItem.findViewById(R.id.value);
        keyTV.setVisibility(View.GONE);
        valueTV.setText(statement);

        applyTheme(keyTV, valueTV);

        return horizontalRowItem;
    }

    /**
     * A null or empty list gives an empty row with no weight sum. Otherwise weightSum is the item
     * count, and each cell is 0 wide so that LinearLayout splits the width by weight. Equal
     * weights give n cells of 1/n each. With isUnequalWeight and three items, the weights 1.3,
     * 0.75 and 0.95 add up to the sum of 3, so the first cell gets about 43%, the second 25% and
     * the third about 32%.
     */
    public LinearLayout getHorizontalRow(ArrayList<BioDataModelList.UserDetailItem> detailItemArrayList, boolean isUnequalWeight) {

        LinearLayout horizontalRow = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        horizontalRow.setLayoutParams(layoutParams);
        horizontalRow.setOrientation(LinearLayout.HORIZONTAL);

        float weightSum;
        if(detailItemArrayList == null || detailItemArrayList.size() == 0){
            return horizontalRow;
        }else{
            weightSum = detailItemArrayList.size();
            horizontalRow.setWeightSum(weightSum);
        }

        int itemCount = detailItemArrayList.size();

        for(int i = 0; i < itemCount; i ++){

            LinearLayout horizontalRowItem = getKeyValueLayout(detailItemArrayList.get(i));
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Only the first two positions get their own weights; every cell from the third onward
            // gets 0.95.
            if(isUnequalWeight){
                if(i == 0)
                    itemLayoutParams.weight = 1.3f;
                else if(i == 1)
                    itemLayoutParams.weight = 0.75f;
                else
                    itemLayoutParams.weight = .95f;
            }else{
                itemLayoutParams.weight = 1f;
            }
            horizontalRow.addView(horizontalRowItem, itemLayoutParams);
        }

        return horizontalRow;
    }

    /**
     * Theme colors are applied before the data. A null item therefore leaves both texts as
     * row_item_layout has them, but in theme colors. An empty key or value hides that view
     * entirely instead of showing a blank.
     */
    private LinearLayout getKeyValueLayout(BioDataModelList.UserDetailItem userDetailItem) {

        LinearLayout horizontalRowItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.row_item_layout, null);
        horizontalRowItem.setPadding(0, 5, 0, 5);

        TextView keyTV = (TextView) horizontalRowItem.findViewById(R.id.key);
        TextView valueTV = (TextView) horizontalRowItem.findViewById(R.id.value);

        applyTheme(keyTV, valueTV);

        //set data
        if(userDetailItem != null) {
            if (!TextUtils.isEmpty(userDetailItem.key)) {
                keyTV.setText(userDetailItem.key);
            }else{
                keyTV.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userDetailItem.value)) {
                valueTV.setText(userDetailItem.value);
            }else{
                valueTV.setVisibility(View.GONE);
            }

            // When a subValue exists, the value text is rebuilt as value, newline, subValue. The
            // span covers the newline and the subValue and uses bd_key_color whatever the theme.
            // For value "Engineer" and subValue "Pune", the cell shows "Engineer" and then "Pune"
            // on the next line in that color.
            if(!TextUtils.isEmpty(userDetailItem.subValue)){
                Spannable wordTwo = new SpannableString("\n" + userDetailItem.subValue);
                wordTwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bd_key_color)), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueTV.setText(TextUtils.concat(String.valueOf(userDetailItem.value), wordTwo));
            }
        }

        return horizontalRowItem;
    }

    /**
     * A themeType of 0 to 4 picks the default, green, olive, purple or gray key/value color pair.
     * Any other value leaves the colors set in the layout.
     */
    private void applyTheme(TextView keyTV, TextView valueTV){

        switch (Constants.themeType){
            case 0:
                keyTV.setTextColor(getResources().getColor(R.color.bd_key_color));
                valueTV.setTextColor(getResources().getColor(R.color.bd_value_color));
                break;
            case 1:
                keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_green));
                valueTV.setTextColor(getResources().getColor(R.color.bd_value_color_green));
                break;
            case 2:
                keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_olive));
                valueTV.setTextColor(getResources().getColor(R.color.bd_value_color_olive));
                break;
            case 3:
                keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_purple));
                valueTV.setTextColor(getResources().getColor(R.color.bd_value_color_purple));
                break;
            case 4:
                keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_gray));
                valueTV.setTextColor(getResources().getColor(R.color.bd_value_color_gray));
                break;
            default:
                break;
        }
    }
}
