/*
 * Lets the user tick up to two people from a list of UsersBean and returns the ticked ones as
 * comma-joined ids and names. The tick state lives in each bean's click flag, which the adapter
 * reads to show the check icon and flips on a tap, while clickNumber counts ticks against
 * allNumber. Save closes the dialog; if any row was tapped, it first joins the ticked ids and
 * names, clears their flags and calls the PeopleSelectListener.
 */
package com.quanotor.partner.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResUsersByBranch;
import com.quanotor.partner.utils.ToastUtils;

import java.util.List;

/**
 * 描述:多选合伙报盘人
 */
public class MultiselectNameDiaLog extends MyBaseDiaLog implements View.OnClickListener {

    private ListView mListView;
    private List<ResUsersByBranch.UsersBean> mList;
    /**
     * This turns true on the first row tap, whether that tap ticks or unticks.
     */
    private boolean isClick = false;
    private ListViewAdapter mAdapter;
    private PeopleSelectListener people;
    /**
     * The count starts at the number of beans already ticked when the dialog opens, so pre-ticked
     * beans count against the limit.
     */
    private int clickNumber = 0;
    private final int allNumber = 2;//最多可选几个

    public MultiselectNameDiaLog(Context context, List<ResUsersByBranch.UsersBean> list) {
        super(context, R.layout.dialog_multiselect_name, 1);
        //创建一个可选2个的列表
        set();
        // mList must be set before the adapter is built, since the adapter's constructor passes
        // mList to its base class.
        mList = list;
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new ListViewAdapter(mContext);
        // The list view height is fixed at a third of allHigh.
        mListView.getLayoutParams().height = allHigh / 3;

        mListView.setAdapter(mAdapter);

        for (ResUsersByBranch.UsersBean usersBean : list) {
            if (usersBean.isClick()) {
                clickNumber++;
            }
        }

        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no row tap the dialog just closes and the listener is not called, even if some
        // beans were pre-ticked.
        if (!isClick) {
            dismiss();
        } else {
            // Ids and names are joined in list order, so two ticked users with ids 7 and 9 give
            // "7,9".
            String userIds = "";
            String realName = "";
            for (ResUsersByBranch.UsersBean item : mList) {
                if (item.isClick()) {
                    if (TextUtils.isEmpty(userIds)) {
                        userIds = String.valueOf(item.getUserId());
                    } else {
                        userIds = userIds + "," + item.getUserId();
                    }

                    if (TextUtils.isEmpty(realName))
                        realName = String.valueOf(item.getRealName());
                    else
                        realName = realName + "," + item.getRealName();
                    // Flags are cleared on the beans themselves, which are the caller's objects,
                    // so the caller's list comes back unticked.
                    item.setClick(false);
                }
            }
            // The listener may be absent; the dialog still closes.
            if (people != null)
                people.onPeopleSelected(userIds, realName);
            dismiss();
        }
    }

    public interface PeopleSelectListener {
        void onPeopleSelected(String userIds, String realName);
    }


    public void setOnClickPeople(PeopleSelectListener people) {
        this.people = people;
    }


    private class ListViewAdapter extends BaseListAdapter<ResUsersByBranch.UsersBean> {
        public ListViewAdapter(Context context) {
            super(context, mList);
        }

        @Override
        public View bindView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_multiselect_name, position);
            ImageView ivChoose = (ImageView) viewHolder.getView(R.id.iv_choose);
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
            RelativeLayout lin = (RelativeLayout) viewHolder.getView(R.id.lin_content);

            ResUsersByBranch.UsersBean userItem = getList().get(position);
            tv_name.setText(userItem.getRealName());
            if (userItem.isClick()) {
                ivChoose.setVisibility(View.VISIBLE);
            } else {
                ivChoose.setVisibility(View.INVISIBLE);
            }

            lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isClick = true;
                    ResUsersByBranch.UsersBean item = getList().get(position);
                    if (item.isClick()) {
                        // The count never drops below zero, even if flags and count disagree.
                        if (clickNumber > 0) {
                            clickNumber--;
                        }
                        item.setClick(false);
                    } else {
                        // With two already ticked, a third tap only shows a toast and leaves the
                        // row unticked.
                        if (clickNumber >= allNumber) {
                            ToastUtils.showLongToast(mContext, "最多只能添加2个合伙报盘人");
                            return;
                        } else {
                            clickNumber++;
                            item.setClick(true);
                        }
                    }
                    // The list is redrawn so the check icons follow the changed flags.
                    ListViewAdapter.this.notifyDataSetChanged();
                }
            });

            return viewHolder.getConvertView();
        }
    }

}
