/*
 * Shows the approval detail of one consult record and lets the user approve or reject it. initData
 * reads the id from the arguments, wires a horizontal timeline and an attachment grid to the lists
 * mList and mImgs, and requests the detail. onResponse fills the text fields through initDetail,
 * refills both lists and notifies their adapters. Approving calls examineOperation directly.
 * Rejecting opens DetailRefuseInfoFragment, whose StringEvent returns through onEventMainThread
 * into examineOperation. A successful audit re-queries the detail so the page is repainted from
 * the server.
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
import com.quanotor.partner.common_lib.ReqConsultDetail;
import com.quanotor.partner.common_lib.ResConsultDetail;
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

public class ConsultDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView mFlowTitle;
    private TextView mOrder;
    private TextView mWatchReport;
    private TextView mStep;
    private TextView mReason;
    private TextView mAmount;
    private TextView mTax;
    private TextView mRealPut;
    private TextView mContact;
    private TextView mPhone;
    private TextView mBankAcount;
    private TextView mAcountName;
    private TextView mAcountNo;
    private NoScrollGridView attachments;
    private TextView mPass;
    private TextView mNoPass;
    private RecyclerView mTimeLine;

    /**
     * Process steps padded with one blank entry at each end. The same instance is handed to
     * TimeDetailAdapter and read by the scroll listener, so it must be changed in place, never
     * reassigned.
     */
    private List<ResConsultDetail.ProcessBean> mList = new ArrayList<>();
    /**
     * Attachments given to AttachmentAdapter; onResponse clears and refills this same list before
     * notifying the adapter.
     */
    private List<ResConsultDetail.AttachmentBean> mImgs = new ArrayList<>();
    private TimeDetailAdapter mAdapter;
    private AttachmentAdapter mAttachmentAdapter;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    /**
     * Set by initDetail from the response and appended to the report URL in onClick.
     */
    private String tradeId;
    /**
     * Mirrors consultId and is sent as the business id in every audit request.
     */
    private long businessId;
    private long consultId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_detail;
    }

    @Override
    protected void initView() {
        setTitle("审批详情");
        mPass = (TextView) findViewById(R.id.achievement_detail_pass);
        mNoPass = (TextView) findViewById(R.id.achievement_detail_no_pass);
        mTimeLine = (RecyclerView) findViewById(R.id.rv_detail_time_line);
        mLeftArrow = (ImageView) findViewById(R.id.iv_time_line_left);
        mRightArrow = (ImageView) findViewById(R.id.iv_time_line_right);
        mFlowTitle = (TextView) findViewById(R.id.tv_flow_title);
        //申请单号
        mOrder = (TextView) findViewById(R.id.tv_order);
        mWatchReport = (TextView) findViewById(R.id.tv_watch_report);
        mStep = (TextView) findViewById(R.id.tv_step);
        mReason = (TextView) findViewById(R.id.tv_reason);
        mAmount = (TextView) findViewById(R.id.tv_amount);
        mTax = (TextView) findViewById(R.id.tv_tax);
        mRealPut = (TextView) findViewById(R.id.tv_real_put);
        mContact = (TextView) findViewById(R.id.tv_contact);
        mPhone = (TextView) findViewById(R.id.tv_phone);
        mBankAcount = (TextView) findViewById(R.id.tv_bank_acount);
        mAcountName = (TextView) findViewById(R.id.tv_acount_name);
        mAcountNo = (TextView) findViewById(R.id.tv_acount_no);
        attachments = (NoScrollGridView) findViewById(R.id.nsgv_images);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Falls back to 0 when the argument is absent; the same id drives both the initial query
        // and the re-query after an audit.
        consultId = getArguments().getLong("consult_id", 0L);
        businessId = consultId;

        // The adapter keeps this mList reference, so the clear and add calls in onResponse become
        // visible after notifyDataSetChanged.
        mAdapter = new TimeDetailAdapter(mList, mContext);
        mTimeLine.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal timeline; the left and right arrow images are toggled from onScrolled as it
        // moves.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTimeLine.setLayoutManager(layoutManager);

        mAttachmentAdapter = new AttachmentAdapter(mContext, mImgs);
        attachments.setAdapter(mAttachmentAdapter);

        // Both callbacks hide the initial loading indicator; a failure is only logged, so the
        // fields keep whatever they showed before.
        TradeRequests.queryConsultDetail(new ReqConsultDetail(consultId), getPhoneState(), new BeanSubscriber<ResConsultDetail>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResConsultDetail>> response) {
                ConsultDetailFragment.this.hideInitLoading();
                ConsultDetailFragment.this.onResponse(response);

            }

            @Override
            public void onFailures(NonoException e) {
                ConsultDetailFragment.this.hideInitLoading();
                Logger.d((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * Shared by the first load and the re-query after an audit. A failed business result leaves
     * the current content in place and only shows the server message.
     */
    private void onResponse(Response<Bean<ResConsultDetail>> response) {
        hideInitLoading();
        if (response.body().isSuccess()) {
            ResConsultDetail data = response.body().getData();
            initDetail(data);
            // Clearing before addAll makes a reload replace the attachments instead of appending
            // duplicates.
            mImgs.clear();
            mImgs.addAll(data.getAttachmentUrl());
            mAttachmentAdapter.notifyDataSetChanged();

            mList.clear();
            // Blank beans at both ends act as timeline edge markers. For example, 3 process steps
            // give a list of 5, with index 0 and index 4 empty; TimeDetailAdapter hides content at
            // positions 0 and size-1.
            mList.add(0, new ResConsultDetail.ProcessBean());
            mList.addAll(data.getProcessList());
            mList.add(new ResConsultDetail.ProcessBean());
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(mContext, response.body().getMsg(), 0);

        }
    }

    private void initDetail(ResConsultDetail resConsultDetail) {
        tradeId = resConsultDetail.getTradeReportId();
        mFlowTitle.setText(resConsultDetail.getTitle());
        mOrder.setText(resConsultDetail.getSerialNo());
        mStep.setText(resConsultDetail.getStageText());
        mReason.setText(resConsultDetail.getReason());
        mAmount.setText(String.format("%s元", NumberFormatUtils.formatAmount(resConsultDetail.getAmount())));
        mTax.setText(String.format("%s元", NumberFormatUtils.formatAmount(resConsultDetail.getTax())));
        mRealPut.setText(String.format("%s元", NumberFormatUtils.formatAmount(resConsultDetail.getActuallyAmount())));
        mContact.setText(resConsultDetail.getContacts());
        mPhone.setText(resConsultDetail.getPhone());
        mBankAcount.setText(resConsultDetail.getBank());
        mAcountName.setText(resConsultDetail.getAccountName());
        mAcountNo.setText(resConsultDetail.getAccount());

        // The bottom bar is hidden when the server's audit flag is set and shown otherwise, so
        // every reload re-derives it from the response.
        findViewById(R.id.ll_bottom).setVisibility(resConsultDetail.isAuditFlag() ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void setListener() {
        mWatchReport.setOnClickListener(this);

        mPass.setOnClickListener(this);
        mNoPass.setOnClickListener(this);
        // Only onScrolled acts. The arrows keep their layout visibility until the first scroll
        // event.
        mTimeLine.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // With a list of 5, the right arrow hides once position 4, the trailing blank
                    // marker, is visible. The left arrow hides once position 0 is visible.
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        mLeftArrow.setVisibility(View.INVISIBLE);

                    } else {
                        mLeftArrow.setVisibility(View.VISIBLE);
                    }
                    if (lastPosition == mList.size() - 1) {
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
                Intent intent = new Intent(getActivity(), CordovaWebActivity.class);
                intent.putExtra("title", "成交报告");
                // The report URL is the configured base followed by tradeId, together with a title
                // and type 4 for CordovaWebActivity.
                intent.putExtra("url", AppConstants.getBargainReportUrl() + tradeId);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;

            case R.id.achievement_detail_pass:
                // The bar is hidden before the request so the buttons cannot be pressed again
                // while it runs; a transport failure in examineOperation shows it again.
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                examineOperation(0, null);
                break;

            case R.id.achievement_detail_no_pass:
                // The rejection remark comes back as a StringEvent handled in onEventMainThread,
                // not as a result of this call.
                go(DetailRefuseInfoFragment.class);
                break;

        }
    }

    /**
     * Callers pass type 0 with no remark to approve and type 1 with the user's remark to reject.
     * On success it re-runs the detail query, so onResponse repaints the fields, the timeline and
     * the bottom-bar visibility. A business failure only toasts the message. A transport failure
     * restores the bottom bar and toasts the error.
     */
    private void examineOperation(int type, String auditRemark) {
        TradeRequests.auditProcess(new ReqAuditProcess(type, auditRemark, businessId, 1), getPhoneState(), new BeanSubscriber<Data>() {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    TradeRequests.queryConsultDetail(new ReqConsultDetail(consultId), getPhoneState(), new BeanSubscriber<ResConsultDetail>(ConsultDetailFragment.this.mContext) {
                        @Override
                        public void onResponses(Response<Bean<ResConsultDetail>> response) {
                            ConsultDetailFragment.this.hideInitLoading();
                            ConsultDetailFragment.this.onResponse(response);

                        }

                        @Override
                        public void onFailures(NonoException e) {
                            ConsultDetailFragment.this.hideInitLoading();
                            Logger.d((Object) e.getDisplayMessage());
                        }
                    });

                } else {
                    ToastUtils.showShortToast(ConsultDetailFragment.this.mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                Logger.d((Object) e.getDisplayMessage());
                findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                ToastUtils.showShortToast(ConsultDetailFragment.this.mContext, e.getDisplayMessage());
            }
        });
    }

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
     * Draws the audit timeline from the padded list in reverse order: position p binds entry
     * size-1-p.
     */
    class TimeDetailAdapter extends RecyclerView.Adapter<TimeDetailAdapter.MyViewHolder> {
        private List<ResConsultDetail.ProcessBean> mList;
        private Context mContext;

        public TimeDetailAdapter(List<ResConsultDetail.ProcessBean> list, Context context) {
            mList = list;
            mContext = context;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_achievement_detail, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // With a list of 5, position 1 binds index 3 and position 3 binds index 1. Positions 0
            // and 4 map to the blank beans, whose fields are never read because those branches
            // hide the content.
            ResConsultDetail.ProcessBean detailBeen = mList.get(mList.size() - position - 1);
            // Position 0 is an empty leading spacer. The last position shows only the end-point
            // image.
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
                // Every visibility is reset in this branch because recycled holders may arrive
                // with views hidden by an edge position or by the default status case.
                holder.mEnd.setVisibility(View.GONE);
                holder.mTime.setVisibility(View.VISIBLE);
                // Position 1 is the first real step shown and gets the starting line drawable;
                // later steps get the continuing segment.
                if (position == 1) {
                    holder.mLine.setBackgroundResource(R.drawable.achievement_time_line_start);
                } else {
                    holder.mLine.setBackgroundResource(R.drawable.achievement_time_line);

                }
                // The operator line and its newline are added only when createUser is non-empty,
                // and missing content becomes an empty string. So a step with neither shows blank
                // text.
                holder.mDesc.setText((TextUtils.isEmpty(detailBeen.getCreateUser()) ? "" : "操作人:" + detailBeen.getCreateUser() + "\n") + (TextUtils.isEmpty(detailBeen.getContent()) ? "" : detailBeen.getContent()));
                holder.title.setText(detailBeen.getTitle());
                holder.mInfo.setVisibility(View.VISIBLE);
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mStatus.setVisibility(View.VISIBLE);
                // A non-positive modify date clears the time text.
                if (detailBeen.getModifyDate() > 0) {
                    holder.mTime.setText(DateUtil.toRecentDateTime(detailBeen.getModifyDate()));
                } else {
                    holder.mTime.setText("");
                }
                // Status codes 1, 2 and 3 pick one of three icons. Any other value makes the icon
                // invisible but keeps its space in the row.
                switch (detailBeen.getAuditStatus()) {
                    case 1://审批中
                        holder.mStatus.setImageResource(R.drawable.list_reports_waiting);
                        break;
                    case 2://审批通过
                        holder.mStatus.setImageResource(R.drawable.list_reports_done);
                        break;
                    case 3://审批不通过
                        holder.mStatus.setImageResource(R.drawable.list_reports_refuse);
                        break;
                    default:
                        holder.mStatus.setVisibility(View.INVISIBLE);
                        break;
                }
            }

        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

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
     * Grid of attachment thumbnails; tapping any one opens an image pager over all of the
     * attachments.
     */
    class AttachmentAdapter extends BaseListAdapter<ResConsultDetail.AttachmentBean> {

        public AttachmentAdapter(Context context, List<ResConsultDetail.AttachmentBean> list) {
            super(context, list);
        }

        @Override
        public View bindView(final int position, View view, ViewGroup parent) {
            // ViewHolder.get inflates item_attachment_img or reuses the recycled view for this
            // position.
            ViewHolder holder = ViewHolder.get(mContext, view, parent, R.layout.item_attachment_img, position);
            ResConsultDetail.AttachmentBean attachmentBean = getItem(position);
            ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
            // Loads the attachment URL, with icon_erro as the fallback image.
            holder.setImageUrl(R.id.iv_img, attachmentBean.getUrl(), R.mipmap.icon_erro);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> stringList = new ArrayList<>();
                    // URLs are collected in list order, so the clicked position can be passed on
                    // as the pager's starting index.
                    for (ResConsultDetail.AttachmentBean inf : list) {
                        stringList.add(inf.getUrl());
                    }
                    // The pager receives a single comma-joined string rather than a list, along
                    // with a watermark flag set to true.
                    String urlValue1 = ListJoiner.getInstance().join(stringList, ',');
                    Bundle bundle = new BundleBuilder()
                            .putString("EXTRA_IMAGE_URLS", urlValue1)
                            .putInt("EXTRA_IMAGE_INDEX", position)
                            .putSerializable("EXTRA_IMAGE_WATER_MARK", true)
                            .getBundle();
                    ((BaseActivity) mContext).go(ImagePagerFragment.class, bundle);
                }
            });

            return holder.getConvertView();
        }
    }
}
