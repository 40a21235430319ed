/*
 * Lets the user choose how an office listing's price is given and, for a typed amount, enter it,
 * then posts the result over EventBus. The request object from the host activity's intent sets the
 * title and unit, and also seeds the starting row and text. The adapter holds the selection, and
 * the confirm handler reads it from there. Row 0 sends a price of 0 and row 1 sends the parsed
 * amount, both as a Message with what 19 and the price as obj. The host activity then finishes.
 */
package com.quanotor.partner.view.netstore.office;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.HouseTypeAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ReqPublishOffice;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：租金（价格）
 */

public class OfficeRentFragment extends BaseFragment {

    private ReqPublishOffice mReqPublishOffice;
    /**
     * Price to post on confirm. It stays -1 until row 0 is chosen, a zero price is restored, or
     * row 1's text is parsed.
     */
    private double mPrice = -1;
    private TextView mTvUnit;
    private Button mBtnSure;
    private ListView mLvRent;
    private HouseTypeAdapter simpleAdapter;
    private EditText mEtRent;
    private int mSelectedPos = -1;
    private LinearLayout mLLRent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_rent;
    }

    @Override
    protected void initView() {
        mReqPublishOffice = (ReqPublishOffice) getActivity().getIntent().getSerializableExtra("reqPublishOffice");

        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mBtnSure = (Button) findViewById(R.id.btn_commit);
        mLvRent = (ListView) findViewById(R.id.lv_rent);
        mEtRent = (EditText) findViewById(R.id.et_rent);
        mLLRent = (LinearLayout) findViewById(R.id.ll_rent);

        mLLRent.setClickable(false);
        // Any text change forces row 1 as the selection, so typing an amount selects the entry row
        // without a tap.
        mEtRent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null) {
                    simpleAdapter.setSelectedPosition(1);
                    simpleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initTitle();

        // The adapter must exist before getSelectedPos runs, because that method may call
        // mEtRent.setText, which fires the watcher above and touches simpleAdapter.
        String[] rent = getResources().getStringArray(R.array.rent);
        simpleAdapter = new HouseTypeAdapter(getContext(), rent, 16);
        simpleAdapter.setSelectedPosition(getSelectedPos());
        mLvRent.setAdapter(simpleAdapter);

        mLvRent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedPos = position;
                // Only rows 0 and 1 are handled. Row 0 fixes the price at 0 and makes the amount
                // row unclickable, while row 1 makes it clickable and leaves the price to the text
                // field.
                if (position == 0) {
                    mPrice = 0;
                    mLLRent.setClickable(false);
                } else if (position == 1) {
                    mLLRent.setClickable(true);
                }
                simpleAdapter.setSelectedPosition(position);
                simpleAdapter.notifyDataSetChanged();
            }
        });

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleAdapter.getSelectedPosition() == -1) {
                    Toast.makeText(getContext(), "请选择租金", Toast.LENGTH_SHORT).show();
                } else {
                    // For row 1 the amount is read at confirm time, so edits made after selecting
                    // still count. An empty or non-positive value shows a toast and keeps the
                    // screen open; "3500" gives mPrice 3500.0, which is posted.
                    if (simpleAdapter.getSelectedPosition() == 1) {
                        String price = mEtRent.getText().toString().trim();
                        if (TextUtils.isEmpty(price)) {
                            Toast.makeText(getContext(), "请输入租金", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mPrice = Double.parseDouble(price);
                        if (mPrice <= 0) {
                            Toast.makeText(getContext(), "请输入租金", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // For row 0, mPrice is still the 0 set by the click or by getSelectedPos.
                    Message message = new Message();
                    message.what = 19;
                    message.obj = mPrice;
                    EventBus.getDefault().post(message);
                    getActivity().finish();
                }
            }
        });
    }

    private void initTitle() {
        if (mReqPublishOffice.getHouseType() == 1) {//租赁
            setTitle("租金");
            mTvUnit.setText(R.string.rent_unit);
        } else {//出售
            setTitle("售价");
            mTvUnit.setText(R.string.sale_unit);
        }
    }

    /**
     * Maps the stored price to a starting row. A price of 0 gives row 0 and sets mPrice to 0, a
     * positive price gives row 1 with its whole part in the field (3500.75 shows as "3500"), and a
     * negative price gives -1, meaning no row.
     */
    private int getSelectedPos() {
        Double price = mReqPublishOffice.getPrice();
        int selectedPosition = -1;
        if (price == 0) {
            selectedPosition = 0;
            mPrice = 0;
        } else if (price > 0) {
            selectedPosition = 1;
            mEtRent.setText(price.intValue() + "");
        }
        return selectedPosition;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }
}
