/*
 * Drives the home screen: a cached menu tree decides which sections appear, and the fragment fills
 * them with a grid of shortcut items with badge counts, a rotating news line, an image banner and
 * a two-tab list of circles. initView binds the views. initData creates the presenter, reads the
 * cached menus, reveals sections, builds the grid and tabs, and starts the five-second news
 * ticker. initListener wires clicks and the scroll-driven title colour. The presenter pushes data
 * back through the HomeView callbacks, which refill shared lists in place and notify their
 * adapters. Phone and chat actions first request permissions and only finish in
 * onPermissionsGranted.
 */
package com.quanotor.main.home;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quanotor.im.entrance.ChatListActivity;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.AppContext;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.MineLocalItem;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResultBanner;
import com.quanotor.partner.common_lib.ResultCircleItem;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.event.MoreCircleEvent;
import com.quanotor.partner.utils.ImageUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.jpush.JPushManager;
import com.quanotor.partner.widget.AutoVerticalScrollTextView;
import com.quanotor.partner.widget.CustomListView;
import com.quanotor.partner.widget.tablayout.TabLayout;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/HomeFragment/HomeFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HomeView {
    /**
     * Request codes are matched again in onPermissionsGranted to decide whether to dial or open
     * the chat list, so each must stay distinct.
     */
    private final int CALL_PHONE_REQUEST_CODE = 120;
    private final int CHAT_PERMISSION_REQUEST_CODE = 344;

    /**
     * Delay in milliseconds between news-line ticks, re-armed by scrollHandler after every tick.
     */
    private final int SCROLL_INTERVAL = 5 * 1000;


    /**
     * Click types form a chain of consecutive ints: NOTIFICATION=1, POINT=2, 3=3, HX=4, 5=5,
     * SCORE=6, 7=7, DEFAULT=8, MALL=9, 10=10. onItemClick's switch depends on these exact values.
     */
    private final int CLICK_TYPE_NOTIFICATION = 1;
    private final int CLICK_TYPE_POINT = CLICK_TYPE_NOTIFICATION + 1;
    private final int CLICK_TYPE_3 = CLICK_TYPE_POINT + 1;
    private final int CLICK_TYPE_HX = CLICK_TYPE_3 + 1;
    private final int CLICK_TYPE_5 = CLICK_TYPE_HX + 1;
    private final int CLICK_TYPE_SCORE = CLICK_TYPE_5 + 1;
    private final int CLICK_TYPE_7 = CLICK_TYPE_SCORE + 1;
    private final int CLICK_TYPE_DEFAULT = CLICK_TYPE_7 + 1;
    private final int CLICK_TYPE_MALL = CLICK_TYPE_DEFAULT + 1;
    private final int CLICK_TYPE_10 = CLICK_TYPE_MALL + 1;
    /**
     * Only items whose getClick() equals this value are dispatched by click type; any other value
     * shows a toast instead.
     */
    private final int CLICK_ENABLED = 0;
    private final int CLICK_TYPE_ONE = 1;

    private TextView messageText;
    private TextView searchText;
    private GridView gridView;
    private TextView goodNewsMore;
    private TabLayout circleTabLayout;
    private AutoVerticalScrollTextView goodNewsText;
    private ConvenientBanner<ResultBanner.Banner> banner;
    private CustomListView circleListView;
    private LinearLayout titleLayout;
    private ImageView contactsView;

    private View tv_more_circle;

    private MenuAdapter menuAdapter;
    private CircleAdapter circleAdapter;

    private HomePresenter presenter;
    private String callPhoneNumber;

    /**
     * Backing list for menuAdapter; filled once by initMenuItems and indexed by grid position in
     * onItemClick.
     */
    private List<MineLocalItem> menuItems = new ArrayList<>();
    /**
     * Pcircles and Ccircles cache the two circle feeds separately so switching tabs needs no
     * reload.
     */
    private List<ResultCircleItem> Pcircles = new ArrayList<>();
    private List<ResultCircleItem> Ccircles = new ArrayList<>();
    /**
     * The single list instance handed to circleAdapter. It is always cleared and refilled rather
     * than reassigned, because the adapter keeps this reference.
     */
    private List<ResultCircleItem> Currentcircles = new ArrayList<>();
    /**
     * These items are created up front and reused, so the set*Count callbacks can update a badge
     * on the same object the grid shows, even before or without the menu having added it.
     */
    private MineLocalItem notificationItem = new MineLocalItem();
    private MineLocalItem hxItem = new MineLocalItem();
    private MineLocalItem scoreItem = new MineLocalItem();
    private MineLocalItem pointItem = new MineLocalItem();
    private MineLocalItem clickItem = new MineLocalItem();
    /**
     * Created only when menu code M001004005 is present, which is why setBannerItemCount checks
     * for null.
     */
    private MineLocalItem notifyItem;
    /**
     * Incremented on every news tick and reduced modulo msgArray.length both to pick the shown
     * message and to tell the presenter which one was clicked.
     */
    private int bannerIndex = 0;
    /**
     * Starts as a one-element array so the modulo in the ticker and click handler has a non-zero
     * divisor before showGoodNews supplies real data.
     */
    private String[] msgArray = {""};
    private List<String> circleTabTitles;
    /**
     * Tab position last clicked. 0 is the initial tab, and it picks which circle feed is mirrored
     * into Currentcircles.
     */
    private int circleTabType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        contactsView = findView(R.id.home_contacts);
        chatView = findView(R.id.home_chat);

        messageText = findView(R.id.home_message_text);
        searchText = findView(R.id.home_search);
        gridView = findView(R.id.home_grid);
        goodNewsText = findView(R.id.astv_goodNews_data);
        goodNewsMore = findView(R.id.tv_goodNews_more);
        circleTabLayout = findView(R.id.tab_homepage_circle);
        circleListView = findView(R.id.clv_circle);
        tv_more_circle = findView(R.id.tv_more_circle);
        banner = findView(R.id.cb_banner);
        scrollView = findView(R.id.home_main_scroll);
        titleLayout = findView(R.id.home_title_ll);

        ((TextView) findView(R.id.tv_good_news_title)).getPaint().setFakeBoldText(true);
        // Keeps the circle list from taking focus.
        circleListView.setFocusable(false);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (presenter == null) {
            // Created only once, so a repeated initData keeps the same presenter. onResume
            // dereferences it without a check.
            presenter = new HomePresenterImpl(this, this, statistics);
        }
        // Loads the menu tree cached in menus.temp under the app data directory and casts it to a
        // list of Menu.
        menus = (List<Menu>) FileUtils.readObject(AppContext.getInstance().getAppDataDir().getAbsolutePath() + File.separator + "menus.temp");

        // Only the first menu with code M001 is used; the break stops the search there, and its
        // children decide which home sections become visible.
        if (menus.size() != 0) {
            for (Menu menu : menus) {
                if (menu.getMenuCode().equals("M001")) {
                    setMenuVisibility(menu);
                    break;
                }
            }
        }
        // circleAdapter is created inside initCircleTabs, and initListener dereferences it, so
        // this has to run before listeners are attached.
        initCircleTabs();
        // Kicks off the news ticker immediately. scrollHandler then re-posts message 199 to
        // itself, and onDestroy removes it.
        scrollHandler.sendEmptyMessage(199);
    }


    @Override
    public void showMessageCount(int messageCount) {
        if (messageText != null) {
            // A count of 0 or below hides the badge. From 1 to 99 the number is shown, and above
            // that it is capped, e.g. 150 shows "99+".
            if (messageCount > 0) {
                messageText.setVisibility(View.VISIBLE);
                if (messageCount > 99) {
                    messageText.setText("99+");
                } else {
                    messageText.setText(String.valueOf(messageCount));
                }
            } else {
                messageText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reveals each section whose code appears among the M001 children; codes not listed are
     * ignored. M001004 and M001005 both show the shared cv_gird_news container, and M001004 also
     * builds the grid items.
     */
    private void setMenuVisibility(Menu firstMenu) {
        for (Menu menu : firstMenu.getList()) {
            switch (menu.getMenuCode()) {
                case "M001001":
                    contactsView.setVisibility(View.VISIBLE);
                    break;
                case "M001002":
                    searchText.setVisibility(View.VISIBLE);
                    break;
                case "M001003":
                    findView(R.id.home_head).setVisibility(View.VISIBLE);
                    break;
                case "M001004":
                    findView(R.id.cv_gird_news).setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    initMenuItems(menu);
                    break;
                case "M001005":
                    findView(R.id.cv_gird_news).setVisibility(View.VISIBLE);
                    findView(R.id.ll_good_news).setVisibility(View.VISIBLE);
                    break;
                case "M001006":
                    findView(R.id.ll_home_circle).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Turns each child of the M001004 menu into a grid item with a click type and, for some codes,
     * an initial badge count from JPushManager. Item order follows the menu order. For example,
     * M001004004 reuses pointItem with type 9 (MALL), so tapping it checks for a menu URL first.
     */
    private void initMenuItems(Menu menu) {
        for (Menu subMenu : menu.getList()) {

            switch (subMenu.getMenuCode()) {
                case "M001004001":
                    // The literal 1 equals CLICK_TYPE_NOTIFICATION, so this item is routed to
                    // openNotification.
                    notificationItem.setClickType(1);
                    notificationItem.setMessageNum(JPushManager.getNotificationCount());
                    notificationItem.setMenu(subMenu);
                    menuItems.add(notificationItem);
                    break;
                case "M001004002":

                    MineLocalItem mineItem2 = new MineLocalItem();
                    mineItem2.setClickType(CLICK_TYPE_POINT);
                    mineItem2.setMenu(subMenu);
                    menuItems.add(mineItem2);
                    break;
                case "M001004003":

                    MineLocalItem mineItem3 = new MineLocalItem();
                    mineItem3.setClickType(CLICK_TYPE_3);
                    mineItem3.setMenu(subMenu);
                    menuItems.add(mineItem3);
                    break;
                case "M001004004":
                    pointItem.setClickType(CLICK_TYPE_MALL);
                    pointItem.setMessageNum(JPushManager.getPointCount());
                    pointItem.setMenu(subMenu);
                    menuItems.add(pointItem);
                    break;
                case "M001004005":
                    // Made fresh here rather than preallocated, so its badge setter does nothing
                    // until this code has been seen.
                    notifyItem = new MineLocalItem();
                    notifyItem.setClickType(CLICK_TYPE_5);
                    notifyItem.setMessageNum(JPushManager.getBannerItemCount());
                    notifyItem.setMenu(subMenu);
                    menuItems.add(notifyItem);
                    break;
                case "M001004006":

                    MineLocalItem mineItem6 = new MineLocalItem();
                    mineItem6.setClickType(CLICK_TYPE_SCORE);
                    mineItem6.setMenu(subMenu);
                    menuItems.add(mineItem6);
                    break;
                case "M001004007":
                    hxItem.setClickType(CLICK_TYPE_HX);
                    hxItem.setMessageNum(JPushManager.getHxCount());
                    hxItem.setMenu(subMenu);
                    menuItems.add(hxItem);
                    break;
                case "M001004008":
                    scoreItem.setClickType(CLICK_TYPE_7);
                    scoreItem.setMenu(subMenu);
                    scoreItem.setMessageNum(JPushManager.getScoreCount());
                    menuItems.add(scoreItem);
                    break;
                case "M001004010":
                    clickItem.setClickType(CLICK_TYPE_10);
                    clickItem.setMessageNum(JPushManager.getClickCount());
                    clickItem.setMenu(subMenu);
                    menuItems.add(clickItem);
                    break;
                // Any unlisted code, e.g. M001004009, gets type 8 and is opened through
                // openDefaultMenu.
                default:
                    MineLocalItem mineItem9 = new MineLocalItem();
                    mineItem9.setMenu(subMenu);
                    mineItem9.setClickType(CLICK_TYPE_DEFAULT);
                    menuItems.add(mineItem9);

                    break;
            }
        }
        // The adapter is created only when the grid menu exists, so the count setters guard
        // against a null menuAdapter.
        menuAdapter = new MenuAdapter(getActivity(), menuItems);
        gridView.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
    }


    private void initCircleTabs() {
        circleTabTitles = new ArrayList<>();
        circleTabTitles.add(getResources().getString(R.string.home_page_circle_pretty));
        circleTabTitles.add(getResources().getString(R.string.home_page_circle_anxious));

        // Each tab view is inflated from tab_homepager_circle_item, and its text is taken from
        // circleTabTitles at the tab's position.
        circleTabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup parent, int position, PagerAdapter adapter) {
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tab_homepager_circle_item, parent, false);
                TextView tabText = (TextView) layout.findViewById(R.id.tv_tab);
                tabText.setText(circleTabTitles.get(position));
                return layout;
            }
        });
        NoScrollViewPager vp_circle = findView(R.id.vp_circle);
        // The pager holds no page views (instantiateItem returns null). It only supplies a count
        // of two titles to the tab layout, while the list below shows the content.
        vp_circle.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return circleTabTitles.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return null;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        });
        // Paging by swipe is switched off, so the selected tab changes only through taps, which
        // onTabClick handles.
        circleTabLayout.setViewPager(vp_circle);
        vp_circle.setNoScroll(true);
        // Bound to Currentcircles, the list that onTabClick and the show*Circles callbacks refill
        // in place.
        circleAdapter = new CircleAdapter(context, Currentcircles);
        circleListView.setAdapter(circleAdapter);
    }

    @Override
    protected void initListener() {
        contactsView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        searchText.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        goodNewsMore.setOnClickListener(this);
        goodNewsText.setOnClickListener(this);
        tv_more_circle.setOnClickListener(this);
        // Title bar fades in as the page scrolls down
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll offset is clamped to 0–255 and used directly as alpha. For example,
                // scrollY 100 gives argb(100, 221, 37, 52), and 400 gives a fully opaque bar.
                if (scrollY > 255) {
                    scrollY = 255;
                }
                if (scrollY <= 0) {
                    scrollY = 0;
                }
                titleLayout.setBackgroundColor(Color.argb(scrollY, 221, 37, 52));
            }
        });
        titleLayout.setOnClickListener(this);
        circleAdapter.setOnCircleClickListener(new CircleAdapter.OnCircleClickListener() {
            @Override
            public void onHeadClick(String userId) {
                statistics.onEvent(context, "Circle_click_head");
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                navigate(getActivity(), "/PersonalDetailsFragment/PersonalDetailsFragment", bundle);

            }

            @Override
            public void onPhoneClick(String phone) {
                // The number is stored before asking for permission because the dial happens
                // later, in onPermissionsGranted, once CALL_PHONE is granted.
                callPhoneNumber = phone;
                checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
            }

            @Override
            public void onCircleClick(String circleId, int position) {
                if (circleTabType == 0) {
                    statistics.onEvent(context, "homepage_click_Property");
                } else if (circleTabType == 1) {
                    statistics.onEvent(context, "homepage_click_Customer");
                }

                // Opens circle details with the circle id, a "circleFragment" origin and
                // Integer.MAX_VALUE as flag; the row click below builds the same bundle.
                Bundle bundle = new BundleBuilder().put("circleId", circleId).put("from", "circleFragment").put("flag", Integer.MAX_VALUE).build();
                navigate(getActivity(), "/CirCleDetailsFragment/CirCleDetailsFragment", bundle);

            }
        });
        circleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (circleTabType == 0) {
                    statistics.onEvent(context, "homepage_click_Property");
                } else if (circleTabType == 1) {
                    statistics.onEvent(context, "homepage_click_Customer");
                }

                // Currentcircles is what the adapter shows, so the clicked position indexes it
                // directly.
                final String circleId = Currentcircles.get(position).getCircleId();
                Bundle bundle = new BundleBuilder().put("circleId", circleId).put("from", "circleFragment").put("flag", Integer.MAX_VALUE).build();
                navigate(getActivity(), "/CirCleDetailsFragment/CirCleDetailsFragment", bundle);
            }
        });
        circleTabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                circleTabType = position;
                Currentcircles.clear();
                // Position 1 shows Pcircles and any other position shows Ccircles.
                // showPropertyCircles and showCustomerCircles follow the same mapping when
                // deciding whether to refresh the visible list.
                Currentcircles.addAll(1 == position ? Pcircles : Ccircles);
                circleAdapter.notifyDataSetChanged();

            }
        });
    }

    private NestedScrollView scrollView;
    private RelativeLayout chatView;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_contacts) {
            statistics.onEvent(context, "homepage_click_Contacts");
            navigate(getActivity(), "/BrokerContactsFragment/BrokerContactsFragment");

        } else if (v.getId() == R.id.home_chat) {
            // The chat list opens only from onPermissionsGranted once all four storage, camera and
            // audio permissions are granted.
            checkPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,}, CHAT_PERMISSION_REQUEST_CODE);

        } else if (v.getId() == R.id.home_search) {
            statistics.onEvent(context, "homepage_click_Search");
            Bundle bundle = new Bundle();
            // Search is opened with origin flag 1 and a fixed hint string.
            bundle.putInt("search_from_flag", 1);
            bundle.putString("search_hint", "请输入盘源编号或关键字");
            navigate(getActivity(), "/SearchDiscInputFragment/SearchDiscInputFragment", bundle);
        } else if (v.getId() == R.id.tv_goodNews_more) {
            statistics.onEvent(context, "homepage_click_MoreGoodNews");
            presenter.openMoreGoodNews();
        } else if (v.getId() == R.id.astv_goodNews_data) {
            statistics.onEvent(context, "homepage_click_GoodNews");
            if (msgArray.length != 0) {

                // Uses the same modulo as the ticker, so it reports the message currently
                // displayed. With 3 messages and bannerIndex 7, index 1 is opened; the length
                // check avoids division by zero.
                presenter.openGoodNews(bannerIndex % msgArray.length);
            }
        } else if (v.getId() == R.id.tv_more_circle) {
            // Posted on the default EventBus; this fragment leaves the handling to whoever
            // subscribes.
            EventBus.getDefault().post(new MoreCircleEvent());
        }
    }

    @Override
    public void setHxCount(int count) {
        hxItem.setMessageNum(count);
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setNotificationCount(int count) {
        notificationItem.setMessageNum(count);
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setBannerItemCount(int count) {
        // notifyItem exists only when the menu included M001004005.
        if (notifyItem == null) {
            return;
        }
        notifyItem.setMessageNum(count);
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setScoreCount(int count) {
        scoreItem.setMessageNum(count);
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setClickCount(int count) {
        clickItem.setMessageNum(count);
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPointCount(int count) {
        pointItem.setMessageNum(count);
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();

        }
    }

    private List<ResultBanner.Banner> bannerList = new ArrayList<>();

    @Override
    public void showBanners(final List<ResultBanner.Banner> banners) {
        // bannerList is refilled in place, so the click handler below always reads the current
        // banners by position.
        bannerList.clear();
        bannerList.addAll(banners);
        banner.a(new com.bigkoo.convenientbanner.c.a() {
            @Override
            public com.bigkoo.convenientbanner.c.b a(View itemView) {
                return new com.bigkoo.convenientbanner.c.b<ResultBanner.Banner>(itemView) {
                    ImageView bannerImage;

                    @Override
                    protected void a(View itemView) {
                        bannerImage = (ImageView) itemView.findViewById(R.id.iv_item_banner);

                        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void a(ResultBanner.Banner data) {
                        // Loads the banner image URL into the bound image view.
                        ImageUtils.loadImage(context, data.getBannerUrl(), bannerImage);
                    }
                };
            }

            @Override
            public int a() {
                return R.layout.item_banner;
            }
        }, bannerList)

                .a(new int[]{R.drawable.homepapge_switch_normal, R.drawable.homepapge_switch_select})
                .a(new com.bigkoo.convenientbanner.d.b() {
                    @Override
                    public void a(int position) {
                        statistics.onEvent(context, "homepage_click_Advertising");

                        // A click does nothing when the list is empty or the banner has no target
                        // URL. Otherwise the url, title, Android type and a fixed share text go to
                        // CordovaWebActivity.
                        if (bannerList.size() != 0 && !StringUtils.isEmpty(bannerList.get(position).getUrl())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", bannerList.get(position).getUrl());
                            bundle.putString("title", bannerList.get(position).getTitle());
                            bundle.putInt("type", bannerList.get(position).getAndroidType());
                            bundle.putString("shareContent", "来自伙伴人APP的分享");
                            openActivity(CordovaWebActivity.class, bundle);
                        }
                    }
                });
        // Both calls receive true unless exactly one banner was given. The value 3000 ms is then
        // passed to a().
        banner.a(banners.size() != 1);
        banner.b(banners.size() != 1);
        banner.a(3000L);
    }

    @Override
    public void showGoodNews(String[] msgArray) {
        // The array replaces the ticker's source, and the next tick reads msgArray[bannerIndex %
        // length] from it.
        this.msgArray = msgArray;
    }

    @Override
    public void onDestroy() {
        // Stops the self-reposting ticker so it does not keep touching goodNewsText after the
        // fragment is gone.
        scrollHandler.removeMessages(199);
        banner.e();
        super.onDestroy();
    }

    @Override
    public void showPropertyCircles(List<ResultCircleItem> propertyCircles) {
        Pcircles.clear();
        Pcircles.addAll(propertyCircles);
        // The property feed is mirrored into the visible list only when tab 1 is selected,
        // matching the onTabClick mapping.
        if (circleTabType == 1) {
            Currentcircles.clear();
            Currentcircles.addAll(Pcircles);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCustomerCircles(List<ResultCircleItem> customerCircles) {
        Ccircles.clear();
        Ccircles.addAll(customerCircles);
        // The customer feed is mirrored when tab 0 is selected, which is also the initial tab, so
        // it fills the list on first load.
        if (circleTabType == 0) {
            Currentcircles.clear();
            Currentcircles.addAll(Ccircles);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past menuItems are ignored.
        if (position < menuItems.size()) {
            MineLocalItem mineItem = menuItems.get(position);
            // Non-zero getClick() values show a toast instead of dispatching.
            switch (mineItem.getClick()) {
                case CLICK_ENABLED:
                    switch (mineItem.getClickType()) {
                        case CLICK_TYPE_NOTIFICATION:
                            statistics.onEvent(context, "homepage_click_Notification");
                            presenter.openNotification();
                            break;
                        case CLICK_TYPE_POINT:
                            statistics.onEvent(context, "homepage_click_Point");
                            presenter.openPoint(mineItem);
                            break;
                        case CLICK_TYPE_3:
                            presenter.openMenuPage(mineItem);
                            break;
                        case CLICK_TYPE_HX:
                            statistics.onEvent(context, "homepage_click_Hxcoordination");
                            presenter.openHxCoordination(mineItem);
                            break;
                        case CLICK_TYPE_5:
                            presenter.openNotifyPage();
                            break;
                        case CLICK_TYPE_SCORE:
                            statistics.onEvent(context, "homepage_click_Scoreboard");
                            presenter.openScoreboard(mineItem);
                            break;
                        case CLICK_TYPE_7:
                            presenter.openScorePage();
                            break;
                        case CLICK_TYPE_DEFAULT:
                            presenter.openDefaultMenu(mineItem);
                            break;
                        // A mall item with an empty menu URL shows a toast instead of calling
                        // openMall.
                        case CLICK_TYPE_MALL:
                            if (TextUtils.isEmpty(mineItem.getMenu().getMenuUrl())) {
                                ToastUtils.show(getActivity(), "该功能暂未开放");
                            } else {
                                presenter.openMall(mineItem);
                            }
                            break;
                        case CLICK_TYPE_10:
                            presenter.openClickPage();
                            break;
                    }
                    break;
                default:
                    ToastUtils.show(getActivity(), "该功能暂未开放");
                    break;
            }
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (presenter != null) {
            presenter.onEvent(event);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It handles only message 199,
     * and each handling schedules the next one.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 199) {
                //切换message
                goodNewsText.next();
                // Advancing the index before reading means the first tick shows element 1 %
                // length. With the initial one-element array that is index 0.
                bannerIndex++;
                if (msgArray.length != 0) {

                    goodNewsText.setText(msgArray == null ? "" : msgArray[bannerIndex % msgArray.length]);
                }
                // Re-posting here keeps the ticker running every SCROLL_INTERVAL until onDestroy
                // removes message 199.
                scrollHandler.sendEmptyMessageDelayed(199, SCROLL_INTERVAL);
            }
        }
    };
    /**
     * Starts empty and is replaced by the list read from menus.temp in initData.
     */
    private List<Menu> menus = new ArrayList<>();

    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        switch (requestCode) {
            case CALL_PHONE_REQUEST_CODE:
                // Dials the number saved by onPhoneClick.
                PhoneUtils2.call(context, callPhoneNumber);
                break;
            case CHAT_PERMISSION_REQUEST_CODE:
                openActivity(ChatListActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        // Asks the presenter to reload every time the fragment resumes. This relies on initData
        // having already created the presenter.
        presenter.refresh();
        super.onResume();
    }
}
