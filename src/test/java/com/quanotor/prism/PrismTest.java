package com.quanotor.prism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanotor.backend.Store;
import com.quanotor.partner.AppRobot;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/**
 * The prism (performance statistics): its figures counted by the backend stand-in from the store's records, the
 * period and people pickers, the people's action data and the collection. The seed's user 1001 (张伟, 园区店) looks
 * at the departments of 苏州 (seed-prism.json). The tests of this class share one backend, so each adds its own
 * records and reads counts relative to the ones before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrismTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    // ---- the figures, their filter and refresh ----

    @Test
    public void figuresAreCountedFromTheStoreAndFollowTheFilterAndRefresh() throws Exception {
        Activity prism = openPrism();
        // Counts before the new records are added; the store keeps records from earlier tests, so
        // the checks below compare against these numbers.
        int customers = count(prism, "新增客户");
        int deals = count(prism, "成交");
        // One customer is entered by the user (1001) and one by broker 1003, so that the branch
        // filter can be seen leaving the second one out.
        add("customers", "{'id':'c-101','name':'客户赵一','brokerId':1001,'addTime':" + now() + "}");
        add("customers", "{'id':'c-102','name':'客户钱二','brokerId':1003,'addTime':" + now() + "}");
        add("trades", "{'id':'t-101','userId':1001,'amount':80000,'addTime':" + now() + "}");
        // Pulls to refresh; the prism shows the new records only after this.
        refresh(prism);
        // the rows and the figures come back in two answers
        AppRobot.waitFor("the new rows and figures", () -> AppRobot.texts(prism).contains("客户赵一")
                && count(prism, "新增客户") == customers + 1 && count(prism, "成交") == deals + 1);
        // 钱二 was entered by 王强 of 湖西店, outside the user's branch
        assertFalse(AppRobot.texts(prism).contains("客户钱二"));
        // The trade shows up as a row with its amount.
        assertTrue(AppRobot.texts(prism).contains("金额 80000"));

        // Tapping the new-customers cell of the filter grid leaves only customers, so the trade
        // row goes away.
        tap(row(prism, "新增客户"));
        AppRobot.waitFor("only the customers", () -> !AppRobot.texts(prism).contains("金额 80000"));
        assertTrue(AppRobot.texts(prism).contains("客户赵一"));
    }

    @Test
    public void sortSheetPutsTheEarliestEnteredRecordFirst() throws Exception {
        // Only the hour and the minute are set to zero, so the record below lands one second after
        // the start of today's first minute, earlier than any record added during the test.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        add("customers", "{'id':'c-151','name':'早录客户','brokerId':1001,'addTime':" + (today.getTimeInMillis() + 1000) + "}");
        // A minute in the future, so this record is the newest and sorts to the top in the default
        // order.
        add("customers", "{'id':'c-152','name':'晚录客户','brokerId':1001,'addTime':" + (now() + 60000) + "}");
        Activity prism = openPrism();
        AppRobot.waitFor("the newest record", () -> AppRobot.find(prism.getWindow().getDecorView(), "晚录客户") != null);
        // The position the newest record takes in the default order; after the sort change, the
        // earliest record must take the same one.
        int top = position(prism, "晚录客户");
        tap(prism.findViewById(R.id.iv_sort_type_fragment_partner_prism));
        // Choice 1 of the sort sheet is the earliest-entered-first order.
        chooseInSheet(1);
        AppRobot.waitFor("the earliest record on top", () -> AppRobot.find(prism.getWindow().getDecorView(), "早录客户") != null
                && position(prism, "早录客户") == top);
    }

    // ---- the period ----

    @Test
    public void periodComesFromTheDayButtonsAndTheCalendar() throws Exception {
        // Exactly one day before now, so the record falls on yesterday.
        add("customers", "{'id':'c-201','name':'昨日客户','brokerId':1001,'addTime':" + (now() - DAY) + "}");
        // The first of this month with the hour set to zero; adding a minute keeps the record
        // inside that day.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        add("customers", "{'id':'c-202','name':'月初客户','brokerId':1001,'addTime':" + (first.getTimeInMillis() + 60000) + "}");
        Activity prism = openPrism();
        // The default period does not include yesterday.
        assertFalse(AppRobot.texts(prism).contains("昨日客户"));
        tap(prism.findViewById(R.id.rb_yesterday_fragment_partner_prism));
        AppRobot.waitFor("yesterday's records", () -> AppRobot.texts(prism).contains("昨日客户"));

        // the calendar: the first of this month, then today
        tap(prism.findViewById(R.id.iv_calendar_select_fragment_partner_prism));
        Activity dates = AppRobot.next(prism);
        // The first tap only picks the start; the calendar asks for a second date and stays open.
        tapDay(dates, 1);
        assertEquals("请再选择一个日期", AppRobot.lastToast());
        tapDay(dates, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertTrue(dates.isFinishing());
        AppRobot.waitFor("the records of the month so far", () -> AppRobot.texts(prism).contains("月初客户"));
        // -1 means no day button is checked: a range picked in the calendar clears them.
        assertEquals(-1, ((RadioGroup) prism.findViewById(R.id.rg_select_date_fragment_partner_prism)).getCheckedRadioButtonId());

        // a span of more than 30 days is turned away
        tap(prism.findViewById(R.id.iv_calendar_select_fragment_partner_prism));
        Activity again = AppRobot.next(prism);
        RecyclerView calendar = again.findViewById(R.id.calendar_rv);
        // The calendar's last item is the current month, so getItemCount() - 3 is the month two
        // back; it is scrolled into view so that its cells exist.
        calendar.scrollToPosition(calendar.getAdapter().getItemCount() - 3);
        // From the first of two months back to today, a whole month lies in between, so the span
        // is always longer than 30 days.
        tapDay(again, 2, 1);
        calendar.scrollToPosition(calendar.getAdapter().getItemCount() - 1);
        tapDay(again, 0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals("最多30天", AppRobot.lastToast());
        // The refused range leaves the calendar open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void aBlankCellBeforeTheFirstOfAMonthPicksNoDay() throws Exception {
        Activity prism = openPrism();
        tap(prism.findViewById(R.id.iv_calendar_select_fragment_partner_prism));
        Activity dates = AppRobot.next(prism);
        // the newest month whose first row opens with blank cells
        Calendar month = Calendar.getInstance();
        // Starting from this month's first, each loop step goes one month back for as long as that
        // month begins on a Sunday. A Sunday start gives DAY_OF_WEEK - 1 = 0 leading blank cells,
        // so such a month has no blank to tap.
        month.set(Calendar.DAY_OF_MONTH, 1);
        int monthsBack = 0;
        while (month.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            month.add(Calendar.MONTH, -1);
            monthsBack++;
        }
        RecyclerView calendar = dates.findViewById(R.id.calendar_rv);
        // Items count back from the last one, the current month, so the month that is monthsBack
        // months old sits at getItemCount() - 1 - monthsBack.
        calendar.scrollToPosition(calendar.getAdapter().getItemCount() - 1 - monthsBack);
        AppRobot.idle();
        // the blank cell just before the 1st
        tapDay(dates, monthsBack, 0);
        // A blank cell must not count as the first date, so no prompt for a second date appears.
        assertFalse("请再选择一个日期".equals(AppRobot.lastToast()));
        tapDay(dates, monthsBack, 1);
        assertEquals("请再选择一个日期", AppRobot.lastToast());
        assertFalse(dates.isFinishing());
    }

    @Test
    public void monthsSpanAtMostSixAndTheBossPickerReturnsAYear() throws Exception {
        Activity prism = openPrism();
        tap(prism.findViewById(R.id.iv_calendar_select_fragment_partner_prism));
        Activity dates = AppRobot.next(prism);
        // The found view is the tab's label; the loop climbs its parents to the first view with a
        // click listener, which is the tab itself.
        View monthTab = AppRobot.find(dates.getWindow().getDecorView(), "月");
        while (!monthTab.hasOnClickListeners()) {
            monthTab = (View) monthTab.getParent();
        }
        tap(monthTab);
        RecyclerView months = dates.findViewById(R.id.rv_month_select_month_fragment);
        // The month at adapter position 1 becomes the first pick, and the picker asks for a second
        // month.
        tap(months.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("请再选择一个月份", AppRobot.lastToast());
        // Positions 1 to 8 span eight months, which is more than six, so the pick is refused.
        tap(months.findViewHolderForAdapterPosition(8).itemView);
        assertEquals("最多6个月", AppRobot.lastToast());
        assertFalse(dates.isFinishing());
        // Positions 1 to 3 span three months, which is allowed, so the picker closes.
        tap(months.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(dates.isFinishing());

        // the boss's picker (an H5 page opens it) hands the chosen year back as the activity result
        Bundle args = new Bundle();
        // The type given here comes back unchanged as the result's select_date_type.
        args.putInt("select_date_type", 2);
        Activity boss = AppRobot.open(prism, "/SelectDateForBossFragment/SelectDateForBossFragment", args);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // Picks last year's row, whose text is the year followed by 年.
        tap(row(boss, year + "年"));
        assertEquals(Activity.RESULT_OK, shadowOf(boss).getResultCode());
        assertEquals(2, shadowOf(boss).getResultIntent().getIntExtra("select_date_type", 0));
        Calendar start = Calendar.getInstance();
        // The result's start date is a long in milliseconds; it must fall in January of the chosen
        // year.
        start.setTimeInMillis(shadowOf(boss).getResultIntent().getLongExtra("select_start_date", 0));
        assertEquals(year, start.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, start.get(Calendar.MONTH));
    }

    // ---- the people ----

    @Test
    public void departmentComesFromTheListAndItsSearch() throws Exception {
        // Customers of brokers 1003 and 1004, so that each branch pick can be seen by the records
        // it brings.
        add("customers", "{'id':'c-301','name':'湖西客户','brokerId':1003,'addTime':" + now() + "}");
        add("customers", "{'id':'c-302','name':'独墅客户','brokerId':1004,'addTime':" + now() + "}");
        Activity prism = openPrism();
        tap(prism.findViewById(R.id.tv_branch_name_fragment_partner_prism));
        Activity departments = AppRobot.next(prism);
        AppRobot.waitFor("the branches", () -> AppRobot.texts(departments).contains("湖西店"));
        // only the departments of 苏州, the user's scope
        assertFalse(AppRobot.texts(departments).contains("奥体店"));
        // Picking a branch closes the list and sets that branch as the prism's filter.
        tap(row(departments, "湖西店"));
        assertTrue(departments.isFinishing());
        AppRobot.waitFor("湖西店's records", () -> AppRobot.texts(prism).contains("湖西客户"));
        assertEquals("湖西店", text(prism, R.id.tv_branch_name_fragment_partner_prism));

        tap(prism.findViewById(R.id.tv_branch_name_fragment_partner_prism));
        Activity again = AppRobot.next(prism);
        // The reopened list now shows a section of recent picks above the departments.
        AppRobot.waitFor("the recent pick", () -> AppRobot.texts(again).contains("最近选择"));
        // The search box opens the search as an activity of its own.
        tap(again.findViewById(R.id.esb_search_department_fragment));
        Activity search = AppRobot.next(again);
        type(search, R.id.isb_search_department_fragment, "独墅");
        tap(row(search, "独墅湖店"));
        // A pick in the search closes both the search and the list under it.
        assertTrue(search.isFinishing() && again.isFinishing());
        AppRobot.waitFor("独墅湖店's records", () -> AppRobot.texts(prism).contains("独墅客户"));

        // a whole city is one of the choices above the branches
        tap(prism.findViewById(R.id.tv_branch_name_fragment_partner_prism));
        Activity cities = AppRobot.next(prism);
        AppRobot.waitFor("the cities", () -> AppRobot.texts(cities).contains("苏州"));
        // The city is tapped through its text view, not as a list row.
        tap(AppRobot.find(cities.getWindow().getDecorView(), "苏州"));
        assertTrue(cities.isFinishing());
        // The whole city covers both branches, so the records of both show.
        AppRobot.waitFor("苏州's records", () -> AppRobot.texts(prism).contains("湖西客户") && AppRobot.texts(prism).contains("独墅客户"));
        assertEquals("苏州", text(prism, R.id.tv_branch_name_fragment_partner_prism));
    }

    @Test
    public void personComesFromTheListItsSearchAndTheBossConditionPage() throws Exception {
        add("customers", "{'id':'c-401','name':'李娜的客户','brokerId':1002,'addTime':" + now() + "}");
        add("customers", "{'id':'c-402','name':'张伟的客户','brokerId':1001,'addTime':" + now() + "}");
        Activity prism = openPrism();
        // Both rows show before any pick, since the user's default scope covers broker 1002 as
        // well as the user.
        AppRobot.waitFor("both rows", () -> AppRobot.texts(prism).contains("李娜的客户") && AppRobot.texts(prism).contains("张伟的客户"));
        tap(prism.findViewById(R.id.tv_employees_fragment_partner_prism));
        Activity people = AppRobot.next(prism);
        AppRobot.waitFor("the people", () -> AppRobot.texts(people).contains("李娜"));
        // 陈静 has moved and 刘洋 works in 南京
        assertFalse(AppRobot.texts(people).contains("陈静") || AppRobot.texts(people).contains("刘洋"));
        tap(row(people, "李娜"));
        assertTrue(people.isFinishing());
        // After the pick only that person's records remain, so the user's own customer goes away.
        AppRobot.waitFor("李娜's records only", () -> !AppRobot.texts(prism).contains("张伟的客户"));
        assertEquals("李娜", text(prism, R.id.tv_employees_fragment_partner_prism));
        // the totals come by their own request
        AppRobot.waitFor("the person's total over the office's", () -> text(prism, R.id.tv_content_data_total_fragment_partner_prism).matches("\\d+/\\d+"));

        tap(prism.findViewById(R.id.tv_employees_fragment_partner_prism));
        Activity list = AppRobot.next(prism);
        tap(list.findViewById(R.id.esb_select_employee_fragment));
        Activity search = AppRobot.next(list);
        // Searching by the short number, not by the name, must find the person.
        type(search, R.id.isb_search_employee_fragment, "6001");
        AppRobot.waitFor("the person with that short number", () -> AppRobot.texts(search).contains("张伟"));
        tap(row(search, "张伟"));
        // A pick in the search closes the search and the list under it.
        assertTrue(search.isFinishing() && list.isFinishing());
        AppRobot.waitFor("张伟's records", () -> AppRobot.texts(prism).contains("张伟的客户"));

        // the boss's condition page (an H5 page opens it) starts on the people and returns the pick
        Bundle args = new Bundle();
        // The type given here is handed back unchanged in the result intent.
        args.putInt("type", 1000);
        Activity condition = AppRobot.open(prism, "/SelectConditionForBossFragment/SelectConditionForBossFragment", args);
        // The condition page opens with a toast asking for a person.
        assertTrue(ShadowToast.showedToast("请选择人员"));
        AppRobot.waitFor("the people", () -> AppRobot.texts(condition).contains("王强"));
        tap(row(condition, "王强"));
        assertEquals(1000, shadowOf(condition).getResultIntent().getIntExtra("type", 0));
        // The picked person's id comes back as a string, not as an int.
        assertEquals("1003", shadowOf(condition).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void aRecentPickOfThePeoplePickerReturnsItsName() throws Exception {
        Activity prism = openPrism();
        // the selection mode an H5 page opens keeps the picks for the header
        Bundle args = new Bundle();
        // is_select_all and is_from_H5 put the picker in the mode an H5 page opens, which keeps
        // recent picks in the header.
        args.putInt("is_select_all", 1);
        args.putBoolean("is_from_H5", true);
        Activity people = AppRobot.open(prism, "/SelectEmployeeFragment/SelectEmployeeFragment", args);
        AppRobot.waitFor("the people", () -> AppRobot.texts(people).contains("李娜"));
        tap(row(people, "李娜"));
        assertEquals("李娜", shadowOf(people).getResultIntent().getStringExtra("name"));

        // Opened again with the same arguments, the picker now shows the earlier pick in its
        // header.
        Activity again = AppRobot.open(prism, "/SelectEmployeeFragment/SelectEmployeeFragment", args);
        View recent = again.findViewById(R.id.mrl_select_employee_header);
        tap(AppRobot.find(recent, "李娜"));
        // A tap on a recent pick closes the picker at once, returning both its id and its name.
        assertTrue(again.isFinishing());
        assertEquals("1002", shadowOf(again).getResultIntent().getStringExtra("id"));
        assertEquals("李娜", shadowOf(again).getResultIntent().getStringExtra("name"));
    }

    // ---- the people's action data and the collection ----

    @Test
    public void actionDataListsThePeopleAndAPickFiltersThePrism() throws Exception {
        // Two follow-ups by user 1001 and one by 1002 give the two people different record counts,
        // which the sort checks rely on.
        add("follows", "{'id':'f-501','content':'回访李娜客户','userId':1002,'addTime':" + now() + "}");
        add("follows", "{'id':'f-502','content':'回访张伟客户','userId':1001,'addTime':" + now() + "}");
        add("follows", "{'id':'f-503','content':'再访张伟客户','userId':1001,'addTime':" + now() + "}");
        Activity prism = openPrism();
        AppRobot.waitFor("the follow-ups", () -> AppRobot.texts(prism).contains("回访李娜客户"));
        // A tap on the data total opens the list of the people's action data.
        tap(prism.findViewById(R.id.tv_content_data_total_fragment_partner_prism));
        Activity actions = AppRobot.next(prism);
        AppRobot.waitFor("the people", () -> AppRobot.texts(actions).contains("李娜"));
        String texts = AppRobot.texts(actions);
        // most records first: 张伟 has more than 李娜
        assertTrue(texts, texts.indexOf("张伟") < texts.indexOf("李娜"));
        tap(actions.findViewById(R.id.iv_sort_fragment_person_action_list));
        // Choice 1 of the sort sheet reverses the order to fewest records first.
        chooseInSheet(1);
        AppRobot.waitFor("fewest records first", () -> AppRobot.texts(actions).indexOf("李娜") < AppRobot.texts(actions).indexOf("张伟"));
        tap(row(actions, "李娜"));
        // A pick in the action list closes it and filters the prism to that person.
        assertTrue(actions.isFinishing());
        AppRobot.waitFor("李娜's records only", () -> !AppRobot.texts(prism).contains("回访张伟客户"));
        assertEquals("李娜", text(prism, R.id.tv_employees_fragment_partner_prism));
    }

    @Test
    public void collectedRowsShowInTheCollectionAndItsSearchUntilRemoved() throws Exception {
        // The post's userId is a string here, while other lists of the store use numbers.
        add("circles", "{'circleId':'601','circleType':1,'userId':'1001','desc':'收藏测试动态','addTime':" + now() + "}");
        Activity prism = openPrism();
        AppRobot.waitFor("the post", () -> AppRobot.texts(prism).contains("收藏测试动态"));
        TextView collect = row(prism, "收藏测试动态").findViewById(R.id.tv_collect);
        assertEquals("收藏", collect.getText().toString());
        tap(collect);
        // The label changes only once the backend has answered, so the test polls for it.
        AppRobot.waitFor("the row collected", () -> "已收藏".equals(row(prism, "收藏测试动态")
                .<TextView>findViewById(R.id.tv_collect).getText().toString()));

        tap(prism.findViewById(R.id.tv_my_collection_fragment_partner_prism));
        Activity collection = AppRobot.next(prism);
        AppRobot.waitFor("the collected row", () -> AppRobot.texts(collection).contains("收藏测试动态"));
        // The search box opens the collection's search as an activity of its own.
        tap(collection.findViewById(R.id.esb_search));
        Activity search = AppRobot.next(collection);
        type(search, R.id.isb_search, "测试动态");
        AppRobot.waitFor("the found row", () -> AppRobot.texts(search).contains("收藏测试动态"));
        type(search, R.id.isb_search, "没有的内容");
        // A search that finds nothing shows the no-result text.
        AppRobot.waitFor("no result", () -> AppRobot.texts(search).contains("抱歉，找不到结果"));

        // Removing the row from within the collection also has to reset the label on the prism,
        // which stays open under it.
        tap(row(collection, "收藏测试动态").findViewById(R.id.tv_collect));
        AppRobot.waitFor("the row removed", () -> !AppRobot.texts(collection).contains("收藏测试动态"));
        AppRobot.waitFor("the prism's row no longer collected", () -> "收藏".equals(row(prism, "收藏测试动态")
                .<TextView>findViewById(R.id.tv_collect).getText().toString()));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aLeadPicksPeopleOfTheBranchFromThePopupAndKeepsTheBranch() throws Exception {
        // The staff record of user 1001 is changed in place in the shared store.
        JsonObject me = AppRobot.backend().store().find("prismStaff", "userId", "1001");
        me.addProperty("leadRole", 1);
        try {
            add("customers", "{'id':'c-701','name':'组长看李娜','brokerId':1002,'addTime':" + now() + "}");
            add("customers", "{'id':'c-702','name':'组长看自己','brokerId':1001,'addTime':" + now() + "}");
            Activity prism = openPrism();
            AppRobot.waitFor("the rows", () -> AppRobot.texts(prism).contains("组长看李娜"));
            // For a lead, the branch is fixed: its arrow is hidden.
            AppRobot.waitFor("the lead's branch without its arrow",
                    () -> prism.findViewById(R.id.iv_branch_arrow_fragment_partner_prism).getVisibility() == View.GONE);
            tap(prism.findViewById(R.id.tv_branch_name_fragment_partner_prism));
            // For a lead, a tap on the branch starts no picker activity; it shows a popup with the
            // branch's people instead.
            assertNull(shadowOf(prism).getNextStartedActivity());

            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(popup);
            tap(row(popup.getContentView(), "李娜"));
            // Picking a person closes the popup and filters the prism to that person.
            assertFalse(popup.isShowing());
            AppRobot.waitFor("李娜's records only", () -> !AppRobot.texts(prism).contains("组长看自己"));
            assertEquals("李娜", text(prism, R.id.tv_employees_fragment_partner_prism));
        } finally {
            // Sets the role back to 0, so that later tests sharing the store see the user without
            // the lead role.
            me.addProperty("leadRole", 0);
        }
    }

    @Test
    public void collectingARecordRemovedMeanwhileShowsTheServersAnswer() throws Exception {
        add("trades", "{'id':'t-801','userId':1001,'amount':12345,'addTime':" + now() + "}");
        Activity prism = openPrism();
        AppRobot.waitFor("the deal", () -> AppRobot.texts(prism).contains("金额 12345"));
        Store store = AppRobot.backend().store();
        // The record is removed from the store while the prism still shows it, so the collect
        // request asks about a record that no longer exists.
        synchronized (store) {
            store.list("trades").remove(store.find("trades", "id", "t-801"));
        }
        tap(row(prism, "金额 12345").findViewById(R.id.tv_collect));
        AppRobot.waitFor("the server's answer", () -> "记录不存在".equals(AppRobot.lastToast()));
        // The refused collect leaves the label as it was.
        assertEquals("收藏", row(prism, "金额 12345").<TextView>findViewById(R.id.tv_collect).getText().toString());
    }

    // ---- helpers ----

    /** Signs in and opens the prism by its route; returns it once the user's branch is shown. */
    private static Activity openPrism() throws Exception {
        // Null arguments: the route opens the prism in its default state.
        Activity prism = AppRobot.open(AppRobot.signIn(), "/partner/prism", null);
        // The user's own branch name stands as the sign that the first answer has arrived.
        AppRobot.waitFor("the prism's figures", () -> "园区店".equals(text(prism, R.id.tv_branch_name_fragment_partner_prism)));
        return prism;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** Adds a record to a list of the backend's store. */
    private static void add(String list, String json) {
        Store store = AppRobot.backend().store();
        // Gson's parseString reads leniently, so the single-quoted JSON used by the callers is
        // accepted.
        JsonElement record = JsonParser.parseString(json);
        // Locks on the store object, as the removal in
        // collectingARecordRemovedMeanwhileShowsTheServersAnswer does.
        synchronized (store) {
            store.list(list).add(record);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The count shown over a statistic's name in the prism's filter grid. */
    private static int count(Activity prism, String label) {
        // Fails with NumberFormatException if the cell does not show a plain number yet.
        return Integer.parseInt(((TextView) row(prism, label).findViewById(R.id.tv_num_item_prism_data_filter)).getText().toString());
    }

    /** Pulls the list down. */
    private static void refresh(Activity prism) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) prism.findViewById(R.id.prl_fragment_partner_prism)).autoRefresh();
        // autoRefresh schedules the pull-down, and advancing the main looper by 600 ms runs those
        // steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Types into a search box. */
    private static void type(Activity activity, int searchBox, String text) {
        ((InputSearchBox) activity.findViewById(searchBox)).getSearchKeyEditText().setText(text);
        // Runs the work the text change posted to the main looper, such as starting the search.
        AppRobot.idle();
    }

    /** Taps a view after the app's double-tap guard has passed. */
    private static void tap(View view) {
        // idleFor moves Robolectric's clock forward by 600 ms, so the guard sees enough time since
        // the last click; without this, taps close together would be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        AppRobot.idle();
    }

    /** Taps day d of this month in the calendar. */
    private static void tapDay(Activity dates, int day) {
        // Month 0 back is the current month.
        tapDay(dates, 0, day);
    }

    /** Taps day d of the month that many months back in the calendar. */
    private static void tapDay(Activity dates, int monthsBack, int day) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -monthsBack);
        // The month item is found by its title: the year, 年, the month counted from 1, and 月.
        String title = month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday is DAY_OF_WEEK 1, so the number of blank cells before the first runs from 0 for a
        // Sunday to 6 for a Saturday.
        int leading = month.get(Calendar.DAY_OF_WEEK) - 1;
        // row() finds only views that are laid out, so the month must already be scrolled into
        // view.
        View monthItem = row(dates, title);
        RecyclerView days = monthItem.findViewById(R.id.rv_calendarview_date_item);
        // Day d sits in cell leading + d - 1. For a first on a Tuesday, leading is 2 and day 1 is
        // cell 2. The holder is null for a cell that is not laid out.
        tap(days.findViewHolderForAdapterPosition(leading + day - 1).itemView);
    }

    /** Picks the choice at that position of the sort sheet shown last. */
    private static void chooseInSheet(int position) {
        // The sheet is taken to be the most recently shown dialog.
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ListView) AppRobot.find(sheet, v -> v instanceof ListView).get(0)).performItemClick(null, position, position);
        AppRobot.idle();
    }

    /** The list position of the row that shows the text. */
    private static int position(Activity activity, String text) {
        View row = row(activity, text);
        // The row is a direct child of the RecyclerView, so its parent gives its adapter position.
        return ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
    }

    private static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** The list row (the child of a RecyclerView) that shows the text. */
    private static View row(View root, String text) {
        View view = AppRobot.find(root, text);
        assertNotNull("no row shows " + text, view);
        // Climbs from the view showing the text to its ancestor whose parent is a RecyclerView;
        // the text must lie inside a RecyclerView's row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
