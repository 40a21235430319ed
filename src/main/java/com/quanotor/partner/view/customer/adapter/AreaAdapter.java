/*
 * Lists the districts of one city as header rows and selectable child rows, and turns each child
 * tap into a change in the shared demand selection on BaseApplication.instance.
 * DemandAreaBean.getType() picks the row kind: 0 is a header and 1 is a selectable row. The leaves
 * value decides what a child row stands for: with 2 it is one town, and with 1 it is the whole
 * district, stored as town "所有镇" with id 0. At most three demands may be chosen. Whole-district
 * choices are also listed by district name in getStringList(), which greys out and blocks single
 * towns of that district.
 */
package com.quanotor.partner.view.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.DemandAreaBean;
import com.quanotor.partner.utils.ToastUtils;

import java.util.List;

/**
 * Describe:区的adapter
 */

public class AreaAdapter extends BaseListAdapter<DemandAreaBean> {
    /**
     * View type values returned by getItemViewType. They must stay within 0..getViewTypeCount()-1.
     */
    public static final int AREA_NAME = 0;
    public static final int TOWN_NAME = 1;
    /**
     * Possible values of leaves, although bindView compares leaves with the literals 1 and 2.
     */
    public static final int LEAVE1 = 1;
    public static final int LEAVE2 = 2;
    /**
     * City name and id copied into every ChooseDemandBean built for a child row.
     */
    private String cityName;
    private long cityId;
    private ItemClickListener itemClickListener;
    /**
     * Decides how a child row maps to a demand. Any value other than 1 or 2 leaves district and
     * town unset on the bean.
     */
    private int leaves;
    private DeleteItemListener deleteItemListener;

    public AreaAdapter(Context mContext, List<DemandAreaBean> list, String cityName, long cityId, int leaves) {
        super(mContext, list);
        this.cityName = cityName;
        this.cityId = cityId;
        this.leaves = leaves;

    }


