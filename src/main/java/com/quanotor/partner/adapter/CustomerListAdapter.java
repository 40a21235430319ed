/*
 * Binds customer records into list rows, each with a tappable body that opens a detail screen and
 * a bottom bar of shortcut actions (edit, match, recommend, delete). Each record's close flag
 * decides whether its bar is shown. collapseAll sets that flag on every record and redraws, and
 * the toggle button then reopens only the tapped row. bindView reuses the row through ViewHolder
 * and calls bindItem, which fills the text fields and attaches handlers bound to that row's
 * record. Delete asks for confirmation and then hands the ids to the injected listener, and each
 * shortcut tap reports a named event to the analytics tracker.
 */
package com.quanotor.partner.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.dialog.ConfirmDialog;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.adapter.CustomerDeleteListener;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.CustomerListBean;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.customer.AddCustomerFragment;
import com.quanotor.partner.view.customer.CustomerAdminiByTakeFragment;
import com.quanotor.partner.view.customer.CustomerAdminiFragment;
import com.quanotor.partner.view.customer.CustomerMatchDiscFragment;
import com.quanotor.partner.view.customer.ReferenceCustomerFragment;

import java.util.List;

//意向客户-------客户管理列表的适配器
public class CustomerListAdapter extends BaseListAdapter<CustomerListBean> {

    /**
     * The same list reference passed to the base constructor, kept so collapseAll can reach every
     * record.
     */
    private List<CustomerListBean> customers;
    private BaseFragment fragment;
    private CustomerDeleteListener deleter;
    private DisplayMetrics metrics;
    private Analytics tracker;

