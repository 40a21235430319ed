/*
 * Runs the actions on a rental listing from its management screen: quick refresh, delete, and the
 * five promotion types (top, good, recommend, red, bold). Each action follows the same pattern: an
 * optional confirm dialog, then a HouseApi call with a BeanSubscriber callback, then either a list
 * refresh through the caller's listener or a toast of the server message. After a successful
 * refresh or promotion, a second dialog offers the smart variant, which opens RefreshFragment with
 * a Bundle of factoryId, number and type. The ACT_TYPE codes are shared by actFactory,
 * getTypeString and that Bundle's type key, so all three must stay in step.
 */
package com.quanotor.partner.view.netstore;

import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.LoadingDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quanotor.partner.adapter.list.FactoryListAdapter;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqFastRefresh;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.ResultRefresh;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.NumberParser;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.netstore.refresh.RefreshListener;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 房屋(网店)管理的租赁信息的操作逻辑
 */
public class NetStoreLogic {
    /**
     * Codes 1 to 7 are passed to RefreshFragment as its type argument, and getTypeString maps each
     * one back to its label, so renumbering one means updating both places.
     */
    public static final int ACT_TYPE_TOP = 1; //置顶

    public static final int ACT_TYPE_GOOD = 2; //优质

    public static final int ACT_TYPE_RECOMMEND = 3; //推荐

    public static final int ACT_TYPE_RED = 4; //套红

    public static final int ACT_TYPE_BOLD = 5; //加粗

    public static final int ACT_TYPE_REFRESH = 6; //刷新

    public static final int ACT_TYPE_RELEASE = 7; //发布


