/*
 * Lets the user pick one of four entrustment types (written, oral, exclusive, or
 * no-pay-get-broker), or none, and for written or oral also pick up to three branch brokers.
 * initData restores the prior choice from the LIST argument and asks over EventBus for the
 * branch's users. Taps on the type rows update index and the highlight through clearSelect. The
 * broker rows open a picker whose result arrives in onEventMainThread as comma-joined names and
 * ids, and selectSetting shows them on resume. Submit posts the chosen item as a sticky
 * SelectItemEvent and closes the activity.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.base.fragment.SelectItemLargeFragment;
import com.quanotor.partner.common_lib.ResUsersByBranch;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.event.RequestUsersByBranchEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.event.UsersByBranchEvent;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 委托信息fragment
 */

public class EnteringDiscTrustFragment extends BaseFragment {
    /**
     * Bundle key under which the caller passes the int tag that is echoed back in the submitted
     * SelectItemEvent.
     */
    public static final String TAG = SelectItemFragment.class.getSimpleName();
    /**
     * Options passed in under LIST; position i matches the constants below and the views at
     * position i in mStyles and mStylesCheck.
     */
    private ArrayList<SelectItem> mDatas;
    public static final String TITLE = "title";
    public static final String LIST = "list";
    public static final int WRITTEN = 0;
    public static final int ORAL = 1;
    public static final int EXCLUSIVE = 2;
    public static final int NO_PAY_GET_BROKER = 3;
    private ArrayList<SelectItem> selectList = new ArrayList<>();
    /**
     * Chosen option position, or -1 when none is chosen; it is used both as a list index and as a
     * type constant.
     */
    private int index = -1;
    private ArrayList<TextView> mStyles = new ArrayList<>();
    private ArrayList<View> mStylesCheck = new ArrayList<>();
    /**
     * Branch users delivered by UsersByBranchEvent; null until that event arrives, and
     * getBrokerData will not open the picker before then.
     */
    private ResUsersByBranch usersByBranch;
    private TextView writtenPersonTitle;
    private TextView writtenPersonSelect;
    private TextView oralPersonTitle;
    private TextView oralPersonSelect;
    /**
     * Names are comma-joined picker titles (for example "A,B") and the Ids fields are the matching
     * comma-joined ids ("5,9"); empty means nobody is chosen.
     */
    private String writtenPerson = "";
    private String writtenPersonIds = "";
    private String oralPerson = "";
    private String oralPersonIds = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entering_disc_trust;
    }

    @Override
    protected void initView() {
        mStyles.add((TextView) findViewById(R.id.tv_trust_written));
        mStyles.add((TextView) findViewById(R.id.tv_trust_oral));
        mStyles.add((TextView) findViewById(R.id.tv_trust_exclusive));
        mStyles.add((TextView) findViewById(R.id.tv_trust_no_pay_get_broker));

        mStylesCheck.add(findViewById(R.id.iv_select_check_written));
        mStylesCheck.add(findViewById(R.id.iv_select_check_oral));
        mStylesCheck.add(findViewById(R.id.iv_select_check_exclusive));
        mStylesCheck.add(findViewById(R.id.iv_select_check_no_pay_get_broker));

        writtenPersonTitle = (TextView) findViewById(R.id.tv_trust_written_person);
        writtenPersonSelect = (TextView) findViewById(R.id.tv_trust_written_select);
        oralPersonTitle = (TextView) findViewById(R.id.tv_trust_oral_person);
        oralPersonSelect = (TextView) findViewById(R.id.tv_trust_oral_select);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getArguments().getString(TITLE));
        // The LIST argument must be present; a null list would fail on size() below.
        mDatas = getArguments().getParcelableArrayList(LIST);
        for (int i = 0; i < mDatas.size(); i++) {
            SelectItem selectItem = mDatas.get(i);
            // If several items arrive selected, each is highlighted, but index ends at the last
            // one.
            if (selectItem.isSelect()) {
                index = i;
                mStyles.get(i).setTextColor(mContext.getResources().getColor(R.color.app_color));
                mStylesCheck.get(i).setVisibility(View.VISIBLE);
                // Only the written and oral types carry brokers, read from the first with-item:
                // its num holds the names and its unit holds the ids.
                if (index == WRITTEN) {
                    writtenPerson = (selectItem.getWithItems().get(0)).getNum();
                    writtenPersonIds = selectItem.getWithItems().get(0).getUnit();
                } else if (index == ORAL) {
                    oralPerson = (selectItem.getWithItems().get(0)).getNum();
                    oralPersonIds = selectItem.getWithItems().get(0).getUnit();
                }
            }
        }
        // Asks for the branch users once on start; the reply is cached in onEventMainThread.
        if (usersByBranch == null) {
            EventBus.getDefault().post(new RequestUsersByBranchEvent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        selectSetting();
    }

    /**
     * Greys the broker title (text_color_4) when no names are held and uses text_color_2
     * otherwise. It runs on every resume so names picked in the broker picker appear after
     * returning.
     */
    private void selectSetting() {
        if (!TextUtils.isEmpty(writtenPerson)) {
            writtenPersonTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
        } else {
            writtenPersonTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_4));
        }
        if (!TextUtils.isEmpty(oralPerson)) {
            oralPersonTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
        } else {
            oralPersonTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_4));
        }
        writtenPersonSelect.setText(writtenPerson);
        oralPersonSelect.setText(oralPerson);
    }


    @Override
    protected void setListener() {
        //委托类型
        findViewById(R.id.tv_trust_written).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already chosen type clears it back to -1; any other tap makes this
                // type the only highlighted one.
                if (index == WRITTEN) {
                    clearSelect(-1);
                    index = -1;
                } else {
                    clearSelect(WRITTEN);
                    index = WRITTEN;
                }
                // Brokers belong to one type only, so choosing written drops any oral brokers
                // while keeping the written ones.
                oralPerson = "";
                oralPersonIds = "";
                selectSetting();
            }
        });
        findViewById(R.id.tv_trust_oral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == ORAL) {
                    clearSelect(-1);
                    index = -1;
                } else {
                    clearSelect(ORAL);
                    index = ORAL;
                }
                // Likewise, choosing oral drops any written brokers.
                writtenPerson = "";
                writtenPersonIds = "";
                selectSetting();
            }
        });
        findViewById(R.id.tv_trust_exclusive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == EXCLUSIVE) {
                    clearSelect(-1);
                    index = -1;
                } else {
                    clearSelect(EXCLUSIVE);
                    index = EXCLUSIVE;
                }
                // Exclusive and no-pay types have no brokers, so both broker sets are cleared.
                writtenPerson = "";
                writtenPersonIds = "";
                oralPerson = "";
                oralPersonIds = "";
                selectSetting();
            }
        });
        findViewById(R.id.tv_trust_no_pay_get_broker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == NO_PAY_GET_BROKER) {
                    clearSelect(-1);
                    index = -1;
                } else {
                    clearSelect(NO_PAY_GET_BROKER);
                    index = NO_PAY_GET_BROKER;
                }
                writtenPerson = "";
                writtenPersonIds = "";
                oralPerson = "";
                oralPersonIds = "";
                selectSetting();
            }
        });

        //书面委托经纪人
        findViewById(R.id.ll_trust_written_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the written broker picker also forces the written type, so the result
                // applies to it.
                clearSelect(WRITTEN);
                index = WRITTEN;
                getBrokerData(35);
            }
        });
        //口头委托经纪人
        findViewById(R.id.ll_trust_oral_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelect(ORAL);
                index = ORAL;
                // Tag 36 marks the picker result as oral brokers in onEventMainThread.
                getBrokerData(36);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every submit so the event holds exactly one item.
                selectList.clear();
                if (index > -1) {
                    SelectItem selectItem = mDatas.get(index);
                    // Only the chosen item is marked and sent; for written or oral its with-items
                    // are replaced by one entry holding the names and ids, even when both strings
                    // are empty.
                    selectItem.setSelect(true);
                    ArrayList<SelectWithItem> selectWithItems = new ArrayList<>();
                    if (index == WRITTEN) {
                        selectWithItems.add(new SelectWithItem(writtenPerson, writtenPersonIds));
                        selectItem.setWithItems(selectWithItems);
                    } else if (index == ORAL) {
                        selectWithItems.add(new SelectWithItem(oralPerson, oralPersonIds));
                        selectItem.setWithItems(selectWithItems);
                    }
                    selectList.add(selectItem);
                } else {
                    // With nothing chosen, a placeholder item with a null title, position -1 and
                    // no selection is sent instead.
                    selectList.add(new SelectItem(null, index, false));
                }

                // Posted sticky so the receiver can still get it after this activity finishes.
                EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectList));
                getActivity().finish();

            }
        });

    }

    /**
     * Highlights position postion and resets every other option; -1 resets them all. It only
     * changes views, so callers set index themselves.
     */
    private void clearSelect(int postion) {
        for (int i = 0; i < mStyles.size(); i++) {
            TextView textView = mStyles.get(i);
            View imageView = mStylesCheck.get(i);
            if (i == postion) {
                textView.setTextColor(mContext.getResources().getColor(R.color.app_color));
                imageView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
                imageView.setVisibility(View.GONE);
            }
        }


    }


    /**
     * id is the request tag, 35 for written or 36 for oral. It is sent to the picker and matched
     * in onEventMainThread. Before usersByBranch has arrived it asks for it again and opens nothing.
     */
    private void getBrokerData(int id) {
        if (usersByBranch == null) {
            EventBus.getDefault().post(new RequestUsersByBranchEvent());
            return;
        }
        // Click flags are cleared first, so only ids in the current string end up pre-checked in
        // the picker.
        List<ResUsersByBranch.UsersBean> users = usersByBranch.getUsers();
        for (ResUsersByBranch.UsersBean usersBean : users) {
            usersBean.setClick(false);
        }
        if (users.size() != 0) {
            // Pre-checks users whose id is one of the entries in the stored comma-joined id string.
            String ids = 35 == id ? writtenPersonIds : oralPersonIds;
            for (ResUsersByBranch.UsersBean usersBean : users) {
                // Wrapping both sides in commas makes matches whole ids only: with ids "12,7",
                // ",12,7," contains ",7," but not ",1,".
                if (("," + ids + ",").contains("," + String.valueOf(usersBean.getUserId()) + ",")) {
                    usersBean.setClick(true);
                }
            }
        } else {
            // An empty branch shows a toast and opens no picker.
            ToastUtils.showLongToast(mContext, "分行无人");
            return;
        }
        ArrayList<SelectItem> selectItems = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            ResUsersByBranch.UsersBean usersBean = users.get(i);
            // Each picker item keeps the user's list position i along with the short phone number
            // and user id.
            selectItems.add(new SelectItem(usersBean.getRealName(), i, usersBean.isClick(), usersBean.getShortTel(), usersBean.getUserId()));
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST, selectItems);
        bundle.putBoolean("has_right_title", true);
        bundle.putInt(SelectItemLargeFragment.TAG, id);
        bundle.putString(TITLE, "被委托人");
        // The picker gets tag id, a title, a right-title flag, and a limit of three selections.
        bundle.putInt("maxNum", 3);
        go(SelectItemLargeFragment.class, bundle);
    }

    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof UsersByBranchEvent) {
            // Caches the users; a later broker tap can then open the picker.
            usersByBranch = ((UsersByBranchEvent) obj).getUsersByBranch();
        } else if (obj instanceof SelectItemEvent) {
            SelectItemEvent event = (SelectItemEvent) obj;
            List<SelectItem> items = event.getItems();
            // Tags other than 35 and 36 are ignored here, as they belong to other pickers.
            switch (event.getTag()) {
                case 35:
                    StringBuffer buffer = new StringBuffer();
                    StringBuffer mobile = new StringBuffer();
                    for (SelectItem item : items) {
                        buffer.append(item.getTitle());
                        buffer.append(",");
                        mobile.append(item.getId());
                        mobile.append(",");
                    }
                    // The trailing comma is dropped: titles A and B with ids 5 and 9 give "A,B"
                    // and "5,9", and an empty result gives "" for both.
                    writtenPerson = TextUtils.isEmpty(buffer.toString()) ? "" : buffer.substring(0, buffer.length() - 1);
                    writtenPersonIds = TextUtils.isEmpty(mobile.toString()) ? "" : mobile.substring(0, mobile.length() - 1);
                    break;
                case 36:
                    buffer = new StringBuffer();
                    mobile = new StringBuffer();
                    for (SelectItem item : items) {
                        buffer.append(item.getTitle());
                        buffer.append(",");
                        mobile.append(item.getId());
                        mobile.append(",");
                    }
                    oralPerson = TextUtils.isEmpty(buffer.toString()) ? "" : buffer.substring(0, buffer.length() - 1);
                    oralPersonIds = TextUtils.isEmpty(mobile.toString()) ? "" : mobile.substring(0, mobile.length() - 1);
                    break;
            }
        }

    }
}
