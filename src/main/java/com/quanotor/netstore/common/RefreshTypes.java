/*
 * Maps the operation codes 1 to 7 to their labels, and runs a refresh or a promotion of one
 * listing for a list row. refresh builds the request and sends it through HouseApi under the
 * fragment's request tag. On a successful body it shows the server's message, stamps a refreshed
 * row with the current time, and offers the smart version of the operation. The callback then
 * hears the outcome: false on a transport failure, and the body's success flag otherwise.
 * offerSmart's dialog opens RefreshFragment with the listing ID and the type.
 */
package com.quanotor.netstore.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.dialog.TipDialog;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.log.Logger;

import retrofit2.Response;

/**
 * The operations on a published listing: refresh (6), and the promotions top (1), premium (2) and
 * recommend (3), each run from a list row.
 */
public class RefreshTypes {
    /**
     * The codes are the operation types the server and OptionAdapter use; getName is the only
     * place they become text.
     */
    public static final int TOP = 1;
    public static final int PREMIUM = 2;
    public static final int RECOMMEND = 3;
    public static final int RED = 4;
    public static final int BOLD = 5;
    public static final int REFRESH = 6;
    public static final int RELEASE = 7;

    /** The label of an operation type; types outside 1–7 give "未知". */
    public static String getName(int type) {
        switch (type) {
            case TOP:
                return "置顶";
            case PREMIUM:
                return "优质";
            case RECOMMEND:
                return "推荐";
            case RED:
                return "套红";
            case BOLD:
                return "加粗";
            case REFRESH:
                return "刷新";
            case RELEASE:
                return "发布";
            default:
                return "未知";
        }
    }

    /**
     * Refreshes (type 6) or promotes (1–3) the listing. On success the server's message is shown and
     * the smart version of the operation is offered (RefreshFragment); the callback hears the
     * result either way. nextRefreshTime is the hours the list shows for a planned refresh.
     */
    public static void refresh(final BaseFragment fragment, final Activity activity, final long houseId, final int type,
                               final ResultHouse house, int nextRefreshTime, final RefreshCallback callback) {
        // A plain refresh sends only the ID, while a promotion also carries its type (for example
        // 2 for premium), because the two go to different endpoints.
        ReqHousesId req = type == REFRESH ? new ReqHousesId(String.valueOf(houseId)) : new ReqHousesId(String.valueOf(houseId), type);
        HttpCallback<ResultHouseDetail> result = new HttpCallback<ResultHouseDetail>(activity) {
            @Override
            public void onSuccess(Response<Bean<ResultHouseDetail>> response) {
                // Success comes from the body's flag, not from the HTTP status, so a rejected
                // operation still reaches onSuccess with success false.
                boolean success = response.body().isSuccess();
                // The server's message is shown whatever the flag, so the user also sees why a
                // rejection happened.
                ToastUtils.showShort(response.body().getMsg());
                if (success) {
                    if (type == REFRESH) {
                        // Updating the row's model in place lets the list show the new refresh
                        // time without a reload.
                        house.setRefreshDate(System.currentTimeMillis());
                    }
                    // The offer comes before the callback, so the dialog is already up when the
                    // list page reacts to the result.
                    offerSmart(fragment, activity, String.valueOf(houseId), type);
                }
                if (callback != null) {
                    callback.onResult(success);
                }
            }

            @Override
            public void onFailure(NonoException e) {
                // A transport failure is only logged here; the callback still hears false, so the
                // caller can reset its row.
                Logger.log((Object) e.getDisplayMessage());
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        };
        // Type 6 goes to the refresh endpoint; any other type, such as 1 for top, goes to the
        // promotion endpoint.
        if (type == REFRESH) {
            HouseApi.refreshHouse(fragment.getRequestTag(), req, result);
        } else {
            HouseApi.promoteHouse(fragment.getRequestTag(), req, result);
        }
    }

    private static void offerSmart(final BaseFragment fragment, Activity activity, final String houseId, final int type) {
        // The dialog text is built from the operation's label, so a refresh and a top get matching
        // wording in both the message and the right button.
        final TipDialog dialog = new TipDialog(activity, getName(type) + "成功，建议购买智能" + getName(type) + "，低价获得更多展示！", "取消", "智能" + getName(type));
        dialog.setListener(new TipDialog.TipDialogListener() {
            @Override
            public void onLeftClick(View v) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(View v) {
                Bundle bundle = new Bundle();
                // RefreshFragment reads the listing ID under the key "factoryId" and the operation
                // type under "type".
                bundle.putString("factoryId", houseId);
                bundle.putInt("type", type);
                fragment.startFragment(RefreshFragment.class, bundle);
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }
}
