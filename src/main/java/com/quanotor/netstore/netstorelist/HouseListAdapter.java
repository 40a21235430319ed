/*
 * Binds ResultHouse rows into item_net_store_house views and sends each row's taps outward.
 * bindView fills the title, size, price, region, image and time from the row and the adapter's
 * type, then shows the audit label, promotion badges, the edit link or the more button according
 * to the audit status. The rows' showBottom flags are the shared state behind the operations bar:
 * the more button and reset both rewrite these flags across the whole list and then redraw.
 * Operation and share taps go to a single OnItemActionListener, which setOnHouseActionListener can
 * fill with a wrapper, while edit taps are posted on the default EventBus instead.
 */
package com.quanotor.netstore.netstorelist;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.netstore.R;
import com.quanotor.netstore.common.RefreshTypes;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.event.SortChangeEvent;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Rows of the net store lists (factory 0, office 1, land 2, warehouse 4). A published row opens its
 * bar of operations (refresh, top, premium, recommend, share) with the "more" button; at most one
 * row's bar is open. A failed row offers to edit it again.
 */
public class HouseListAdapter extends BaseListAdapter<ResultHouse> {
    /**
     * The share type passed with every share tap; it is the only share value this adapter sends.
     */
    public static final int SHARE_WECHAT = 0;

    private final BaseFragment fragment;
    /**
     * Chooses only the prefix of the time label in bindView; the time value itself is picked the
     * same way in both modes.
     */
    private final boolean refreshTimeMode;
    /**
     * Read at bind time, so set it before rows are drawn, or call notifyDataSetChanged after
     * changing it; left at 0 it sizes rows by house size.
     */
    private int type;
    /**
     * Stays null until a listener is set; taps on the operations or share do nothing until then.
     */
    private OnItemActionListener listener;

    public HouseListAdapter(BaseFragment fragment, List<ResultHouse> list, boolean refreshTimeMode) {
        super(fragment.getContext(), list);
        this.fragment = fragment;
        this.refreshTimeMode = refreshTimeMode;
    }

    /** The list's type: 0 factory, 1 office, 2 land, 4 warehouse. */
    public void setType(int type) {
        this.type = type;
    }

    public void setListType(int type) {
        setType(type);
    }

