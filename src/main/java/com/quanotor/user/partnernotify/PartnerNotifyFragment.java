/*
 * Shows system notifications stored in a local database as a pull-to-refresh list, paged ten at a
 * time. The offset field is shared state: loadNotifications reads a page at offset, appends it to
 * the list the adapter draws from, and advances offset. Pull-down refresh and the clear-all action
 * reset offset to zero so the list is rebuilt from the start, while pull-up loads the next page.
 * Tapping an item reads a JSON payload on the notification and opens a web screen for the two
 * payload kinds it recognises.
 */
package com.quanotor.user.partnernotify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quanotor.partner.config.ApiConfig;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.db.dao.NotificationDao;
import com.quanotor.partner.common_lib.NotificationBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.cordova.GrabIntelCordovaActivity;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerNotifyFragment extends AbsPullRefreshFragment {


    /**
     * Index of the next row to read; advanced by pageSize after each non-null query and reset to 0
     * to restart paging.
     */
    private int offset = 0;
    private int pageSize = 10;


    /**
     * Backing list handed to the adapter, so it is changed in place and not reassigned.
     */
    private List<NotificationBean> notifications = new ArrayList<>();

    private PartnerNotifyAdapter adapter;
    private NotificationDao notificationService;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // BOTH enables pull-down refresh and pull-up paging, which call the two handlers at the
        // bottom.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_notify;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("系统消息");
        // The adapter and the DAO are both created before the first load, which uses them.
        adapter = new PartnerNotifyAdapter(context, notifications);
        refreshListView.setAdapter(adapter);
        initPullRefresh();

        notificationService = new NotificationDao();

        loadNotifications();
    }

    /**
     * Loads one page synchronously from the DAO; with offset 0 the list is emptied first, so a
     * reload replaces rather than appends. For example, after two loads offset is 20, and a
     * pull-down resets it so rows 0 to 9 are read again.
     */
    private void loadNotifications() {
        hideEmptyView();
        if (offset == 0) {
            notifications.clear();
        }
        List<NotificationBean> list = notificationService.query(offset, pageSize);
        if (list != null) {
            notifications.addAll(list);
            // Offset advances by a full page even when fewer rows came back, so after a short page
            // the next pull-up starts beyond the rows already shown.
            offset += pageSize;
        }
        // Checked after appending, so the empty view appears only when no rows are loaded at all,
        // not when a later page comes back empty.
        if (notifications.size() == 0) {
            showEmptyView("暂无系统消息");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        setRightButton(R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartnerNotifyFragment.this.showActionSheet(new String[]{"清空伙伴通知"});
            }
        });
        adapter.setOnItemClickListener(new PartnerNotifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NotificationBean item, int pos) {
                try {
                    // The item's extern field holds a JSON object whose own "extern" key selects
                    // the target; a malformed payload is only printed, leaving the tap with no
                    // effect.
                    JSONObject jobj = new JSONObject(item.getExtern());
                    if (jobj.has("extern")) {
                        String extern = jobj.getString("extern");
                        if (TextUtils.equals("point", extern)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", ApiConfig.getPointUrl());
                            openActivity(GrabIntelCordovaActivity.class, bundle);
                        } else if (TextUtils.equals("garden_comment", extern) && jobj.has("url")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", jobj.getString("url"));
                            bundle.putInt("type", 5);
                            openActivity(CordovaWebActivity.class, bundle);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showActionSheet(String[] actionItems) {
        final ActionSheetDialog actionSheet = new ActionSheetDialog(context, actionItems, null);
        actionSheet.setTitleText("操作").setShowCancel(true).show();
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.setCancelCallback(new ActionSheetDialog.OptionDialogCallback() {
            @Override
            public void onCancel() {
                actionSheet.dismiss();
            }
        });
        actionSheet.setOnItemClickListener(new ItemSelectDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet has a single option, so any item tap clears all notifications; offset
                // is reset before reloading so the reload starts from the first row.
                notificationService.deleteAll();
                offset = 0;
                loadNotifications();
                actionSheet.dismiss();
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        //下拉刷新
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.onRefreshComplete();
                offset = 0;
                loadNotifications();
            }
        }, 600);
    }

    @Override
    public void onPullUpLoadMore() {
        //上拉加载
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.onRefreshComplete();
                loadNotifications();
            }
        }, 600);
    }
}
