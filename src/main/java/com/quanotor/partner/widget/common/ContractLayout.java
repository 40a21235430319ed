/*
 * Builds an editable list of customer contact rows, each with a type label, a text field and an
 * add or remove icon, inside a container that is inflated once. Each row's field keeps its contact
 * type code as an Integer tag (0 mobile, 1 landline, 2 other, 3 a caller-named fixed type), and
 * getContract later reads that tag back with the trimmed text. Callers pass a list to setContracts
 * and then call fillRows to rebuild the rows from it; getContract clears that same list and
 * refills it from the rows in screen order. setUnChangeType locks rows to one caller-given type
 * and also shapes rows added after it. Field text is posted on the event bus as a
 * ContactContextEvent when a field loses focus or when the add icon is pressed.
 */
package com.quanotor.partner.widget.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.ContactContextEvent;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContractLayout extends LinearLayout {

    /**
     * Icon mode for a row: TYPE_ADD rows append a new row on click, and TYPE_REMOVE rows delete
     * themselves.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_REMOVE = TYPE_ADD + 1;
    /**
     * When true, rows use contractType and maxLength, get tag 3, and tapping the label does not
     * open the type picker.
     */
    private boolean unChangeable;
    private String contractType;
    private int maxLength;
    /**
     * Text shown as a toast when the add icon is pressed while six rows already exist; nothing is
     * shown when it is null or empty.
     */
    private String dialNumber;
    private LinearLayout contractContainer;
    /**
     * Serves as both source and target; getContract mutates this same object, so a list passed to
     * setContracts is refilled in place.
     */
    private List<CustomerContract> contracts = new ArrayList<>();

    private View rootView;
    /**
     * Rows in creation order, kept in step with contractContainer's children; getContract walks
     * this list, so removing a row must update both.
     */
    private List<View> itemViews = new ArrayList<>();

    public ContractLayout(Context context) {
        this(context, null);
    }

    public ContractLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_customer_contract, null);
        contractContainer = rootView.findViewById(R.id.ll_contract);
        // Starts with one add row (1 equals TYPE_ADD). The lock fields still hold their defaults
        // at this point, so this row gets tag 0 (mobile).
        addRow(1);
        addView(rootView);
    }

    private void addRow(int type) {
        addItem(type, null);
    }

    /**
     * Stores the lock settings that addItem reads for later rows. Existing rows are restyled only
     * when unChangeable is true; passing false leaves them as they are.
     */
    public void setUnChangeType(boolean unChangeable, String contractType, int maxLength, String dialNumber) {
        this.unChangeable = unChangeable;
        this.contractType = contractType;
        this.maxLength = maxLength;
        this.dialNumber = dialNumber;
        if (unChangeable) {
            for (View itemView : itemViews) {
                TextView typeView = itemView.findViewById(R.id.tv_contract_type);
                typeView.setCompoundDrawables(null, null, null, null);
                EditText editText = itemView.findViewById(R.id.et_content);
                typeView.setText(contractType);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                editText.setHint("请输入" + contractType);
                // Tag 3 marks the caller-named type, so getContract reports these rows with code
                // 3.
                editText.setTag(3);
            }
        }
    }

    private void addItem(int type, CustomerContract contract) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_customer_contract_item, null);
        ImageView iconView = itemView.findViewById(R.id.iv_operation);
        TextView typeView = itemView.findViewById(R.id.tv_contract_type);
        EditText editText = itemView.findViewById(R.id.et_content);
        // Locked styling is applied first; a contract passed in below still overrides the label,
        // hint and length from its own type code.
        if (unChangeable) {
            typeView.setCompoundDrawables(null, null, null, null);
            typeView.setText(contractType);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            editText.setHint("请输入" + contractType);
        }

        if (contract != null) {
            // Keeps the contract's code as the tag even when no case below matches; in that case
            // the layout's default label and hint remain.
            editText.setTag(contract.getContactType());
            switch (contract.getContactType()) {
                case 0:
                    typeView.setText("手机");
                    editText.setHint("请输入客户手机号码");
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    break;
                case 1:
                    typeView.setText("固话");
                    editText.setHint("请输入客户固定电话");
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    break;
                case 2:
                    typeView.setText("其他");
                    editText.setHint("请输入客户联系方式");
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    break;
                case 3:
                    typeView.setText(contractType);
                    editText.setHint("请输入" + contractType);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    break;
            }
            editText.setText(contract.getContactContext());
        } else if (unChangeable){
            editText.setTag(3);
        }else {
            editText.setTag(0);
        }

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posts on every loss of focus, including when the trimmed text is an empty
                // string.
                if (!hasFocus)
                    EventBus.getDefault().post(new ContactContextEvent(editText.getText().toString().trim()));
            }
        });
        iconView.setImageResource(type == TYPE_ADD ? R.drawable.list_add_icon : R.drawable.list_reduce_icon);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case TYPE_ADD:
                        if (!TextUtils.isEmpty(editText.getText().toString().trim()))
                            EventBus.getDefault().post(new ContactContextEvent(editText.getText().toString().trim()));
                        // The count includes the first row, so at most six rows can exist through
                        // this icon; with six rows, a click only shows dialNumber.
                        if (contractContainer.getChildCount() < 6) {
                            addRow(TYPE_REMOVE);
                        } else {
                            if (!TextUtils.isEmpty(dialNumber)) {
                                ToastUtils.show(getContext(), dialNumber);
                            }
                        }
                        break;
                    case TYPE_REMOVE:
                        // Removes the row from both the view tree and itemViews, so getContract no
                        // longer reports it.
                        contractContainer.removeView(itemView);
                        itemViews.remove(itemView);
                        break;
                }
            }
        });
        typeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the label of a locked row do nothing.
                if (!unChangeable) {
                    String[] contractTypes = {"手机", "固话", "其他"};
                    ActionSheetDialog actionSheet = new ActionSheetDialog(getContext(), contractTypes, null);
                    actionSheet.setCancelOutside(false).show();
                    actionSheet.setOnItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picker positions map to the same codes as the tags: 0 is mobile with
                            // 11 characters, 1 is landline with 12, and any other position is
                            // other with 20.
                            if (position == 0) {
                                typeView.setText("手机");
                                editText.setHint("请输入客户手机号码");
                                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                                editText.setTag(0);
                            } else if (position == 1) {
                                typeView.setText("固话");
                                editText.setHint("请输入客户固定电话");
                                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                                editText.setTag(1);
                            } else {
                                typeView.setText("其他");
                                editText.setHint("请输入客户联系方式");
                                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                                editText.setTag(2);
                            }
                            actionSheet.dismiss();
                        }
                    });
                    actionSheet.show();
                }
            }
        });
        itemViews.add(itemView);
        contractContainer.addView(itemView);
    }

    public void setContracts(List<CustomerContract> contracts) {
        this.contracts = contracts;
    }

    /**
     * Replaces all rows with one row per contract: the first gets the add icon and the rest get
     * remove icons. A null or empty list leaves the container with no rows at all.
     */
    public void fillRows() {
        itemViews.clear();
        contractContainer.removeAllViews();
        if (contracts != null && contracts.size() > 0) {
            for (int i = 0; i < contracts.size(); i++) {
                CustomerContract customerContract = contracts.get(i);
                if (i > 0) {
                    addItem(ContractLayout.TYPE_REMOVE, customerContract);
                }else {
                    addItem(ContractLayout.TYPE_ADD, customerContract);
                }
            }
        }
    }

    /**
     * Rebuilds contracts from itemViews in order, pairing each tag with the trimmed text; for
     * example, a mobile row holding "138 " gives (0, "138"). Does nothing when contracts is null,
     * as after setContracts(null).
     */
    public void getContract() {
        if (contracts == null) return;
        contracts.clear();
        for (View itemView : itemViews) {
            EditText editText = itemView.findViewById(R.id.et_content);
            contracts.add(new CustomerContract((int) editText.getTag(), editText.getText().toString().trim()));
        }
    }
}
