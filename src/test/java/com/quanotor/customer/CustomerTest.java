/*
 * Robolectric tests that drive the customer module's screens as a user would and then check both
 * what the screens show and what the backend's JSON store holds. Each test signs in through
 * AppRobot and reaches a screen by tapping, by route with a bundle, or through a simulated push
 * broadcast. It then follows each screen the last one started with AppRobot.next, so every action
 * runs on a screen that already exists. Expected lists and values are mostly computed from the
 * store at run time, such as customer order by addTime or records appended after a counted size,
 * instead of being written in. The static helpers at the end find views by exact text, climb to a
 * clickable parent or an AdapterView row, wait for lists to fill and read the store. Their only
 * shared state is the click guard that afterAMoment resets and the static contact rows of
 * FakeContacts.
 */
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanotor.partner.AppRobot;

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
     * The screens ignore a tap that follows the last one within a second (ClickUtils, on the looper's clock, which
     * stands still here): a user's next tap comes later, so the guard's memory of the last tap is cleared.
     */
    static void afterAMoment() {
        try {
            // The field is looked up on each call, and setAccessible lets the write go through
            // whatever the field's visibility. Passing null as the receiver to setLong works
            // because lastClickTime is a static field, so it is written for the whole app.
            Field lastClick = com.quanotor.module_base.utils.ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as the field being renamed or changing type, is turned
            // into an unchecked exception. The test then stops at this point instead of going on
            // with taps that the guard would quietly ignore.
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ list, filter, sort, page, search

    @Test
    public void customerListFromTheHomeGridFiltersPagesAndOpensTheDetail() throws Exception {
        // signIn hands back the home screen, and the customer entry of the home grid is tapped by
        // its exact label. Its list screen is then taken with next.
        Activity main = AppRobot.signIn();
        clickText(main, "客户");
        Activity list = AppRobot.next(main);
        // The expected order is rebuilt from the store by the rule the screen should follow: valid
        // customers of the signed-in broker, newest addTime first. A demand type of -1 turns the
        // demand filter off.
        List<String> valid = validCustomers(-1, true);
        // Polls until the list on screen holds at least 20 data rows. Waiting for a full first
        // page keeps the assert below from seeing a half-filled list, and subList(0, 20) needs at
        // least 20 valid customers in the store.
        ListView rows = waitForRows(list, 20);
        // newest first, 20 a page
        assertEquals(valid.subList(0, 20), names(rows));

        // the next page comes on pulling up
        onLoadMore(rows);
        // After the load-more call the whole valid list is expected, so this step holds while the
        // broker has at most 40 valid customers, which is two pages of 20.
        AppRobot.waitFor("page two", () -> names(rows).equals(valid));

        // class filter: the customers with an office demand
        clickText(list, "分类");
        // The class filter opens a dialog, and its office row is picked by text. The wait then
        // compares against validCustomers(1, true), the valid customers with at least one demand
        // of type 1, newest first.
        pickInLatestDialog("写字楼");
        AppRobot.waitFor("the office customers", () -> names(rows).equals(validCustomers(1, true)));
        assertTrue(names(rows).contains("王芳"));

        // sort: oldest first
        clickText(list, "排序");
        // The sort dialog changes only the order. The class filter chosen before stays in force,
        // which is why the expected list keeps type 1 and only flips the order to oldest first.
        pickInLatestDialog("录入时间顺序");
        AppRobot.waitFor("oldest first", () -> names(rows).equals(validCustomers(1, false)));

        // a row opens the customer's detail
        String first = names(rows).get(0);
        // The record is read before the tap so that the detail can be checked for the customer's
        // code, a value shown by the detail but not by the list row.
        JsonObject customer = store("customers", "name", first);
        // firstRow returns the header count, so it gives both the child index and the adapter
        // position of the first data row. This holds while the list is still scrolled to its top.
        rows.performItemClick(rows.getChildAt(firstRow(rows)), firstRow(rows), 0);
        Activity detail = AppRobot.next(list);
        AppRobot.waitFor("the detail of " + first, () -> AppRobot.texts(detail).contains(first)
                && AppRobot.texts(detail).contains(customer.get("code").getAsString()));
    }

    @Test
    public void searchShowsMatchesAsYouTypeAndListsThemOnSearch() throws Exception {
        // customerList waits for at least one row, so the search box is tapped on a screen that
        // has already loaded.
        Activity list = customerList();
        tap(list.findViewById(com.quanotor.customer.R.id.esb_search_box_customer_list_fragment));
        Activity search = AppRobot.next(list);
        // The search screen's input is found as the first shown EditText in its window, not by id.
        EditText box = firstEditText(search.getWindow().getDecorView());
        box.setText("李明");
        ListView instant = search.findViewById(com.quanotor.customer.R.id.lv_instant_result_customer_search_fragment);
        // The instant-result list fills while the text is typed. Exactly one match is awaited for
        // this full name, and that item is cast to the search response bean to read its name.
        AppRobot.waitFor("the instant result", () -> instant.getAdapter() != null && instant.getAdapter().getCount() == 1);
        assertEquals("李明", ((com.quanotor.partner.common_lib.ResSearchCustomer.ListBean) instant.getAdapter().getItem(0)).getName());

        // the search key lists every customer matching it, as the list does
        box.setText("KH501");
        // onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key. This opens a
        // separate results screen, which next takes from the search screen.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Activity results = AppRobot.next(search);
        // The expectation keeps, in the list's newest-first order, every valid customer of the
        // broker whose code contains the key. Only codes are considered, so a customer that
        // matched by name alone would not be in it.
        List<String> expected = new ArrayList<>();
        for (String name : validCustomers(-1, true)) {
            if (store("customers", "name", name).get("code").getAsString().contains("KH501")) {
                expected.add(name);
            }
        }
        // Waits for as many rows as expected, then compares the names in order.
        ListView rows = waitForRows(results, expected.size());
        assertEquals(expected, names(rows));
        assertTrue(names(rows).contains("徐涛"));

        // a result opens its detail
        box.setText("李明");
        // The search screen stays open under its results, so searching again from it opens a
        // second results screen that next takes from the search screen once more.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Activity one = AppRobot.next(search);
        ListView row = waitForRows(one, 1);
        row.performItemClick(row.getChildAt(firstRow(row)), firstRow(row), 0);
        Activity detail = AppRobot.next(one);
        AppRobot.waitFor("the detail of 李明", () -> AppRobot.texts(detail).contains("KH5001"));
    }

    // ------------------------------------------------------------------ add a customer; the demand forms

    @Test
    public void addsACustomerImportedFromTheContactsWithIndustrySourceAndDemand() throws Exception {
        // install empties the static rows and registers the provider, so it has to come before
        // add. Because the rows live in a static list, skipping install would leave the previous
        // test's contacts in place.
        FakeContacts.install();
        FakeContacts.add("钱多多", "136 1111 2222");
        FakeContacts.add("孙立", "137 3333 4444");
        // The permission is granted on Robolectric's shadow application, so the app finds it
        // already granted when it reads the device's contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // Counted before the form opens, so the later wait expects exactly one new customer
        // record.
        int customersBefore = count("customers");
        Activity list = customerList();
        tap(list.findViewById(com.quanotor.customer.R.id.iv_add_customer_list_fragment));
        Activity add = AppRobot.next(list);

        // name and phone from the device's contacts
        clickImageIn(add.findViewById(com.quanotor.customer.R.id.cil_name));
        // The name row's button for importing from the contacts has no id here. clickImageIn
        // tapped the first visible clickable ImageView inside the row, and the contacts screen it
        // opened is taken from the add form.
        Activity contacts = AppRobot.next(add);
        AppRobot.waitFor("the contact", () -> findText(contacts.getWindow().getDecorView(), "钱多多") != null);
        // found by its name's sound
        ((com.quanotor.partnerui.searchbox.InputSearchBox) contacts.findViewById(com.quanotor.customer.R.id.isb_search)).setKey("钱");
        // The wait passes only once the other contact has left the list. findText skips views that
        // are not shown, so a row that was filtered out counts as gone.
        AppRobot.waitFor("the match alone", () -> findText(contacts.getWindow().getDecorView(), "孙立") == null);
        clickText(contacts, "钱多多");
        // Picking a contact sends its name back to the add form, which is still open under the
        // contacts screen. input reads the text of that CommonInputLayout.
        AppRobot.waitFor("the imported name", () -> "钱多多".equals(input(add, com.quanotor.customer.R.id.cil_name)));
        ((android.widget.RadioButton) add.findViewById(com.quanotor.customer.R.id.rb_man)).setChecked(true);

        // industry: a parent, then one of its children
        tap(select(add, com.quanotor.customer.R.id.csl_customer).getSelectView());
        // Tapping a parent industry opens another screen that lists its children. The child picked
        // there travels back to the add form's select row.
        Activity industries = AppRobot.next(add);
        AppRobot.waitFor("the industries", () -> findText(industries.getWindow().getDecorView(), "电子信息") != null);
        clickText(industries, "电子信息");
        Activity children = AppRobot.next(industries);
        clickText(children, "集成电路");
        AppRobot.waitFor("the industry", () -> "集成电路".equals(select(add, com.quanotor.customer.R.id.csl_customer).getSelectContent()));

        // source
        tap(select(add, com.quanotor.customer.R.id.csl_source).getSelectView());
        // The source screen is opened from the add form, and the picked source comes back as the
        // row's content.
        Activity sources = AppRobot.next(add);
        clickText(sources, "老客户介绍");
        AppRobot.waitFor("the source", () -> "老客户介绍".equals(select(add, com.quanotor.customer.R.id.csl_source).getSelectContent()));

        // demand: an investment demand with its intended area picked on the map of cities
        tap(select(add, com.quanotor.customer.R.id.csl_demand).getSelectView());
        // The demand row leads first to a screen of demand types and then to a form for the chosen
        // type.
        Activity types = AppRobot.next(add);
        clickText(types, "协同产业招商");
        Activity form = AppRobot.next(types);
        // The urgency choices are single characters, and one is tapped by its exact text.
        clickText(form, "速");
        // pickDemandArea works on this form, so the area picked fills the form's own area row.
        pickDemandArea(form, "娄葑街道");
        typeInto(form, com.quanotor.customer.R.id.cil_intent_area, "3000");
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Drains the pending main-looper work so that the form's result reaches the add screen
        // before the wait starts polling it.
        AppRobot.idle();
        // The add form's demand row fills with a summary. The demand itself is checked in the
        // store only after the customer has been saved.
        AppRobot.waitFor("the demand", () -> !android.text.TextUtils.isEmpty(select(add, com.quanotor.customer.R.id.csl_demand).getSelectContent()));

        // The form is complete by now, so this submit is expected to add exactly one customer.
        tap(add.findViewById(com.quanotor.customer.R.id.tv_submit));
        AppRobot.waitFor("the customer saved", () -> count("customers") == customersBefore + 1);
        // The saved record is looked up by name, so the imported contact's name must be unique
        // among the customers.
        JsonObject saved = store("customers", "name", "钱多多");
        // The contact was stored with spaces between the groups of digits. The saved contact holds
        // the digits alone, so the separators are removed somewhere between the import and the
        // save.
        assertEquals("13611112222", saved.getAsJsonArray("customerContacts").get(0).getAsJsonObject().get("contactContext").getAsString());
        // industryName joins the parent and the child picked above with a slash.
        assertEquals("电子信息/集成电路", saved.get("industryName").getAsString());
        assertEquals("老客户介绍", saved.get("channelName").getAsString());
        // The demand is looked up by the id the server gave the new customer. A type-4 demand
        // under that id proves the form's demand was saved together with the customer.
        assertTrue(hasDemand(saved.get("id").getAsString(), 4));
        // Submitting finishes the add form, which returns the test to the list screen that was
        // opened at the start.
        AppRobot.waitFor("the form closed", add::isFinishing);

        // pulled down, the list shows the new customer first (pulled again should an answer sent before the save come last)
        ListView rows = waitForRows(list, 1);
        // pageOf finds the fragment whose view encloses the list most closely. That fragment is
        // the pull-refresh page that owns onRefresh.
        com.quanotor.partner.base.fragment.AbsPullRefreshFragment page = (com.quanotor.partner.base.fragment.AbsPullRefreshFragment) pageOf(rows);
        // pulled is a one-element array so that the lambda can change it. It starts at 0, so the
        // first poll that does not yet see the new customer refreshes at once.
        long[] pulled = {0};
        AppRobot.waitFor("the new customer listed", () -> {
            if (!names(rows).isEmpty() && names(rows).get(0).equals("钱多多")) {
                return true;
            }
            // Refreshes at most once per two seconds of wall-clock time, which gives each request
            // time to answer before the next is sent. Example: a refresh at t=1000 ms means none
            // is sent until a poll after t=3000 ms.
            if (System.currentTimeMillis() - pulled[0] > 2000) {
                pulled[0] = System.currentTimeMillis();
                page.onRefresh();
            }
            return false;
        });

        // its row (a customer without a referrer) opens its detail, whose demands show the area in the form's 亩, no maximum
        rows.performItemClick(rows.getChildAt(firstRow(rows)), firstRow(rows), 0);
        // The first row is the new customer, as the wait above established, so this opens its
        // detail.
        Activity detail = AppRobot.next(list);
        // The detail's pager gets its adapter only after the customer has loaded, so tabs are
        // tapped only once it is set.
        AppRobot.waitFor("the detail's pages", () -> ((android.support.v4.view.ViewPager) detail.findViewById(
                com.quanotor.customer.R.id.viewpager_customer_detail_fragment)).getAdapter() != null);
        // Tab 1 brings the demands page forward. Its list is looked up by fragment class so that a
        // list on another page is not taken by mistake.
        tapTab(detail, 1);
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 1);
        // Reads the description of the first demand row through the row's own view.
        String area = ((TextView) demands.getChildAt(firstRow(demands)).findViewById(com.quanotor.customer.R.id.tv_requirement_description)).getText().toString();
        // The description starts with the area typed on the form followed by the unit. startsWith
        // leaves the rest of the text unchecked, and the text is passed as the assert message so a
        // failure shows it.
        assertTrue(area, area.startsWith("3000亩"));
    }

    @Test
    public void contactWithALatinNameIsFoundByItsNameTypedInCapitals() throws Exception {
        // install resets the rows, so only the two contacts added here are listed.
        FakeContacts.install();
        FakeContacts.add("Tom Lee", "136 5555 6666");
        FakeContacts.add("孙立", "137 3333 4444");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Activity list = customerList();
        tap(list.findViewById(com.quanotor.customer.R.id.iv_add_customer_list_fragment));
        Activity add = AppRobot.next(list);
        clickImageIn(add.findViewById(com.quanotor.customer.R.id.cil_name));
        Activity contacts = AppRobot.next(add);
        // The contacts screen is loaded once the Latin name is shown.
        AppRobot.waitFor("the contact", () -> findText(contacts.getWindow().getDecorView(), "Tom Lee") != null);
        // no contact's index letter is L, so the name itself is matched
        ((com.quanotor.partnerui.searchbox.InputSearchBox) contacts.findViewById(com.quanotor.customer.R.id.isb_search)).setKey("Lee");
        // Both parts are needed. The other contact being gone proves that filtering ran, and the
        // Latin contact still being there proves the typed name matched rather than nothing
        // matching.
        AppRobot.waitFor("the match alone", () -> findText(contacts.getWindow().getDecorView(), "孙立") == null
                && findText(contacts.getWindow().getDecorView(), "Tom Lee") != null);
    }

    @Test
    public void addingRefusesAMissingNameOrGender() throws Exception {
        Activity list = customerList();
        tap(list.findViewById(com.quanotor.customer.R.id.iv_add_customer_list_fragment));
        Activity add = AppRobot.next(list);
        int before = count("customers");

        // Submitting an empty form hits the first rule the form checks, the 2-8 character name.
        // AppRobot.lastToast reads the text of the latest toast.
        tap(add.findViewById(com.quanotor.customer.R.id.tv_submit));
        assertEquals("请输入2-8字的姓名", AppRobot.lastToast());

        // Once the name is filled, the next submit reports the missing gender instead.
        typeInto(add, com.quanotor.customer.R.id.cil_name, "孔明");
        tap(add.findViewById(com.quanotor.customer.R.id.tv_submit));
        assertEquals("请完善性别", AppRobot.lastToast());
        // Neither refused submit adds a customer.
        assertEquals(before, count("customers"));
    }

    @Test
    public void theNumberOfAnInvalidCustomerTypedOnTheAddFormOffersToMakeItValid() throws Exception {
        Activity list = customerList();
        tap(list.findViewById(com.quanotor.customer.R.id.iv_add_customer_list_fragment));
        Activity add = AppRobot.next(list);
        // cl_contract is the contact-number row. Its inner input and icon are reached through the
        // ids of the shared layout from the UI library.
        View contacts = add.findViewById(com.quanotor.customer.R.id.cl_contract);
        ((EditText) contacts.findViewById(com.quanotor.partnerui.R.id.et_content)).setText("13900005025");
        // The row's icon checks the typed number. Here the number belongs to a customer in the
        // invalid state, so a dialog listing such customers is awaited.
        tap(contacts.findViewById(com.quanotor.partnerui.R.id.iv_operation));
        AppRobot.waitFor("the invalid customers", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.quanotor.partner.R.id.lv_invalid_customer) != null);
        ListView invalid = ShadowDialog.getLatestDialog().findViewById(com.quanotor.partner.R.id.lv_invalid_customer);
        // The first invalid customer is picked by its position, without a row view.
        invalid.performItemClick(null, 0, 0);
        // Picking it turns customer 5025 valid, status 1, in the store. The add form then opens
        // that customer's detail and finishes itself.
        AppRobot.waitFor("the customer valid", () -> store("customers", "id", "5025").get("status").getAsInt() == 1);
        Activity detail = AppRobot.next(add);
        AppRobot.waitFor("its detail", () -> AppRobot.texts(detail).contains("KH5025"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void addsAFactoryDemandFromTheDetailAndOpensItsDetail() throws Exception {
        Activity detail = customerDetail("5020");
        // customerDetail has already waited for the code, so the add-demand entry is tapped on a
        // detail that has loaded.
        tap(detail.findViewById(com.quanotor.customer.R.id.tv_add_demand));
        Activity types = AppRobot.next(detail);
        clickText(types, "厂房");
        Activity form = AppRobot.next(types);
        clickText(form, "速");
        clickText(form, "租赁");
        // tapFirstChip taps the first quick range inside the price layout, whatever its value.
        tapFirstChip(form.findViewById(com.quanotor.customer.R.id.rpl_price));
        clickText(form, "企业自用");
        clickText(form, "一个月租金");
        typeInto(form, com.quanotor.customer.R.id.cil_min_area, "500");
        typeInto(form, com.quanotor.customer.R.id.cil_max_area, "800");
        // another city too, picked from all cities
        clickText(form, "是");
        // The other-city row opens a screen of all cities, and the name picked there comes back as
        // the row's content.
        tap(select(form, com.quanotor.customer.R.id.csl_demand_other_city).getSelectView());
        Activity cities = AppRobot.next(form);
        AppRobot.waitFor("all cities", () -> findText(cities.getWindow().getDecorView(), "南京") != null);
        clickText(cities, "南京");
        AppRobot.waitFor("the other city", () -> "南京".equals(select(form, com.quanotor.customer.R.id.csl_demand_other_city).getSelectContent()));

        // the demand's area is required
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Submitting without an area is refused with a toast, and hasDemand confirms that no
        // type-0 demand reached the store for this customer.
        assertEquals("请选择需求区域", AppRobot.lastToast());
        assertTrue(!hasDemand("5020", 0));

        // The area is picked only now, so the refusal above can be put down to the missing area
        // alone.
        pickDemandArea(form, "斜塘街道");
        // more: a relocation with its old address and moving date, and the demand's deadline
        tap(form.findViewById(com.quanotor.customer.R.id.tv_more));
        // tv_more unfolded the optional part of the form, where the relocation choice, the old
        // address and the two dates are.
        clickText(form, "外迁");
        typeInto(form, com.quanotor.customer.R.id.cil_old_factory_address, "吴中区旺山工业园");
        // Each date picker is accepted at its default with the confirm button. Later only moveDate
        // and closeTime being positive is checked, not their values.
        tap(select(form, com.quanotor.customer.R.id.csl_move_time).getSelectView());
        pickInLatestDialog("确定");
        tap(form.findViewById(com.quanotor.customer.R.id.csl_demand_deadline_time));
        pickInLatestDialog("确定");
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Polls the store until a type-0 demand exists for customer 5020.
        AppRobot.waitFor("the demand saved", () -> hasDemand("5020", 0));
        // The demand is read back by customer id, and its relocation fields are compared with what
        // the form was given.
        JsonObject saved = store("customerDemands", "customerId", "5020");
        assertEquals("吴中区旺山工业园", saved.get("oldAddr").getAsString());
        assertTrue(saved.get("moveDate").getAsLong() > 0 && saved.get("closeTime").getAsLong() > 0);
        // Saving closes the form, which leaves the detail and the type screen.
        AppRobot.waitFor("the form closed", form::isFinishing);

        // the customer's demands list it; a row opens its detail
        tapTab(detail, 1);
        // The demand list must hold at least one row, and its first data row is opened below.
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 1);
        demands.performItemClick(demands.getChildAt(firstRow(demands)), firstRow(demands), 0);
        Activity demandDetail = AppRobot.next(detail);
        // The detail's title names the kind and the lease choice, and the town picked on the form
        // appears in its area.
        AppRobot.waitFor("the demand's detail", () -> AppRobot.texts(demandDetail).contains("厂房求租")
                && AppRobot.texts(demandDetail).contains("斜塘街道"));
    }

    @Test
    public void anInvestmentDemandOpensTheInvestmentDetail() throws Exception {
        // The first demand of customer 5005 is an investment demand.
        Activity detail = customerDetail("5005");
        tapTab(detail, 1);
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 1);
        demands.performItemClick(demands.getChildAt(firstRow(demands)), firstRow(demands), 0);
        Activity demandDetail = AppRobot.next(detail);
        // The check is on the class of the hosted fragment, read through AppRobot.fragment, so
        // investment demands open their own detail fragment.
        assertTrue(AppRobot.fragment(demandDetail) instanceof com.quanotor.customer.function.customerdemand.demanddetail.InverstDemandDetailFragment);
        // Both the amount and the full area line, with its separator, must appear exactly as
        // shown.
        AppRobot.waitFor("the investment demand and its area", () -> AppRobot.texts(demandDetail).contains("5000")
                && AppRobot.texts(demandDetail).contains("意向区域 | 苏州市 工业园区 娄葑街道"));
    }

    @Test
    public void anIndustryIsFoundBySearchOrTypedWhenNoneMatches() throws Exception {
        Activity list = customerList();
        tap(list.findViewById(com.quanotor.customer.R.id.iv_add_customer_list_fragment));
        Activity add = AppRobot.next(list);

        // a child industry found by a part of its name
        Activity industries = openIndustrySearch(add);
        // openIndustrySearch hands back the industry list, and the search screen it opened is then
        // taken from that list.
        Activity search = AppRobot.next(industries);
        ((com.quanotor.partnerui.searchbox.InputSearchBox) search.findViewById(com.quanotor.customer.R.id.isb_search)).setKey("消费");
        // The child industry is matched by part of its name.
        AppRobot.waitFor("the match", () -> findText(search.getWindow().getDecorView(), "消费电子") != null);
        clickText(search, "消费电子");
        // Picking a result sends the industry to the add form's select row, even though the pick
        // was made two screens above it.
        AppRobot.waitFor("the industry", () -> "消费电子".equals(select(add, com.quanotor.customer.R.id.csl_customer).getSelectContent()));
        // The search screen and the industry list both finish, so the user lands back on the add
        // form.
        assertTrue(search.isFinishing() && industries.isFinishing());

        // no match: the industry is typed in, which is required
        Activity again = openIndustrySearch(add);
        // The search is opened again from the same add form. The earlier screens are finishing, so
        // next(again) yields the new search screen.
        Activity none = AppRobot.next(again);
        ((com.quanotor.partnerui.searchbox.InputSearchBox) none.findViewById(com.quanotor.customer.R.id.isb_search)).setKey("纺织");
        // The empty hint quotes the key with Chinese quotation marks, and the quoted key is
        // matched as one whole text.
        AppRobot.waitFor("the empty hint", () -> AppRobot.texts(none).contains("“纺织”"));
        clickText(none, "手动输入行业");
        Activity input = AppRobot.next(none);
        tap(input.findViewById(com.quanotor.customer.R.id.tv_submit));
        // An empty manual entry is refused on its own screen before anything is sent back.
        assertEquals("输入不能为空", AppRobot.lastToast());
        ((EditText) input.findViewById(com.quanotor.customer.R.id.et_customer_industry_name)).setText("纺织印染");
        tap(input.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The typed name fills the add form's industry row.
        AppRobot.waitFor("the typed industry", () -> "纺织印染".equals(select(add, com.quanotor.customer.R.id.csl_customer).getSelectContent()));
        // Submitting closes all three screens stacked above the add form.
        assertTrue(input.isFinishing() && none.isFinishing() && again.isFinishing());
    }

    @Test
    public void addsALandDemandWithItsAreaUnitAndTheOfficeAndHouseFormsOpen() throws Exception {
        // The type screen stays open behind each form that is opened and closed, so its other
        // entries can be tapped next.
        Activity detail = customerDetail("5021");
        tap(detail.findViewById(com.quanotor.customer.R.id.tv_add_demand));
        Activity types = AppRobot.next(detail);
        clickText(types, "写字楼");
        Activity office = AppRobot.next(types);
        // The office and house forms are only checked by their titles and then closed with
        // finish().
        waitForText(office, "新增写字楼需求");
        office.finish();
        clickText(types, "住宅或其他");
        Activity house = AppRobot.next(types);
        waitForText(house, "新增住宅/商铺/公寓/其他需求");
        house.finish();

        clickText(types, "土地");
        // The land form is the one actually filled in and saved here.
        Activity form = AppRobot.next(types);
        clickText(form, "缓");
        clickText(form, "租赁");
        // the price and the area follow the unit
        assertEquals(View.GONE, form.findViewById(com.quanotor.customer.R.id.rpl_price).getVisibility());
        // Before a unit is chosen the price layout is hidden (GONE). Choosing the mu unit shows it
        // and relabels the area field in mu.
        clickText(form, "亩");
        waitForText(form, "需求面积(亩)");
        tapFirstChip(form.findViewById(com.quanotor.customer.R.id.rpl_price));
        pickDemandArea(form, "斜塘街道");
        clickText(form, "企业自用");
        clickText(form, "一个月租金");
        typeInto(form, com.quanotor.customer.R.id.cil_min_area, "20");
        typeInto(form, com.quanotor.customer.R.id.cil_max_area, "50");
        clickText(form, "否");
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The land form needs a planned use, and the refusal comes before any save.
        assertEquals("请完善规划用途", AppRobot.lastToast());

        typeInto(form, com.quanotor.customer.R.id.cil_plan_used, "工业用地");
        typeInto(form, com.quanotor.customer.R.id.cil_invest_budget, "3000万");
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Polls until customer 5021 has a type-2 demand.
        AppRobot.waitFor("the land demand saved", () -> hasDemand("5021", 2));
        AppRobot.waitFor("the form closed", form::isFinishing);
        // The loop keeps the last type-2 demand of 5021 in store order, so with several the newest
        // is read. The wait above makes sure one exists, so saved is not null here.
        JsonObject saved = null;
        for (JsonElement e : AppRobot.backend().store().list("customerDemands")) {
            if ("5021".equals(e.getAsJsonObject().get("customerId").getAsString()) && e.getAsJsonObject().get("type").getAsInt() == 2) {
                saved = e.getAsJsonObject();
            }
        }
        // priceUnit 2 is the value stored for the mu unit chosen on the form. The planned-use key
        // is read as the store names it.
        assertEquals(2, saved.get("priceUnit").getAsInt());
        assertEquals("工业用地", saved.get("plannUsed").getAsString());

        // its detail shows its level, its area in 亩 and its price by the 亩 and year
        tapTab(detail, 1);
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 1);
        demands.performItemClick(demands.getChildAt(firstRow(demands)), firstRow(demands), 0);
        Activity demandDetail = AppRobot.next(detail);
        // The detail shows the area range joined with a dash and followed by the unit.
        AppRobot.waitFor("the demand's detail", () -> AppRobot.texts(demandDetail).contains("20-50亩"));
        String shown = ((TextView) demandDetail.findViewById(com.quanotor.customer.R.id.tv_demand_detail)).getText().toString();
        // The text is checked line by line: the urgency on a line of its own, a price per mu per
        // year, and no square-metre sign anywhere, since the area is in mu.
        assertTrue(shown, shown.contains("\n缓\n") && shown.contains("元/亩/年") && !shown.contains("㎡"));

        // recommended to a broker, the recommendation shows the customer's industry and the demand's area
        tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
        // The usage entry of the detail opens the recommend page for this customer.
        Activity recommend = AppRobot.next(detail);
        // chooseTheDemand ticks the first demand row and confirms, then waits until the page's
        // demand label no longer shows its prompt.
        chooseTheDemand(recommend);
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_receiver_recommend_customer_fragment));
        // The receiver row opens a sheet of receiver kinds. The broker kind leads to a picker that
        // opens on the broker's own branch.
        pickInLatestDialog("推荐给接收方");
        Activity receivers = AppRobot.next(recommend);
        AppRobot.waitFor("the branch's brokers", () -> findText(receivers.getWindow().getDecorView(), "王磊") != null);
        // tickReceiver taps the selection mark in the name's parent row, not the name itself.
        tickReceiver(receivers, "王磊");
        tap(receivers.findViewById(com.quanotor.customer.R.id.tv_submit));
        // screens started earlier and not followed (the area picker's location request) are not the result
        while (shadowOf(recommend).getNextStartedActivity() != null) {
            AppRobot.idle();
        }
        // The take-look option is chosen before submitting.
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_take_look_recommend_customer_fragment));
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        Activity result = AppRobot.next(recommend);
        android.os.Bundle customer = new android.os.Bundle();
        customer.putString("customer_id", "5021");
        // The detail is opened again by route from the result screen, with the customer_id extra
        // that the detail route reads.
        Activity again = AppRobot.open(result, "/customer/detail", customer);
        // its tabs come with the customer's detail
        AppRobot.waitFor("the detail of 5021", () -> AppRobot.texts(again).contains(store("customers", "id", "5021").get("code").getAsString()));
        // Tab 2 is the recommendations page. Its first data row is opened to check the
        // recommendation's summary.
        tapTab(again, 2);
        ListView made = waitForRows(again, com.quanotor.customer.function.customerdetail.customerinfo.recommend.RecommendedSituationFragment.class, 1);
        made.performItemClick(made.getChildAt(firstRow(made)), firstRow(made), 0);
        Activity recommendation = AppRobot.next(again);
        // The view is looked up on each poll because the page may not have inflated it yet.
        // contentEquals compares its CharSequence with the exact line: the industry path, then the
        // demand's area range.
        AppRobot.waitFor("the industry and area", () -> recommendation.findViewById(com.quanotor.customer.R.id.tv_industry_area) != null
                && "电子信息/集成电路 20 - 50亩".contentEquals(((TextView) recommendation.findViewById(com.quanotor.customer.R.id.tv_industry_area)).getText()));
    }

    @Test
    public void addsAHouseDemandAndAnInvestmentOneWhoseOwnIntentionComesBackOnItsEditForm() throws Exception {
        // Customer 5011 gets two new demands here, a house one and then an investment one, added
        // from the same type screen.
        Activity detail = customerDetail("5011");
        tap(detail.findViewById(com.quanotor.customer.R.id.tv_add_demand));
        Activity types = AppRobot.next(detail);
        clickText(types, "住宅或其他");
        Activity house = AppRobot.next(types);
        clickText(house, "速");
        clickText(house, "购买");
        // The first quick price range of the house form is taken, whatever its value.
        tapFirstChip(house.findViewById(com.quanotor.customer.R.id.rpl_price));
        pickDemandArea(house, "斜塘街道");
        clickText(house, "投资客");
        clickText(house, "成交价1%");
        typeInto(house, com.quanotor.customer.R.id.cil_min_area, "90");
        typeInto(house, com.quanotor.customer.R.id.cil_max_area, "140");
        clickText(house, "中区");
        clickText(house, "精装");
        clickText(house, "否");
        tap(house.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The wait looks for a type-3 demand of customer 5011, which is how this form's demand is
        // stored.
        AppRobot.waitFor("the house demand saved", () -> hasDemand("5011", 3));
        AppRobot.waitFor("the form closed", house::isFinishing);

        clickText(types, "协同产业招商");
        Activity form = AppRobot.next(types);
        clickText(form, "速");
        pickDemandArea(form, "斜塘街道");
        typeInto(form, com.quanotor.customer.R.id.cil_intent_area, "30");
        // The free-text choice of the intention layout goes with its input view, and the
        // customer's own intention is typed there.
        clickText(form, "其他");
        ((com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout) form.findViewById(com.quanotor.customer.R.id.cmsl_inverst_intent))
                .getInputView().setText("物流园");
        // another city too, found by name
        clickText(form, "是");
        // The other-city row opens the screen of all cities, where the city is then found through
        // the search box instead of the list.
        tap(select(form, com.quanotor.customer.R.id.csl_demand_other_city).getSelectView());
        Activity cities = AppRobot.next(form);
        AppRobot.waitFor("all cities", () -> findText(cities.getWindow().getDecorView(), "南京") != null);
        ((EditText) cities.findViewById(com.quanotor.customer.R.id.et_search)).setText("南京");
        // Typing in the city search fills a separate result list. Exactly one match is awaited
        // before position 0 is picked.
        ListView found = cities.findViewById(com.quanotor.customer.R.id.listview_search_result);
        AppRobot.waitFor("the city found", () -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        AppRobot.waitFor("the other city", () -> "南京".equals(select(form, com.quanotor.customer.R.id.csl_demand_other_city).getSelectContent()));
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // A type-4 demand for this customer shows that the investment form saved.
        AppRobot.waitFor("the investment demand saved", () -> hasDemand("5011", 4));
        AppRobot.waitFor("the form closed", form::isFinishing);

        tapTab(detail, 1);
        // At least three rows are awaited, counting the two new demands.
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 3);
        // Rows are adapter positions with headers included. The loop keeps the last row whose bean
        // is of type 4, and that position is clicked directly.
        int row = -1;
        for (int i = 0; i < demands.getAdapter().getCount(); i++) {
            Object item = demands.getAdapter().getItem(i);
            if (item instanceof com.quanotor.partner.common_lib.ResRequirementListBean
                    && ((com.quanotor.partner.common_lib.ResRequirementListBean) item).getType() == 4) {
                row = i;
            }
        }
        // row stays -1 when no investment bean is in the adapter.
        assertTrue("no investment row", row >= 0);
        demands.performItemClick(null, row, 0);
        Activity demandDetail = AppRobot.next(detail);
        // The investment detail shows the intention typed into the free-text input.
        AppRobot.waitFor("the investment detail", () -> AppRobot.texts(demandDetail).contains("物流园"));
        // The edit button on the detail opens the investment form again, filled from the saved
        // demand.
        clickText(demandDetail, "修改需求");
        Activity edit = AppRobot.next(demandDetail);
        // The edit form must put the own intention back into the free-text input rather than leave
        // it empty.
        AppRobot.waitFor("the own intention", () -> "物流园".equals(((com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout)
                edit.findViewById(com.quanotor.customer.R.id.cmsl_inverst_intent)).getInputText()));
    }

    @Test
    public void anExistingDemandOfEachTypeIsEditedFromItsDetail() throws Exception {
        Activity main = AppRobot.signIn();
        // Each call edits one demand: the customer, its demand, the field checked, the value
        // stored now and the new value. The empty consumer adds nothing more.
        editDemand(main, "5006", "6006", com.quanotor.customer.R.id.cil_min_area, "1000", "1100", form -> { });
        editDemand(main, "5004", "6004", com.quanotor.customer.R.id.cil_min_area, "800", "900", form -> { });
        editDemand(main, "5010", "6010", com.quanotor.customer.R.id.cil_intent_area, "1400", "1500", form -> { });
        // the land's area moves: the town it had is dropped from the chosen ones, another is picked
        editDemand(main, "5008", "6008", com.quanotor.customer.R.id.cil_min_area, "1200", "1250", form -> {
            // For the land demand the area picker is reopened. The count shows the one town
            // already chosen, deleting it in the chosen list brings the count to 0, and then a new
            // town is picked.
            tap(select(form, com.quanotor.customer.R.id.csl_demand_area).getSelectView());
            Activity cities = AppRobot.next(form);
            AppRobot.waitFor("the cities", () -> findText(cities.getWindow().getDecorView(), "苏州") != null);
            clickText(cities, "苏州");
            Activity areas = AppRobot.next(cities);
            // The count view holds the number of chosen towns as text.
            assertEquals("1", ((TextView) areas.findViewById(com.quanotor.customer.R.id.tv_choose_count)).getText().toString());
            tap(areas.findViewById(com.quanotor.customer.R.id.ll_choose_demand_city));
            ListView chosen = areas.findViewById(com.quanotor.customer.R.id.lv_has_select_demand);
            // The chosen list must hold exactly one row before its delete icon is tapped.
            AppRobot.waitFor("the chosen town", () -> chosen.getChildCount() == 1);
            tap(chosen.getChildAt(0).findViewById(com.quanotor.customer.R.id.iv_selected_area_delete));
            assertEquals("0", ((TextView) areas.findViewById(com.quanotor.customer.R.id.tv_choose_count)).getText().toString());
            clickText(areas, "斜塘街道");
            tap(areas.findViewById(com.quanotor.customer.R.id.tv_submit));
            AppRobot.waitFor("the new area", () -> "斜塘街道".equals(select(form, com.quanotor.customer.R.id.csl_demand_area).getSelectContent()));
        });
        // The demand's nested town list must end up holding only the new town, which shows the old
        // town was removed and not just hidden.
        com.google.gson.JsonArray towns = store("customerDemands", "id", "6008").getAsJsonArray("customerDemands");
        assertEquals(1, towns.size());
        assertEquals("斜塘街道", towns.get(0).getAsJsonObject().get("townName").getAsString());
    }

    /** Opens the customer's demand from its detail, edits its (minimum) area on the edit form and saves it. */
    static void editDemand(Activity main, String customerId, String demandId, int field, String was, String now,
                           java.util.function.Consumer<Activity> more) throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("customer_id", customerId);
        // The detail opens by route. It counts as loaded when it shows KH followed by the customer
        // id, which matches the codes of the customers edited here.
        Activity detail = AppRobot.open(main, "/customer/detail", args);
        AppRobot.waitFor("the detail of " + customerId, () -> AppRobot.texts(detail).contains("KH" + customerId));
        tapTab(detail, 1);
        // The demand list must hold at least one row, and its first data row is the demand opened.
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 1);
        demands.performItemClick(demands.getChildAt(firstRow(demands)), firstRow(demands), 0);
        Activity demandDetail = AppRobot.next(detail);
        // The edit button's label shows once the demand's detail has loaded.
        AppRobot.waitFor("the demand's detail", () -> AppRobot.texts(demandDetail).contains("修改需求"));
        afterAMoment();
        clickText(demandDetail, "修改需求");
        Activity form = AppRobot.next(demandDetail);
        // Waits until the field shows the stored value, which proves the form was filled from the
        // demand. The label names the form's fragment class, so a failure tells which form opened.
        AppRobot.waitFor("the demand's area in " + AppRobot.fragment(form).getClass().getSimpleName(), () -> was.equals(input(form, field)));
        typeInto(form, field, now);
        // The caller's own steps run after the new value is typed and before the submit.
        more.accept(form);
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The label is built right after the tap, so any refusal toast already shown ends up in
        // the failure message. reqMin is compared as a string with the typed value.
        AppRobot.waitFor("the demand saved by " + AppRobot.fragment(form).getClass().getSimpleName() + " " + AppRobot.lastToast(),
                () -> now.equals(store("customerDemands", "id", demandId).get("reqMin").getAsString()));
        AppRobot.waitFor("the form closed", form::isFinishing);
    }

    /** 5002's first demand's detail, once it shows how often the demand was recommended. */
    private static Activity demandDetailWithItsRecommendationsCount() throws Exception {
        // Customer 5002's first demand has been recommended, so its detail shows a count of
        // recommendations.
        Activity detail = customerDetail("5002");
        tapTab(detail, 1);
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 1);
        demands.performItemClick(demands.getChildAt(firstRow(demands)), firstRow(demands), 0);
        Activity demandDetail = AppRobot.next(detail);
        // The count view is looked up on each poll because it may be missing until the detail has
        // answered. Its text must start with the count's label.
        AppRobot.waitFor("the recommendations' count", () -> demandDetail.findViewById(com.quanotor.customer.R.id.tv_reference_number) != null
                && ((TextView) demandDetail.findViewById(com.quanotor.customer.R.id.tv_reference_number)).getText().toString().startsWith("推荐次数"));
        return demandDetail;
    }

    @Test
    public void aDemandsRecommendationsOpenFromItsDetail() throws Exception {
        Activity demandDetail = demandDetailWithItsRecommendationsCount();
        // The count is tappable and opens the list of that demand's recommendations.
        tap(demandDetail.findViewById(com.quanotor.customer.R.id.tv_reference_number));
        Activity situation = AppRobot.next(demandDetail);
        ListView rows = waitForRows(situation, 1);
        // customerRows drops null items, so index 0 is the first data row, cast to the
        // recommendation bean.
        assertEquals("王芳", ((com.quanotor.partner.common_lib.ResRecommendListBean) customerRows(rows).get(0)).getCustomerName());
        rows.performItemClick(rows.getChildAt(firstRow(rows)), firstRow(rows), 0);
        Activity recommendation = AppRobot.next(situation);
        // The recommendation's page shows the customer's name.
        waitForText(recommendation, "王芳");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDemandsRecommendationsAnsweredWithNoDataShowTheEmptyPage() throws Exception {
        Activity demandDetail = demandDetailWithItsRecommendationsCount();
        // The backend's private handler map is reached by reflection. One route's handler is kept
        // aside so it can be put back.
        Field field = com.quanotor.backend.BackendServer.class.getDeclaredField("handlers");
        field.setAccessible(true);
        java.util.Map<String, com.quanotor.backend.BackendServer.Handler> handlers = (java.util.Map<String, com.quanotor.backend.BackendServer.Handler>) field.get(AppRobot.backend());
        com.quanotor.backend.BackendServer.Handler list = handlers.get("broker/customer/demandRecommendList");
        // the server answers success without a data body
        handlers.put("broker/customer/demandRecommendList", (request, session) -> com.quanotor.backend.BackendServer.Reply.ok(null));
        // From here on the route replies ok with a null body, and the screen has to cope with
        // success that carries no data.
        try {
            tap(demandDetail.findViewById(com.quanotor.customer.R.id.tv_reference_number));
            Activity situation = AppRobot.next(demandDetail);
            // The page must show its empty state instead of failing on the missing body.
            waitForText(situation, "暂无推荐记录");
        } finally {
            // Putting the handler back in finally leaves the backend answering as before, even
            // when the wait above fails.
            handlers.put("broker/customer/demandRecommendList", list);
        }
    }

    @Test
    @Config(shadows = com.quanotor.partner.RestTest.ShootingCamera.class)
    public void aFollowUpsDocumentIsReplacedByANewShotWithOneOfTheBrokersCodes() throws Exception {
        Activity detail = customerDetail("5002");
        // Waiting for the dynamics rows makes sure the attachment entry belongs to a follow-up
        // that has loaded.
        waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.dynaimic.DynamicInfoFragment.class, 1);
        clickText(detail, "编辑附件");
        Activity edit = AppRobot.next(detail);
        // The edit page shows the record's current document code and its label before a new shot
        // is taken.
        waitForText(edit, "JJ2025100003");
        waitForText(edit, "原法律文书编号：");

        // The returned code is the one picked in the code dialog, and the page must show it
        // afterwards.
        String code = shootThePaperAndPickACode(edit);
        waitForText(edit, code);

        tap(edit.findViewById(com.quanotor.customer.R.id.tv_confirm_fragment_edit_attachments));
        // Record 7007 is the follow-up whose document is replaced. Its legalFileCode must become
        // the picked code.
        AppRobot.waitFor("the document replaced", () -> code.equals(store("customerDynamics", "relationId", "7007").get("legalFileCode").getAsString()));
        // The file URLs must no longer name the seeded file, which proves the upload replaced it.
        assertTrue(!store("customerDynamics", "relationId", "7007").get("fileUrls").getAsString().contains("seed-7007"));
        AppRobot.waitFor("the page closed", edit::isFinishing);
    }

    // ------------------------------------------------------------------ the demand forms' resubmits, a demand detail's load failure

    @Test
    public void anOtherCommissionOrIntentionEditedAfterARefusedSubmitIsSavedAsEdited() throws Exception {
        // Customer 5023 gets a land demand and then an investment demand, each submitted twice.
        Activity detail = customerDetail("5023");
        tap(detail.findViewById(com.quanotor.customer.R.id.tv_add_demand));
        Activity types = AppRobot.next(detail);

        // land: the commission typed for 其他 is changed after the form was sent back for its planned use
        clickText(types, "土地");
        Activity land = AppRobot.next(types);
        clickText(land, "缓");
        clickText(land, "租赁");
        clickText(land, "亩");
        tapFirstChip(land.findViewById(com.quanotor.customer.R.id.rpl_price));
        pickDemandArea(land, "斜塘街道");
        clickText(land, "企业自用");
        com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout commission =
                land.findViewById(com.quanotor.customer.R.id.cmsl_commission_situation);
        // findText with onScreenOnly false also finds the option below the fold, and the tap goes
        // straight to that text view.
        tap(findText(commission, "其他", false));
        commission.getInputView().setText("按年付佣");
        typeInto(land, com.quanotor.customer.R.id.cil_min_area, "20");
        typeInto(land, com.quanotor.customer.R.id.cil_max_area, "50");
        clickText(land, "否");
        // The first submit is refused for the missing planned use before anything is saved.
        tap(land.findViewById(com.quanotor.customer.R.id.tv_submit));
        assertEquals("请完善规划用途", AppRobot.lastToast());
        // The commission text changes between the two submits, so the stored value shows whether
        // the form reads the input again on the second submit.
        commission.getInputView().setText("按季付佣");
        typeInto(land, com.quanotor.customer.R.id.cil_plan_used, "工业用地");
        typeInto(land, com.quanotor.customer.R.id.cil_invest_budget, "2000万");
        tap(land.findViewById(com.quanotor.customer.R.id.tv_submit));
        AppRobot.waitFor("the land demand saved", () -> hasDemand("5023", 2));
        AppRobot.waitFor("the form closed", land::isFinishing);
        // demandOf returns the first land demand of 5023 in store order, and it must hold the
        // second text.
        assertEquals("按季付佣", demandOf("5023", 2).get("commType").getAsString());

        // investment: the intention typed for 其他 is changed after the form was sent back for the other city
        clickText(types, "协同产业招商");
        Activity invest = AppRobot.next(types);
        clickText(invest, "速");
        pickDemandArea(invest, "斜塘街道");
        typeInto(invest, com.quanotor.customer.R.id.cil_intent_area, "30");
        clickText(invest, "其他");
        com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout intention =
                invest.findViewById(com.quanotor.customer.R.id.cmsl_inverst_intent);
        intention.getInputView().setText("物流园");
        clickText(invest, "是");
        tap(invest.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Answering yes without picking another area is refused with a toast.
        assertEquals("请完善其他区域", AppRobot.lastToast());
        intention.getInputView().setText("仓储基地");
        // Answering no removes the need for the other area, and the intention edited in between
        // must be what gets stored.
        clickText(invest, "否");
        tap(invest.findViewById(com.quanotor.customer.R.id.tv_submit));
        AppRobot.waitFor("the investment demand saved", () -> hasDemand("5023", 4));
        // The investment demand keeps its own intention under the intention key.
        assertEquals("仓储基地", demandOf("5023", 4).get("intention").getAsString());
    }

    @Test
    public void aDemandDetailThatCannotBeLoadedOffersARetry() throws Exception {
        Activity main = AppRobot.signIn();
        // The bundle carries the keys the demand-detail route reads: the customer, the demand and
        // a demand type of 0.
        android.os.Bundle args = new android.os.Bundle();
        args.putString("customer_id", "5023");
        args.putString("customer_demand_id", "6999");
        args.putInt("customer_demand_type", 0);
        // Demand 6999 is not in the store, so loading it fails.
        Activity demandDetail = AppRobot.open(main, "/DemandDetailFragment/DemandDetailFragment", args);
        // The page replaces its content with a text that invites a retry.
        AppRobot.waitFor("the retry", () -> AppRobot.texts(demandDetail).contains("加载失败，点击重试"));
        // The server's message for the missing demand is shown as a toast.
        assertEquals("需求不存在", AppRobot.lastToast());
    }

    @Test
    public void aDemandThatNoListingMatchesOffersNoFurtherPage() throws Exception {
        // 6006 asks to buy, the listings of its kind are all to rent: none matches, the server reports 0 pages
        Activity main = AppRobot.signIn();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("customer_id", "5006");
        args.putString("customer_demand_id", "6006");
        args.putInt("customer_demand_type", 0);
        // Opened by route with the same keys as the detail's own rows use.
        Activity demandDetail = AppRobot.open(main, "/DemandDetailFragment/DemandDetailFragment", args);
        // With nothing matching, the page shows its empty note instead of listing rows.
        AppRobot.waitFor("the note that nothing matches", () -> AppRobot.texts(demandDetail).contains("暂无匹配的盘源"));
        com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView list = demandDetail.findViewById(com.quanotor.customer.R.id.pull_refresh_list);
        // The pull list stays in start-only mode, so pulling up asks for no further page.
        assertEquals(com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
    }

    static JsonObject demandOf(String customerId, int type) {
        // Scans the store's demands in order and returns the first of this customer with this
        // type, or null when there is none. The callers use the result directly, so a missing
        // demand shows up as a NullPointerException.
        for (JsonElement e : AppRobot.backend().store().list("customerDemands")) {
            JsonObject demand = e.getAsJsonObject();
            if (customerId.equals(demand.get("customerId").getAsString()) && demand.get("type").getAsInt() == type) {
                return demand;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the detail, follow-ups, invalidation

    @Test
    public void detailShowsItsPagesAndTakesAFollowUp() throws Exception {
        // Customer 5001's detail is used for every page of the detail and for a follow-up.
        Activity detail = customerDetail("5001");
        // dynamics (the first page), the basic information, the recommendations
        waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.dynaimic.DynamicInfoFragment.class, 6);
        // The dynamics page must show at least six rows before the basic information entry is
        // tapped.
        tap(detail.findViewById(com.quanotor.customer.R.id.rl_basic_info_customer_detail_fragment));
        Activity info = AppRobot.next(detail);
        // The basic information page shows the contact number and the source.
        AppRobot.waitFor("the basic information", () -> AppRobot.texts(info).contains("13900005001") && AppRobot.texts(info).contains("网络推广"));
        tapTab(detail, 2);
        // The recommendations page must list at least one row.
        waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.recommend.RecommendedSituationFragment.class, 1);

        // a follow-up on the customer's only demand; with 带看 a colleague can be named to help
        tap(detail.findViewById(com.quanotor.customer.R.id.rl_write_follow_up_customer_details_fragment));
        // The write-follow-up entry opens the follow-up page for this customer.
        Activity follow = AppRobot.next(detail);
        // When the customer has one demand the page fills its demand row by itself, so the wait is
        // on that row no longer being empty.
        AppRobot.waitFor("the demand filled in", () -> !android.text.TextUtils.isEmpty(select(follow, com.quanotor.customer.R.id.csl_follow_need).getSelectContent()));
        clickText(follow, "急");
        tap(select(follow, com.quanotor.customer.R.id.csl_follow_type).getSelectView());
        // Choosing the take-look type makes the helper row usable. The type is set back to the
        // ordinary one after the helper has been checked.
        pickInLatestDialog("带看跟进");
        tap(select(follow, com.quanotor.customer.R.id.csl_help_take).getSelectView());
        Activity helpers = AppRobot.next(follow);
        // Helper rows show the branch and the name joined by a dash, matched as one text.
        AppRobot.waitFor("the colleague the customer was recommended to", () -> findText(helpers.getWindow().getDecorView(), "园区店-王磊") != null);
        // the page's own entry recommends the customer to one more colleague
        clickText(helpers, "推荐客户");
        // The helper page's own recommend entry opens the recommend page with the customer preset,
        // shown as its name followed by its code.
        Activity recommend = AppRobot.next(helpers);
        waitForText(recommend, "李明(KH5001)");
        recommend.finish();
        clickText(helpers, "园区店-王磊");
        // The helper picked comes back to the follow-up's helper row in the same branch-dash-name
        // form.
        AppRobot.waitFor("the helper", () -> "园区店-王磊".equals(select(follow, com.quanotor.customer.R.id.csl_help_take).getSelectContent()));

        tap(select(follow, com.quanotor.customer.R.id.csl_follow_type).getSelectView());
        pickInLatestDialog("普通跟进");
        tap(follow.findViewById(com.quanotor.customer.R.id.tv_submit));
        // With the ordinary type and no remark, the submit is refused for the 5-300 character
        // remark.
        assertEquals("请完善5-300字的跟进内容", AppRobot.lastToast());
        // Counted just before the valid submit, so the wait expects exactly one new record.
        int dynamics = count("customerDynamics");
        ((com.quanotor.partnerui.commonlayout.CommonRemarkLayout) follow.findViewById(com.quanotor.customer.R.id.crl_remark))
                .getRemarkView().setText("客户来电确认下周看厂房");
        tap(follow.findViewById(com.quanotor.customer.R.id.tv_submit));
        AppRobot.waitFor("the follow-up saved", () -> count("customerDynamics") == dynamics + 1);
        // The detail under the follow-up page reloads its dynamics and shows the new remark.
        AppRobot.waitFor("the follow-up listed", () -> AppRobot.texts(detail).contains("客户来电确认下周看厂房"));
    }

    @Test
    @Config(shadows = com.quanotor.partner.RestTest.ShootingCamera.class)
    public void aVisitFollowUpTakesItsEstateAndThePaperShotWithOneOfTheBrokersCodes() throws Exception {
        // Customer 5012's follow-up is written as a take-look with an estate and a paper shot.
        Activity detail = customerDetail("5012");
        tap(detail.findViewById(com.quanotor.customer.R.id.rl_write_follow_up_customer_details_fragment));
        Activity follow = AppRobot.next(detail);
        AppRobot.waitFor("the demand filled in", () -> !android.text.TextUtils.isEmpty(select(follow, com.quanotor.customer.R.id.csl_follow_need).getSelectContent()));
        clickText(follow, "急");
        tap(select(follow, com.quanotor.customer.R.id.csl_follow_type).getSelectView());
        pickInLatestDialog("带看跟进");
        // the estate shown, picked from the broker's own office's estates for sale
        tap(select(follow, com.quanotor.customer.R.id.csl_follow_estate).getSelectView());
        // The estate field opens a list of the broker's office's estates for sale.
        Activity estates = AppRobot.next(follow);
        waitForText(estates, "园区标准厂房A栋");
        clickText(estates, "园区标准厂房A栋");
        // The estate list's confirm button comes from the shared partner layout, hence the partner
        // R.
        tap(estates.findViewById(com.quanotor.partner.R.id.tv_submit));
        AppRobot.waitFor("the estate", () -> "园区标准厂房A栋".equals(select(follow, com.quanotor.customer.R.id.csl_follow_estate).getSelectContent()));
        ((com.quanotor.partnerui.commonlayout.CommonRemarkLayout) follow.findViewById(com.quanotor.customer.R.id.crl_remark))
                .getRemarkView().setText("带客户看了园区厂房");
        // Submitting without the paper is refused before any save.
        tap(follow.findViewById(com.quanotor.customer.R.id.tv_submit));
        assertEquals("请上传看楼书", AppRobot.lastToast());

        // the 看楼书 shot; the broker picks one of his 看楼书 codes
        String code = shootThePaperAndPickACode(follow);
        // The broker's first take-look code is expected to be this one.
        assertEquals("KL2025110001", code);
        // The picked code fills the form's serial-number field.
        AppRobot.waitFor("the code filled in", () -> code.equals(input(follow, com.quanotor.customer.R.id.cil_file_serial_number)));
        int dynamics = count("customerDynamics");
        tap(follow.findViewById(com.quanotor.customer.R.id.tv_submit));
        AppRobot.waitFor("the follow-up saved", () -> count("customerDynamics") == dynamics + 1);
        // The new record sits at the index equal to the old count, because the store's list grows
        // at its end.
        JsonObject saved = AppRobot.backend().store().list("customerDynamics").get(dynamics).getAsJsonObject();
        assertEquals("带看跟进", saved.get("title").getAsString());
        assertEquals(code, saved.get("legalFileCode").getAsString());
        // fileType 8 is the value stored for this paper, and fileUrls must hold a URL that starts
        // with http.
        assertEquals(8, saved.get("fileType").getAsInt());
        assertTrue(saved.get("fileUrls").getAsString().startsWith("http"));
        // The picked estate is stored by id in the record's houses array.
        assertEquals("3001", saved.getAsJsonArray("houses").get(0).getAsJsonObject().get("id").getAsString());
        AppRobot.waitFor("the page closed", follow::isFinishing);
    }

    @Test
    public void aFollowUpPageAddsADemandAndTheFollowUpIsWrittenOnTheOnePicked() throws Exception {
        Activity detail = customerDetail("5013");
        tap(detail.findViewById(com.quanotor.customer.R.id.rl_write_follow_up_customer_details_fragment));
        Activity follow = AppRobot.next(detail);
        AppRobot.waitFor("the demand filled in", () -> !android.text.TextUtils.isEmpty(select(follow, com.quanotor.customer.R.id.csl_follow_need).getSelectContent()));
        // Adding a demand from the follow-up page goes through the same type screen and form as
        // adding one from the detail.
        clickText(follow, "添加需求");
        Activity types = AppRobot.next(follow);
        clickText(types, "协同产业招商");
        Activity form = AppRobot.next(types);
        clickText(form, "速");
        pickDemandArea(form, "斜塘街道");
        typeInto(form, com.quanotor.customer.R.id.cil_intent_area, "30");
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Customer 5013 now has a type-4 demand next to the one it had.
        AppRobot.waitFor("the demand saved", () -> hasDemand("5013", 4));

        // the new demand is picked from the follow-up's demands
        // (the page reloads its demands when the new one is saved; until then the field opens nothing)
        AppRobot.waitFor("both demands", () -> {
            // Each poll resets the tap guard and taps the demand row again. Until the page has
            // reloaded its demands the tap opens nothing, and once it has, the latest dialog lists
            // both demands.
            afterAMoment();
            tap(select(follow, com.quanotor.customer.R.id.csl_follow_need).getSelectView());
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shown.findViewById(com.quanotor.customer.R.id.lv_requirement_dialog) != null
                    && ((ListView) shown.findViewById(com.quanotor.customer.R.id.lv_requirement_dialog)).getCount() == 2;
        });
        ListView rows = ShadowDialog.getLatestDialog().findViewById(com.quanotor.customer.R.id.lv_requirement_dialog);
        // The order of the dialog's rows is not assumed. Position 0 is picked when its text starts
        // with the investment prefix, otherwise position 1.
        int pick = String.valueOf(rows.getItemAtPosition(0)).startsWith("协同产业招商") ? 0 : 1;
        rows.performItemClick(null, pick, 0);
        // The follow-up's demand row now names the investment demand.
        AppRobot.waitFor("the new demand", () -> select(follow, com.quanotor.customer.R.id.csl_follow_need).getSelectContent().startsWith("协同产业招商"));
        clickText(follow, "急");
        tap(select(follow, com.quanotor.customer.R.id.csl_follow_type).getSelectView());
        pickInLatestDialog("普通跟进");
        ((com.quanotor.partnerui.commonlayout.CommonRemarkLayout) follow.findViewById(com.quanotor.customer.R.id.crl_remark))
                .getRemarkView().setText("客户另有产业招商的需求");
        int dynamics = count("customerDynamics");
        tap(follow.findViewById(com.quanotor.customer.R.id.tv_submit));
        AppRobot.waitFor("the follow-up saved", () -> count("customerDynamics") == dynamics + 1);
        // The last type-4 demand of 5013 is the one just created, and the new follow-up's needsId
        // must point at it.
        JsonObject investment = null;
        for (JsonElement e : AppRobot.backend().store().list("customerDemands")) {
            if ("5013".equals(e.getAsJsonObject().get("customerId").getAsString()) && e.getAsJsonObject().get("type").getAsInt() == 4) {
                investment = e.getAsJsonObject();
            }
        }
        assertEquals(investment.get("id").getAsString(),
                AppRobot.backend().store().list("customerDynamics").get(dynamics).getAsJsonObject().get("needsId").getAsString());
    }

    @Test
    public void invalidatingNeedsAReasonThenMovesTheCustomerToTheInvalidOnes() throws Exception {
        Activity detail = customerDetail("5016");
        // The title bar's right icon opens an action sheet, where the invalidate action is chosen.
        tap(detail.findViewById(com.quanotor.partner.R.id.view_iv_right_icon));
        pickInLatestDialog("转无效");
        Activity invalidate = AppRobot.next(detail);
        // Submitting without a reason is refused.
        tap(invalidate.findViewById(com.quanotor.customer.R.id.btn_submit_invalidate_fragment));
        assertEquals("请选择无效原因", AppRobot.lastToast());

        tap(select(invalidate, com.quanotor.customer.R.id.csl_reason).getSelectView());
        pickInLatestDialog("联系不上");
        tap(invalidate.findViewById(com.quanotor.customer.R.id.btn_submit_invalidate_fragment));
        // A confirm dialog follows the submit. Afterwards the customer's status is 2, and
        // validCustomers, which keeps status 1, no longer lists the customer.
        pickInLatestDialog("确定");
        AppRobot.waitFor("the customer invalid", () -> store("customers", "id", "5016").get("status").getAsInt() == 2);
        assertTrue(!validCustomers(-1, true).contains("何伟"));
    }

    @Test
    public void anInvalidCustomerIsMadeValidAgainFromTheDetail() throws Exception {
        // Customer 5024 is invalid, so the same action sheet offers making it valid again.
        Activity detail = customerDetail("5024");
        tap(detail.findViewById(com.quanotor.partner.R.id.view_iv_right_icon));
        pickInLatestDialog("转有效");
        Activity validate = AppRobot.next(detail);
        ((com.quanotor.partnerui.commonlayout.CommonRemarkLayout) validate.findViewById(com.quanotor.customer.R.id.crl_remark))
                .getRemarkView().setText("客户重新来电有需求");
        // The revalidation form submits through the same button id as the invalidation form. The
        // customer ends with status 1.
        tap(validate.findViewById(com.quanotor.customer.R.id.btn_submit_invalidate_fragment));
        AppRobot.waitFor("the customer valid", () -> store("customers", "id", "5024").get("status").getAsInt() == 1);
    }

    @Test
    public void theDetailCallsTheCustomerAndEditsItsInfoAndItsDemand() throws Exception {
        Activity detail = customerDetail("5007");
        // The first contact number is read from the store so that the dialed URI can be compared
        // exactly.
        String phone = store("customers", "id", "5007").getAsJsonArray("customerContacts").get(0).getAsJsonObject().get("contactContext").getAsString();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        tap(detail.findViewById(com.quanotor.customer.R.id.rl_call_customer_details_fragment));
        // The call sheet's row text joins the number's label and the number with one space.
        pickInLatestDialog("手机号码 " + phone);
        pickInLatestDialog("拨号");
        // With CALL_PHONE granted, confirming the dial starts an activity whose data is tel:
        // followed by the number.
        android.content.Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:" + phone, String.valueOf(call.getData()));
        // back from the dialer, the detail offers to write the call's follow-up
        android.app.Instrumentation instrumentation = org.robolectric.util.ReflectionHelpers.getField(detail, "mInstrumentation");
        // mInstrumentation is the Activity's private field. Pausing and resuming through it plays
        // the return from the dialer.
        instrumentation.callActivityOnPause(detail);
        instrumentation.callActivityOnResume(detail);
        AppRobot.idle();
        // After the resume the detail shows a dialog that offers a follow-up for the call.
        pickInLatestDialog("跟进");
        // The follow-up screen is recognised by its title alone.
        waitForText(AppRobot.next(detail), "写跟进");

        afterAMoment();
        // The edit entry opens the customer's form filled with its current data.
        tap(detail.findViewById(com.quanotor.customer.R.id.tv_edit_customer_detail_fragment));
        Activity edit = AppRobot.next(detail);
        AppRobot.waitFor("the customer's name", () -> "黄敏".equals(input(edit, com.quanotor.customer.R.id.cil_name)));
        // The company field is in the optional part that tv_more unfolds.
        tap(edit.findViewById(com.quanotor.customer.R.id.tv_more));
        typeInto(edit, com.quanotor.customer.R.id.cil_company, "黄敏实业有限公司");
        tap(edit.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The company typed on the form is what the store now holds.
        AppRobot.waitFor("the company saved", () -> "黄敏实业有限公司".equals(store("customers", "id", "5007").get("company").getAsString()));
        AppRobot.waitFor("the form closed", edit::isFinishing);

        tapTab(detail, 1);
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 1);
        demands.performItemClick(demands.getChildAt(firstRow(demands)), firstRow(demands), 0);
        Activity demandDetail = AppRobot.next(detail);
        AppRobot.waitFor("the demand's detail", () -> AppRobot.texts(demandDetail).contains("修改需求"));
        // a matched listing's broker is called (the office to rent in 园区 is 9002, 李娜's)
        AppRobot.waitFor("the matched listings", () -> demandDetail.findViewById(com.quanotor.customer.R.id.tv_house_call) != null);
        // The call button of a matched listing exists only once listings have loaded, which the
        // wait above ensures.
        tap(demandDetail.findViewById(com.quanotor.customer.R.id.tv_house_call));
        pickInLatestDialog("拨号");
        // The dial intent carries the listing broker's number, taken from the listing and not from
        // the customer.
        assertEquals("tel:13800000003", String.valueOf(shadowOf(demandDetail).getNextStartedActivity().getData()));
        clickText(demandDetail, "修改需求");
        Activity form = AppRobot.next(demandDetail);
        // The form shows the demand's stored minimum area before it is changed.
        AppRobot.waitFor("the demand's area", () -> "1100".equals(input(form, com.quanotor.customer.R.id.cil_min_area)));
        typeInto(form, com.quanotor.customer.R.id.cil_min_area, "1200");
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The store's demand 6007 must hold the new minimum.
        AppRobot.waitFor("the demand saved", () -> "1200".equals(store("customerDemands", "id", "6007").get("reqMin").getAsString()));
        AppRobot.waitFor("the form closed", form::isFinishing);

        // the customer's record names the changed demand, and its row opens that demand
        tapTab(detail, 0);
        // Back on tab 0, the dynamics page shows a record of the demand change.
        AppRobot.waitFor("the change recorded", () -> AppRobot.texts(detail).contains("修改需求"));
        ListView records = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.dynaimic.DynamicInfoFragment.class, 1);
        // The first record row is clicked by position without a view.
        records.performItemClick(null, firstRow(records), 0);
        Activity changed = AppRobot.next(detail);
        // The screen opened carries demand 6007 in its fragment's arguments and hosts the general
        // demand detail fragment.
        assertEquals("6007", AppRobot.fragment(changed).getArguments().getString("customer_demand_id"));
        assertTrue(AppRobot.fragment(changed) instanceof com.quanotor.customer.function.customerdemand.demanddetail.DemandDetailFragment);
    }

    @Test
    public void demandsOfOtherCitiesAndTypesMatchOtherListingsEachWithItsAreaAndBroker() throws Exception {
        // 高峰's demands: an office to rent in 苏州 园区 (6017), a factory to rent in 南京 江宁区 (6019)
        Activity detail = customerDetail("5017");
        // Customer 5017's two demands differ in both city and kind.
        tapTab(detail, 1);
        // The demand list must hold at least two rows.
        ListView demands = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment.class, 2);
        demands.performItemClick(demands.getChildAt(firstRow(demands)), firstRow(demands), 0);
        Activity office = AppRobot.next(detail);
        // AppRobot.texts joins the texts line by line. The expected listing is title with area,
        // price, then address with broker, separated by newlines.
        AppRobot.waitFor("the office's listing", () -> AppRobot.texts(office).contains("金鸡湖商务中心写字楼 | 1500㎡\n85元/㎡·月\n苏州工业园区苏华路2号 | 李娜"));
        // Listings of the other kind must not appear in the office demand's matches.
        assertTrue(AppRobot.texts(office), !AppRobot.texts(office).contains("标准厂房"));
        // The second demand is at firstRow + 1, because positions count the header rows.
        demands.performItemClick(demands.getChildAt(firstRow(demands) + 1), firstRow(demands) + 1, 0);
        Activity factory = AppRobot.next(detail);
        AppRobot.waitFor("the factory's listing", () -> AppRobot.texts(factory).contains("江宁开发区标准厂房 | 4000㎡\n22元/㎡·月\n南京江宁区秣陵街道天元中路18号 | 陈晨"));
        // The factory demand's matches must leave out listings from the other city.
        assertTrue(AppRobot.texts(factory), !AppRobot.texts(factory).contains("金鸡湖") && !AppRobot.texts(factory).contains("园区星湖街"));
    }

    // ------------------------------------------------------------------ recommending, the recommendations made and received

    @Test
    public void recommendsACustomersDemandToAnAgencyProject() throws Exception {
        // Customer 5003 is recommended to an agency project through the project picker.
        Activity detail = customerDetail("5003");
        tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
        Activity recommend = AppRobot.next(detail);
        // Submitting before a demand is chosen is refused.
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        assertEquals("请选择客户需求", AppRobot.lastToast());

        // the demand
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_customer_requirement_recommend_customer_fragment));
        // The requirement row opens the customer's demand picker.
        Activity requirements = AppRobot.next(recommend);
        ListView demandRows = waitForRows(requirements, 1);
        // A demand row is ticked by tapping its view, not by performItemClick, and then confirmed
        // with the picker's button.
        tap(demandRows.getChildAt(firstRow(demandRows)));
        tap(requirements.findViewById(com.quanotor.customer.R.id.btn_confirm_select_requirement_fragment));
        AppRobot.waitFor("the demand chosen", () -> !"请选择客户需求".contentEquals(
                ((TextView) recommend.findViewById(com.quanotor.customer.R.id.tv_requirement_recommend_customer_fragment)).getText()));

        // the receiver: an agency project, filtered by rent or sale
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_receiver_recommend_customer_fragment));
        // The sheet's project kind opens the list of agency projects.
        pickInLatestDialog("推荐给代理项目");
        Activity projects = AppRobot.next(recommend);
        // Three projects are awaited before filtering.
        ListView houses = waitForRows(projects, 3);
        clickText(projects, "租售");
        // pickInPopup reads the page's filterPopup field by reflection and taps the row with this
        // text once the popup shows.
        pickInPopup(projects, "filterPopup", "销售");
        // The rent-or-sale filter narrows the list to one project for sale.
        AppRobot.waitFor("the projects for sale", () -> customerRows(houses).size() == 1);
        // a project without a price cannot be chosen
        houses.performItemClick(houses.getChildAt(firstRow(houses)), firstRow(houses), 0);
        // That project has no price, and choosing it is refused with a toast.
        assertEquals("该项目信息不完整，无法选择", AppRobot.lastToast());
        clickText(projects, "销售");
        pickInPopup(projects, "filterPopup", "不限");
        // Clearing the filter must list as many projects as the store's agency-house list holds.
        AppRobot.waitFor("all projects", () -> customerRows(houses).size() == count("customerAgencyHouses"));
        // and by region, the regions being asked for as the filter opens
        clickText(projects, "区域");
        // The same field name serves the region filter. The popup object read here is then polled
        // until the region rows appear in its content.
        android.widget.PopupWindow regions = org.robolectric.util.ReflectionHelpers.getField(AppRobot.fragment(projects), "filterPopup");
        AppRobot.waitFor("the regions", () -> findTextAnywhere(regions.getContentView(), "高新区") != null);
        // Choosing the region narrows the list to one project.
        pickInPopup(projects, "filterPopup", "高新区");
        AppRobot.waitFor("the region's projects", () -> customerRows(houses).size() == 1);
        // The filter's label now shows the region chosen, and tapping it reopens the regions.
        clickText(projects, "高新区");
        AppRobot.waitFor("the regions again", () -> findTextAnywhere(regions.getContentView(), "高新区") != null);
        pickInPopup(projects, "filterPopup", "不限");
        AppRobot.waitFor("all projects again", () -> customerRows(houses).size() == count("customerAgencyHouses"));
        houses.performItemClick(houses.getChildAt(firstRow(houses)), firstRow(houses), 0);
        // Choosing a project finishes the project screen and returns to the recommend page.
        AppRobot.waitFor("the project chosen", projects::isFinishing);

        int before = count("customerRecommends");
        // The phone option is chosen before submitting.
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_phone_recommend_customer_fragment));
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        Activity result = AppRobot.next(recommend);
        // The count grows by one as soon as next() hands back the result screen.
        assertEquals(before + 1, count("customerRecommends"));
        // the station of the project's garden (9901: 李娜)
        waitForText(result, "苏州纳米城驻场 李娜(13800000003)");
        // The new record sits at the old count's index, and it names the project and the customer.
        JsonObject made = AppRobot.backend().store().list("customerRecommends").get(before).getAsJsonObject();
        assertEquals("9001", made.get("projectId").getAsString());
        assertEquals("5003", made.get("customerId").getAsString());
    }

    @Test
    public void aCustomerWithoutDemandsGetsOneFromTheRecommendPagesDemandPicker() throws Exception {
        // Customer 5101 has no demands, so the picker shows its empty layout with an add button.
        Activity detail = customerDetail("5101");
        tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
        Activity recommend = AppRobot.next(detail);
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_customer_requirement_recommend_customer_fragment));
        Activity requirements = AppRobot.next(recommend);
        // The empty layout becomes VISIBLE once the picker's request has answered.
        AppRobot.waitFor("no demands", () -> requirements.findViewById(com.quanotor.customer.R.id.rl_empty_customer).getVisibility() == View.VISIBLE);
        tap(requirements.findViewById(com.quanotor.customer.R.id.btn_add_requirement_requirement_empty));
        // The add button leads to the same demand type screen as the detail's add entry.
        Activity types = AppRobot.next(requirements);
        clickText(types, "协同产业招商");
        Activity form = AppRobot.next(types);
        clickText(form, "速");
        pickDemandArea(form, "斜塘街道");
        typeInto(form, com.quanotor.customer.R.id.cil_intent_area, "30");
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The demand saved for 5101 is of type 4.
        AppRobot.waitFor("the demand saved", () -> hasDemand("5101", 4));
        // the picker lists it and it can be chosen
        ListView demandRows = waitForRows(requirements, 1);
        // Back on the picker, the new demand is its first data row, ticked and confirmed like any
        // other.
        tap(demandRows.getChildAt(firstRow(demandRows)));
        tap(requirements.findViewById(com.quanotor.customer.R.id.btn_confirm_select_requirement_fragment));
        // The recommend page's demand label no longer shows its prompt.
        AppRobot.waitFor("the demand chosen", () -> !"请选择客户需求".contentEquals(
                ((TextView) recommend.findViewById(com.quanotor.customer.R.id.tv_requirement_recommend_customer_fragment)).getText()));
    }

    @Test
    public void recommendsACustomersDemandToBrokersPickedFromTheBranchAndBySearch() throws Exception {
        Activity detail = customerDetail("5003");
        tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
        Activity recommend = AppRobot.next(detail);
        // The recommend page of customer 5003 gets its first demand before the receivers are
        // chosen.
        chooseTheDemand(recommend);

        // the receivers of a sale-or-rent demand: the broker's own branch opens at its brokers
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_receiver_recommend_customer_fragment));
        // The broker kind opens the receiver picker on the broker's own branch.
        pickInLatestDialog("推荐给接收方");
        Activity receivers = AppRobot.next(recommend);
        AppRobot.waitFor("the branch's brokers", () -> findText(receivers.getWindow().getDecorView(), "王磊") != null);
        // Brokers of other branches are not listed until another branch is picked.
        assertTrue(findText(receivers.getWindow().getDecorView(), "陈晨") == null);
        tickReceiver(receivers, "王磊");
        // The chosen count reads 1 after one tick.
        assertEquals("1", ((TextView) receivers.findViewById(com.quanotor.customer.R.id.tv_choose_count)).getText().toString());
        // the help icon: the teaching jump the server names for receiving recommendations
        tap(receivers.findViewById(com.quanotor.partner.R.id.view_iv_right_icon));
        // The help icon's screen is checked only by its fragment class.
        assertTrue(AppRobot.fragment(AppRobot.next(receivers)) instanceof com.quanotor.customer.function.customerList.CustomerListFragment);
        // a broker's row opens the broker's page
        tap((View) findText(receivers.getWindow().getDecorView(), "李娜").getParent());
        // The broker's row, the name view's parent, opens the broker's page with the broker's
        // userId in its arguments.
        assertEquals("1003", AppRobot.fragment(AppRobot.next(receivers)).getArguments().getString("userId"));

        // one more found by name: the search ticks it and hands it back
        tap(receivers.findViewById(com.quanotor.customer.R.id.tv_search));
        // The search entry opens a separate broker search screen.
        Activity search = AppRobot.next(receivers);
        ((com.quanotor.partnerui.searchbox.InputSearchBox) search.findViewById(com.quanotor.customer.R.id.isb_search)).getSearchKeyEditText().setText("李");
        // The search key is set on the box's EditText, and results come while typing.
        AppRobot.waitFor("the broker found", () -> findText(search.getWindow().getDecorView(), "李娜") != null);
        tickReceiver(search, "李娜");
        // Ticking a result finishes the search screen at once.
        assertTrue(search.isFinishing());
        // The picker's count rises to 2 with the broker handed back by the search.
        AppRobot.waitFor("two receivers", () -> "2".contentEquals(((TextView) receivers.findViewById(com.quanotor.customer.R.id.tv_choose_count)).getText()));
        tap(receivers.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Confirming finishes the receiver picker.
        assertTrue(receivers.isFinishing());
        String chosen = ((TextView) recommend.findViewById(com.quanotor.customer.R.id.tv_receiver_recommend_customer_fragment)).getText().toString();
        // The recommend page's receiver line lists both names. The line is passed as the assert
        // message so a failure shows it.
        assertTrue(chosen, chosen.contains("王磊") && chosen.contains("李娜"));

        int before = count("customerRecommends");
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_take_look_recommend_customer_fragment));
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        Activity result = AppRobot.next(recommend);
        // Two receivers produce two records, appended after the old count.
        assertEquals(before + 2, count("customerRecommends"));
        List<String> to = new ArrayList<>();
        // Each record must name customer 5003 with type 0. Their userIds are collected and must be
        // 1002 and 1003 in either order.
        for (int i = before; i < before + 2; i++) {
            JsonObject made = AppRobot.backend().store().list("customerRecommends").get(i).getAsJsonObject();
            assertEquals("5003", made.get("customerId").getAsString());
            assertEquals(0, made.get("type").getAsInt());
            to.add(made.get("userId").getAsString());
        }
        assertTrue(to.toString(), to.contains("1002") && to.contains("1003"));
        // The result screen shows the customer's name followed by its code in parentheses.
        waitForText(result, "赵强(" + store("customers", "id", "5003").get("code").getAsString() + ")");
    }

    @Test
    public void recommendsADemandToABrokerOfAReceivingAreaPickedOnTheMap() throws Exception {
        // Customer 5009's demand is recommended to a broker of an area picked through the area
        // popup.
        Activity detail = customerDetail("5009");
        tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
        Activity recommend = AppRobot.next(detail);
        chooseTheDemand(recommend);
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_receiver_recommend_customer_fragment));
        pickInLatestDialog("推荐给接收方");
        Activity receivers = AppRobot.next(recommend);
        AppRobot.waitFor("the branch's brokers", () -> findText(receivers.getWindow().getDecorView(), "王磊") != null);
        // the receiving area, from its city down to its town, opens at its offices' tabs (built anew for it)
        View tabs = receivers.findViewById(com.quanotor.customer.R.id.tab_layout);
        // branchTab holds the tab view from before the area is picked. The later wait needs a
        // different view with the same text, which proves the tabs were rebuilt.
        View branchTab = findText(tabs, "园区店");
        // 选择区域 needs the receiving areas the page asks for when it opens
        AppRobot.waitFor("the receiving areas", () -> org.robolectric.util.ReflectionHelpers.getField(AppRobot.fragment(receivers), "receiverAreas") != null);
        // The area selector's popup opens only after the private receiverAreas field has been set,
        // which the wait above checks by reflection.
        tap(receivers.findViewById(com.quanotor.customer.R.id.tv_select));
        // Three picks in the same popup field walk down from city to district to town.
        pickInPopup(receivers, "areaPopup", "苏州");
        pickInPopup(receivers, "areaPopup", "工业园区");
        pickInPopup(receivers, "areaPopup", "娄葑街道");
        AppRobot.waitFor("the area's offices", () -> findText(tabs, "园区店") != null && findText(tabs, "园区店") != branchTab);
        // a demand not of the broker's own rental type opens at no office: the tab opens the office, and the open
        // office's tab tapped again lists all the area's brokers
        View tab = findText(tabs, "园区店");
        // The text view itself has no click listener. The loop climbs to the nearest ancestor that
        // has one, so the tap reaches the tab.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        // The first tap opens the office tab, and the second, on the tab already open, switches to
        // the list of the whole area's brokers.
        tap(tab);
        tap(tab);
        View areaList = receivers.findViewById(com.quanotor.customer.R.id.temp_rv);
        // isShown makes sure it is the visible area list that holds the broker.
        AppRobot.waitFor("the area's brokers", () -> areaList.isShown() && findText(areaList, "李娜") != null);
        // The broker is ticked inside the area list.
        tickReceiver(receivers, "李娜");
        tap(receivers.findViewById(com.quanotor.customer.R.id.tv_submit));
        assertTrue(receivers.isFinishing());
        // The recommend page's receiver line names the broker.
        assertTrue(((TextView) recommend.findViewById(com.quanotor.customer.R.id.tv_receiver_recommend_customer_fragment)).getText().toString().contains("李娜"));
    }

    @Test
    public void recommendsARentDemandToABrokerOfAnotherBranchWithATakeLookLimit() throws Exception {
        // Customer 5002's rent demand goes to a broker of another branch, with a take-look limit.
        Activity detail = customerDetail("5002");
        tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
        Activity recommend = AppRobot.next(detail);
        chooseTheDemand(recommend);
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_receiver_recommend_customer_fragment));
        pickInLatestDialog("推荐给接收方");
        Activity receivers = AppRobot.next(recommend);
        AppRobot.waitFor("the own branch's brokers", () -> findText(receivers.getWindow().getDecorView(), "王磊") != null);
        // the receiving area the demand suggests: its own town, which one office takes
        AppRobot.waitFor("the demand's area", () -> findText(receivers.getWindow().getDecorView(), "苏州-工业园区-娄葑街道") != null);
        // its brokers are the own branch's again (王磊): wait until its own answer has redrawn the list
        final boolean[] answered = {false};
        ((ListAdapter) org.robolectric.util.ReflectionHelpers.getField(AppRobot.fragment(receivers), "receiverAdapter")).registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                // Any data change sets the flag, and the flag is never cleared, so it only shows
                // that at least one change came after the observer was registered.
                answered[0] = true;
            }
        });
        // The observer is registered before this click, so the change caused by the click sets the
        // flag. Waiting on the flag keeps the check from passing on the list as it stood before
        // the click.
        clickText(receivers, "苏州-工业园区-娄葑街道");
        AppRobot.waitFor("that area's brokers", () -> answered[0] && "苏州-工业园区-娄葑街道".contentEquals(((TextView) receivers.findViewById(com.quanotor.customer.R.id.tv_select_receiver_branch)).getText())
                && findText(receivers.getWindow().getDecorView(), "王磊") != null);

        // another branch, from the city's offices
        tap(receivers.findViewById(com.quanotor.customer.R.id.vp_select_branch_select_receiver_fragment));
        pickInPopup(receivers, "branchPopup", "高新区");
        pickInPopup(receivers, "branchPopup", "狮山街道");
        AppRobot.waitFor("that branch's brokers", () -> findText(receivers.getWindow().getDecorView(), "陈晨") != null
                && findText(receivers.getWindow().getDecorView(), "王磊") == null);
        // Here a tap on the name selects the broker, and the confirm button's label then shows the
        // count.
        clickText(receivers, "陈晨");
        waitForText(receivers, "确定(1)");
        // Confirming finishes the picker, and the recommend page's receiver line names the broker.
        tap(receivers.findViewById(com.quanotor.customer.R.id.btn_confirm_choose_receiver_fragment));
        assertTrue(receivers.isFinishing());
        assertTrue(((TextView) recommend.findViewById(com.quanotor.customer.R.id.tv_receiver_recommend_customer_fragment)).getText().toString().contains("陈晨"));

        // a rent demand's take-look needs a limit of 1 to 99 days
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_take_look_recommend_customer_fragment));
        // A take-look on a rent demand without a limit is refused.
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        assertEquals("请输入带看时间限制", AppRobot.lastToast());
        // type sets the text of a plain EditText. 0 is outside 1-99, so this submit is refused for
        // the range.
        type(recommend, com.quanotor.customer.R.id.et_take_look_time_limit_content_recommend_customer_fragment, "0");
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        assertEquals("请正确输入带看时间限制（1-99）", AppRobot.lastToast());
        int before = count("customerRecommends");
        // 7 is inside the range, so this submit goes through and opens the result screen.
        type(recommend, com.quanotor.customer.R.id.et_take_look_time_limit_content_recommend_customer_fragment, "7");
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        Activity result = AppRobot.next(recommend);
        assertEquals(before + 1, count("customerRecommends"));
        JsonObject made = AppRobot.backend().store().list("customerRecommends").get(before).getAsJsonObject();
        // The record goes to user 1004 for customer 5002.
        assertEquals("1004", made.get("userId").getAsString());
        assertEquals("5002", made.get("customerId").getAsString());
        waitForText(result, "王芳(" + store("customers", "id", "5002").get("code").getAsString() + ")");
    }

    @Test
    public void aNewDemandIsRecommendedToTheOfficeThatTakesItsArea() throws Exception {
        // a factory to buy in 狮山街道 (高新区), which only 新区店 takes
        Activity detail = customerDetail("5022");
        // Customer 5022 gets a factory demand to buy in a town that one office takes.
        tap(detail.findViewById(com.quanotor.customer.R.id.tv_add_demand));
        Activity types = AppRobot.next(detail);
        clickText(types, "厂房");
        Activity form = AppRobot.next(types);
        clickText(form, "急");
        clickText(form, "购买");
        tapFirstChip(form.findViewById(com.quanotor.customer.R.id.rpl_price));
        clickText(form, "企业自用");
        clickText(form, "成交价1%");
        typeInto(form, com.quanotor.customer.R.id.cil_min_area, "2000");
        typeInto(form, com.quanotor.customer.R.id.cil_max_area, "3000");
        clickText(form, "否");
        pickDemandArea(form, "狮山街道");
        tap(form.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The factory form saves its demand as type 0.
        AppRobot.waitFor("the demand saved", () -> hasDemand("5022", 0));
        AppRobot.waitFor("the form closed", form::isFinishing);

        tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
        Activity recommend = AppRobot.next(detail);
        // The demand just saved is the one ticked on the recommend page.
        chooseTheDemand(recommend);
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_receiver_recommend_customer_fragment));
        pickInLatestDialog("推荐给接收方");
        Activity receivers = AppRobot.next(recommend);
        // the demand's own town is offered, and it opens at the brokers of the office that takes it
        AppRobot.waitFor("the demand's area", () -> findText(receivers.getWindow().getDecorView(), "苏州-高新区-狮山街道") != null);
        // The demand's own town is offered on the receiver picker as city-district-town, matched
        // as one text.
        clickText(receivers, "苏州-高新区-狮山街道");
        // That town lists the brokers of the office that takes it and leaves out the own branch's
        // brokers.
        AppRobot.waitFor("that office's brokers", () -> findText(receivers.getWindow().getDecorView(), "陈晨") != null
                && findText(receivers.getWindow().getDecorView(), "王磊") == null);
        // the offices' tree holds only the areas where an office takes such demands
        tap(receivers.findViewById(com.quanotor.customer.R.id.vp_select_branch_select_receiver_fragment));
        // The branch popup's tree offers only districts where an office takes such demands.
        // Choosing another one lists its office's brokers.
        pickInPopup(receivers, "branchPopup", "工业园区");
        pickInPopup(receivers, "branchPopup", "斜塘街道");
        AppRobot.waitFor("园区店's brokers", () -> findText(receivers.getWindow().getDecorView(), "王磊") != null);
    }

    @Test
    public void recommendsAnIndustryDemandToACollaborativeProjectOfACityWithItsDirector() throws Exception {
        // Customer 5005's industry demand is recommended to a project of one city.
        Activity detail = customerDetail("5005");
        tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
        Activity recommend = AppRobot.next(detail);
        chooseTheDemand(recommend);
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_receiver_recommend_customer_fragment));
        // This demand goes straight to the project list, without the sheet of receiver kinds.
        Activity projects = AppRobot.next(recommend);
        ListView gardens = waitForRows(projects, 2);

        // the projects of one city
        tap(select(projects, com.quanotor.customer.R.id.csl_belong_area).getSelectView());
        // The city popup is a private field of the page. The object read here is polled until it
        // shows with the city row.
        android.widget.PopupWindow cities = (android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(AppRobot.fragment(projects), "cityPopup");
        AppRobot.waitFor("the cities", () -> cities.isShowing() && findTextAnywhere(cities.getContentView(), "南京") != null);
        tap(findTextAnywhere(cities.getContentView(), "南京"));
        // Choosing a city narrows the projects to one.
        AppRobot.waitFor("the city's projects", () -> customerRows(gardens).size() == 1);
        clickText(projects, "南京江宁科学园");
        // Clicking the project by name finishes the project list.
        assertTrue(projects.isFinishing());

        // a collaborative project needs its director
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_phone_recommend_customer_fragment));
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        // This kind of project needs a director, and the submit is refused until one is picked.
        assertEquals("请选择协同招商总监", AppRobot.lastToast());
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_director_recommend_customer_fragment));
        // The director dialog lists each director as a name and a short number separated by one
        // space.
        AppRobot.waitFor("the directors", () -> ShadowDialog.getLatestDialog() != null
                && findTextAnywhere(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "李娜 6003") != null);
        pickInLatestDialog("李娜 6003");
        int before = count("customerRecommends");
        tap(recommend.findViewById(com.quanotor.customer.R.id.btn_submit_recommend_customer_fragment));
        Activity result = AppRobot.next(recommend);
        assertEquals(before + 1, count("customerRecommends"));
        JsonObject made = AppRobot.backend().store().list("customerRecommends").get(before).getAsJsonObject();
        assertEquals("9902", made.get("projectId").getAsString());
        // The record names project 9902 and is stored with type 2.
        assertEquals(2, made.get("type").getAsInt());
        // The result screen shows the director with the short number in parentheses.
        waitForText(result, "李娜 (6003)");
    }

    @Test
    public void aReportThatTheProjectFoundValidGetsItsVisitPlanned() throws Exception {
        // Customer 5004 has a recommendation that the project has found valid.
        Activity detail = customerDetail("5004");
        tapTab(detail, 2);
        ListView made = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.recommend.RecommendedSituationFragment.class, 1);
        // The first data row is clicked by position without a view.
        made.performItemClick(null, firstRow(made), 0);
        Activity recommendation = AppRobot.next(detail);
        TextView plan = recommendation.findViewById(com.quanotor.customer.R.id.tv_other_operation);
        // The extra-action button exists on every recommendation page, and its label tells which
        // action it offers. Here it must be shown and offer planning a visit.
        AppRobot.waitFor("the visit to plan", () -> plan.isShown() && "发起带看".contentEquals(plan.getText()));
        tap(plan);
        Activity explore = AppRobot.next(recommendation);
        waitForText(explore, "园区星湖街标准厂房");
        waitForText(explore, "13900005004");

        tap(explore.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Submitting without a start time is refused.
        assertEquals("请选择带看开始时间", AppRobot.lastToast());
        tap(explore.findViewById(com.quanotor.customer.R.id.tv_explore_time));
        pickInLatestDialog("确定");
        // type writes the company name into its EditText.
        type(explore, com.quanotor.customer.R.id.et_company_name, "陈静科技有限公司");
        tap(explore.findViewById(com.quanotor.customer.R.id.tv_submit));
        // A saved plan finishes the visit screen.
        AppRobot.waitFor("the visit planned", explore::isFinishing);
        // Record 8006 stores the company name and, somewhere in its JSON, the visit step.
        assertEquals("陈静科技有限公司", store("customerRecommends", "relationId", "8006").get("customerCompanyName").getAsString());
        assertTrue(store("customerRecommends", "relationId", "8006").toString().contains("安排看房"));
        // The plan button is hidden once the visit is planned.
        assertEquals(View.GONE, plan.getVisibility());
        // the detail's pages show the visit, which awaits the project's confirmation
        waitForText(recommendation, "带看待确认");
        waitForText(recommendation, "安排看房");
    }

    @Test
    public void theReferrerTurnsAnAcceptedRecommendationIntoAPhoneOne() throws Exception {
        // Customer 5002's recommendations include record 8002, which has been accepted.
        Activity detail = customerDetail("5002");
        tapTab(detail, 2);
        ListView made = waitForRows(detail, com.quanotor.customer.function.customerdetail.customerinfo.recommend.RecommendedSituationFragment.class, 1);
        // Rows are scanned for relation id 8002 and that row is opened. Null items, which are the
        // header and footer positions, are skipped.
        for (int i = 0; i < made.getAdapter().getCount(); i++) {
            Object row = made.getAdapter().getItem(i);
            if (row != null && "8002".equals(String.valueOf(((com.quanotor.partner.common_lib.ResRecommendListBean) row).getRelationId()))) {
                made.performItemClick(null, i, 0);
            }
        }
        Activity recommendation = AppRobot.next(detail);
        TextView convert = recommendation.findViewById(com.quanotor.customer.R.id.tv_other_operation);
        // For this record the extra-action button offers turning the recommendation into a phone
        // one.
        AppRobot.waitFor("the conversion", () -> convert.isShown() && "转换为电话推荐".contentEquals(convert.getText()));
        tap(convert);
        // The conversion sets the record's type to 3.
        AppRobot.waitFor("converted", () -> store("customerRecommends", "relationId", "8002").get("type").getAsInt() == 3);
        // Afterwards the button is hidden (GONE).
        AppRobot.waitFor("the entry gone", () -> convert.getVisibility() == View.GONE);
    }

    @Test
    public void aCollaborativeCustomersVisitFollowUpNamesTheProjectShown() throws Exception {
        // Customer 5005 is a collaborative customer, whose take-look follow-up asks for a time and
        // a project.
        Activity detail = customerDetail("5005");
        tap(detail.findViewById(com.quanotor.customer.R.id.rl_write_follow_up_customer_details_fragment));
        Activity follow = AppRobot.next(detail);
        AppRobot.waitFor("the demand filled in", () -> !android.text.TextUtils.isEmpty(select(follow, com.quanotor.customer.R.id.csl_follow_need).getSelectContent()));
        clickText(follow, "急");
        tap(select(follow, com.quanotor.customer.R.id.csl_follow_type).getSelectView());
        // This take-look type differs from the ordinary take-look used for other customers and
        // brings up the time and project rows.
        pickInLatestDialog("客户带看");
        tap(select(follow, com.quanotor.customer.R.id.csl_follow_time).getSelectView());
        pickInLatestDialog("确定");
        tap(select(follow, com.quanotor.customer.R.id.csl_follow_project).getSelectView());
        Activity projects = AppRobot.next(follow);
        waitForText(projects, "选择项目");
        // The project screen is recognised by its title and must list at least two projects.
        waitForRows(projects, 2);
        clickText(projects, "苏州纳米城");
        AppRobot.waitFor("the project", () -> "苏州纳米城".equals(select(follow, com.quanotor.customer.R.id.csl_follow_project).getSelectContent()));

        int dynamics = count("customerDynamics");
        ((com.quanotor.partnerui.commonlayout.CommonRemarkLayout) follow.findViewById(com.quanotor.customer.R.id.crl_remark))
                .getRemarkView().setText("客户到纳米城看了两栋楼");
        tap(follow.findViewById(com.quanotor.customer.R.id.tv_submit));
        AppRobot.waitFor("the follow-up saved", () -> count("customerDynamics") == dynamics + 1);
        // The new record stores the chosen project's id, 9901.
        assertEquals("9901", AppRobot.backend().store().list("customerDynamics").get(dynamics).getAsJsonObject().get("projectId").getAsString());
    }

    /** Picks the customer's first demand on the recommend page. */
    static void chooseTheDemand(Activity recommend) {
        // Used by several tests. The first data row is ticked by tapping its view, not by an item
        // click, and then confirmed.
        tap(recommend.findViewById(com.quanotor.customer.R.id.rl_customer_requirement_recommend_customer_fragment));
        Activity requirements = AppRobot.next(recommend);
        ListView demandRows = waitForRows(requirements, 1);
        tap(demandRows.getChildAt(firstRow(demandRows)));
        tap(requirements.findViewById(com.quanotor.customer.R.id.btn_confirm_select_requirement_fragment));
        // Returns once the recommend page's demand label no longer shows its prompt.
        AppRobot.waitFor("the demand chosen", () -> !"请选择客户需求".contentEquals(
                ((TextView) recommend.findViewById(com.quanotor.customer.R.id.tv_requirement_recommend_customer_fragment)).getText()));
    }

    /** Taps the tick of the receiver row showing this name. */
    static void tickReceiver(Activity activity, String name) {
        // The name's parent is taken as the row, so the selection mark must sit directly under
        // that parent.
        View row = findText(activity.getWindow().getDecorView(), name);
        // The assert message lists the screen's texts, so a missing name shows what the screen
        // held.
        assertNotNull("no " + name + " in " + AppRobot.texts(activity), row);
        tap(((View) row.getParent()).findViewById(com.quanotor.customer.R.id.view_select_));
    }

    @Test
    public void aPushOpensTheReceivedRecommendationsToAcceptOneAndRefuseAnother() throws Exception {
        // openedFromAPush sends the notification-opened broadcast with this route key and title,
        // and starts whichever activity the app launched.
        Activity receptions = openedFromAPush("customer_recommend_receive", "推荐接待");
        ListView rows = waitForRows(receptions, 3);
        // Counted before anything is accepted, so the accepted recommendation must add exactly one
        // customer.
        int customers = count("customers");

        // 8001 (冯刚, from 王磊): refused with a reason, which is required (first: the reason is heard by the open detail pages)
        openRecommendation(rows, "冯刚");
        // openRecommendation clicked the row by the customer's name in the adapter.
        Activity other = AppRobot.next(receptions);
        AppRobot.waitFor("the recommendation", () -> AppRobot.texts(other).contains("王磊"));
        tap(other.findViewById(com.quanotor.customer.R.id.tv_refuse));
        Activity refuse = AppRobot.next(other);
        tap(refuse.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Refusing without a reason is refused for the 2-100 character length.
        assertEquals("请完善2-100字的理由", AppRobot.lastToast());
        ((EditText) refuse.findViewById(com.quanotor.customer.R.id.et_resaon)).setText("客户已在跟进中");
        tap(refuse.findViewById(com.quanotor.customer.R.id.tv_submit));
        // The reason is found anywhere in the record's JSON.
        AppRobot.waitFor("refused with the reason", () -> store("customerRecommends", "relationId", "8001").toString().contains("客户已在跟进中"));
        // The refused record has status 2.
        assertEquals(2, store("customerRecommends", "relationId", "8001").get("status").getAsInt());

        // 8005 (蒋勤, from 李娜) has the phone of a customer the broker holds: it cannot be received twice
        openRecommendation(rows, "蒋勤");
        // This customer's phone matches a customer the broker already holds.
        Activity twice = AppRobot.next(receptions);
        AppRobot.waitFor("the recommendation", () -> AppRobot.texts(twice).contains("李娜"));
        tap(twice.findViewById(com.quanotor.customer.R.id.tv_accept));
        // Accepting is refused in a dialog, which has a confirm button.
        AppRobot.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(findTextAnywhere(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        // The record stays pending with status 0.
        assertEquals(0, store("customerRecommends", "relationId", "8005").get("status").getAsInt());
        // The dialog is dismissed so that the next step's latest dialog is not this one.
        ShadowDialog.getLatestDialog().dismiss();

        // 8003 (邓超, from 李娜): accepted, it becomes the broker's received customer
        openRecommendation(rows, "邓超");
        Activity detail = AppRobot.next(receptions);
        AppRobot.waitFor("the recommendation", () -> AppRobot.texts(detail).contains("李娜"));
        tap(detail.findViewById(com.quanotor.customer.R.id.tv_accept));
        // Once accepted, the accept button is relabelled as the entry to the customer's detail.
        AppRobot.waitFor("the customer's entry", () -> "进入客户详情".contentEquals(((TextView) detail.findViewById(com.quanotor.customer.R.id.tv_accept)).getText()));
        assertEquals(1, store("customerRecommends", "relationId", "8003").get("status").getAsInt());
        assertEquals(customers + 1, count("customers"));
        // The new customer is the last record of the store's list and is marked with
        // referCustomerType 1.
        assertEquals(1, store("customers", "id", lastCustomerId()).get("referCustomerType").getAsInt());
    }

    @Test
    public void anEmptyStatusTabOfTheReceptionsShowsItsEmptyStateInItsOwnPage() throws Exception {
        Activity receptions = openedFromAPush("customer_recommend_receive", "推荐接待");
        waitForRows(receptions, 1);
        // no recommendation to the broker has expired: the 已过期 tab is empty
        com.quanotor.partner.widget.tablayout.TabLayout tabs = receptions.findViewById(com.quanotor.partner.common_lib.R.id.tab_receive_fragment);
        // The tabs and the pager come from the common library's layout, hence that library's R.
        android.support.v4.view.ViewPager pages = receptions.findViewById(com.quanotor.partner.common_lib.R.id.viewpager_receive_fragment);
        // The tab is tapped and the pager moved without a smooth scroll, because the looper's
        // frozen clock would leave a slide unfinished.
        tap(tabs.getTabAt(4));
        pages.setCurrentItem(4, false);
        AppRobot.idle();
        // The fifth page's view is searched through the pager adapter, and findText with
        // onScreenOnly false also looks at views outside the screen.
        View expired = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(4).getView();
        AppRobot.waitFor("the empty state in the tab's page", () -> findText(expired, "暂无数据", false) != null);
        // the host's page-size layer does not cover the other tabs and their strip
        View layer = receptions.findViewById(com.quanotor.partner.R.id.view_ll_loading);
        // The host's loading layer must end up GONE, so it does not cover the tab strip.
        AppRobot.waitFor("the host's layer hidden", () -> layer.getVisibility() == View.GONE);
        // The first tab's label is still found on screen.
        assertNotNull(findText(tabs, "全部状态"));
    }

    // ------------------------------------------------------------------ receiving, listing matches, allocations, delegators

    @Test
    public void aPushOpensTheCustomersToReceiveAndTheirRecommendations() throws Exception {
        Activity receive = openedFromAPush("customer_receive", "接收客户");
        // Pending recommendations to broker 1001 are counted from the store. Records without a
        // userId are skipped by has, and only status 0 counts.
        List<String> pending = new ArrayList<>();
        for (JsonElement e : AppRobot.backend().store().list("customerRecommends")) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("userId") && "1001".equals(r.get("userId").getAsString()) && r.get("status").getAsInt() == 0) {
                pending.add(r.get("customerName").getAsString());
            }
        }
        // The temporary receive page must list that many rows, looked up by its fragment class.
        ListView rows = waitForRows(receive, com.quanotor.customer.function.receivecustomer.TempReceiveCustomerFragment.class, pending.size());
        // The page must list exactly as many rows as the pending count, not more.
        assertEquals(pending.size(), customerRows(rows).size());
        String first = ((com.quanotor.partner.common_lib.ResRecommendListBean) customerRows(rows).get(0)).getCustomerName();
        // The first listed customer's recommendation is opened by name.
        openRecommendation(rows, first);
        Activity detail = AppRobot.next(receive);
        // The detail shows the customer's name.
        waitForText(detail, first);
        // a pending recommendation offers receiving and refusing
        assertEquals(View.VISIBLE, detail.findViewById(com.quanotor.customer.R.id.ll_operation).getVisibility());
    }

    @Test
    public void aPushOpensTheListingsMatchedToCustomersWhichCanBeMarkedAsIntended() throws Exception {
        Activity matches = openedFromAPush("customer_match_estate", "客配盘推送");
        // The matches page lists at least one customer.
        ListView customers = waitForRows(matches, 1);
        // A tap on the customer row's view opens that customer's matched listings.
        tap(customers.getChildAt(firstRow(customers)));
        Activity match = AppRobot.next(matches);
        waitForText(match, "李明");
        // The matched-listings page must list at least two listings.
        ListView houses = waitForRows(match, com.quanotor.customer.function.disctocustomer.DetailMatchDiscFragment.class, 2);
        View house = houses.getChildAt(firstRow(houses));
        // The collect icon marks a listing as intended and shows a toast.
        tap(house.findViewById(com.quanotor.customer.R.id.iv_collect_detail_disc));
        AppRobot.waitFor("marked as intended", () -> "已加入意向".equals(AppRobot.lastToast()));
        // The first listing of match 9501 is stored with collect 1.
        assertEquals(1, store("customerMatches", "matchId", "9501").getAsJsonArray("houses").get(0).getAsJsonObject().get("collect").getAsInt());
        // the intended listings now hold both
        waitForRows(match, com.quanotor.customer.function.disctocustomer.DetailIntentDiscFragment.class, 2);
        // a listing's broker is called on his short number; the customer's header opens the customer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // The listing's call button dials the broker's short number directly, without a sheet.
        tap(house.findViewById(com.quanotor.customer.R.id.tv_call_detail_disc));
        assertEquals("tel:6002", String.valueOf(shadowOf(match).getNextStartedActivity().getData()));
        // so is an intended one's, which is then taken off the intended listings
        ListView intents = waitForRows(match, com.quanotor.customer.function.disctocustomer.DetailIntentDiscFragment.class, 2);
        // The intended page's first data row, with its houseId read before it is toggled.
        View intended = intents.getChildAt(firstRow(intents));
        String houseId = ((com.quanotor.partner.common_lib.ResDetailDiscBean.DetailDiscItem) intents.getItemAtPosition(firstRow(intents))).getHouseId();
        tap(intended.findViewById(com.quanotor.customer.R.id.tv_call_detail_disc));
        assertTrue(String.valueOf(shadowOf(match).getNextStartedActivity().getData()).startsWith("tel:600"));
        tap(intended.findViewById(com.quanotor.customer.R.id.iv_collect_detail_disc));
        // Toggling it off leaves one intended listing.
        AppRobot.waitFor("taken off the intended listings", () -> customerRows(intents).size() == 1);
        // For each listing, "not the house toggled off" must equal "collect is 1". Example: with
        // listings A and B both intended and A toggled off, A gives false and false, and B gives
        // true and true.
        for (JsonElement h : store("customerMatches", "matchId", "9501").getAsJsonArray("houses")) {
            assertEquals(!h.getAsJsonObject().get("houseId").getAsString().equals(houseId), h.getAsJsonObject().get("collect").getAsInt() == 1);
        }
        // The customer header opens the customer's detail, recognised by its code.
        tap(match.findViewById(com.quanotor.customer.R.id.ll_to_customer));
        Activity customer = AppRobot.next(match);
        AppRobot.waitFor("the customer's detail", () -> AppRobot.texts(customer).contains("KH5001"));

        // the search finds the customer by name
        tap(matches.findViewById(com.quanotor.partner.R.id.view_iv_right_icon));
        Activity search = AppRobot.next(matches);
        EditText box = search.findViewById(com.quanotor.customer.R.id.et_input);
        box.setText("李明");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search finds one customer, opened by a tap on its row to show its matched listings.
        ListView found = waitForRows(search, 1);
        assertEquals("李明", ((com.quanotor.partner.common_lib.ResDiscToCustomerBean.DiscToCustomerItem) customerRows(found).get(0)).getCustomerName());
        tap(found.getChildAt(firstRow(found)));
        Activity foundMatch = AppRobot.next(search);
        waitForRows(foundMatch, com.quanotor.customer.function.disctocustomer.DetailMatchDiscFragment.class, 2);
    }

    @Test
    public void anAllocationNeedsAReasonToBeInvalidAndOnceValidFillsTheAddForm() throws Exception {
        // The params string is one JSON object with a label and a value, placed inside the push
        // extra's params array.
        Activity allocation = openedFromAPush("customer_distribution_detail", "分配详情", "{\"label\":\"id\",\"value\":\"9701\"}");
        waitForText(allocation, "苏州精工制造有限公司");
        // the customer's number is called with one tap
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // Tapping the number's text dials it at once.
        clickText(allocation, "13700000001");
        assertEquals("tel:13700000001", String.valueOf(shadowOf(allocation).getNextStartedActivity().getData()));
        // Confirming the invalidation without a reason is refused with a toast. The dialog stays
        // open until it is dismissed by hand.
        tap(allocation.findViewById(com.quanotor.customer.R.id.tv_invalidate_fragment_distribution_details));
        pickInLatestDialog("确定");
        assertEquals("请说明无效原因", AppRobot.lastToast());
        ShadowDialog.getLatestDialog().dismiss();

        // Making the allocation valid opens the add form filled with the allocated customer's
        // name.
        tap(allocation.findViewById(com.quanotor.customer.R.id.tv_validate_fragment_distribution_details));
        Activity add = AppRobot.next(allocation);
        AppRobot.waitFor("the allocated customer's name", () -> "孙先生".equals(input(add, com.quanotor.customer.R.id.cil_name)));
        // Allocation 9701 is stored with status 1.
        assertEquals(1, store("customerAllocations", "allocId", "9701").get("status").getAsInt());

        // handled once, the server refuses a second answer and the screen shows why
        tap(allocation.findViewById(com.quanotor.customer.R.id.tv_invalidate_fragment_distribution_details));
        // The invalidation dialog now gets a reason typed into its EditText.
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(com.quanotor.customer.R.id.et_reason_invalid_dialog)).setText("客户已找到厂房");
        pickInLatestDialog("确定");
        // The server refuses a second answer, and its message is shown as a toast.
        AppRobot.waitFor("the server's answer", () -> "该分配已处理".equals(AppRobot.lastToast()));
        // The allocation keeps status 1.
        assertEquals(1, store("customerAllocations", "allocId", "9701").get("status").getAsInt());
    }

    @Test
    public void delegatorsArePickedFromTheOfficeAndBySearch() throws Exception {
        Activity main = AppRobot.signIn();
        // The delegator picker opens by route with an empty bundle.
        Activity select = AppRobot.open(main, "/SelectDelegatorFragment/SelectDelegatorFragment", new android.os.Bundle());
        AppRobot.waitFor("the office's brokers", () -> findText(select.getWindow().getDecorView(), "王磊") != null);
        clickText(select, "王磊");
        // Picking one broker shows a count of 1 on the confirm button.
        waitForText(select, "确定(1)");

        tap(select.findViewById(com.quanotor.partner.R.id.view_iv_right_icon));
        Activity search = AppRobot.next(select);
        // The search screen's box is the first shown EditText in its window.
        EditText box = firstEditText(search.getWindow().getDecorView());
        box.setText("李");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRobot.waitFor("the match", () -> findText(search.getWindow().getDecorView(), "李娜") != null);
        clickText(search, "李娜");
        // The broker picked in the search joins the picker's selection, and the count rises to 2.
        waitForText(select, "确定(2)");

        // The subscriber is registered on the default EventBus before the confirm. The assert
        // right after the tap relies on the event being delivered during it.
        DelegatorsHeard heard = new DelegatorsHeard();
        org.greenrobot.eventbus.EventBus.getDefault().register(heard);
        try {
            tap(select.findViewById(com.quanotor.customer.R.id.tv_confirm_fragment_select_delegator));
            assertEquals(2, heard.users.size());
        } finally {
            // Unregistering in finally keeps the subscriber from hearing events in later tests.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(heard);
        }
    }

    /** Hears the delegators the picker hands back, as the estate screens do. */
    public static class DelegatorsHeard {
        /**
         * Filled by onEvent and read by the test right after the confirm tap.
         */
        final List<com.quanotor.partner.common_lib.DelegationUser> users = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.quanotor.partner.event.DelegatorSelectedEvent event) {
            // Every user of each event is added, so a second event would double the count.
            users.addAll(event.getDelegationUsers());
        }
    }

    // ------------------------------------------------------------------ the shop's sell-customer relations

    @Test
    public void aSellCustomerIsAcceptedAllocatedToAColleagueAndFoundByItsKey() throws Exception {
        // opened as the business tab does: startFragment(SellCustomerFragment.class)
        Activity main = AppRobot.signIn();
        ((com.quanotor.partner.base.activity.BaseActivity) main).startFragment(com.quanotor.business.sellcustomer.SellCustomerFragment.class);
        // The sell-customer screen starts as a new activity taken from the home screen.
        Activity sell = AppRobot.next(main);
        waitForText(sell, "杨磊");
        waitForText(sell, "黄敏");

        // clickText taps the first shown view with this text in view order, which here is the
        // first row's accept button.
        clickText(sell, "接收");
        // Relation 9801's status becomes 1.
        AppRobot.waitFor("accepted", () -> store("customerSellRelations", "relationId", "9801").get("status").getAsInt() == 1);
        // 黄敏's row already offers 分配; the first one is 杨磊's once the list shows him accepted
        AppRobot.waitFor("杨磊's 分配", () -> AppRobot.find(sell.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && "分配".contentEquals(((TextView) v).getText())).size() == 2);
        // With two allocate buttons shown, clickText taps the first in view order.
        clickText(sell, "分配");
        Activity allocation = AppRobot.next(sell);
        waitForText(allocation, "李娜");
        tap(allocation.findViewById(com.quanotor.partner.common_lib.R.id.tv_sure));
        // The app's toast uses its own layout, so its text is read from the content TextView in
        // that view.
        android.widget.Toast own = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals("请先选择要分配的经纪人", ((TextView) own.getView().findViewById(com.quanotor.partner.R.id.tv_toast_content)).getText().toString());
        clickText(allocation, "李娜");
        tap(allocation.findViewById(com.quanotor.partner.common_lib.R.id.tv_sure));
        // Allocating finishes the allocation screen.
        AppRobot.waitFor("allocated", () -> allocation.isFinishing());
        // The relation stores the allocated broker's name.
        assertEquals("李娜", store("customerSellRelations", "relationId", "9801").get("allocUserName").getAsString());
        // The sell-customer list shows the relation as allocated.
        waitForText(sell, "已分配");

        tap(sell.findViewById(com.quanotor.partner.R.id.view_iv_right_icon));
        Activity search = AppRobot.next(sell);
        // The search box comes from the common library's layout.
        EditText box = search.findViewById(com.quanotor.partner.common_lib.R.id.et_input);
        box.setText("13900005007");
        // the keyboard's action key sends the action the box asks for
        box.onEditorAction(box.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        // The phone number finds one customer, shown by name.
        waitForText(search, "黄敏");
        // The search screen's first list holds exactly one data row.
        assertEquals(1, customerRows(firstList(search.getWindow().getDecorView())).size());
    }

    // ------------------------------------------------------------------ taps on the detail and sell-customer screens while they load

    @Test
    public void theDetailsRowsTappedWhileTheCustomerLoadsWaitForIt() throws Exception {
        Activity main = AppRobot.signIn();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("customer_id", "5001");
        // The backend's store object doubles as the lock that its handler waits for.
        com.quanotor.backend.Store store = AppRobot.backend().store();
        Activity detail;
        // the server has not answered yet (its handler waits for the store)
        synchronized (store) {
            // The detail opens while the lock is held, so its customer request cannot be answered.
            detail = AppRobot.open(main, "/customer/detail", args);
            tap(detail.findViewById(com.quanotor.customer.R.id.rl_write_follow_up_customer_details_fragment));
            tap(detail.findViewById(com.quanotor.customer.R.id.tv_add_demand));
            tap(detail.findViewById(com.quanotor.customer.R.id.ll_usage_customer_detail_fragment));
            tap(detail.findViewById(com.quanotor.customer.R.id.rl_call_customer_details_fragment));
            // None of the four taps on the unloaded detail starts a screen.
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        }
        // Leaving the synchronized block lets the handler answer, and the detail then shows the
        // customer's code.
        waitForText(detail, "KH5001");
    }

    @Test
    public void aBrokerPickedBeforeTheAllocationListIsPulledAgainIsNotAllocated() throws Exception {
        Activity main = AppRobot.signIn();
        ((com.quanotor.partner.base.activity.BaseActivity) main).startFragment(com.quanotor.business.sellcustomer.SellCustomerFragment.class);
        Activity sell = AppRobot.next(main);
        waitForText(sell, "黄敏");
        // 黄敏 is accepted and not allocated yet: hers is the one 分配
        clickText(sell, "分配");
        Activity allocation = AppRobot.next(sell);
        waitForText(allocation, "李娜");
        clickText(allocation, "李娜");
        // pulled down, the list comes again with nobody picked
        ListView brokers = firstList(allocation.getWindow().getDecorView());
        Object picked = customerRows(brokers).get(0);
        ((com.quanotor.partner.base.fragment.AbsPullRefreshFragment) pageOf(brokers)).onRefresh();
        // idleFor moves the main looper's clock forward by 600 ms, so work the refresh posts with
        // a delay can run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // A new list is recognised by its first item being a different object, not by what it
        // holds.
        AppRobot.waitFor("the list again", () -> !customerRows(brokers).isEmpty() && customerRows(brokers).get(0) != picked);
        // Toasts are cleared so that the wait below sees only the answer to the next tap.
        org.robolectric.shadows.ShadowToast.reset();
        tap(allocation.findViewById(com.quanotor.partner.common_lib.R.id.tv_sure));
        // Either a toast or the screen finishing counts as the answer.
        AppRobot.waitFor("the answer", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null || allocation.isFinishing());
        // Relation 9802 must not gain an allocated name.
        assertTrue("allocated to a broker shown unpicked", !store("customerSellRelations", "relationId", "9802").has("allocUserName"));
        android.widget.Toast own = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals("请先选择要分配的经纪人", ((TextView) own.getView().findViewById(com.quanotor.partner.R.id.tv_toast_content)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits until the screen shows the text; else fails with what it shows. */
    static void waitForText(Activity activity, String text) {
        // waitFor's failure is caught and rethrown with the screen's texts, and the original error
        // is kept as the cause.
        try {
            AppRobot.waitFor(text, () -> AppRobot.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + AppRobot.texts(activity), e);
        }
    }

    /** The screen a tapped push notification opens (its jump info's route key, as the server sends it). */
    static Activity openedFromAPush(String routeKey, String title) throws Exception {
        // An empty params string leaves the push extra's params array empty.
        return openedFromAPush(routeKey, title, "");
    }

    /** As above, with the jump info's params (JSON objects of label and value). */
    static Activity openedFromAPush(String routeKey, String title, String params) throws Exception {
        // Signs in first, since the broadcast is sent from the home screen.
        Activity main = AppRobot.signIn();
        // The broadcast plays the push library's notification-opened intent, limited to the app's
        // package. The route key and title are put into the JSON without escaping, so they must
        // not contain quotes or backslashes.
        android.content.Intent opened = new android.content.Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(main.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 9)
                .putExtra("cn.jpush.android.EXTRA", "{\"routeKey\":\"" + routeKey + "\",\"appTitle\":\"" + title + "\",\"params\":[" + params + "]}");
        main.sendBroadcast(opened);
        final android.content.Intent[] next = new android.content.Intent[1];
        // Each poll takes the application's next started intent. The first one that is not null is
        // kept in next[0] and started through AppRobot.
        AppRobot.waitFor("the screen of the push", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return AppRobot.start(next[0]);
    }

    static void openRecommendation(ListView rows, String customerName) {
        // Items that are not recommendation beans, such as null header positions, are skipped. The
        // first row whose customer name equals the one given is clicked.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.quanotor.partner.common_lib.ResRecommendListBean
                    && customerName.equals(((com.quanotor.partner.common_lib.ResRecommendListBean) item).getCustomerName())) {
                // The tap guard is reset before the item click, since item clicks do not pass
                // through tap.
                afterAMoment();
                rows.performItemClick(null, i, 0);
                AppRobot.idle();
                return;
            }
        }
        // Fails when no row shows that name.
        throw new AssertionError("no recommendation of " + customerName);
    }

    static String lastCustomerId() {
        com.google.gson.JsonArray customers = AppRobot.backend().store().list("customers");
        // The id of the store list's last customer. An empty list would make size() - 1 equal -1
        // and throw.
        return customers.get(customers.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    static View findTextAnywhere(View root, String text) {
        // Unlike findText it ignores visibility and screen bounds, so it also reaches rows of
        // popup content that are not laid out on screen. The search goes depth-first and returns
        // the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findTextAnywhere(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row with this text in the screen's popup window (the page's field of that name). */
    static void pickInPopup(Activity activity, String field, String text) throws Exception {
        android.support.v4.app.Fragment page = AppRobot.fragment(activity);
        // getDeclaredField looks only at the fragment's own class, so the field must be declared
        // there and not in a superclass.
        Field popupField = page.getClass().getDeclaredField(field);
        popupField.setAccessible(true);
        // the popup opens once the request behind the tap has answered
        android.widget.PopupWindow[] shown = new android.widget.PopupWindow[1];
        // The field is read again on each poll, since the popup may be created only after the
        // tap's request answers.
        AppRobot.waitFor("the " + field, () -> {
            try {
                shown[0] = (android.widget.PopupWindow) popupField.get(page);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return shown[0] != null && shown[0].isShowing();
        });
        android.widget.PopupWindow popup = shown[0];
        View row = findTextAnywhere(popup.getContentView(), text);
        assertNotNull("no " + text + " in the popup", row);
        // Climbs from the text to the nearest ancestor that is an AdapterView row or has a click
        // listener. The parent is then cast to AdapterView, so the popup's rows must sit in one.
        while (!(row.getParent() instanceof AdapterView) && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The row's adapter position and id are what performItemClick hands to the list's
        // listener.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppRobot.idle();
    }

    /** A customer's detail page, opened by the route the app's screens use. */
    /** Shoots a paper with the app's camera from the page's upload view; its code is not read, so the broker picks his first. */
    static String shootThePaperAndPickACode(Activity page) {
        // The camera permission is granted on the shadow application, and the upload view's tap
        // starts the camera screen for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(page.findViewById(com.quanotor.partner.R.id.iv_content_view_file_recognition));
        android.content.Intent toCamera = shadowOf(page).getNextStartedActivityForResult().intent;
        // The camera activity is built from the same intent and set up by Robolectric. Its shutter
        // and confirm are tapped, and its result intent is handed back to the page as if the
        // camera had returned.
        Activity camera = org.robolectric.Robolectric.buildActivity(com.quanotor.partner.widget.upload.filerecognition.CameraActivity.class, toCamera).setup().get();
        tap(camera.findViewById(com.quanotor.partner.R.id.iv_shutter_fragment_camera));
        tap(camera.findViewById(com.quanotor.partner.R.id.tv_confirm_upload_fragment_camera));
        shadowOf(page).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // The dialog of document codes shows after the shot has been handed back.
        AppRobot.waitFor("the code list", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.quanotor.partner.R.id.lv_document_code) != null);
        ListView codes = ShadowDialog.getLatestDialog().findViewById(com.quanotor.partner.R.id.lv_document_code);
        // The first code row is picked and its text kept.
        String row = (String) codes.getAdapter().getItem(0);
        codes.performItemClick(null, 0, 0);
        AppRobot.idle();
        // The code is the text after the last space. Example: a row "label CODE" yields "CODE",
        // and a row without a space is returned whole, because lastIndexOf gives -1.
        return row.substring(row.lastIndexOf(' ') + 1);
    }

    static Activity customerDetail(String customerId) throws Exception {
        // Signs in and opens the detail by route, with the customer_id extra the route reads.
        Activity main = AppRobot.signIn();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("customer_id", customerId);
        Activity detail = AppRobot.open(main, "/customer/detail", args);
        // The store record is read before the wait, so the code being awaited is the one the store
        // holds.
        JsonObject customer = store("customers", "id", customerId);
        // A detail that shows the code has loaded its customer.
        AppRobot.waitFor("the detail of " + customerId, () -> AppRobot.texts(detail).contains(customer.get("code").getAsString()));
        return detail;
    }

    /** Taps a tab of the customer detail's pages (0 dynamics, 1 demands, 2 recommendations). */
    static void tapTab(Activity detail, int index) {
        com.quanotor.partner.widget.tablayout.TabLayout tabs = detail.findViewById(com.quanotor.customer.R.id.tablayout_customer_detail_fragment);
        // The tab is tapped first so that the tab strip's selection matches the page shown.
        tap(tabs.getTabAt(index));
        // the pager's slide to the page, at its end (the looper's clock stands still here)
        ((android.support.v4.view.ViewPager) detail.findViewById(com.quanotor.customer.R.id.viewpager_customer_detail_fragment)).setCurrentItem(index, false);
        // setCurrentItem without a smooth scroll jumps straight to the page, and idle lets the
        // page's own work run.
        AppRobot.idle();
    }

    /** Taps the first choice of a range layout's quick choices. */
    static void tapFirstChip(View root) {
        // Fails with the layout in the message when no choice is found.
        View chip = firstChip(root);
        assertNotNull("no choice in " + root, chip);
        tap(chip);
    }

    static View firstChip(View root) {
        // The first MultiRadioLayout found depth-first answers. When it has no children, null
        // comes back without looking at any later layout.
        if (root instanceof com.quanotor.partnerui.multiradiolayout.MultiRadioLayout) {
            ViewGroup group = (ViewGroup) root;
            return group.getChildCount() > 0 ? group.getChildAt(0) : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstChip(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a town on the demand-area screens: the hot city 苏州, then the town, then 确定. */
    static void pickDemandArea(Activity form, String town) {
        // The form's area row leads to a city screen and then to that city's town screen. Only
        // towns under that city can be picked this way.
        tap(select(form, com.quanotor.customer.R.id.csl_demand_area).getSelectView());
        Activity cities = AppRobot.next(form);
        AppRobot.waitFor("the cities", () -> findText(cities.getWindow().getDecorView(), "苏州") != null);
        clickText(cities, "苏州");
        Activity areas = AppRobot.next(cities);
        clickText(areas, town);
        tap(areas.findViewById(com.quanotor.customer.R.id.tv_submit));
        // Lets the town screen's result reach the form before the form's row is polled.
        AppRobot.idle();
        AppRobot.waitFor("the demand area", () -> !android.text.TextUtils.isEmpty(select(form, com.quanotor.customer.R.id.csl_demand_area).getSelectContent()));
    }

    /** Opens the add form's industry list and taps its search box; returns the list's screen. */
    static Activity openIndustrySearch(Activity add) {
        // The industry row opens the list, and the test waits for a known parent industry before
        // tapping the search box.
        tap(select(add, com.quanotor.customer.R.id.csl_customer).getSelectView());
        Activity industries = AppRobot.next(add);
        AppRobot.waitFor("the industries", () -> findText(industries.getWindow().getDecorView(), "电子信息") != null);
        // The tap starts the search screen, which the caller takes with next(industries).
        tap(industries.findViewById(com.quanotor.customer.R.id.esb));
        return industries;
    }

    static com.quanotor.partnerui.commonlayout.CommonSelectLayout select(Activity activity, int id) {
        // The cast needs the id to belong to a CommonSelectLayout, and an id missing from the
        // screen gives null.
        return (com.quanotor.partnerui.commonlayout.CommonSelectLayout) activity.findViewById(id);
    }

    static String input(Activity activity, int id) {
        // The id must belong to a CommonInputLayout, and its input text is returned.
        return ((com.quanotor.partnerui.commonlayout.CommonInputLayout) activity.findViewById(id)).getInputText();
    }

    /**
     * Sets the text of the layout's input view directly, which runs its text watchers but sends no
     * key events.
     */
    static void typeInto(Activity activity, int id, String text) {
        ((com.quanotor.partnerui.commonlayout.CommonInputLayout) activity.findViewById(id)).getInputView().setText(text);
    }

    /** Taps the clickable image inside a layout (a row's right-hand button). */
    static void clickImageIn(View root) {
        // Fails with the layout in the message when no clickable image is found.
        View image = clickableImage(root);
        assertNotNull("no button in " + root, image);
        tap(image);
    }

    static View clickableImage(View root) {
        // Returns the first VISIBLE ImageView with a click listener, depth-first.
        if (root instanceof android.widget.ImageView && root.hasOnClickListeners() && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableImage(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's contacts provider: rows of display name and number, as the phone book gives them. */
    public static class FakeContacts extends android.content.ContentProvider {
        /**
         * Shared by the provider and the test through the static field. Each row is a name and a
         * number, in the order they were added.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        static void install() {
            // Empties the rows left by an earlier test.
            ROWS.clear();
            // Registers this class under the contacts authority, so the app's contact queries
            // reach query below.
            org.robolectric.Robolectric.setupContentProvider(FakeContacts.class, android.provider.ContactsContract.AUTHORITY);
        }

        static void add(String name, String number) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
            values.put(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            // Goes through the content resolver, which reaches insert below, instead of writing
            // ROWS itself.
            RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The selection, its args and the sort order are ignored, so each query returns every
            // row in the order they were added.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The number column gets the number and every other requested column gets the
                    // name. Example: a projection of name and number yields the name and then the
                    // number.
                    values[i] = android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? row[1] : row[0];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            ROWS.add(new String[]{values.getAsString(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME),
                    values.getAsString(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER)});
            // The URI ends with the new row count, so the second contact added gets /2.
            return android.net.Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            // Deleting and updating change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The customer list, opened from the home page's function grid. */
    static Activity customerList() throws Exception {
        Activity main = AppRobot.signIn();
        // The home grid's customer entry opens the list.
        clickText(main, "客户");
        Activity list = AppRobot.next(main);
        // Returns only once at least one row shows.
        waitForRows(list, 1);
        return list;
    }

    static EditText firstEditText(View root) {
        // The first EditText found depth-first whose isShown is true.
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
            // A customer is kept when it has status 1, belongs to broker 1001 and, with a demand
            // type of 0 or more, has a demand of that type.
            if (c.get("status").getAsInt() == 1 && "1001".equals(c.get("brokerId").getAsString())
                    && (demandType < 0 || hasDemand(c.get("id").getAsString(), demandType))) {
                customers.add(c);
            }
        }
        // The comparison is multiplied by -1 for newest first. Example: addTime 10 and 20 compare
        // as -1, which becomes 1 for newest first, so 20 comes first. List.sort is stable, so
        // equal times keep store order.
        customers.sort((a, b) -> Long.compare(a.get("addTime").getAsLong(), b.get("addTime").getAsLong()) * (newestFirst ? -1 : 1));
        List<String> names = new ArrayList<>();
        for (JsonObject c : customers) {
            names.add(c.get("name").getAsString());
        }
        return names;
    }

    static boolean hasDemand(String customerId, int type) {
        // True as soon as any demand of this customer has this type.
        for (JsonElement e : AppRobot.backend().store().list("customerDemands")) {
            JsonObject d = e.getAsJsonObject();
            if (customerId.equals(d.get("customerId").getAsString()) && d.get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    static List<String> listOf(String... names) {
        // Copies the names into a new ArrayList in the order given.
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    /** Taps the view showing exactly this text (or its nearest clickable parent). */
    static void clickText(Activity activity, String text) {
        // First looks for the text among views on screen.
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // below the fold of a scrolling form: scrolled to, as the user would
            view = findText(activity.getWindow().getDecorView(), text, false);
            if (view != null) {
                // With immediate set to true, requestRectangleOnScreen asks the scrolling parents
                // to jump to the view.
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                AppRobot.idle();
            }
        }
        assertNotNull("no view shows " + text + " in " + AppRobot.texts(activity), view);
        // Climbs to the nearest ancestor that has a click listener. If an AdapterView parent comes
        // first, an item click on that row is sent instead and the method returns.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) view.getParent();
                int position = adapterView.getPositionForView(view);
                afterAMoment();
                adapterView.performItemClick(view, position, adapterView.getItemIdAtPosition(position));
                AppRobot.idle();
                return;
            }
            view = (View) view.getParent();
        }
        // Fails when the climb ends at the top without a clickable view.
        assertNotNull(view);
        tap(view);
    }

    /** A user's tap: a moment after the last one (the screens ignore double taps). */
    static void tap(View view) {
        // Resets the guard so the click is not taken for a double tap.
        afterAMoment();
        view.performClick();
        // Runs the work the click posted on the main looper.
        AppRobot.idle();
    }

    static String chain(View view) {
        // Builds a path from the view up to the top, each step's class name followed by its id's
        // entry name when the id is positive, joined by " < ".
        StringBuilder out = new StringBuilder();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            out.append(v.getClass().getSimpleName()).append(v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "").append(" < ");
        }
        return out.toString();
    }

    static View findText(View root, String text) {
        // By default only views on screen are searched.
        return findText(root, text, true);
    }

    static View findText(View root, String text, boolean onScreenOnly) {
        // Hidden subtrees are skipped, and with onScreenOnly set, so are views whose global
        // visible rectangle is empty.
        if (!root.isShown() || (onScreenOnly && !onScreen(root))) {
            return null;
        }
        // The whole text must match exactly, through contentEquals on the CharSequence.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, onScreenOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean onScreen(View view) {
        Rect rect = new Rect();
        // A view of width 0 counts as on screen, so views not yet measured are not skipped.
        return view.getGlobalVisibleRect(rect) || view.getWidth() == 0;
    }

    /** Picks the row with this text in the dialog shown last (an action sheet or a list dialog). */
    static void pickInLatestDialog(String text) {
        // Robolectric remembers the dialog shown last, and that is the one searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Idles first so the dialog's rows are laid out before they are searched.
        AppRobot.idle();
        View row = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", row);
        // Climbs to the nearest AdapterView row or clickable ancestor.
        while (!(row.getParent() instanceof AdapterView) && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // A list row gets an item click at its position. Any other clickable view gets a plain
        // tap.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            afterAMoment();
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            tap(row);
        }
        AppRobot.idle();
    }

    /** The list view on screen (the shown page of a pager), once it holds at least this many customers. */
    static ListView waitForRows(Activity activity, int count) {
        // The array lets the lambda hand the list it found back to the method.
        final ListView[] list = new ListView[1];
        AppRobot.waitFor(count + " rows in " + activity.getClass().getSimpleName(), () -> {
            // Searched again on each poll, since the list may be inflated or replaced while the
            // screen loads.
            list[0] = shownList(activity.getWindow().getDecorView());
            // Counts data rows only, as customerRows does, not views.
            return list[0] != null && customerRows(list[0]).size() >= count;
        });
        return list[0];
    }

    /** The list of the screen's page of this class, once it holds at least this many rows. */
    static ListView waitForRows(Activity activity, Class<?> page, int count) {
        final ListView[] list = new ListView[1];
        AppRobot.waitFor(count + " rows in " + page.getSimpleName(), () -> {
            // collect walks every fragment, children included, on each poll, since pages are
            // created late.
            List<android.support.v4.app.Fragment> all = new ArrayList<>();
            collect(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), all);
            list[0] = null;
            for (android.support.v4.app.Fragment fragment : all) {
                // The first fragment of the class that has a view gives its first ListView.
                if (list[0] == null && page.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = firstList(fragment.getView());
                }
            }
            return list[0] != null && customerRows(list[0]).size() >= count;
        });
        return list[0];
    }

    static ListView firstList(View root) {
        // Depth-first, the first ListView whether shown or not.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ListView shownList(View root) {
        // Hidden views and views off the screen are skipped, so in a pager only the page on screen
        // is searched.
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
        // Returns an empty list while the list has no adapter.
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return rows;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Null items are left out, which drops headers and footers added without data.
            if (item != null) {
                rows.add(item);
            }
        }
        return rows;
    }

    static int firstRow(ListView list) {
        // The header count, which is the position and the child index of the first data row while
        // the list is at its top.
        return list.getHeaderViewsCount();
    }

    static String nameAt(ListView list, int index) {
        // Index into the customer names, with headers not counted.
        return names(list).get(index);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object row : customerRows(list)) {
            // Every data row is cast to the customer list bean, so a list of other beans throws
            // ClassCastException.
            names.add(((com.quanotor.partner.common_lib.ResNewCustomerList.ListBean) row).getName());
        }
        return names;
    }

    /** Pulls the list up: its page asks for the next page. */
    static void onLoadMore(ListView list) {
        View view = list;
        // Climbs to the enclosing PullToRefreshBase and asserts that one exists.
        while (view != null && !(view instanceof com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase)) {
            view = (View) view.getParent();
        }
        assertNotNull(view);
        android.support.v4.app.Fragment page = pageOf(list);
        ((com.quanotor.partner.base.fragment.AbsPullRefreshFragment) page).onLoadMore();
        // Lets the request's answer reach the list.
        AppRobot.idle();
    }

    static android.support.v4.app.Fragment pageOf(View view) {
        // The view's context is cast to Activity, so the view must have been inflated with the
        // activity itself.
        Activity activity = (Activity) view.getContext();
        return findFragmentOf(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), view);
    }

    /** The fragment whose view is the nearest ancestor of the view. */
    private static android.support.v4.app.Fragment findFragmentOf(android.support.v4.app.FragmentManager manager, View view) {
        // Keeps the fragment with the fewest parent steps from the view up to its root. Example: a
        // list 3 steps under a page's root and 7 under its host's root gives the page.
        android.support.v4.app.Fragment best = null;
        int bestDepth = Integer.MAX_VALUE;
        List<android.support.v4.app.Fragment> all = new ArrayList<>();
        collect(manager, all);
        for (android.support.v4.app.Fragment fragment : all) {
            // depth is -1 when the view is not inside this fragment's view, and also when the
            // fragment has no view.
            int depth = depth(view, fragment.getView());
            if (depth >= 0 && depth < bestDepth) {
                best = fragment;
                bestDepth = depth;
            }
        }
        return best;
    }

    private static void collect(android.support.v4.app.FragmentManager manager, List<android.support.v4.app.Fragment> all) {
        // Depth-first, each fragment listed before its children.
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            all.add(fragment);
            collect(fragment.getChildFragmentManager(), all);
        }
    }

    private static int depth(View view, View root) {
        // Counts parent steps from the view up to root, 0 when they are the same view, and -1 when
        // the walk reaches the top without meeting root.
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
        // Walks up like depth and returns only whether root was met.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    static JsonObject store(String list, String field, String value) {
        // Returns the store's record in this list whose field has this value.
        return AppRobot.backend().store().find(list, field, value);
    }

    static int count(String list) {
        // Counts the elements of the store's list by walking through them.
        int n = 0;
        for (JsonElement ignored : AppRobot.backend().store().list(list)) {
            n++;
        }
        return n;
    }

    /**
     * Sets the text of a plain EditText found by id.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
