package com.quanotor.partner;

import static com.quanotor.partner.AppRobot.find;
import static com.quanotor.partner.AppRobot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quanotor.customer.function.searchcustomer.SearchCustomerResultFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.common_lib.SearchHistoryBean;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules of the shared dialogs, pickers, refresh lists and adapters, each through a screen of the app that uses
 * them: the customer search (its history rows and their clear dialog), the approval launch form (its date row) and
 * the customer list (pulling it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SharedTest {

    @Before
    public void aNewStartHasSeenNoTap() {
        // ClickUtils keeps its last tap time in a static field that lives on across tests in the
        // same run; zeroing it makes the first tap of each test count as a fresh one.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void aConfirmDialogsButtonsReachTheirOwnListeners() throws Exception {
        // Two words are stored as history before the search opens, so its list starts with two
        // rows.
        Activity search = openCustomerSearchWithHistory("李明", "KH5002");
        ListView history = search.findViewById(com.quanotor.customer.R.id.lv_history_customer_search_fragment);

        // 取消 only closes the dialog: the history stays, on screen and stored
        tap(history.findViewById(com.quanotor.customer.R.id.iv_clear_search_history));
        // The clear icon opens a confirm dialog; getLatestDialog returns the most recently shown
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(textIn(dialog.getWindow().getDecorView(), "取消"));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, history.getVisibility());
        // Adapter count minus header rows leaves one entry per stored word, so 2 matches the two
        // seeded words.
        assertEquals(2, history.getAdapter().getCount() - history.getHeaderViewsCount());
        assertTrue(UserUtils.getCustomerSearchHistory(search).contains("KH5002"));

        // 确定 clears it
        tap(history.findViewById(com.quanotor.customer.R.id.iv_clear_search_history));
        // Each tap on the icon builds a new dialog, so it is looked up again rather than reusing
        // the closed one.
        dialog = ShadowDialog.getLatestDialog();
        tap(textIn(dialog.getWindow().getDecorView(), "确定"));
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(0, history.getAdapter().getCount() - history.getHeaderViewsCount());
        // String.valueOf turns a null history into the text "null", so the check still works once
        // the stored value is gone.
        assertFalse(String.valueOf(UserUtils.getCustomerSearchHistory(search)).contains("KH5002"));
    }

    @Test
    public void aListAdapterBindsItsRowsAndReportsTheirClicks() throws Exception {
        Activity search = openCustomerSearchWithHistory("李明", "KH5002");
        ListView history = search.findViewById(com.quanotor.customer.R.id.lv_history_customer_search_fragment);
        // Idling lets the list lay out its children; without it getChildAt would find no rows.
        AppRobot.idle();
        // one row a stored word, in the stored order, below the header
        List<String> shown = new ArrayList<>();
        // Children start after the header views and are only the rows laid out on screen; both
        // seeded rows fit within the configured screen height.
        for (int i = history.getHeaderViewsCount(); i < history.getChildCount(); i++) {
            shown.add(((TextView) history.getChildAt(i).findViewById(com.quanotor.customer.R.id.tv_keyword)).getText().toString());
        }
        assertEquals(Arrays.asList("李明", "KH5002"), shown);

        // a tap on the second row searches its word
        tap(history.getChildAt(history.getHeaderViewsCount() + 1));
        Activity results = AppRobot.next(search);
        assertTrue(AppRobot.fragment(results) instanceof SearchCustomerResultFragment);
        assertEquals("KH5002", AppRobot.fragment(results).getArguments().getString("keyword"));
        AppRobot.waitFor("the matching customer", () -> AppRobot.texts(results).contains("王芳"));
        assertFalse(AppRobot.texts(results).contains("李明"));
    }

    @Test
    public void aTimeSelectorHandsThePickedDateToTheFormRow() throws Exception {
        // The title and processKey arguments pick the leave form among the launchable processes.
        android.os.Bundle args = new android.os.Bundle();
        args.putString("title", "请假申请");
        args.putString("processKey", "leave");
        Activity launch = AppRobot.open(AppRobot.signIn(), "/process/launch", args);
        AppRobot.waitFor("the form", () -> AppRobot.texts(launch).contains("开始时间"));
        CommonSelectLayout begin = (CommonSelectLayout) find(rowOf(launch, "开始时间"), v -> v instanceof CommonSelectLayout).get(0);
        // The year comes from the clock, a year before the current one, so the expected text
        // follows the run date instead of a fixed number.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;

        // 确定 hands the columns' date to the row
        tap(begin.getSelectView());
        // Month and day are set as written, 3 and 15, and the row then reads year-03-15, so the
        // month column is not zero-based.
        pick(year, 3, 15);
        tap(textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals(year + "-03-15", begin.getSelectContent());

        // 取消 hands nothing
        tap(begin.getSelectView());
        pick(year, 4, 20);
        // Cancelling after moving the columns must leave the row at the date confirmed before.
        tap(textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        assertEquals(year + "-03-15", begin.getSelectContent());

        // the picked day is what the form sends, and the server keeps it as the form shows it
        tap(textIn(launch.getWindow().getDecorView(), "病假"));
        ((TextView) find(rowOf(launch, "请假天数"), v -> v instanceof android.widget.EditText).get(0)).setText("2");
        ((TextView) find(rowOf(launch, "请假事由"), v -> v instanceof android.widget.EditText).get(0)).setText("复诊");
        tap(launch.findViewById(R.id.tv_submit));
        // Returns false until an instance carrying the reason is stored, so waitFor keeps polling;
        // once found, it passes only if that same instance also carries the picked date text.
        AppRobot.waitFor("the launched process", () -> {
            for (JsonElement e : AppRobot.backend().store().list("processInstances")) {
                if (e.toString().contains("复诊")) {
                    return e.toString().contains(year + "-03-15");
                }
            }
            return false;
        });
    }

    @Test
    public void pullingTheListUpLoadsTheNextPageAndPullingItDownRefreshesIt() throws Exception {
        // the list's settling scroll runs for a while of the machine's time; its frames take none of the looper's
        ShadowChoreographer.setFrameDelay(java.time.Duration.ZERO);
        Activity main = AppRobot.signIn();
        // The tab's text view itself may take no taps, so the tap goes to its nearest ancestor
        // with a click listener.
        tap(ancestor(textIn(main.getWindow().getDecorView(), "客户"), View::hasOnClickListeners));
        Activity list = AppRobot.next(main);
        final LLRefreshListView[] pull = new LLRefreshListView[1];
        // The first shown refresh list is looked up on each poll, since it may not exist yet; the
        // first page is expected to hold 20 rows.
        AppRobot.waitFor("the first page", () -> {
            List<View> lists = find(list.getWindow().getDecorView(), v -> v instanceof LLRefreshListView && v.isShown());
            pull[0] = lists.isEmpty() ? null : (LLRefreshListView) lists.get(0);
            return pull[0] != null && rows(pull[0]) == 20;
        });
        ListView rows = pull[0].getRefreshableView();
        int all = 0;
        // Counts the customers whose status is 1 and brokerId is "1001", which is the set this
        // list shows; more than 20 guarantees a second page exists.
        for (JsonElement e : AppRobot.backend().store().list("customers")) {
            all += e.getAsJsonObject().get("status").getAsInt() == 1
                    && "1001".equals(e.getAsJsonObject().get("brokerId").getAsString()) ? 1 : 0;
        }
        assertTrue(all > 20);

        // at the end of the list, a pull up asks for the next page
        scroll(rows, 1);
        // Moving the finger from y 900 up to 100 at the list's end is a pull up, which loads more.
        drag(pull[0], 900, 100);
        final int total = all;
        // After page two every matching customer is shown, so the rest must fit in that one page.
        AppRobot.waitFor("page two", () -> rows(pull[0]) == total);

        // at its top, a pull down starts again from the first page
        scroll(rows, -1);
        // At the top, moving from 100 down to 900 is a pull down, which reloads from page one.
        drag(pull[0], 100, 900);
        AppRobot.waitFor("the first page again", () -> rows(pull[0]) == 20);
        assertFalse(pull[0].isRefreshing());
    }

    @Test
    public void theRentOrSaleFilterPopupSwitchesMyEstatesToTheOnesForRent() throws Exception {
        Activity main = AppRobot.signIn();
        tap(textIn(main.getWindow().getDecorView(), "楼盘"));
        Activity list = AppRobot.next(main);
        android.support.v4.view.ViewPager pages = list.findViewById(com.quanotor.estate.R.id.vp_estate_list_fragment);
        // Page 1 of the pager holds the user's own estates; its fragment's view is searched
        // directly.
        View mine = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        AppRobot.waitFor("my estates for sale", () -> pages.getCurrentItem() == 1 && AppRobot.find(mine, "园区标准厂房A栋") != null);
        assertTrue(AppRobot.find(mine, "胜浦钢结构厂房") == null);
        tap(textIn(mine, "出售"));
        // The sale label opens a popup window, whose content is read through the application's
        // shadow.
        View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(textIn(popup, "出租"));
        AppRobot.waitFor("my estates for rent", () -> AppRobot.find(mine, "胜浦钢结构厂房") != null && AppRobot.find(mine, "园区标准厂房A栋") == null);
    }

    @Test
    public void theContactRowsTakeASecondNumberOfAnotherTypeAndLoseIt() throws Exception {
        Activity add = AppRobot.open(AppRobot.signIn(), "/customer/save", null);
        View contacts = add.findViewById(com.quanotor.customer.R.id.cl_contract);
        // a number of an invalid customer is checked when the row is done with
        ((android.widget.EditText) contacts.findViewById(R.id.et_content)).setText("13900005025");
        tap(contacts.findViewById(R.id.iv_operation));
        AppRobot.waitFor("the invalid customer's tip", () -> ShadowDialog.getLatestDialog() != null
                && AppRobot.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().contains("13900005025")).size() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_invalid_customer_close).performClick();
        List<View> rows = new ArrayList<>();
        // Each contact row is the parent of its input, so rows are counted by their inputs.
        for (View input : find(contacts, v -> v.getId() == R.id.et_content)) {
            rows.add((View) input.getParent());
        }
        assertEquals(2, rows.size());
        // A new row starts with the mobile type, so a landline number there fails the 11-digit
        // check on submit.
        assertEquals("手机", ((TextView) rows.get(1).findViewById(R.id.tv_contract_type)).getText().toString());
        ((android.widget.EditText) rows.get(1).findViewById(R.id.et_content)).setText("0512666888");
        ((com.quanotor.partnerui.commonlayout.CommonInputLayout) add.findViewById(com.quanotor.customer.R.id.cil_name)).getInputView().setText("孔明");
        ((android.widget.RadioButton) add.findViewById(com.quanotor.customer.R.id.rb_man)).setChecked(true);
        tap(add.findViewById(com.quanotor.customer.R.id.tv_submit));
        assertEquals("请输入11位有效手机号码", AppRobot.lastToast());

        // the second number is a landline
        tap(rows.get(1).findViewById(R.id.tv_contract_type));
        // After switching the type in the sheet, submit gets past the contact check and stops at
        // the next missing field, the industry.
        com.quanotor.circle.CircleTest.chooseInSheet("固话");
        assertEquals("固话", ((TextView) rows.get(1).findViewById(R.id.tv_contract_type)).getText().toString());
        tap(add.findViewById(com.quanotor.customer.R.id.tv_submit));
        assertEquals("请选择客户行业", AppRobot.lastToast());

        // The operation icon on the second row now removes it, leaving one input.
        tap(rows.get(1).findViewById(R.id.iv_operation));
        assertEquals(1, find(contacts, v -> v.getId() == R.id.et_content).size());
    }

    // ------------------------------------------------------------------ helpers

    /** The customer search, opened as the customer list opens it, with these words searched before (newest first). */
    private static Activity openCustomerSearchWithHistory(String... words) throws Exception {
        // Signing in first gives the session the search opens within; the history is then saved as
        // a JSON list in the order given.
        Activity main = AppRobot.signIn();
        List<SearchHistoryBean> history = new ArrayList<>();
        for (String word : words) {
            history.add(new SearchHistoryBean(word));
        }
        UserUtils.saveCustomerSearchHistory(RuntimeEnvironment.getApplication(), new Gson().toJson(history));
        return AppRobot.open(main, "/SearchCustomerFragment/SearchCustomerFragment", null);
    }

    /** Sets the open TimeSelector's year, month and day columns. */
    private static void pick(int year, int month, int day) {
        // The dialog is expected to hold exactly three number pickers, in year, month, day order.
        List<View> columns = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof NumberPicker);
        assertEquals(3, columns.size());
        ((NumberPicker) columns.get(0)).setValue(year);
        ((NumberPicker) columns.get(1)).setValue(month);
        ((NumberPicker) columns.get(2)).setValue(day);
    }

    private static int rows(LLRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Header and footer views are left out of the count; with no adapter yet the count is 0,
        // which lets waitFor poll before the list is filled.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    /** Scrolls the list to its end (1) or top (-1), as a fling would. */
    private static void scroll(ListView rows, int direction) {
        // Steps of 400 pixels, idling after each so the list lays out again, at most 50 times; the
        // assertion then fails if the end or top was not reached.
        for (int i = 0; i < 50 && rows.canScrollList(direction); i++) {
            rows.scrollListBy(direction * 400);
            AppRobot.idle();
        }
        assertFalse(rows.canScrollList(direction));
    }

    /** A finger moving over the view from one height to another and let go. */
    private static void drag(View view, float fromY, float toY) {
        // The gesture is a down, 20 moves evenly spaced 10 ms apart, and an up at 220 ms; for 900
        // to 100, move 5 lands at 900 + (-800) * 5 / 20 = 700.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            float y = fromY + (toY - fromY) * i / 20;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, toY, 0));
        AppRobot.idle();
    }

    /** The nearest view holding the text that takes taps (the text's own view otherwise). */
    private static View textIn(View root, String text) {
        // Only shown views with exactly this text match, and the first one found wins.
        List<View> found = find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        assertFalse("no view shows " + text, found.isEmpty());
        View view = found.get(0);
        View clickable = ancestor(view, View::hasOnClickListeners);
        return clickable != null ? clickable : view;
    }

    /** The form row (a child of the form's container) whose title is this text. */
    private static View rowOf(Activity activity, String title) {
        // Unlike textIn, this takes the first view with the title whether shown or not.
        View view = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && title.contentEquals(((TextView) v).getText())).get(0);
        return ancestor(view, v -> v.getParent() instanceof View && ((View) v.getParent()).getId() == R.id.ll_container);
    }

    private static View ancestor(View view, Predicate<View> test) {
        // Walks from the view itself up through its parents, stopping once the parent is not a
        // View, as at the window root; returns null when nothing matches.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (test.test(v)) {
                return v;
            }
        }
        return null;
    }
}