    /**
     * The fragment's context is later cast to Activity, so the fragment must be attached to an
     * Activity when the adapter is built.
     */
    public CustomerListAdapter(BaseFragment fragment, List<CustomerListBean> customer, CustomerDeleteListener listener, Analytics analytics) {
        super(fragment.getContext(), customer);
        this.customers = customer;
        this.fragment = fragment;
        this.deleter = listener;
        this.tracker = analytics;
        //得到手机的宽和高
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        // Filled with the default display's size at construction.
        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is reused together with its existing holder, so the layout is
        // inflated only for new rows.
        final ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_customer_manager, position);
        final CustomerListBean customer = getItem(position);
        //加载数据
        final View convertViews = holder.getConvertView();
        bindItem(convertViews, customer);
        //详情的点击建听
        convertViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every bottom bar before leaving, so the list comes back with all rows
                // collapsed.
                collapseAll();
                Bundle bundle = new BundleBuilder()
                        .putLong("customer_id", customer.getCId())
                        .putString("relationId", String.valueOf(customer.getRelationId()))
                        .putString("customer_code", customer.getCCode())
                        .getBundle();
                // The record's type picks the detail screen: type 0 goes to the "by take" screen,
                // and any other value goes to the general one.
                if (customer.getType() == 0) {
                    fragment.go(CustomerAdminiByTakeFragment.class, bundle);
                } else {
                    fragment.go(CustomerAdminiFragment.class, bundle);
                }
            }
        });

        return convertViews;
    }

    //加载数据
    private void bindItem(final View convertViews, final CustomerListBean customer) {

        //客户编号
        TextView tvNo = (TextView) convertViews.findViewById(R.id.tv_customer_manager_no);
        //加入意向客户时间
        TextView time = (TextView) convertViews.findViewById(R.id.tv_customer_manager_time);
        //客户名称
        TextView name = (TextView) convertViews.findViewById(R.id.tv_customer_manager_name);
        //客户电话
        TextView phone = (TextView) convertViews.findViewById(R.id.tv_customer_manager_phone);
        //需求面积
        TextView areaDemand = (TextView) convertViews.findViewById(R.id.tv_customer_manager_demand_area);
        //xxx天过期
        TextView validDay = (TextView) convertViews.findViewById(R.id.tv_close_time);
        TextView receive = (TextView) convertViews.findViewById(R.id.tv_customer_manager_receive_tag);

        LinearLayout itemBottom = (LinearLayout) convertViews.findViewById(R.id.item_customer_bottom);

        LinearLayout itemEdit = (LinearLayout) convertViews.findViewById(R.id.item_customer_edit);
        LinearLayout itemEditEdit = (LinearLayout) convertViews.findViewById(R.id.item_customer_edit_edit);
        LinearLayout itemMatch = (LinearLayout) convertViews.findViewById(R.id.item_customer_match);
        LinearLayout itemRecommend = (LinearLayout) convertViews.findViewById(R.id.item_customer_recommend);
        LinearLayout itemDelete = (LinearLayout) convertViews.findViewById(R.id.item_customer_delete);

        // Status 0 and 1 both allow match and recommend, and every other status hides those two
        // shortcuts.
        final int status = customer.getcStatus();
        //跟进中
        //匹配/推荐
        if (status == 0 || status == 1) {
            itemMatch.setVisibility(View.VISIBLE);
            itemRecommend.setVisibility(View.VISIBLE);
        } else {
            itemMatch.setVisibility(View.GONE);
            itemRecommend.setVisibility(View.GONE);

        }
        //接    是否展示底部操作按钮，type为0是接的客户因此底部按钮不显示

        if (customer.getType() == 0) {
            // This block runs after the status check, so for type 0 it hides match and recommend
            // even when the status would show them.
            itemEditEdit.setVisibility(View.GONE);
            itemMatch.setVisibility(View.GONE);
            itemRecommend.setVisibility(View.GONE);

        } else {
            itemEditEdit.setVisibility(View.VISIBLE);
        }

        itemEditEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑
                tracker.onEvent(mContext, "MyClient_shortcuts_editor_button");
                Bundle bundle = new BundleBuilder()
                        .putLong("customer_id", customer.getCId())
                        .getBundle();
                fragment.go(AddCustomerFragment.class, bundle);

            }
        });
        itemMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //匹配
                tracker.onEvent(mContext, "MyClient_shortcuts_matching_button");
                // The destination fragment class travels as a serializable extra under
                // "targetClass", and TitleBarActivity is started with that bundle.
                Bundle bundle = new BundleBuilder()
                        .putSerializable("targetClass", CustomerMatchDiscFragment.class)
                        .getBundle();
                bundle.putLong("customer_id", customer.getCId());

                fragment.nav().target(TitleBarActivity.class).extras(bundle).start();
            }
        });
        itemRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //参考匹配列表
                tracker.onEvent(mContext, "MyClient_shortcuts_recommended_button");
                // A plain Bundle works here because only the customer id is passed.
                Bundle b = new Bundle();
                b.putLong("customer_id", customer.getCId());
                fragment.go(ReferenceCustomerFragment.class, b);
            }
        });
        itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.onEvent(mContext, "MyClient_shortcuts_delete_button");
                // The message reads that deletion cannot be undone, and the buttons are cancel and
                // confirm.
                final ConfirmDialog dialog = new ConfirmDialog(mContext, "删除后不能恢复，确定删除？", "取消", "确定");
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void Cancel(View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void Check(View v) {
                        // The adapter does not remove the row itself; the listener gets both the
                        // customer id and the relation id and must update the data.
                        deleter.delete(customer.getCId(), customer.getRelationId());
                        dialog.dismiss();
                    }
                });
                dialog.showDialog();

            }
        });

        // Acts as a toggle. If this row is closed, all rows are closed and this one is opened. If
        // it is open, collapseAll closes it along with the others.
        itemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑按钮
                if (customer.isClose()) {
                    tracker.onEvent(mContext, "MyClient_shortcuts_switch");
                    collapseAll();
                    customer.setClose(false);
                    notifyDataSetChanged();
                } else {
                    collapseAll();
                }
            }
        });

        // Visibility is set again on every bind because rows are recycled and may carry the
        // previous record's state.
        if (customer.isClose()) {
            itemBottom.setVisibility(View.GONE);
        } else {
            itemBottom.setVisibility(View.VISIBLE);

        }
        //加载数据
        tvNo.setText(customer.getCCode());

        // A long press copies the customer code to the clipboard and shows a toast.
        tvNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(customer.getCCode());
                ToastUtils.showShortToast(fragment.getActivity(), "已复制编号到剪切板");
                // Returning false does not mark the long press as consumed.
                return false;
            }
        });

        // The add time is turned into display text by DateUtil.toRecentDate.
        time.setText(DateUtil.toRecentDate(customer.getAddTime()));

        String customerName = customer.getCName();
        // Names longer than five characters are cut down. For example, "Alexander" (9 characters)
        // becomes "Alexa...".
        if (customerName.length() > 5) {
            name.setText(new StringBuffer()
                    .append(customerName.substring(0, 5))
                    .append("...")
                    .toString());
        } else {
            name.setText(customerName);
        }

        phone.setText(customer.getPhone());

        // If the minimum is empty only the maximum is shown, and if the maximum is empty only the
        // minimum is shown. Min "50" and max "100" give "50㎡-100㎡".
        String min = customer.getReqMin();
        String max = customer.getReqMax();
        //需求面积
        if (TextUtils.isEmpty(min)) {
            areaDemand.setText(customer.getReqMax() + "㎡");
        } else if (TextUtils.isEmpty(max)) {
            areaDemand.setText(customer.getReqMin() + "㎡");
        } else {
            areaDemand.setText("" + customer.getReqMin() + "㎡" + "-" + customer.getReqMax() + "㎡");
        }


        // The end time holds a count of remaining days. Empty text counts as 0, which hides the
        // label.
        long endDays;
        if (TextUtils.isEmpty(customer.getEndTime())) {
            endDays = 0;
        } else {
            endDays = Long.valueOf(customer.getEndTime());
        }

        // The deadline shows only for a positive day count on a status 0 or 1 record. For example,
        // "12" becomes "(截止时间剩：12天)".
        if (endDays > 0 && (status == 1 || status == 0)) {
            validDay.setVisibility(View.VISIBLE);
            String days = "(截止时间剩：" + endDays + "天)";
            validDay.setText(days);
        } else {
            validDay.setVisibility(View.GONE);
        }
        //1-接客户,2-配客户
        if (customer.getCType() == 1) {
            // The tag uses the rounded "receive" background for cType 1 and the "match" background
            // for cType 2, and any other value hides it.
            receive.setVisibility(View.VISIBLE);
            receive.setText("接");
            receive.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.round_corner_receive));
        } else if (customer.getCType() == 2) {
            receive.setVisibility(View.VISIBLE);
            receive.setText("配");
            receive.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.round_corner_match));
        } else {
            receive.setVisibility(View.GONE);
        }

    }

    //关闭底部菜单
    public void collapseAll() {
        // Marks every record closed and then redraws once. Callers that want one row open must
        // clear its flag afterwards.
        for (CustomerListBean c : customers) {
            c.setClose(true);
        }
        notifyDataSetChanged();
    }
}
