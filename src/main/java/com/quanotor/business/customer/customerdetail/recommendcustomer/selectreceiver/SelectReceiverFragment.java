/*
 * Lets the user pick one or more people from a paged list and hands the choice back over EventBus
 * before finishing the host activity. The KEY_TYPE argument picks one of two modes: with
 * TYPE_BRANCH the list comes from DelegationApi and confirming posts a ReceiversSelectedEvent of
 * DelegationUser objects. Otherwise the list comes from CustomerApi, the office row opens an
 * office popup that swaps the office and reloads, and confirming posts a BranchSelectedEvent.
 * initData seeds the shared recommendRequest with an office id and page 1, and loadReceivers fills
 * the receivers list the adapter shows. markSelected keeps each row's selected flag in step with
 * the adapter's selected-id set.
 */
package com.quanotor.business.customer.customerdetail.recommendcustomer.selectreceiver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.app.R;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.ReqReceiveCityAreaTownOffice;
import com.quanotor.partner.common_lib.ReqRecommendUserListNew;
import com.quanotor.partner.common_lib.ResReceiveCityAreaTownOffice;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.BranchSelectedEvent;
import com.quanotor.partner.event.ReceiversSelectedEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.http.api.DelegationApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.widget.popwindow.office.OfficePopupWindow;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Pull-to-refresh list screen whose pull mode, page counter and selection state are all driven
 * from the load callbacks below.
 */
public class SelectReceiverFragment extends AbsPullRefreshFragment {
    /**
     * Argument key for an int; the value TYPE_BRANCH switches to the delegation-user mode, and any
     * other value, or an absent key read as 0, gives receiver mode.
     */
    public static final String KEY_TYPE = "type";
    public static final int TYPE_BRANCH = 123;
    public static final String KEY_SELECTED_BRANCH = "selected_branch";
    public static final String KEY_SELECTED_BRANCH_NAME = "selected_branch_name";
    public static final String KEY_SELECTED_AREA = "selected_area";
    public static final String KEY_SELECTED_RECEIVER = "selected_receiver";
    /**
     * Argument key for an int rental type; -1 means fall back to the user's stored rental type,
     * while an absent key reads as 0 and is used as is.
     */
    public static final String KEY_SELECTED_RENTAL = "selected_rental";

    /**
     * Both requirement values are sent with the office lookup request when the office popup is
     * first opened.
     */
    public static final String KEY_REQUIREMENT_RENTAL_TYPE = "requirement_rental_type";
    public static final String KEY_REQUIREMENT_TYPE = "requirement_type";

    /**
     * Paging starts at 1; refresh, retry and office changes all reset the request to this page.
     */
    private static final int FIRST_PAGE = 1;

    private TextView branchText;

    private Button confirmButton;
    private RelativeLayout branchLayout;
    /**
     * Backing list shared with receiverAdapter; loads change it in place and then notify the
     * adapter, so the field must keep pointing at the same list.
     */
    private List<ResRecommendUserListNew.ListBean> receivers = new ArrayList<>();
    private ReceiverAdapter receiverAdapter;
    private boolean isBranch;

    /**
     * Reused for every load; its office id and current page carry the paging state between refresh
     * and load-more.
     */
    private ReqRecommendUserListNew recommendRequest;
    private String branchId;
    private String branchName;
    private Integer selectedRental;
    /**
     * Area label placed before the names in the selection text; the popup replaces it with the
     * picked office's level string.
     */
    private String areaName;
    private Integer requirementType;
    private Integer requirementRentalType;

