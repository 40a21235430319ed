/*
 * Lists the demand types from UserUtils' customer-needs options, marks the one that matches the
 * incoming customer_demand_type, and opens the matching form for a tapped type. The existing
 * demand parcel is passed on only when the tapped type equals the incoming one, so other types
 * start with an empty form. Time on screen is measured from onResume and reported in onPause. The
 * host activity finishes when a CustomerAddSuccessEvent arrives.
 */
package com.quanotor.customer.function.customerdemand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.model.DemandTypeItem;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.factory.CustomerAddFactoryFragment;
import com.quanotor.customer.function.customerdemand.houseother.CustomerAddHouseOrOtherFragment;
import com.quanotor.customer.function.customerdemand.inverstment.CustomerAddInverstmentFragment;
import com.quanotor.customer.function.customerdemand.land.CustomerAddLandFragment;
import com.quanotor.customer.function.customerdemand.office.CustomerAddOfficeFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ReqCustomerDemand;
import com.quanotor.partner.common_lib.ResCustomerNeedsOptions;
import com.quanotor.partner.event.CustomerAddSuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择需求类型的Fragment
 */
@Route(path = "/customer/demandAdd")
public class DemandTypeFragment extends BaseFragment {
    private ListView listView;

    private DemandTypeAdapter adapter;
    /**
     * Filled only by loadDemandTypes, which appends without clearing, so a second call would add
     * every type again.
     */
    private List<DemandTypeItem> demandItems = new ArrayList<>();

    private String customerId;

    /**
     * Kept as text, so comparisons convert the int type with String.valueOf.
     */
    private String demandType;
    private String company;
    private ReqCustomerDemand demand;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_type;
    }

    @Override
    protected void initViews() {
        listView = (ListView) this.findView(R.id.lv_demands);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        customerId = getStringArgument("id", "customer_id");
        company = getArguments().getString("company");
        demandType = getArguments().getString("customer_demand_type");
        // The key "cusotmer_demand" is written under the same spelling when forwarding, and the
        // two must change together.
        demand = getArguments().getParcelable("cusotmer_demand");

        setTitle("录需求");
        adapter = new DemandTypeAdapter(context, demandItems);
        listView.setAdapter(adapter);
        loadDemandTypes();
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick()) return;
                // getType() must not be null; it is unboxed in the switch below.
                Integer demandType = demandItems.get(position).getType();
                Bundle bundle = new Bundle();
                bundle.putString("customer_id", customerId);
                bundle.putInt("customer_demand_type", demandType);
                // E.g. incoming "2" and tapped type 2 forwards the saved demand; tapping type 0
                // opens a blank factory form.
                if (TextUtils.equals(String.valueOf(demandType), DemandTypeFragment.this.demandType)) {
                    bundle.putParcelable("cusotmer_demand", demand);
                }

                HashMap map = new HashMap<>();
                // Types 0 to 4 each send a tracking event with a Chinese label and open their
                // form; any other value does nothing.
                switch (demandType) {
                    case 0:
                        //Access_Customeradding_Selectmorecommand.type: 厂房
                        map.put("type", "厂房");
                        eventTracker.onEvent(context,"Access_Customeradding_Selectmorecommand",map);
                        startFragment(CustomerAddFactoryFragment.class, bundle);
                        break;
                    case 1:
                        map.put("type", "写字楼");
                        eventTracker.onEvent(context,"Access_Customeradding_Selectmorecommand",map);
                        startFragment(CustomerAddOfficeFragment.class, bundle);
                        break;
                    case 2:
                        map.put("type", "土地");
                        eventTracker.onEvent(context,"Access_Customeradding_Selectmorecommand",map);
                        startFragment(CustomerAddLandFragment.class, bundle);
                        break;
                    case 3:
                        map.put("type", "住宅或其他");
                        eventTracker.onEvent(context,"Access_Customeradding_Selectmorecommand",map);
                        startFragment(CustomerAddHouseOrOtherFragment.class, bundle);
                        break;
                    case 4:
                        map.put("type", "协同产业招商");
                        eventTracker.onEvent(context,"Access_Customeradding_Selectmorecommand",map);
                        //协同产业招商需要用到
                        bundle.putString("company", company);
                        startFragment(CustomerAddInverstmentFragment.class, bundle);
                        break;
                }


            }
        });


    }


    /**
     * Set in onResume and read in onPause, so each resume–pause cycle reports its own duration in
     * milliseconds.
     */
    private long enterTime;


    @Override
    public void onResume() {
        super.onResume();
        enterTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 上报客户信息录入时长
        HashMap map = new HashMap<>();
        map.put("duration", System.currentTimeMillis() - enterTime);
        eventTracker.onEvent(context, "Access_CustomerAdding_DurationofsubmittingCustomerinfo ", map);
    }

    public void loadDemandTypes() {
        // getCustomerNeedsOptions(context) must not be null; a null type list adds nothing and
        // leaves the list empty.
        List<ResCustomerNeedsOptions.Item> demandOptions = UserUtils.getCustomerNeedsOptions(context).getCustomerNeedsTypes();
        if (demandOptions != null) {
            for (ResCustomerNeedsOptions.Item item : demandOptions) {
                // Each key becomes the item's integer type and is marked selected when its text
                // equals demandType, e.g. key 3 with demandType "3".
                demandItems.add(new DemandTypeItem(Integer.valueOf(item.getKey()), item.getValue(), TextUtils.equals(String.valueOf(item.getKey()), demandType)));
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Once a customer is saved from any form, this screen closes too.
        if (event instanceof CustomerAddSuccessEvent) {
            getActivity().finish();
        }
    }
}
