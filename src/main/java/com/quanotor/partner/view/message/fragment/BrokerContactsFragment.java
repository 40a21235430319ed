/*
 * Builds the contacts home: a header listing areas and a pull-to-load list of frequently contacted
 * users. getMessage fetches the areas and addChild draws them; tapping one opens BranchFragment.
 * getImUser reads user ids from UserImTable in pages of 15, and getUserMessage fetches their
 * details into mResUsersList. The static UserImTable.dirty flag gates each reload: getImUser runs
 * only when it is set, onLoadMore sets it before paging, and onDestroy sets it for the next visit.
 * A delete removes the same index from the table and both lists, and deleteNumbe pulls the next
 * page offset back.
 */
package com.quanotor.partner.view.message.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.phone.PhoneIntentUtil;
import app.phone.PermissionUtil;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.contact.UserAdapter;
import com.quanotor.partner.api.CommonRequests;
import com.quanotor.partner.area.cache.UserImTable;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqUsers;
import com.quanotor.partner.common_lib.ResAreas;
import com.quanotor.partner.common_lib.ResUsers;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.data.SessionManager;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.circle.PersonalDetailsFragment;
import com.quanotor.partner.view.mine.fragment.ContactsFollowFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 通讯录主页.
 */

public class BrokerContactsFragment extends AbsPullRefreshFragment implements AdapterView.OnItemClickListener, UserAdapter.ContactActions {

