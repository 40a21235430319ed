/*
 * Drives the net store through Robolectric screens signed in by AppRobot against its in-memory
 * backend, mostly by the texts the screens show. The helpers find a view by its text and climb to
 * what can be tapped (click, tapRow, rowOf), answer dialogs and popups, fill publish forms (type,
 * choose) and then idle the main looper so the next screen or toast is in place. AppRobot.next
 * returns the activity started from a screen, so each test walks from the store to its lists,
 * details, publish wizards, e-card, customers and area pickers in order. Tests that change the
 * backend's listings, points or catalog put them back in finally blocks because later tests read
 * the same store. The area pickers hand their choice back through EventBus, which PickedArea
 * hears.
 */
package com.quanotor.netstore;

import static com.quanotor.partner.AppRobot.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.netstore.common.othercity.ChooseAreaCatalogFragment;
import com.quanotor.netstore.netstorelist.NetStoreFragment;
import com.quanotor.netstore.netstorelist.NetStoreListFragment;
import com.quanotor.netstore.netstorelist.search.SearchNetStoreFragment;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.AreaTownLocalBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The net store from the home page's function grid: its listings by audit state and their search, the details with
 * the visit figures and sharing, publishing, the e-card and the network customers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetStoreTest {

    /** Signs in and opens the net store through the home page's function grid. */
    static Activity openStore() throws Exception {
        // The home page's function grid must have drawn its store entry before it can be tapped.
        Activity main = AppRobot.signIn();
        waitText(main, "网店");
        click(main, "网店");
        Activity store = AppRobot.next(main);
        // The store opens as a TitleBarActivity hosting NetStoreFragment; any other fragment fails
        // here.
        assertTrue(AppRobot.fragment(store) instanceof NetStoreFragment);
        // The total-count label appears once the store's figures have loaded.
        waitText(store, "网店总数");
        return store;
    }

    /** Taps what shows the text (or the row holding it). */
    static void click(Activity screen, String text) {
        // find returns the view that shows the text, which is often a TextView inside a clickable
        // row.
        View view = find(screen.getWindow().getDecorView(), text);
        // Climbs the parents until one is clickable; it stops at the root, whose parent is not a
        // View.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // On failure the message lists every text on the screen, to show what was there instead.
        assertTrue("nothing to tap shows " + text + ": " + AppRobot.texts(screen), view != null);
        view.performClick();
        // Idling runs the work the click posted, such as starting an activity or showing a toast,
        // before the test goes on.
        AppRobot.idle();
    }

    static void click(View view) {
        view.performClick();
        AppRobot.idle();
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // The failure names the id's resource entry rather than its number.
        assertTrue("no view " + screen.getResources().getResourceEntryName(id), view != null);
        view.performClick();
        AppRobot.idle();
    }

    static void waitText(Activity screen, String text) {
        // AppRobot.texts gathers the screen's texts into one string, so the text may be a part of
        // a joined run such as "a | b".
        AppRobot.waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> AppRobot.texts(screen).contains(text));
    }

    /** Taps the list row that shows the text. */
    static void tapRow(Activity screen, String text) {
        tapRow(screen.getWindow().getDecorView(), text);
    }

    static void tapRow(View root, String text) {
        View view = find(root, text);
        // Climbs until the view is a direct child of an AdapterView, that is, a row of a ListView
        // or GridView.
        while (view != null && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("no row shows " + text, view != null);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // A row's click goes through the list's OnItemClickListener, which performClick on the row
        // would not reach, so the item click is made with the row's position and id.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        AppRobot.idle();
    }

    static Fragment shown(Activity host) {
        return AppRobot.fragment(host);
    }

    // ---- the listings by audit state, and their search

    @Test
    public void listingsStandByAuditStateAndAreSearched() throws Exception {
        Activity store = openStore();
        // the counts of the listings in each state
        AppRobot.waitFor("the counts", () -> AppRobot.texts(store).contains("4 | 网店总数 | 2 | 审核中 | 2 | 审核不通过"));

        click(store, "审核中");
        Activity list = AppRobot.next(store);
        assertTrue(shown(list) instanceof NetStoreListFragment);
        // each type's lists, with their counts on the audit tabs: the factories in review, passed and failed
        waitText(list, "审核中(1) | 审核通过(1) | 审核不通过(1)");
        String texts = AppRobot.texts(list);
        // Each row joins title, audit state, area, price and region; passed listings show no
        // state.
        assertTrue(texts, texts.contains("吴中区标准厂房出售带产证可按揭 | 审核中 | 3500㎡ | 6800元/㎡ | 江苏省苏州市吴中区甪直镇"));
        assertTrue(texts, texts.contains("吴中区甪直镇独栋单层厂房出租2000平 | 2000㎡ | 25元/㎡/月"));
        assertTrue(texts, texts.contains("吴中区钢结构厂房招租价格面议 | 审核不通过 | 1800㎡ | 面议"));
        // the warehouses: one in review, one passed
        assertTrue(texts, texts.contains("审核中(1) | 审核通过(1) | 审核不通过(0) | 排序 | 下拉刷新 | 园区冷库出租可做冷链分拨 | 审核中"));
        click(list, "仓库");
        click(list, "审核通过(1)");

        // The search box on the list opens a separate search screen.
        click(list, R.id.esb_search_box_estate_list_fragment);
        Activity search = AppRobot.next(list);
        assertTrue(shown(search) instanceof SearchNetStoreFragment);
        EditText key = search.findViewById(R.id.et_search);
        key.setText("独栋");
        // Sends the keyboard's search action, as pressing search on the keyboard does.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitText(search, "吴中区甪直镇独栋单层厂房出租2000平");
        // The keyword narrows the results: the factory without it is gone.
        assertTrue(!AppRobot.texts(search).contains("吴中区标准厂房出售带产证可按揭"));
        // another type's listings, and the detail of one found
        click(search, R.id.tv_house_type);
        // The house type popup switches the search to warehouses before the next keyword.
        tapPopupRow("仓库");
        key.setText("高台");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitText(search, "园区唯亭高台仓库出租带卸货平台");
        tapRow(search, "园区唯亭高台仓库出租带卸货平台");
        Activity detail = AppRobot.next(search);
        assertTrue(shown(detail) instanceof com.quanotor.netstore.netstoredetail.WareHouseDetailFragment);
        // put on top from there, it shows so in the search at once
        com.google.gson.JsonObject user = AppRobot.backend().store().userByPhone(AppRobot.SEED_PHONE);
        // The stored listing is copied first because putting it on top changes the object in the
        // store.
        com.google.gson.JsonObject house = AppRobot.backend().store().find("netstoreHouses", "id", "5301");
        com.google.gson.JsonObject seed = house.deepCopy();
        int points = user.get("points").getAsInt();
        // 100 points cover the 75 the top costs; the broker's own points are put back afterwards.
        user.addProperty("points", 100);
        try {
            // The listing code appears once the detail has loaded.
            waitText(detail, "CK5301");
            click(detail, "置顶");
            AppRobot.waitFor("the top", () -> "操作成功，消耗75积分".equals(AppRobot.lastToast()));
            // The search screen under the detail updates its row's top marker without a new
            // search.
            AppRobot.waitFor("the top in the search", () -> rowOf(search, "园区唯亭高台仓库出租带卸货平台").findViewById(R.id.tv_house_top).getVisibility() == View.VISIBLE);
        } finally {
            user.addProperty("points", points);
            // The changed object is taken out and the copy taken before the top goes back in its
            // place.
            AppRobot.backend().store().list("netstoreHouses").remove(house);
            AppRobot.backend().store().list("netstoreHouses").add(seed);
        }
    }

    @Test
    public void thePassedListingsAreSortedByPublishTime() throws Exception {
        Activity store = openStore();
        // A copy of factory 5001 under a new id and title, with createDate 1000, dated before
        // every other listing.
        com.google.gson.JsonObject older = AppRobot.backend().store().find("netstoreHouses", "id", "5001").deepCopy();
        older.addProperty("id", 5009);
        older.addProperty("title", "吴中区早年发布的厂房出租");
        older.addProperty("createDate", 1000L);
        AppRobot.backend().store().list("netstoreHouses").add(older);
        try {
            click(store, "信息管理");
            Activity list = AppRobot.next(store);
            // The list must have loaded the added listing before its page can be found.
            waitText(list, "吴中区早年发布的厂房出租");
            View page = find(list.getWindow().getDecorView(), "吴中区早年发布的厂房出租");
            // Climbs from the row to the page of the tab that holds the sort button.
            while (page.findViewById(R.id.iv_sort) == null) {
                page = (View) page.getParent();
            }
            click(page.findViewById(R.id.iv_sort));
            // The sort dialog is a list; the row reads publish time from oldest to newest.
            tapRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布时间由远到近");
            // After sorting, the old listing's title must appear before factory 5001's in the
            // joined texts.
            AppRobot.waitFor("the oldest first", () -> AppRobot.texts(list).indexOf("吴中区早年发布的厂房出租")
                    < AppRobot.texts(list).indexOf("吴中区甪直镇独栋单层厂房出租2000平"));
        } finally {
            // The added listing is removed even if the wait fails.
            AppRobot.backend().store().list("netstoreHouses").remove(older);
        }
    }

    @Test
    public void searchWithoutKeywordsAsksForThem() throws Exception {
        Activity store = openStore();
        click(store, "信息管理");
        Activity list = AppRobot.next(store);
        click(list, R.id.esb_search_box_estate_list_fragment);
        Activity search = AppRobot.next(list);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", AppRobot.lastToast());
    }

    // ---- the details, their operations and sharing; the visit figures

    @Test
    public void detailsShowTheListingAndItsVisitorsAndShareIt() throws Exception {
        Activity store = openStore();
        click(store, "信息管理");
        Activity list = AppRobot.next(store);
        waitText(list, "吴中区甪直镇独栋单层厂房出租2000平");
        tapRow(list, "吴中区甪直镇独栋单层厂房出租2000平");
        Activity factory = AppRobot.next(list);
        // A factory listing opens FactoryDetailFragment.
        assertTrue(shown(factory) instanceof com.quanotor.netstore.netstoredetail.FactoryDetailFragment);
        waitText(factory, "CF5001");
        // The expanded section shows the remaining fields and the recent visitors.
        click(factory, "展开更多");
        String texts = AppRobot.texts(factory);
        // Each entry joins a field's label and value as the screen shows them.
        for (String shown : new String[]{"发布类型： | 厂房", "租售类别： | 出租", "总面积： | 2000㎡", "厂房价格： | 25元/㎡/月", "厂房类型： | 标准厂房",
                "厂房配电： | 630KVA", "宿舍面积： | 按需分配", "特色卖点： | 交通便利,可办环评", "最近访客", "王先生", "李女士"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // a refresh makes the refresh time now, and offers the smart refresh
        long before = ((Number) houseField(5001, "refreshTime")).longValue();
        click(factory, "刷新");
        AppRobot.waitFor("the refresh", () -> "刷新成功".equals(AppRobot.lastToast()));
        // The backend sets refreshTime to the time of the refresh, so it is later than before.
        assertTrue(((Number) houseField(5001, "refreshTime")).longValue() > before);
        // the smart refresh it offers: three refreshes, paid with points
        com.google.gson.JsonObject user = AppRobot.backend().store().userByPhone(AppRobot.SEED_PHONE);
        int points = user.get("points").getAsInt();
        user.addProperty("points", 100);
        try {
            // After a refresh, a dialog offers the smart refresh.
            answerDialog("智能刷新");
            Activity smart = AppRobot.next(factory);
            assertTrue(shown(smart) instanceof com.quanotor.netstore.common.RefreshFragment);
            TextView cost = smart.findViewById(R.id.integral);
            // One refresh costs 10 points, the default shown.
            assertEquals("10积分", cost.getText().toString());
            click(smart, R.id.spinner1);
            // Item 2 of the count dialog is three refreshes: 3 × 10 = 30 points.
            org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            assertEquals("30积分", cost.getText().toString());
            // Confirming asks once more in a dialog before the points are spent.
            click(smart, R.id.tv_determine);
            answerDialog("确定");
            AppRobot.waitFor("the smart refresh", () -> "设置成功，消耗30积分".equals(AppRobot.lastToast()));
            assertTrue(smart.isFinishing());
            // 100 − 30 = 70 points left on the backend's user.
            assertEquals(70, user.get("points").getAsInt());
            // The smart refresh stores when the next refresh is due.
            assertTrue(houseField(5001, "nextDate") != null);
        } finally {
            user.addProperty("points", points);
        }
        // a promotion costs points the broker has not got: the server's refusal is shown
        click(factory, "置顶");
        AppRobot.waitFor("the refusal", () -> "积分不足，需要75积分".equals(AppRobot.lastToast()));
        // sharing to a WeChat friend goes through the share SDK, which answers with its result
        click(factory, R.id.tv_share);
        // The share menu is the latest popup window Robolectric recorded for the application.
        android.widget.PopupWindow share = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        find(share.getContentView(), "微信好友").performClick();
        AppRobot.waitFor("the share's result", () -> "分享成功啦".equals(AppRobot.lastToast()));

        // the warehouses' detail, whose picture opens the pictures
        com.google.gson.JsonObject stored = AppRobot.backend().store().find("netstoreHouses", "id", "5301");
        // Giving the warehouse a picture before its detail opens lets the detail show an image to
        // tap.
        stored.add("imageList", new com.google.gson.Gson().toJsonTree(java.util.Collections.singletonList(
                java.util.Collections.singletonMap("url", AppRobot.backend().baseUrl() + "upload/warehouse-1.jpg"))));
        // The list screen is still alive under the detail and switches to warehouses.
        click(list, "仓库");
        tapRow(list, "园区唯亭高台仓库出租带卸货平台");
        Activity warehouse = AppRobot.next(list);
        assertTrue(shown(warehouse) instanceof com.quanotor.netstore.netstoredetail.WareHouseDetailFragment);
        waitText(warehouse, "CK5301");
        // Once the detail has loaded, the stored picture list is emptied again; the screen keeps
        // the picture it already shows.
        stored.add("imageList", new com.google.gson.JsonArray());
        View picture = warehouse.findViewById(R.id.fragment_manager_images);
        // The first view with a click listener inside the picture area is the picture itself.
        click(AppRobot.find(picture, View::hasOnClickListeners).get(0));
        assertTrue(shown(AppRobot.next(warehouse)) instanceof com.quanotor.partner.base.fragment.ImagePagerFragment);
        click(warehouse, "展开更多");
        texts = AppRobot.texts(warehouse);
        for (String shown : new String[]{"发布类型： | 仓库", "总面积： | 5000㎡", "仓库价格： | 32元/㎡/月", "楼层功能： | 高台", "可否分割： | 是", "陈总"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // an office and a land open their own details
        tapRow(list, "园区金鸡湖商务区精装写字楼出租");
        Activity office = AppRobot.next(list);
        waitText(office, "国际金融中心");
        tapRow(list, "吴中区工业用地50亩转让手续齐全");
        Activity land = AppRobot.next(list);
        waitText(land, "机械制造,新材料");
        // a land put on top from its detail shows so in the list at once
        com.google.gson.JsonObject landHouse = AppRobot.backend().store().find("netstoreHouses", "id", "5201");
        // Copied before the top so the unchanged land can go back into the store.
        com.google.gson.JsonObject landSeed = landHouse.deepCopy();
        // Reuses the user and point value saved above; the top again needs 75 points out of 100.
        user.addProperty("points", 100);
        try {
            click(land, "置顶");
            AppRobot.waitFor("the top", () -> "操作成功，消耗75积分".equals(AppRobot.lastToast()));
            // The list screen marks the land's row as on top without a reload.
            AppRobot.waitFor("the top in the list", () -> rowOf(list, "吴中区工业用地50亩转让手续齐全").findViewById(R.id.tv_house_top).getVisibility() == View.VISIBLE);
        } finally {
            user.addProperty("points", points);
            AppRobot.backend().store().list("netstoreHouses").remove(landHouse);
            AppRobot.backend().store().list("netstoreHouses").add(landSeed);
        }
    }

    @Test
    public void aRefusedSmartRefreshKeepsOfferingItsHours() throws Exception {
        AppRobot.signIn();
        com.google.gson.JsonObject user = AppRobot.backend().store().userByPhone(AppRobot.SEED_PHONE);
        int points = user.get("points").getAsInt();
        // With no points, the smart refresh must be refused.
        user.addProperty("points", 0);
        try {
            // Opens the smart refresh page for factory 5001 directly through TitleBarActivity,
            // naming the fragment in the targetClass extra.
            Activity smart = AppRobot.start(new Intent(RuntimeEnvironment.getApplication(), TitleBarActivity.class)
                    .putExtra("targetClass", com.quanotor.netstore.common.RefreshFragment.class).putExtra("factoryId", "5001").putExtra("type", 6));
            click(smart, R.id.tv_determine);
            answerDialog("确定");
            // The refusal names the 10 points one refresh needs.
            AppRobot.waitFor("the refusal", () -> "积分不足，需要10积分".equals(AppRobot.lastToast()));
            // the refresh's hours still start at one hour
            click(smart, R.id.spinner);
            // Item 0 of the hours dialog is one hour; after a refusal the hours picker still
            // offers it.
            org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertEquals("1小时", ((TextView) smart.findViewById(R.id.spinner)).getText().toString());
        } finally {
            user.addProperty("points", points);
        }
    }

    @Test
    public void aWarehouseWithoutAnAreaIsShared() throws Exception {
        Activity store = openStore();
        click(store, "信息管理");
        Activity list = AppRobot.next(store);
        click(list, "仓库");
        waitText(list, "园区唯亭高台仓库出租带卸货平台");
        com.google.gson.JsonObject stored = AppRobot.backend().store().find("netstoreHouses", "id", "5301");
        // remove returns the field so the finally block can put it back.
        com.google.gson.JsonElement area = stored.remove("areaSize");
        try {
            tapRow(list, "园区唯亭高台仓库出租带卸货平台");
            Activity warehouse = AppRobot.next(list);
            waitText(warehouse, "CK5301");
            click(warehouse, R.id.tv_share);
            android.widget.PopupWindow share = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(share.isShowing());
            // With no area stored, the share card shows "-" in the area field.
            assertEquals("-", ((TextView) share.getContentView().findViewById(R.id.tv_area)).getText().toString());
        } finally {
            stored.add("areaSize", area);
        }
    }

    /** The list row that shows the title. */
    static View rowOf(Activity screen, String title) {
        View row = find(screen.getWindow().getDecorView(), title);
        // Climbs from the title to the row that holds the operation buttons; an unknown title
        // makes find return null and this line throw NullPointerException.
        while (row.findViewById(R.id.ll_house_operations) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void myDataShowsTodaysVisitsByHourAndWhoVisited() throws Exception {
        Activity store = openStore();
        click(store, "我的数据");
        Activity data = AppRobot.next(store);
        assertTrue(shown(data) instanceof com.quanotor.netstore.netstorebrowser.NetStorePageViewFragment);
        // The visitor list reads "viewed" followed by the listing's title.
        waitText(data, "浏览了吴中区甪直镇独栋单层厂房出租2000平");
        com.github.mikephil.charting.charts.LineChart chart = data.findViewById(R.id.line_chart);
        // The chart gets its data after the figures load.
        AppRobot.waitFor("the chart", () -> chart.getData() != null);
        // today's and yesterday's lines, today's points adding up to today's visits
        assertEquals(2, chart.getData().getDataSetCount());
        float today = 0;
        for (com.github.mikephil.charting.data.Entry e : ((com.github.mikephil.charting.data.LineDataSet) chart.getData().getDataSetByIndex(0)).getValues()) {
            today += e.getY();
        }
        // Today's hourly points must add up to 3, the count shown in the visit field.
        assertEquals(3f, today, 0f);
        assertEquals("3", ((TextView) data.findViewById(R.id.tv_visit_count)).getText().toString());
        assertTrue(AppRobot.texts(data).contains("王先生"));
    }

    @Test
    public void myDataOpenedForOneHouseTypeListsOnlyItsVisits() throws Exception {
        AppRobot.signIn();
        // browseType 1 opens the page for factories only.
        Activity data = AppRobot.start(new Intent(RuntimeEnvironment.getApplication(), TitleBarActivity.class)
                .putExtra("targetClass", com.quanotor.netstore.netstorebrowser.NetStorePageViewFragment.class).putExtra("browseType", 1));
        // the factories' visits, and not the office's
        waitText(data, "浏览了吴中区甪直镇独栋单层厂房出租2000平");
        // The office's visit must not appear on a page opened for factories.
        assertTrue(!AppRobot.texts(data).contains("浏览了园区金鸡湖商务区精装写字楼出租"));
    }

    /** A field of a listing the backend holds. */
    static Object houseField(int id, String field) {
        com.google.gson.JsonObject house = AppRobot.backend().store().find("netstoreHouses", "id", String.valueOf(id));
        // Null when the listing or its field is missing; a field that is not numeric makes
        // getAsNumber throw.
        return house == null || !house.has(field) ? null : house.get(field).getAsNumber();
    }

    // ---- publishing

    static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails when no popup was recorded or the latest one has been closed.
        assertTrue(popup != null && popup.isShowing());
        return popup;
    }

    /** Taps the button of the dialog now showing that has it. */
    static void answerDialog(String button) {
        // Robolectric keeps dialogs that have been shown, closed ones too, so each is checked for
        // still showing before its texts are searched.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), button) : null;
            if (view != null) {
                // The first showing dialog with the text wins, and its button is tapped.
                view.performClick();
                AppRobot.idle();
                return;
            }
        }
        // Reached when no showing dialog has the button.
        throw new AssertionError("no dialog shows " + button);
    }

    /** Picks the choice of a multi-select row. */
    static void choose(Activity screen, int row, String choice) {
        // The choice is looked for only inside the given row, since the same text can appear in
        // other rows.
        View view = find(screen.findViewById(row), choice);
        assertTrue("no choice " + choice, view != null);
        // No idle here: the choice only marks the row, and the next click idles.
        view.performClick();
    }

    static void type(Activity screen, int row, String text) {
        View view = screen.findViewById(row);
        // Takes the EditText itself, the input of a CommonInputLayout or, for any other view, the
        // remark of a CommonRemarkLayout; other view types fail on that cast.
        EditText input = view instanceof EditText ? (EditText) view : view instanceof com.quanotor.partnerui.commonlayout.CommonInputLayout
                ? ((com.quanotor.partnerui.commonlayout.CommonInputLayout) view).getInputView()
                : ((com.quanotor.partnerui.commonlayout.CommonRemarkLayout) view).getRemarkView();
        input.setText(text);
    }

    @Test
    public void aWarehouseIsPublishedInTwoStepsAndStandsInReview() throws Exception {
        Activity store = openStore();
        String picture = AppRobot.backend().baseUrl() + "upload/warehouse-1.jpg";
        // the pictures an unfinished publish uploaded wait in its draft
        com.quanotor.partner.UserUtils.saveWareHouseDraft(store, "{\"imageList\":[{\"url\":\"" + picture + "\"}],\"logo\":\"" + picture + "\"}");
        click(store, "发布");
        find(popup().getContentView(), "发布仓库").performClick();
        Activity first = AppRobot.next(store);
        assertTrue(shown(first) instanceof com.quanotor.netstore.publish.warehouse.WareHousePublishFirstStepFragment);
        // The wizard asks whether to continue the draft; confirming loads it.
        answerDialog("确定");

        // each required choice is asked for in turn
        click(first, R.id.tv_next);
        assertEquals("请选择区域", AppRobot.lastToast());
        click(first, R.id.csl_region);
        // The region popup offers whole regions as one row each, joined by spaces.
        tapPopupRow("江苏省 苏州市 吴中区 甪直镇");
        click(first, R.id.tv_next);
        assertEquals("请输入面积", AppRobot.lastToast());
        type(first, R.id.cil_total_area, "3200");
        type(first, R.id.cil_factory_price, "28");
        choose(first, R.id.cmsl_price_text, "元/㎡/月");
        type(first, R.id.cil_floor_height, "9");
        choose(first, R.id.cmsl_warehouse_type, "恒温仓库");
        choose(first, R.id.cmsl_structure, "钢结构");
        click(first, R.id.tv_next);
        assertEquals("请选择地坪功能", AppRobot.lastToast());
        choose(first, R.id.cmsl_floor_function, "单层");
        choose(first, R.id.cmsl_floor_material, "环氧");
        click(first, R.id.tv_next);
        // With all required choices made, Next opens the second step.
        Activity second = AppRobot.next(first);

        // The selling-point tags have loaded once one of their texts shows.
        waitText(second, "交通便利");
        type(second, R.id.et_info_title, "园区恒温");
        type(second, R.id.crl_describe, "恒温仓库三千二百平，可分割，近高速。");
        choose(second, R.id.mrl_special_tags, "交通便利");
        click(second, R.id.tv_next);
        // "园区恒温" has 4 characters, under the minimum of 8.
        assertEquals("信息标题不得少于8个字", AppRobot.lastToast());
        // a title already published is refused by the server
        type(second, R.id.et_info_title, "园区唯亭高台仓库出租带卸货平台");
        click(second, R.id.tv_next);
        AppRobot.waitFor("the title check", () -> "已发布过相同标题的信息".equals(AppRobot.lastToast()));
        type(second, R.id.et_info_title, "园区恒温仓库三千二百平出租");
        click(second, R.id.tv_next);
        AppRobot.waitFor("the publish", () -> "发布成功，请等待审核通过".equals(AppRobot.lastToast()));
        // A successful publish closes the second step.
        assertTrue(second.isFinishing());

        // the new warehouse stands in review, with what was entered
        com.google.gson.JsonObject published = AppRobot.backend().store().find("netstoreHouses", "title", "园区恒温仓库三千二百平出租");
        try {
            assertEquals(0, published.get("auditStatus").getAsInt());
            assertEquals(3200, published.get("areaSize").getAsInt());
            assertEquals(3, published.get("useType").getAsInt());
            // The picked tag is stored as its code "1".
            assertEquals("1", published.get("sellingPoint").getAsString());
            // The region is stored as one string without the spaces the popup row shows.
            assertEquals("江苏省苏州市吴中区甪直镇", published.get("regionText").getAsString());
            // The store's in-review count goes from 2 to 3.
            waitText(store, "3 | 审核中");
            click(store, "审核中");
            Activity list = AppRobot.next(store);
            click(list, "仓库");
            waitText(list, "园区恒温仓库三千二百平出租 | 审核中 | 3200㎡ | 28元/㎡/月");
        } finally {
            AppRobot.backend().store().list("netstoreHouses").remove(published);
        }
    }

    @Test
    public void anUnfinishedPublishIsKeptAsADraftAndResumed() throws Exception {
        Activity store = openStore();
        // Cleared first so the wizard starts without a resume dialog.
        com.quanotor.partner.UserUtils.clearWareHouseDraft(store);
        Activity first = publish(store, "发布仓库");
        type(first, R.id.cil_total_area, "3200");
        // leaving asks, and keeps what was entered
        first.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AppRobot.idle();
        answerDialog("确定");
        // Confirming closes the step and saves the entered area as the draft.
        assertTrue(first.isFinishing());
        Activity again = publish(store, "发布仓库");
        answerDialog("确定");
        // Reopening and confirming the resume dialog brings back the area 3200.
        assertEquals("3200", ((com.quanotor.partnerui.commonlayout.CommonInputLayout) again.findViewById(R.id.cil_total_area)).getInputText());
    }

    /** Taps the row of the popup now showing that shows the text. */
    static void tapPopupRow(String text) {
        // Rows of the popup are matched by text in its content view, as in an AdapterView.
        tapRow(popup().getContentView(), text);
    }

    // ---- the e-card

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theECardIsMadeAndShownAndShared() throws Exception {
        Activity store = openStore();
        click(store, "推广有客");
        Activity card = AppRobot.next(store);
        assertTrue(shown(card) instanceof com.quanotor.netstore.ecard.MyECardFragment);
        waitText(card, "张伟");
        // The card shows the name with the default job title.
        assertTrue(AppRobot.texts(card), AppRobot.texts(card).contains("张伟 | 选址顾问"));
        try {
            click(card, R.id.tv_make_e_card);
            Activity make = AppRobot.next(card);
            assertTrue(shown(make) instanceof com.quanotor.netstore.ecard.MakeECardFragment);
            // The colour grid has three choices once they have loaded from the backend.
            AppRobot.waitFor("the colours", () -> ((android.widget.GridView) make.findViewById(R.id.wgv_card_color)).getCount() == 3);
            // the second colour, and its style
            android.widget.GridView colours = make.findViewById(R.id.wgv_card_color);
            // Position 1 is the second colour; the backend stores its id as "2" and its style as
            // "21".
            colours.performItemClick(colours.getChildAt(1), 1, 1);
            // a photo from the album, cropped and uploaded
            org.robolectric.Shadows.shadowOf(make.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Several user_icon views can exist on the screen; the one shown is tapped.
            click(AppRobot.find(make.getWindow().getDecorView(), v -> v.getId() == R.id.user_icon && v.isShown()).get(0));
            tapRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
            // The crop step reads its picture from this file, so the test writes a 40 × 40 JPEG
            // there itself.
            java.io.File photo = com.quanotor.partner.util.ImageUploadHelper.getCropFile();
            photo.getParentFile().mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(make);
            // Answers the album pick with the file's URI.
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
            // Answers the crop with no data; the crop's result is the file written above.
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
            // The fragment's iconUrl becomes an http URL once the upload has finished.
            AppRobot.waitFor("the photo uploaded", () -> ((String) org.robolectric.util.ReflectionHelpers.getField(shown(make), "iconUrl")).startsWith("http"));
            type(make, R.id.et_foreign_job, "招商经理");
            // An address without a domain is refused as an office email.
            type(make, R.id.et_email, "zhangwei@");
            click(make, R.id.tv_submit);
            assertEquals("请输入正确的办公邮箱", AppRobot.lastToast());
            type(make, R.id.et_email, "zhangwei@quanotor.example");
            click(make, R.id.tv_submit);
            // With a valid email, the missing office address is the next refusal.
            assertEquals("请输入办公地址", AppRobot.lastToast());
            type(make, R.id.et_address, "苏州工业园区星湖街88号");
            click(make, R.id.tv_submit);
            AppRobot.waitFor("the card saved", () -> "制作名片成功".equals(AppRobot.lastToast()));
            assertTrue(make.isFinishing());
            // The backend keeps cards by the broker's id, here "1001".
            com.google.gson.JsonObject saved = AppRobot.backend().store().object("netstoreCards").getAsJsonObject("1001");
            assertEquals("2", saved.get("backcolorId").getAsString());
            assertEquals("21", saved.get("backstyleId").getAsString());
            assertTrue(saved.get("icon").getAsString().startsWith("http"));
            // the card shown again with what was saved
            waitText(card, "zhangwei@quanotor.example");
            assertTrue(AppRobot.texts(card).contains("张伟 | 招商经理"));
            assertTrue(AppRobot.texts(card).contains("苏州工业园区星湖街88号"));

            click(card, "微信好友");
            AppRobot.waitFor("the share's result", () -> "分享成功啦".equals(AppRobot.lastToast()));
            // the card as a picture to the moments
            org.robolectric.shadows.ShadowToast.reset();
            click(card, "朋友圈");
            AppRobot.waitFor("the moments' share result", () -> "分享成功啦".equals(AppRobot.lastToast()));
        } finally {
            // The saved card is removed so later tests start without one.
            AppRobot.backend().store().object("netstoreCards").remove("1001");
        }
    }

    // ---- the network customers

    @Test
    public void networkCustomersByChannelAndTheirPhoneForPoints() throws Exception {
        Activity store = openStore();
        click(store, "留言");
        Activity customers = AppRobot.next(store);
        assertTrue(shown(customers) instanceof com.quanotor.netstore.networkcustomer.NetworkCustomerFragment);
        android.support.v4.view.ViewPager pages = customers.findViewById(R.id.viewpager);
        // opened on the official channel
        assertEquals(com.quanotor.netstore.networkcustomer.NetworkCustomerFragment.TAB_OFFICIAL, pages.getCurrentItem());
        waitText(customers, "陈总 | 官方 | 浏览了网店：园区唯亭高台仓库出租带卸货平台");
        // the business card channel and its filters
        waitText(customers, "王先生 | 名片小程序 | 浏览了网店：吴中区甪直镇独栋单层厂房出租2000平");
        com.google.gson.JsonObject wang = AppRobot.backend().store().find("netCustomers", "id", "7001");
        com.google.gson.JsonObject user = AppRobot.backend().store().userByPhone(AppRobot.SEED_PHONE);
        int points = user.get("points").getAsInt();
        try {
            // Switches the pager to the business card channel before tapping the customer.
            pages.setCurrentItem(com.quanotor.netstore.networkcustomer.NetworkCustomerFragment.TAB_BUSINESS_CARD);
            AppRobot.idle();
            tapRow(customers, "王先生");
            Activity detail = AppRobot.next(customers);
            assertTrue(shown(detail) instanceof com.quanotor.netstore.networkcustomer.NetworkCustomerDetailFragment);
            // The detail shows the customer's counts: card visits 1, store views 2 and follows 1.
            waitText(detail, "访问名片1 | 浏览网店2 | 关注网店1");
            assertTrue(AppRobot.texts(detail).contains("浏览了网店：吴中区甪直镇独栋单层厂房出租2000平"));
            // the phone number costs points the broker has not got
            user.addProperty("points", 0);
            click(detail, R.id.ll_get_phone_number);
            // The dialog shows the points left, 0, before the purchase is confirmed.
            waitDialog("剩余积分：0");
            answerDialog("确定");
            AppRobot.waitFor("the refusal", () -> "积分不足，获取手机号需要10积分".equals(AppRobot.lastToast()));
            // After a refusal the call button stays hidden.
            assertEquals(View.GONE, detail.findViewById(R.id.tv_call_phone).getVisibility());
            // with points it is bought, and the call and report buttons replace the offer
            user.addProperty("points", 25);
            click(detail, R.id.ll_get_phone_number);
            waitDialog("剩余积分：25");
            answerDialog("确定");
            // The number costs 10 points, leaving 25 − 10 = 15.
            AppRobot.waitFor("the purchase", () -> "获取成功，消耗10积分".equals(AppRobot.lastToast()));
            AppRobot.waitFor("the call button", () -> detail.findViewById(R.id.tv_call_phone).getVisibility() == View.VISIBLE);
            // The offer to get the number is hidden once it has been bought.
            assertEquals(View.GONE, detail.findViewById(R.id.ll_get_phone_number).getVisibility());
            assertEquals(15, user.get("points").getAsInt());
        } finally {
            // "gained" is the flag the backend sets on the customer when the number is bought;
            // removing it resets the customer.
            wang.remove("gained");
            user.addProperty("points", points);
        }
    }

    @Test
    public void aNetworkCustomerWithoutAChannelIsCalled() throws Exception {
        Activity store = openStore();
        click(store, "留言");
        Activity customers = AppRobot.next(store);
        waitText(customers, "王先生 | 名片小程序 | 浏览了网店：吴中区甪直镇独栋单层厂房出租2000平");
        com.google.gson.JsonObject wang = AppRobot.backend().store().find("netCustomers", "id", "7001");
        // A customer without tagType has no channel.
        com.google.gson.JsonElement tagType = wang.remove("tagType");
        // Marked as already bought, so the detail offers the call at once.
        wang.addProperty("gained", true);
        try {
            tapRow(customers, "王先生");
            Activity detail = AppRobot.next(customers);
            AppRobot.waitFor("the call button", () -> detail.findViewById(R.id.tv_call_phone).getVisibility() == View.VISIBLE);
            // The call needs the CALL_PHONE permission to start.
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
            click(detail, R.id.tv_call_phone);
            // The call starts an activity whose data is a tel: URI with the customer's number.
            assertEquals("tel:13911112222", String.valueOf(org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity().getData()));
        } finally {
            wang.add("tagType", tagType);
            wang.remove("gained");
        }
    }

    static void waitDialog(String text) {
        // Polls until any showing dialog has the text, since the dialog opens after the points are
        // loaded.
        AppRobot.waitFor("a dialog showing " + text, () -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aDeletedListingLeavesTheListAndAFailedOneShowsWhy() throws Exception {
        Activity store = openStore();
        click(store, "信息管理");
        Activity list = AppRobot.next(store);
        // The office tab holds the failed office listing too.
        click(list, "写字楼");
        waitText(list, "吴中区共享办公工位出租");
        tapRow(list, "吴中区共享办公工位出租");
        Activity failed = AppRobot.next(list);
        // The failed listing's detail shows the reason it failed and the failed-state bottom bar.
        waitText(failed, "价格单位与面积不符");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ll_bottom_failed).getVisibility());

        // Kept so the office can be added back after the deletion removes it from the store.
        com.google.gson.JsonObject office = AppRobot.backend().store().find("netstoreHouses", "id", "5101");
        try {
            tapRow(list, "园区金鸡湖商务区精装写字楼出租");
            Activity detail = AppRobot.next(list);
            waitText(detail, "国际金融中心");
            click(detail, R.id.tv_delete);
            // The deletion asks for confirmation in a dialog.
            answerDialog("确定");
            AppRobot.waitFor("the deletion", () -> "删除成功".equals(AppRobot.lastToast()));
            assertTrue(detail.isFinishing());
            // The list screen drops the deleted row without a reload.
            AppRobot.waitFor("the row gone", () -> !AppRobot.texts(list).contains("园区金鸡湖商务区精装写字楼出租"));
        } finally {
            // Adds the kept object back, which the server removed on deletion.
            AppRobot.backend().store().list("netstoreHouses").add(office);
        }
    }

    @Test
    public void aFailedListingIsEditedAgainFromTheListAndGoesBackToReview() throws Exception {
        Activity store = openStore();
        com.google.gson.JsonObject factory = AppRobot.backend().store().find("netstoreHouses", "id", "5003");
        com.google.gson.JsonObject seed = factory.deepCopy();
        try {
            // A picture is given before the edit, because a factory without one cannot pass the
            // first step.
            factory.add("imageList", new com.google.gson.Gson().toJsonTree(java.util.Collections.singletonList(
                    java.util.Collections.singletonMap("url", AppRobot.backend().baseUrl() + "upload/factory-1.jpg"))));
            click(store, "审核不通过");
            Activity list = AppRobot.next(store);
            waitText(list, "吴中区钢结构厂房招租价格面议");
            // The row's edit button opens the publish wizard on this listing.
            click(rowOf(list, "吴中区钢结构厂房招租价格面议").findViewById(R.id.tv_house_edit));
            // the wizard opens on the listing's own values
            Activity first = AppRobot.next(list);
            assertTrue(shown(first) instanceof com.quanotor.netstore.publish.factory.FactoryPublishFirstStepFragment);
            // The area field holds the listing's stored 1800.
            assertEquals("1800", ((com.quanotor.partnerui.commonlayout.CommonInputLayout) first.findViewById(R.id.cil_total_area)).getInputText());
            click(first, R.id.tv_next);
            Activity second = AppRobot.next(first);
            waitText(second, "吴中区钢结构厂房招租价格面议");
            click(second, R.id.tv_next);
            AppRobot.waitFor("the edit", () -> "编辑成功，请等待审核通过".equals(AppRobot.lastToast()));
            // After an edit, the listing is back in review (audit state 0).
            assertEquals(0, factory.get("auditStatus").getAsInt());
            // The failure reason is gone from the stored listing.
            assertTrue(!factory.has("reason"));
        } finally {
            AppRobot.backend().store().list("netstoreHouses").remove(factory);
            AppRobot.backend().store().list("netstoreHouses").add(seed);
        }
    }

    /** Gives the failed factory 5003 a picture and opens its edit from the list of failed listings. */
    static Activity editFailedFactory(Activity store, com.google.gson.JsonObject factory) {
        // Changes the given stored object itself, so callers take a deep copy first and pass it to
        // putBack.
        factory.add("imageList", new com.google.gson.Gson().toJsonTree(java.util.Collections.singletonList(
                java.util.Collections.singletonMap("url", AppRobot.backend().baseUrl() + "upload/factory-1.jpg"))));
        click(store, "审核不通过");
        Activity list = AppRobot.next(store);
        waitText(list, "吴中区钢结构厂房招租价格面议");
        // Opens the edit from the row's own edit button and returns the wizard's first step.
        click(rowOf(list, "吴中区钢结构厂房招租价格面议").findViewById(R.id.tv_house_edit));
        return AppRobot.next(list);
    }

    static void putBack(com.google.gson.JsonObject changed, com.google.gson.JsonObject seed) {
        // Takes out the changed object and adds the copy, so the store holds the listing as it
        // was.
        AppRobot.backend().store().list("netstoreHouses").remove(changed);
        AppRobot.backend().store().list("netstoreHouses").add(seed);
    }

    @Test
    public void aFactoryWhosePicturesWereRemovedAfterANextIsStopped() throws Exception {
        Activity store = openStore();
        com.google.gson.JsonObject factory = AppRobot.backend().store().find("netstoreHouses", "id", "5003");
        com.google.gson.JsonObject seed = factory.deepCopy();
        try {
            Activity first = editFailedFactory(store, factory);
            click(first, R.id.tv_next);
            // getNextStartedActivity consumes the recorded start, so the null check after the
            // second Next sees only new starts.
            assertTrue(org.robolectric.Shadows.shadowOf(first).getNextStartedActivity() != null);
            // back on the first step, the picture is deleted
            click(first, R.id.tv_upload_delete);
            click(first, R.id.tv_next);
            // With the picture removed on the first step, Next is refused again.
            assertEquals("请添加图片有助于成交速度", AppRobot.lastToast());
            assertEquals(null, org.robolectric.Shadows.shadowOf(first).getNextStartedActivity());
        } finally {
            putBack(factory, seed);
        }
    }

    @Test
    public void anotherFactorysEditDraftStaysOutOfThisOnesEdit() throws Exception {
        Activity store = openStore();
        // left by leaving the edit of factory 5001
        com.quanotor.partner.UserUtils.saveFactoryEditDraft(store, "{\"id\":5001,\"title\":\"另一个厂房留下的标题\"}");
        com.google.gson.JsonObject factory = AppRobot.backend().store().find("netstoreHouses", "id", "5003");
        com.google.gson.JsonObject seed = factory.deepCopy();
        try {
            Activity first = editFailedFactory(store, factory);
            click(first, R.id.tv_next);
            Activity second = AppRobot.next(first);
            waitText(second, "可办环评");
            // The second step shows 5003's own title, not the title in 5001's draft.
            assertEquals("吴中区钢结构厂房招租价格面议", ((EditText) second.findViewById(R.id.et_info_title)).getText().toString());
        } finally {
            putBack(factory, seed);
        }
    }

    @Test
    public void aFactorySizeWithDecimalsIsEditedUnderALocaleWithDecimalCommas() throws Exception {
        Activity store = openStore();
        com.google.gson.JsonObject factory = AppRobot.backend().store().find("netstoreHouses", "id", "5003");
        com.google.gson.JsonObject seed = factory.deepCopy();
        // Kept so the finally block can restore the JVM's default locale for later tests.
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // A size with a decimal part.
            factory.addProperty("houseSize", 1800.5);
            // Germany's locale writes decimals with a comma.
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            Activity first = editFailedFactory(store, factory);
            // The field still reads "1800.5" with a point, not "1800,5".
            assertEquals("1800.5", ((com.quanotor.partnerui.commonlayout.CommonInputLayout) first.findViewById(R.id.cil_total_area)).getInputText());
            click(first, R.id.tv_next);
            // The size passes the first step's check and the second step opens.
            assertTrue(AppRobot.fragment(AppRobot.next(first)) instanceof com.quanotor.netstore.publish.factory.FactoryPublishSecondStepFragment);
        } finally {
            java.util.Locale.setDefault(locale);
            putBack(factory, seed);
        }
    }

    @Test
    public void aFactoryNeedsPicturesAndIsPublishedInTwoSteps() throws Exception {
        Activity store = openStore();
        // Cleared so the first attempt starts without any uploaded picture.
        com.quanotor.partner.UserUtils.clearDraft(store);
        Activity first = publish(store, "发布厂房");
        assertTrue(shown(first) instanceof com.quanotor.netstore.publish.factory.FactoryPublishFirstStepFragment);
        type(first, R.id.cil_total_area, "1500");
        click(first, R.id.tv_next);
        // Without pictures the first step is refused and nothing starts.
        assertEquals("请添加图片有助于成交速度", AppRobot.lastToast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(first).getNextStartedActivity());
        // Closed so the next publish opens a fresh first step.
        first.finish();

        // with the pictures an unfinished publish uploaded
        com.quanotor.partner.UserUtils.setDraft(store, draft("factory-1.jpg", ""));
        first = publish(store, "发布厂房");
        // Confirms the resume dialog so the draft's picture is loaded.
        answerDialog("确定");
        click(first, R.id.csl_region);
        tapPopupRow("江苏省 苏州市 吴中区 甪直镇");
        type(first, R.id.cil_total_area, "1500");
        type(first, R.id.cil_factory_price, "22");
        choose(first, R.id.cmsl_factory_type, "标准厂房");
        choose(first, R.id.cmsl_structure, "钢结构");
        choose(first, R.id.cmsl_floor, "一楼");
        choose(first, R.id.cmsl_new_or_old, "全新");
        click(first, R.id.tv_next);
        Activity second = AppRobot.next(first);
        assertTrue(shown(second) instanceof com.quanotor.netstore.publish.factory.FactoryPublishSecondStepFragment);
        waitText(second, "可办环评");
        type(second, R.id.et_info_title, "吴中区甪直镇全新标准厂房出租");
        type(second, R.id.crl_describe, "全新标准厂房一千五百平，一楼，可办环评。");
        choose(second, R.id.mrl_special_tags, "可办环评");
        click(second, R.id.tv_next);
        AppRobot.waitFor("the publish", () -> "发布成功，请等待审核通过".equals(AppRobot.lastToast()));
        assertTrue(second.isFinishing());
        // Category 0 is checked for factories, with the area in houseSize and the tag stored as
        // "3".
        standsInReview(store, "厂房", "吴中区甪直镇全新标准厂房出租 | 审核中 | 1500㎡ | 22元/㎡/月", 0, "houseSize", 1500, "3");
    }

    @Test
    public void anOfficeIsPublishedInThreeStepsAndStandsInReview() throws Exception {
        Activity store = openStore();
        // the pictures and the map's address an unfinished publish left in its draft
        com.quanotor.partner.UserUtils.saveOfficeDraft(store, draft("office-1.jpg",
                ",\"houseType\":1,\"priceType\":1,\"address\":\"星湖街328号\",\"longitude\":120.73,\"latitude\":31.32"));
        Activity first = publish(store, "发布写字楼");
        assertTrue(shown(first) instanceof com.quanotor.netstore.publish.office.OfficePublishFirstStepFragment);
        answerDialog("确定");
        click(first, R.id.csl_region);
        // The office region popup asks one level at a time: province, city, district, street.
        for (String level : new String[]{"江苏省", "苏州市", "工业园区", "唯亭街道"}) {
            tapPopupRow(level);
        }
        type(first, R.id.cil_office_name, "创意产业园");
        type(first, R.id.cil_factory_area, "260");
        type(first, R.id.cil_office_price, "45");
        choose(first, R.id.cmsl_office_type, "创意园区");
        choose(first, R.id.cmsl_office_floor, "中高区");
        choose(first, R.id.cmsl_office_decoration, "精装");
        click(first, R.id.tv_next);
        Activity second = AppRobot.next(first);
        assertTrue(shown(second) instanceof com.quanotor.netstore.publish.office.OfficePublishSecondStepFragment);
        click(second, R.id.tv_next);
        // The second step needs a workstation count first.
        assertEquals("请输入工位数量", AppRobot.lastToast());
        type(second, R.id.cil_station_number, "30");
        choose(second, R.id.cmsl_cut_apart, "是");
        choose(second, R.id.cmsl_payment, "押一付三");
        click(second, R.id.tv_next);
        Activity last = AppRobot.next(second);
        // Offices take three steps; the last holds the title, the description and the tags.
        assertTrue(shown(last) instanceof com.quanotor.netstore.publish.office.OfficePublishLastStepFragment);
        waitText(last, "近地铁");
        type(last, R.id.et_info_title, "园区唯亭创意产业园精装办公出租");
        type(last, R.id.crl_describe, "创意园区精装办公二百六十平，三十个工位。");
        choose(last, R.id.mrl_special_tags, "近地铁");
        click(last, R.id.tv_next);
        AppRobot.waitFor("the publish", () -> "发布成功，请等待审核通过".equals(AppRobot.lastToast()));
        assertTrue(last.isFinishing());
        // Read before standsInReview removes the listing from the store; the object is still held
        // for the checks below.
        com.google.gson.JsonObject office = AppRobot.backend().store().find("netstoreHouses", "title", "园区唯亭创意产业园精装办公出租");
        // Category 1 is checked for offices.
        standsInReview(store, "写字楼", "园区唯亭创意产业园精装办公出租 | 审核中 | 260㎡ | 45元/㎡/月", 1, "houseSize", 260, "2");
        assertEquals("30", office.get("station").getAsString());
        // The longitude comes from the draft, so the draft's map address was kept.
        assertEquals(120.73, office.get("longitude").getAsDouble(), 0);
    }

    @Test
    public void aLandIsPublishedInTwoStepsAndStandsInReview() throws Exception {
        Activity store = openStore();
        // The draft sets the land's house type and price unit as well as its picture.
        com.quanotor.partner.UserUtils.saveLandPublishDraft(store, draft("land-1.jpg", ",\"houseType\":1,\"priceUnit\":1"));
        Activity first = publish(store, "发布土地");
        assertTrue(shown(first) instanceof com.quanotor.netstore.publish.land.LandPublishFirstStepFragment);
        answerDialog("确定");
        click(first, R.id.csl_region);
        for (String level : new String[]{"江苏省", "苏州市", "吴中区", "木渎镇"}) {
            tapPopupRow(level);
        }
        type(first, R.id.cil_total_area, "30");
        type(first, R.id.cil_land_price, "12");
        type(first, R.id.cil_limit_use_year, "50");
        waitText(first, "可办环评");
        choose(first, R.id.mrl_suit_for_industry, "可办环评");
        choose(first, R.id.cmsl_character, "国有");
        click(first, R.id.tv_next);
        // The land deed is the last required choice on the first step.
        assertEquals("请选择土地证", AppRobot.lastToast());
        choose(first, R.id.cmsl_land_deed, "有");
        click(first, R.id.tv_next);
        Activity second = AppRobot.next(first);
        assertTrue(shown(second) instanceof com.quanotor.netstore.publish.land.LandPublishSecondStepFragment);
        waitText(second, "独门独院");
        type(second, R.id.et_info_title, "吴中区木渎镇国有工业用地30亩出租");
        type(second, R.id.crl_describe, "国有工业用地三十亩，有土地证，可办环评。");
        choose(second, R.id.mrl_special_tags, "独门独院");
        click(second, R.id.tv_next);
        AppRobot.waitFor("the publish", () -> "发布成功，请等待审核通过".equals(AppRobot.lastToast()));
        assertTrue(second.isFinishing());
        // Category 2 is checked for land, with the area in landArea and the tag stored as "4".
        standsInReview(store, "土地", "吴中区木渎镇国有工业用地30亩出租 | 审核中 | 30亩 | 12元/亩/年", 2, "landArea", 30, "4");
    }

    @Test
    public void anEditedLandWithAPictureFromTheAlbumGoesBackToReview() throws Exception {
        Activity store = openStore();
        click(store, "信息管理");
        Activity list = AppRobot.next(store);
        click(list, "土地");
        waitText(list, "吴中区工业用地50亩转让手续齐全");
        tapRow(list, "吴中区工业用地50亩转让手续齐全");
        Activity detail = AppRobot.next(list);
        waitText(detail, "机械制造,新材料");
        com.google.gson.JsonObject land = AppRobot.backend().store().find("netstoreHouses", "id", "5201");
        com.google.gson.JsonObject seed = land.deepCopy();
        try {
            click(detail, R.id.tv_edit);
            Activity first = AppRobot.next(detail);
            waitText(first, "可办环评");
            // a picture picked from the album and uploaded
            org.robolectric.Shadows.shadowOf(first.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The "+" cell of the picture grid opens the picker dialog.
            tapRow(first, "+");
            tapRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
            // A 64 × 48 PNG written to the cache stands as the album's chosen picture.
            java.io.File file = new java.io.File(first.getCacheDir(), "land.png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            com.yanzhenjie.album.AlbumFile photo = new com.yanzhenjie.album.AlbumFile();
            photo.setPath(file.getAbsolutePath());
            // Calls the album screen's static result callback directly with the chosen file, as
            // the album screen would on selection.
            com.yanzhenjie.album.app.album.AlbumActivity.sResult.onAction(new java.util.ArrayList<>(java.util.Collections.singletonList(photo)));
            com.quanotor.partner.widget.upload.UpLoadPicGridView grid = first.findViewById(R.id.upgv_factory);
            // Waits until a picture in the grid reaches status 3 with an http path, the state this
            // test takes as uploaded.
            AppRobot.waitFor("the picture uploaded", () -> grid.getPic().stream().anyMatch(p -> p.getStatus() == 3 && p.getImagePath().startsWith("http")));
            click(first, R.id.tv_next);
            Activity second = AppRobot.next(first);
            waitText(second, "有产证");
            choose(second, R.id.mrl_special_tags, "有产证");
            click(second, R.id.tv_next);
            AppRobot.waitFor("the edit", () -> "编辑成功，请等待审核通过".equals(AppRobot.lastToast()));
            assertEquals(0, land.get("auditStatus").getAsInt());
            // The picked tag is stored as "5".
            assertEquals("5", land.get("sellingPoint").getAsString());
            // The stored picture list holds only the new upload.
            assertEquals(1, land.getAsJsonArray("imageList").size());
        } finally {
            AppRobot.backend().store().list("netstoreHouses").remove(land);
            AppRobot.backend().store().list("netstoreHouses").add(seed);
        }
    }

    @Test
    public void anEditedOfficeGoesBackToReview() throws Exception {
        Activity store = openStore();
        com.google.gson.JsonObject office = AppRobot.backend().store().find("netstoreHouses", "id", "5101");
        com.google.gson.JsonObject seed = office.deepCopy();
        try {
            // A picture is given to the office so the edit's first step accepts it.
            office.add("imageList", new com.google.gson.Gson().toJsonTree(java.util.Collections.singletonList(
                    java.util.Collections.singletonMap("url", AppRobot.backend().baseUrl() + "upload/office-1.jpg"))));
            click(store, "信息管理");
            Activity list = AppRobot.next(store);
            click(list, "写字楼");
            waitText(list, "园区金鸡湖商务区精装写字楼出租");
            tapRow(list, "园区金鸡湖商务区精装写字楼出租");
            Activity detail = AppRobot.next(list);
            waitText(detail, "国际金融中心");
            click(detail, R.id.tv_edit);
            // the office's own address on the map counts as picked
            Activity first = AppRobot.next(detail);
            // The area is changed to 270 on the first step.
            type(first, R.id.cil_factory_area, "270");
            click(first, R.id.tv_next);
            Activity second = AppRobot.next(first);
            click(second, R.id.tv_next);
            Activity last = AppRobot.next(second);
            waitText(last, "近地铁");
            click(last, R.id.tv_next);
            AppRobot.waitFor("the edit", () -> "编辑成功，请等待审核通过".equals(AppRobot.lastToast()));
            assertEquals(0, office.get("auditStatus").getAsInt());
            // The stored area is the edited 270.
            assertEquals(270, office.get("houseSize").getAsInt());
        } finally {
            AppRobot.backend().store().list("netstoreHouses").remove(office);
            AppRobot.backend().store().list("netstoreHouses").add(seed);
        }
    }

    /** Opens a publishing wizard from the store's publish menu. */
    static Activity publish(Activity store, String kind) {
        click(store, "发布");
        // The kind is tapped directly in the popup's content; performClick here does not idle, but
        // AppRobot.next is left to find the started step.
        find(popup().getContentView(), kind).performClick();
        return AppRobot.next(store);
    }

    /** The draft an unfinished publish left: one uploaded picture, its logo, and the other fields given. */
    static String draft(String picture, String fields) {
        // Example: draft("factory-1.jpg", "") gives the imageList with the URL base +
        // "upload/factory-1.jpg" and the same URL as the logo.
        String url = AppRobot.backend().baseUrl() + "upload/" + picture;
        // The fields are appended after the logo as they stand, so they must start with a comma.
        return "{\"imageList\":[{\"url\":\"" + url + "\"}],\"logo\":\"" + url + "\"" + fields + "}";
    }

    /** The published listing is in the backend, in review, and shows in the store's list of listings in review. */
    static void standsInReview(Activity store, String tab, String row, int category, String size, int area, String sellingPoint) {
        // The title is the row's first part: "X | 审核中 | 1500㎡ | ..." split on " | " gives "X".
        com.google.gson.JsonObject published = AppRobot.backend().store().find("netstoreHouses", "title", row.split(" \\| ")[0]);
        try {
            assertEquals(category, published.get("category").getAsInt());
            assertEquals(0, published.get("auditStatus").getAsInt());
            assertEquals(area, published.get(size).getAsInt());
            assertEquals(sellingPoint, published.get("sellingPoint").getAsString());
            // The in-review list is opened from the store and switched to the listing's tab.
            click(store, "审核中");
            Activity list = AppRobot.next(store);
            click(list, tab);
            waitText(list, row);
        } finally {
            // Removes the published listing even when a check fails, so later tests see the seed
            // data.
            AppRobot.backend().store().list("netstoreHouses").remove(published);
        }
    }

    // ---- the other-city area pickers (a listing's area dialog opens them with the area chosen now)

    /** Opens the other-city catalog with Shanghai chosen now. */
    static Activity openCatalog() {
        // The catalog screen needs READ_PHONE_STATE, granted so it opens.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AreaTownLocalBean now = new AreaTownLocalBean();
        now.setProvinceCode("310000");
        now.setCityId("310100");
        // The current area passes to the catalog as the chooseLocal extra.
        Activity catalog = AppRobot.start(new Intent(RuntimeEnvironment.getApplication(), TitleBarActivity.class)
                .putExtra("targetClass", ChooseAreaCatalogFragment.class).putExtra("chooseLocal", now));
        // The provinces have loaded once the first province shows.
        waitText(catalog, "江苏省");
        return catalog;
    }

    /** An area of the catalog with no "children", as a server may send a leaf. */
    static com.google.gson.JsonObject leaf(String name, String code) {
        com.google.gson.JsonObject area = new com.google.gson.JsonObject();
        // The name, spell and spellAll fields all get the name.
        for (String field : new String[]{"name", "spell", "spellAll"}) {
            area.addProperty(field, name);
        }
        area.addProperty("code", code);
        return area;
    }

    @Test
    public void aDistrictWithoutTownsIsPickedFromItsCity() throws Exception {
        // The district list of the catalog's first city in its first province.
        com.google.gson.JsonArray districts = AppRobot.backend().store().object("netstoreAreaCatalog").getAsJsonArray("areas")
                .get(0).getAsJsonObject().getAsJsonArray("children").get(0).getAsJsonObject().getAsJsonArray("children");
        com.google.gson.JsonObject gusu = leaf("姑苏区", "320508");
        districts.add(gusu);
        // Registered only just before the district tap, so areas posted on earlier taps are not
        // heard.
        PickedArea picked = new PickedArea();
        try {
            Activity catalog = openCatalog();
            click(catalog, R.id.et_search);
            Activity search = AppRobot.next(catalog);
            ((EditText) search.findViewById(R.id.search_area_edit)).setText("苏州");
            waitText(search, "苏州市");
            // Picking the city from the search opens its district list.
            tapRow(search, "苏州市");
            Activity city = AppRobot.next(search);
            EventBus.getDefault().register(picked);
            // A district without towns is picked from the city list itself and handed back.
            click(city, "姑苏区");
        } finally {
            EventBus.getDefault().unregister(picked);
            // The added district is removed so the catalog is back to its seed content.
            districts.remove(gusu);
        }
        // The handed-back area has the city, district name and district code.
        assertEquals("苏州市 姑苏区 320508", picked.area.getCityName() + " " + picked.area.getAreaName() + " " + picked.area.getAreaCode());
    }

    @Test
    public void aCityPickedAfterBackingOutOfAnotherCitysAreasCarriesNoArea() throws Exception {
        // The city list of the catalog's first province.
        com.google.gson.JsonArray cities = AppRobot.backend().store().object("netstoreAreaCatalog").getAsJsonArray("areas")
                .get(0).getAsJsonObject().getAsJsonArray("children");
        com.google.gson.JsonObject wuxi = leaf("无锡市", "320200");
        cities.add(wuxi);
        PickedArea picked = new PickedArea();
        try {
            Activity catalog = openCatalog();
            click(catalog, "江苏省");
            Activity province = AppRobot.next(catalog);
            click(province, "苏州市");
            Activity city = AppRobot.next(province);
            click(city, "工业园区");
            // Backs out of the district picker and then out of the city's area list, back to the
            // province.
            AppRobot.next(city).onBackPressed();
            city.onBackPressed();
            AppRobot.idle();
            // Registered only now, so nothing posted while backing out is heard.
            EventBus.getDefault().register(picked);
            click(province, "无锡市");
        } finally {
            EventBus.getDefault().unregister(picked);
            cities.remove(wuxi);
        }
        // The picked city carries its province, name and id, and no area from the city visited
        // before: the area name and code are both null.
        assertEquals("江苏省 无锡市 320200 null null", picked.area.getProvinceName() + " " + picked.area.getCityName() + " " + picked.area.getCityId()
                + " " + picked.area.getAreaName() + " " + picked.area.getAreaCode());
    }

    /** Hears the area a picker hands back, as the page that opened it does. */
    public static class PickedArea {
        /**
         * Holds the last area posted; stays null when nothing was posted, which fails the caller's
         * checks with a NullPointerException.
         */
        AreaTownLocalBean area;

        /**
         * EventBus calls this on the posting thread by default, so the area is set before the post
         * returns.
         */
        @Subscribe
        public void onPicked(AreaTownLocalBean picked) {
            area = picked;
        }
    }

    @Test
    public void anOtherCityAreaIsSearchedPickedAndHandedBack() throws Exception {
        // the user allowed what the app asks for at its start
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AreaTownLocalBean now = new AreaTownLocalBean();
        now.setProvinceCode("310000");
        now.setCityId("310100");
        Activity catalog = AppRobot.start(new Intent(RuntimeEnvironment.getApplication(), TitleBarActivity.class)
                .putExtra("targetClass", ChooseAreaCatalogFragment.class).putExtra("chooseLocal", now));
        waitText(catalog, "江苏省");
        click(catalog, R.id.et_search);
        Activity search = AppRobot.next(catalog);
        ((EditText) search.findViewById(R.id.search_area_edit)).setText("苏州");
        waitText(search, "苏州市");
        tapRow(search, "苏州市");
        Activity city = AppRobot.next(search);
        click(city, "工业园区");
        Activity district = AppRobot.next(city);
        PickedArea picked = new PickedArea();
        // Registered only for the last tap, so only the final choice is heard.
        EventBus.getDefault().register(picked);
        try {
            click(district, "唯亭街道");
        } finally {
            EventBus.getDefault().unregister(picked);
        }
        // The handed-back area carries every level down to the street, with its code.
        assertEquals("江苏省 苏州市 工业园区 唯亭街道 320571001", picked.area.getProvinceName() + " " + picked.area.getCityName()
                + " " + picked.area.getAreaName() + " " + picked.area.getTownName() + " " + picked.area.getTownCode());
        // Each picker on the way closes once the area is handed back.
        for (Activity picker : new Activity[] {catalog, search, city, district}) {
            assertTrue(picker.getClass().getSimpleName(), picker.isFinishing());
        }
    }
}
