/*
 * Renders broker rows with a name, an avatar, a short number and a follow toggle, and hides the
 * operation area on the row whose id matches the signed-in user. Tapping the short number hands it
 * to the CallListener given through setCallListener. A follow tap sends the request at once, while
 * an unfollow tap first shows a one-item action sheet to confirm. Both paths end in requestFollow.
 * On success it writes the new flag into the list item and refreshes, so the button state always
 * comes from the data and not from the click.
 */
package com.quanotor.partner.adapter.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqContactsOperation;
import com.quanotor.partner.common_lib.ResBrokerList;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.SheetItem;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;
import retrofit2.Response;

public class BrokerAdapter extends BaseListAdapter<ResBrokerList.ListBean> {

    /**
     * Must be set through setCallListener before a short number is tapped, since the click handler
     * calls it directly.
     */
    private CallListener callListener;
    /**
     * Holds the sheet last shown by showUnfollowDialog so its item listener can dismiss it.
     */
    private ActionSheetDialog dialog;

    public BrokerAdapter(Context context, BaseFragment fragment, List<ResBrokerList.ListBean> list) {
        super(context, list);
        // The fragment supplies the phone state sent with each follow request.
        this.fragment = fragment;
    }


    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_agent, position);
        final ResBrokerList.ListBean item = getItem(position);
        // TextUtils.equals also treats two null ids as equal, which would hide the operations on
        // that row too.
        viewHolder.getView(R.id.ll_broker_operation).setVisibility(TextUtils.equals(item.getId(), BaseApplication.instance.getUserIdValue()) ? View.GONE : View.VISIBLE);
        viewHolder.setText2(R.id.tv_name, item.getRealName());
        TextView tvCornet = (TextView) viewHolder.getView(R.id.tv_cornet);
        TextView tvFollow = (TextView) viewHolder.getView(R.id.tv_follow_operation);
        //经纪人是否被我关注
        if (item.getMyFollow() == 1) {
            tvFollow.setSelected(true);
            tvFollow.setText("已关注");
        } else {
            tvFollow.setSelected(false);
            tvFollow.setText("关注");
        }
        if (TextUtils.isEmpty(item.getShortTel())) {
            tvCornet.setVisibility(View.GONE);
        } else {
            tvCornet.setVisibility(View.VISIBLE);
            tvCornet.setText(item.getShortTel());
        }
        // Listeners are reattached on every bind so that each closure captures the item now shown
        // in this possibly recycled row.
        tvCornet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callListener.call(item.getShortTel());
            }
        });

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flags 0 and 1 lead to an action, so any other value makes the tap do
                // nothing.
                if (item.getMyFollow() == 0) {
                    // Following needs no confirmation, and 1 is sent as the new flag.
                    followState = 1;
                    requestFollow(position, item.getId(), followState);
                } else if (item.getMyFollow() == 1) {
                    showUnfollowDialog(position, item);
                }
            }
        });
        viewHolder.setImageUrl(R.id.iv_head, item.getPhotoUrl(), R.drawable.broker_default_icon);
        return viewHolder.getConvertView();
    }

    /**
     * Holds the flag for the next request: 1 to follow and 0 to unfollow. It is shared by the
     * click handler and the confirm sheet.
     */
    private int followState;
    private BaseFragment fragment;
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_FOLLOWED = 1;

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    private void showUnfollowDialog(final int position, final ResBrokerList.ListBean item) {
        List<SheetItem> list = new ArrayList<SheetItem>();
        dialog = new ActionSheetDialog(mContext, list, null);
        list.add(new SheetItem("确定", 0));
        // Set before the sheet is shown so that the confirm handler sends 0, meaning unfollow.
        followState = 0;
        dialog.setTitle("确定不在关注此人?");
        dialog.setItemTextSize(14.0F);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position1, long id) {
                dialog.dismiss();
                // Uses the row position captured from bindView, not position1, which is the index
                // of the tapped sheet item.
                requestFollow(position, item.getId(), followState);
            }
        });
    }


    /**
     * Sends ReqContactsOperation(userId, myFollow) through UserRequests.operateContacts. The local
     * item changes only after the server reports success.
     */
    private void requestFollow(final int position, String userId, final int myFollow) {
        UserRequests.operateContacts(fragment.getPhoneState(), new ReqContactsOperation(userId, myFollow), new BeanSubscriber<Data>(mContext) {

            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // Indexes the list by the position captured at bind time, so the list must
                    // still hold the same item there when the response arrives.
                    list.get(position).setMyFollow(myFollow);
                    notifyDataSetChanged();
                } else {
                    // A rejected request leaves the flag unchanged and shows the server's message.
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException error) {
                // A transport failure is only logged, so the button keeps its previous state.
                com.orhanobut.logger.Logger.d((Object) error.getDisplayMessage());
            }
        });
    }

    /**
     * Receives the short number exactly as stored on the tapped row, including an empty one.
     */
    public interface CallListener {
        void call(String tel);
    }


}
