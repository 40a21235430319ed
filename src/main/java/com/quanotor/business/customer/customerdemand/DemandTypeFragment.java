/*
 * Shows the list of customer demand types and opens the entry form that matches the chosen type.
 * It serves two modes: reporting a new customer, or adding a demand to an existing one. initData
 * reads the mode, customer id and company name from the arguments, builds the adapter over
 * demandItems and fills that list from the customer-needs options held in UserPrefs. A tap on a
 * row maps the item's key to one of five form fragments and logs an analytics event, while
 * onResume and onPause time the visit. When a DemandAddedEvent arrives, the host activity is
 * finished and, in report mode only, the customer's details page is opened.
 */
package com.quanotor.business.customer.customerdemand;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.app.R;
import com.quanotor.business.customer.customerdemand.factory.CustomerAddFactoryFragment;
import com.quanotor.business.customer.customerdemand.houseother.CustomerAddHouseOrOtherFragment;
import com.quanotor.business.customer.customerdemand.inverstment.CustomerAddInverstmentFragment;
import com.quanotor.business.customer.customerdemand.land.CustomerAddLandFragment;
import com.quanotor.business.customer.customerdemand.office.CustomerAddOfficeFragment;
import com.quanotor.business.customer.customerdetail.CustomerDetailsFragment;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResCustomerNeedsOptions;
import com.quanotor.partner.event.DemandAddedEvent;
import com.quanotor.module_base.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报备客户 或者 录需求
 */
public class DemandTypeFragment extends BaseFragment {


    /**
     * Argument key for the mode, whose values are the two constants below; initData falls back to
     * TYPE_ADD_DEMAND when the argument is missing.
     */
    public static final String KEY_TYPE = "type";
    public static final int TYPE_REPORT_CUSTOMER = 1;
    public static final int TYPE_ADD_DEMAND = 2;

    private int type;
    private String customerId;
    private String customerCompanyName;


    private ListView demandsListView;
    private DemandTypeAdapter adapter;

    private TextView successView;
    private TextView rewardTitleView;

    /**
     * Backing list shared with the adapter. loadDemandTypes fills it in place, so the adapter
     * shows the rows after notifyDataSetChanged without being rebuilt.
     */
    private List<ResCustomerNeedsOptions.Item> demandItems = new ArrayList<>();
    /**
     * Set in onResume and read in onPause to report how long the page stayed visible, in
     * milliseconds.
     */
    private long resumeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_type;
    }

    @Override
    protected void initView() {
        successView = (TextView) findView(R.id.tv_success);
        rewardTitleView = (TextView) findView(R.id.tv_reward_title);

        TextPaint paint = successView.getPaint();
        paint.setFakeBoldText(true);

        demandsListView = (ListView) findView(R.id.lv_demands);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getArguments().getInt(KEY_TYPE, TYPE_ADD_DEMAND);
        customerId = getArguments().getString("customer_id");
        customerCompanyName = getArguments().getString("customerCompanyName");

        // Report mode hides the back arrow and swaps in a back handler that only logs, so a back
        // click leaves nothing behind. It also shows the success and reward texts that add-demand
        // mode hides.
        if (type == TYPE_REPORT_CUSTOMER) {
            setTitle("报备客户");
            setBackEnabled(false);
            setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("取消物理返回键监听");
                }
            });
            successView.setVisibility(View.VISIBLE);
            rewardTitleView.setVisibility(View.VISIBLE);

        } else if (type == TYPE_ADD_DEMAND) {
            setTitle("录需求");
            successView.setVisibility(View.GONE);
            rewardTitleView.setVisibility(View.GONE);
        }

        // The adapter must exist before loadDemandTypes runs, because that method calls
        // notifyDataSetChanged on it.
        adapter = new DemandTypeAdapter(context, demandItems);
        demandsListView.setAdapter(adapter);

        loadDemandTypes();


    }


    @Override
    protected void initListener() {
        demandsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // 没有 customer_id 时不跳转
                if (TextUtils.isEmpty(customerId)) {
                    return;
                }

                // The item's key, not its row position, selects the form to open, so reordered
                // rows still open the right page.
                int key = demandItems.get(position).getKey();
                Bundle arguments = new Bundle();
                arguments.putString("customer_id", customerId);
                arguments.putInt("customer_demand_type", key);

                // 打点
                HashMap map = new HashMap<>();
                // Key 0 opens CustomerAddFactoryFragment, 1 CustomerAddOfficeFragment, 2
                // CustomerAddLandFragment, 3 CustomerAddHouseOrOtherFragment and 4
                // CustomerAddInverstmentFragment. Any other key logs nothing and opens nothing.
                switch (key) {
                    case 0:
                        map.put("type", "厂房");
                        analytics.onEvent(context, "Access_Customeradding_Selectmorecommand", map);
                        startFragment(CustomerAddFactoryFragment.class, arguments);
                        break;
                    case 1:
                        map.put("type", "写字楼");
                        analytics.onEvent(context, "Access_Customeradding_Selectmorecommand", map);
                        startFragment(CustomerAddOfficeFragment.class, arguments);
                        break;
                    case 2:
                        map.put("type", "土地");
                        analytics.onEvent(context, "Access_Customeradding_Selectmorecommand", map);
                        startFragment(CustomerAddLandFragment.class, arguments);
                        break;
                    case 3:
                        map.put("type", "住宅或其他");
                        analytics.onEvent(context, "Access_Customeradding_Selectmorecommand", map);
                        startFragment(CustomerAddHouseOrOtherFragment.class, arguments);
                        break;
                    case 4:
                        map.put("type", "协同产业招商");
                        analytics.onEvent(context, "Access_Customeradding_Selectmorecommand", map);
                        // Only the investment form also receives customerCompanyName, added to the
                        // same arguments after the shared keys.
                        arguments.putString("customerCompanyName", customerCompanyName);
                        startFragment(CustomerAddInverstmentFragment.class, arguments);
                        break;
                }
            }
        });
    }


    // 页面打点
    @Override
    public void onResume() {
        super.onResume();

        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();

        HashMap map = new HashMap<>();
        // Time since the last onResume; for example, resumed at 10000 and paused at 13500 gives a
        // duration of 3500.
        map.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.onEvent(context, "Access_CustomerAdding_DurationofsubmittingCustomerinfo ", map);

    }

    /**
     * load 录需求的列表
     */
    public void loadDemandTypes() {
        // Rows are appended, not replaced. If the stored options carry no type list, the list
        // stays empty and the page shows no rows.
        List<ResCustomerNeedsOptions.Item> types = UserPrefs.getCustomerNeedsOptions(context).getCustomerNeedsTypes();
        if (types != null) {
            demandItems.addAll(types);

            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        if (event instanceof DemandAddedEvent) {
            // 关闭当前页面
            getActivity().finish();
            // In report mode the flow goes on to the details page of the same customer, passing
            // its id under customer_id.
            if (type == TYPE_REPORT_CUSTOMER) {
                Bundle bundle = new Bundle();
                bundle.putString("customer_id", customerId);
                startFragment(CustomerDetailsFragment.class, bundle);
            }
        }
    }
}