    public void setHouseType(int type) {
        setType(type);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any listener set earlier with one that forwards each call under the other
     * interface's names; onOperate's last argument receives the mode, which bindOperation always
     * sends as 0.
     */
    public void setOnHouseActionListener(final OnHouseActionListener l) {
        setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onRefreshClick(long id, int type, int position, int mode) {
                l.onOperate(id, type, position, mode);
            }

            @Override
            public void onShareClick(ResultHouse house, int shareType) {
                l.onShareClick(house, shareType);
            }

            @Override
            public void onStatusChanged(String id, int type) {
                l.onStateChanged(id, type);
            }
        });
    }

    /** Closes every row's bar of operations. */
    public void reset() {
        for (ResultHouse house : list) {
            house.setShowBottom(false);
        }
        // The flags live on the rows, so a redraw is needed for the open bars to close on screen.
        notifyDataSetChanged();
    }

    public void resetSelection() {
        reset();
    }

    public void collapseAll() {
        reset();
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_net_store_house, position);
        final ResultHouse house = getItem(position);
        holder.setText(R.id.tv_house_title, house.getTitle());
        // Picks the size by type: land (2) shows the land area with its own unit text, warehouse
        // (4) the area size in ㎡, and every other type the house size in ㎡; e.g. type 4 with area
        // size 1200 reads as the formatted 1200 followed by ㎡.
        String size = type == 2 ? NumberFormatUtils.format(house.getLandArea()) + house.getLandAreaUnitText()
                : NumberFormatUtils.format(type == 4 ? house.getAreaSize() : house.getHouseSize()) + "㎡";
        holder.setText(R.id.tv_house_size, size);
        // isEmpty is true for both null and "", so either one shows the negotiable text.
        holder.setText(R.id.tv_house_price, TextUtils.isEmpty(house.getPriceText()) ? "面议" : house.getPriceText());
        holder.setText(R.id.tv_house_region, house.getRegionText());
        holder.setImageUrl(R.id.iv_house_logo, type == 2 ? house.getPicture() : house.getLogo(), R.drawable.placeholder_share);
        // A refresh time of 0 or below falls back to the last update date.
        long time = house.getRefreshTime() > 0 ? house.getRefreshTime() : house.getLastUpdateDate();
        holder.setText(R.id.tv_house_time, (refreshTimeMode ? "刷新时间：" : "保存时间：") + DateUtil.toRecentDateTime(time));

        // the audit state: 0 in review, 1 passed, 2 failed
        TextView state = holder.getView(R.id.tv_house_state);
        // Every status other than 1 shows the label, and every status other than 0 gets the failed
        // text.
        state.setVisibility(house.getAuditStatus() == 1 ? View.GONE : View.VISIBLE);
        state.setText(house.getAuditStatus() == 0 ? "审核中" : "审核不通过");
        // Badges match a digit anywhere in the sequence string, so "13" shows top and recommend; a
        // null sequence counts as empty and hides all three.
        String seq = house.getSequnce() == null ? "" : house.getSequnce();
        holder.getView(R.id.tv_house_top).setVisibility(seq.contains("1") ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_house_premium).setVisibility(seq.contains("2") ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_house_recommend).setVisibility(seq.contains("3") ? View.VISIBLE : View.GONE);

        // a failed row is edited again from the list (NetStoreAuditFailedListFragment loads its detail)
        View edit = holder.getView(R.id.tv_house_edit);
        // The listener is set even while the view is hidden, but a hidden view takes no taps, so
        // only failed rows post the event with the list type and the row's id.
        edit.setVisibility(house.getAuditStatus() == 2 ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SortChangeEvent(type, house.getId()));
            }
        });
        View more = holder.getView(R.id.iv_house_more);
        // The more button shows only on passed rows, and the bar below follows the row's own
        // showBottom flag.
        more.setVisibility(house.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ll_house_operations).setVisibility(house.isShowBottom() ? View.VISIBLE : View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read before the loop clears every flag; read afterwards, a tap
                // on an open row would reopen it. E.g. with row 3 open: open is false, all flags
                // clear, and row 3 ends closed.
                boolean open = !house.isShowBottom();
                for (ResultHouse each : list) {
                    each.setShowBottom(false);
                }
                house.setShowBottom(open);
                notifyDataSetChanged();
            }
        });
        // Each of the four operations sends the row's id, its RefreshTypes code and the position
        // captured at this bind.
        bindOperation(holder.getView(R.id.tv_house_refresh), house, RefreshTypes.REFRESH, position);
        bindOperation(holder.getView(R.id.tv_house_set_top), house, RefreshTypes.TOP, position);
        bindOperation(holder.getView(R.id.tv_house_set_premium), house, RefreshTypes.PREMIUM, position);
        bindOperation(holder.getView(R.id.tv_house_set_recommend), house, RefreshTypes.RECOMMEND, position);
        holder.getView(R.id.tv_house_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(house, SHARE_WECHAT);
                }
            }
        });
        return holder.getConvertView();
    }

    /**
     * Sets a fresh listener on each bind, replacing the one left by the view's previous row.
     */
    private void bindOperation(View view, final ResultHouse house, final int operation, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getId must hold a decimal number; otherwise parseLong throws
                    // NumberFormatException, null included. The mode sent is always 0.
                    listener.onRefreshClick(Long.parseLong(house.getId()), operation, position, 0);
                }
            }
        });
    }

    /** A row's operations: refresh or promotion (with the row's position), share. */
    public interface OnItemActionListener {
        void onRefreshClick(long id, int type, int position, int mode);

        void onShareClick(ResultHouse house, int shareType);

        void onStatusChanged(String id, int type);
    }

    /** The audit lists' name of the same three operations. */
    public interface OnHouseActionListener {
        void onOperate(long houseId, int operateType, int position, int nextRefreshTime);

        void onShareClick(ResultHouse house, int shareType);

        void onStateChanged(String houseId, int stateType);
    }
}
