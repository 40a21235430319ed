/*
 * Shows one chargeback approval record and lets the user approve or reject it. initData wires two
 * adapters to the fragment's own lists, mList and mImgs, and then requests the record by the id
 * passed in the arguments. onResponse refills those shared lists, notifies the adapters and fills
 * the text fields through initDetail. Approving sends an audit with value 0 straight away, and any
 * StringEvent sends value 1 with the event's value as the cause. After a successful audit the
 * record is fetched again, so the fields, timeline and bottom bar show the server's new state.
 */
package com.quanotor.partner.view.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.api.TradeRequests;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAuditProcess;
import com.quanotor.partner.common_lib.ReqChargeBack;
import com.quanotor.partner.common_lib.ResChargeBack;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.partner.event.StringEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.base.fragment.ImagePagerFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ChargebackDetailFragment extends BaseFragment implements View.OnClickListener {
    private TimeDetailAdapter mAdapter;
    /**
     * Shared by reference with TimeDetailAdapter, so refilling it and notifying the adapter is
     * enough to redraw. After a load it holds the process steps with one empty ProcessBean at each
     * end.
     */
    private List<ResChargeBack.ProcessBean> mList = new ArrayList<>();
    /**
     * Shared by reference with AttachmentAdapter; it is cleared and refilled on every successful
     * load.
     */
    private List<ResChargeBack.AttachmentBean> mImgs = new ArrayList<>();
    /**
     * Set only by initDetail; the report button does nothing while it is still empty.
     */
    private String tradeId;
    /**
     * Record id sent with an audit; examineOperation sends nothing unless it is positive, which
     * needs a successful load first.
     */
    private long businessId;
    private AttachmentAdapter mAttachmentAdapter;
    private TextView mPass;
    private TextView mNoPass;
    private TextView mId;
    private TextView mFlowTitle;
    private TextView mOrder;
    private TextView mReason;
    private TextView mDetailDescribe;
    private TextView mTitle;
    private TextView mWatchReport;
    private TextView mPercent;
    private TextView mMyAchievement;
    private TextView mMyRealGot;
    private RecyclerView mTimeLine;
    private NoScrollGridView attachments;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    /**
     * Read once from the arguments and reused for the first load and for each reload after an
     * audit.
     */
    private long chargebackId;

    public ChargebackDetailFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chargeback_detail;
    }

    /**
     * Only looks up views; initData uses mTimeLine and attachments, so these lookups must have run
     * before it.
     */
    @Override
    protected void initView() {
        setTitle("审批详情");
        mPass = (TextView) findViewById(R.id.achievement_detail_pass);
        mNoPass = (TextView) findViewById(R.id.achievement_detail_no_pass);
        mId = (TextView) findViewById(R.id.achievement_id);
        mFlowTitle = (TextView) findViewById(R.id.tv_flow_title);
        mOrder = (TextView) findViewById(R.id.tv_order);
        mReason = (TextView) findViewById(R.id.tv_reason);
        mDetailDescribe = (TextView) findViewById(R.id.tv_detail_describe);
        mTitle = (TextView) findViewById(R.id.achievement_title);
        mWatchReport = (TextView) findViewById(R.id.tv_watch_report);
        mPercent = (TextView) findViewById(R.id.tv_my_percent);
        mMyAchievement = (TextView) findViewById(R.id.tv_my_achievement);
        mMyRealGot = (TextView) findViewById(R.id.tv_my_real_got);
        mTimeLine = (RecyclerView) findViewById(R.id.rv_detail_time_line);
        mLeftArrow = (ImageView) findViewById(R.id.iv_time_line_left);
        mRightArrow = (ImageView) findViewById(R.id.iv_time_line_right);
        attachments = (NoScrollGridView) findViewById(R.id.nsgv_images);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing "chargeback_id" argument gives 0, and the request is still sent with that id.
        chargebackId = getArguments().getLong("chargeback_id", 0);
        mAdapter = new TimeDetailAdapter(mList, mContext);
        mTimeLine.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A horizontal layout makes the timeline scroll sideways, and the arrow logic in
        // setListener only works with a LinearLayoutManager.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTimeLine.setLayoutManager(layoutManager);
        mAttachmentAdapter = new AttachmentAdapter(mContext, mImgs);
        attachments.setAdapter(mAttachmentAdapter);
        // Both callbacks hide the loading view; a failure is only logged, so the page stays
        // unfilled and no message is shown.
        TradeRequests.chargeBack(new ReqChargeBack(chargebackId), true, new BeanSubscriber<ResChargeBack>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResChargeBack>> response) {
                hideInitLoading();
                ChargebackDetailFragment.this.onResponse(response);
            }

            @Override
            public void onFailures(NonoException exception) {
                hideInitLoading();
                Logger.d((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * Expects a non-null body; when the server reports failure it shows the server message and
     * leaves the lists and fields as they were.
     */
    private void onResponse(Response<Bean<ResChargeBack>> response) {
        hideInitLoading();
        if (response.body().isSuccess()) {
            ResChargeBack res = response.body().getData();
            initDetail(res);
            // The lists are cleared before adding, so a reload after an audit replaces the old
            // rows instead of appending to them.
            mImgs.clear();
            mImgs.addAll(res.getAttachments());
            mAttachmentAdapter.notifyDataSetChanged();
            mList.clear();
            // Padding example: three steps give a list of five, blank, s1, s2, s3, blank, and the
            // adapter draws the blanks as the lead-in and the end marker.
            mList.add(0, new ResChargeBack.ProcessBean());
            mList.addAll(res.getProcessList());
            mList.add(new ResChargeBack.ProcessBean());
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(mContext, response.body().getMsg(), 0);
        }
    }

    /**
     * Copies the response into the labels and keeps tradeId and businessId for the report button
     * and the audit call.
     */
    private void initDetail(ResChargeBack res) {
        tradeId = res.getTradeId();
        businessId = res.getId();
        mFlowTitle.setText(res.getProcessName());
        mOrder.setText(res.getSerialNo());
        mReason.setText(res.getReason());
        mDetailDescribe.setText(res.getRemark());
        mId.setText(String.format("成交编号：%s", res.getTradeId()));
        mTitle.setText(res.getHouseTitle());
        // The doubled percent sign prints a literal percent sign after the formatted number.
        mPercent.setText(String.format("%s%%", NumberFormatUtils.format(res.getMyPercent())));
        mMyAchievement.setText(String.format("%s元", NumberFormatUtils.format(res.getMyAchievement())));
        mMyRealGot.setText(String.format("%s元", NumberFormatUtils.format(res.getMyPaidInPrice())));
        // The bottom bar is hidden when the audit flag is set and shown otherwise; this runs on
        // every load, so a reload after an audit resets it from the server.
        findViewById(R.id.ll_bottom).setVisibility(res.isAuditFlag() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        mWatchReport.setOnClickListener(this);
        mPass.setOnClickListener(this);
        mNoPass.setOnClickListener(this);
        // Shows or hides the side arrows from the visible range, so each arrow only appears while
        // there is more timeline in that direction.
        mTimeLine.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // Item 0 is the blank lead-in, so the left arrow disappears once the start is
                    // reached.
                    if (firstVisiblePosition == 0) {
                        mLeftArrow.setVisibility(View.INVISIBLE);
                    } else {
                        mLeftArrow.setVisibility(View.VISIBLE);
                    }
                    // With five items the last index is 4; when it is visible there is nothing
                    // more to the right.
                    if (lastVisiblePosition == mList.size() - 1) {
                        mRightArrow.setVisibility(View.INVISIBLE);
                    } else {
                        mRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_watch_report:
                // Before a successful load tradeId is null, and the click is ignored.
                if (!TextUtils.isEmpty(tradeId)) {
                    Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
                    intent.putExtra("title", "成交报告");
                    // The report address is the base URL with the trade id appended directly.
                    intent.putExtra("url", AppConstants.getBargainReportUrl() + tradeId);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
                break;
            case R.id.achievement_detail_pass:
                // The bar is hidden before the request is sent, and it is shown again if the
                // request fails with a network or server error.
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                // Approval carries no cause.
                examineOperation(0, null);
                break;
            case R.id.achievement_detail_no_pass:
                // Rejection sends no request here; this only opens another fragment.
                go(DetailRefuseInfoFragment.class);
                break;
            default:
        }
    }

    /**
     * approve is 0 from the pass button and 1 from a StringEvent, which also supplies the cause.
     */
    private void examineOperation(int approve, String cause) {
        if (businessId > 0) {
            TradeRequests.auditProcess(new ReqAuditProcess(approve, cause, businessId, 2), getPhoneState(), new BeanSubscriber<Data>() {
                @Override
                public void onResponses(Response<Bean<Data>> response) {
                    // On success the record is fetched again with the same chargebackId, and
                    // onResponse then sets the bottom bar from the fresh audit flag.
                    if (response.body().isSuccess()) {
                        TradeRequests.chargeBack(new ReqChargeBack(chargebackId), true, new BeanSubscriber<ResChargeBack>(ChargebackDetailFragment.this.mContext) {
                            @Override
                            public void onResponses(Response<Bean<ResChargeBack>> response) {
                                hideInitLoading();
                                ChargebackDetailFragment.this.onResponse(response);
                            }

                            @Override
                            public void onFailures(NonoException exception) {
                                hideInitLoading();
                                Logger.d((Object) exception.getDisplayMessage());
                            }
                        });
                    } else {
                        // When the server refuses the audit, only its message is shown.
                        ToastUtils.showShortToast(ChargebackDetailFragment.this.mContext, response.body().getMsg());
                    }
                }

                @Override
                public void onFailures(NonoException exception) {
                    Logger.d((Object) exception.getDisplayMessage());
                    ChargebackDetailFragment.this.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                    ToastUtils.showShortToast(ChargebackDetailFragment.this.mContext, exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Any StringEvent, whatever its source, is treated as a rejection whose cause is the event's
     * value. super runs first so the base handling still happens.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof StringEvent) {
            StringEvent stringEvent = (StringEvent) event;
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            examineOperation(1, stringEvent.getValue());
        }
    }

    /**
     * Holds the same list object as the fragment, and draws it in reverse order with the padding
     * entries as the start and end markers.
     */
    class TimeDetailAdapter extends RecyclerView.Adapter<TimeDetailAdapter.MyViewHolder> {
        private Context mContext;
        private List<ResChargeBack.ProcessBean> mList;

        public TimeDetailAdapter(List<ResChargeBack.ProcessBean> datas, Context context) {
            mList = datas;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).
                    inflate(R.layout.item_achievement_detail, parent, false));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Reads the list in reverse: with five items, position 0 reads index 4 (the trailing
            // blank), position 1 reads index 3 (the last real step), and position 4 reads index 0
            // (the leading blank).
            ResChargeBack.ProcessBean datas = mList.get(mList.size() - position - 1);
            // The first cell is an empty lead-in, so every part is hidden.
            if (position == 0) {
                holder.mEnd.setVisibility(View.GONE);
                holder.mInfo.setVisibility(View.GONE);
                holder.mLine.setVisibility(View.GONE);
                holder.mTime.setVisibility(View.GONE);
            } else if (position == mList.size() - 1) {
                holder.mInfo.setVisibility(View.GONE);
                holder.mLine.setVisibility(View.GONE);
                holder.mEnd.setVisibility(View.VISIBLE);
                holder.mTime.setVisibility(View.GONE);
            } else {
                // Every view's visibility is set again on each bind because holders are recycled
                // between the marker cells and the step cells.
                holder.mEnd.setVisibility(View.GONE);
                holder.mTime.setVisibility(View.VISIBLE);
                // Position 1 is the first real step shown, so it gets the start style of the line.
                if (position == 1) {
                    holder.mLine.setBackgroundResource(R.drawable.achievement_time_line_start);
                } else {
                    holder.mLine.setBackgroundResource(R.drawable.achievement_time_line);
                }
                StringBuilder builder = new StringBuilder();
                // The operator line and its newline are added only when a creator is present, and
                // the content only when it is present; if both are missing the text is empty.
                builder.append(TextUtils.isEmpty(datas.getCreateUser()) ? "" : "操作人:" + datas.getCreateUser() + "\n")
                        .append(TextUtils.isEmpty(datas.getContent()) ? "" : datas.getContent());
                holder.mDesc.setText(builder.toString());
                holder.title.setText(datas.getTitle());
                holder.mInfo.setVisibility(View.VISIBLE);
                holder.mLine.setVisibility(View.VISIBLE);
                // The status icon is made visible again here because an earlier bind may have set
                // it invisible in the default case below.
                holder.mStatus.setVisibility(View.VISIBLE);
                // The time text is set for a positive modify date and cleared otherwise.
                if (datas.getModifyDate() > 0)
                    holder.mTime.setText(DateUtil.toRecentDateTime(datas.getModifyDate()));
                else
                    holder.mTime.setText("");
                // Statuses 1, 2 and 3 choose the waiting, done and refuse icons. Any other value
                // hides the icon but keeps its space.
                switch (datas.getAuditStatus()) {
                    case 1:
                        holder.mStatus.setImageResource(R.drawable.list_reports_waiting);
                        break;
                    case 2:
                        holder.mStatus.setImageResource(R.drawable.list_reports_done);
                        break;
                    case 3:
                        holder.mStatus.setImageResource(R.drawable.list_reports_refuse);
                        break;
                    default:
                        holder.mStatus.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Caches the views of one item_achievement_detail cell so binding does not look them up
         * again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private LinearLayout mInfo;
            private ImageView mLine;
            private TextView mDesc;
            private ImageView mStatus;
            private ImageView mEnd;
            private TextView mTime;

            public MyViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.item_achievement_title);
                mInfo = (LinearLayout) itemView.findViewById(R.id.achievement_item_info);
                mLine = (ImageView) itemView.findViewById(R.id.achievement_item_line);
                mDesc = (TextView) itemView.findViewById(R.id.achievement_item_desc);
                mStatus = (ImageView) itemView.findViewById(R.id.item_achievement_status);
                mEnd = (ImageView) itemView.findViewById(R.id.achievement_item_end_point);
                mTime = (TextView) itemView.findViewById(R.id.time_achievement);
            }
        }
    }

    /**
     * Shows the attachment thumbnails in the grid; tapping one opens a pager over all of them.
     */
    class AttachmentAdapter extends BaseListAdapter<ResChargeBack.AttachmentBean> {

        public AttachmentAdapter(Context context, List<ResChargeBack.AttachmentBean> list) {
            super(context, list);
        }

        @Override
        public View bindView(final int position, View convertView, ViewGroup parent) {
            // ViewHolder.get takes convertView, so the grid can reuse item views as they scroll.
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_attachment_img, position);
            ResChargeBack.AttachmentBean item = getItem(position);
            final ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
            holder.setImageUrl(R.id.iv_img, item.getUrl(), R.mipmap.icon_erro);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects every attachment URL in list order, so that position also indexes
                    // the tapped image in the pager.
                    List<String> imgs = new ArrayList<String>();
                    for (ResChargeBack.AttachmentBean bean : list) {
                        imgs.add(bean.getUrl());
                    }
                    // Example: URLs a, b and c become "a,b,c"; tapping the second gives index 1,
                    // and the pager opens on b.
                    String str_imgs = ListJoiner.getInstance().join(imgs, ',');
                    Bundle bundle = new BundleBuilder()
                            .putString("EXTRA_IMAGE_URLS", str_imgs)
                            .putInt("EXTRA_IMAGE_INDEX", position)
                            .putSerializable("EXTRA_IMAGE_WATER_MARK", true)
                            .getBundle();
                    ((BaseActivity) mContext).go(ImagePagerFragment.class, bundle);
                }
            });
            // Returns the view that ViewHolder.get reused or inflated, so the grid can recycle it.
            return holder.getConvertView();
        }
    }
}
