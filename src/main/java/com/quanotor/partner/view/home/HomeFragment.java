/*
 * Drives the home tab screen: a looping banner pager with dot indicators, a feature grid, a
 * rotating good-news ticker, a looping reports pager, and a two-tab circle feed. Views are bound
 * in initView, adapters and the grid are set up in initData, and listeners are attached in
 * setListener. On every resume the HomePresenterImpl presenter is asked to reload, and the
 * HomeView refresh and notify methods replace the shared lists and rebuild adapters, dots and
 * badges. Both pagers treat the first and last entries of their lists as padding pages, which the
 * scroll-state listeners use to wrap around. A Handler message loop steps the ticker every five
 * seconds until onDestroy removes it.
 */
package com.quanotor.partner.view.home;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.CircleFeedAdapter;
import com.quanotor.partner.adapter.grid.MineBottomAdapter;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.MineLocalItem;
import com.quanotor.partner.common_lib.ReshouseOfferList;
import com.quanotor.partner.common_lib.ResultBanner;
import com.quanotor.partner.common_lib.ResultCircleItem;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.CordovaWebActivity;
import com.quanotor.partner.view.NavigationActivity;
import com.quanotor.partner.view.circle.CirCleDetailsFragment;
import com.quanotor.partner.view.circle.EmptyCircleAdapterListener;
import com.quanotor.partner.view.housing.OfferListFragment;
import com.quanotor.partner.view.housing.SearchDiscInputFragment;
import com.quanotor.partner.view.im.NoNoConversationListFragment;
import com.quanotor.partner.view.message.fragment.BrokerContactsFragment;
import com.quanotor.partner.view.mine.fragment.ShareFileDownloadFragment;
import com.quanotor.partner.widget.AdaptionViewPager;
import com.quanotor.partner.widget.AutoVerticalScrollTextView;
import com.quanotor.partner.widget.CustomListView;
import com.quanotor.partner.widget.CustomScrollView;
import com.quanotor.partner.widget.ToggleTitleBar;
import com.quanotor.partner.widget.banner.CustomViewPager;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the header buttons, ticker, toggle tabs and grid, and as the
 * HomeView passed to the presenter's constructor.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,HomeView {

    //通讯录
    private ImageView mContacts;
    //会话
    private RelativeLayout mMessages;

    private TextView mHomeChatMessage;
    //搜索
    private TextView mSearch;

    private CustomScrollView mMainScrollView;
    private LinearLayout mHomeTitleLL;

    private GridView mGrid;

    //导航界面头部viewPageer和黑点
    private CustomViewPager mViewPager;
    private LinearLayout mHeadPoints;

    private CustomListView mCircleList;
    private View mMoreCircle;

    /**
     * Request code for the call-phone permission asked for from the circle feed's call action;
     * onRequestPermissionsResult matches on it.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 120;
    /**
     * Tiles for the feature grid, filled by initGrid; onItemClick dispatches on each tile's click
     * type, not on its position.
     */
    private List<MineLocalItem> mLocalItems = new ArrayList<>();
    /**
     * Banner list including the padding page at each end; refreshViewPager replaces this reference
     * rather than copying into it.
     */
    private List<ResultBanner.Banner_> mBanner = new ArrayList<>();
    private List<ReshouseOfferList.ListBean> mReports = new ArrayList<>();
    /**
     * mAnxious and mPretty hold the two feeds as delivered; mCircleShow is the list the circle
     * adapter actually shows, refilled from one of them whenever a toggle tab is clicked.
     */
    private List<ResultCircleItem> mAnxious = new ArrayList<>();
    private List<ResultCircleItem> mPretty = new ArrayList<>();
    private List<ResultCircleItem> mCircleShow = new ArrayList<>();
    private HomeViewPagerAdapter mPagerAdapter;
    private HomeReportsPagerAdapter mReportsAdapter;
    /**
     * Kept as fields so notifySystem and notifyHuaxia can change their badge counts after the grid
     * has been built.
     */
    private MineLocalItem mNotify = new MineLocalItem();
    private MineLocalItem mHuaxiaTeamWork = new MineLocalItem();
    private ToggleTitleBar mTtbToggle;
    private CircleFeedAdapter mCircleAdapter;
    private MineBottomAdapter mGridAdapter;
    private HomeClickListener mPresenter;
    /**
     * Click types stored on grid tiles and matched in onItemClick; UNUSEABLE is shared by two
     * tiles that only show a toast.
     */
    private final int NOTIFY = 1;// 通知公告
    private final int INTEGRAL = 2;// 抢积分
    private final int UNUSEABLE = 3;// 暂未开放
    private final int HUAXIA_TEAMWORK = 4;// 华夏协同
    private final int FILES = 5;// 资料库
    private final int TOPS = 6;// 排行榜
    private final int MANAGER = 7;// 管理查询
    //--------------------------------------报备--------------------------------------------------
    private AdaptionViewPager mReportsVP;
    private LinearLayout mReportsPoints;
    private AutoVerticalScrollTextView mTvGoodNewsData;
    private TextView mTvGoodNewsMore;
    /**
     * Counts ticker steps without bound; every reader takes it modulo the string count, so index 7
     * with 3 strings means string 1.
     */
    private int mGoodNewsIndex = 0;
    /**
     * Starts as one empty string so the modulo in the ticker and in its click handler has a
     * non-zero divisor before refreshGoodNews supplies real data.
     */
    private String[] mGoodNewsStrings = new String[]{""};
    /**
     * Delay in milliseconds between two ticker steps.
     */
    private final int GOOD_NEWS_DEFAULT_TIME = 5000;    //默认五秒
    private TextView mReportHouseMore;
    /**
     * Number from the last call action, kept so it can still be dialled when the permission result
     * arrives later.
     */
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Binds every view field; setListener and initData use these fields, so they must be bound
     * before either runs. It also sizes the header to the screen width at a 750:515 ratio, so a
     * 1080 px wide screen gives 1080*515/750 = 741 px height after integer division.
     */
    @Override
    protected void initView() {
        //通讯录
        mContacts = (ImageView) findViewById(R.id.home_contacts);
        //会话
        mMessages = (RelativeLayout) findViewById(R.id.home_message);
        //搜索
        mSearch = (TextView) findViewById(R.id.home_search);
        //grid
        mGrid = (GridView) findViewById(R.id.home_grid);
        //轮播图
        mViewPager = (CustomViewPager) findViewById(R.id.home_pager);
        //点
        mHeadPoints = (LinearLayout) findViewById(R.id.ll_home_head_points);

        //头部
        ((RelativeLayout) findViewById(R.id.home_head)).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(getActivity()), DensityUtils.getScreenWidth(getActivity()) * 515 / 750));


        //------------------------------------------------资讯-----------------------------------------------------------
        mTvGoodNewsData = (AutoVerticalScrollTextView) findViewById(R.id.astv_goodNews_data);
        mTvGoodNewsMore = (TextView) findViewById(R.id.tv_goodNews_more);
        mReportsVP = ((AdaptionViewPager) findViewById(R.id.home_report));
        // Keeps up to six pages on each side of the current one alive, so nearby report pages are
        // not rebuilt while swiping.
        mReportsVP.setOffscreenPageLimit(6);
        mReportsPoints = ((LinearLayout) findViewById(R.id.ll_home_reports_points));

        mTtbToggle = ((ToggleTitleBar) findViewById(R.id.ttb_toggle));

        mCircleList = ((CustomListView) findViewById(R.id.clv_circle));
        mMoreCircle = findViewById(R.id.tv_more_circle);
        mTtbToggle.getTitleLeft().setBackgroundResource(R.drawable.index_title_left_red);
        mTtbToggle.getTitleRight().setBackgroundResource(R.drawable.index_title_right_red);
        mTtbToggle.setTextColor(R.drawable.index_title_font_red);
        mReportHouseMore = ((TextView) findViewById(R.id.home_report_house_more));

        mMainScrollView = (CustomScrollView) findViewById(R.id.home_main_scroll);

        mHomeTitleLL = (LinearLayout) findViewById(R.id.home_title_ll);
        mHomeChatMessage = (TextView) findViewById(R.id.home_message_text);

    }

    /**
     * Removes pending ticker messages so the self-reposting loop in mHandler stops before the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        mHandler.removeMessages(199);
        super.onDestroy();
    }

    /**
     * Creates the presenter unless onEventMainThread already has, attaches a banner adapter over
     * the still-empty list, builds the grid and the circle feed, then posts the first ticker
     * message, which reschedules itself from then on.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if(mPresenter == null){
            mPresenter = new HomePresenterImpl(this,this,analytics);
        }

        mPagerAdapter = new HomeViewPagerAdapter(getActivity(), mBanner);
        mViewPager.setAdapter(mPagerAdapter);

        initGrid();
        initCircle();

        mHandler.sendEmptyMessage(199);
    }


    /**
     * The circle adapter wraps mCircleShow itself, so the toggle handlers refill that list in
     * place and call notifyDataSetChanged instead of creating a new adapter.
     */
    private void initCircle() {
        mTtbToggle.setTitleLeft(R.string.home_page_circle_pretty);
        mTtbToggle.setTitleRight(R.string.home_page_circle_anxious);
        mCircleAdapter = new CircleFeedAdapter(mContext, mCircleShow, Integer.MAX_VALUE);
        mCircleAdapter.setDetailMode(true);
        mCircleList.setAdapter(mCircleAdapter);
    }

    /**
     * Wires all click and page listeners; mCircleAdapter is used here, so initCircle must already
     * have run.
     */
    @Override
    protected void setListener() {
        mContacts.setOnClickListener(this);
        mMessages.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mGrid.setOnItemClickListener(this);

        //轮播图
        mTvGoodNewsMore.setOnClickListener(this);
        mTvGoodNewsData.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new HeadPagerChange());
        mReportsVP.setOnPageChangeListener(new ReportPagerChange());
        mTtbToggle.getTitleLeft().setOnClickListener(this);
        mTtbToggle.getTitleRight().setOnClickListener(this);

        mMoreCircle.setOnClickListener(this);
        mReportHouseMore.setOnClickListener(this);

        // A click on the reports pager as a whole opens the full offer list.
        mReportsVP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(OfferListFragment.class);
            }
        });


        // Fades in the title bar background as the page scrolls: alpha is the scroll y clamped to
        // 0..255 and placed in the top byte over the fixed 0xdd2534 colour. For y = 100 the colour
        // is 0x64dd2534; for y = 300 it is fully opaque 0xffdd2534.
        mMainScrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int x, int y, int oldx, int oldy) {
                int alpha = 255;
                if (y <= 255) {
                    alpha = y;
                }
                if (alpha <= 0) {
                    alpha = 0;
                }
                mHomeTitleLL.setBackgroundColor((alpha << 24) | 0x00dd2500 | 0x34);
            }
        });
        // Opens a banner's URL with its title in CordovaWebActivity; banners with an empty URL,
        // and clicks before any banner data exists, are ignored. The pager position is used
        // directly as the list index, padding pages included.
        mViewPager.setClick(new CustomViewPager.OnPageClickListener() {
            @Override
            public void onClick(int position) {
                if (mBanner.size() != 0) {
                    if (!StringUtils.isEmpty(mBanner.get(position).getUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mBanner.get(position).getUrl());
                        bundle.putString("title", mBanner.get(position).getTitle());
                        go(CordovaWebActivity.class, bundle);
                    }
                }
            }
        });



        // The handler is empty, but setting a listener makes the bar clickable, so it takes taps
        // itself.
        mHomeTitleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Only the call action is handled on the home page; the praise, comment, detail and delete
        // callbacks are left empty.
        mCircleAdapter.setListener(new EmptyCircleAdapterListener() {

            @Override
            public void praise(int position, String circleId, View view, boolean isPraised) {
            }

            @Override
            public void comment(CommentConfig config) {
            }

            @Override
            public void call(String phoneNumber) {
                // Stored before the permission check so onRequestPermissionsResult can dial it
                // when permission has to be requested first.
                mPhone = phoneNumber;
                if(PermissionUtil.checkCallPhonePermission(mContext)){
                    PhoneIntentUtil.dialNumber(mContext,phoneNumber);
                }else{
                    // Asks for the second entry of PermissionUtil.phoneCallSmsPermissions; the
                    // answer comes back in onRequestPermissionsResult under request code 120.
                    requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
            }

            @Override
            public void goCircleDetailList(String circleId, int position) {
            }

            @Override
            public void deleteComment(int circlePosition, int commentPosition, String commentId) {
            }
        });



        // Opens the detail page for the tapped item of whichever feed is showing, since
        // mCircleShow mirrors the selected tab.
        mCircleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String circleId = mCircleShow.get(position).getCircleId();
                Bundle data = new BundleBuilder()
                        .putString("circleId", circleId)
                        .putString("from", "circleFragment")
                        .putInt("flag", Integer.MAX_VALUE)
                        .getBundle();
                go(CirCleDetailsFragment.class, data);
            }
        });

    }


    /**
     * Dispatches by view id across the ticker, header buttons, more links and toggle tabs; ids
     * with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.astv_goodNews_data:
                // Reports the index of the string currently shown, using the same modulo as the
                // ticker, so index 5 with 2 strings reports 1.
                if(mGoodNewsStrings.length!=0){
                    mPresenter.clickGoodNewsItem(mGoodNewsIndex % mGoodNewsStrings.length);
                }
                break;
            case R.id.tv_goodNews_more:
                mPresenter.jumpToGoodNews();
                break;
            case R.id.home_report_house_more:
                //报备更多
                mPresenter.clickReportHouseMore();
                break;
            case R.id.tv_more_circle: {
                // Switches the host's pager to index 3 only when hosted in NavigationActivity;
                // under any other activity the tap does nothing.
                FragmentActivity activity = getActivity();
                if (activity instanceof NavigationActivity) {
                    ((NavigationActivity) activity).setViewPagerIndex(3);
                }
            }
            break;

            case R.id.home_contacts:
                //通讯录
                go(BrokerContactsFragment.class);
                break;
            case R.id.home_search:
                //搜索
                Bundle bundle = new Bundle();
                bundle.putInt("search_from_flag", 1);
                bundle.putString("search_hint","请输入盘源编号或关键字");
                go(SearchDiscInputFragment.class,bundle);
                break;
            case R.id.home_message:
                //消息
                if (EMClient.getInstance().groupManager().getAllGroups().size() > 0) {
                    go(NoNoConversationListFragment.class);
                } else {
                    //先从服务器拉取已加入的群组,再进入会话列表
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // Runs on the main thread once the fetch has finished, whether it
                            // succeeded or not.
                            go(NoNoConversationListFragment.class);
                        }
                    };
                    task.execute();

                }
                break;
            // Left tab disables itself and enables the right tab, then shows the pretty feed
            // through mCircleShow. refreshPretty triggers this with performClick.
            case R.id.toggle_left: {
                mTtbToggle.getTitleLeft().setEnabled(false);
                mTtbToggle.getTitleRight().setEnabled(true);
                mCircleShow.clear();
                mCircleShow.addAll(mPretty);
                mCircleAdapter.notifyDataSetChanged();

            }
            break;
            // Right tab mirrors the left one with the anxious feed. refreshAnxious does not
            // redraw, so newer anxious data shows on the next tap of this tab.
            case R.id.toggle_right: {
                mTtbToggle.getTitleLeft().setEnabled(true);
                mTtbToggle.getTitleRight().setEnabled(false);
                mCircleShow.clear();
                mCircleShow.addAll(mAnxious);
                mCircleAdapter.notifyDataSetChanged();

            }
            break;
        }
    }

    @Override
    public void initGrid() {
        mNotify.setTitle("通知公告");
        mNotify.setClickType(NOTIFY);
        mNotify.setImageSrc(R.drawable.home_notify);
        mLocalItems.add(mNotify);

        MineLocalItem integral = new MineLocalItem();
        integral.setClickType(INTEGRAL);
        integral.setImageSrc(R.drawable.home_integral);
        integral.setTitle("抢积分");
        mLocalItems.add(integral);

        MineLocalItem use = new MineLocalItem();
        use.setClickType(UNUSEABLE);
        use.setImageSrc(R.drawable.company_project);
        use.setTitle("公司项目");
        use.setShow(false);
        mLocalItems.add(use);

        MineLocalItem buy = new MineLocalItem();
        buy.setClickType(UNUSEABLE);
        buy.setImageSrc(R.drawable.home_sale);
        buy.setTitle("买卖代理");
        buy.setShow(false);
        mLocalItems.add(buy);

        mHuaxiaTeamWork.setClickType(HUAXIA_TEAMWORK);
        mHuaxiaTeamWork.setImageSrc(R.drawable.huaxia_teamwork);
        mHuaxiaTeamWork.setTitle("华夏协同");
        mLocalItems.add(mHuaxiaTeamWork);

        MineLocalItem project = new MineLocalItem();
        project.setClickType(FILES);
        project.setImageSrc(R.drawable.home_files);
        project.setTitle("资料库");
        mLocalItems.add(project);

        MineLocalItem files = new MineLocalItem();
        files.setClickType(TOPS);
        files.setImageSrc(R.drawable.home_tops);
        files.setTitle("排行榜");
        mLocalItems.add(files);

        MineLocalItem manager = new MineLocalItem();
        manager.setClickType(MANAGER);
        manager.setImageSrc(R.drawable.manager_check);
        manager.setTitle("管理查询");

        mLocalItems.add(manager);

        mGridAdapter = new MineBottomAdapter(getActivity(), null, mLocalItems);

        mGrid.setAdapter(mGridAdapter);
        mGridAdapter.notifyDataSetChanged();
    }




    /**
     * Sets the unread count on the teamwork tile; the null check lets this arrive before initGrid
     * has created the adapter.
     */
    @Override
    public void notifyHuaxia(int missContent) {
        mHuaxiaTeamWork.setMessageNum(missContent);
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as notifyHuaxia, for the notice tile's badge.
     */
    @Override
    public void notifySystem(int missContent) {
        mNotify.setMessageNum(missContent);
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The badge is hidden for zero or negative counts and capped: 7 shows "7", 150 shows "99+".
     */
    @Override
    public void notifyChat(int chatMessageNum) {
        if(chatMessageNum<=0){
            mHomeChatMessage.setVisibility(View.GONE);
        }else{
            mHomeChatMessage.setVisibility(View.VISIBLE);
            if(chatMessageNum>99){
                mHomeChatMessage.setText("99+");
            }else{
                mHomeChatMessage.setText("" + chatMessageNum);
            }
        }
    }

    /**
     * Swaps in the given banner list and builds a fresh adapter, so the pager starts over with
     * each refresh.
     */
    @Override
    public void refreshViewPager(List<ResultBanner.Banner_> banners) {

        mBanner = banners;
        mReportsAdapter = null;
        mPagerAdapter = new HomeViewPagerAdapter(getActivity(), mBanner);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        // The dots depend on the new mBanner size, so they are rebuilt only after the list has
        // been swapped.
        setPoints();

    }

    /**
     * Only stores the strings; the ticker uses them from its next five-second step.
     */
    @Override
    public void refreshGoodNews(String[] strings) {
        mGoodNewsStrings =strings;
    }

    /**
     * Starts on item 1, the first real page, because item 0 is the leading padding page that
     * ReportPagerChange wraps away from.
     */
    @Override
    public void refreshReports(List<ReshouseOfferList.ListBean> resultReports) {
        mReports = resultReports;
        mReportsAdapter = new HomeReportsPagerAdapter(getActivity(), mReports);
        mReportsVP.setAdapter(mReportsAdapter);
        mReportsVP.setCurrentItem(1);
        setReportsPoints();
    }

    /**
     * Copies into the existing list, from which mCircleShow is refilled when the right tab is
     * clicked.
     */
    @Override
    public void refreshAnxious(List<ResultCircleItem> resultAnxious) {
        mAnxious.clear();
        mAnxious.addAll(resultAnxious);
    }

    /**
     * After copying, clicks the left tab so the pretty feed becomes the shown one and the right
     * tab becomes clickable.
     */
    @Override
    public void refreshPretty(List<ResultCircleItem> resultPretty) {
        mPretty.clear();
        mPretty.addAll(resultPretty);
        mTtbToggle.getTitleLeft().performClick();

    }

    /**
     * Draws one 5 dp dot per real report page (list size minus the two padding pages), each with a
     * 5 dp left margin; the first dot starts red to match item 1. Six report entries give four
     * dots.
     */
    private void setReportsPoints() {
        mReportsPoints.removeAllViews();
        //防止重复添加
        if (mReportsPoints.getChildCount() == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 5.0F), DensityUtils.dpToPx(getActivity(), 5.0F));
            for (int i = 0; i < mReports.size() - 2; i++) {
                params.leftMargin = DensityUtils.dpToPx(getActivity(), 5.0F);
                ImageView iv = new ImageView(getActivity());
                if (i == 0) {
                    iv.setImageResource(R.drawable.point_red);
                } else {
                    iv.setImageResource(R.drawable.point_gray);
                }
                mReportsPoints.addView(iv, params);
            }
        }
    }
    /**
     * Builds banner dots the same way, but marks the last dot (index size-3) as selected at first;
     * HeadPagerChange moves the mark as pages change. Five banners give three dots, with dot 2
     * selected.
     */
    private void setPoints() {
        mHeadPoints.removeAllViews();
        //防止重复添加
        if (mHeadPoints.getChildCount() == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 5.0F), DensityUtils.dpToPx(getActivity(), 5.0F));
            for (int i = 0; i < mBanner.size() - 2; i++) {
                params.leftMargin = DensityUtils.dpToPx(getActivity(), 5.0F);
                ImageView iv = new ImageView(getActivity());
                if (mBanner.size() - 3 == i) {
                    iv.setImageResource(R.drawable.point_selected);
                } else {
                    iv.setImageResource(R.drawable.point);
                }
                mHeadPoints.addView(iv, params);
            }
        }

    }

    /**
     * Keeps the banner dots in step with the pager and wraps the looping banner pager at its
     * padding pages.
     */
    private class HeadPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Clears every dot first, then marks only the one for the current page, so a stale mark
         * never survives a page change.
         */
        @Override
        public void onPageSelected(int i) {
            for (int j = 0; j < mHeadPoints.getChildCount(); j++) {
                ImageView imageView = (ImageView) mHeadPoints.getChildAt(j);
                imageView.setImageResource(R.drawable.point);
            }
            //UI未好之前不用操作
            if (mBanner.size() == 0 || mHeadPoints.getChildCount() == 0) {
                return;
            }

            // Maps a page to a dot as page % (size-2) - 1, with -1 meaning the last dot. With 5
            // banners, pages 1, 2 and 3 give dots 0, 1 and 2, and page 0 or 3 both give dot 2.
            int dataIndex = mViewPager.getCurrentItem() % (mBanner.size() - 2) - 1;
            if (dataIndex < 0) {
                dataIndex = mBanner.size() - 3;
            }
            ImageView currentPoint = (ImageView) mHeadPoints.getChildAt(dataIndex);
            if (currentPoint != null) {
                currentPoint.setImageResource(R.drawable.point_selected);
            }
        }

        /**
         * Flags the pager as scrolling only while settling. Once idle on a padding page it jumps
         * without animation to the matching real page: the last item goes to 1, item 0 goes to
         * size-2. With 5 banners, resting on 4 shows page 1 and resting on 0 shows page 3.
         */
        @Override
        public void onPageScrollStateChanged(int i) {

            if (i == ViewPager.SCROLL_STATE_SETTLING) {
                mViewPager.setIsScrolling(true);
            } else {
                mViewPager.setIsScrolling(false);

            }
            if (i == ViewPager.SCROLL_STATE_IDLE && mViewPager.getCurrentItem() == mBanner.size() - 1) {
                mViewPager.setCurrentItem(1, false);
            } else if (i == ViewPager.SCROLL_STATE_IDLE && mViewPager.getCurrentItem() == 0) {
                mViewPager.setCurrentItem(mBanner.size() - 2, false);
            }

        }

    }


    /**
     * Same indicator and wrap logic as HeadPagerChange, applied to the reports pager with red and
     * gray dots.
     */
    private class ReportPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            for (int j = 0; j < mReportsPoints.getChildCount(); j++) {
                ImageView imageView = (ImageView) mReportsPoints.getChildAt(j);
                imageView.setImageResource(R.drawable.point_gray);
            }

            if(mReports.size()==0||mReportsPoints.getChildCount()==0){
                return;
            }

            // With 6 reports, items 1, 2 and 3 give dots 0, 1 and 2; item 4 gives 4%4-1 = -1,
            // replaced by size-3 = 3.
            int dataIndex = mReportsVP.getCurrentItem() % (mReports.size() - 2) - 1;
            if (dataIndex < 0) {
                dataIndex = mReports.size() - 3;
            }
            ImageView currentPoint = (ImageView) mReportsPoints.getChildAt(dataIndex);
            if (currentPoint != null) {
                currentPoint.setImageResource(R.drawable.point_red);
            }
        }

        /**
         * Wraps from padding pages as HeadPagerChange does: item size-1 jumps to 1 and item 0 to
         * size-2.
         */
        @Override
        public void onPageScrollStateChanged(int i) {

            if (i == ViewPager.SCROLL_STATE_SETTLING) {
                mReportsVP.setIsScrolling(true);
            } else {
                mReportsVP.setIsScrolling(false);
            }

            if (i == ViewPager.SCROLL_STATE_IDLE && mReportsVP.getCurrentItem() == mReports.size() - 1) {
                mReportsVP.setCurrentItem(1, false);
            } else if (i == ViewPager.SCROLL_STATE_IDLE && mReportsVP.getCurrentItem() == 0) {
                mReportsVP.setCurrentItem(mReports.size() - 2, false);
            }
        }

    }

    /**
     * Matches on the tile's click type rather than its position, so tile order can change without
     * touching this switch; positions past the list are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //grid点击事件
        if (position < mLocalItems.size()) {
            switch (mLocalItems.get(position).getClickType()) {
                case NOTIFY:
                    mPresenter.clickNotify();
                    break;
                case INTEGRAL:
                    //抢积分
                    mPresenter.grabIntegral();
                    break;
                case UNUSEABLE:
                    //暂未开放
                    ToastUtils.showShortToast(getActivity(), "该功能暂未开放");
                    break;
                case HUAXIA_TEAMWORK:
                    mPresenter.clickHuaxiaTeamWork();
                    break;
                case FILES:
                    // 资料库
                    analytics.onEvent(mContext, "Shared_documents");
                    go(ShareFileDownloadFragment.class);
                    break;
                case TOPS:
                    mPresenter.clickTops();
                    break;
                case MANAGER:
                    Bundle managerBundle = new Bundle();
                    managerBundle.putString("url", AppConstants.getHbManagerUrl());
                    managerBundle.putInt("type", 9);
                    go(CordovaWebActivity.class,managerBundle);
                    break;
            }
        }
    }

    /**
     * Creates the presenter if an event arrives before initData has created it, then forwards
     * every event object to it.
     */
    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if(mPresenter == null){
            mPresenter = new HomePresenterImpl(this,this,analytics);
        }
        mPresenter.onEvent(obj);
    }


    /**
     * Ticker loop: each message 199 scrolls the text view, advances the index, sets the next
     * string and posts itself again after five seconds, so the cycle runs until onDestroy removes
     * message 199.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 199) {
                mTvGoodNewsData.next();
                mGoodNewsIndex++;
                if(mGoodNewsStrings.length!=0){
                    mTvGoodNewsData.setText(mGoodNewsStrings==null?"":mGoodNewsStrings[mGoodNewsIndex%mGoodNewsStrings.length]);

                }
                mHandler.sendEmptyMessageDelayed(199, GOOD_NEWS_DEFAULT_TIME);
            }
        };
    };

    /**
     * Dials the stored number only if every requested permission was granted; an empty result
     * array, as from a cancelled request, counts as denied. Other request codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                boolean isGranted = grantResults.length > 0;
                for(int grantResult:grantResults){
                    if(grantResult != PackageManager.PERMISSION_GRANTED){
                        //权限有未授予的
                        isGranted = false;
                        break;
                    }
                }
                if (isGranted) {
                    PhoneIntentUtil.dialNumber(mContext,mPhone);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Asks the presenter to reload home data on every resume; this relies on mPresenter already
     * existing from initData or onEventMainThread, or the call would throw.
     */
    @Override
    public void onResume() {
        mPresenter.refreshHomePageInfo();
        super.onResume();
    }
}
