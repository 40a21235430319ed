/*
 * A composite contact-entry view. It inflates a titled block holding a vertical list of rows, each
 * with a type label, a text field and a plus or minus button. Each row's EditText tag holds an
 * integer type code from 0 to 3, which sets the label, the hint and the length limit. getContract
 * reads each tag and the trimmed text back as ContactItems. itemViews mirrors the rows in
 * contractContainer, so removal and reading stay in step. To show data, call setContracts and then
 * refreshRows; setUnChangeType locks rows to one custom type, and the listener gets trimmed text
 * when a field loses focus or the plus is tapped.
 */
package com.quanotor.partnerui.commonlayout.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系信息的控件
 */
public class ContactLayout extends LinearLayout {
    /**
     * 点击加号
     */
    public static final int ACTION_ADD = 1;
    /**
     * 点击减号
     */
    public static final int ACTION_REMOVE = 2;
    private TextView titleView;
    private View starView;
    /**
     * Holds the row views. Its child count is what caps rows at 6 when the plus button is tapped.
     */
    private LinearLayout contractContainer;
    private String title;
    private float titleSize;
    /**
     * Rows in the order they were added, kept alongside contractContainer. getContract walks this
     * list, so every row added or removed must change both.
     */
    private List<View> itemViews = new ArrayList<>();
    private View rootView;
    //是否是必须字段
    private boolean mustFillIn;
    private int titleColor;
    /**
     * The list given to setContracts is also the output of getContract, which clears and refills
     * this same list.
     */
    private List<ContactItem> contracts = new ArrayList<>();
    /**
     * When true, new rows get type code 3 and the type label ignores taps.
     */
    private boolean unChangeType;
    private String contractType;
    /**
     * Length limit for type 3 rows. It is applied only after setUnChangeType has stored it.
     */
    private int maxLength;
    private OnContactSizeChangeListener listener;
    /**
     * Shown when the plus is tapped at the row limit. Null or empty shows nothing.
     */
    private String toastMessage;

    public ContactLayout(Context context) {
        this(context, null);
    }


    /**
     * loadAttributes must run before initView, which reads the title, colour, size and mustFillIn
     * that it fills in.
     */
    public ContactLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout_ attributes on the inflated root are not
        // applied; addView below gives it this layout's default params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_contact, null);
        titleView = rootView.findViewById(R.id.tv_title);
        starView = rootView.findViewById(R.id.tv_star);
        contractContainer = rootView.findViewById(R.id.ll_contract);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        // getDimension already returns pixels, so the PX unit stops the size from being scaled a
        // second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        starView = rootView.findViewById(R.id.tv_star);
        setStarVisibility(mustFillIn ? VISIBLE : GONE);

