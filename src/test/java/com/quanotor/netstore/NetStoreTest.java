package com.quanotor.netstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.netstore.netstorelist.NetStoreFragment;
import com.quanotor.netstore.netstorelist.NetStoreListFragment;
import com.quanotor.netstore.netstorelist.search.SearchNetStoreFragment;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The net store from the home page's function grid: its listings by audit state and their search, the details with
 * the visit figures and sharing, publishing, the e-card and the network customers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetStoreTest {

    /**
     * The host of every fragment route ("/TitleBarActivity/TitleBarActivity") is registered by
     * ARouter$$Root$$module_common, which stays out of the build until the screens of its other groups compile; until
     * then this puts that group in ARouter's index as that root does.
     */
    @SuppressWarnings("unchecked")
    static void registerHostGroup() throws Exception {
        Field index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        index.setAccessible(true);
        ((Map<String, Class<?>>) index.get(null)).put("TitleBarActivity", com.alibaba.android.arouter.routes.ARouter$$Group$$TitleBarActivity.class);
    }

    /** Signs in and opens the net store through the home page's function grid. */
    static Activity openStore() throws Exception {
        Activity main = AppRobot.signIn();
        registerHostGroup();
        waitText(main, "网店");
        click(main, "网店");
        Activity store = AppRobot.next(main);
        assertTrue(AppRobot.fragment(store) instanceof NetStoreFragment);
        waitText(store, "网店总数");
        return store;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what shows the text (or the row holding it). */
    static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap shows " + text + ": " + AppRobot.texts(screen), view != null);
        view.performClick();
        AppRobot.idle();
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue("no view " + screen.getResources().getResourceEntryName(id), view != null);
        view.performClick();
        AppRobot.idle();
    }

    static void waitText(Activity screen, String text) {
        AppRobot.waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> AppRobot.texts(screen).contains(text));
    }

    /** Taps the list row that shows the text. */
    static void tapRow(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("no row shows " + text + ": " + AppRobot.texts(screen), view != null);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        AppRobot.idle();
    }

    static Fragment shown(Activity host) {
        return AppRobot.fragment(host);
    }

    // ---- job 1: the listings by audit state, and their search

    @Test
    public void listingsStandByAuditStateAndAreSearched() throws Exception {
        Activity store = openStore();
        // the counts of the listings in each state
        assertTrue(AppRobot.texts(store), AppRobot.texts(store).contains("4 | 网店总数 | 2 | 审核中 | 2 | 审核不通过"));

        click(store, "审核中");
        Activity list = AppRobot.next(store);
        assertTrue(shown(list) instanceof NetStoreListFragment);
        // each type's lists, with their counts on the audit tabs: the factories in review, passed and failed
        waitText(list, "审核中(1) | 审核通过(1) | 审核不通过(1)");
        String texts = AppRobot.texts(list);
        assertTrue(texts, texts.contains("吴中区标准厂房出售带产证可按揭 | 审核中 | 3500㎡ | 6800元/㎡ | 江苏省苏州市吴中区甪直镇"));
        assertTrue(texts, texts.contains("吴中区甪直镇独栋单层厂房出租2000平 | 2000㎡ | 25元/㎡/月"));
        assertTrue(texts, texts.contains("吴中区钢结构厂房招租价格面议 | 审核不通过 | 1800㎡ | 面议"));
        // the warehouses: one in review, one passed
        assertTrue(texts, texts.contains("审核中(1) | 审核通过(1) | 审核不通过(0) | 排序 | 下拉刷新 | 园区冷库出租可做冷链分拨 | 审核中"));
        click(list, "仓库");
        click(list, "审核通过(1)");

        click(list, R.id.esb_search_box_estate_list_fragment);
        Activity search = AppRobot.next(list);
        assertTrue(shown(search) instanceof SearchNetStoreFragment);
        EditText key = search.findViewById(R.id.et_search);
        key.setText("独栋");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitText(search, "吴中区甪直镇独栋单层厂房出租2000平");
        assertTrue(!AppRobot.texts(search).contains("吴中区标准厂房出售带产证可按揭"));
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

    // ---- job 2: the details, their operations and sharing; the visit figures

    @Test
    public void detailsShowTheListingAndItsVisitorsAndShareIt() throws Exception {
        Activity store = openStore();
        click(store, "信息管理");
        Activity list = AppRobot.next(store);
        waitText(list, "吴中区甪直镇独栋单层厂房出租2000平");
        tapRow(list, "吴中区甪直镇独栋单层厂房出租2000平");
        Activity factory = AppRobot.next(list);
        assertTrue(shown(factory) instanceof com.quanotor.netstore.netstoredetail.FactoryDetailFragment);
        waitText(factory, "CF5001");
        click(factory, "展开更多");
        String texts = AppRobot.texts(factory);
        for (String shown : new String[]{"发布类型： | 厂房", "租售类别： | 出租", "总面积： | 2000㎡", "厂房价格： | 25元/㎡/月", "厂房类型： | 标准厂房",
                "厂房配电： | 630KVA", "宿舍面积： | 按需分配", "特色卖点： | 交通便利,可办环评", "最近访客", "王先生", "李女士"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // a refresh makes the refresh time now, and offers the smart refresh
        long before = ((Number) houseField(5001, "refreshTime")).longValue();
        click(factory, "刷新");
        AppRobot.waitFor("the refresh", () -> "刷新成功".equals(AppRobot.lastToast()));
        assertTrue(((Number) houseField(5001, "refreshTime")).longValue() > before);
        // sharing to a WeChat friend goes through the share SDK, which answers with its result
        click(factory, R.id.tv_share);
        android.widget.PopupWindow share = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        find(share.getContentView(), "微信好友").performClick();
        AppRobot.waitFor("the share's result", () -> "分享成功啦".equals(AppRobot.lastToast()));

        // the warehouses' detail
        click(list, "仓库");
        tapRow(list, "园区唯亭高台仓库出租带卸货平台");
        Activity warehouse = AppRobot.next(list);
        assertTrue(shown(warehouse) instanceof com.quanotor.netstore.netstoredetail.WareHouseDetailFragment);
        waitText(warehouse, "CK5301");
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
    }

    @Test
    public void myDataShowsTodaysVisitsByHourAndWhoVisited() throws Exception {
        Activity store = openStore();
        click(store, "我的数据");
        Activity data = AppRobot.next(store);
        assertTrue(shown(data) instanceof com.quanotor.netstore.netstorebrowser.NetStorePageViewFragment);
        waitText(data, "浏览了吴中区甪直镇独栋单层厂房出租2000平");
        com.github.mikephil.charting.charts.LineChart chart = data.findViewById(R.id.line_chart);
        AppRobot.waitFor("the chart", () -> chart.getData() != null);
        // today's and yesterday's lines, today's points adding up to today's visits
        assertEquals(2, chart.getData().getDataSetCount());
        float today = 0;
        for (com.github.mikephil.charting.data.Entry e : ((com.github.mikephil.charting.data.LineDataSet) chart.getData().getDataSetByIndex(0)).getValues()) {
            today += e.getY();
        }
        assertEquals(3f, today, 0f);
        assertEquals("3", ((TextView) data.findViewById(R.id.tv_visit_count)).getText().toString());
        assertTrue(AppRobot.texts(data).contains("王先生"));
    }

    /** A field of a listing the backend holds. */
    static Object houseField(int id, String field) {
        com.google.gson.JsonObject house = AppRobot.backend().store().find("netstoreHouses", "id", String.valueOf(id));
        return house == null || !house.has(field) ? null : house.get(field).getAsNumber();
    }
}