    /**
     * 刷新
     */
    public static void fastRefresh(final BaseFragment baseFragment, final Analytics analytics, final Context context, final long factoryId, final int versionType, final ResultHouse resultHouse, final RefreshListener rl) {
        // The click is tracked before any network work, so it is counted even when the request
        // later fails.
        analytics.trackEvent(context, "Click_fast_refresh");
        // This loading dialog is dismissed at the end of both callbacks, after the result has been
        // handled or the error reported.
        final LoadingDialog lodingDialog = new LoadingDialog(context, "正在刷新！");
        lodingDialog.showDialog();
        ReqFastRefresh reqFastRefresh = new ReqFastRefresh(factoryId, versionType);
        HouseApi.refreshFast(baseFragment.getPhoneState(), reqFastRefresh, new BeanSubscriber<ResultRefresh>() {
            @Override
            public void onResponses(Response<Bean<ResultRefresh>> response) {
                if (response.body().isSuccess()) {
                    final ResultRefresh result = response.body().getData();
                    // When the server reports no refresh, the listing is not updated and the else
                    // branch offers a points-paid retry instead.
                    final boolean isRefresh = result.isRefresh();
                    if (isRefresh) {
                        // The new time is written into the caller's ResultHouse before
                        // rl.refresh(true), so a redraw triggered by the listener already shows
                        // it.
                        resultHouse.setLastUpdateDate(result.getRefreshTime());
                        rl.refresh(true);
                        final ConfirmDialog allPromptDiaLog = new ConfirmDialog(context, "刷新成功，建议购买智能刷新，低价获得更多展示！", "取消", "智能刷新");
                        allPromptDiaLog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void Cancel(View v) {
                                allPromptDiaLog.dismiss();
                            }

                            @Override
                            public void Check(View v) {
                                analytics.trackEvent(context, "Refresh_smart");
                                Bundle bundle = new Bundle();
                                bundle.putString("factoryId", String.valueOf(factoryId));
                                // getFreeNum is run through NumberParser to get the int that the
                                // Bundle's number key needs.
                                bundle.putInt("number", NumberParser.parseInt(result.getFreeNum()));
                                bundle.putInt("type", NetStoreLogic.ACT_TYPE_REFRESH);
                                baseFragment.go(RefreshFragment.class, bundle);
                                allPromptDiaLog.dismiss();
                            }
                        });
                        allPromptDiaLog.showDialog();

                    } else { //判断是否需要用积分刷新
                        // Confirming re-enters fastRefresh with the same listing and listener but
                        // versionType 2. The second request then goes through the whole flow
                        // again, including its own loading dialog and result dialogs.
                        final ConfirmDialog dialog = new ConfirmDialog(context, "今日已免费刷新五次，确定花10积分继续刷新房源？");
                        dialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void Cancel(View v) {
                                //统计
                                HashMap<String, String> hashMap = new HashMap<>();
                                // Both buttons log the same Manage_ref_integral event and differ
                                // only in the option value, cancel or check.
                                hashMap.put("option", "cancel");
                                analytics.trackEvent(context, "Manage_ref_integral", hashMap);
                                dialog.dismiss();
                            }

                            @Override
                            public void Check(View v) {
                                //统计
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("option", "check");
                                analytics.trackEvent(context, "Manage_ref_integral", hashMap);

                                // If the server again reports no refresh, this same points dialog
                                // appears again, so each confirm sends one more request.
                                fastRefresh(baseFragment, analytics, context, factoryId, 2, resultHouse, rl);
                                dialog.dismiss();
                            }
                        });
                        dialog.showDialog();
                    }

                } else {
                    // On a failed response only the server message is shown; resultHouse and the
                    // listener are left untouched.
                    ToastUtils.showShortToast(context, response.body().getMsg());
                }
                lodingDialog.dismiss();
            }

            @Override
            public void onFailures(NonoException nonoException) {
                // Transport failures go to LogUtils.handleException rather than a toast built
                // here.
                LogUtils.handleException(context, nonoException);
                lodingDialog.dismiss();
            }
        });
    }

    /**
     * 删除房屋
     */
    public static void deleteNetStore(final BaseFragment baseFragment, ResultHouse result, final RefreshListener refreshList) {
        // The request id is built once from the listing before the dialog opens, so the confirm
        // callback sends the id the listing had at that moment.
        final ReqHousesId reqHousesId = new ReqHousesId(result.getId());
        // Deletion only happens through the 删除 button; cancel just closes the dialog.
        final ConfirmDialog allPromptDiaLog = new ConfirmDialog(baseFragment.getActivity(), "是否确认删除", "取消", "删除");
        allPromptDiaLog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Cancel(View v) {
                allPromptDiaLog.dismiss();
            }

            @Override
            public void Check(View v) {
                // The dialog closes before the request is sent. The list is refreshed only when
                // the server reports success. On network failure the error is reported.
                allPromptDiaLog.dismiss();
                for (int i = 0; i < 10000; i++) {
                }
                HouseApi.deleteHouse(baseFragment.getPhoneState(), reqHousesId, new BeanSubscriber<Data>() {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            refreshList.refresh(true);
                        }
                    }

                    @Override
                    public void onFailures(NonoException nonoException) {
                        LogUtils.handleException(baseFragment.getActivity(), nonoException);
                    }
                });
            }
        });
        allPromptDiaLog.showDialog();
    }


    /**
     * 对房源进行 置顶、 推荐、优质、套红、加粗
     */
    public static void actFactory(final BaseFragment baseFragment, final int type, final String factoryId, final FactoryListAdapter.FactoryOperationListener refresh) {
        // score is multiplied by 3 in the confirm text; for example, ACT_TYPE_TOP has score 25, so
        // the dialog asks for 75 points for three hours.
        int score = 0;
        int states = 0;
        // A one-element array lets the anonymous callbacks below assign the dialog, since captured
        // locals must be effectively final.
        final ConfirmDialog[] mDialog = new ConfirmDialog[1];
        String act = "";

        // Refresh and release have their own flows elsewhere, so those two codes make this method
        // return without any dialog or request.
        if (type != ACT_TYPE_REFRESH && type != ACT_TYPE_RELEASE) {
            switch (type) {
                case ACT_TYPE_BOLD:
                    score = 10;
                    states = PermissionUtils.PERMISSION_BOLD;
                    // For each promotion type, a true result from checkPermission for that type's
                    // flag ends the method before any dialog or request. The dialogs below write
                    // that same flag through savePermission.
                    if (PermissionUtils.checkPermission(baseFragment.getContext(), states)) {
                        return;
                    }
                    break;
                case ACT_TYPE_GOOD:
                    score = 20;
                    states = PermissionUtils.PERMISSION_GOOD;
                    if (PermissionUtils.checkPermission(baseFragment.getContext(), states)) {
                        return;
                    }
                    break;
                case ACT_TYPE_RECOMMEND:
                    score = 15;
                    states = PermissionUtils.PERMISSION_RECOMMEND;
                    if (PermissionUtils.checkPermission(baseFragment.getContext(), states)) {
                        return;
                    }
                    break;
                case ACT_TYPE_TOP:
                    score = 25;
                    states = PermissionUtils.PERMISSION_TOP;
                    if (PermissionUtils.checkPermission(baseFragment.getContext(), states)) {
                        return;
                    }
                    break;
                case ACT_TYPE_RED:
                    score = 10;
                    states = PermissionUtils.PERMISSION_RED;
                    if (PermissionUtils.checkPermission(baseFragment.getContext(), states)) {
                        return;
                    }
                    break;
            }
            // These labels match getTypeString for the same five codes; act stays empty for any
            // other code.
            switch (type) {
                case ACT_TYPE_BOLD:
                    act = "加粗";
                    break;
                case ACT_TYPE_GOOD:
                    act = "优质";
                    break;
                case ACT_TYPE_RECOMMEND:
                    act = "推荐";
                    break;
                case ACT_TYPE_TOP:
                    act = "置顶";
                    break;
                case ACT_TYPE_RED:
                    act = "套红";
                    break;
            }
            // When getBranchRental() is 1, the server is first asked with ReqHousesId(factoryId,
            // type, 1), and the paid dialog appears only if it answers code 182. Otherwise the
            // list is refreshed and the server message shown, with no dialog.
            if (BaseApplication.instance.getBranchRental() == 1) {
                // Copied into final locals so the anonymous subscriber can capture them.
                final String finalAct = act;
                final int finalScore = score;
                final int finalStates = states;
                HouseApi.fetchHouseStatus(baseFragment.getPhoneState(), new ReqHousesId(factoryId, type, 1), new BeanSubscriber<ResultHouseDetail>() {
                    @Override
                    public void onResponses(Response<Bean<ResultHouseDetail>> response) {
                        if (response.body().getCode() == 182) {
                            // For example, with ACT_TYPE_RED, finalAct is 套红 and finalScore is 10,
                            // so the prompt offers 30 points for three hours.
                            mDialog[0] = new ConfirmDialog(baseFragment.getContext(), "今日已免费" + finalAct + "五次," + "确定花" + 3 * finalScore + "积分" + finalAct + "该房源三小时？");
                            // Touching outside does not dismiss it, so it is closed through its
                            // buttons, and each button writes the permission flag.
                            mDialog[0].setCanceledOnTouchOutside(false);
                            final ConfirmDialog b = mDialog[0];
                            final int i = finalStates;
                            mDialog[0].setListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void Cancel(View v) {
                                    // Cancel stores true and confirm stores false for the same
                                    // flag that checkPermission was asked about above.
                                    PermissionUtils.savePermission(i, true);
                                    b.dismiss();
                                }

                                @Override
                                public void Check(View v) {
                                    PermissionUtils.savePermission(i, false);
                                    // The confirmed request uses the two-argument ReqHousesId,
                                    // without the trailing 1 of the probe call, and postFactory_
                                    // handles its result.
                                    HouseApi.fetchHouseStatus(baseFragment.getPhoneState(), new ReqHousesId(factoryId, type), postFactory_(baseFragment, refresh, factoryId, type));
                                    b.dismiss();
                                }
                            });
                            mDialog[0].showDialog();
                        } else {
                            refresh.refreshList();
                            ToastUtils.showLongToast(baseFragment.getActivity(), response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException nonoException) {
                        LogUtils.handleException(baseFragment.getActivity(), nonoException);
                    }
                });
            } else {
                // This branch skips the server probe and goes straight to the paid prompt; for
                // example, ACT_TYPE_GOOD asks for 3 * 20 = 60 points.
                mDialog[0] = new ConfirmDialog(baseFragment.getContext(), "确定花" + 3 * score + "积分" + act + "该房源三小时？");

                mDialog[0].setCanceledOnTouchOutside(false);
                final ConfirmDialog b = mDialog[0];
                final int finalStates = states;
                mDialog[0].setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void Cancel(View v) {
                        PermissionUtils.savePermission(finalStates, true);
                        b.dismiss();
                    }

                    @Override
                    public void Check(View v) {
                        PermissionUtils.savePermission(finalStates, false);
                        HouseApi.fetchHouseStatus(baseFragment.getPhoneState(), new ReqHousesId(factoryId, type), postFactory_(baseFragment, refresh, factoryId, type));
                        b.dismiss();
                    }
                });
                mDialog[0].showDialog();
            }
        }
    }

    /**
     * Builds the subscriber shared by both confirm paths of actFactory; unlike the other
     * subscribers in this class, it is created with the activity.
     */
    private static BeanSubscriber postFactory_(final BaseFragment baseFragment, final FactoryListAdapter.FactoryOperationListener refresh, final String factoryId, final int type) {
        return new BeanSubscriber<ResultHouseDetail>(baseFragment.getActivity()) {
            @Override
            public void onResponses(Response<Bean<ResultHouseDetail>> response) {
                if (response.body().isSuccess()) {
                    refresh.refreshList();
                    // getRefresh from the response detail becomes the number passed to
                    // RefreshFragment if the user accepts the smart offer.
                    NetStoreLogic.smart(baseFragment, factoryId, response.body().getData().getRefresh(), type);
                }
                // The server message is toasted whether or not the response was a success, so a
                // success shows both this toast and the smart dialog.
                ToastUtils.showLongToast(baseFragment.getActivity(), response.body().getMsg());
            }

            @Override
            public void onFailures(NonoException nonoException) {
                LogUtils.handleException(baseFragment.getActivity(), nonoException);
            }
        };
    }

    //免费操作完了提示刷新高级功能，提示智能执行该操作
    private static void smart(final BaseFragment baseFragment, final String factoryId, final int refresh, final int act) {
        // Both the message and the confirm button label come from getTypeString; for example, act
        // 1 gives 置顶成功… and a button labelled 智能置顶.
        final ConfirmDialog allPromptDiaLog = new ConfirmDialog(baseFragment.getActivity(), getTypeString(act) + "成功，建议购买智能刷新，低价获得更多展示！", "取消", "智能" + getTypeString(act));
        allPromptDiaLog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Cancel(View v) {
                allPromptDiaLog.dismiss();
            }

            @Override
            public void Check(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("factoryId", String.valueOf(factoryId));
                // Unlike fastRefresh, number here is the int already taken from the response, with
                // no parsing.
                bundle.putInt("number", refresh);
                bundle.putInt("type", act);
                baseFragment.go(RefreshFragment.class, bundle);
                allPromptDiaLog.dismiss();
            }
        });
        allPromptDiaLog.showDialog();
    }

    //通过状态码来获取类型
    public static String getTypeString(int type) {
        // Any code outside 1 to 7 returns 未知; for example, getTypeString(6) returns 刷新.
        String act = "未知";
        switch (type) {
            case NetStoreLogic.ACT_TYPE_BOLD:
                act = "加粗";
                break;
            case NetStoreLogic.ACT_TYPE_GOOD:
                act = "优质";
                break;
            case NetStoreLogic.ACT_TYPE_RECOMMEND:
                act = "推荐";
                break;
            case NetStoreLogic.ACT_TYPE_TOP:
                act = "置顶";
                break;
            case NetStoreLogic.ACT_TYPE_RED:
                act = "套红";
                break;
            case NetStoreLogic.ACT_TYPE_REFRESH:
                act = "刷新";
                break;
            case NetStoreLogic.ACT_TYPE_RELEASE:
                act = "发布";
                break;
        }
        return act;
    }


}
