/*
 * Binds each factory or property listing to an item_factory row, showing its title, badges, size,
 * price and time labels, plus an operations menu that can be expanded. Only one row's menu is open
 * after an edit-icon tap: the tap clears the showBottom flag on every house in the shared list
 * before setting it on the tapped one. Refresh and delete taps log an analytics event and hand the
 * decoded id and row position to the FactoryOperationListener. Good, top and recommend taps log an
 * event and pass the house id to NetStoreLogic.actFactory with codes 2, 1 and 3. The mode chooses
 * which image, size and price fields are shown.
 */
package com.quanotor.partner.adapter.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.corelib.storage.IdEncoder;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.view.netstore.NetStoreLogic;

import java.util.HashMap;
import java.util.List;

public class FactoryListAdapter extends BaseListAdapter<ResultHouse> {
    private BaseFragment fragment;
    private boolean refreshTimeMode;
    private FactoryOperationListener operationListener;
    /**
     * The same list given to the base adapter; collapseBottoms and clearBottomStates walk it to
     * reset every row's menu flag.
     */
    private List<ResultHouse> houses;
    public static final int MODE_SALE = 17;
    public static final int MODE_RENT = 18;
    public static final int MODE_PROJECT=19;
    /**
     * Defaults to MODE_SALE. Any value other than MODE_SALE or MODE_PROJECT takes the newPrice
     * branch in bindView.
     */
    private int mode;
    private Analytics tracker;