    /**
     * Office tree cached after the first successful lookup, so later taps on the office row open
     * the popup without another request.
     */
    private ResReceiveCityAreaTownOffice cityAreaOffice;
    private OfficePopupWindow officePopup;
    private View coverView;
    private TextView branchTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_receiver;
    }

    @Override
    protected void initViews() {
        branchText = (TextView) findView(R.id.tv_select_receiver_branch);
        branchTitle = (TextView) findView(R.id.tv_branch_title);
        confirmButton = (Button) findView(R.id.btn_confirm_choose_receiver_fragment);
        branchLayout = (RelativeLayout) findView(R.id.rl_select_branch_select_receiver_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isBranch = getArguments().getInt(KEY_TYPE) == TYPE_BRANCH;
        if (isBranch) {
            branchTitle.setText("分行");
            setTitle("委托人");
        } else {
            setTitle("选择接收方");
        }
        receiverAdapter = new ReceiverAdapter(context, receivers, isBranch);
        // Ids the caller had already checked; the list is read without a null check, so the caller
        // must always pass it, even when empty.
        ArrayList<String> selectedReceivers = getArguments().getStringArrayList(KEY_SELECTED_RECEIVER);
        if (selectedReceivers.size() > 0) {
            confirmButton.setText("确定(" + selectedReceivers.size() + ")");
        }
        // Seeding the adapter's id set lets markSelected show these rows as checked once the first
        // page arrives.
        receiverAdapter.setSelectedIds(toStringSet(selectedReceivers));
        pullListView.setAdapter(receiverAdapter);
        recommendRequest = new ReqRecommendUserListNew();
        // Each of these four values prefers the passed argument and falls back to the logged-in
        // user's stored office id, office name, rental type or area when the argument is null, or
        // for the rental type when it is -1.
        branchId = getArguments().getString(KEY_SELECTED_BRANCH) == null ? UserPrefs.getOfficeId(context) : getArguments().getString(KEY_SELECTED_BRANCH);
        branchName = getArguments().getString(KEY_SELECTED_BRANCH_NAME) == null ? UserPrefs.getOfficeName(context) : getArguments().getString(KEY_SELECTED_BRANCH_NAME);
        selectedRental = getArguments().getInt(KEY_SELECTED_RENTAL) == -1 ? UserPrefs.getRentalType(context) : getArguments().getInt(KEY_SELECTED_RENTAL);
        areaName = getArguments().getString(KEY_SELECTED_AREA) == null ? UserPrefs.getAreaName(context) : getArguments().getString(KEY_SELECTED_AREA);
        requirementType = getArguments().getInt(KEY_REQUIREMENT_TYPE);
        // Defaults to 0 when the caller passes no requirement rental type.
        requirementRentalType = getArguments().getInt(KEY_REQUIREMENT_RENTAL_TYPE, 0);
        branchText.setText(branchName);
        recommendRequest.setOfficeId(branchId);
        recommendRequest.setCurrentPage(FIRST_PAGE);
        // The loading view is hidden again by either load callback.
        showLoading();
        int defaultRental = UserPrefs.getRentalType(context);
        String selectedBranch = getArguments().getString(KEY_SELECTED_BRANCH);
        String selectedArea = getArguments().getString(KEY_SELECTED_AREA);
        // When the requirement's rental type differs from the user's own and the caller did not
        // pass both an office and an area, receiver mode skips the first load, disables pulling,
        // shows a hint and blanks the office name so the user must pick an office first. Example:
        // stored rental 1, requirement rental 2, no selected branch passed: nothing loads until
        // onOfficeSelected calls loadReceivers, whose success sets the pull mode again.
        if (!(requirementRentalType == null || requirementRentalType == defaultRental)) {
            if (selectedBranch == null || selectedArea == null) {
                if (!isBranch) {
                    pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    showHint(isBranch ? "您需要选择分行才能选择委托人" : "您需要选择接收分行才能选择接收人");
                    branchName = null;
                    branchText.setText(isBranch ? "请选择分行" : "请选择接收分行");
                    return;
                }
            }
        }
        loadReceivers(true);
    }


    @Override
    protected void initListeners() {
        // Only receiver mode reacts to taps on the office row; in TYPE_BRANCH mode the office
        // stays as set in initData.
        branchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBranch) {
                    if (cityAreaOffice == null) {
                        // On a business failure the server message is toasted and on a network
                        // failure it is only logged; either way the cache stays null, so the next
                        // tap requests again.
                        CustomerApi.getReceiveCityAreaTownOffice(new ReqReceiveCityAreaTownOffice(requirementType, requirementRentalType), new ResponseCallback<ResReceiveCityAreaTownOffice>() {
                            @Override
                            public void onSuccess(Response<Bean<ResReceiveCityAreaTownOffice>> response) {
                                if (response.body().isSuccess()) {
                                    cityAreaOffice = response.body().getData();
                                    showOfficePopup(cityAreaOffice);
                                } else {
                                    ToastUtils.show(context, response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException error) {
                                Logger.d((Object) error.getDisplayMessage());

                            }
                        });
                    } else {
                        showOfficePopup(cityAreaOffice);
                    }
                }
            }
        });

        // Keeps the confirm label showing the current count of checked ids.
        receiverAdapter.setOnSelectionChangedListener(new ReceiverAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                if (receiverAdapter.getSelectedIds().size() != 0) {
                    confirmButton.setText("确定(" + receiverAdapter.getSelectedIds().size() + ")");
                } else {
                    confirmButton.setText("确定");
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing checked only shows a toast and keeps the screen open.
                if (receiverAdapter.getSelectedIds().size() == 0) {
                    ToastUtils.show(context, isBranch ? "请勾选委托人" : "请勾选接收方");
                } else {
                    if (isBranch) {
                        ArrayList<DelegationUser> delegationUsers = new ArrayList<>();
                        // Each checked id is matched against the loaded rows by the string form of
                        // userId; an id whose row is not among the loaded pages adds no
                        // DelegationUser, so the event can carry fewer users than the button
                        // count.
                        for (String userId : receiverAdapter.getSelectedIds()) {
                            for (ResRecommendUserListNew.ListBean listBean : receivers) {
                                if (TextUtils.equals(userId, String.valueOf(listBean.getUserId()))) {
                                    DelegationUser delegationUser = new DelegationUser();
                                    delegationUser.setUserName(listBean.getRealName());
                                    delegationUser.setOfficeName(listBean.getOfficeName());
                                    delegationUser.setUserId(String.valueOf(listBean.getUserId()));
                                    delegationUser.setOfficeId(listBean.getOfficeId());
                                    delegationUsers.add(delegationUser);
                                    break;
                                }
                            }
                        }
                        EventBus.getDefault().post(new ReceiversSelectedEvent(delegationUsers));
                    } else {
                        // Receiver mode sends the current office id, name, rental type, area, the
                        // display text from buildSelectionText and the raw id set.
                        EventBus.getDefault().post(new BranchSelectedEvent(branchId, branchName, selectedRental, areaName, buildSelectionText(receivers), receiverAdapter.getSelectedIds()));
                    }
                    // The caller receives the result only through the posted event, since the
                    // activity finishes right after posting.
                    getActivity().finish();
                }
            }
        });
    }


    /**
     * Shows the office picker over a dimming cover view, or only a toast when the tree has no
     * cities; picking an office resets the page and selection and reloads the list.
     */
    private void showOfficePopup(ResReceiveCityAreaTownOffice data) {
        if (data == null || data.getCitys() == null || data.getCitys().size() == 0) {
            ToastUtils.show(context, isBranch ? "请联系技术部客服配置委托人" : "请联系技术部客服配置客户接收关系");
            return;
        }
        // Cover view and popup are looked up or created once and reused on later opens.
        if (coverView == null) {
            coverView = findView(R.id.cover_select_receiver_fragment);
        }
        coverView.setVisibility(View.VISIBLE);
        if (officePopup == null) {
            officePopup = new OfficePopupWindow(context);
        }
        officePopup.setData(data);
        officePopup.showAtLocation(confirmButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dismissing the popup in any way hides the cover again.
        officePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                coverView.setVisibility(View.GONE);
            }
        });
        officePopup.setOnOfficeSelectedListener(new OfficePopupWindow.OnOfficeSelectedListener() {
            @Override
            public void onOfficeSelected(String officeId, String officeName, String officeLevel) {
                // Switching office replaces the office id, name and area label that the confirm
                // button later posts.
                branchId = officeId;
                branchName = officeName;
                branchText.setText(branchName);
                areaName = officeLevel;
                confirmButton.setText("确定");
                recommendRequest.setOfficeId(branchId);
                recommendRequest.setCurrentPage(1);
                loadReceivers(true);
                // Checked ids belong to the previous office, so the set is emptied; the button
                // label was reset to the plain text above to match.
                receiverAdapter.getSelectedIds().clear();
                officePopup.dismiss();
            }
        });
        officePopup.showAtLocation(confirmButton, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 加载委托人或接收人列表，refresh 为 true 时先清空已有数据
     */
    private void loadReceivers(final boolean refresh) {
        // Both branches differ only in the API called; their callbacks treat results the same way.
        if (isBranch) {
            DelegationApi.getDelegationUserList(recommendRequest, new ResponseCallback<ResRecommendUserListNew>() {
                @Override
                public void onSuccess(Response<Bean<ResRecommendUserListNew>> response) {
                    hideLoading();
                    pullListView.onRefreshComplete();
                    // A false success flag is a server-side refusal and goes to the error branch
                    // below.
                    if (response.body().isSuccess()) {
                        ResRecommendUserListNew result = response.body().getData();
                        // Refresh replaces the list; load-more appends the new page to the rows
                        // already shown.
                        if (refresh) {
                            receivers.clear();
                        }

                        if (response.body().getData().getList() != null) {
                            receivers.addAll(result.getList());
                        }
                        // Reapplies selection flags to every row, including newly appended ones,
                        // from the adapter's id set.
                        markSelected(receivers);
                        receiverAdapter.notifyDataSetChanged();


                        // If the page just requested equals the response's pageNum, only pull-down
                        // stays enabled; otherwise load-more is enabled, and when the request is
                        // behind, the counter advances so the next onLoadMore asks for the
                        // following page. Example: request page 1, pageNum 3: mode BOTH and the
                        // next request uses page 2.
                        if (recommendRequest.getCurrentPage() == result.getPageNum()) {
                            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                            if (recommendRequest.getCurrentPage() < result.getPageNum())
                                recommendRequest.setCurrentPage(recommendRequest.getCurrentPage() + 1);
                        }

                        // The empty view appears only when no rows at all are held after the
                        // merge.
                        if (receivers.size() == 0) {
                            showEmpty("暂无数据", R.drawable.icon_nulldata);
                        }
                    } else {
                        // Server refusal: the message is toasted and the error view's retry starts
                        // again from page 1.
                        ToastUtils.show(context, response.body().getMsg());
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendRequest.setCurrentPage(1);
                                loadReceivers(true);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(NonoException error) {
                    hideLoading();
                    // A network failure empties the list even during load-more, then shows the
                    // error view with a retry from page 1.
                    receivers.clear();
                    receiverAdapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    Logger.d((Object) error.getDisplayMessage());
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recommendRequest.setCurrentPage(1);
                            loadReceivers(true);
                        }
                    });
                }
            });
        } else {
            // Receiver mode loads through CustomerApi and handles success, refusal and failure
            // exactly as the branch above.
            CustomerApi.getRecommendUserList(recommendRequest, new ResponseCallback<ResRecommendUserListNew>() {
                @Override
                public void onSuccess(Response<Bean<ResRecommendUserListNew>> response) {
                    hideLoading();
                    pullListView.onRefreshComplete();
                    if (response.body().isSuccess()) {
                        ResRecommendUserListNew result = response.body().getData();
                        if (refresh) {
                            receivers.clear();
                        }

                        if (response.body().getData().getList() != null) {
                            receivers.addAll(result.getList());
                        }

                        markSelected(receivers);
                        receiverAdapter.notifyDataSetChanged();
                        // Same paging rule as above: an equal page keeps only pull-down, a lower
                        // page enables load-more and moves the counter forward.
                        if (recommendRequest.getCurrentPage() == result.getPageNum()) {
                            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                            if (recommendRequest.getCurrentPage() < result.getPageNum())
                                recommendRequest.setCurrentPage(recommendRequest.getCurrentPage() + 1);
                        }

                        if (receivers.size() == 0) {
                            showEmpty("暂无数据", R.drawable.icon_nulldata);
                        }
                    } else {
                        ToastUtils.show(context, response.body().getMsg());
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendRequest.setCurrentPage(1);
                                loadReceivers(true);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(NonoException error) {
                    hideLoading();
                    receivers.clear();
                    receiverAdapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    Logger.d((Object) error.getDisplayMessage());
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recommendRequest.setCurrentPage(1);
                            loadReceivers(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the area label, a newline, then the name of each row flagged selected followed by 、,
     * and finally drops the last character. Example: area A with Li and Wang selected gives
     * "A\nLi、Wang"; with no row selected the trailing newline is dropped and the result is "A".
     * Returns null when no rows are loaded.
     */
    private String buildSelectionText(List<ResRecommendUserListNew.ListBean> receivers) {
        if (receivers.size() != 0) {
            StringBuilder builder = new StringBuilder();
            // A null or empty area falls back to the stored area name, and the field itself keeps
            // that value afterwards.
            if (areaName == null || StringUtils.isEmpty(areaName)) {
                areaName = UserPrefs.getAreaName(context);
            }
            builder.append(areaName)
                    .append("\n");
            for (ResRecommendUserListNew.ListBean receiver : receivers) {
                if (receiver.getSelected()) {
                    builder.append(receiver.getRealName()).append("、");
                }
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return null;
    }


    /**
     * Copies the ids into a new mutable set, so duplicates collapse; a null or empty list gives an
     * empty set the adapter can still add to.
     */
    private Set<String> toStringSet(List<String> src) {
        Set<String> result = new HashSet<>();
        if (src == null || src.size() == 0) {
            return result;
        }
        for (String s : src) {
            result.add(s);
        }
        return result;
    }

    /**
     * Sets each row's flag by checking the string form of its userId against the adapter's id set,
     * so rows are unchecked as well as checked.
     */
    private void markSelected(List<ResRecommendUserListNew.ListBean> from) {
        Set<String> ids = receiverAdapter.getSelectedIds();
        for (ResRecommendUserListNew.ListBean listBean : from) {
            if (ids.contains(String.valueOf(listBean.getUserId()))) {
                listBean.setSelected(true);
            } else {
                listBean.setSelected(false);
            }
        }
        receiverAdapter.notifyDataSetChanged();
    }

    /**
     * Initial pull mode; each successful load then narrows or widens it through the paging rule.
     */
    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the page resets to 1 and the list is replaced.
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recommendRequest.setCurrentPage(1);
                loadReceivers(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After the same delay, load-more asks for whatever page the last successful load left in
        // the request, and appends the result.
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReceivers(false);
            }
        }, 500);
    }

}
