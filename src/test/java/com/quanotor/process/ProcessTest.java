/*
 * Drives the app's approval and trade screens in Robolectric against an in-process backend, whose
 * JSON store the tests read and change directly. Each test signs in and opens a screen in one of
 * three ways: from the home grid, by route through AppRobot.open, or through the base activity's
 * go. It then taps views, fills fields and waits until the screen or the store shows the expected
 * result. Toast texts come from a watcher that is put on the app's own toast before every test,
 * and from the latest Robolectric toast. Tests that add data to the store do it under the store's
 * lock and take it out again in a finally block. The helpers find views by the text they show,
 * list rows by the JSON of their adapter items, and pager pages by an argument index.
 */
package com.quanotor.process;

import static com.quanotor.partner.AppRobot.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanotor.backend.Store;
import com.quanotor.main.process.ProcessCenterFragment;
import com.quanotor.main.process.copy.ProcessCopyFragment;
import com.quanotor.main.process.detail.ProcessExamineFragment;
import com.quanotor.main.process.detail.ProcessFragment;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.process.examine.MyExamineApproveFragment;
import com.quanotor.process.examine.SearchExamineApproveFragment;
import com.quanotor.process.initiate.launch.ProcessLaunchFragment;
import com.quanotor.process.initiate.launch.ProcessSubmitSuccessFragment;
import com.quanotor.process.initiate.myinitiates.MyInitiatesFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Approvals: the center from the home grid's 审批 entry, my approvals with pass and refuse, my initiated processes,
 * a process's detail and progress, copies to me, and launching a process from its form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProcessTest {

    /**
     * Runs before every test. Because shown is static, clearing it here stops a toast from an
     * earlier test from satisfying toasted in a later one.
     */
    @Before
    public void watchTheToasts() throws Exception {
        // as on a device, unbinding a service (the IM kit does when the app goes to the background) calls no onServiceDisconnected
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // the app's own toast is one Toast whose text changes; each text it shows is kept here
        shown.clear();
        // The empty text only fetches the toast instance. Its view must hold a TextView with id
        // tv_toast_content, or the lookup below fails before any test body runs.
        android.widget.Toast own = com.quanotor.partner.utils.ToastUtils.makeToast(
                org.robolectric.RuntimeEnvironment.getApplication(), "", android.widget.Toast.LENGTH_SHORT);
        ((TextView) own.getView().findViewById(R.id.tv_toast_content)).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Each text change appends one entry, so a text is kept even after a later toast
                // replaces it. Duplicates are harmless, because toasted only checks whether the
                // list contains a text.
                shown.add(s.toString());
            }
        });
    }

    /**
     * Static, so it is shared by every test in the class. The watcher on the main looper writes to
     * it, and toasted reads it.
     */
    static final List<String> shown = new ArrayList<>();

    /** Whether a toast has shown the text since the test began (the app's own toast or a library one). */
    static boolean toasted(String text) {
        // Checks the recorded texts first, then falls back to toast(). The fallback covers toasts
        // that never change the watched view, whose text only the latest Robolectric toast still
        // holds.
        if (shown.contains(text)) {
            return true;
        }
        return text.equals(toast());
    }

    // ---- jobs

    @Test
    public void homeGridOpensTheCenterWithItsCountsAndMyApprovalsPassOne() throws Exception {
        // The expected counts are computed from the store with the same rules as pendingForMe and
        // unreadCopy, so they follow the seeded data rather than fixed numbers.
        Activity center = openCenter();
        TextView reviews = center.findViewById(R.id.tv_unread_my_reviews);
        // Waits for the count view to become visible before reading its text.
        AppRobot.waitFor("the unread counts", () -> reviews.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(count(i -> pendingForMe(i))), reviews.getText().toString());
        assertEquals(String.valueOf(count(i -> unreadCopy(i))), ((TextView) center.findViewById(R.id.tv_unread_copy_to_me)).getText().toString());

        tap(center.findViewById(R.id.cv_my_reviews));
        Activity approvals = AppRobot.next(center);
        assertTrue(AppRobot.fragment(approvals) instanceof MyExamineApproveFragment);
        // Page 0 is the pager page whose argument index sorts first; listOf does the sorting.
        ListView pending = listOf(AppRobot.fragment(approvals), 0);
        AppRobot.waitFor("the pending approvals", () -> AppRobot.texts(approvals).contains("李强的费用报销"));
        // The header text has the form 待我审批(n), where n is the same pending count computed from
        // the store.
        assertTrue(AppRobot.texts(approvals).contains("待我审批(" + count(i -> pendingForMe(i)) + ")"));

        Activity detail = openRow(approvals, pending, "李强的费用报销");
        tap(detail.findViewById(R.id.tv_pass));
        Activity opinion = AppRobot.next(detail);
        assertTrue(AppRobot.fragment(opinion) instanceof ProcessExamineFragment);
        ((EditText) opinion.findViewById(R.id.et_input)).setText("同意报销");
        // The same confirm id serves both pass and refuse on the opinion screen; here it submits
        // the pass with the typed opinion.
        tap(opinion.findViewById(R.id.tv_confirm_refuse));
        // The pass is answered asynchronously, so the test polls for the 已通过 toast rather than
        // asserting at once.
        AppRobot.waitFor("the pass", () -> toasted("已通过"));
        JsonObject instance = instance("李强的费用报销");
        // Steps are read by position: the first one must now be passed and carry the typed opinion
        // as its content.
        JsonObject first = instance.getAsJsonArray("steps").get(0).getAsJsonObject();
        assertEquals("passed", first.get("status").getAsString());
        assertEquals("同意报销", first.get("content").getAsString());
        // the next step now waits for its auditor
        assertEquals("pending", instance.getAsJsonArray("steps").get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void refusingNeedsAReasonThenEndsTheProcess() throws Exception {
        // Opens the approvals list by its route, without going through the center.
        Activity approvals = AppRobot.open(AppRobot.signIn(), "/process/myExamine", null);
        ListView pending = listOf(AppRobot.fragment(approvals), 0);
        AppRobot.waitFor("the pending approvals", () -> AppRobot.texts(approvals).contains("王芳的请假申请"));
        Activity detail = openRow(approvals, pending, "王芳的请假申请");
        tap(detail.findViewById(R.id.tv_refuse));
        Activity opinion = AppRobot.next(detail);
        tap(opinion.findViewById(R.id.tv_confirm_refuse));
        // An empty opinion is stopped before any request is sent. The toast is already there
        // without waiting, and auditStatus in the store stays 0.
        assertEquals("请输入审批意见", toast());
        assertEquals(0, instance("王芳的请假申请").get("auditStatus").getAsInt());

        ((EditText) opinion.findViewById(R.id.et_input)).setText("时间冲突");
        tap(opinion.findViewById(R.id.tv_confirm_refuse));
        AppRobot.waitFor("the refusal", () -> toasted("已拒绝"));
        // After the refusal with a reason, the store's auditStatus has moved from 0 to 3.
        assertEquals(3, instance("王芳的请假申请").get("auditStatus").getAsInt());
    }

    @Test
    public void searchingMyApprovalsNeedsAKeywordAndFindsByTitle() throws Exception {
        Activity approvals = AppRobot.open(AppRobot.signIn(), "/process/myExamine", null);
        // The title bar's right icon opens the search screen for this list.
        tap(approvals.findViewById(R.id.view_iv_right_icon));
        Activity search = AppRobot.next(approvals);
        assertTrue(AppRobot.fragment(search) instanceof SearchExamineApproveFragment);
        EditText input = search.findViewById(R.id.et_input);
        // Sends the IME search action with the field still empty, which must only show the hint
        // toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入流程标题查询", toast());

        input.setText("用章");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRobot.waitFor("the search result", () -> AppRobot.texts(search).contains("陈静的用章申请"));
        // The result row shows 我已审批 next to the title, and the row can then be opened into its
        // detail.
        assertTrue(AppRobot.texts(search).contains("我已审批"));
        openRow(search, ((LLRefreshListView) search.findViewById(R.id.pull_refresh_list)).getRefreshableView(), "陈静的用章申请");
    }

    @Test
    public void theNextPageOfASearchKeepsItsKeywordWhenTheFieldIsEdited() throws Exception {
        Activity main = AppRobot.signIn();
        // Eleven copies plus the original make twelve instances whose titles contain 用章申请, two
        // more than the ten rows of the first page.
        List<JsonObject> copies = copiesOf("陈静的用章申请", 11);
        try {
            Activity approvals = AppRobot.open(main, "/process/myExamine", null);
            tap(approvals.findViewById(R.id.view_iv_right_icon));
            Activity search = AppRobot.next(approvals);
            EditText input = search.findViewById(R.id.et_input);
            input.setText("用章");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView found = ((LLRefreshListView) search.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            // lines counts the rows whose item JSON contains the text. Exactly 10 means one full
            // first page.
            AppRobot.waitFor("the first page", () -> lines(found, "用章申请") == 10);
            // typed but not searched: the next page is still one of 用章
            input.setText("报销");
            ((SearchExamineApproveFragment) AppRobot.fragment(search)).onLoadMore();
            // Lets the posted load-more work run on the main looper.
            advance();
            // 10 rows already shown plus the 2 that remain make 12. That total is reached only if
            // the second page was fetched with the old keyword.
            AppRobot.waitFor("the second page", () -> lines(found, "用章申请") == 12);
        } finally {
            // Runs even when a wait or assert fails, so later tests find the store without the
            // copies.
            remove(copies);
        }
    }

    @Test
    public void myInitiatedListsByStatus() throws Exception {
        Activity center = openCenter();
        tap(center.findViewById(R.id.cv_my_initiates));
        Activity mine = AppRobot.next(center);
        assertTrue(AppRobot.fragment(mine) instanceof MyInitiatesFragment);
        // Waits for one known row before reading the screen text, because the list arrives
        // asynchronously.
        AppRobot.waitFor("all my processes", () -> AppRobot.texts(mine).contains("张伟的费用报销"));
        String texts = AppRobot.texts(mine);
        assertTrue(texts, texts.contains("张伟的请假申请") && texts.contains("当前审批人：李经理"));
        // 王芳的请假申请 must not appear in the user's own list.
        assertTrue(texts, !texts.contains("王芳的请假申请"));
        // the tab of processes passed holds the passed one only
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.viewpager_my_initiates)).setCurrentItem(2);
        // Page 2 here means the page with the third-smallest argument index, not the third
        // fragment in creation order.
        ListView passed = listOf(AppRobot.fragment(mine), 2);
        AppRobot.waitFor("the passed tab", () -> rows(passed).contains("张伟的费用报销"));
        assertTrue(!rows(passed).contains("张伟的请假申请"));

        // searched by title, a found one opens its detail
        tap(mine.findViewById(R.id.view_iv_right_icon));
        Activity search = AppRobot.next(mine);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("请假");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = ((LLRefreshListView) search.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The wait needs both halves at once: the search must find the 请假 row and leave out the 费用
        // one.
        AppRobot.waitFor("the search result", () -> rows(found).contains("张伟的请假申请") && !rows(found).contains("张伟的费用报销"));
        openRow(search, found, "张伟的请假申请");
    }

    @Test
    public void aNewSearchOfMyProcessesStartsAtItsFirstPage() throws Exception {
        Activity center = openCenter();
        // Ten copies plus the original give at least eleven 请假申请 rows, so the first search has a
        // second page.
        List<JsonObject> copies = copiesOf("张伟的请假申请", 10);
        try {
            tap(center.findViewById(R.id.cv_my_initiates));
            Activity mine = AppRobot.next(center);
            tap(mine.findViewById(R.id.view_iv_right_icon));
            Activity search = AppRobot.next(mine);
            EditText input = search.findViewById(R.id.et_input);
            input.setText("请假");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView found = ((LLRefreshListView) search.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            // Exactly ten matching rows means the first page is full and more pages remain.
            AppRobot.waitFor("the first page", () -> lines(found, "请假申请") == 10);
            input.setText("费用");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Only one row matches 费用, so the list can show it only if the new search fetches its
            // own first page and not the page after the previous one.
            AppRobot.waitFor("the new search", () -> rows(found).contains("张伟的费用报销") && !rows(found).contains("请假"));
        } finally {
            // Takes the ten copies out again, whatever the outcome.
            remove(copies);
        }
    }

    @Test
    public void detailShowsTheFormAndProgressAndCopiesAreMarkedRead() throws Exception {
        Activity center = openCenter();
        tap(center.findViewById(R.id.cv_copy_to_me));
        Activity copies = AppRobot.next(center);
        assertTrue(AppRobot.fragment(copies) instanceof ProcessCopyFragment);
        // Page 1 of the copies pager, in argument-index order, is the list of unread copies.
        ListView unread = listOf(AppRobot.fragment(copies), 1);
        AppRobot.waitFor("the unread copy", () -> rows(unread).contains("刘洋的合同审批"));
        // The unread tab title carries its count, 未读(1), from the single seeded unread copy.
        assertTrue(AppRobot.texts(copies).contains("未读(1)"));
        // A copy that is already read must not appear on the unread page.
        assertTrue(!rows(unread).contains("周杰的请假申请"));

        Activity detail = openRow(copies, unread, "刘洋的合同审批");
        assertTrue(AppRobot.fragment(detail) instanceof ProcessFragment);
        AppRobot.waitFor("the form and the progress", () -> AppRobot.texts(detail).contains("申请内容")
                && AppRobot.texts(detail).contains("部门经理审批  李经理"));
        String texts = AppRobot.texts(detail);
        // Checks one field label, its value, and the passed status in the progress.
        assertTrue(texts, texts.contains("事由") && texts.contains("家中有事") && texts.contains("已通过"));
        // a process that has ended offers no pass or refuse
        assertEquals(View.GONE, detail.findViewById(R.id.ll_operation).getVisibility());
        // Opening the detail changes the store: the user's copy entry for this instance now has
        // read set to true.
        assertTrue(!unreadCopy(instance("刘洋的合同审批")));
    }

    @Test
    public void launchingAProcessChecksItsRequiredRowsThenSavesIt() throws Exception {
        // the home grid's entry of the leave template hands its title and processKey to the form
        Activity launch = fromHomeGrid("请假申请");
        assertTrue(AppRobot.fragment(launch) instanceof ProcessLaunchFragment);
        // The form's title bar shows the title that the grid entry handed over.
        assertEquals("请假申请", ((TextView) launch.findViewById(R.id.view_tv_title)).getText().toString());
        View submit = launch.findViewById(R.id.tv_submit);
        // The submit button becomes visible only once the template has loaded, so waiting on it
        // waits for the form.
        AppRobot.waitFor("the form", () -> submit.getVisibility() == View.VISIBLE);
        String texts = AppRobot.texts(launch);
        assertTrue(texts, texts.contains("请假类型") && texts.contains("请假天数") && texts.contains("请假事由") && texts.contains("附件"));

        // the first required row left empty stops the submit with its message
        int before = count(i -> true);
        // before is the number of instances in the store; every blocked submit below must leave it
        // unchanged.
        tap(submit);
        // The required rows are checked one by one, and only the first empty one is named in the
        // toast.
        assertEquals("请选择请假类型", toast());
        // textView returns the nearest clickable holder of the 病假 label, so this tap selects the
        // option.
        tap(textView(launch, "病假"));
        tap(submit);
        assertEquals("请输入请假天数", toast());
        ((EditText) rowOf(launch, "请假天数").findViewById(R.id.et_input)).setText("2");
        tap(submit);
        // After the type and the days are filled in, the reason is the next required row still
        // empty.
        assertEquals("请填写请假事由", toast());
        // Three blocked submits, and still no new instance in the store.
        assertEquals(before, count(i -> true));

        // The reason row's editor is taken as the first EditText under the row. find is called
        // twice, once to test the size and once to take the element.
        EditText reason = find(rowOf(launch, "请假事由"), v -> v instanceof EditText).size() > 0
                ? (EditText) find(rowOf(launch, "请假事由"), v -> v instanceof EditText).get(0) : null;
        assertNotNull(reason);
        reason.setText("看病");
        // a date row: the detail shows the day picked, as the form shows it
        com.quanotor.process.initiate.launch.widget.ProcessDateLayout begin = (com.quanotor.process.initiate.launch.widget.ProcessDateLayout) rowOf(launch, "开始时间");
        // Opening the picker and confirming it without a change keeps the dialog's preset day.
        // That is why only the yyyy-MM-dd form is checked, not a fixed date.
        tap(begin.getSelectView());
        tapInDialog("确定");
        String day = begin.getSelectContent();
        assertTrue(day, day.matches("\\d{4}-\\d{2}-\\d{2}"));
        // With every required row filled, the submit goes through and opens the success screen.
        tap(submit);
        Activity success = AppRobot.next(launch);
        assertTrue(AppRobot.fragment(success) instanceof ProcessSubmitSuccessFragment);
        // Exactly one new instance was saved.
        assertEquals(before + 1, count(i -> true));
        // JsonObject.toString gives the JSON text, so this finds the saved instance by its reason
        // and type. Its auditStatus must start at 0.
        assertEquals(1, count(i -> i.toString().contains("看病") && i.toString().contains("病假") && i.get("auditStatus").getAsInt() == 0));

        // The success screen's right button opens the detail of the process just saved.
        tap(success.findViewById(R.id.tv_submit_right));
        Activity detail = AppRobot.next(success);
        assertTrue(AppRobot.fragment(detail) instanceof ProcessFragment);
        // The detail must show the same date string that the form row showed, which links the
        // stored value back to the picked day.
        AppRobot.waitFor("the saved form", () -> AppRobot.texts(detail).contains("看病") && AppRobot.texts(detail).contains(day));
    }

    @Test
    public void aDayCountTypedFromItsDecimalPointBecomesZeroPoint() throws Exception {
        Activity launch = fromHomeGrid("请假申请");
        AppRobot.waitFor("the form", () -> launch.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
        EditText days = (EditText) rowOf(launch, "请假天数").findViewById(R.id.et_input);
        // Typing a lone decimal point must leave "0." in the field, so the day count never starts
        // with a bare point.
        days.setText(".");
        assertEquals("0.", days.getText().toString());
    }

    @Test
    public void aListRowHiddenByItsExpressionLetsTheFormOpen() throws Exception {
        // The leave template in the store. Rows added to its appDesignList show up in the form the
        // next time it opens.
        JsonObject leave = store().find("processTemplates", "processKey", "leave");
        com.google.gson.JsonArray rows = leave.getAsJsonArray("appDesignList");
        JsonObject site = listRow("site", "地点", "SITE");
        // defualtLabel and defualtValue are the key names as they stand in the template JSON. The
        // site row starts on option 1, labelled 本市.
        site.getAsJsonObject("appDesignProperty").addProperty("defualtLabel", "本市");
        site.getAsJsonObject("appDesignProperty").addProperty("defualtValue", "1");
        JsonObject city = listRow("city", "外地城市", "CITY");
        // The city row shows only when SITE equals 2, so with the default value 1 the form must
        // open with the row hidden.
        city.getAsJsonObject("appDesignProperty").addProperty("showExpression", "SITE==2");
        // The template array is changed under the store's monitor, the same lock that copiesOf and
        // remove take.
        synchronized (store()) {
            rows.add(site);
            rows.add(city);
        }
        try {
            Activity launch = fromHomeGrid("请假申请");
            AppRobot.waitFor("the form", () -> launch.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
            // rowOf also finds hidden rows, so both the shown and the hidden row can be checked
            // for their visibility.
            assertEquals(View.VISIBLE, rowOf(launch, "地点").getVisibility());
            // The default label 本市 is shown in the site row without any pick by the user.
            assertTrue(AppRobot.texts(launch), AppRobot.texts(launch).contains("本市"));
            assertEquals(View.GONE, rowOf(launch, "外地城市").getVisibility());
        } finally {
            // Takes both added rows out of the template again, so other tests load the plain leave
            // form.
            synchronized (store()) {
                rows.remove(site);
                rows.remove(city);
            }
        }
    }

    // ---- rules and error paths

    @Test
    public void theServerRefusesAnAuditByOneWhoIsNotTheAuditor() throws Exception {
        Bundle args = new Bundle();
        // Instance ins4 from the seeded store. The detail's arguments are copied from its fields,
        // as the list screens would pass them.
        JsonObject own = store().find("processInstances", "procInsId", "ins4");
        args.putString("procInsId", own.get("procInsId").getAsString());
        args.putString("serialNo", own.get("serialNo").getAsString());
        args.putString("processType", own.get("type").getAsString());
        Activity detail = AppRobot.open(AppRobot.signIn(), "/process/detail", args);
        View pass = detail.findViewById(R.id.tv_pass);
        // ll_operation shows only for a running process, so waiting for it also waits for the
        // detail to load.
        AppRobot.waitFor("the running process", () -> detail.findViewById(R.id.ll_operation).getVisibility() == View.VISIBLE);
        tap(pass);
        Activity opinion = AppRobot.next(detail);
        // No opinion is typed. The pass request still reaches the server, and the server's refusal
        // text is the toast awaited next.
        tap(opinion.findViewById(R.id.tv_confirm_refuse));
        AppRobot.waitFor("the server's refusal", () -> toasted("您不是当前审批人"));
        // No screen was started, and the opinion screen stays open after the refusal.
        assertNull(shadowOf(opinion).getNextStartedActivity());
        assertTrue(!opinion.isFinishing());
        // The store still shows the instance's first step as pending.
        assertEquals("pending", own.getAsJsonArray("steps").get(0).getAsJsonObject().get("status").getAsString());
    }


    // ---- trade: the deal reports and their audits, consult fees, chargebacks and imports. No screen of the running
    // app opens them (their callers, the old business tab and the old housing lists, stay out), so each is opened the
    // way its caller in the tree opens it: go(screen, arguments) from a screen.

    @Test
    public void dealReportsFilterByStatusAndAReportIsPassed() throws Exception {
        // Opened through go, without any arguments, so the list shows every report at first.
        Activity list = go(AppRobot.signIn(), com.quanotor.business.trade.DealReportListFragment.class, null);
        ListView reports = ((LLRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Both seeded reports are present before filtering, which gives the filter something to
        // take out.
        AppRobot.waitFor("the reports", () -> rows(reports).contains("新区物流仓库") && rows(reports).contains("园区路18号标准厂房"));

        // Tapping the title opens the list of statuses.
        tap(list.findViewById(R.id.tv_offer_title));
        ListView statuses = list.findViewById(R.id.deal_report_status_list);
        // Lets the status list settle on the main looper before its item is clicked.
        advance();
        // Position 2 of the status list is the filter whose label the title shows next, 待审核.
        statuses.performItemClick(null, 2, 2);
        // After filtering, one report is gone and the one still to audit is kept.
        AppRobot.waitFor("the reports to audit", () -> !rows(reports).contains("新区物流仓库") && rows(reports).contains("园区路18号标准厂房"));
        assertEquals("待审核", ((TextView) list.findViewById(R.id.tv_offer_title)).getText().toString());

        // Opens the report whose adapter item JSON contains the title.
        Activity detail = openReport(list, reports, "园区路18号标准厂房");
        tap(detail.findViewById(R.id.achievement_detail_pass));
        // The bottom bar with pass and refuse hides once the pass has gone through.
        AppRobot.waitFor("the pass", () -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
        JsonObject trade = store().find("tradeReports", "tradeId", "3001");
        // Report 3001 now has status 200, and its second audit entry has the title 审核通过.
        assertEquals(200, trade.get("status").getAsInt());
        assertEquals("审核通过", trade.getAsJsonArray("audits").get(1).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void refusingAReportNeedsARemark() throws Exception {
        Bundle args = new Bundle();
        // The detail loads report 3003 by the id in its arguments.
        args.putLong("achievement_detail_id", 3003);
        Activity detail = go(AppRobot.signIn(), com.quanotor.partner.view.trade.AchievementDetailFragment.class, args);
        AppRobot.waitFor("the report", () -> AppRobot.texts(detail).contains("高新区研发楼"));
        // The report can still be audited, so its bottom bar is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        tap(detail.findViewById(R.id.achievement_detail_no_pass));
        Activity remark = AppRobot.next(detail);
        tap(remark.findViewById(R.id.tv_upload_achievement));
        // An empty remark is stopped on the screen with its toast, before any request.
        assertEquals("备注信息不能为空", toast());
        ((EditText) remark.findViewById(R.id.et_refuse_achievement)).setText("面积有误");
        tap(remark.findViewById(R.id.tv_upload_achievement));
        // The refusal with a remark sets status 300 on report 3003 in the store.
        AppRobot.waitFor("the refusal", () -> store().find("tradeReports", "tradeId", "3003").get("status").getAsInt() == 300);
        // The bottom bar hides once the report is refused.
        AppRobot.waitFor("the refused report", () -> detail.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
    }

    @Test
    public void aConsultFeeIsAppliedForAfterAReportIsSaved() throws Exception {
        Activity form = consultFeeForm();
        // before is the number of consult fees in the store; every blocked submit must leave it
        // unchanged.
        int before = store().list("tradeConsults").size();
        tap(form.findViewById(R.id.tv_submit));
        // The charge stage is the first field checked.
        assertEquals("请选择收费阶段", toast());

        tap(form.findViewById(R.id.tv_charge_step));
        Activity stages = AppRobot.next(form);
        tap(textView(stages, "成交时"));
        // The stage text is trimmed before it is compared, so spaces around it do not matter.
        AppRobot.waitFor("the stage", () -> "成交时".equals(((TextView) form.findViewById(R.id.tv_charge_step)).getText().toString().trim()));
        ((EditText) form.findViewById(R.id.et_charge_reason)).setText("协助签约");
        ((EditText) form.findViewById(R.id.et_customer_amount)).setText("2000");
        tap(form.findViewById(R.id.tv_submit));
        // With stage, reason and amount filled, the tax is the next required field still empty.
        assertEquals("请输入客户咨询服务费税额", toast());
        ((EditText) form.findViewById(R.id.et_customer_tax)).setText("120");
        ((EditText) form.findViewById(R.id.et_customer_contact)).setText("王先生");
        ((EditText) form.findViewById(R.id.et_customer_phone)).setText("13900000002");
        ((EditText) form.findViewById(R.id.et_customer_bank_acount)).setText("建设银行");
        ((EditText) form.findViewById(R.id.et_customer_acount_name)).setText("王某");
        ((EditText) form.findViewById(R.id.et_customer_acount_no)).setText("6227000000000002");
        // None of the blocked submits saved a fee.
        assertEquals(before, store().list("tradeConsults").size());
        tap(form.findViewById(R.id.tv_submit));
        AppRobot.waitFor("the saved fee", () -> toasted("提交咨询服务费成功"));
        // The new fee is appended, so it sits at index before.
        JsonObject consult = store().list("tradeConsults").get(before).getAsJsonObject();
        assertEquals("3002", consult.get("tradeReportId").getAsString());
        assertEquals("成交时", consult.get("stageText").getAsString());
        // The real amount is the amount minus the tax: 2000 - 120 = 1880.0, stored as that string.
        assertEquals("1880.0", consult.get("actuallyAmount").getAsString());
        // A saved fee finishes the form.
        assertTrue(form.isFinishing());
    }

    /** The customer consult fee form of saved report 3002. */
    private static Activity consultFeeForm() throws Exception {
        // Path to the form: the saved screen of report 3002, then the fee type chooser, then the
        // customer fee form. It signs in anew on every call.
        Bundle args = new Bundle();
        args.putLong("tradeReportId", 3002);
        Activity saved = go(AppRobot.signIn(), com.quanotor.partner.view.trade.UploadReportSuccessFragment.class, args);
        tap(saved.findViewById(R.id.rl_apply_consult_service_fee));
        Activity types = AppRobot.next(saved);
        tap(types.findViewById(R.id.ll_customer_service_fee));
        Activity form = AppRobot.next(types);
        return form;
    }

    @Test
    public void aFeeAmountBegunWithItsDecimalPointShowsNoRealAmountYet() throws Exception {
        Activity form = consultFeeForm();
        TextView realGet = form.findViewById(R.id.tv_customer_real_get);
        ((EditText) form.findViewById(R.id.et_customer_tax)).setText("120");
        EditText amount = form.findViewById(R.id.et_customer_amount);
        // A lone decimal point is not a number yet, so the real-amount view stays empty instead of
        // showing a result.
        amount.setText(".");
        assertEquals("", realGet.getText().toString());
        amount.setText("2000");
        // Once the amount is a number, the real amount shows 2000 - 120 = 1880.0.
        assertEquals("1880.0", realGet.getText().toString());
    }

    @Test
    public void aConsultFeeIsPassedAndAChargebackRefused() throws Exception {
        // One sign-in serves both screens, each opened from the same main activity.
        Activity main = AppRobot.signIn();
        Bundle args = new Bundle();
        args.putLong("consult_id", 5001);
        Activity consult = go(main, com.quanotor.partner.view.trade.ConsultDetailFragment.class, args);
        AppRobot.waitFor("the fee", () -> AppRobot.texts(consult).contains("协助办理过户"));
        assertEquals(View.VISIBLE, consult.findViewById(R.id.ll_bottom).getVisibility());
        tap(consult.findViewById(R.id.achievement_detail_pass));
        // Consult fee 5001 is now marked passed in the store.
        AppRobot.waitFor("the pass", () -> "passed".equals(store().find("tradeConsults", "id", "5001").get("status").getAsString()));

        args = new Bundle();
        args.putLong("chargeback_id", 4001);
        Activity chargeback = go(main, com.quanotor.partner.view.trade.ChargebackDetailFragment.class, args);
        AppRobot.waitFor("the chargeback", () -> AppRobot.texts(chargeback).contains("客户违约"));
        assertEquals(View.VISIBLE, chargeback.findViewById(R.id.ll_bottom).getVisibility());
        // Refusing the chargeback opens the remark screen used for report refusals.
        tap(chargeback.findViewById(R.id.achievement_detail_no_pass));
        Activity remark = AppRobot.next(chargeback);
        ((EditText) remark.findViewById(R.id.et_refuse_achievement)).setText("证明不足");
        tap(remark.findViewById(R.id.tv_upload_achievement));
        AppRobot.waitFor("the refusal", () -> "refused".equals(store().find("tradeChargebacks", "id", "4001").get("status").getAsString()));
        // The typed remark is saved somewhere in chargeback 4001's JSON.
        assertTrue(store().find("tradeChargebacks", "id", "4001").toString().contains("证明不足"));
    }

    @Test
    public void aListingIsFoundByItsCodeAndImported() throws Exception {
        Activity search = go(AppRobot.signIn(), com.quanotor.partner.view.trade.ImportDiscSearchFragment.class, null);
        ListView houses = ((LLRefreshListView) search.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        EditText code = search.findViewById(R.id.et_name);
        code.setText("FY1002");
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The code search narrows the list to FY1002 and drops FY1001.
        AppRobot.waitFor("the listing", () -> rows(houses).contains("FY1002") && !rows(houses).contains("FY1001"));
        // Lets the list settle before its row is clicked.
        advance();
        // Clicks position 1, the same index that the customer import and the report's listing
        // import use.
        houses.performItemClick(null, 1, 1);
        // The search screen finishing marks the import as done.
        AppRobot.waitFor("the import", search::isFinishing);
        // The import leaves a sticky ImportDiscEvent on the default bus, and its bean carries the
        // listing's owner name.
        com.quanotor.partner.event.ImportDiscEvent imported = org.greenrobot.eventbus.EventBus.getDefault()
                .getStickyEvent(com.quanotor.partner.event.ImportDiscEvent.class);
        assertEquals("吴总", imported.getBean().getOwnerName());
    }

    /** The broker imports his customer 李明 into the report's second step. */
    private static void importCustomer(Activity step2) throws Exception {
        // Starts from the customer row on step 2 and waits until the customer list shows 李明.
        tap(step2.findViewById(R.id.ll_customer_no));
        Activity customers = AppRobot.next(step2);
        ListView mine = ((LLRefreshListView) customers.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppRobot.waitFor("my customers", () -> rows(mine).contains("李明"));
        advance();
        mine.performItemClick(null, 1, 1);
        // The customer screen finishing marks the customer as imported.
        AppRobot.waitFor("the imported customer", customers::isFinishing);
        // Step 2 must resume after the customer screen closes, so its fragments run onResume and
        // show the imported data.
        backTo(step2);
    }

    @Test
    public void aNameEditedAfterTheCustomerIsImportedStaysWhenAPickerCloses() throws Exception {
        Bundle args = new Bundle();
        // Step 2 starts from an empty ReqTradeSave bean, so every customer field comes from the
        // import.
        args.putSerializable("customer_trade_bean", new com.quanotor.partner.common_lib.ReqTradeSave());
        Activity step2 = go(AppRobot.signIn(), com.quanotor.partner.view.trade.UploadReportNextFragment.class, args);
        importCustomer(step2);
        EditText name = step2.findViewById(R.id.et_customer_name);
        assertEquals("李明", name.getText().toString());
        // The name is edited after the import and before the type picker is opened.
        name.setText("李晓明");
        tap(step2.findViewById(R.id.ll_cutomer_style));
        Activity types = AppRobot.next(step2);
        tap(textView(types, "实业客(租)"));
        tap(types.findViewById(R.id.tv_submit));
        // Resuming step 2 reruns onResume. The assertions check that the picked type is shown
        // while the edited name is kept, not set back to 李明.
        backTo(step2);
        assertEquals("实业客(租)", ((TextView) step2.findViewById(R.id.tv_cutomer_style)).getText().toString());
        assertEquals("李晓明", name.getText().toString());
    }

    @Test
    public void aDealReportIsUploadedInThreeStepsFromAnImportedListingAndCustomer() throws Exception {
        // Opened without arguments, so no listing has been imported yet.
        Activity step1 = go(AppRobot.signIn(), com.quanotor.partner.view.trade.UploadReportFragment.class, null);
        tap(step1.findViewById(R.id.tv_next));
        // Moving on without an imported listing is stopped with this toast.
        assertEquals("请先通过盘源编号搜索盘源，导入盘源信息", toast());
        tap(step1.findViewById(R.id.ll_disc_no));
        Activity houses = AppRobot.next(step1);
        ListView found = ((LLRefreshListView) houses.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // the page first lists all listings; a search sent before they arrive would be overwritten by them
        AppRobot.waitFor("the listings", () -> rows(found).contains("FY1001"));
        EditText code = houses.findViewById(R.id.et_name);
        code.setText("FY1002");
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the searched code is left in the list.
        AppRobot.waitFor("the listing", () -> rows(found).contains("FY1002") && !rows(found).contains("FY1001"));
        advance();
        found.performItemClick(null, 1, 1);
        AppRobot.waitFor("the imported listing", houses::isFinishing);
        // step1 resumes so its fragments show the imported listing's name.
        backTo(step1);
        assertEquals("新区物流仓库", ((TextView) step1.findViewById(R.id.tv_property_name)).getText().toString());
        tap(step1.findViewById(R.id.tv_next));
        // The deal situation is the next required field.
        assertEquals("成交情况不能为空", toast());
        tap(step1.findViewById(R.id.tv_turnover_situation));
        // The chooser is opened from the situation field, and 本分行 is picked in it.
        tap(textView(AppRobot.next(step1), "本分行"));
        ((EditText) step1.findViewById(R.id.et_all_area)).setText("5000");
        tap(step1.findViewById(R.id.tv_turnover_time));
        // Confirms the date dialog with its preset day.
        tapInDialog("确定");
        tap(step1.findViewById(R.id.tv_next));
        Activity step2 = AppRobot.next(step1);

        tap(step2.findViewById(R.id.tv_next));
        // Step 2 cannot go on until a customer is imported.
        assertEquals("请先导入客户信息", toast());
        importCustomer(step2);
        assertEquals("李明", ((EditText) step2.findViewById(R.id.et_customer_name)).getText().toString());
        tap(step2.findViewById(R.id.tv_next));
        // After the import, the customer division date is the next required field.
        assertEquals("请选择分客日期", toast());
        tap(step2.findViewById(R.id.ll_div_customer_time));
        tapInDialog("确定");
        tap(step2.findViewById(R.id.ll_cutomer_style));
        Activity types = AppRobot.next(step2);
        tap(textView(types, "实业客(租)"));
        tap(types.findViewById(R.id.tv_submit));
        backTo(step2);
        tap(step2.findViewById(R.id.tv_next));
        Activity step3 = AppRobot.next(step2);

        // the user is the first broker; the shares must add up to 100
        int before = store().list("tradeReports").size();
        // Picks the first broker's role, which the step then shows.
        tap(step3.findViewById(R.id.ll_broker_classify));
        tap(textView(AppRobot.next(step3), "客方"));
        assertEquals("客方", ((TextView) step3.findViewById(R.id.tv_broker_classify)).getText().toString());
        EditText share = step3.findViewById(R.id.et_broker_proportion);
        share.setText("60");
        tap(step3.findViewById(R.id.tv_submit));
        // 60 on its own is not 100, so the submit is stopped.
        assertEquals("所有经纪人分佣比例之和需等于100", toast());
        share.setText("100");
        tap(step3.findViewById(R.id.tv_submit));
        // A confirm dialog appears before the report is saved.
        tapInDialog("确定");
        Activity saved = AppRobot.next(step3);
        assertTrue(AppRobot.fragment(saved) instanceof com.quanotor.partner.view.trade.UploadReportSuccessFragment);
        assertEquals(before + 1, store().list("tradeReports").size());
        // The new report is appended, so it sits at index before.
        JsonObject report = store().list("tradeReports").get(before).getAsJsonObject();
        assertEquals("新区物流仓库", report.get("houseTitle").getAsString());
        assertEquals("李明", report.get("customerName").getAsString());
        // A fresh report has status 101, and the only broker's share is stored as the string
        // "100".
        assertEquals(101, report.get("status").getAsInt());
        assertEquals("100", report.get("myPercent").getAsString());
    }

    /** Brings a screen back to the front after the one it opened has finished: its fragments' onResume runs again. */
    static void backTo(Activity screen) {
        // Pausing and then resuming through Instrumentation drives the activity's lifecycle calls,
        // and idle lets the work they post run.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        AppRobot.idle();
    }

    /** Taps the button showing the text in the dialog shown last. */
    static void tapInDialog(String text) {
        // Takes the dialog Robolectric saw last. The assert fails if no dialog has been shown at
        // all.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Matches the text exactly. get(0) throws when no view in the dialog shows it.
        tap(find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).get(0));
    }

    /** Opens a screen from the activity with the base's go(screen, arguments); returns the started one. */
    static Activity go(Activity from, Class<?> screen, Bundle args) {
        ((com.quanotor.partner.base.activity.BaseActivity) from).go(screen, args);
        // The cast fails if the activity is not a BaseActivity, and next returns the activity that
        // go started.
        return AppRobot.next(from);
    }

    /**
     * Like openRow, but it neither waits for the row nor checks what kind of screen opens. If no
     * item matches, nothing is clicked and next is still called.
     */
    static Activity openReport(Activity host, ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Matches the title anywhere in the item's Gson JSON, and the first matching position
            // wins.
            if (item != null && new com.google.gson.Gson().toJson(item).contains(title)) {
                // Lets the list settle before the item is clicked.
                advance();
                list.performItemClick(null, i, i);
                break;
            }
        }
        return AppRobot.next(host);
    }

    // ---- helpers

    /** Signs in and taps the home grid's 审批 entry; returns the center. */
    static Activity openCenter() throws Exception {
        // The assertion message shows the fragment actually found, which helps when the entry
        // opens another screen.
        Activity center = fromHomeGrid("审批");
        assertTrue(String.valueOf(AppRobot.fragment(center)), AppRobot.fragment(center) instanceof ProcessCenterFragment);
        return center;
    }

    /** Signs in and taps the home grid's entry; returns the screen it opens. */
    static Activity fromHomeGrid(String entry) throws Exception {
        Activity main = AppRobot.signIn();
        // The grid fills in after sign-in, so the test waits until a shown view carries the entry
        // text.
        AppRobot.waitFor("the home grid", () -> textViewOrNull(main, entry) != null);
        tap(textView(main, entry));
        return AppRobot.next(main);
    }

    /** Taps the list row that shows the title; returns the process detail it opens. */
    static Activity openRow(Activity host, ListView list, String title) {
        // Waits until some item's JSON carries the title, then clicks the first such position.
        AppRobot.waitFor("the row " + title, () -> rows(list).contains(title));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && new com.google.gson.Gson().toJson(item).contains(title)) {
                advance();
                list.performItemClick(null, i, i);
                break;
            }
        }
        // The row must open a screen whose fragment is a ProcessFragment, or the assertion fails.
        Activity detail = AppRobot.next(host);
        assertTrue(AppRobot.fragment(detail) instanceof ProcessFragment);
        return detail;
    }

    /** The list of the pager's page (a child fragment of a tabbed screen). */
    static ListView listOf(Fragment tabs, int page) {
        // A page's fragment may be created after the pager, so this waits until the manager holds
        // more than page fragments.
        AppRobot.waitFor("page " + page, () -> tabs.getChildFragmentManager().getFragments().size() > page);
        List<Fragment> pages = new ArrayList<>(tabs.getChildFragmentManager().getFragments());
        // Sorting by argument index makes page n the n-th smallest index, whatever order the
        // manager lists the fragments in.
        pages.sort((a, b) -> Integer.compare(index(a), index(b)));
        View root = pages.get(page).getView();
        return ((LLRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static int index(Fragment page) {
        Bundle args = page.getArguments();
        // Uses type when it is present and examine_index otherwise. Bundle.getInt gives 0 for a
        // missing key, and a page with no arguments at all throws here.
        return args.containsKey("type") ? args.getInt("type") : args.getInt("examine_index");
    }

    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // A list that has no adapter yet gives an empty string, so waits keep polling instead of
        // throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Gson escapes line breaks inside strings, so every item stays on its own line, which
            // lines relies on.
            out.append(new com.google.gson.Gson().toJson(list.getAdapter().getItem(i))).append('\n');
        }
        return out.toString();
    }

    /** The text of the last toast, also of the app's own toasts that show a layout of their own. */
    static String toast() {
        android.widget.Toast last = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Reads the content view of a toast with the app's layout. Any other toast is read through
        // AppRobot.lastToast.
        if (last != null && last.getView() != null && last.getView().findViewById(R.id.tv_toast_content) != null) {
            return ((TextView) last.getView().findViewById(R.id.tv_toast_content)).getText().toString();
        }
        return AppRobot.lastToast();
    }

    static void advance() {
        // Runs every main-looper task that falls due within one second of looper time, which
        // includes delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(View view) {
        // Runs pending work first so the view is ready. performClick returns true only when a
        // click listener took the click, and the assert requires that.
        advance();
        assertTrue(view.performClick());
        AppRobot.idle();
    }

    static TextView textView(Activity activity, String text) {
        TextView found = textViewOrNull(activity, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    static TextView textViewOrNull(Activity activity, String text) {
        List<View> found = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        if (found.isEmpty()) {
            return null;
        }
        // the nearest clickable view holding it
        View view = found.get(0);
        // Climbs to the nearest ancestor with a click listener. If none has one, it stops at the
        // top view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view instanceof TextView ? (TextView) view : wrap(view, (TextView) found.get(0));
    }

    private static TextView wrap(View clickable, TextView label) {
        // The new view is never attached. Only its performClick is used, and that returns what the
        // real clickable returns.
        return new TextView(label.getContext()) {
            @Override
            public boolean performClick() {
                return clickable.performClick();
            }
        };
    }

    /** The form row that shows the title. */
    static ViewGroup rowOf(Activity activity, String title) {
        View view = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText())).get(0);
        // Climbs until the parent is the form container ll_container, so the row returned is a
        // direct child of it. Hidden rows are matched too, since no isShown check is made.
        while (!(view.getParent() instanceof ViewGroup && ((View) view.getParent()).getId() == R.id.ll_container)) {
            view = (View) view.getParent();
        }
        return (ViewGroup) view;
    }

    // ---- the backend's data

    static Store store() {
        return AppRobot.backend().store();
    }

    static JsonObject instance(String title) {
        // Looks up a process instance in the store by its exact title field.
        return store().find("processInstances", "processTitle", title);
    }

    /** Adds to the backend copies of the process, titled with its title and a number; returns them. */
    static List<JsonObject> copiesOf(String title, int count) {
        List<JsonObject> copies = new ArrayList<>();
        // Each copy is a deep copy of the original, with a numbered title and its own procInsId.
        // For example, count 2 gives titles ending in 1 and 2 and ids copy-<title>1 and
        // copy-<title>2.
        synchronized (store()) {
            for (int n = 1; n <= count; n++) {
                JsonObject copy = instance(title).deepCopy();
                copy.addProperty("processTitle", title + n);
                copy.addProperty("procInsId", "copy-" + title + n);
                store().list("processInstances").add(copy);
                copies.add(copy);
            }
        }
        return copies;
    }

    /** A single-choice list row (type 4) with two options, 本市 (1) and 外地 (2), under the data codes CODE_LABEL and CODE. */
    static JsonObject listRow(String code, String label, String dataCode) {
        // Built by string joining, so code, label and dataCode must not contain quotes. With
        // dataCode SITE the data codes become SITE_LABEL and SITE, the names a showExpression such
        // as SITE==2 uses.
        return com.google.gson.JsonParser.parseString("{\"type\":4,\"code\":\"" + code + "\",\"label\":\"" + label + "\","
                + "\"appDesignDataList\":[{\"code\":\"" + dataCode + "_LABEL\",\"name\":\"" + dataCode + "_LABEL\"},"
                + "{\"code\":\"" + dataCode + "\",\"name\":\"" + dataCode + "\"}],"
                + "\"appDesignOptionList\":[{\"label\":\"本市\",\"value\":\"1\"},{\"label\":\"外地\",\"value\":\"2\"}],"
                + "\"appDesignProperty\":{\"required\":0,\"multiple\":0}}").getAsJsonObject();
    }

    /** Takes the copies out of the backend again, so that the other tests find its own data. */
    static void remove(List<JsonObject> copies) {
        synchronized (store()) {
            for (JsonObject copy : copies) {
                // List.remove(Object) takes out the first element equal to each copy.
                store().list("processInstances").remove(copy);
            }
        }
    }

    /** How many rows of the list show the text. */
    static int lines(ListView list, String text) {
        // Counts the rows, not the matches: a row whose JSON contains the text twice still adds
        // only 1.
        int n = 0;
        for (String row : rows(list).split("\n")) {
            n += row.contains(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts over every instance now in the store, copies included, so tests that add copies must
     * count after adding them.
     */
    static int count(Predicate<JsonObject> test) {
        int n = 0;
        for (JsonElement e : store().list("processInstances")) {
            n += test.test(e.getAsJsonObject()) ? 1 : 0;
        }
        return n;
    }

    static boolean pendingForMe(JsonObject i) {
        // Only instances whose auditStatus is 0 can be pending.
        if (i.get("auditStatus").getAsInt() != 0) {
            return false;
        }
        // Only the first pending step decides. An instance whose first pending step belongs to
        // another auditor is not counted, even if a later pending step names 1001.
        for (JsonElement s : i.getAsJsonArray("steps")) {
            JsonObject step = s.getAsJsonObject();
            if ("pending".equals(step.get("status").getAsString())) {
                return "1001".equals(step.get("auditPerId").getAsString());
            }
        }
        return false;
    }

    static boolean unreadCopy(JsonObject i) {
        // True when any copy entry has userId 1001 and read set to false. An instance with no such
        // entry counts as read.
        for (JsonElement c : i.getAsJsonArray("copies")) {
            if ("1001".equals(c.getAsJsonObject().get("userId").getAsString()) && !c.getAsJsonObject().get("read").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
