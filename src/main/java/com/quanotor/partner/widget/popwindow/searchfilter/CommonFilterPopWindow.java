/*
 * Provides a full-screen drop-down filter with a list of preset choices and, for area and price, a
 * min/max input pair. The constructor inflates the layout and wires listeners once; each
 * showAsDropDown refills the preset list for the current flag and restores the previous choice set
 * through setSelect. Both a list click and a valid custom range end in OnSubmitListener.submit,
 * which receives the flag, the chosen bean or null, and string arguments. Typing into either input
 * clears the list selection, so a preset and a custom range are never shown as chosen at the same
 * time.
 */
package com.quanotor.partner.widget.popwindow.searchfilter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonFilterPopWindow extends PopupWindow {

    /**
     * Flags passed to the constructor pick the presets, hints, unit label and which sections are
     * shown; they are also sent back in submit.
     */
    public static final int POP_AREA = 0x01;
    public static final int POP_PRICE = 0x02;
    public static final int POP_STRUCTURE = 0x03;

    private ListView mListView;
    /**
     * The same list instance is handed to the adapter in init, so setData clears and refills it
     * rather than replacing it.
     */
    private List<CommonBean> mList = new ArrayList<>();
    private CommonListAdapter mAdapter;
    private LinearLayout mUnit;
    private TextView mUnitContent;
    private LinearLayout mInput;
    private EditText mMin;
    private EditText mMax;
    private View mSubmit;

    private int mFlag;
    /**
     * The earlier choice to restore; it is matched against fresh presets by content text, not by
     * reference, because setData builds new beans on every show.
     */
    private CommonBean selectCommonBean;
    /**
     * Min and max hold the caller's earlier values until the submit button overwrites them with
     * the raw input, even when validation then fails.
     */
    private String min;
    private String max;

    private OnSubmitListener onSubmitListener;
    private Context mContext;

    public CommonFilterPopWindow(Context context, int flag) {
        super(context);
        mContext = context;
        mFlag = flag;
        init();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The data is rebuilt on every show, so a new setSelect call takes effect the next time
        // the window opens.
        setData();
        super.showAsDropDown(anchor);
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public void setSelect(CommonBean selectCommonBean, String min, String max) {
        this.selectCommonBean = selectCommonBean;
        this.min = min;
        this.max = max;
    }

    private void init() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.pop_common_filter, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The softInputMode set at the end of init keeps the keyboard hidden when the window opens
        // and pans the content when the keyboard appears.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);

        mListView = (ListView) mView.findViewById(R.id.lv_common);
        mUnit = (LinearLayout) mView.findViewById(R.id.ll_unit);
        mUnitContent = (TextView) mView.findViewById(R.id.tv_unit);
        mInput = (LinearLayout) mView.findViewById(R.id.ll_input);
        mMin = (EditText) mView.findViewById(R.id.et_min);
        mMax = (EditText) mView.findViewById(R.id.et_max);
        mSubmit = mView.findViewById(R.id.tv_submit);

        mAdapter = new CommonListAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);

        setListener();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void setData() {
        mUnit.setVisibility(mFlag == POP_AREA || mFlag == POP_PRICE ? View.VISIBLE : View.GONE);
        mInput.setVisibility(mFlag == POP_STRUCTURE ? View.GONE : View.VISIBLE);
        // The text is set before the list is rebuilt. Any clearing done by the text watchers then
        // hits the old beans, and it does not wipe the selection restored below.
        mMin.setText(min);
        mMax.setText(max);

        mList.clear();
        switch (mFlag) {
            case POP_AREA:
                mUnitContent.setText("单位：平米");
                mMin.setHint("最小面积");
                mMax.setHint("最大面积");
                // Area and price presets carry a min and a max. The unrestricted first entry is 0
                // to 0, and the open-ended last entry uses 999999, the same value the submit
                // button uses for an empty max.
                mList.add(new CommonBean("不限", 0, 0));
                mList.add(new CommonBean("1000以下", 0, 1000));
                mList.add(new CommonBean("1000-2000", 1000, 2000));
                mList.add(new CommonBean("2000-3000", 2000, 3000));
                mList.add(new CommonBean("3000-5000", 3000, 5000));
                mList.add(new CommonBean("5000-8000", 5000, 8000));
                mList.add(new CommonBean("8000以上", 8000, 999999));
                break;
            case POP_PRICE:
                mUnitContent.setText("单位：元/平米");
                mMin.setHint("最小价格");
                mMax.setHint("最大价格");
                mList.add(new CommonBean("不限", 0, 0));
                mList.add(new CommonBean("10以下", 0, 10));
                mList.add(new CommonBean("10-15", 10, 15));
                mList.add(new CommonBean("15-20", 15, 20));
                mList.add(new CommonBean("20-25", 20, 25));
                mList.add(new CommonBean("25以上", 25, 999999));
                break;
            case POP_STRUCTURE:
                // Structure presets carry only an index, starting at -1 for the unrestricted
                // entry, and their min and max stay at 0.
                mList.add(new CommonBean("不限", -1));
                mList.add(new CommonBean("标准厂房", 0));
                mList.add(new CommonBean("钢结构", 1));
                mList.add(new CommonBean("独院含宿舍", 2));
                mList.add(new CommonBean("独栋", 3));
                mList.add(new CommonBean("铁皮房", 4));
                mList.add(new CommonBean("独院不含宿舍", 5));
                break;
        }

        // Every bean whose content equals the saved one is marked. If selectCommonBean is null,
        // nothing is marked and the adapter is not notified here.
        if (selectCommonBean != null) {
            for (CommonBean commonBean : mList) {
                if (TextUtils.equals(commonBean.getContent(), selectCommonBean.getContent())) {
                    commonBean.setSelect(true);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        mMin.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onChanged(Editable s) {
                // Editing a bound means a custom range, so every preset is unmarked. The same code
                // runs for the max field.
                for (CommonBean commonBean : mList) {
                    commonBean.setSelect(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mMax.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onChanged(Editable s) {
                for (CommonBean commonBean : mList) {
                    commonBean.setSelect(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                min = mMin.getText().toString();
                max = mMax.getText().toString();

                String tips = null;
                switch (mFlag) {
                    case POP_AREA:
                        tips = "面积";
                        break;
                    case POP_PRICE:
                        tips = "价格";
                        break;
                }
                // At least one bound is required. A missing min becomes "0" and a missing max
                // becomes "999999", so entering only max 50 submits "0" and "50".
                if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                    ToastUtils.showShortToast(mContext, "自定义" + tips + "不允许为空");
                } else {
                    if (TextUtils.isEmpty(min)) {
                        min = String.valueOf(0);
                    }
                    if (TextUtils.isEmpty(max)) {
                        max = String.valueOf(999999);
                    }
                    boolean reversed;
                    try {
                        // The small epsilon rejects equal bounds as well as reversed ones. For
                        // example, min "20" and max "20" gives 0 < 0.00001, so the submit is
                        // refused. A non-numeric entry such as "abc" throws and returns with the
                        // format message.
                        reversed = Double.valueOf(max) - Double.valueOf(min) < 0.00001;
                    } catch (NumberFormatException e) {
                        ToastUtils.showShortToast(mContext, "自定义" + tips + "格式不正确");
                        return;
                    }
                    if (reversed) {
                        ToastUtils.showShortToast(mContext, "最小" + tips + "不允许大于最大" + tips);
                    } else if (onSubmitListener != null) {
                        // The keyboard is hidden before the callback only on the success path, and
                        // the bean argument is null because the range is custom.
                        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(mSubmit.getWindowToken(), 0);
                        onSubmitListener.submit(mFlag, null, min, max);
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Selection is single-choice: all beans are cleared, then only the clicked one is
                // marked.
                for (CommonBean commonBean : mList) {
                    commonBean.setSelect(false);
                }
                CommonBean commonBean = mList.get(position);
                commonBean.setSelect(true);

                if (onSubmitListener != null) {
                    // Structure sends its index as the only argument, for example "-1" for the
                    // first entry. Area and price send min and max, so the price preset 10-15
                    // yields "10" and "15".
                    if (mFlag == POP_STRUCTURE) {
                        onSubmitListener.submit(mFlag, commonBean, String.valueOf(commonBean.getIndex()), null);
                    } else {
                        onSubmitListener.submit(mFlag, commonBean, String.valueOf(commonBean.getMin()), String.valueOf(commonBean.getMax()));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Renders each bean through the shared ViewHolder. A selected row gets the app colour and a
     * visible check mark, and every other row gets the secondary text colour with the check mark
     * hidden.
     */
    class CommonListAdapter extends BaseListAdapter<CommonBean> {

        public CommonListAdapter(Context context, List<CommonBean> data) {
            super(context, data);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_common_filter, position);
            CommonBean commonBean = getItemObj(position);

            TextView mContent = (TextView) holder.getView(R.id.tv_content);
            mContent.setText(commonBean.getContent());
            mContent.setTextColor(ContextCompat.getColor(mContext, commonBean.isSelect() ? R.color.app_color : R.color.text_color_2));

            View mSelect = holder.getView(R.id.iv_select_check);
            mSelect.setVisibility(commonBean.isSelect() ? View.VISIBLE : View.GONE);
            return holder.getConvertView();
        }
    }

    public interface OnSubmitListener {
        /**
         * The args are either the min and max strings or, for structure, a single index string.
         * The bean is null when a custom range is submitted.
         */
        void submit(int flag, CommonBean commonBean, String... args);
    }

    /**
     * Content doubles as the identity used to restore a selection. Min and max are set only by the
     * range constructor and index only by the index constructor, and fields left unset stay 0.
     */
    public static class CommonBean {
        private String content;
        private int min;
        private int max;

        /**
         * Mutable selection flag read by the adapter. The popup's listeners reset it on every
         * click or edit rather than keeping a separate selected position.
         */
        private boolean isSelect;

        private int index;

        public CommonBean(String content) {
            this.content = content;
        }

        public CommonBean(String content, int index) {
            this.content = content;
            this.index = index;
        }

        public CommonBean(String content, int min, int max) {
            this.content = content;
            this.min = min;
            this.max = max;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
