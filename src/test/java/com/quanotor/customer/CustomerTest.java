package com.quanotor.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$TitleBarActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanotor.module_base.utils.EventBusHelper;
import com.quanotor.partner.AppRobot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The customer screens, each reached from the app's start and run against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerTest {

    /**
     * The TitleBarActivity route, which every fragment route opens, is registered by ARouter$$Root$$module_common; that
     * root stays out of the build while some of its groups' targets do not compile, so its TitleBarActivity group is
     * added here, as the root would.
     */
    @Before
    public void registerTheTitleBarRoute() throws Exception {
        LogisticsCenter.addRouteGroupDynamic("TitleBarActivity", new ARouter$$Group$$TitleBarActivity());
        // ARouter is set up once per JVM: its context is pointed at this test's Application
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // screens of earlier tests (another Application) are still on the list of live activities: they are closed
        EventBusHelper.getInstance().finishActivity("NavigationActivity");
    }

    // ------------------------------------------------------------------ job 1: list, filter, sort, page, search

    @Test
    public void customerListFromTheHomeGridFiltersPagesAndOpensTheDetail() throws Exception {
        Activity main = AppRobot.signIn();
        clickText(main, "客户");
        Activity list = AppRobot.next(main);
        List<String> valid = validCustomers(-1, true);
        ListView rows = waitForRows(list, 20);
        // newest first, 20 a page
        assertEquals(valid.subList(0, 20), names(rows));

        // the next page comes on pulling up
        onLoadMore(rows);
        AppRobot.waitFor("page two", () -> names(rows).equals(valid));

        // class filter: the customers with an office demand
        clickText(list, "分类");
        pickInLatestDialog("写字楼");
        AppRobot.waitFor("the office customers", () -> names(rows).equals(validCustomers(1, true)));
        assertTrue(names(rows).contains("王芳"));

        // sort: oldest first
        clickText(list, "排序");
        pickInLatestDialog("录入时间顺序");
        AppRobot.waitFor("oldest first", () -> names(rows).equals(validCustomers(1, false)));

        // a row opens the customer's detail
        String first = names(rows).get(0);
        JsonObject customer = store("customers", "name", first);
        rows.performItemClick(rows.getChildAt(firstRow(rows)), firstRow(rows), 0);
        Activity detail = AppRobot.next(list);
        AppRobot.waitFor("the detail of " + first, () -> AppRobot.texts(detail).contains(first)
                && AppRobot.texts(detail).contains(customer.get("code").getAsString()));
    }

    @Test
    public void searchShowsMatchesAsYouTypeAndListsThemOnSearch() throws Exception {
        Activity list = customerList();
        list.findViewById(com.quanotor.customer.R.id.esb_search_box_customer_list_fragment).performClick();
        Activity search = AppRobot.next(list);
        EditText box = firstEditText(search.getWindow().getDecorView());
        box.setText("李明");
        ListView instant = search.findViewById(com.quanotor.customer.R.id.lv_instant_result_customer_search_fragment);
        AppRobot.waitFor("the instant result", () -> instant.getAdapter() != null && instant.getAdapter().getCount() == 1);
        assertEquals("李明", ((com.quanotor.partner.common_lib.ResSearchCustomer.ListBean) instant.getAdapter().getItem(0)).getName());

        // the search key lists every customer matching it, as the list does
        box.setText("KH501");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Activity results = AppRobot.next(search);
        ListView rows = waitForRows(results, 10);
        assertEquals(10, names(rows).size());
        assertTrue(names(rows).contains("徐涛"));

        // a result opens its detail
        box.setText("李明");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Activity one = AppRobot.next(search);
        ListView row = waitForRows(one, 1);
        row.performItemClick(row.getChildAt(firstRow(row)), firstRow(row), 0);
        Activity detail = AppRobot.next(one);
        AppRobot.waitFor("the detail of 李明", () -> AppRobot.texts(detail).contains("KH5001"));
    }

    // ------------------------------------------------------------------ helpers

    /** The customer list, opened from the home page's function grid. */
    static Activity customerList() throws Exception {
        Activity main = AppRobot.signIn();
        clickText(main, "客户");
        Activity list = AppRobot.next(main);
        waitForRows(list, 1);
        return list;
    }

    static EditText firstEditText(View root) {
        if (root instanceof EditText && root.isShown()) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The names of the signed-in broker's valid customers in the store, by entry time (newest first unless
     * oldestFirst); with a demand type >= 0 only those with a demand of that type.
     */
    static List<String> validCustomers(int demandType, boolean newestFirst) {
        List<JsonObject> customers = new ArrayList<>();
        for (JsonElement e : AppRobot.backend().store().list("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("status").getAsInt() == 1 && "1001".equals(c.get("brokerId").getAsString())
                    && (demandType < 0 || hasDemand(c.get("id").getAsString(), demandType))) {
                customers.add(c);
            }
        }
        customers.sort((a, b) -> Long.compare(a.get("addTime").getAsLong(), b.get("addTime").getAsLong()) * (newestFirst ? -1 : 1));
        List<String> names = new ArrayList<>();
        for (JsonObject c : customers) {
            names.add(c.get("name").getAsString());
        }
        return names;
    }

    static boolean hasDemand(String customerId, int type) {
        for (JsonElement e : AppRobot.backend().store().list("customerDemands")) {
            JsonObject d = e.getAsJsonObject();
            if (customerId.equals(d.get("customerId").getAsString()) && d.get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    static List<String> listOf(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    /** Taps the view showing exactly this text (or its nearest clickable parent). */
    static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + AppRobot.texts(activity), view);
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) view.getParent();
                int position = adapterView.getPositionForView(view);
                adapterView.performItemClick(view, position, adapterView.getItemIdAtPosition(position));
                AppRobot.idle();
                return;
            }
            view = (View) view.getParent();
        }
        assertNotNull(view);
        view.performClick();
        AppRobot.idle();
    }

    static String chain(View view) {
        StringBuilder out = new StringBuilder();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            out.append(v.getClass().getSimpleName()).append(v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "").append(" < ");
        }
        return out.toString();
    }

    static View findText(View root, String text) {
        if (!root.isShown() || !onScreen(root)) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean onScreen(View view) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) || view.getWidth() == 0;
    }

    /** Picks the row with this text in the dialog shown last (an action sheet or a list dialog). */
    static void pickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        AppRobot.idle();
        View row = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", row);
        while (!(row.getParent() instanceof AdapterView) && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        AppRobot.idle();
    }

    /** The list view on screen (the shown page of a pager), once it holds at least this many customers. */
    static ListView waitForRows(Activity activity, int count) {
        final ListView[] list = new ListView[1];
        AppRobot.waitFor(count + " rows in " + activity.getClass().getSimpleName(), () -> {
            list[0] = shownList(activity.getWindow().getDecorView());
            return list[0] != null && customerRows(list[0]).size() >= count;
        });
        return list[0];
    }

    static ListView shownList(View root) {
        if (!root.isShown() || !onScreen(root)) {
            return null;
        }
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = shownList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The data rows of a list (header and footer views left out). */
    static List<Object> customerRows(ListView list) {
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return rows;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null) {
                rows.add(item);
            }
        }
        return rows;
    }

    static int firstRow(ListView list) {
        return list.getHeaderViewsCount();
    }

    static String nameAt(ListView list, int index) {
        return names(list).get(index);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object row : customerRows(list)) {
            names.add(((com.quanotor.partner.common_lib.ResNewCustomerList.ListBean) row).getName());
        }
        return names;
    }

    /** Pulls the list up: its page asks for the next page. */
    static void onLoadMore(ListView list) {
        View view = list;
        while (view != null && !(view instanceof com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase)) {
            view = (View) view.getParent();
        }
        assertNotNull(view);
        android.support.v4.app.Fragment page = pageOf(list);
        ((com.quanotor.partner.base.fragment.AbsPullRefreshFragment) page).onLoadMore();
        AppRobot.idle();
    }

    static android.support.v4.app.Fragment pageOf(View view) {
        Activity activity = (Activity) view.getContext();
        return findFragmentOf(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), view);
    }

    /** The fragment whose view is the nearest ancestor of the view. */
    private static android.support.v4.app.Fragment findFragmentOf(android.support.v4.app.FragmentManager manager, View view) {
        android.support.v4.app.Fragment best = null;
        int bestDepth = Integer.MAX_VALUE;
        List<android.support.v4.app.Fragment> all = new ArrayList<>();
        collect(manager, all);
        for (android.support.v4.app.Fragment fragment : all) {
            int depth = depth(view, fragment.getView());
            if (depth >= 0 && depth < bestDepth) {
                best = fragment;
                bestDepth = depth;
            }
        }
        return best;
    }

    private static void collect(android.support.v4.app.FragmentManager manager, List<android.support.v4.app.Fragment> all) {
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            all.add(fragment);
            collect(fragment.getChildFragmentManager(), all);
        }
    }

    private static int depth(View view, View root) {
        int depth = 0;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return depth;
            }
            depth++;
        }
        return -1;
    }

    private static boolean isInside(View view, View root) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    static JsonObject store(String list, String field, String value) {
        return AppRobot.backend().store().find(list, field, value);
    }

    static int count(String list) {
        int n = 0;
        for (JsonElement ignored : AppRobot.backend().store().list(list)) {
            n++;
        }
        return n;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
