/*
 * Shows one network customer's profile header above a paged list, both loaded from the
 * customer-detail endpoint whenever the fragment resumes and on every pull gesture. Each response
 * rewrites the header through refreshExtraViews and either replaces or extends the shared
 * customerList that the adapter renders, while currentPage and totalPages decide whether pulling
 * up may load more. The header buttons open a chat session, place a call once the CALL_PHONE
 * permission is granted, route to the customer report or customer detail screens, or spend points
 * to unlock the phone number. Unlocking goes through a dialog that first fetches the user's point
 * balance, and a successful unlock reloads the detail so the header reflects the new state.
 */
package com.quanotor.netstore.networkcustomer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.im.NimCommonContext;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.im.bean.MsgInfoBean;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.im.dbs.dao.MsgUserInfoDao;
import com.quanotor.im.entrance.SessionHelper;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.netstore.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqGainUser;
import com.quanotor.partner.common_lib.ReqMyPoint;
import com.quanotor.partner.common_lib.ReqNetWorkCustomerDetail;
import com.quanotor.partner.common_lib.ResMyPoint;
import com.quanotor.partner.common_lib.ResNetworkCustomerDetail;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpExecutor;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route(path = "/NetworkCustomerDetailFragment/NetworkCustomerDetailFragment")
public class NetworkCustomerDetailFragment extends AbsPullRefreshFragment implements View.OnClickListener {
    /**
     * Request code passed to checkPermissions and matched again in onPermissionGranted to start
     * the call.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 345;// 拨打电话
    private TextViewFont chatOnlineText, callPhoneText, reportedCustomerText, hasReportedCustomerText;
    private LinearLayout phoneNumberLayout;
    private TextView customerNameText, channelText, dialogTitleText;
    private ImageView contactIcon, genderIcon;
    /**
     * Backing list shared with the adapter; loadCustomerDetail clears it on page 1 and appends
     * later pages, then notifies the adapter.
     */
    private List<ResNetworkCustomerDetail.NetworkCustomerDetailBean> customerList = new ArrayList<>();
    private NetworkCustomerListAdapter adapter;
    private TextView integralText;
    private AlertDialog phoneDialog;
    /**
     * Page number the next request asks for; loadCustomerDetail overwrites it from the server and
     * then advances it while more pages remain.
     */
    private int currentPage = 1;
    private int totalPages;
    /**
     * Reused for every load, so only page, row count and id are rewritten before each call.
     */
    private ReqNetWorkCustomerDetail detailRequest = new ReqNetWorkCustomerDetail();
    private ResNetworkCustomerDetail customerDetail;
    /**
     * Set from the header data and read by the call and report clicks to pick the analytics event
     * and the subchannel.
     */
    private Integer originalTagType;
    private ImageView backIcon;
    /**
     * Stored on the call click so onPermissionGranted, which runs later and asynchronously, still
     * knows which number to dial.
     */
    private String phoneNumber;
    /**
     * Read from the arguments; used both as the detail request id and as the id sent when
     * unlocking the phone number.
     */
    private String customerId = "";
    /**
     * Both point values are filled by fetchPointsAndShowDialog before the dialog text is built
     * from them.
     */
    private String points = "";//剩余积分
    private String deductPoints = "";//消耗积分

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_network_customer_detail;
    }

    @Override
    protected void initViews() {
        showTitleBar(false);
        setImmersiveStatusBar();
        RelativeLayout relativeLayout = findView(R.id.rl_title);
        // Top padding equal to the status bar height keeps the custom title row below the status
        // bar, because the bar is immersive and the built-in title bar is hidden.
        relativeLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        chatOnlineText = findView(R.id.tv_chat_online);
        callPhoneText = findView(R.id.tv_call_phone);
        reportedCustomerText = findView(R.id.tv_reported_customer);
        phoneNumberLayout = findView(R.id.ll_get_phone_number);
        customerNameText = findView(R.id.tv_customer_name);
        channelText = findView(R.id.tv_channel);
        contactIcon = findView(R.id.img_contact_icon);
        hasReportedCustomerText = findView(R.id.tv_has_reported_customer);
        genderIcon = findView(R.id.img_gender);
        backIcon = findView(R.id.img_back);
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        // The customer id arrives as a string under the "network_customer_detail" key.
        customerId = getArguments().getString("network_customer_detail");
    }

    @Override
    protected void bindListeners() {
        // The adapter holds the same customerList instance, so later loads only need
        // notifyDataSetChanged.
        adapter = new NetworkCustomerListAdapter(context, customerList);
        refreshListView.setAdapter(adapter);
        chatOnlineText.setOnClickListener(this);
        callPhoneText.setOnClickListener(this);
        reportedCustomerText.setOnClickListener(this);
        phoneNumberLayout.setOnClickListener(this);
        hasReportedCustomerText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    /**
     * A refresh restarts at page 1, and a load-more keeps the page that the previous response
     * advanced to. Ten rows are requested per page.
     */
    private void loadCustomerDetail(boolean isRefresh) {
        currentPage = isRefresh ? 1 : currentPage;
        detailRequest.setCurrentPage(currentPage);
        detailRequest.setPageRows(10);
        // An empty id is sent as null; any other value must parse as a long, or Long.parseLong
        // throws before the request is made.
        detailRequest.setId(StringUtils.isEmpty(customerId) ? null : Long.parseLong(customerId));
        HttpExecutor.getNetworkCustomerDetail(detailRequest, new HttpCallback<ResNetworkCustomerDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResNetworkCustomerDetail>> response) {
                refreshListView.onRefreshComplete();
                hideLoading();
                if (response.body().isSuccess()) {
                    // This check runs before currentPage is overwritten from the response, so it
                    // still sees the requested page and clears the old rows only for a refresh.
                    if (currentPage == 1) {
                        customerList.clear();
                    }
                    customerDetail = response.body().getData();
                    totalPages = customerDetail.getPageNum();
                    currentPage = customerDetail.getCurrentPage();
                    if (customerDetail.getExtra() != null) {
                        // When the nickname is empty, the phone number is shown as the name
                        // instead.
                        if (StringUtils.isEmpty(customerDetail.getExtra().getNickName())) {
                            customerNameText.setText(customerDetail.getExtra().getPhone());
                        } else {
                            customerNameText.setText(customerDetail.getExtra().getNickName());
                        }
                        ImageLoader.load(context, (Object) customerDetail.getExtra().getIcon(), contactIcon, R.drawable.placeholder_homepage_head);
                        refreshExtraViews();
                    }
                    // Example: page 1 of 3 leaves the mode as BOTH and moves currentPage to 2 for
                    // the next load-more; page 3 of 3 allows only pull-from-start and keeps
                    // currentPage at 3.
                    if (currentPage >= totalPages) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    if (customerDetail.getList() != null && customerDetail.getList().size() > 0) {
                        customerList.addAll(response.body().getData().getList());
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view appears only when no rows have accumulated across all pages
                    // loaded so far.
                    if (customerList.isEmpty()) showEmptyView("暂无消息");
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // On a business error, retrying from the error view restarts at page 1.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCustomerDetail(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                refreshListView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                hideLoading();
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCustomerDetail(true);
                    }
                });
            }
        });
    }

    /**
     * Applies the header flags from the latest response. Sex 2 and 1 show the girl and boy icons
     * and any other value hides the icon. Tag type 1, 2 or 3 picks the channel label, while
     * another non-null value leaves the label visible with its previous text.
     */
    private void refreshExtraViews() {
        ResNetworkCustomerDetail.Extra extra = customerDetail.getExtra();
        if (null == extra) return;
        if (extra.getSex() != null) {
            if (extra.getSex() == 2) {
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.girl_white);
            } else if (extra.getSex() == 1) {
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.boy_white);
            } else {
                genderIcon.setVisibility(View.GONE);
            }
        } else {
            genderIcon.setImageDrawable(null);
        }
        if (extra.getOriginalTagType() != null) {
            channelText.setVisibility(View.VISIBLE);
            originalTagType = extra.getOriginalTagType();
            if (originalTagType == 1) {
                channelText.setText(context.getString(R.string.channel_bussiness_card_mini));
            } else if (originalTagType == 2) {
                channelText.setText(context.getString(R.string.app_channel_easy_find_property));
            } else if (originalTagType == 3) {
                channelText.setText(getString(R.string.official));
            }
        } else {
            channelText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(extra.getAccId())) {
            chatOnlineText.setVisibility(View.VISIBLE);
        } else {
            chatOnlineText.setVisibility(View.GONE);
        }

        // The contact, reported and pointButton flags are compared as the string "true". When the
        // customer is already contactable, the call button shows and the report state picks which
        // report button is visible; an empty reported value leaves both report buttons as they
        // were.
        if (!StringUtils.isEmpty(extra.getContact()) && "true".equals(extra.getContact())) {
            phoneNumberLayout.setVisibility(View.GONE);
            callPhoneText.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(extra.getReported()) && "true".equals(extra.getReported())) {
                reportedCustomerText.setVisibility(View.GONE);
                hasReportedCustomerText.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(extra.getReported())) {
                reportedCustomerText.setVisibility(View.VISIBLE);
                hasReportedCustomerText.setVisibility(View.GONE);
            }
        } else {
            callPhoneText.setVisibility(View.GONE);
            reportedCustomerText.setVisibility(View.GONE);
            hasReportedCustomerText.setVisibility(View.GONE);
            // When the customer is not yet contactable, the phone-number unlock row is offered
            // only if the server sets pointButton.
            if (!StringUtils.isEmpty(extra.getPointButton()) && "true".equals(extra.getPointButton())) {
                phoneNumberLayout.setVisibility(View.VISIBLE);
            } else {
                phoneNumberLayout.setVisibility(View.GONE);
            }
        }

        if (extra.getInterior() == 0) {
            findView(R.id.tv_interior).setVisibility(View.GONE);
        } else if (extra.getInterior() == 1) {
            findView(R.id.tv_interior).setVisibility(View.VISIBLE);
        }

        ((TextView) findView(R.id.tv_card_count)).setText("访问名片" + extra.getCardCount());
        // Each counter label is hidden when its count is zero.
        findView(R.id.tv_card_count).setVisibility(extra.getCardCount() == 0 ? View.GONE : View.VISIBLE);

        ((TextView) findView(R.id.tv_browse_count)).setText("浏览网店" + extra.getBrowseCount());
        findView(R.id.tv_browse_count).setVisibility(extra.getBrowseCount() == 0 ? View.GONE : View.VISIBLE);

        ((TextView) findView(R.id.tv_concern_count)).setText("关注网店" + extra.getConcernCount());
        findView(R.id.tv_concern_count).setVisibility(extra.getConcernCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // The load starts 500 ms after the pull, on the list view's handler, and resets to page 1.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCustomerDetail(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Same 500 ms delay, but keeps the current page so the next page is appended.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCustomerDetail(false);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chat_online) {
            analytics.onEvent(context, "ClickChat_EasyFindPlaceCustomerDetails");
            if (customerDetail == null) {
                ToastUtils.showShort("详情数据请求中");
            } else if (customerDetail.getExtra() != null && !StringUtils.isEmpty(customerDetail.getExtra().getAccId())) {
                DatabaseManager.instance().initCtx(NimCommonContext.getInstance().getContext());
                MsgUserInfoDao mMsgUserInfoDao = new MsgUserInfoDao();
                List<MsgInfoBean> queryUserInfoContent = mMsgUserInfoDao.getQueryUserInfoContent(customerDetail.getExtra().getAccId());
                if (queryUserInfoContent == null || queryUserInfoContent.isEmpty()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MsgUserInfoDao.USER_ACCID, customerDetail.getExtra().getAccId());
                    mMsgUserInfoDao.insertOrUpdate(contentValues);
                }
                DatabaseManager.instance().closeDB();

                SessionHelper.startP2PSession(context, customerDetail.getExtra().getAccId(), 0);
            } else {
                ToastUtils.showShort("暂无聊天账号");
            }
        } else if (v.getId() == R.id.tv_call_phone) {
            // Only tag types 1 and 2 send a call analytics event; the call itself is the same for
            // every tag type.
            if (Integer.valueOf(1).equals(originalTagType)) {//名片小助手顾客详情埋点
                analytics.onEvent(context, "ClickCallPhone_BusinessCardAssistantCustomerDetails");
            } else if (Integer.valueOf(2).equals(originalTagType)) {//易寻铺顾客详情埋点
                analytics.onEvent(context, "ClickCallPhone_EasyFindPlaceCustomerDetails");
            }
            if (customerDetail != null && customerDetail.getExtra() != null) {
                phoneNumber = customerDetail.getExtra().getPhone();
                // The call is not placed here; it happens in onPermissionGranted once CALL_PHONE
                // is granted.
                checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
            } else {
                ToastUtils.showShort("暂无该客户电话号码");
            }
        } else if (v.getId() == R.id.tv_reported_customer) {
            // Fills the report form with name and phone, plus gender only when the server sent
            // one.
            Bundle bundle = new Bundle();
            bundle.putString("name", customerDetail.getExtra().getNickName());
            bundle.putString("phone", customerDetail.getExtra().getPhone());
            if (customerDetail.getExtra().getSex() != null) {
                bundle.putInt("gender", customerDetail.getExtra().getSex());
            }
            // Tag 1 reports with subchannel 3 and tag 2 with subchannel 2; tag 3 and any other tag
            // send no subchannel. The channel is always 0.
            if (Integer.valueOf(1).equals(originalTagType)) {//名片小助手顾客详情埋点
                analytics.onEvent(context, "ClickReportCustomers_BusinessCardAssistantCustomerDetails");
                bundle.putInt("subchannel", 3);
            } else if (Integer.valueOf(2).equals(originalTagType)) {
                bundle.putInt("subchannel", 2);
                analytics.onEvent(context, "ClickReportCustomers_EasyFindPlaceCustomerDetails");
            } else if (Integer.valueOf(3).equals(originalTagType)) {

            }
            bundle.putInt("channel", 0);
            startRoute(context, "/customer/save", bundle);
        } else if (v.getId() == R.id.ll_get_phone_number) {
            analytics.onEvent(context, "ClickGetPhoneNumber_BusinessCardAssistantCustomerDetails");
            fetchPointsAndShowDialog();
        } else if (v.getId() == R.id.tv_has_reported_customer) {
            Bundle bundle = new Bundle();
            // Opens the already-reported customer's record by the customerId from the header data.
            bundle.putString("customer_id", customerDetail.getExtra().getCustomerId());
            startRoute(context, "/customer/detail", bundle);
        } else if (v.getId() == R.id.img_back) {
            getActivity().finish();
        }
    }

    /**
     * Fetches the user's remaining and required points on every tap, so the dialog always shows
     * current values. The dialog is built on first use and afterwards only has its texts updated
     * and is shown again.
     */
    private void fetchPointsAndShowDialog() {
        ReqMyPoint reqMyPoint = new ReqMyPoint();
        reqMyPoint.setUserId(UserUtils.getUserId(context));
        HttpExecutor.getMyPoint(reqMyPoint, new HttpCallback<ResMyPoint>() {
            @Override
            public void onSuccess(Response<Bean<ResMyPoint>> response) {
                if (response.body().isSuccess()) {
                    points = String.valueOf(response.body().getData().getPoint());
                    deductPoints = response.body().getData().getDeductPoint();
                    // When the dialog already exists, it is shown again only if its text views
                    // were found when it was built.
                    if (phoneDialog != null) {
                        if (integralText != null) {
                            integralText.setText("剩余积分：" + points);
                            dialogTitleText.setText("该用户暂无明确意向，确认使用" + deductPoints + "积分获取手机号");
                            phoneDialog.show();
                        }
                    } else {
                        showPhoneNumberDialog();
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                ToastUtils.showShort(getString(R.string.try_later));
            }
        });
    }


    /**
     * Builds the unlock dialog once, stores its text views in fields so fetchPointsAndShowDialog
     * can refresh them later, and shows it.
     */
    private void showPhoneNumberDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_get_phone_number, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        integralText = view.findViewById(R.id.tv_integral);
        TextView confirmButton = view.findViewById(R.id.tv_confirm);
        dialogTitleText = view.findViewById(R.id.tv_title);

        confirmButton.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button is disabled while the unlock request runs, so repeated taps
                // send no extra requests; both callbacks enable it again.
                confirmButton.setEnabled(false);
                ReqGainUser gainUser = new ReqGainUser();
                gainUser.setId(customerId);
                HttpExecutor.gainUser(gainUser, new HttpCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            ToastUtils.showShort(response.body().getMsg());
                            // After a successful unlock the detail reloads from page 1, so the
                            // header flags, such as contact, come from the server again.
                            loadCustomerDetail(true);
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                        confirmButton.setEnabled(true);
                        phoneDialog.dismiss();
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        ToastUtils.showShort(getString(R.string.try_later));
                        confirmButton.setEnabled(true);
                        phoneDialog.dismiss();
                    }
                });
                phoneDialog.dismiss();
            }
        });
        // These texts use the point values fetched just before this method is called.
        integralText.setText("剩余积分：" + points);
        dialogTitleText.setText("该用户暂无明确意向，确认使用" + deductPoints + "积分获取手机号");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneDialog != null) phoneDialog.dismiss();
            }
        });
        phoneDialog = builder.create();
        phoneDialog.show();
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // The list starts with both pull directions enabled; loadCustomerDetail narrows this to
        // pull-from-start once the last page has loaded.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case CALL_PHONE_REQUEST_CODE:
                // Dials the number saved by the call click.
                PhoneUtils.callPhone(context, phoneNumber);
                break;
        }
    }

    @Override
    public void onResume() {
        // The detail reloads from page 1 on every resume, including the first display and each
        // return from the report, detail or chat screens opened here.
        showLoading();
        loadCustomerDetail(true);
        super.onResume();
    }

}
