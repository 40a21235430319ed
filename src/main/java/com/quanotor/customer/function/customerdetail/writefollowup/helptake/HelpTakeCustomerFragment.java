/*
 * Lists the help-take parties for a customer and lets the user pick one, reporting the pick as an
 * EventBus event. initData reads the customer and referrer ids and any earlier choice, then loads
 * the list, where entries matching that choice come back pre-selected. From the title-bar action
 * or the empty view, openRecommendPage fetches the customer detail and opens
 * RecommendCustomerFragment, unless the status blocks it. A tap toggles an item, posts the event
 * either way, and finishes the host activity only when the item ends up selected. Pull-to-refresh
 * reloads after 500 ms; load-more is disabled.
 */
package com.quanotor.customer.function.customerdetail.writefollowup.helptake;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdetail.recommendcustomer.RecommendCustomerFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.CustomerDetail;
import com.quanotor.partner.common_lib.ReqCustomerDetail;
import com.quanotor.partner.common_lib.ReqHelpTakeCustomer;
import com.quanotor.partner.common_lib.ResHelpTakeCustomer;
import com.quanotor.partner.event.HelpTakeCustomerSelectedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.refreshlibrary.smartrefresh.PartnerRefreshLayout;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class HelpTakeCustomerFragment extends BaseFragment {
    private PartnerRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Ids are kept as strings; referUserId and referrerId default to "-1", and all three are sent
     * in the customer-detail request.
     */
    private String customerId, referUserId, referrerId;
    private HelpTakeAdapter adapter;
    private List<ResHelpTakeCustomer> helpTakers = new ArrayList<>();
    /**
     * May be null; it is used only to pre-mark items by id each time the list loads.
     */
    private ResHelpTakeCustomer selectedHelpTaker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help_take_customer;
    }

    @Override
    protected void initView() {
        refreshLayout = (PartnerRefreshLayout) findView(R.id.prl);
        recyclerView = (RecyclerView) findView(R.id.rv_person);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("选择帮带方");
        customerId = getArguments().getString("customer_id");
        referUserId = getArguments().getString("referUserId","-1");
        referrerId = getArguments().getString("referrerId","-1");
        selectedHelpTaker = (ResHelpTakeCustomer)getArguments().getSerializable("customer_help_take_user");//返回的已选帮带人


        refreshLayout.setEnableLoadMore(false);
        // The adapter wraps helpTakers, which is refilled in place on every successful load.
        adapter = new HelpTakeAdapter(helpTakers);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        loadHelpTakers();
    }

    private void loadHelpTakers() {
        RequestSender.getHelpTakeCustomers(new ReqHelpTakeCustomer(customerId), new HttpCallback<ArrayList<ResHelpTakeCustomer>>(context) {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResHelpTakeCustomer>>> result) {
                refreshLayout.finishRefresh();
                if (result.body().isSuccess()) {
                    // helpTakers is cleared only when the response has data, so an empty response
                    // leaves the current items in place, and the empty view is set only if the
                    // list was already empty.
                    if(result.body().getData()!=null && result.body().getData().size()>0){
                        helpTakers.clear();
                        for(ResHelpTakeCustomer helpTakeCustomer : result.body().getData()){
                            // TextUtils.equals treats two null ids as equal; a match sets the
                            // item's select flag before it is added.
                            if(selectedHelpTaker!=null && TextUtils.equals(helpTakeCustomer.getId(), selectedHelpTaker.getId())){
                                helpTakeCustomer.setSelect(true);
                            }
                            helpTakers.add(helpTakeCustomer);
                        }
                    }

                    if(helpTakers.size()==0){
                        adapter.setEmptyView(DefaultViewHelper.createEmptyView(HelpTakeCustomerFragment.this.context,"该客户还未被推荐，请在推荐\n后选择对应帮带方", "去推荐", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The fast-click guard keeps a double tap from sending two detail
                                // requests.
                                if (ClickUtils.isFastClick()) return;
                                openRecommendPage();
                            }
                        }));

                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(result.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // On failure the list is left as it was and the error is only logged.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Logger.log((Object) exception.getDisplayMessage());
            }
        });

    }

    private void openRecommendPage() {
        //跳转推荐客户页面
        RequestSender.getCustomerDetail(new ReqCustomerDetail(customerId,referUserId,referrerId), new HttpCallback<CustomerDetail>(context) {
            @Override
            public void onSuccess(Response<Bean<CustomerDetail>> result) {
                hideLoading();
                if (result.body().isSuccess()) {
                    CustomerDetail customerDetail = result.body().getData();
                    // A null detail returns silently, without a toast.
                    if (customerDetail == null) return;
                    if(customerDetail.getStatus()!=null && customerDetail.getStatus()==2){//如果推荐过来的是无效客户，则不允许进入推荐页面进行操作
                        ToastUtils.showShort("无效客户无法推荐");
                        return;
                    }
                    Bundle bundle =new Bundle();
                    // Long.valueOf parses the string id, so a non-numeric id throws
                    // NumberFormatException here.
                    bundle.putLong("customer_id", Long.valueOf(customerDetail.getId()));
                    // The "requirement" argument is forwarded unchanged, null if it was never
                    // supplied.
                    bundle.putSerializable("requirement", getArguments().getSerializable("requirement"));
                    bundle.putString("company", customerDetail.getCompany());
                    bundle.putString("customer_code", customerDetail.getCode());
                    bundle.putString("customer_name", customerDetail.getName());
                    bundle.putInt("customer_recommend_type",customerDetail.getReferCustomerType());
                    // With showdesc false, only the contact values are passed, without their type
                    // text.
                    bundle.putStringArray("customer_phone", buildContactPhones(customerDetail.getCustomerContacts(), false));

                    startFragment(RecommendCustomerFragment.class,bundle);

                } else {
                    ToastUtils.showShort(result.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * The array length always equals the list size, and a null list gives an empty array; for
     * example, two contacts with showdesc true give entries of the form "typeText value".
     */
    private String[] buildContactPhones(List<CustomerContract> customerContacts, boolean showdesc) {
        if (customerContacts == null) {
            return new String[]{};
        }
        String[] strings = new String[customerContacts.size()];
        for (int i = 0; i < customerContacts.size(); i++) {
            CustomerContract customerContract = customerContacts.get(i);
            if (showdesc) {
                strings[i] = customerContract.getContactTypeText() + " " + customerContract.getContactContext();
            } else {
                strings[i] = customerContract.getContactContext();
            }
        }
        return strings;
    }

    @Override
    protected void setListeners() {
        setRightText("推荐客户", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                openRecommendPage();
            }
        });

       refreshLayout.setOnRefreshListener(new OnRefreshListener() {
           @Override
           public void onRefresh(RefreshLayout refreshLayout) {
               // The reload runs 500 ms after the pull; finishRefresh in the load callbacks ends
               // the refresh animation.
               refreshLayout.getLayout().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       loadHelpTakers();
                   }
               }, 500);
           }
       });

       adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               if (ClickUtils.isFastClick()) return;
               // position indexes helpTakers directly, which is the same list the adapter was
               // given.
               ResHelpTakeCustomer item = helpTakers.get(position);
               if(item!=null) {
                   // Only the tapped item is toggled; the select flags on the other items are not
                   // cleared here.
                   item.setSelect(!item.isSelect());
                   HelpTakeCustomerFragment.this.adapter.notifyItemChanged(position);
                   // The event carries the item object itself, so its select flag tells the
                   // receiver whether this was a select or a deselect.
                   EventBus.getDefault().post(new HelpTakeCustomerSelectedEvent(item));
                   // Deselecting keeps the page open; selecting closes the host activity right
                   // after the event is posted.
                   if(item.isSelect()){//选中时关闭本Fragment
                       getActivity().finish();
                   }
               }
           }
       });

    }
}
