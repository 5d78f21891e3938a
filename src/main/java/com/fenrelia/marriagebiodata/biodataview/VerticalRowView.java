/*
 * Builds biodata rows as plain LinearLayouts, like HorizontalRowView, but stacks the key/value
 * cells of a row top to bottom, each at full width, using vertical_row_item_layout. getVerticalRow
 * passes its isForPartnerHeader flag through getKeyValueLayout to applyTheme. There the flag swaps
 * the value color for the theme's header font color, while the key color stays the same. Section
 * headings and single statement lines match the horizontal version, and statement lines always use
 * ordinary value colors. Colors come from Constants.themeType at the moment each row is built.
 */
package com.fenrelia.marriagebiodata.biodataview;

import android.content.Context;
import android.support.annotation.Nullable;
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

public class VerticalRowView extends View {

    /**
     * Context for every inflation and for the column container; colors come from this View's own
     * resources.
     */
    private Context mContext;

    public VerticalRowView(Context context) {
        this(context, null);
    }

    public VerticalRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors chain here, with null attributes and -1 as defStyleAttr.
     */
    public VerticalRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Same heading mapping as HorizontalRowView, by Constants section id. Anything else leaves the
     * heading_layout text.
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
     * The key is hidden so the statement stands alone. Passing false keeps the ordinary value
     * color, never the header font color. Padding is 5 pixels above and 5 below.
     */
    public LinearLayout getSingleItemRow(String statement){

        LinearLayout horizontalRowItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.row_item_layout, null);
        horizontalRowItem.setPadding(0, 5, 0, 5);

        TextView keyTV = (TextView) horizontalRowItem.findViewById(R.id.key);
        TextView valueTV = (TextView) horizontalRowItem.findViewById(R.id.value);
        keyTV.setVisibility(View.GONE);
        valueTV.setText(statement);

        applyTheme(keyTV, valueTV, false);

        return horizontalRowItem;
    }

    /**
     * Returns a vertical container padded 5 pixels left and right and 10 pixels top and bottom; a
     * null or empty list returns it with no children. Each item becomes a cell of full width and
     * wrapped height, added in list order, so three items give three stacked cells.
     */
    public LinearLayout getVerticalRow(ArrayList<BioDataModelList.UserDetailItem> detailItemArrayList, boolean isUnequalWeight, boolean isForPartnerHeader) {

        LinearLayout verticalRow = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        verticalRow.setLayoutParams(layoutParams);
        verticalRow.setPadding(5, 10, 5, 10);
        verticalRow.setOrientation(LinearLayout.VERTICAL);

        if(detailItemArrayList == null || detailItemArrayList.size() == 0){
            return verticalRow;
        }

        int itemCount = detailItemArrayList.size();

        for(int i = 0; i < itemCount; i ++){

            // The header flag applies to every cell in this row alike, not to one chosen item.
            LinearLayout horizontalRowItem = getKeyValueLayout(detailItemArrayList.get(i), isForPartnerHeader);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            verticalRow.addView(horizontalRowItem, itemLayoutParams);
        }

        return verticalRow;
    }

    /**
     * Inflates vertical_row_item_layout rather than the horizontal cell layout. Theme colors go on
     * before the data, so a null item still leaves both views themed but showing the layout's own
     * text. An empty key or value hides that view instead of leaving a blank line.
     */
    private LinearLayout getKeyValueLayout(BioDataModelList.UserDetailItem userDetailItem, boolean isForPartnerHeader) {

        LinearLayout horizontalRowItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.vertical_row_item_layout, null);
        horizontalRowItem.setPadding(0, 5, 0, 5);

        TextView keyTV = (TextView) horizontalRowItem.findViewById(R.id.key);
        TextView valueTV = (TextView) horizontalRowItem.findViewById(R.id.value);

        applyTheme(keyTV, valueTV, isForPartnerHeader);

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

            // A subValue rebuilds the value text as value, newline, subValue. The span over the
            // newline and subValue uses bd_key_color in every theme. So for value "Engineer" and
            // subValue "Pune", the second line shows "Pune" in that fixed color even when the
            // partner header flag is set.
            if(!TextUtils.isEmpty(userDetailItem.subValue)){
                Spannable wordTwo = new SpannableString("\n" + userDetailItem.subValue);
                wordTwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bd_key_color)), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueTV.setText(TextUtils.concat(String.valueOf(userDetailItem.value), wordTwo));
            }
        }

        return horizontalRowItem;
    }

    /**
     * A themeType of 0 to 4 picks the default, green, olive, purple or gray colors. In each theme
     * the key color is the same for both flag values; only the value color changes, to the header
     * font color when isForPartnerHeader is true. Any other themeType leaves the layout's colors.
     */
    private void applyTheme(TextView keyTV, TextView valueTV, boolean isForPartnerHeader){

        switch (Constants.themeType){
            case 0:
                if(isForPartnerHeader) {
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_header_font));
                }else{
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_value_color));
                }
                break;
            case 1:
                if(isForPartnerHeader) {
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_green));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_header_font_green));
                }else{
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_green));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_value_color_green));
                }
                break;
            case 2:
                if(isForPartnerHeader) {
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_olive));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_header_font_olive));
                }else{
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_olive));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_value_color_olive));
                }
                break;
            case 3:
                if(isForPartnerHeader) {
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_purple));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_header_font_purple));
                }else{
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_purple));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_value_color_purple));
                }
                break;
            case 4:
                if(isForPartnerHeader) {
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_gray));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_header_font_gray));
                }else{
                    keyTV.setTextColor(getResources().getColor(R.color.bd_key_color_gray));
                    valueTV.setTextColor(getResources().getColor(R.color.bd_value_color_gray));
                }
                break;
            default:
                break;
        }
    }
}
