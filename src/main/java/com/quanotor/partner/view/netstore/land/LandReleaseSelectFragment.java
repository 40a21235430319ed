/*
 * Edits a number and its unit for a land listing's area or price, with a "negotiable" toggle shown
 * only for price. The arguments supply the title, initial number, unit list, type and whether
 * negotiable starts on. The unit list opens in SelectItemFragment with tag 41, and the pick
 * returns through onEventMainThread. The index field records the state: the chosen unit's index, 5
 * while negotiable is on, or -1 with no unit. Submit posts a LandSelectItemEvent with type, number
 * text, unit title and index, then finishes the activity.
 */
package com.quanotor.partner.view.netstore.land;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.LandSelectItemEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LandReleaseSelectFragment extends BaseFragment {


	/**
	 * Argument keys. TITLE and LIST are reused when opening the unit picker.
	 */
	public static final String TITLE = "title";
	public static final String NUM = "num";
	public static final String TYPE = "type";
	public static final String LIST = "list";
	public static final String SELECT = "select";
	/**
	 * Values for TYPE. Any value other than AREA is treated as price.
	 */
	public static final int AREA = 1;//面积
	public static final int PRICE = 2;//价格
	private View mNegotiable;
	private View mCheckIcon;
	private TextView mNegotiableTitle;
	private TextView mNumTitle;
	private EditText mNumInput;
	private TextView mUnitText;
	private View mUnit;
	private View mSubmit;

	private String title;
	private String num;
	private int type;
	private boolean select;
	private ArrayList<SelectItem> data;
	/**
	 * Holds 5 while negotiable is on, otherwise the chosen unit's index, or -1 when no unit is
	 * selected.
	 */
	private int index = -1;
	/**
	 * Title of the chosen unit, sent as is on submit.
	 */
	private String unitString;


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_land_release_select;
	}


	@Override
	protected void initView() {
		mNegotiable = findViewById(R.id.rl_negotiable);
		mNegotiableTitle = (TextView) findViewById(R.id.tv_title_negotiable);
		mCheckIcon = findViewById(R.id.iv_select_check);
		mNumTitle = (TextView) findViewById(R.id.tv_num_title);
		mNumInput = (EditText) findViewById(R.id.et_num_input);
		mUnit = findViewById(R.id.ll_unit);
		mUnitText = (TextView) findViewById(R.id.tv_unit);
		mSubmit = findViewById(R.id.tv_submit);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		title = getArguments().getString(TITLE);
		setTitle(title);
		num = getArguments().getString(NUM);
		// getParcelableArrayList returns null for a missing key, so the LIST argument must be
		// present for the loop below.
		data = getArguments().getParcelableArrayList(LIST);
		type = getArguments().getInt(TYPE);
		select = getArguments().getBoolean(SELECT, false);

		// The first item marked selected sets the starting unit label, title and index.
		for (SelectItem selectItem : data) {
			if (selectItem.isSelect()) {
				mUnitText.setText(selectItem.getTitle());
				unitString = selectItem.getTitle();
				index =  selectItem.getIndex ();
				break;
			}
		}

		// Area has no negotiable option, so its row is hidden.
		if (type == LandReleaseSelectFragment.AREA) {
			mNegotiable.setVisibility(View.GONE);
			mNumTitle.setText("面积:");
		} else {
			mNumTitle.setText("价格:");
		}

		// A preselected negotiable overrides the unit index with 5 and leaves the input empty.
		// Otherwise the input is prefilled with the passed number.
		if (select) {
			index = 5;
			mNegotiableTitle.setTextColor(getResources().getColor(R.color.app_color));
			mCheckIcon.setVisibility(View.VISIBLE);
		} else {
			mNegotiableTitle.setTextColor(getResources().getColor(R.color.text_color_2));
			mNumInput.setText(num);
		}
	}

	@Override
	protected void setListener() {
		mNegotiable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning negotiable off restores index from the unit still marked selected in
				// data, or -1 if none is.
				if (select) {
					index = unitIndex();
					mNegotiableTitle.setTextColor(getResources().getColor(R.color.text_color_2));
					mCheckIcon.setVisibility(View.GONE);

				} else {
					index = 5;
					mNegotiableTitle.setTextColor(getResources().getColor(R.color.app_color));
					mCheckIcon.setVisibility(View.VISIBLE);
				}
				select=!select;

			}
		});

		mNumInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			protected void onChanged(Editable s) {
				// Typing a number cancels negotiable, with the same reset as turning the toggle
				// off.
				if (index == 5) {
					index = unitIndex();
					select = false;
					mNegotiableTitle.setTextColor(getResources().getColor(R.color.text_color_2));
					mCheckIcon.setVisibility(View.GONE);		}
			}
		});


		mUnit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the unit picker on the price screen also cancels negotiable.
				if (type == LandReleaseSelectFragment.PRICE && index == 5) {
					index = unitIndex();
					select = false;
					mNegotiableTitle.setTextColor(getResources().getColor(R.color.text_color_2));
					mCheckIcon.setVisibility(View.GONE);

				}
				Bundle bundle = new Bundle();
				bundle.putInt(SelectItemFragment.TAG, 41);
				bundle.putParcelableArrayList(LIST, data);
				bundle.putString(TITLE, title);
				go(SelectItemFragment.class, bundle);
			}
		});

		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While negotiable is on (index 5), the number is not required.
				if (index != 5 && index != 5 && TextUtils.isEmpty(mNumInput.getText().toString())) {
					ToastUtils.showShortToast(mContext, "请输入" + title);
					return;
				}
				// While negotiable is on, the unit is not required either.
				if (index != 5 && TextUtils.isEmpty(mUnitText.getText().toString())) {
					ToastUtils.showShortToast(mContext, "请填写单位");
					return;
				}
				// Under negotiable the event carries index 5, plus whatever number text and unit
				// title are still held.
				EventBus.getDefault().post(new LandSelectItemEvent(type, mNumInput.getText().toString(), unitString,index));
				getActivity().finish();

			}
		});

	}

	/**
	 * The index of the chosen unit, or -1 with none.
	 */
	private int unitIndex() {
		// Returns the index of the first item flagged as selected.
		for (SelectItem item : data) {
			if (item.isSelect()) {
				return item.getIndex();
			}
		}
		return -1;
	}

	@Override
	public void onEventMainThread(Object event) {
		super.onEventMainThread(event);
		if (event instanceof SelectItemEvent) {
			SelectItemEvent selectItemEvent = (SelectItemEvent) event;

			switch (selectItemEvent.getTag()) {
				// A unit pick updates unitString and index. It also mirrors the choice into data's
				// select flags, so unitIndex and the next picker opening reflect it.
				case 41:
					List<SelectItem> items = selectItemEvent.getItems();
					if (items.size()>0) {
						unitString = items.get(0).getTitle();
						index = items.get(0).getIndex();
						for (SelectItem item : data) {
							if (item.getIndex() == index) {
								item.setSelect(true);
							}else{
								item.setSelect(false);
							}
						}
					} else {
						// An empty pick clears the unit: the label goes blank, index becomes -1
						// and no item stays selected.
						unitString = "";
						index = -1;
						for (SelectItem item : data) {
							item.setSelect(false);
						}
					}
					mUnitText.setText(unitString);
					break;
			}
		}
	}


}
