/*
 * Lets the user pick how a land listing is priced, either negotiable or a custom amount with a
 * unit, and sends the choice back to the previous screen. `priceType` is the single piece of
 * state. It encodes both the top-level choice and the unit, and every click handler reads and
 * rewrites it. `highlightSelected` paints one row of a group as chosen and returns its label, and
 * the handlers copy that label into `unitView`. Submit validates `priceType`, amount and unit,
 * then posts a `LandSelectItemEvent` and finishes the hosting activity.
 */
package com.quanotor.netstore.land;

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
import com.quanotor.partner.event.LandSelectItemEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LandPriceFragment extends BaseFragment {
    public static final String HOUSE_TYPE_KEY = "house_type";
    public static final String PRICE_TYPE_KEY = "price_type";
    public static final String IS_EDIT_KEY = "is_edit";
    public static final String PRICE_KEY = "price";
    public static final int PRICE_TYPE_CUSTOM = 3;//自定义价格
    public static final int PRICE_TYPE_NEGOTIABLE = 5;//面议

    private ViewGroup faceGroup, selfGroup, unitGroup1, unitGroup2, unitGroup3;
    private TextView priceTypeView, priceTitleView, unitView, unitView1, unitView2, unitView3;
    private EditText priceEdit;
    private View unitLayout, submitView, selfPriceLayout;

    /**
     * List order matters. In `topGroups`, 0 is negotiable and 1 is custom; `unitGroups` 0 to 2
     * follow the three unit rows. These match the indexes passed to `highlightSelected`.
     */
    private List<ViewGroup> topGroups, unitGroups;

    private int houseType;
    /**
     * -1 means nothing is chosen. For rent (`houseType` 1) the three units map to 1, 2 and 3;
     * otherwise they map to 3, 4 and 5. Custom sale uses 3, negotiable uses 5, and custom rent
     * with no unit yet uses Integer.MAX_VALUE.
     */
    private int priceType;
    private boolean isEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_price;
    }

    @Override
    protected void initViews() {
        priceTypeView = (TextView) findView(R.id.tv_price_type);
        priceTitleView = (TextView) findView(R.id.tv_price_title);
        unitLayout = findView(R.id.ll_price_unit);
        priceEdit = (EditText) findView(R.id.et_price);
        unitView = (TextView) findView(R.id.tv_price_unit);
        unitView1 = (TextView) findView(R.id.tv_unit_1);
        unitView2 = (TextView) findView(R.id.tv_unit_2);
        unitView3 = (TextView) findView(R.id.tv_unit_3);
        submitView = findView(R.id.tv_submit);
        faceGroup = (ViewGroup) findView(R.id.rl_price_face);
        selfGroup = (ViewGroup) findView(R.id.rl_price_self);
        selfPriceLayout = findView(R.id.ll_price_self);

        unitGroup1 = (ViewGroup) findView(R.id.rl_unit_1);
        unitGroup2 = (ViewGroup) findView(R.id.rl_unit_2);
        unitGroup3 = (ViewGroup) findView(R.id.rl_unit_3);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run first, because every `highlightSelected` call below iterates these lists.
        initGroups();
        houseType = getArguments().getInt(HOUSE_TYPE_KEY);
        priceType = getArguments().getInt(PRICE_TYPE_KEY);
        // Restores the incoming type: the top row is highlighted, and for unit codes the matching
        // unit row's label is copied into `unitView`.
        switch (priceType) {
            case 1:
                highlightSelected(topGroups, 1);
                unitView.setText(highlightSelected(unitGroups, 0));
                break;
            case 2:
                highlightSelected(topGroups, 1);
                unitView.setText(highlightSelected(unitGroups, 1));
                break;
            case PRICE_TYPE_CUSTOM:
                highlightSelected(topGroups, 1);
                unitView.setText(highlightSelected(unitGroups, 2));
                break;
            case 4:
                highlightSelected(topGroups, 1);
                unitView.setText(highlightSelected(unitGroups, 0));
                break;
            case PRICE_TYPE_NEGOTIABLE:
                highlightSelected(topGroups, 0);
                unitView.setText(context.getResources().getString(R.string.ten_thousands_yuan));
                break;
            default:
                // Index -1 matches no row, so every row is cleared and null is returned, leaving
                // `unitView` empty.
                highlightSelected(topGroups, -1);
                unitView.setText(highlightSelected(unitGroups, -1));
        }
        isEdit = getArguments().getBoolean(IS_EDIT_KEY);
        String price = getArguments().getString(PRICE_KEY);

        // The labels of the unit rows are set here, after the switch above has already copied a
        // row's text into `unitView`. Reordering these steps changes which text gets copied.
        if (houseType == 1) {
            setTitle("租金");
            priceTypeView.setText("租金类型");
            priceTitleView.setText("租金数额");
            priceEdit.setHint("请输入租金数额");
            unitView1.setText(context.getResources().getString(R.string.yuan_mu_year));
            unitView2.setText(context.getResources().getString(R.string.ten_thousands_yuan_mu));
            unitView3.setText(context.getResources().getString(R.string.ten_thousands_yuan_year));
        } else {
            setTitle("售价");
            priceTypeView.setText("售价类型");
            priceTitleView.setText("售价数额");
            priceEdit.setHint("请输入售价数额");
            // For sale the unit row is hidden and the unit is fixed, overriding whatever the
            // switch wrote.
            unitLayout.setVisibility(View.GONE);
            unitView.setText(context.getResources().getString(R.string.ten_thousands_yuan));
        }
        // Editing an existing price also opens the amount field and prefills it, unless the saved
        // type is negotiable.
        if (isEdit) {
            if (priceType == PRICE_TYPE_NEGOTIABLE) {//面议
                highlightSelected(topGroups, 0);
            } else {
                highlightSelected(topGroups, 1);
                selfPriceLayout.setVisibility(View.VISIBLE);
                priceEdit.setText(price);
                if (houseType != 1) {
                    unitView.setText(context.getResources().getString(R.string.ten_thousands_yuan));
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        priceEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                String edit = s.toString();
                int index = edit.indexOf(".");
                // indexOf returns -1 with no dot, and only that case lands here. The integer part
                // is capped at 7 characters: typing an 8th drops the final character.
                if (index < 0) {
                    if (edit.length() < 8) {
                        return;
                    }
                    // `setText` fires this watcher again; the 7-character text then passes the
                    // length check and returns. `setSelection` puts the cursor back at the end.
                    priceEdit.setText(edit.substring(0, edit.length() - 1));
                    priceEdit.setSelection(priceEdit.getText().length());
                    return;
                }

                // keep at most two digits after the decimal point
                if (edit.length() - index - 1 > 2) {
                    // Example: in "12.345" the dot is at index 2, so 6 - 2 - 1 = 3 > 2 and the
                    // character at index 5 is removed, giving "12.34".
                    s.delete(index + 3, index + 4);
                }
            }
        });

        faceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on negotiable deselects it back to -1. Either way the amount, unit
                // and unit highlights are cleared and the amount area is hidden.
                if (priceType == PRICE_TYPE_NEGOTIABLE) {
                    highlightSelected(topGroups, -1);
                    priceType = -1;
                } else {
                    highlightSelected(topGroups, 0);
                    priceType = PRICE_TYPE_NEGOTIABLE;
                }
                priceEdit.setText(null);
                unitView.setText(null);
                highlightSelected(unitGroups, -1);
                selfPriceLayout.setVisibility(View.GONE);
            }
        });

        selfGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For rent, the third unit also sets `priceType` to 3. After picking it, a tap
                // here deselects everything instead of opening the amount field.
                if (priceType == PRICE_TYPE_CUSTOM) {
                    highlightSelected(topGroups, -1);
                    priceType = -1;
                    priceEdit.setText(null);
                    unitView.setText(null);
                    highlightSelected(unitGroups, -1);
                    selfPriceLayout.setVisibility(View.GONE);
                } else {
                    highlightSelected(topGroups, 1);
                    if (houseType == 1) {
                        // Integer.MAX_VALUE passes the submit type check but matches no unit
                        // toggle case. A unit type already chosen is kept; otherwise the unit text
                        // is empty, so submit still needs one.
                        if (priceType < 0 || priceType == PRICE_TYPE_NEGOTIABLE) {
                            priceType = Integer.MAX_VALUE;
                        }
                    } else {
                        // Sale has one unit, so choosing custom sets type 3 and a fixed unit text
                        // at once.
                        priceType = PRICE_TYPE_CUSTOM;
                        unitView.setText("万元");
                    }
                    selfPriceLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        unitGroup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already chosen first unit clears the unit and resets `priceType` to
                // -1, which submit then rejects.
                if (priceType == (houseType == 1 ? 1 : PRICE_TYPE_CUSTOM)) {
                    unitView.setText(null);
                    highlightSelected(unitGroups, -1);
                    priceType = -1;
                    return;
                }
                String result = highlightSelected(unitGroups, 0);
                if (houseType == 1) {
                    priceType = 1;
                } else {
                    priceType = PRICE_TYPE_CUSTOM;
                }
                // If the row's first child gives no text, the previous unit text stays.
                if (!TextUtils.isEmpty(result)) {
                    unitView.setText(result);
                }
            }
        });

        unitGroup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 2 and 4 are only ever set by this row, so either one counts as already
                // chosen.
                if (priceType == 2 || priceType == 4) {
                    unitView.setText(null);
                    highlightSelected(unitGroups, -1);
                    priceType = -1;
                    return;
                }
                String result = highlightSelected(unitGroups, 1);
                if (houseType == 1) {
                    priceType = 2;
                } else {
                    priceType = 4;
                }
                if (!TextUtils.isEmpty(result)) {
                    unitView.setText(result);
                }
            }
        });

        unitGroup3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 3 and 5 are shared with custom and negotiable. For example, with
                // negotiable chosen (5), a tap here clears the choice instead of selecting this
                // unit.
                if (priceType == PRICE_TYPE_CUSTOM || priceType == PRICE_TYPE_NEGOTIABLE) {
                    unitView.setText(null);
                    highlightSelected(unitGroups, -1);
                    priceType = -1;
                    return;
                }
                String result = highlightSelected(unitGroups, 2);
                if (houseType == 1) {
                    priceType = PRICE_TYPE_CUSTOM;
                } else {
                    priceType = PRICE_TYPE_NEGOTIABLE;
                }
                if (!TextUtils.isEmpty(result)) {
                    unitView.setText(result);
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any negative type, the -1 set by the deselect paths, stops here with a prompt
                // naming the type label.
                if (priceType < 0) {
                    ToastUtils.show(context, "请选择" + priceTypeView.getText().toString());
                    return;
                }
                // Negotiable skips the amount and unit checks and posts whatever those fields
                // hold.
                if (priceType != PRICE_TYPE_NEGOTIABLE) {
                    if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                        ToastUtils.show(context, "请完善" + priceTitleView.getText().toString());
                        return;
                    }
                    if (TextUtils.isEmpty(unitView.getText().toString())) {
                        ToastUtils.show(context, "请完善" + "价格单位");
                        return;
                    }
                }
                // The ternary yields `priceType` in both branches, so the code is posted
                // unchanged. The activity is finished right after posting, so the receiver must
                // already be registered.
                EventBus.getDefault().post(new LandSelectItemEvent(2, priceEdit.getText().toString(), unitView.getText().toString(), priceType == PRICE_TYPE_NEGOTIABLE ? PRICE_TYPE_NEGOTIABLE : priceType));
                getActivity().finish();
            }
        });
    }

    private void initGroups() {
        topGroups = new ArrayList<>();
        topGroups.add(faceGroup);
        topGroups.add(selfGroup);

        unitGroups = new ArrayList<>();
        unitGroups.add(unitGroup1);
        unitGroups.add(unitGroup2);
        unitGroups.add(unitGroup3);
    }

    /**
     * For each group, child 0 is coloured as chosen or not and, if it is a TextView, the chosen
     * one's text is returned. Child 1 is shown only on the chosen group. Any index outside the
     * list, such as -1, resets all groups and returns null.
     */
    private String highlightSelected(List<ViewGroup> groups, int index) {
        String result = null;
        for (int i = 0; i < groups.size(); i++) {
            ViewGroup viewGroup = groups.get(i);
            if (index == i) {
                View view = viewGroup.getChildAt(0);
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.app_color));
                    result = ((TextView) view).getText().toString();
                }
                view = viewGroup.getChildAt(1);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                View view = viewGroup.getChildAt(0);
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.text_color_2));
                }
                view = viewGroup.getChildAt(1);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        return result;
    }
}