    /**
     * Container inside the list header that addChild refills with one row per area.
     */
    private LinearLayout head_lin;
    private UserAdapter mAdapter;
    private List<ResAreas.ListBean> mList;
    /**
     * Shown user details, paged and appended by getUserMessage; delete removes the same index here
     * as in allImList.
     */
    private List<ResUsers.ListBean> mResUsersList;
    private UserImTable dao;
    /**
     * Ids for the page currently being fetched; replaced on each getImUser reload.
     */
    private List<String> imList = new ArrayList<>();
    /**
     * Every stored user id, used by row clicks and deletes to map a position to a user.
     */
    private List<String> allImList = new ArrayList<>();
    private TextView mMyFollow;
    private int currentPage = 1;
    /**
     * Page count derived from the locally stored ids, not from a server response.
     */
    private int numPage = 0;
    private int number = 15;//加载list的每页个数
    private boolean mIsBottom = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broker_contacts;
    }

    @Override
    protected void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.broker_contacts_list_parent, null);
        mMyFollow = (TextView) v.findViewById(R.id.tv_my_follow);//我的关注
        head_lin = (LinearLayout) v.findViewById(R.id.lin_head);
        ((ListView) mListView.getRefreshableView()).addHeaderView(v);
        mMyFollow.getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_broker_contacts)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_top_contacts)).getPaint().setFakeBoldText(true);//加粗


    }

    /**
     * Contacts deleted since the last page read. Each removal moves later rows one place forward,
     * so the count is subtracted from the next read offset and then reset to 0.
     */
    private int deleteNumbe = 0;

    public void addChild() {
        // Clearing first keeps repeated area loads from stacking duplicate rows.
        head_lin.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.mail_list_head_lin, null);
            TextView mName = (TextView) v.findViewById(R.id.tv_name);
            final ResAreas.ListBean bean = mList.get(i);
            mName.setText(bean.getAreaName());
            LinearLayout content = (LinearLayout) v.findViewById(R.id.lin_content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the adapter has any swiped-open item, a tap only closes them instead of
                    // navigating.
                    if(mAdapter.openItemCount>0){
                        mAdapter.openItemCount=0;
                        mAdapter.closeAllItems();
                    }else {
                        // BranchFragment reads "title" for its title and "id" as the area whose
                        // branches it lists.
                        Bundle bundle = new BundleBuilder().putString("title", bean.getAreaName()).putInt("id", bean.getId()).getBundle();
                        go(BranchFragment.class, bundle);
                    }
                }
            });
            head_lin.addView(v);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("通讯录");
        mList = new ArrayList<>();
        mResUsersList = new ArrayList<>();
        mAdapter = new UserAdapter(mContext, mResUsersList);
        mListView.setAdapter(mAdapter);
        getMessage();

    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        mAdapter.setListener(this);
        mMyFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的关注
                go(ContactsFollowFragment.class);
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    public void getMessage() {//区域列表
        CommonRequests.queryData(getPhoneState(), new BeanSubscriber<ResAreas>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResAreas>> response) {
                // On success the area list is replaced wholesale and the header rebuilt; otherwise
                // the server message is shown as a toast.
                if (response.body().isSuccess()) {
                    mList.clear();
                    mList.addAll(response.body().getData().getList());
                    addChild();
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                LogUtils.handleException(mContext, e);
            }
        });
    }

    public void getUserMessage() {
        // With no ids for this page there is nothing to request, so the pull just ends.
        if (imList.isEmpty()) {
            mListView.onRefreshComplete();
        } else {
            CommonRequests.queryUsers(new ReqUsers(imList), getPhoneState(), new BeanSubscriber<ResUsers>() {
                @Override
                public void onResponses(Response<Bean<ResUsers>> response) {
                    mListView.onRefreshComplete();
                    if (init) {
                        hideInitLoading();
                        init = false;
                    }
                    if (response.body().isSuccess()) {
                        // Page 1 replaces the shown users; later pages are appended.
                        if (currentPage == 1) mResUsersList.clear();
                        ResUsers resUsers = response.body().getData();
                        mResUsersList.addAll(resUsers.getList());

                        // The end mode is DISABLED and the in-progress mode is PULL_FROM_END, so
                        // only pull-up paging remains. Example: 31 ids give numPage 3; after page
                        // 1 currentPage becomes 2, and once page 3 loads pulling is turned off.
                        if (currentPage == numPage) {
                            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            mIsBottom = true;
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mIsBottom = false;
                        }
                        if (currentPage < numPage)
                            currentPage++;
                    }
                    mAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailures(NonoException e) {

                    LogUtils.handleException(mContext, e);

                    mListView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Left empty: the user list reloads through getImUser on resume and on load-more rather than
     * on pull-down.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {//加载更多
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsBottom) {
                    mListView.onRefreshComplete();
                } else {
                    // Marks the data stale so getImUser passes its dirty check and reads the next
                    // page.
                    UserImTable.dirty = true;
                    getImUser();
                }
            }
        }, 500);
    }

    boolean init = true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//跳转到个人资料页
        if (mAdapter.openItemCount > 0) {
            mAdapter.openItemCount = 0;
            mAdapter.closeAllItems();
        } else {
            // User rows start at position 2: position p opens allImList.get(p - 2), and lower
            // positions are ignored.
            if (position > 1) {
                analytics.onEvent(mContext, "Click_head_portrait");
                Bundle bundle = new Bundle();
                bundle.putString("userId", allImList.get(position - 2));
                go(PersonalDetailsFragment.class, bundle);
            }
        }
    }

    /**
     * 从暂停回来，刷新界面，获取im用户信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if UserImTable.dirty is set; otherwise the shown data stays as it is.
        getImUser();
    }

    public void getImUser() {//获取im用户信息
        if (UserImTable.dirty) {
            // Cleared first so later calls skip the reload until something marks the data dirty
            // again.
            UserImTable.dirty = false;//恢复脏数据标示为false
            if (dao == null) {
                dao = new UserImTable();
            }
            imList.clear();
            // Example: for page 2 with 15 per page after one delete, the read starts at offset 15
            // - 1 = 14.
            imList = dao.findRange((currentPage-1) * number - deleteNumbe, number);//用户id的分页数据
            deleteNumbe = 0;

            allImList.clear();
            allImList = dao.findAll();//所有数据
            // Rounded-up division, e.g. 31 ids gives (31 + 14) / 15 = 3 pages.
            numPage = (allImList.size() + number - 1) / number;


            // An empty page turns pulling off; the mode change is posted through runOnUiThread,
            // which needs mContext to be an Activity.
            if (imList.size() == 0) {
                if (mListView != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    });
                }
            } else {
                getUserMessage();
            }

        }
    }

    /**
     * @param pos 删除一个常用联系人
     */

    @Override
    public void delete(int pos) {
        analytics.onEvent(mContext, "Delete_frequent_contacts");

        // Counted so the next page read starts one row earlier to make up for the removed row.
        deleteNumbe++;
        if (dao == null) {
            dao = new UserImTable();
        }
        // The stored id, the id list and the shown user are removed at the same index, which
        // relies on mResUsersList matching allImList row for row.
        if (pos < allImList.size()) {
            dao.remove(new String[]{allImList.get(pos)});
            allImList.remove(pos);
            mResUsersList.remove(pos);
            mAdapter.notifyDataSetChanged();
        }

    }


    private String phone;
    /**
     * Request code matched in onRequestPermissionsResult to dial the saved number.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 114;//第1种拨打权限

    @Override
    public void call(String phone) {
        // Only strings of one or more digits are dialed; anything else is ignored.
        if (phone.matches("^[0-9]+$")) {//判断输入的是否为纯数字
            this.phone = phone;
            if (PermissionUtil.checkCallPhonePermission(mContext)) {
                PhoneIntentUtil.dialNumber(mContext, phone);
            } else {
                requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS://拨打电话权限
                boolean isRight = true;
                // Every entry must be granted; an empty grantResults leaves isRight true.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isRight = false;
                        break;
                    }
                }
                if (isRight) {//有权限，拨打电话
                    PhoneIntentUtil.dialNumber(mContext, phone);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 在用户退出的时候,清除掉暂存的数据信息.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the data stale so the next instance reloads from the table on resume, then clears
        // the session store.
        UserImTable.dirty = true;
        SessionManager.getInstance().clear();
    }
}
