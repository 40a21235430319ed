package com.quanotor.customer.function.selectdelegator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.customer.R;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;

import java.util.HashMap;
import java.util.List;

/**
 * The brokers of an office who can be named delegators: name, office and a check mark for the chosen ones. The
 * choice is kept as user id -> name, so it survives paging and the search screen.
 */
public class DelegatorAdapter extends BaseQuickAdapter<ResRecommendUserListNew.ListBean, BaseViewHolder> {
    private HashMap<String, String> selectedMap = new HashMap<>();

    public DelegatorAdapter(List<ResRecommendUserListNew.ListBean> data) {
        super(R.layout.item_delegator, data);
    }

    public HashMap<String, String> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(HashMap<String, String> selectedMap) {
        this.selectedMap = selectedMap == null ? new HashMap<String, String>() : selectedMap;
    }

    /**
     * Chooses the row's broker, or un-chooses one already chosen. Returns "OK" when the choice changed.
     */
    public String toggleSelection(int position) {
        ResRecommendUserListNew.ListBean bean = getItem(position);
        if (bean == null || bean.getUserId() == null) {
            return "该人员信息不完整";
        }
        if (selectedMap.containsKey(bean.getUserId())) {
            selectedMap.remove(bean.getUserId());
        } else {
            selectedMap.put(bean.getUserId(), bean.getRealName());
        }
        notifyDataSetChanged();
        return "OK";
    }

    @Override
    protected void convert(BaseViewHolder helper, ResRecommendUserListNew.ListBean item) {
        helper.setText(R.id.tv_name_delegator, item.getRealName());
        helper.setText(R.id.tv_office_delegator, item.getOfficeName());
        helper.setImageResource(R.id.iv_check_delegator, selectedMap.containsKey(item.getUserId())
                ? R.mipmap.check_checked : R.mipmap.check_normal);
    }
}