        // At construction unChangeType is still false, so this first plus row gets tag 0.
        addEmptyRow(ACTION_ADD);
        addView(rootView);
    }


    private void loadAttributes(AttributeSet attrs) {
        // Reads from the theme so style values apply too; the finally block recycles the array
        // even if a read throws.
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommonLayout, 0, 0);

        try {
            title = typedArray.getString(R.styleable.CommonLayout_title);
            mustFillIn = typedArray.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
            titleColor = typedArray.getColor(R.styleable.CommonLayout_titleColor, ContextCompat.getColor(getContext(), R.color.text_color_3));
            // Default is 15sp turned into pixels. With a font scale density of 3 that is 45px.
            titleSize = typedArray.getDimension(R.styleable.CommonLayout_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        } finally {
            typedArray.recycle();
        }
    }

    public void setOnContactSizeChangeListener(OnContactSizeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 添加一行（null值）
     *
     * @param type {@link this#ACTION_ADD}
     *             {@link this#ACTION_REMOVE}
     */
    private void addEmptyRow(int type) {
        // A null item lets addRow pick the tag from unChangeType alone.
        addRow(type, null);

    }

    /**
     * 设置合同的布局不能更改类型, 只能添加和删除行
     *
     * @param isChange   是否禁止更换类型
     * @param typeName   类型的名称
     * @param maxLength  最大长度
     * @param hitMessage 弹框提示内容
     */
    public void setUnChangeType(boolean isChange, String typeName, int maxLength, String hitMessage) {
        // The values are stored so that rows added later by addRow() pick them up. Existing rows
        // are only rewritten when isChange is true. Their tags are then set to 3, the locked
        // custom type code.
        this.unChangeType = isChange;
        this.contractType = typeName;
        this.maxLength = maxLength;
        this.toastMessage = hitMessage;
        if (isChange) {
            // itemViews drops removed rows, so only rows still on screen are rewritten.
            for (View item : itemViews) {
                TextView typeView = item.findViewById(R.id.tv_contract_type);
                typeView.setCompoundDrawables(null, null, null, null);
                EditText content = item.findViewById(R.id.et_content);
                typeView.setText(typeName);
                // setFilters replaces the whole array, so the limit of the row's former type is
                // dropped.
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                content.setHint("请输入" + typeName);
                content.setTag(3);
            }
        }
    }

    public void setStarVisibility(int visibility) {
        if (starView != null) {
            starView.setVisibility(visibility);
        }
    }

    /**
     * Index 0 places the 1px line above the inflated block. It has a 15dp left inset, and each
     * call adds another line.
     */
    public void addTopDivider() {
        final View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_line));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.setMargins(SizeUtils.dp2px(15f), 0, 0, 0);
        addView(view, 0, params);
    }

    /**
     * Appended last, so it sits below the block and below any dividers added earlier.
     */
    public void addBottomDivider() {
        final View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_line));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.setMargins(SizeUtils.dp2px(15f), 0, 0, 0);
        addView(view, params);
    }

    /**
     * 添加一行
     *
     * @param type {@link this#ACTION_ADD}
     *             {@link this#ACTION_REMOVE}
     * @param item 联系信息
     */
    private void addRow(final int type, ContactItem item) {
        final View row = LayoutInflater.from(getContext()).inflate(R.layout.item_contact_item, null);
        final ImageView operationView = row.findViewById(R.id.iv_operation);
        final TextView typeView = row.findViewById(R.id.tv_contract_type);
        final EditText content = row.findViewById(R.id.et_content);
        // The lock settings go on first; for a non-null item the switch below then overrides them
        // by the item's own type. A locked layout showing a type 0 item therefore gets the phone
        // label and an 11-character limit.
        if (unChangeType) {
            typeView.setCompoundDrawables(null, null, null, null);
            typeView.setText(contractType);
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            content.setHint("请输入" + contractType);
        }

        if (item != null) {
            // The type is stored as a boxed Integer, which getContract casts back with (int). A
            // code outside 0 to 3 is kept as the tag, and the row keeps its earlier label and
            // filters.
            content.setTag(item.getType());
            switch (item.getType()) {
                case 0:
                    typeView.setText("手机");
                    content.setHint("请输入客户手机号码");
                    content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    break;
                case 1:
                    typeView.setText("固话");
                    content.setHint("请输入客户固定电话");
                    content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    break;
                case 2:
                    typeView.setText("其他");
                    content.setHint("请输入客户联系方式");
                    content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    break;
                case 3:
                    typeView.setText(contractType);
                    content.setHint("请输入" + contractType);
                    content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    break;
                default:
                    break;
            }
            // Text goes in after the filter, and setText runs filters too. A 13-character number
            // on a type 0 row is cut to 11 characters.
            content.setText(item.getContent());
        } else {
            // Empty rows default to the locked type 3, or to phone type 0 when the layout is not
            // locked.
            if (unChangeType) {
                content.setTag(3);
            } else {
                content.setTag(0);
            }
        }

        content.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reports on every focus loss, even when the trimmed text is empty.
                if (!hasFocus && listener != null) {
                    //失焦时回调输入内容
                    listener.onContentChanged(content.getText().toString().trim());
                }
            }
        });

        // The row's role is fixed when it is created: ACTION_ADD rows always add and ACTION_REMOVE
        // rows always remove.
        operationView.setImageResource(type == ACTION_ADD ? R.drawable.list_add_icon : R.drawable.list_reduce_icon);

        operationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case ACTION_ADD:
                        //点击加号时回调输入内容
                        if (!TextUtils.isEmpty(content.getText().toString().trim()) && listener != null) {
                            listener.onContentChanged(content.getText().toString().trim());
                        }
                        // At most 6 rows can be reached by tapping. With 6 rows the toast shows
                        // instead. More rows from refreshRows are kept, but they block further
                        // additions.
                        if (contractContainer.getChildCount() < 6) {
                            // Rows added here always carry the minus button.
                            addEmptyRow(ACTION_REMOVE);
                        } else {
                            if (!TextUtils.isEmpty(toastMessage)) {
                                ToastUtils.showShort(toastMessage);
                            }
                        }
                        break;
                    case ACTION_REMOVE:
                        // Removing from both lists keeps getContract from reading a row that is no
                        // longer shown.
                        contractContainer.removeView(row);
                        itemViews.remove(row);
                        break;
                }
            }
        });

        typeView.setOnClickListener(new

                                            OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (unChangeType) {
                                                        return;
                                                    }
                                                    // The array order sets the dialog positions used
                                                    // below: 0 is phone, 1 is landline, 2 is other.
                                                    String[] typesValue = {"手机", "固话", "其他"};
                                                    final SortDialog sortDialog = new SortDialog(getContext(), typesValue, null);
                                                    sortDialog.setTitleVisible(false).show();
                                                    sortDialog
                                                            .setOnItemClickListener(new OnSortItemClickListener() {

                                                                @Override
                                                                public void onItemClick(AdapterView<?> parent, View view, SortItem data, int position) {
                                                                    // Position 0 gives tag 0 with 11 characters,
                                                                    // position 1 gives tag 1 with 12, and any other
                                                                    // position gives tag 2 with 20. New filters do not
                                                                    // touch text already typed, so 15 characters entered
                                                                    // as other stay when the row is switched to phone.
                                                                    if (position == 0) {
                                                                        typeView.setText("手机");
                                                                        content.setHint("请输入客户手机号码");
                                                                        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                                                                        content.setTag(0);
                                                                    } else if (position == 1) {
                                                                        typeView.setText("固话");
                                                                        content.setHint("请输入客户固定电话");
                                                                        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                                                                        content.setTag(1);
                                                                    } else {
                                                                        typeView.setText("其他");
                                                                        content.setHint("请输入客户联系方式");
                                                                        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                                                                        content.setTag(2);
                                                                    }
                                                                    sortDialog.dismiss();
                                                                }
                                                            });
                                                    sortDialog.show();
                                                }
                                            });

        // Both lists grow in the same order, which keeps row order matching the output of
        // getContract.
        itemViews.

                add(row);

        contractContainer.

                addView(row);
    }

    /**
     * Only stores the reference. Nothing is redrawn until refreshRows runs.
     */
    public void setContracts(List<ContactItem> contracts) {
        this.contracts = contracts;
    }

    /**
     * Rebuilds every row from contracts: the first item gets the plus and the rest get the minus.
     * A null or empty list leaves no rows at all, and so no plus button.
     */
    public void refreshRows() {
        itemViews.clear();
        contractContainer.removeAllViews();
        if (contracts != null && contracts.size() > 0) {
            for (int index = 0; index < contracts.size(); index++) {
                ContactItem item = contracts.get(index);
                if (index > 0) {
                    addRow(ACTION_REMOVE, item);
                } else {
                    addRow(ACTION_ADD, item);
                }
            }
        }
    }

    /**
     * 获取输入的数据
     */
    public List<ContactItem> getContract() {
        // Returns null when contracts is null. Otherwise it rebuilds the list in place from the
        // visible rows, in their order, with each row's tag and trimmed text.
        if (contracts != null) {
            contracts.clear();
            for (View item : itemViews) {
                EditText contentView = item.findViewById(R.id.et_content);
                contracts.add(new ContactItem((int) contentView.getTag(), contentView.getText().toString().trim()));
            }
        }
        return contracts;
    }
}
