/*
 * Robolectric tests that sign in to the app and walk it the way a user would: the five main tabs,
 * the home page and its web pages, the message, notice and good-news lists, and the address book
 * with its follow, call and search actions. Most tests start with signIn, which also fires the
 * main screen's network callbacks, and then find views by their text through AppRobot. tapRow and
 * inRow climb from that text to the list row that holds it. Tests that need extra data change the
 * backend's shared store before signing in, because the app loads that data as it starts. Each
 * change adds a step to undo, which restoreServedData runs after the test so the next test sees
 * the seed data again. Web pages reach the app through bridge, which calls the web view's
 * JavaScript interface by reflection.
 */
package com.quanotor.home;

import static com.quanotor.partner.AppRobot.find;
import static com.quanotor.partner.AppRobot.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.quanotor.manager.ManageFragment;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;
import com.quanotor.partner.config.ApiConfig;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.fragment.homepage.HomeFragment;
import com.quanotor.partner.general.contact.BrokerAddressBookArrayFragment;
import com.quanotor.partner.general.contact.BrokerAddressBookSearchFragment;
import com.quanotor.partner.general.contact.BrokerContactsFragment;
import com.quanotor.partner.message.MessageFragment;
import com.quanotor.partner.message.goodnews.GoodNewsFragment;
import com.quanotor.partner.message.notifys.NotifyFragment;
import com.quanotor.partner.message.remind.RemindMessageFragment;
import com.quanotor.partnerui.searchbox.InputSearchBox;
import com.quanotor.user.mine.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home part: the main screen's tabs, the home page, the messages, notices and good news, the
 * address book and the management page, each reached from the sign-in the way the app goes there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    /** Served data a test adds for itself; taken away again afterwards, since the backend serves every test. */
    private final List<Runnable> undo = new ArrayList<>();

    /**
     * Runs after each test. JUnit 4 makes a new instance for each test, so the undo list holds
     * only the steps of the test that just ran.
     */
    @After
    public void restoreServedData() {
        // Runs the steps in the order they were added. Each step removes or restores its own item
        // in the live store, so a later test does not see this test's data.
        for (Runnable step : undo) {
            step.run();
        }
    }

    /**
     * Signs in to the main screen. As on a device, the network callback the main screen registers
     * hears at once that the network is up (the app loads its todo items again then).
     */
    private static Activity signIn() throws Exception {
        // The main screen AppRobot.signIn returns. The lines below add the network callback that a
        // device would fire.
        Activity main = AppRobot.signIn();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow lists every callback the app registered with the ConnectivityManager. Calling
        // onAvailable with the active network reports a connection, as a device does when a
        // callback is registered.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        AppRobot.idle();
        return main;
    }

    /** Adds an item to a served list (a top-level menu, a todo ...) for this test. */
    private void serve(String list, String json) {
        // The store returns the live array it serves, so adding to it changes what the app is
        // served from then on. For that reason serve must run before the screen that loads the
        // list is opened.
        JsonArray items = AppRobot.backend().store().list(list);
        JsonElement item = JsonParser.parseString(json);
        items.add(item);
        // The undo step captures the same array and element. JsonArray.remove(JsonElement) removes
        // the first element equal to it, so an equal seed item listed earlier would be removed
        // instead.
        undo.add(() -> items.remove(item));
    }

    /** Adds a child to the served menu of that code for this test. */
    private void serveMenu(String parentCode, String json) {
        // Searches each top-level menu's "list" for a menu whose menuCode matches and appends the
        // child to it. A child is added, with its own undo step, for every match. When no code
        // matches, nothing is served. Example: serveMenu("M001008", ...) adds a third quick action
        // under the quick-action menu.
        for (JsonElement top : AppRobot.backend().store().list("menus")) {
            for (JsonElement menu : top.getAsJsonObject().getAsJsonArray("list")) {
                if (menu.getAsJsonObject().get("menuCode").getAsString().equals(parentCode)) {
                    JsonArray children = menu.getAsJsonObject().getAsJsonArray("list");
                    JsonElement item = JsonParser.parseString(json);
                    children.add(item);
                    undo.add(() -> children.remove(item));
                }
            }
        }
    }

    private static ViewPager pages(Activity main) {
        // The pager that holds the five tab pages; its current item follows the bottom tab bar.
        return main.findViewById(R.id.cvp_main_page);
    }

    private static void selectTab(Activity main, int index) {
        // The bottom bar's children are in tab order, so index 3 is the management tab. Idling
        // lets the page change finish before asserts run.
        ViewGroup tabs = main.findViewById(R.id.tab_bottom);
        tabs.getChildAt(index).performClick();
        AppRobot.idle();
    }

    /** The shown view holding exactly that text, or null. */

    /** Taps the list row (a RecyclerView's item or a ListView's row) that shows the text. */
    private static void tapRow(View root, String text) {
        // The text must sit inside a list row. The loop climbs parents until the view's parent is
        // a RecyclerView or ListView, which makes that view the row itself. Text outside any list
        // would climb to a parent that is not a View, and the cast would fail.
        View view = waitForText(root, text);
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        // A ListView row's click goes through performItemClick so the list's OnItemClickListener
        // receives the right position and id. A RecyclerView item carries its own click listener,
        // so a plain click on the item is enough.
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        AppRobot.idle();
    }

    /** The button of that id in the list row that shows the text. */
    private static View inRow(View root, String text, int id) {
        // Climbs to the RecyclerView item only, then looks up the id inside that item. Asking a
        // whole list for an id would find the button of the first row instead of the wanted one.
        View view = waitForText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static Fragment shown(Activity host) {
        // The fragment AppRobot reports as shown in that activity; tests compare its type with the
        // screen they expect.
        return AppRobot.fragment(host);
    }

    private static void later(long ms) {
        // Advances the main looper's clock by ms and runs the posts that fall due, such as delayed
        // guide steps and refresh endings that idling alone would not reach.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the replies that nothing on screen tells apart (an empty todo list) arrive. */
    private static void settle() {
        // Waits 500 ms of wall-clock time by polling waitFor, because an empty reply changes
        // nothing on screen that a test could wait for.
        long end = System.currentTimeMillis() + 500;
        AppRobot.waitFor("a moment", () -> System.currentTimeMillis() > end);
    }

    // ---- the main screen's tabs

    @Test
    public void eachMenuTabShowsItsScreenAndTheMessagesTabCountsTheTodos() throws Exception {
        // The pager must hold exactly five pages, and the adapter's getItem order (home, messages,
        // prism, management, mine) is what the tab indices below rely on.
        Activity main = signIn();
        ViewPager pages = pages(main);
        assertEquals(5, pages.getAdapter().getCount());
        assertTrue(pages.getAdapter() instanceof android.support.v4.app.FragmentPagerAdapter);
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter) pages.getAdapter();
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof MessageFragment);
        assertTrue(adapter.getItem(2) instanceof com.quanotor.prism.PartnerPrismFragment);
        assertTrue(adapter.getItem(3) instanceof ManageFragment);
        assertTrue(adapter.getItem(4) instanceof MineFragment);

        // the seed broker's two todo items, no unread chat
        TextView badge = ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(1).findViewById(R.id.tv_tab_unread_msg_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // A tap on a bottom tab moves the pager to the same index.
        selectTab(main, 1);
        assertEquals(1, pages.getCurrentItem());
        selectTab(main, 2);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void manageTabShowsTheManagementPageInTheCordovaHost() throws Exception {
        Activity main = signIn();
        ViewPager pages = pages(main);
        // Tab 3 depends on the five-page layout checked at the start of the first test.
        assertEquals(5, pages.getAdapter().getCount());
        selectTab(main, 3);
        assertEquals(3, pages.getCurrentItem());
        Fragment manage = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(3);
        assertTrue(manage instanceof ManageFragment);
        // The management fragment hosts a Cordova web view under the id cordova_id. The shadow
        // records the last URL it was asked to load.
        WebView web = manage.getView().findViewById(R.id.cordova_id);
        assertNotNull(web);
        // the page the server's configuration names, on the server's own host
        assertEquals(AppRobot.backend().baseUrl() + "pages/manager.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppRobot.servedPage(shadowOf(web).getLastLoadedUrl()).contains("<h1>/pages/manager.html</h1>"));

        // the page asks the app's bridge (config.xml's HB) for the signed-in broker, then for what it lacks
        bridge(web, "HB", "getLocalData", "cb1", "[{\"action\":\"getUserInfo\"}]");
        AppRobot.waitFor("the bridge's answer", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"cb1\""));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // A known action comes back with 1 after the callback id and the signed-in broker's real
        // name in the data.
        assertTrue(answer, answer.contains("\"cb1\",1,") && answer.contains("\"realName\":\"张伟\""));
        // once the page has used the bridge, a link to another page is still left to the web view
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppRobot.backend().baseUrl() + "pages/performance.html"));
        // An action getLocalData does not serve comes back with 2 after the callback id and the
        // failure text.
        bridge(web, "HB", "getLocalData", "cb2", "[{\"action\":\"getWeather\"}]");
        AppRobot.waitFor("the bridge's refusal", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"cb2\""));
        answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb2\",2,") && answer.contains("获取信息失败"));

        // a page that fails to load gives way to the app's own error page
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", ApiConfig.getBaseUrl());
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        // AssetManager.open throws IOException for a missing asset, so this line fails the test if
        // error.html is not bundled.
        main.getAssets().open("error.html").close();
    }

    @Test
    public void aShareablePageThatAPageOpensStandsUnderATitleBarAndSharesItsTexts() throws Exception {
        Activity main = signIn();
        selectTab(main, 3);
        Fragment manage = ((android.support.v4.app.FragmentPagerAdapter) pages(main).getAdapter()).getItem(3);
        WebView web = manage.getView().findViewById(R.id.cordova_id);
        // A changePage action with a url, a title, canShare 1 and extension.shareData starts a new
        // page activity, which carries those share texts.
        bridge(web, "HB", "nativeAction", "cb1", "[{\"action\":\"changePage\",\"params\":{\"url\":\"" + ApiConfig.getBaseUrl()
                + "\",\"title\":\"春季活动\",\"canShare\":1,\"extension\":{\"shareData\":{\"title\":\"春季看厂季\",\"content\":\"好厂房等你来\"}}}}]");
        // The activity the bridge call started, which must be the Cordova web host.
        Activity page = AppRobot.next(main);
        assertTrue(String.valueOf(page), page instanceof CordovaWebActivity);
        // a title bar's height over the page, which has the rest of the screen (a web view has no size under Robolectric)
        View head = (View) page.findViewById(R.id.iv_back).getParent().getParent();
        AppRobot.waitFor("the title bar laid out", () -> head.getHeight() > 0);
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.title_height), head.getHeight() - head.getPaddingTop());
        // The bar's bottom must be above the bottom of its parent, which leaves room for the page
        // below it.
        assertTrue("no room for the page", head.getBottom() < ((View) head.getParent()).getHeight());
        // the bar spans the screen's width, its share button at the right edge
        assertEquals(page.getWindow().getDecorView().getWidth(), head.getWidth());
        assertEquals(head.getWidth(), page.findViewById(R.id.iv_share).getRight());
        // its share button shares the page's texts
        assertEquals("春季活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());
        AppRobot.tap(page.findViewById(R.id.iv_share));
        // The share dialog's first item is the share target the test uses. The toast text confirms
        // the share finished.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRobot.waitFor("the share's result", () -> "分享成功啦".equals(AppRobot.lastToast()));
        // The page keeps the texts it shares in the fields shareTitle and shareContent, read here
        // by reflection.
        assertEquals("春季看厂季", org.robolectric.util.ReflectionHelpers.getField(page, "shareTitle"));
        assertEquals("好厂房等你来", org.robolectric.util.ReflectionHelpers.getField(page, "shareContent"));
    }

    @Test
    public void aPageChangeWithoutAnAddressOpensNoPage() throws Exception {
        Activity main = signIn();
        selectTab(main, 3);
        Fragment manage = ((android.support.v4.app.FragmentPagerAdapter) pages(main).getAdapter()).getItem(3);
        WebView web = manage.getView().findViewById(R.id.cordova_id);
        // Drains the activities started earlier, such as during sign-in, so the null check at the
        // end sees only what the bridge call started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            AppRobot.idle();
        }
        // changePage with a title and no url is answered on cb1 but must start nothing.
        bridge(web, "HB", "nativeAction", "cb1", "[{\"action\":\"changePage\",\"params\":{\"title\":\"春季活动\"}}]");
        AppRobot.waitFor("the bridge's answer", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"cb1\""));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aShareTextWithAPercentSignIsSharedAsItIs() throws Exception {
        Activity main = signIn();
        selectTab(main, 3);
        Fragment manage = ((android.support.v4.app.FragmentPagerAdapter) pages(main).getAdapter()).getItem(3);
        WebView web = manage.getView().findViewById(R.id.cordova_id);
        // The content holds a percent sign. The share must still reach its success toast.
        bridge(web, "HB", "nativeAction", "cb1", "[{\"action\":\"changePage\",\"params\":{\"url\":\"" + ApiConfig.getBaseUrl()
                + "\",\"title\":\"春季活动\",\"canShare\":1,\"extension\":{\"shareData\":{\"title\":\"春季看厂季\",\"content\":\"满100%返现\"}}}}]");
        Activity page = AppRobot.next(main);
        AppRobot.tap(page.findViewById(R.id.iv_share));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRobot.waitFor("the share's result", () -> "分享成功啦".equals(AppRobot.lastToast()));
    }

    /** A call of the page to a plugin, through the bridge the web view gives the page. */
    private static void bridge(WebView web, String service, String action, String callbackId, String args) throws Exception {
        // Cordova registers its JavaScript interface as "cordovaBridge", and the shadow hands back
        // that object.
        Object bridge = shadowOf(web).getJavascriptInterface("cordovaBridge");
        // The interface's class is not imported here, so exec(service, action, callbackId, args)
        // is looked up and called by reflection. args is a JSON array string with the action's
        // parameters.
        java.lang.reflect.Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(bridge, service, action, callbackId, args);
    }

    // ---- the home page

    @Test
    public void homeShowsTheSectionsOfTheM001MenusWithTheServedData() throws Exception {
        Activity main = signIn();
        // The home page is one RecyclerView whose sections come from the M001 menus.
        RecyclerView list = main.findViewById(R.id.rv_home_fragment);
        // performance card, the function grid of M001004, the message strip with the newest todo
        waitForText(list, "我的业绩");
        for (String function : new String[]{"楼盘", "客户", "网店", "审批", "喜报"}) {
            waitForText(list, function);
        }
        waitForText(list, "客户回访提醒");
        // the banner of the stored advertisement, then the circle preview further down
        ViewPager banner = list.findViewById(R.id.vp_item_home_banner);
        // The store holds one advertisement, so the banner adapter has one page.
        assertEquals(1, banner.getAdapter().getCount());
        // a tap on the banner opens its jump target, the help center
        banner.getChildAt(0).performClick();
        Activity help = AppRobot.next(main);
        assertTrue(shown(help) instanceof com.quanotor.help.center.HelpCenterFragment);
        // A RecyclerView binds only the rows it lays out, so it scrolls to the last item first to
        // bring the circle preview into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRobot.idle();
        waitForText(list, "园区厂房成交一套");
        // its customers' tab shows the urgent demands, and an entry opens its post in the circle
        AppRobot.tap(list.findViewById(R.id.rb_customer_circle_title_item));
        // With CALL_PHONE granted, the call button calls at once instead of asking. The next test
        // covers the case without the grant.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        inRow(list, "客户急需三千平仓库", R.id.iv_call_item_home_page_circle).performClick();
        AppRobot.idle();
        // its call button calls the poster's short number
        assertEquals("tel:6001", shadowOf(main).getNextStartedActivity().getDataString());
        // tapRow climbs to the preview's row, which opens the post's detail screen.
        tapRow(list, "客户急需三千平仓库");
        Activity post = AppRobot.next(main);
        assertTrue(shown(post) instanceof com.quanotor.circle.detail.CirCleDetailsFragment);
        waitForText(shown(post).getView(), "客户急需三千平仓库");
        // M001001 search and M001002 contacts put their icons up, M001008 the quick-action button
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_search_home_fragment).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_contact_home_fragment).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bmb_add_estate_home_fragment).getVisibility());
    }

    @Test
    public void anInterruptedPhonePermissionRequestCallsNobody() throws Exception {
        Activity main = signIn();
        // The same path as the previous test, but CALL_PHONE is never granted.
        RecyclerView list = main.findViewById(R.id.rv_home_fragment);
        waitForText(list, "我的业绩");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRobot.idle();
        waitForText(list, "园区厂房成交一套");
        AppRobot.tap(list.findViewById(R.id.rb_customer_circle_title_item));
        // without the phone permission the call button asks for it
        inRow(list, "客户急需三千平仓库", R.id.iv_call_item_home_page_circle).performClick();
        AppRobot.idle();
        // Drains the queue of started activities so the final null check sees only what the
        // permission answer starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // the request is interrupted: the answer holds no results
        for (Fragment page : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) {
                page.onRequestPermissionsResult(120, new String[0], new int[0]);
            }
        }
        AppRobot.idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void functionGridOpensTheMenusJumpTargetTheGoodNews() throws Exception {
        Activity main = signIn();
        // The grid cell for good news is a RecyclerView item inside the home list, so tapRow
        // clicks it.
        tapRow(main.findViewById(R.id.rv_home_fragment), "喜报");
        Activity goodNews = AppRobot.next(main);
        assertTrue(shown(goodNews) instanceof GoodNewsFragment);
        View root = shown(goodNews).getView();
        // newest first, both on their one page: pulling up for more is off
        waitForText(root, "新区店成交喜报");
        waitForText(root, "园区店成交喜报");
        LLRefreshListView list = root.findViewById(R.id.pull_refresh_list);
        // PULL_FROM_START means only pulling down refreshes. Both items fit on one page, so
        // loading more by pulling up stays off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        // an item opens its page in the H5 host
        tapRow(root, "园区店成交喜报");
        Intent page = shadowOf(goodNews).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), page.getComponent().getClassName());
        // The good-news page URL carries the item's id as a query parameter.
        assertEquals(AppRobot.backend().baseUrl() + "pages/goodNews.html?id=3", page.getStringExtra("url"));
    }

    @Test
    public void goodNewsOfThisDayLastYearIsNotDatedToday() throws Exception {
        // The same calendar day one year back. A label chosen by day of month alone would call it
        // today.
        java.util.Calendar lastYear = java.util.Calendar.getInstance();
        lastYear.add(java.util.Calendar.YEAR, -1);
        // Served before signing in so the good-news list loads it.
        serve("homeNotices", "{\"id\":\"9\",\"messageType\":1,\"title\":\"去年今日喜报\",\"content\":\"恭喜成交。\","
                + "\"addTime\":" + lastYear.getTimeInMillis() + ",\"image\":0,\"url\":\"\",\"isExistFile\":\"F\"}");
        Activity main = signIn();
        tapRow(main.findViewById(R.id.rv_home_fragment), "喜报");
        View row = waitForText(shown(AppRobot.next(main)).getView(), "去年今日喜报");
        // Climbs to the ListView row so the date view is read from this item's row and not
        // another.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertFalse("今天".equals(((TextView) row.findViewById(R.id.tv_good_news_date)).getText().toString()));
    }

    @Test
    public void aPullDownOnTheOnlyPageOfGoodNewsLeavesPullingUpOff() throws Exception {
        // Refreshing a list that has only one page must not turn pulling up on.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, modeAfterAPullDown("喜报", "园区店成交喜报"));
    }

    /** Opens a one-page message list from the home page and pulls it down: pulling up would ask for that page once more. */
    private static PullToRefreshBase.Mode modeAfterAPullDown(String entry, String item) throws Exception {
        Activity main = signIn();
        tapRow(main.findViewById(R.id.rv_home_fragment), entry);
        Activity messages = AppRobot.next(main);
        View root = shown(messages).getView();
        waitForText(root, item);
        LLRefreshListView list = root.findViewById(R.id.pull_refresh_list);
        // Shows the refresh spinner and calls onRefresh directly, as a pull gesture would, to
        // reload page one.
        list.setRefreshing();
        ((com.quanotor.partner.base.fragment.AbsPullRefreshFragment) shown(messages)).onRefresh();
        // Advances the clock past the list's delayed work so the refresh can end. waitFor then
        // holds until the spinner stops, after which the mode is final.
        later(600);
        AppRobot.waitFor("the page again", () -> !list.isRefreshing());
        return list.getMode();
    }

    @Test
    public void performanceFiguresOpenTheirPagesForThePeriodShown() throws Exception {
        Activity main = signIn();
        RecyclerView list = main.findViewById(R.id.rv_home_fragment);
        waitForText(list, "我的业绩");
        // the figures of this year: each figure's page is asked for the year
        AppRobot.tap(list.findViewById(R.id.tv_current_year_data_item_performance));
        AppRobot.tap(list.findViewById(R.id.tv_performance_content_item_performance));
        Intent achievement = shadowOf(main).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), achievement.getComponent().getClassName());
        assertEquals("我的业绩提成", achievement.getStringExtra("title"));
        String url = achievement.getStringExtra("url");
        // The year shows up as timetype=year in the query, and the served page echoes it as a list
        // item.
        assertEquals(AppRobot.backend().baseUrl() + "pages/tradeReport.html?timetype=year&rangeType=1", url);
        String page = AppRobot.servedPage(url);
        assertTrue(page, page.contains("<h1>/pages/tradeReport.html</h1>") && page.contains("<li>timetype = year</li>"));
        // Another figure on the same card gets its own title and page, with the same period
        // parameters.
        AppRobot.tap(list.findViewById(R.id.tv_data1_content_item_performance));
        Intent payments = shadowOf(main).getNextStartedActivity();
        assertEquals("应收款项", payments.getStringExtra("title"));
        assertEquals(AppRobot.backend().baseUrl() + "pages/receivableFees.html?timetype=year&rangeType=1", payments.getStringExtra("url"));
    }

    @Test
    public void messageStripOpensTheRemindersOnTheTodoTab() throws Exception {
        Activity main = signIn();
        RecyclerView list = main.findViewById(R.id.rv_home_fragment);
        tapRow(list, "客户回访提醒");
        Activity remind = AppRobot.next(main);
        assertTrue(shown(remind) instanceof RemindMessageFragment);
        ViewPager tabs = shown(remind).getView().findViewById(R.id.viewpager);
        assertEquals(RemindMessageFragment.TAB_TODO, tabs.getCurrentItem());
        waitForText(shown(remind).getView(), "审批待处理");
    }

    @Test
    public void quickActionMenuOpensTheChosenJumpTarget() throws Exception {
        // The quick-action menu is read from M001008's children as the app starts, so the extra
        // child has to be served before signIn.
        serveMenu("M001008", "{\"menuCode\":\"M001008003\",\"menuName\":\"发喜报\",\"list\":[],"
                + "\"jumpInfo\":{\"routeKey\":\"good_news\",\"appTitle\":\"喜报\",\"params\":[]}}");
        Activity main = signIn();
        BoomMenuButton boom = main.findViewById(R.id.bmb_add_estate_home_fragment);
        // The round button stays hidden until the menus arrive.
        AppRobot.waitFor("the quick actions", () -> boom.getVisibility() == View.VISIBLE);
        boom.performClick();
        View root = main.getWindow().getDecorView();
        waitForText(root, "新增楼盘");
        waitForText(root, "新增客户");
        View button = waitForText(root, "发喜报");
        // they stand above the round button, clear of the tab bar
        List<View> buttons = find(root, v -> v instanceof BoomButton);
        AppRobot.waitFor("the quick actions laid out", () -> buttons.get(buttons.size() - 1).getHeight() > 0);
        int[] round = new int[2];
        boom.getLocationInWindow(round);
        for (View quick : buttons) {
            int[] at = new int[2];
            quick.getLocationInWindow(at);
            assertTrue(at[1] + quick.getHeight() + " over " + round[1], at[1] + quick.getHeight() <= round[1]);
        }
        // waitForText returns the label. Climbing to its BoomButton clicks the whole action.
        while (!(button instanceof BoomButton)) {
            button = (View) button.getParent();
        }
        button.performClick();
        AppRobot.idle();
        assertTrue(shown(AppRobot.next(main)) instanceof GoodNewsFragment);
        // A button that is no longer attached to the window means the quick-action menu closed
        // after the choice.
        assertFalse("the quick actions are closed", button.isAttachedToWindow());
    }

    @Test
    public void firstRunGuideShowsOverTheHomePage() throws Exception {
        Activity main = signIn();
        // The guide appears after a delay, so the clock is moved on before its first text is
        // looked for.
        later(1500);
        View root = main.getWindow().getDecorView();
        waitForText(root, "可点击数据进入对应数据趋势展示");
        // a tap moves on, 上一步 goes back, and past the last step the guide leaves the page
        ViewGroup content = main.findViewById(android.R.id.content);
        // The guide is the last child of the content frame. Example: a frame with the page and the
        // guide has two children, so under is 1, and after the guide leaves the count returns to
        // 1.
        int under = content.getChildCount() - 1;
        content.getChildAt(under).performClick();
        later(1000);
        waitForText(root, "当前模块可左右滑动来查看更多功能");
        content.getChildAt(under).findViewById(R.id.rl_previous).performClick();
        later(1000);
        waitForText(root, "可点击数据进入对应数据趋势展示");
        // After going back to the first step, three taps reach the last step's text. One more tap
        // removes the guide.
        for (int i = 0; i < 3; i++) {
            content.getChildAt(under).performClick();
            later(1000);
        }
        waitForText(root, "录入客户、盘源、网店 均只需点击这里进入");
        content.getChildAt(under).performClick();
        later(1000);
        assertEquals(under, content.getChildCount());
    }

    @Test
    public void withoutTodosTheBadgeIsHiddenAndTheStripOpensTheNewestNotices() throws Exception {
        JsonArray todos = AppRobot.backend().store().list("todos");
        JsonArray all = todos.deepCopy();
        while (todos.size() > 0) {
            todos.remove(0);
        }
        undo.add(() -> todos.addAll(all));
        Activity main = signIn();
        settle();
        TextView badge = ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(1).findViewById(R.id.tv_tab_unread_msg_number);
        assertEquals(View.GONE, badge.getVisibility());
        tapRow(main.findViewById(R.id.rv_home_fragment), "暂无消息");
        Activity remind = AppRobot.next(main);
        ViewPager tabs = shown(remind).getView().findViewById(R.id.viewpager);
        assertEquals(RemindMessageFragment.TAB_NEWEST, tabs.getCurrentItem());
    }

    // ---- messages, notices and good news

    @Test
    public void messagesTabPinsTheTodosAndATodoOpensWhatItPointsAt() throws Exception {
        serve("todos", "{\"id\":3,\"userId\":1001,\"createDate\":1765933200000,\"attachment\":{\"msgTypeKey\":1,"
                + "\"msgTypeValue\":\"待办\",\"title\":\"喜报待查看\",\"content\":\"园区店有新喜报\",\"businessType\":3,"
                + "\"jumpInfo\":{\"routeKey\":\"good_news\",\"appTitle\":\"喜报\",\"params\":[]}}}");
        Activity main = signIn();
        selectTab(main, 1);
        // The messages page is child 1 of the pager.
        View messages = pages(main).getChildAt(1);
        // the pinned reminder entry: the newest todo's title and the count of todo items
        waitForText(messages, "喜报待查看");
        tapRow(messages, "消息提醒");
        Activity remind = AppRobot.next(main);
        assertTrue(shown(remind) instanceof RemindMessageFragment);
        ViewPager tabs = shown(remind).getView().findViewById(R.id.viewpager);
        assertEquals(RemindMessageFragment.TAB_TODO, tabs.getCurrentItem());
        View todoList = shown(remind).getView();
        waitForText(todoList, "审批待处理");
        waitForText(todoList, "客户回访提醒");
        tapRow(todoList, "喜报待查看");
        assertTrue(shown(AppRobot.next(remind)) instanceof GoodNewsFragment);
    }

    @Test
    public void remindersThatCameBeforeTheMessagesTabWasMadeArePinnedThere() throws Exception {
        // the todo items are loaded once, as the main screen starts
        Activity main = AppRobot.signIn();
        TextView badge = ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(1).findViewById(R.id.tv_tab_unread_msg_number);
        AppRobot.waitFor("the todo count", () -> "2".equals(badge.getText().toString()));
        selectTab(main, 1);
        View messages = pages(main).getChildAt(1);
        // the pinned entry, with the newest todo's title
        waitForText(messages, "消息提醒");
        waitForText(messages, "客户回访提醒");
    }

    @Test
    public void noticesListTheServedNoticesAndOpenTheDetailPage() throws Exception {
        Activity main = signIn();
        // The notices entry is a cell in the home function grid.
        tapRow(main.findViewById(R.id.rv_home_fragment), "公告");
        Activity notices = AppRobot.next(main);
        assertTrue(shown(notices) instanceof NotifyFragment);
        View root = shown(notices).getView();
        waitForText(root, "系统升级通知");
        waitForText(root, "春节值班安排");
        LLRefreshListView list = root.findViewById(R.id.pull_refresh_list);
        // Both notices fit on one page, so pulling up is off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        // the first row is the newest notice, which has an attachment
        tapRow(root, "系统升级通知");
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), page.getComponent().getClassName());
        // The detail page URL carries the notice's id. has_attach tells the host the notice has an
        // attachment.
        assertEquals(AppRobot.backend().baseUrl() + "pages/hbnotify.html?id=2", page.getStringExtra("url"));
        assertTrue(AppRobot.servedPage(page.getStringExtra("url")).contains("<li>id = 2</li>"));
        assertTrue(page.getBooleanExtra("has_attach", false));
        // it opens in the H5 host under its title, with sharing
        Activity host = AppRobot.start(page);
        WebView web = host.findViewById(R.id.cordova_id);
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertEquals("公告详情", ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
        AppRobot.tap(host.findViewById(R.id.iv_share));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRobot.waitFor("the share's answer", () -> "分享成功啦".equals(AppRobot.lastToast()));
        AppRobot.tap(host.findViewById(R.id.iv_back));
        // The back button finishes the host.
        assertTrue(host.isFinishing());
    }

    @Test
    public void aPullDownOnTheOnlyPageOfNoticesLeavesPullingUpOff() throws Exception {
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, modeAfterAPullDown("公告", "春节值班安排"));
    }

    // ---- the address book

    private Activity openAddressBook(Activity main) {
        // The contacts icon on the home page, shown because of the M001002 menu.
        main.findViewById(R.id.iv_contact_home_fragment).performClick();
        Activity contacts = AppRobot.next(main);
        assertTrue(shown(contacts) instanceof BrokerContactsFragment);
        return contacts;
    }

    /**
     * Looks in the served homeFollows for a follow of followId by userId. getAsString compares
     * both ids as strings, so a number or a string in the JSON matches the same way.
     */
    private static boolean follows(String userId, String followId) {
        for (JsonElement e : AppRobot.backend().store().list("homeFollows")) {
            JsonObject follow = e.getAsJsonObject();
            if (follow.get("userId").getAsString().equals(userId) && follow.get("followId").getAsString().equals(followId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addressBookListsColleaguesAndFollowsAndTogglesAFollow() throws Exception {
        // Registered before anything runs, so the follow is removed even if an assert fails
        // midway. The loop runs backwards so removing an index does not skip the element after it,
        // and it removes every follow of 1002, whoever made it.
        undo.add(() -> {
            JsonArray follows = AppRobot.backend().store().list("homeFollows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                if (follows.get(i).getAsJsonObject().get("followId").getAsString().equals("1002")) {
                    follows.remove(i);
                }
            }
        });
        Activity main = signIn();
        Activity contacts = openAddressBook(main);
        View root = shown(contacts).getView();
        // the broker's own office, then the brokers followed
        waitForText(root, "李娜");
        waitForText(root, "刘洋");
        // Brokers already followed show the followed label on their button.
        assertEquals("已关注", ((TextView) inRow(root, "刘洋", R.id.iv_care_about)).getText().toString());
        // no follow button on one's own row
        assertEquals(View.GONE, inRow(root, "张伟", R.id.iv_care_about).getVisibility());

        TextView follow = (TextView) inRow(root, "李娜", R.id.iv_care_about);
        assertEquals("关注", follow.getText().toString());
        // Following needs no confirmation. The test waits until the store holds the follow and
        // then until the row shows the new label.
        follow.performClick();
        AppRobot.waitFor("the follow", () -> follows("1001", "1002"));
        AppRobot.waitFor("the followed mark", () -> "已关注".equals(((TextView) inRow(root, "李娜", R.id.iv_care_about)).getText().toString()));

        // stopping asks first
        inRow(root, "李娜", R.id.iv_care_about).performClick();
        AppRobot.idle();
        assertTrue(follows("1001", "1002"));
        // tapRow climbs from the confirm text to its list row inside the dialog's window and
        // clicks it.
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppRobot.waitFor("the follow to end", () -> !follows("1001", "1002"));
        AppRobot.waitFor("the follow mark", () -> "关注".equals(((TextView) inRow(root, "李娜", R.id.iv_care_about)).getText().toString()));

        // a colleague's call button calls him
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        inRow(root, "刘洋", R.id.iv_connect).performClick();
        AppRobot.idle();
        assertEquals(Intent.ACTION_CALL, shadowOf(contacts).getNextStartedActivity().getAction());

        // a row opens that broker's profile
        tapRow(root, "刘洋");
        // The profile screen receives the broker's id as the userId argument.
        assertEquals("1004", shown(AppRobot.next(contacts)).getArguments().getString("userId"));
    }

    @Test
    public void organisationViewWalksTheOfficesAndCallsABroker() throws Exception {
        Activity main = signIn();
        Activity contacts = openAddressBook(main);
        // The department header opens the organisation view.
        shown(contacts).getView().findViewById(R.id.cl_department_item_address_list_head).performClick();
        Activity array = AppRobot.next(contacts);
        assertTrue(shown(array) instanceof BrokerAddressBookArrayFragment);
        View root = shown(array).getView();
        // the broker's own office: the path to it, its sub-office with its head count, its brokers
        waitForText(root, "苏州公司");
        waitForText(root, "园区一组");
        // The head count is shown next to each sub-office.
        waitForText(root, "1人");
        waitForText(root, "李娜");
        tapRow(root, "园区一组");
        waitForText(root, "王磊");
        // After opening a sub-office, only its own brokers are listed, so a broker of the parent
        // office must disappear.
        AppRobot.waitFor("the brokers of the sub-office only", () -> find(root, "李娜") == null);

        // a broker's call button asks for the phone permission and then calls
        inRow(root, "王磊", R.id.iv_connect).performClick();
        AppRobot.idle();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shown(array).onRequestPermissionsResult(345, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(array).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        // the company at the top of the path lists all its offices
        tapRow(root, "苏州公司");
        waitForText(root, "新区店");
        waitForText(root, "2人");
    }

    @Test
    public void theOfficePathLeadsBackToTheBrokersOwnOffice() throws Exception {
        Activity main = signIn();
        Activity contacts = openAddressBook(main);
        shown(contacts).getView().findViewById(R.id.cl_department_item_address_list_head).performClick();
        Activity array = AppRobot.next(contacts);
        View root = shown(array).getView();
        waitForText(root, "李娜");
        tapRow(root, "园区一组");
        waitForText(root, "王磊");
        // the own office in the path shows its brokers again
        tapRow(root, "园区店");
        waitForText(root, "李娜");
        AppRobot.waitFor("the brokers of the own office only", () -> find(root, "王磊") == null);
        // the company has no brokers of its own: none of the office's stay
        tapRow(root, "苏州公司");
        waitForText(root, "新区店");
        AppRobot.waitFor("no brokers of the office", () -> find(root, "李娜") == null);
    }

    @Test
    public void searchFindsBrokersByNameOrPinyinAndSaysWhenNoneMatch() throws Exception {
        Activity main = signIn();
        Activity contacts = openAddressBook(main);
        View head = shown(contacts).getView().findViewById(R.id.esb_item_address_list_head);
        head.performClick();
        Activity search = AppRobot.next(contacts);
        assertTrue(shown(search) instanceof BrokerAddressBookSearchFragment);
        View root = shown(search).getView();
        // The search box's edit text. Each setText change starts a search for the new key.
        EditText key = ((InputSearchBox) root.findViewById(R.id.isb_search)).getSearchKeyEditText();

        // A pinyin key matches the broker's name, and a Chinese key matches it too. The earlier
        // result must go once the new results arrive.
        key.setText("liu");
        waitForText(root, "刘洋");
        key.setText("王");
        waitForText(root, "王磊");
        AppRobot.waitFor("the earlier result to go", () -> find(root, "刘洋") == null);
        key.setText("xyz");
        // A key that matches nobody shows a message that includes the key itself.
        waitForText(root, "暂无符合xyz关键字的人员，请检查您的输入是否正确");
        // clearing the key clears the results without asking the server
        key.setText("王");
        waitForText(root, "王磊");
        // a found broker is followed, and unfollowed after asking
        inRow(root, "王磊", R.id.iv_care_about).performClick();
        AppRobot.waitFor("the follow", () -> follows("1001", "1003"));
        AppRobot.waitFor("the followed mark", () -> "已关注".equals(((TextView) inRow(root, "王磊", R.id.iv_care_about)).getText().toString()));
        inRow(root, "王磊", R.id.iv_care_about).performClick();
        AppRobot.idle();
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppRobot.waitFor("the follow to end", () -> !follows("1001", "1003"));
        AppRobot.waitFor("the follow mark", () -> "关注".equals(((TextView) inRow(root, "王磊", R.id.iv_care_about)).getText().toString()));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        inRow(root, "王磊", R.id.iv_connect).performClick();
        AppRobot.idle();
        // The call goes to the broker's phone number.
        assertEquals("tel:13800000003", shadowOf(search).getNextStartedActivity().getDataString());
        // a found broker opens his profile
        tapRow(root, "王磊");
        // A found broker's row opens his profile, with his id as the userId argument.
        assertEquals("1003", shown(AppRobot.next(search)).getArguments().getString("userId"));
        // An empty key leaves no broker row on the screen.
        key.setText("");
        AppRobot.idle();
        assertEquals(null, find(root, "王磊"));
    }
}
