/*
 * Lets the user pick industry type, land certificate and land property through SelectItemFragment,
 * and type the remaining years and a description, for a LandDetail passed in the arguments. Each
 * picker is opened with a numeric tag (42, 44 or 45), and onEventMainThread matches the returned
 * SelectItemEvent on that tag. It then writes both the label shown and the value on landDetail. On
 * submit the fields are checked in order and a new listing asks for confirmation. publishRelease
 * then sends landDetail through LandApi.publishLand, and on success it posts refresh events and
 * closes the activity.
 */
package com.quanotor.netstore.land;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.e;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.LandDetail;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResDictionaryType;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.LandPublishedEvent;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.LandApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 发布土地第二步
 */
public class LandReleaseNextFragment extends BaseFragment {
    /**
     * Picker labels; submit checks these texts, not landDetail, to decide whether a choice has
     * been made.
     */
    private TextView industryTypeView, certificateView, propertiesView;
    private EditText surplusYearInput, descriptionInput;
    /**
     * Shared by every listener and the event handler: picker choices are written into it as they
     * arrive, the two text inputs only on submit.
     */
    private LandDetail landDetail;
    private View submitView;

    /**
     * Read from the "release_number" argument, defaulting to 0; at 0 or less a new listing may
     * need the points dialog before publishing.
     */
    private int releaseNumber = 0;
    /**
     * True when editing an existing listing: the form is prefilled and submit publishes without
     * any dialog.
     */
    private boolean isEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_release_next;
    }

    @Override
    protected void initView() {
        TextStyleUtils.setStyle((TextView) findView(R.id.tv_net_store_land_industry_type_title), 4);
        TextStyleUtils.setStyle((TextView) findView(R.id.tv_net_store_land_certificate_title), 3);
        TextStyleUtils.setStyle((TextView) findView(R.id.tv_net_store_land_properties_title), 4);
        TextStyleUtils.setStyle((TextView) findView(R.id.tv_net_store_land_surplus_year_title), 4);
        TextStyleUtils.setStyle((TextView) findView(R.id.tv_entering_notes), 2);

        industryTypeView = (TextView) findView(R.id.tv_net_store_land_industry_type);
        certificateView = (TextView) findView(R.id.tv_net_store_land_certificate);
        propertiesView = (TextView) findView(R.id.tv_net_store_land_properties);
        surplusYearInput = (EditText) findView(R.id.et_net_store_land_surplus_year);
        descriptionInput = (EditText) findView(R.id.et_detail_introduction);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitle("发布信息");
        // The arguments must carry a "detail" LandDetail, since every picker and submit
        // dereference landDetail without a null check.
        landDetail = (LandDetail) getArguments().getSerializable("detail");
        releaseNumber = getArguments().getInt("release_number", 0);
        isEdit = getArguments().getBoolean("isEdit");

        if (isEdit) {
            fillEditData();
        }
    }

    /**
     * Prefills the form in edit mode; the industry label is resolved against the dictionary stored
     * as JSON under "land_industry" in UserPrefs, the same source the industry picker reads.
     */
    private void fillEditData() {
        certificateView.setText(landDetail.getCardText());
        propertiesView.setText(landDetail.getLandPropertyText());
        surplusYearInput.setText(landDetail.getRemainYear());
        descriptionInput.setText(landDetail.getDescriptions());

        Gson gson = new Gson();
        ResDictionaryType resDictionaryType = gson.fromJson(UserPrefs.getString(context, "land_industry"), ResDictionaryType.class);
        industryTypeView.setText(landDetail.getIndustryTypeText(resDictionaryType));
    }

    @Override
    protected void setListeners() {
        findView(R.id.ll_net_store_land_industry_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.onEvent(context, "LandAdd_IndustryType");
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> datas = new ArrayList<>();
                Gson gson = new Gson();
                ResDictionaryType resDictionaryType = gson.fromJson(UserPrefs.getString(context, "land_industry"), ResDictionaryType.class);
                // Without a stored dictionary or its list the tap does nothing and no picker
                // opens.
                if (resDictionaryType == null || resDictionaryType.getList() == null) {
                    return;
                }
                for (ResDictionaryType.ListBean bean : resDictionaryType.getList()) {
                    // Each dictionary entry becomes an item, preselected when its value equals
                    // landDetail's current industry type.
                    datas.add(new SelectItem(bean.getLabel(), bean.getValue(), landDetail.getIndustryType() == bean.getValue()));
                }
                // Tag 42 comes back on the SelectItemEvent and routes the choice to the industry
                // case in onEventMainThread.
                bundle.putInt(SelectItemFragment.KEY_TAG, 42);
                bundle.putParcelableArrayList("list", datas);
                bundle.putString("title", "行业类型");
                startFragment(SelectItemFragment.class, bundle);
            }
        });

        findView(R.id.ll_net_store_land_certificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> datas = new ArrayList<>();

                // Certificate choices are fixed at index 0 and 1, with landDetail's current card
                // value preselected; tag 44 routes the answer back.
                datas.add(new SelectItem("无", 0, landDetail.getCard() == 0));
                datas.add(new SelectItem("有", 1, landDetail.getCard() == 1));
                bundle.putInt(SelectItemFragment.KEY_TAG, 44);
                bundle.putParcelableArrayList("list", datas);
                bundle.putString("title", "土地证");
                startFragment(SelectItemFragment.class, bundle);
            }
        });

        findView(R.id.ll_net_store_land_properties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> datas = new ArrayList<>();

                // Land property uses indexes 1 to 4, so a value outside that range, such as the -1
                // set when a choice is cleared, leaves nothing preselected.
                datas.add(new SelectItem("集体", 1, landDetail.getLandProperty() == 1));
                datas.add(new SelectItem("个人", 2, landDetail.getLandProperty() == 2));
                datas.add(new SelectItem("企业", 3, landDetail.getLandProperty() == 3));
                datas.add(new SelectItem("国有", 4, landDetail.getLandProperty() == 4));
                bundle.putInt(SelectItemFragment.KEY_TAG, 45);
                bundle.putParcelableArrayList("list", datas);
                bundle.putString("title", "土地性质");
                startFragment(SelectItemFragment.class, bundle);
            }
        });

        surplusYearInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // 小数点
                if (s.toString().contains(".")) {
                    // Keeps at most one digit after the point: for "12.345" the count after the
                    // point is 6 - 1 - 2 = 3, so the text is cut at 2 + 2, giving "12.3", with the
                    // cursor at its end. The setText call runs this watcher again, but with one
                    // digit left the branch is not taken a second time.
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        CharSequence truncated = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                        surplusYearInput.setText(truncated);
                        surplusYearInput.setSelection(truncated.length());
                    }
                }
                //将0放在第一位
                if (s.toString().trim().startsWith(".")) {
                    // A leading point gets a zero in front, so ".5" becomes "0.5", and the cursor
                    // goes to 2, just after the point.
                    surplusYearInput.setText("0" + s);
                    surplusYearInput.setSelection(2);
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns when isFastClick reports a repeated tap, so a double tap cannot validate
                // and publish twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Checks run in form order and only the first empty field gets a toast; nothing is
                // sent until all five have text.
                if (TextUtils.isEmpty(industryTypeView.getText().toString())) {
                    ToastUtils.showShort(context, "请填写行业类型");
                } else if (TextUtils.isEmpty(certificateView.getText().toString())) {
                    ToastUtils.showShort(context, "请填写土地证");
                } else if (TextUtils.isEmpty(propertiesView.getText().toString())) {
                    ToastUtils.showShort(context, "请填写土地性质");
                } else if (TextUtils.isEmpty(surplusYearInput.getText().toString())) {
                    ToastUtils.showShort(context, "请输入剩余年限");
                } else if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
                    ToastUtils.showShort(context, "请完善描述");
                } else {
                    // Only the two free-text fields are copied here; picker values were already
                    // written by onEventMainThread or came with the arguments.
                    landDetail.setRemainYear(surplusYearInput.getText().toString());
                    landDetail.setDescriptions(descriptionInput.getText().toString());

                    // These fields are set to null on landDetail before the request, so the object
                    // sent carries null for them.
                    landDetail.setCreateTime(null);
                    landDetail.setLastUpdateDate(null);
                    landDetail.setFreeNum(null);
                    landDetail.setInfCode(null);
                    landDetail.setProvince(null);
                    landDetail.setCity(null);
                    landDetail.setArea(null);
                    landDetail.setTown(null);
                    landDetail.setShareUrl(null);
                    // Edits publish at once, with no confirmation.
                    if (isEdit) {
                        publishRelease();
                    } else {
                        // A new listing with no free releases left, when UserPrefs says points are
                        // required, must confirm the points-cost dialog; otherwise the plain
                        // confirmation is shown. Either confirm path ends in publishRelease.
                        if (releaseNumber <= 0 && UserPrefs.isPointsRequired(context)) {
                            final ConfirmDialog dialog = new ConfirmDialog(context, "你今天免费发布次数已用完，是否花30积分发布房源");
                            dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onCancel(View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(View view) {
                                    publishRelease();
                                    dialog.dismiss();
                                }
                            });
                            dialog.showDialog();
                        } else {
                            showConfirmDialog("此土地发布到网店，客户将会看到，确定发布？");
                        }
                    }
                }
            }
        });
    }

    /**
     * Both buttons dismiss the dialog; only confirm calls publishRelease.
     */
    private void showConfirmDialog(String confirmText) {
        final ConfirmDialog dialog = new ConfirmDialog(context, confirmText, "取消", "确定");
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(View view) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(View view) {
                publishRelease();
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    /**
     * Sends landDetail as it stands. On a business failure the server message is shown. A
     * transport failure is logged and its message is shown, and the user stays on this screen.
     */
    private void publishRelease() {
        LandApi.publishLand(getRequestTag(), landDetail, new ResponseCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // Reads the body without a null check; on success two events are posted so other
                // screens can reload, then the hosting activity is finished.
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new LandPublishedEvent());
                    EventBus.getDefault().post(new RefreshEvent());
                    getActivity().finish();
                } else {
                    ToastUtils.show(context, response.body().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                e.a((Object) exception.getDisplayMessage());
                ToastUtils.showShort(context, exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Only SelectItemEvents with tags 42, 44 or 45 are handled, and the first item is the
        // choice. An empty list clears the label and sets the field to -1, and the empty label
        // then blocks submit.
        if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            List<SelectItem> items = selectItemEvent.getItems();
            switch (selectItemEvent.getTag()) {
                case 42:
                    if (items.size() > 0) {
                        industryTypeView.setText(items.get(0).getTitle());
                        landDetail.setIndustryType(items.get(0).getIndex());
                    } else {
                        industryTypeView.setText("");
                        landDetail.setIndustryType(-1);
                    }
                    break;
                case 44:
                    if (items.size() > 0) {
                        certificateView.setText(items.get(0).getTitle());
                        landDetail.setCard(items.get(0).getIndex());
                    } else {
                        certificateView.setText("");
                        landDetail.setCard(-1);
                    }
                    break;
                case 45:
                    if (items.size() > 0) {
                        propertiesView.setText(items.get(0).getTitle());
                        landDetail.setLandProperty(items.get(0).getIndex());
                    } else {
                        propertiesView.setText("");
                        landDetail.setLandProperty(-1);
                    }
                    break;
            }
        }
    }
}
