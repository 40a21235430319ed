/*
 * Lets the user choose how a rental or sale price is given and enter the amount, then posts an
 * OfficePriceEvent with the amount and a priceType code and finishes the activity. The houseType
 * argument picks rent wording with two unit options when it is 1, and sale wording with a fixed
 * unit otherwise. In edit mode the saved priceType and price restore the selection. Option rows
 * are grouped into two lists, and highlightOption marks one row of a group and returns its label.
 * Each click handler moves the shared priceType field between codes, and submit checks that code
 * before posting.
 */
package com.quanotor.netstore.office;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.OfficePriceEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfficePriceFragment extends BaseFragment {

    private TextView priceTypeLabel;
    private TextView priceTitle;
    private View unitLayout;
    private EditText priceInput;
    private TextView unitText;
    private TextView unit1Text;
    private TextView unit2Text;
    private View submitButton;
    private ViewGroup facePriceLayout;
    private ViewGroup selfPriceItem;
    private View selfPriceDetail;
    private ViewGroup unit1Container;
    private ViewGroup unit2Container;

    /**
     * 1 selects rent wording and the two unit rows; any other value uses sale wording.
     */
    private int houseType;
    /**
     * Codes set by the handlers: -1 nothing chosen, 2 the first price-type row, 0 or 1 a rent unit
     * row, 3 or 4 a unit when houseType is not 1, and Integer.MAX_VALUE the second row chosen for
     * rent with no unit yet.
     */
    private int priceType;
    private boolean isEdit;

    private List<ViewGroup> priceTypeViews;
    private List<ViewGroup> unitViews;

    public static final String KEY_HOUSE_TYPE = "house_type";
    public static final String KEY_PRICE_TYPE = "price_type";
    public static final String KEY_PRICE = "price";
    public static final String KEY_IS_EDIT = "is_edit";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_price;
    }

    @Override
    protected void initView() {
        priceTypeLabel = (TextView) findView(R.id.tv_price_type);
        priceTitle = (TextView) findView(R.id.tv_price_title);
        unitLayout = findView(R.id.ll_price_unit);
        priceInput = (EditText) findView(R.id.et_price);
        unitText = (TextView) findView(R.id.tv_price_unit);
        unit1Text = (TextView) findView(R.id.tv_unit_1);
        unit2Text = (TextView) findView(R.id.tv_unit_2);
        submitButton = findView(R.id.tv_submit);
        facePriceLayout = (ViewGroup) findView(R.id.rl_price_face);
        selfPriceItem = (ViewGroup) findView(R.id.rl_price_self);
        selfPriceDetail = findView(R.id.ll_price_self);
        unit1Container = (ViewGroup) findView(R.id.rl_unit_1);
        unit2Container = (ViewGroup) findView(R.id.rl_unit_2);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        houseType = getArguments().getInt(KEY_HOUSE_TYPE);
        // Defaults to -1, so a missing argument means no type is chosen.
        priceType = getArguments().getInt(KEY_PRICE_TYPE,-1);
        isEdit = getArguments().getBoolean(KEY_IS_EDIT);
        String price = getArguments().getString(KEY_PRICE);
        if (houseType == 1){
            setTitle("租金");
            priceTypeLabel.setText("租金类型");
            priceTitle.setText("租金数额");
            priceInput.setHint("请输入租金数额");
            unit1Text.setText("元/月");
            unit2Text.setText("元/平方米·月");
        } else {
            setTitle("售价");
            priceTypeLabel.setText("售价类型");
            priceTitle.setText("售价数额");
            priceInput.setHint("请输入售价数额");
            // For sale the unit row is hidden and the unit text is fixed.
            unitLayout.setVisibility(View.GONE);
            unitText.setText("万元");
        }
        initPriceGroups();
        if (isEdit){
            // Code 2 restores only the first row. Any other non-negative code restores the second
            // row with the saved amount and, for rent, the unit row matching code 0 or 1.
            if (priceType == 2){
                highlightOption(priceTypeViews,0);
            } else if (priceType >-1){
                highlightOption(priceTypeViews,1);
                selfPriceDetail.setVisibility(View.VISIBLE);
                priceInput.setText(price);
                if (houseType == 1){
                    if (priceType == 0){
                        // The unit shown is read from the highlighted row's own TextView, so it
                        // matches the layout text.
                        String units = highlightOption(unitViews, 0);
                        unitText.setText(units);
                    } else if (priceType == 1){
                        String units = highlightOption(unitViews, 1);
                        unitText.setText(units);
                    }
                } else {
                    unitText.setText("万元");
                }
            }
        }
    }

    private void initPriceGroups(){
        // Order matters: index 0 is the first price-type row and index 1 the second, matching the
        // indexes the callers pass to highlightOption.
        priceTypeViews = new ArrayList<>();
        priceTypeViews.add(facePriceLayout);
        priceTypeViews.add(selfPriceItem);

        unitViews = new ArrayList<>();
        unitViews.add(unit1Container);
        unitViews.add(unit2Container);
    }

    /**
     * Marks the row at ifHighlight: its first child, if a TextView, gets the app colour and its
     * text is returned, and its second child is shown. Every other row gets text_color_2 and its
     * second child is hidden. Passing -1 matches no row, so all rows are cleared and null is
     * returned; null is also returned when the chosen row's first child is not a TextView.
     */
    private String highlightOption(List<ViewGroup> views,int ifHighlight){
        String value = null;
        for (int i = 0; i < views.size(); i++) {
            ViewGroup parent = views.get(i);
            if (ifHighlight == i){
                View child = parent.getChildAt(0);
                if (child != null && child instanceof TextView){
                    ((TextView)child).setTextColor(ContextCompat.getColor(context, R.color.app_color));
                    value = ((TextView)child).getText().toString();
                }
                View child1 = parent.getChildAt(1);
                if (child1 != null){
                    child1.setVisibility(View.VISIBLE);
                }
            } else {
                View child0 = parent.getChildAt(0);
                if (child0 != null && child0 instanceof TextView){
                    ((TextView)child0).setTextColor(ContextCompat.getColor(context, R.color.text_color_2));
                }
                View child1 = parent.getChildAt(1);
                if (child1 != null){
                    child1.setVisibility(View.GONE);
                }
            }
        }
        return value;
    }

    @Override
    protected void initListener() {
        priceInput.addTextChangedListener(new SimpleTextWatcher() {
            // limits the integer part to 7 digits and the decimal part to 2 digits
            @Override
            protected void afterChanged(Editable s) {
                String number = s.toString();
                int i = number.indexOf(".");
                if (i < 0) {
                    // Example: "12345678" with no dot has length 8, so the last digit is dropped
                    // to leave 7 and the cursor moves to the end.
                    if (number.length() < 8) {
                        return;
                    } else {
                        priceInput.setText(number.substring(0, number.length() - 1));
                        priceInput.setSelection(priceInput.getText().length());
                    }
                }
                // Example: "12.345" has the dot at 2 and 3 decimals, so delete(5, 6) removes the
                // third decimal and leaves "12.34".
                if ((number.length() - i - 1) > 2) {
                    s.delete(i + 3, i + 4);
                }
            }
        });
        facePriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row toggles: code 2 becomes -1, and anything else becomes 2. Either
                // way the amount, unit text and unit selection are cleared and the detail area is
                // hidden, since this type takes no amount.
                if (priceType == 2){
                    highlightOption(priceTypeViews,-1);
                    priceType = -1;
                } else {
                    highlightOption(priceTypeViews,0);
                    priceType = 2;
                }
                priceInput.setText(null);
                unitText.setText(null);
                highlightOption(unitViews,-1);
                selfPriceDetail.setVisibility(View.GONE);
            }
        });
        selfPriceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-negative code other than 2 means the second row is already chosen, so the
                // tap deselects it and clears its details.
                if (priceType > -1 && priceType != 2){
                    highlightOption(priceTypeViews,-1);
                    priceType = -1;
                    priceInput.setText(null);
                    unitText.setText(null);
                    highlightOption(unitViews,-1);
                    selfPriceDetail.setVisibility(View.GONE);
                } else {
                    highlightOption(priceTypeViews,1);
                    if (houseType == 1){
                        // Rent still needs a unit, so Integer.MAX_VALUE marks the row as chosen
                        // while the empty unit text keeps submit blocked until a unit row is
                        // tapped.
                        priceType = Integer.MAX_VALUE;
                    } else {
                        // Sale has a single unit, so the code is complete at once.
                        priceType = 3;
                        unitText.setText("万元");
                    }
                    selfPriceDetail.setVisibility(View.VISIBLE);
                }
            }
        });
        unit1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unselected unit row selects it; tapping the selected one clears it
                // and drops back to Integer.MAX_VALUE, which keeps the second price-type row
                // chosen.
                if (priceType != 0 && priceType != 3){
                    String s = highlightOption(unitViews, 0);
                    if (houseType == 1){
                        priceType = 0;
                    } else {
                        priceType = 3;
                    }
                    // The unit text is replaced only when the row has a non-empty TextView label.
                    if (!TextUtils.isEmpty(s)){
                        unitText.setText(s);
                    }
                } else{
                    unitText.setText(null);
                    highlightOption(unitViews,-1);
                    priceType = Integer.MAX_VALUE;
                }
            }
        });
        unit2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceType != 1&&priceType != 4){
                    String s = highlightOption(unitViews, 1);
                    if (houseType == 1){
                        priceType = 1;
                    } else {
                        priceType = 4;
                    }
                    if (!TextUtils.isEmpty(s)){
                        unitText.setText(s);
                    }
                }else{
                    unitText.setText(null);
                    highlightOption(unitViews,-1);
                    priceType = Integer.MAX_VALUE;
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row is chosen; the toast names the type label set in initData.
                if (priceType < 0){
                    String label = priceTypeLabel.getText().toString();
                    ToastUtils.show(context,"请选择" + label);
                    return;
                }
                // Code 2 skips both checks and posts the input text as it stands, which tapping
                // the first row had cleared.
                if (priceType != 2){
                    if (TextUtils.isEmpty(priceInput.getText().toString())){
                        String title = priceTitle.getText().toString();
                        ToastUtils.show(context,"请完善" + title);
                        return;
                    }
                    // For rent with Integer.MAX_VALUE the unit text is still empty, so this blocks
                    // submission until a unit is chosen.
                    if (TextUtils.isEmpty(unitText.getText().toString())){
                        ToastUtils.show(context,"请完善价格单位");
                        return;
                    }
                }
                EventBus.getDefault().post(new OfficePriceEvent(priceInput.getText().toString(),priceType));
                getActivity().finish();
            }
        });
    }

}