    /**
     * The bean to add is handed to this listener; the adapter never puts it into the store itself.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDeleteItemListener(DeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }

    /**
     * The type comes straight from the item, so each DemandAreaBean must hold AREA_NAME or
     * TOWN_NAME to be drawn by bindView.
     */
    @Override
    public int getItemViewType(int position) {
        DemandAreaBean area = (DemandAreaBean) getItem(position);
        return area.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final DemandAreaBean item = (DemandAreaBean) getItem(position);
        // A new bean is built on every bind, so containsDemand and removeDemand can only match
        // stored demands by their contents, never by the same object.
        final ChooseDemandBean bean = new ChooseDemandBean();
        switch (getItemViewType(position)) {
            case AREA_NAME:
                // Header rows only show the district name and have no click handler.
                ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_area_group, position);
                viewHolder.setText2(R.id.tv_name, item.getAreaName());
                view = viewHolder.getConvertView();
                break;
            case TOWN_NAME:
                ViewHolder viewHolder2 = ViewHolder.get(mContext, convertView, parent, R.layout.item_area_child, position);
                final TextView name = (TextView) viewHolder2.getView(R.id.tv_name);
                view = viewHolder2.getConvertView();
                /**
                 * 封装传递值
                 */
                bean.setCityName(cityName);
                bean.setCityId(cityId);
                // Town row: for district "B" and town "C" in city "A", the bean describes demand
                // A-B-C.
                if (leaves == 2) {
                    name.setText(item.getTownName());
                    bean.setDistrictName(item.getAreaName());
                    bean.setDistrictId(item.getAreaId());
                    bean.setTownName(item.getTownName());
                    bean.setTownId(item.getTownId());
                } else if (leaves == 1) {
                    //镇的数据，因为不返回
                    name.setText(item.getAreaName());
                    // District row: town "所有镇" with id 0 marks the whole district, which
                    // AddDemandTownAdapter shows without a town segment.
                    bean.setDistrictName(item.getAreaName());
                    bean.setDistrictId(item.getAreaId());
                    bean.setTownName("所有镇");
                    bean.setTownId(0L);

                }
                //判断需求里是否已经有这个值,有则红，无则黑
                if (BaseApplication.instance.containsDemand(bean)) {
                    name.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
                } else {
                    //判断是否已选了该区的所有镇
                    boolean ishaveDistinct = false;
                    // Looks for this row's district among the whole-district selections; a hit
                    // means the district is already chosen as a whole.
                    for (int i = 0; i < BaseApplication.instance.getStringList().size(); i++) {
                        String s = BaseApplication.instance.getStringList().get(i);
                        if (TextUtils.equals(s, bean.getDistrictName())) {
                            ishaveDistinct = true;
                        }
                    }
                    // Colours: red for a chosen row or a chosen whole-district row, hint_8a grey
                    // for a single town covered by a chosen whole district, and color_1f for an
                    // unchosen row.
                    if (ishaveDistinct) {
                        if (TextUtils.equals("所有镇", bean.getTownName())) {
                            name.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
                        } else {
                            name.setTextColor(mContext.getResources().getColor(R.color.hint_8a));
                        }

                    } else {
                        name.setTextColor(mContext.getResources().getColor(R.color.color_1f));
                    }
                }
                // A tap is handled in this order. A single town of a fully chosen district is
                // refused; a chosen row is toggled off; a new row is passed on if fewer than three
                // are chosen. At the limit, a leaves-2 whole-district row may still replace that
                // district's towns.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断选的市全量包含的数量
                        boolean canChoose = true;
                        //如果选择镇，不许包含自己
                        for (int i = 0; i < BaseApplication.instance.getStringList().size(); i++) {
                            String s = BaseApplication.instance.getStringList().get(i);
                            // Only single-town rows are blocked, so the whole-district row of the
                            // same district can still be toggled off. A blocked tap changes
                            // nothing and does not redraw.
                            if (TextUtils.equals(bean.getDistrictName(), s) && !TextUtils.equals(bean.getTownName(), "所有镇")) {
                                canChoose = false;
                                break;
                            }
                        }
                        if (canChoose) {
                            if (BaseApplication.instance.containsDemand(bean)) {
                                //如果已包含，就删除这条
                                if (leaves == 2) {
                                    // Under leaves 2 the whole-district row also drops its
                                    // district name, keeping getStringList() in step with the
                                    // store. Under leaves 1 that name is never added.
                                    if (TextUtils.equals(bean.getTownName(), "所有镇")) {
                                        //包含这个后，要维护单独的list 应该就删除这个值就可以了 ,适用于镇
                                        BaseApplication.instance.getStringList().remove(bean.getDistrictName());
                                    }
                                }
                                name.setTextColor(mContext.getResources().getColor(R.color.color_1f));
                                BaseApplication.instance.removeDemand(bean);
                                // The listener receives the new demand count, not a position.
                                deleteItemListener.delete(BaseApplication.instance.getDemandCount());
                            } else {
                                //判断是否大于3，大于3则提示不能选
                                if (BaseApplication.instance.getDemandCount() < 3) {
                                    //如果不包含，就判断总数，行就添加，否就提示不能选
                                    //小于3
                                    if (leaves == 2 && TextUtils.equals(bean.getTownName(), "所有镇")) {
                                        //包含这个后，要维护单独的list
                                        BaseApplication.instance.getStringList().add(bean.getDistrictName());
                                        //删除此区域所有的镇
                                        List<ChooseDemandBean> demandList = BaseApplication.instance.getDemandList();
                                        // Walks from the end so indexes stay valid if removeDemand
                                        // shrinks this same list. Example: with A-B-C1 chosen,
                                        // picking B's whole-district row removes A-B-C1 before the
                                        // new bean is passed on.
                                        for (int i = demandList.size() - 1; i >= 0; i--) {
                                            ChooseDemandBean demand = demandList.get(i);
                                            if (TextUtils.equals(demand.getCityName(), bean.getCityName())
                                                    && TextUtils.equals(demand.getDistrictName(), bean.getDistrictName())
                                                    ) {
                                                BaseApplication.instance.removeDemand(demand);
                                            }
                                        }
                                    }
                                    // Adding is left to itemClickListener; here the row is only
                                    // turned red.
                                    itemClickListener.onItemClick(bean);
                                    name.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
                                } else {
                                    // At three demands, only a leaves-2 whole-district row can go
                                    // in, and only by first removing that district's towns.
                                    // Example: with A-B-C1, A-B-C2 and A-D-E chosen, tapping B's
                                    // whole-district row removes two demands before passing the
                                    // new bean on.
                                    if (leaves == 2) {
                                        if (TextUtils.equals(bean.getTownName(), "所有镇")) {
                                            //先删除此区域已选的镇，再用所有镇替换
                                            List<ChooseDemandBean> demandList = BaseApplication.instance.getDemandList();
                                            boolean isCanChoose = true;
                                            for (int i = demandList.size() - 1; i >= 0; i--) {
                                                ChooseDemandBean demand = demandList.get(i);
                                                if (TextUtils.equals(demand.getCityName(), bean.getCityName())
                                                        && TextUtils.equals(demand.getDistrictName(), bean.getDistrictName())
                                                        ) {
                                                    BaseApplication.instance.removeDemand(demand);
                                                    BaseApplication.instance.getStringList().remove(bean.getDistrictName());
                                                    isCanChoose = false;
                                                }
                                            }
                                            // isCanChoose stays true only when no demand of this
                                            // district was removed, meaning no slot was freed.
                                            if (isCanChoose) {
                                                //删除的为0，这不能选
                                                ToastUtils.showToast(mContext, "最多只能选择3项", Toast.LENGTH_SHORT);
                                            } else {
                                                //删了某个区的镇之后
                                                BaseApplication.instance.getStringList().add(bean.getDistrictName());
                                                itemClickListener.onItemClick(bean);
                                                name.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
                                            }

                                        } else {
                                            ToastUtils.showToast(mContext, "最多只能选择3项", Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        ToastUtils.showToast(mContext, "最多只能选择3项", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                            //刷新adapter
                            notifyDataSetChanged();
                        }
                    }
                });
        }
        return view;
    }

    /**
     * Receives each bean that should be added to the selection.
     */
    public interface ItemClickListener {
        void onItemClick(ChooseDemandBean bean);
    }

    /**
     * Receives getDemandCount() after a removal.
     */
    public interface DeleteItemListener {
        void delete(int position);
    }
}
