/*
 * Shows the full detail of one property listing, handed in as a ResSearchDetail argument, and
 * offers actions on it from a top-right menu. initData reads the arguments, turns the state code
 * into the isMe and myBranch flags, then calls setData, which shows the fee, rent or sale sections
 * only when myBranch is set and fills the general fields through setOtherData. The rent type and
 * remark are seeded from the listing and replaced whenever a CountNameEvent arrives; both are
 * later forwarded to ChangeRentFragment. For the owner the menu offers edit, change rent state and
 * delete, where delete calls the API, posts a sticky ValueEvent and closes the activity; other
 * users get only a report-error entry.
 */
package com.quanotor.partner.view.housing;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqDetailFactory;
import com.quanotor.partner.common_lib.ResDiscItem;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.event.ValueEvent;
import com.quanotor.partner.event.CountNameEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class DiscSourceMoreInfoFragment extends BaseFragment {

    /**
     * Rent type forwarded to ChangeRentFragment; seeded from getHouseType in setData and replaced
     * by CountNameEvent counts.
     */
    private int mRentType;
    /**
     * Rent remark forwarded to ChangeRentFragment; stays null if the listing's remark is the
     * placeholder and no event has arrived yet.
     */
    private String remark;
    private String mHouseId;
    private ResSearchDetail data;
    /**
     * True only for state 0; it alone picks the owner menu over the report-error menu.
     */
    private boolean isMe = false;
    /**
     * Gates the commission, fee, rent and property-rights sections in setData.
     */
    private boolean myBranch;
    private int state;

    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // Keeps the values sent back by another screen so the next change-rent entry opens with
        // them; the placeholder name "未填写" is turned into an empty remark here.
        if (o instanceof CountNameEvent) {
            CountNameEvent countNameEvent = (CountNameEvent) o;
            mRentType = countNameEvent.getCount();
            if (countNameEvent.getName().equals("未填写")) {
                remark = "";
            } else {
                remark = countNameEvent.getName();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disc_source_more;
    }

    @Override
    protected void initView() {

        setTitle("盘源信息");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        data = (ResSearchDetail) getArguments().getSerializable("source_owner_message");
        state = getArguments().getInt("disc_source_state");
        mHouseId = (String) getArguments().get("disc_source_id");

        // State 0 sets both flags, 1 and 3 set only myBranch, and 2 leaves both false; any other
        // code also leaves both false from their defaults.
        if (state == 0) {
            isMe = true;
            myBranch = true;
        } else if (state == 1) {
            myBranch = true;
        } else if (state == 2) {
            myBranch = false;
        } else if (state == 3) {
            myBranch = true;
        }

        // Must run after the flags above are set, since setData reads myBranch to decide which
        // sections to show.
        setData(data);
        setRightImage(R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMe is read on each click rather than at setup, so the menu follows the current
                // flag.
                if (isMe) {
                    showDialog(new String[]{"编辑", "修改出租状态", "删除"});
                } else {
                    showDialogForOther(new String[]{"纠错"});
                }
            }
        });
    }

    private void setData(ResSearchDetail data) {
        mRentType = data.getHouseType();
        // Only a real remark is copied; the placeholder leaves remark as it was, unlike the event
        // handler, which sets it to an empty string.
        if (!data.getRentRemarks().equals("未填写")) {
            remark = data.getRentRemarks();
        }
        if (myBranch) {
            setVisible(R.id.ll_pay_station, View.VISIBLE);

            setVisible(R.id.ll_cost, View.VISIBLE);
            setPayStation(data);
            // A lease-sale value of 0 shows the rent price and contract rows; any other value
            // shows the property-rights row instead.
            if (data.getLeaseSale() == 0) {
                //租赁
                setVisible(R.id.ll_dormitory_price, View.VISIBLE);
                setVisible(R.id.ll_contract, View.VISIBLE);
                setValue(R.id.tv_dormitory_price, getDormitoryPrice(data));
                setValue(R.id.tv_contract_age_limit, data.getMinToMaxYears());
                // With no increase degree the remark reads "暂无数据"; otherwise the increase year and
                // the formatted degree fill the sentence, for example year 2 and degree 5 giving a
                // 5% rise every 2 years.
                setValue(R.id.tv_contract_remark, TextUtils.isEmpty(data.getIncrDegree())
                        ? "暂无数据" : "每" + data.getIncrYear() + "年递增" + NumberFormatUtils.formatNumber(data.getIncrDegree()) + "%税金");

            } else {
                //买卖
                setVisible(R.id.ll_equities, View.VISIBLE);
                setValue(R.id.tv_equities, data.getPropertyTypeText());
            }
        }
        setOtherData(data);
    }

    /**
     * 设置其他信息
     */
    private void setOtherData(ResSearchDetail data) {
        String building = data.getBuilding();
        String unit = data.getUnit();
        String floor = data.getFloor();
        // Building, unit and floor are appended only when non-empty, each with its suffix and a
        // trailing space; if all three are empty the row falls back to "暂无数据".
        String floorValue = "";
        if (!TextUtils.isEmpty(building)) {
            floorValue += building + "栋 ";
        }

        if (!TextUtils.isEmpty(unit)) {
            floorValue += unit + "单元 ";
        }

        if (!TextUtils.isEmpty(floor)) {
            floorValue += floor + "层 ";
        }

        setValue(R.id.tv_floor, TextUtils.isEmpty(floorValue) ? "暂无数据" : floorValue);
        setValue(R.id.tv_area, TextUtils.isEmpty(data.getPerArea()) ? "暂无数据" : NumberFormatUtils.formatNumber(data.getPerArea()) + "㎡");
        setValue(R.id.tv_small_area, TextUtils.isEmpty(data.getLeastArea()) ? "暂无数据" : NumberFormatUtils.formatNumber(data.getLeastArea()) + "㎡");

        String headLength = data.getHeadLength();
        String headWidth = data.getHeadWidth();
        String headHigh = data.getHeadHigh();
        // The first-floor size is shown only when length, width and height are all present; one
        // missing value hides all three.
        setValue(R.id.tv_first_floor, TextUtils.isEmpty(headLength)
                || TextUtils.isEmpty(headWidth) || TextUtils.isEmpty(headHigh)
                ? "暂无数据" : NumberFormatUtils.formatNumber(headLength) + "m(长)" + NumberFormatUtils.formatNumber(headWidth) + "m(宽)" + NumberFormatUtils.formatNumber(headHigh) + "m(高)");

        setValue(R.id.tv_column_grid, TextUtils.isEmpty(data.getNetLength()) || TextUtils.isEmpty(data.getNetWidth())
                ? "暂无数据" : "跨度(" + NumberFormatUtils.formatNumber(data.getNetLength()) + "m)、柱距(" + NumberFormatUtils.formatNumber(data.getNetWidth()) + "m)");

        setValue(R.id.tv_space, TextUtils.isEmpty(data.getSpace()) ? "暂无数据" : NumberFormatUtils.formatNumber(data.getSpace()) + "㎡");
        setValue(R.id.tv_structure, TextUtils.isEmpty(data.getStructureText()) ? "暂无数据" : data.getStructureText());
        setValue(R.id.tv_dormitory, data.getDormData());

        String deliveryDate = data.getDeliveryDate();
        String completionState;
        if (!TextUtils.isEmpty(deliveryDate)) {
            // A date that already contains "/" is shown as it is; otherwise the string is parsed
            // as epoch milliseconds and formatted, so it must be numeric or the Long constructor
            // throws NumberFormatException.
            if (!deliveryDate.contains("/")) {
                deliveryDate = DateUtil.formatSlashDate(new Long(deliveryDate));
            }
            // The delivery status is only read when a date exists; without a date both rows show
            // "暂无数据" whatever the status is.
            switch (data.getDeliveryStatus()) {
                case 0:
                    completionState = "已空置";
                    break;
                case 1:
                    completionState = "在建";
                    break;
                case 2:
                    completionState = "在用";
                    break;
                default:
                    completionState = "暂无数据";
                    break;
            }
        } else {
            deliveryDate = "暂无数据";
            completionState = "暂无数据";
        }

        setValue(R.id.tv_completion_date, deliveryDate);
        setValue(R.id.tv_completion_state, completionState);
        setValue(R.id.tv_plant_description, TextUtils.isEmpty(data.getNotes()) ? "暂无数据" : data.getNotes());
        setValue(R.id.tv_power_distribution, TextUtils.isEmpty(data.getTotalElectricity()) ? "暂无数据" : data.getTotalElectricity());

        int elevatorStatus = data.getElevatorStatus();
        String elevator = data.getElevator();
        String elevatorWeight = data.getElevatorWeight();
        // Status 1 builds the count and load text, for example elevator "2" and weight "3" giving
        // "有2部3吨"; 0 gives "无"; any other value gives "暂无数据".
        setValue(R.id.tv_elevator, elevatorStatus == 1 ? "有" + elevator + "部" + elevatorWeight + "吨" : elevatorStatus == 0 ? "无" : "暂无数据");
        // Fire status 2, 1 and 0 each map to their own label, and any other value shows "暂无数据".
        setValue(R.id.tv_fire_control, data.getFireStatus() == 2 ? "喷淋消防" : data.getFireStatus() == 1 ? "主体消防" : data.getFireStatus() == 0 ? "无" : "暂无数据");

    }

    /**
     * 佣金源及收费标准
     */
    private void setPayStation(ResSearchDetail data) {
        setValue(R.id.tv_commission_payers, StringUtils.isEmpty(data.getPayTypeNewText()) ? "暂无数据" : data.getPayTypeNewText());
        setValue(R.id.tv_pay_for_situation, StringUtils.isEmpty(data.getCommissionText()) ? "暂无数据" : data.getCommissionText());


        // The fee detail strings are shown as given, with no empty fallback; a null value leaves
        // the layout's text unchanged through setValue.
        setValue(R.id.tv_power_cost, data.getElecFeeDetail());
        setValue(R.id.tv_water_cost, data.getWaterFeeDetail());
        setValue(R.id.tv_manager_cost, data.getManageFeeDetail());
        setValue(R.id.tv_health_cost, data.getHealthFeeDetail());
        setValue(R.id.tv_security_costs, data.getSecurityFeeDetail());
        setValue(R.id.tv_elevator_cost, data.getElevatorFeeDetail());


    }

    private String getDormitoryPrice(ResSearchDetail data) {
        String value = "暂无数据";
        // Exactly one of the two rents must be filled: room rent alone gives a per-room price,
        // area rent alone a per-square-metre price, and both filled or both empty give "暂无数据".
        if (data.getAreaRent().length() == 0 && data.getRoomRent().length() != 0) {
            value = NumberFormatUtils.formatNumber(data.getRoomRent()) + "元/间";
        } else if (data.getAreaRent().length() != 0 && data.getRoomRent().length() == 0) {
            value = NumberFormatUtils.formatNumber(data.getAreaRent()) + "元/㎡";
        }
        return value;
    }

    private void setValue(int resId, String value) {
        // A null value is skipped, so the view keeps whatever text the layout already holds.
        if (resId > 0 && value != null)
            ((TextView) findViewById(resId)).setText(value);
    }

    private void setVisible(int resId, int visible) {
        if (resId > 0)
            findViewById(resId).setVisibility(visible);
    }

    @Override
    protected void setListener() {

    }

    /**
     * 自己 更新
     */
    private void showDialog(String[] itemsMore) {

        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, itemsMore, null);
        dialog.setTitleVisible(false);
        dialog.setItemTextColor(ContextCompat.getColor(mContext, R.color.text_color_2));
        dialog.setAccentTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
            }
        });

        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                dialog.dismiss();


                // Positions follow the order of the owner menu array: 0 edit, 1 change rent state,
                // 2 delete.
                if (position == 0) {
                    Bundle bundle =new Bundle();
                    // The edit screen gets the id as a long, so mHouseId must be numeric here,
                    // while the other screens receive it as a String.
                    bundle.putLong("disc_source_id",Long.valueOf(mHouseId));
                    go(EnteringDiscFragmentOne.class, bundle);

                } else if (position == 1) {

                    analytics.onEvent(mContext, "Modify_rent_state_button");

                    Bundle bundle = new BundleBuilder()
                            .putString("disc_source_id", mHouseId)
                            .putInt("disc_source_rent_type", mRentType)
                            .putString("disc_source_remark", remark)
                            .getBundle();
                    go(ChangeRentFragment.class, bundle);
                } else if (position == 2) {
                    // Deletion is not sent until the user confirms in this second dialog.
                    final ConfirmDialog allPromptDiaLog = new ConfirmDialog(mContext
                            , "删除后不能恢复，确定删除？", "取消", "确定");
                    allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View v) {
                            allPromptDiaLog.dismiss();
                        }

                        @Override
                        public void Check(View v) {
                            allPromptDiaLog.dismiss();
                            deleteFactory(mHouseId);
                        }
                    });
                    allPromptDiaLog.showDialog();
                }

            }
        });
        dialog.show();
    }

    /**
     * 他人盘源  纠错
     */
    private void showDialogForOther(String[] itemsMore) {
        // The bundle is built once when the menu opens, so it carries the id as it was at that
        // moment.
        final Bundle bundle = new BundleBuilder()
                .putString("disc_source_id", mHouseId)
                .getBundle();
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, itemsMore, null);
        dialog.setTitleVisible(false);
        dialog.setItemTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
            }
        });

        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                // The item position is ignored, so any entry in the array leads to the
                // report-error screen.
                dialog.dismiss();
                analytics.onEvent(mContext, "Report_mistake");
                go(CommitInfoFragment.class, bundle);
            }
        });
        dialog.show();
    }


    private void deleteFactory(final String houseId) {
        CustomerApi2.updateFactoryDetail(new ReqDetailFactory(houseId), getPhoneState(), new BeanSubscriber<ResDiscItem>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResDiscItem>> response) {
                // On success the sticky ValueEvent carries the deleted id, so a subscriber that
                // registers later still receives it; then the activity is closed. A failed result
                // only shows the server's message.
                if (response.body().isSuccess()) {
                    EventBus.getDefault().postSticky(new ValueEvent(houseId));
                    ToastUtils.showShortToast(mContext, "删除成功");
                    getActivity().finish();
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                // Transport or parse failures are handed to LogUtils and the screen stays open.
                LogUtils.handleException(mContext, e);
            }
        });
    }
}