    public FactoryListAdapter(BaseFragment fragment, List<ResultHouse> list, boolean refreshTimeMode, Analytics tracker) {
        super(fragment.getContext(), list);
        this.fragment = fragment;
        this.refreshTimeMode = refreshTimeMode;
        this.houses = list;
        this.tracker = tracker;
        this.mode = MODE_SALE;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOperationListener(FactoryOperationListener l) {
        operationListener = l;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        // ViewHolder.get supplies the recycled or newly inflated row for this position.
        final ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_factory, position);
        convertView = holder.getConvertView();

        final ResultHouse house = (ResultHouse) getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_item_factory_title)).setText(house.getTitle());

        TextView top = (TextView) convertView.findViewById(R.id.tv_item_factory_top);
        TextView red = (TextView) convertView.findViewById(R.id.tv_item_factory_bold);
        TextView hot = (TextView) convertView.findViewById(R.id.tv_item_factory_red);
        TextView good = (TextView) convertView.findViewById(R.id.tv_item_factory_good);
        TextView recommend = (TextView) convertView.findViewById(R.id.tv_item_factory_recommend);
        ImageView status = (ImageView) convertView.findViewById(R.id.tv_item_factory_status);
        TextView rent = (TextView) convertView.findViewById(R.id.tv_item_house_rent);
        TextView sale = (TextView) convertView.findViewById(R.id.tv_item_house_sale);
        String bg = "";

        // With audit status 1, each badge is shown when the sequence string contains its digit.
        // For example, "13" shows only the top and recommend badges. Note that "4" drives the view
        // with id ..._red and "5" the one with id ..._bold.
        if (house.getAuditStatus() ==1) {
            status.setVisibility(View.GONE);
            String seq = house.getSequnce();
            top.setVisibility(seq.contains("1") ? View.VISIBLE : View.GONE);
            good.setVisibility(seq.contains("2") ? View.VISIBLE : View.GONE);
            recommend.setVisibility(seq.contains("3") ? View.VISIBLE : View.GONE);
            hot.setVisibility(seq.contains("4") ? View.VISIBLE : View.GONE);
            red.setVisibility(seq.contains("5") ? View.VISIBLE : View.GONE);
        } else {
            top.setVisibility(View.GONE);
            good.setVisibility(View.GONE);
            hot.setVisibility(View.GONE);
            red.setVisibility(View.GONE);
            recommend.setVisibility(View.GONE);

            if (house.getAuditStatus() == 0) {
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }
        }

        // House type 1 shows the rent tag and a per-square-metre-per-month unit; type 2 shows the
        // sale tag. Any other type shows neither tag and uses the per-square-metre unit.
        switch (house.getHouseType()) {
            case 1:
                rent.setVisibility(View.VISIBLE);
                sale.setVisibility(View.GONE);
                bg = "元/㎡·月";
                break;
            case 2:
                rent.setVisibility(View.GONE);
                sale.setVisibility(View.VISIBLE);
                bg = "元/㎡";
                break;
            default:
                rent.setVisibility(View.GONE);
                sale.setVisibility(View.GONE);
                bg = "元/㎡";
                break;
        }

        // 上架、下架
        ((TextView) convertView.findViewById(R.id.tv_item_factory_no_release)).setVisibility(house.getStatus() == 1 ? View.VISIBLE : View.GONE);
        TextView tvSize = (TextView) convertView.findViewById(R.id.tv_item_factory_size);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_item_factory_price);
        TextView nextTime = (TextView) convertView.findViewById(R.id.tv_item_factory_next_time);
        // A next date of 0 hides the next-refresh line altogether.
        if (house.getNextDate() != 0) {
            nextTime.setVisibility(View.VISIBLE);
            nextTime.setText("下次刷新：" + DateUtil.toRecentDateTime(house.getNextDate()));
        } else {
            nextTime.setVisibility(View.GONE);
        }

        final LinearLayout itemRefresh = (LinearLayout) convertView.findViewById(R.id.item_factory_refresh);
        final LinearLayout itemDelete = (LinearLayout) convertView.findViewById(R.id.item_factory_delete);
        final ImageView edit = (ImageView) convertView.findViewById(R.id.item_factory_edit);
        final LinearLayout itemBottom = (LinearLayout) convertView.findViewById(R.id.item_factory_bottom);

        final LinearLayout llGood = (LinearLayout) convertView.findViewById(R.id.item_factory_good);
        final LinearLayout llRecommend = (LinearLayout) convertView.findViewById(R.id.item_factory_recommend);
        final LinearLayout llTop = (LinearLayout) convertView.findViewById(R.id.item_factory_top);

        ((TextView) convertView.findViewById(R.id.tv_item_factory_time)).setText((refreshTimeMode ? "刷新时间：" : "保存时间：") + DateUtil.toRecentDateTime(house.getLastUpdateDate()));

        // Project mode uses the picture, the land area with its unit text and the price unit.
        // Price unit 5 shows only the unit text, with no number. The good, top and recommend
        // buttons are hidden in this mode.
        if (mode == 19) {
            holder.setImageUrl(R.id.iv_item_factory_logo, house.getPicture(),R.mipmap.icon_default_factory);
            tvSize.setText(house.getLandArea() + house.getLandAreaUnitText());
            tvPrice.setText(house.getPriceUnit() == 5 ? house.getPriceUnitText() : house.getPrice() + house.getPriceUnitText());

            llGood.setVisibility(View.GONE);
            llTop.setVisibility(View.GONE);
            llRecommend.setVisibility(View.GONE);
        } else {
            holder.setImageUrl(R.id.iv_item_factory_logo, house.getLogo(),R.mipmap.icon_default_factory);
            tvSize.setText(house.getHouseSize() + "㎡");
            if (MODE_SALE == mode) {
                // A price string that contains the negotiable marker is replaced by a fixed "price
                // negotiable" label. Otherwise the formatted number gets a currency sign and the
                // unit chosen above.
                tvPrice.setText(house.getPriceStr().contains("面议") ? "价格面议" : "￥" + NumberFormatUtils.formatNumber(house.getPriceStr()) + bg);
            } else {
                // Outside sale mode, a newPrice that formats to "0" is shown as negotiable instead
                // of as ￥0.
                tvPrice.setText(TextUtils.equals(NumberFormatUtils.formatNumber(house.getNewPrice()), "0") ? "价格面议" : "￥" + NumberFormatUtils.formatNumber(house.getNewPrice()) + bg);
            }

            llGood.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.VISIBLE);
            llRecommend.setVisibility(View.VISIBLE);
        }

        // The menu's visibility follows the house's own flag, so it survives recycling and
        // redraws.
        if (house.isShowBottom()) {
            itemBottom.setVisibility(View.VISIBLE);
        } else {
            itemBottom.setVisibility(View.GONE);
        }

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit icon on an open row closes every menu. On a closed row it
                // clears all flags without redrawing, opens only this one, and then redraws once.
                if (house.isShowBottom()) {
                    collapseBottoms();
                } else {
                    tracker.trackEvent(mContext, "More_operation_button");
                    clearBottomStates();
                    house.setShowBottom(true);
                    notifyDataSetChanged();
                }
            }
        });

        itemRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("operation", "refresh");
                    tracker.trackEvent(mContext, "More_operation_determine_button", params);
                    // The listener gets the id decoded by IdEncoder, the constant 1 and the row
                    // position.
                    operationListener.setRefresh(IdEncoder.decode(house.getId()), 1, position);
                }
            }
        });

        itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("operation", "delete");
                    tracker.trackEvent(mContext, "More_operation_determine_button", params);
                    operationListener.delete(IdEncoder.decode(house.getId()), 1, position);
                }
            }
        });

        llGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("operation", "Good");
                    tracker.trackEvent(mContext, "More_operation_determine_button", params);
                    // Unlike refresh and delete, these three actions pass house.getId() to
                    // NetStoreLogic without decoding it. They fire only when an operation listener
                    // is set, which NetStoreLogic also receives.
                    NetStoreLogic.actFactory(fragment, 2, house.getId(), operationListener);
                }
            }
        });

        llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("operation", "Top");
                    tracker.trackEvent(mContext, "More_operation_determine_button", params);
                    NetStoreLogic.actFactory(fragment, 1, house.getId(), operationListener);
                }
            }
        });

        llRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("operation", "Recommend");
                    tracker.trackEvent(mContext, "More_operation_determine_button", params);
                    NetStoreLogic.actFactory(fragment, 3, house.getId(), operationListener);
                }
            }
        });

        return convertView;
    }

    /**
     * 折叠展示的底部功能菜单
     */
    public void collapseBottoms() {
        // Resets every house, not just visible rows, then redraws.
        for (int i = 0; i < houses.size(); i++) {
            ResultHouse house = houses.get(i);
            house.setShowBottom(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Same reset as collapseBottoms but without a redraw, so the caller can change a flag and
     * redraw once.
     */
    private void clearBottomStates() {
        for (int i = 0; i < houses.size(); i++) {
            ResultHouse house = houses.get(i);
            house.setShowBottom(false);
        }
    }

    public interface FactoryOperationListener {
        void refreshList();

        void setRefresh(long id, final int refreshOrRelease, final int position);
        void delete(long id, int type, final int position);
    }
}
