/*
 * Collects the second step of a land listing: industry type, land certificate, land property,
 * remaining years and a description. All of it is written into the LandDetail passed in the
 * arguments, which is then sent with HouseApi.saveLandDetail. Each choice row opens
 * SelectItemFragment with a numeric tag, and the pick returns as a SelectItemEvent;
 * onEventMainThread writes its label into the view and its index into landDetail. On submit,
 * required fields are checked and several fields on landDetail are nulled. A new listing then
 * passes a confirmation dialog before save, while an edit saves directly. A successful save posts
 * LandSaveEvent and LandRefreshEvent and finishes the activity.
 */
package com.quanotor.partner.view.netstore.land;

import com.quanotor.partner.dialog.ConfirmDialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quanotor.partner.R;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.LandDetail;
import com.quanotor.partner.common_lib.ResDictionaryType;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.event.LandSaveEvent;
import com.quanotor.partner.event.LandRefreshEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class LandReleaseNextFragment extends BaseFragment {

	private View mSubmit;
	private EditText mSurplusYear;
	private TextView mIndustryType;
	private TextView mLandCertificate;
	private TextView mLandProperties;
	private EditText mIntroduction;

	/**
	 * Shared by every handler: picks and submit mutate it in place, and save sends this same
	 * object. It must be non-null, since setData, the pickers and submit all dereference it.
	 */
	private LandDetail landDetail;
	/**
	 * Read from the "release_number" argument, defaulting to 0. On a new listing, a value of 0 or
	 * less for an authorized user routes submit to the extra confirmation dialog.
	 */
	private int mNumber=0;
	/**
	 * When true, the fields are prefilled from landDetail and submit saves without any
	 * confirmation dialog.
	 */
	private boolean isEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_land_release_next;
	}


	@Override
	protected void initView() {
		ViewHelper.highlightCharAt((TextView)findViewById(R.id.tv_net_store_land_industry_type_title), 4);
		ViewHelper.highlightCharAt((TextView)findViewById(R.id.tv_net_store_land_certificate_title), 3);
		ViewHelper.highlightCharAt((TextView)findViewById(R.id.tv_net_store_land_properties_title), 4);
		ViewHelper.highlightCharAt((TextView)findViewById(R.id.tv_net_store_land_surplus_year_title), 4);

		mIndustryType = (TextView) findViewById(R.id.tv_net_store_land_industry_type);
		mLandCertificate = (TextView) findViewById(R.id.tv_net_store_land_certificate);
		mLandProperties = (TextView) findViewById(R.id.tv_net_store_land_properties);
		mSurplusYear = (EditText) findViewById(R.id.et_net_store_land_surplus_year);
		mIntroduction = (EditText) findViewById(R.id.et_detail_introduction);

		mSubmit = findViewById(R.id.tv_submit);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The keyboard starts hidden, and the window pans rather than resizes when it opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setTitle("发布信息");
		// The "detail" argument must hold a LandDetail; all later code assumes it is there.
		landDetail = (LandDetail) getArguments().getSerializable("detail");
		mNumber = getArguments().getInt("release_number", 0);
		isEdit=getArguments().getBoolean("isEdit");
		if(isEdit){
			setData();
		}
	}

	private void setData() {
		mLandCertificate.setText(landDetail.getCardText());
		mLandProperties.setText(landDetail.getLandPropertyText());
		mSurplusYear.setText(landDetail.getRemainYear());
		mIntroduction.setText(landDetail.getDescriptions());
		// The industry dictionary is stored as JSON in the "land_industry" preference. Gson
		// returns null for a null string, so resDictionaryType is null when that preference is
		// absent.
		String landIndustry = BaseApplication.instance.getPref("land_industry");
		ResDictionaryType resDictionaryType = new Gson().fromJson(landIndustry, ResDictionaryType.class);
		mIndustryType.setText(landDetail.getIndustryTypeText(resDictionaryType));

	}

	@Override
	protected void setListener() {
		findViewById(R.id.ll_net_store_land_industry_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				analytics.onEvent(mContext,"LandAdd_IndustryType");
				Bundle bundle = new Bundle();
				ArrayList<SelectItem> selectItems = new ArrayList<>();
				String landIndustry = BaseApplication.instance.getPref("land_industry");
				ResDictionaryType resDictionaryType = new Gson().fromJson(landIndustry, ResDictionaryType.class);
				// Without a dictionary or its list, the click does nothing and no picker opens.
				if (resDictionaryType != null && resDictionaryType.getList() != null) {
					for (ResDictionaryType.ListBean listBean : resDictionaryType.getList()) {
						// Each dictionary entry becomes an option, marked selected when its value
						// equals the current industryType, so the picker opens on the present
						// choice.
						selectItems.add(new SelectItem(listBean.getLabel(), listBean.getValue().intValue(), landDetail.getIndustryType() == listBean.getValue().intValue()));
					}
					// The tag routes the picker's result to the industry branch of
					// onEventMainThread.
					bundle.putInt(SelectItemFragment.TAG, 42);
					bundle.putParcelableArrayList("list", selectItems);
					bundle.putString("title", "行业类型");
					go(SelectItemFragment.class, bundle);
				}
			}
		});
		findViewById(R.id.ll_net_store_land_certificate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				ArrayList<SelectItem> selectItems = new ArrayList<>();
				// Certificate options use values 0 and 1, and the one matching the current card
				// value starts selected.
				selectItems.add(new SelectItem("无", 0, landDetail.getCard() == 0));
				selectItems.add(new SelectItem("有", 1, landDetail.getCard() == 1));
				bundle.putInt(SelectItemFragment.TAG, 44);
				bundle.putParcelableArrayList("list", selectItems);
				bundle.putString("title", "土地证");
				go(SelectItemFragment.class, bundle);
			}
		});
		findViewById(R.id.ll_net_store_land_properties).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				ArrayList<SelectItem> selectItems = new ArrayList<>();
				// Property options use values 1 to 4, so a cleared value of -1 preselects none of
				// them.
				selectItems.add(new SelectItem("集体", 1, landDetail.getLandProperty() == 1));
				selectItems.add(new SelectItem("个人", 2, landDetail.getLandProperty() == 2));
				selectItems.add(new SelectItem("企业", 3, landDetail.getLandProperty() == 3));
				selectItems.add(new SelectItem("国有", 4, landDetail.getLandProperty() == 4));
				bundle.putInt(SelectItemFragment.TAG, 45);
				bundle.putParcelableArrayList("list", selectItems);
				bundle.putString("title", "土地性质");
				go(SelectItemFragment.class, bundle);
			}
		});

		mSurplusYear.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			protected void onChanged(Editable s) {
				// keep at most one digit after the decimal point
				if (s.toString().contains(".")) {
					// Characters after the dot are counted. For "12.345" that is 6 - 1 - 2 = 3,
					// which is over 1, so the text is cut to subSequence(0, 4) = "12.3". The
					// setText call fires this watcher again, but the second pass finds one digit
					// and stops.
					if (s.length() - 1 - s.toString().indexOf(".") > 1) {
						mSurplusYear.setText(s.toString().subSequence(0, s.toString().indexOf(".") + 2));
						// setText puts the cursor back at the start, so it is moved to the end.
						mSurplusYear.setSelection(mSurplusYear.getText().length());
					}
				}
				// A leading "." gets a "0" in front, and the cursor goes after the dot at position 2.
				if (s.toString().trim().startsWith(".")) {
					// For example ".5" becomes "0.5". The re-fired watcher then sees a leading
					// "0", so this branch does not repeat.
					mSurplusYear.setText("0" + s);
					mSurplusYear.setSelection(2);
				}
			}
		});


		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in order, and the first empty field shows a toast and stops submit.
				// The description is optional.
				if (TextUtils.isEmpty(mIndustryType.getText().toString())) {
					ToastUtils.showShortToast(mContext, "请填写行业类型");
					return;
				}
				if (TextUtils.isEmpty(mLandCertificate.getText().toString())) {
					ToastUtils.showShortToast(mContext, "请填写土地证");
					return;
				}
				if (TextUtils.isEmpty(mLandProperties.getText().toString())) {
					ToastUtils.showShortToast(mContext, "请填写土地性质");
					return;
				}
				if (TextUtils.isEmpty(mSurplusYear.getText().toString())) {
					ToastUtils.showShortToast(mContext, "请输入剩余年限");
					return;
				}
				// The remaining years are stored as the typed string, with at most one decimal
				// digit thanks to the watcher.
				landDetail.setRemainYear(mSurplusYear.getText().toString());
				landDetail.setDescriptions(mIntroduction.getText().toString());
				//最后再置为null
				landDetail.setCreateTime(null);
				landDetail.setLastUpdateDate(null);
				landDetail.setFreeNum(null);
				landDetail.setInfCode(null);
				landDetail.setProvince(null);
				landDetail.setCity(null);
				landDetail.setArea(null);
				landDetail.setTown(null);
				landDetail.setShareUrl(null);
				if(!isEdit){
					// Only a new listing from an authorized user with no count left gets this
					// dialog. Everyone else with a new listing goes through upload, whose dialog
					// also calls save on confirm.
					if (mNumber <= 0 && BaseApplication.instance.isAuth()) {
						final ConfirmDialog diaLog = new ConfirmDialog(mContext, "你今天免费发布次数已用完，是否花30积分发布房源");
						diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void Cancel(View v) {
								diaLog.dismiss();
							}

							@Override
							public void Check(View v) {
								save();
								diaLog.dismiss();
							}
						});
						diaLog.showDialog();

					} else {
						upload("此土地发布到网店，客户将会看到，确定发布？");

					}
				}else{
					save();
				}
			}
		});
	}

	/**
	 * Shows a confirmation dialog with the given message. Only its confirm button calls save, and
	 * both buttons dismiss it.
	 */
	private void upload(String s) {
		final ConfirmDialog diaLog = new ConfirmDialog(mContext, s, "取消", "确定");
		diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void Cancel(View v) {
				diaLog.dismiss();
			}

			@Override
			public void Check(View v) {
				save();
				diaLog.dismiss();
			}
		});
		diaLog.showDialog();
	}

	private void save() {
		// The result arrives through BeanSubscriber callbacks. onResponses reads response.body()
		// without a null check.
		HouseApi.saveLandDetail(getPhoneState(),landDetail,new BeanSubscriber<Data>(){

			@Override
			public void onResponses(Response<Bean<Data>> response) {
				if(response.body().isSuccess()){
					// Both events are posted before finish, so subscribers see them while this
					// screen closes.
					EventBus.getDefault().post(new LandSaveEvent());
					EventBus.getDefault().post(new LandRefreshEvent());
					getActivity().finish();
				}else{
					// On a failed save the screen stays open with its data, so the user can submit
					// again.
					ToastUtils.showToast(mContext,response.body().getMsg(), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailures(NonoException e) {
				com.orhanobut.logger.e.a((Object) e.getDisplayMessage());
				ToastUtils.showShortToast(mContext, e.getDisplayMessage());
			}
		});

	}

	/**
	 * Each picker result carries the tag it was opened with, and only the first item is used. An
	 * empty list clears the label and sets the value to -1, which also makes the next submit fail
	 * validation for that field.
	 */
	@Override
	public void onEventMainThread(Object event) {
		super.onEventMainThread(event);
		if (event instanceof SelectItemEvent) {
			SelectItemEvent selectItemEvent = (SelectItemEvent) event;
			List<SelectItem> items = selectItemEvent.getItems();
			switch (selectItemEvent.getTag()) {
				// Industry type picker, opened with tag 42.
				case 42:
					if (items.size() > 0) {
						mIndustryType.setText(items.get(0).getTitle());
						landDetail.setIndustryType(items.get(0).getIndex());
					} else {
						mIndustryType.setText("");
						landDetail.setIndustryType(-1);
					}
					break;
				// Land certificate picker, opened with tag 44.
				case 44:
					if (items.size() > 0) {
						mLandCertificate.setText(items.get(0).getTitle());
						landDetail.setCard(items.get(0).getIndex());
					} else {
						mLandCertificate.setText("");
						landDetail.setCard(-1);
					}
					break;
				// Land property picker, opened with tag 45.
				case 45:
					if (items.size() > 0) {
						mLandProperties.setText(items.get(0).getTitle());
						landDetail.setLandProperty(items.get(0).getIndex());
					} else {
						mLandProperties.setText("");
						landDetail.setLandProperty(-1);
					}
					break;
			}
		}
	}
}
