/*
 * Drives the app's estate screens end to end under Robolectric through taps, typed text and direct
 * calls into the AMap and album callbacks, and checks each result both on screen and in the
 * backend store that AppRobot.backend().store() exposes. Every test signs in first and reaches its
 * screen as a user would, through openList, openDetail, moreOperation or addListing. It takes each
 * screen a tap opens with AppRobot.next right after that tap, so multi-screen flows such as the
 * four steps of the listing wizard must run in order. Views are found by their text through the
 * recursive helpers rowOf, tapRow, tapText, inRow and inView, which search ListView adapters and
 * attached RecyclerView rows alike. Because the store lives across tests, a few tests put back the
 * fields they change in a finally block, and estates made for one test are copies under fresh ids.
 */
package com.quanotor.estate;

import static com.quanotor.partner.AppRobot.find;
import static com.quanotor.partner.AppRobot.tap;
import static com.quanotor.partner.AppRobot.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanotor.estate.addestate.office.PropertyOfficeSupportInfoFragment;
import com.quanotor.estate.addestate.other.SearchLocationFragment;
import com.quanotor.estate.addestate.other.SelectLocationFragment;
import com.quanotor.estate.estatedetail.imagepreview.EstateImagePreviewFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.LocationInputs;
import com.quanotor.partner.event.SelectEstateEvent;
import com.quanotor.partner.view.housing.CommitInfoFragment;
import com.quanotor.partner.view.housing.OfferListFragment;
import com.quanotor.partner.view.housing.ReportListFragment;
import com.quanotor.partner.view.housing.addoffer.AddOfferFragment;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.searchbox.InputSearchBox;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The estate (listing) screens, each reached from the app's start the way the app goes there and run against the
 * backend stand-in. The seed (stubs/backend/seed-estate.json) holds five estates of the broker's branch; the signed-in
 * broker's estates are for sale. The backend is shared by the tests of a run, so each test changes its own estate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EstateTest {

    // ------------------------------------------------------------------ lists, search, select

    @Test
    public void estateListFromTheHomeGridShowsAllMineAndCollectedEstates() throws Exception {
        Activity main = signIn();
        Activity list = openList(main);
        // The pager is read before any call to page(), because page() moves the pager to the index
        // it is given and would hide which page the list opened on.
        ViewPager pages = list.findViewById(R.id.vp_estate_list_fragment);
        // a broker who is not of a branch office opens on "my estates"; the broker's estates are for sale
        assertEquals(1, pages.getCurrentItem());
        View mine = page(list, 1);
        // The first estate is matched by its title and the second by its code in brackets. The
        // estate for rent is checked absent only after both rows have loaded, so its absence does
        // not just mean the list is still empty.
        waitForRow(mine, "园区标准厂房A栋");
        waitForRow(mine, "【TD3002】");
        assertNull("an estate for rent is not listed", rowOf(mine, "胜浦钢结构厂房"));
        waitForRow(page(list, 0), "金鸡湖大厦18层整层");
        // the collection holds the one estate the broker collected; its button cancels the collection
        View collected = page(list, 2);
        waitForRow(collected, "金鸡湖大厦18层整层");
        // The cast to Object[] holds because the collected page lists its rows in an AbsListView,
        // for which rowOf answers {list, position, row view}. Element 2 is that row view, and its
        // action view cancels the collection. The other estate is checked absent to show that the
        // page holds only collected ones.
        View cancel = ((View) ((Object[]) rowOf(collected, "金鸡湖大厦18层整层"))[2]).findViewById(R.id.tv_action_estate_item);
        assertNull(rowOf(collected, "园区标准厂房A栋"));
        tap(cancel);
        // The wait polls the store's estateFavorites until no entry has houseId 3003. The cancel
        // has then reached the backend before the row is checked gone from the page.
        AppRobot.waitFor("the collection cancelled", () -> !isFavorite("3003"));
        assertNull(rowOf(collected, "金鸡湖大厦18层整层"));
        // a row opens the estate's detail
        tapRow(mine, "园区标准厂房A栋");
        // The detail is told apart by the code in brackets, the same form 【houseCode】 that
        // openDetail waits for.
        Activity detail = AppRobot.next(list);
        waitForText(detail.getWindow().getDecorView(), "【CF3001】");
    }

    /**
     * The filter is judged only by the list's contents. The factory outside the picked district
     * leaving the page shows the request changed, and the district's land estate then appearing
     * shows the answer was used. The city and the district are both picked in the one popup view.
     */
    @Test
    public void regionFilterOfAllEstatesAsksTheServerForThePickedDistrict() throws Exception {
        Activity main = signIn();
        Activity list = openList(main);
        View all = page(list, 0);
        waitForRow(all, "园区标准厂房A栋");
        tapText(all, "区域");
        View cities = popup();
        tapRow(cities, "苏州市");
        tapRow(cities, "吴中区");
        // A wait, not an assertNull, because the filtered list arrives after the tap, and a check
        // at once could still see the old rows.
        AppRobot.waitFor("the district's estates", () -> rowOf(all, "园区标准厂房A栋") == null);
        waitForRow(all, "吴中工业用地50亩");
        // the filter shows the picked district
        waitForText(all, "吴中区");
    }

    @Test
    public void priceFilterOfAllEstatesAsksTheServerForFactoriesWithinThePrices() throws Exception {
        Activity main = signIn();
        Activity list = openList(main);
        View all = page(list, 0);
        waitForRow(all, "吴中工业用地50亩");
        tapText(all, "价格/面积");
        View prices = popup();
        // The factory radio is tapped before the prices are typed and confirmed. Of the prices
        // given in the sort test, the estate at 1800 stays and the one at 6000 or more goes. The
        // office at 2500 is also within 1000 to 3000, so its absence shows that the factory kind
        // was applied as well.
        tap(prices.findViewById(R.id.rb_factory_price_area_popup_layout));
        ((EditText) prices.findViewById(R.id.et_price_min_price_area_popup_layout)).setText("1000");
        ((EditText) prices.findViewById(R.id.et_price_max_price_area_popup_layout)).setText("3000");
        tap(prices.findViewById(R.id.tv_confirm_price_area_popup_layout));
        AppRobot.waitFor("the factories within the prices", () -> rowOf(all, "吴中工业用地50亩") == null);
        waitForRow(all, "园区标准厂房A栋");
        assertNull(rowOf(all, "金鸡湖大厦18层整层"));
    }

    @Test
    public void sortOfAllEstatesOrdersThemByPriceFromHighToLow() throws Exception {
        Activity main = signIn();
        Activity list = openList(main);
        View all = page(list, 0);
        waitForRow(all, "园区标准厂房A栋");
        // The sort choices come in a dialog read with dialog(), while the filters above are popups
        // read with popup().
        tap(list.findViewById(R.id.iv_sort_estate_list_fragment));
        // position() gives a ListView row's position, or Integer.MAX_VALUE for a row it cannot
        // find. A missing first or middle estate therefore keeps the ordered check false.
        // Positions 0, 1 and 2 pass, while a list still in the old order fails and is polled
        // again.
        tapRow(dialog(), "售价从高到低");
        // 吴中 (6000 or more) before 金鸡湖 (2500) before 园区 (1800)
        AppRobot.waitFor("the estates by price", () -> position(all, "吴中工业用地50亩") < position(all, "金鸡湖大厦18层整层")
                && position(all, "金鸡湖大厦18层整层") < position(all, "园区标准厂房A栋"));
    }

    @Test
    public void moreFilterOfMyEstatesAsksTheServerForAFactoryWithItsOwnYard() throws Exception {
        Activity main = signIn();
        View mine = page(openList(main), 1);
        waitForRow(mine, "吴中工业用地50亩");
        tapText(mine, "更多");
        View more = popup();
        // The yard option is looked up only inside the floors group, because inView searches under
        // that id alone. After confirm the land estate leaves and the factory stays.
        tap(inView(more, R.id.mrl_factory_floors_popup_layout, "独院"));
        tap(more.findViewById(R.id.tv_confirm_more_popup_layout));
        AppRobot.waitFor("the factories with their own yard", () -> rowOf(mine, "吴中工业用地50亩") == null);
        waitForRow(mine, "园区标准厂房A栋");
    }

    @Test
    public void statusFilterOfMyEstatesForRentListsThePartlyRentedEstate() throws Exception {
        Activity main = signIn();
        // 湖东公寓 is rented out in part
        Activity detail = openDetail(main, "湖东公寓");
        // The status form is filled for a part rent of 40 with the owner's own renting as the rent
        // type. Its submit opens a result screen, and the store then holds houseStatus 2 for 3005.
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        Activity modify = AppRobot.next(detail);
        View form = AppRobot.fragment(modify).getView();
        waitForText(form, "待租");
        tap(form.findViewById(R.id.rl_rent_part_modify_estate_status_fragment));
        ((EditText) form.findViewById(R.id.et_rented_area_content_modify_estate_status_fragment)).setText("40");
        tap(inView(form, R.id.mrl_rent_type_modify_estate_status_fragment, "业主自租"));
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        assertNotNull(AppRobot.fragment(AppRobot.next(modify)));
        assertEquals(2, estate("3005").get("houseStatus").getAsInt());
        // The try opens only after the store holds status 2, so the finally puts 3005 back to
        // status 0 and rentableArea 89 whether the list checks pass or fail. Other tests open or
        // copy 3005 expecting it for rent in whole.
        try {
            View mine = page(openList(main), 1);
            waitForRow(mine, "园区标准厂房A栋");
            // 租售, showing the broker's 出售, turned to 出租
            tapText(mine, "出售");
            // The rent/sale filter is a popup whose rows are picked by text. The status popup then
            // offers the part-rented status, and the estate made part rented above is the row
            // awaited.
            tapRow(popup(), "出租");
            tapText(mine, "状态");
            View status = popup();
            tap(inView(status, R.id.mrl_estate_status_popup_layout, "部分出租"));
            tap(status.findViewById(R.id.tv_confirm_status_popup_layout));
            waitForRow(mine, "湖东公寓两室一厅");
        } finally {
            // put up for rent again in whole, as the other tests find it
            estate("3005").addProperty("houseStatus", 0);
            estate("3005").getAsJsonObject("houseSupportingInfo").addProperty("rentableArea", "89");
        }
    }

    @Test
    public void homeSearchFindsAnEstateByItsOwnersPhoneAndRemembersTheWord() throws Exception {
        Activity main = signIn();
        tap(main.findViewById(R.id.iv_search_home_fragment));
        Activity search = AppRobot.next(main);
        View page = AppRobot.fragment(search).getView();
        InputSearchBox box = page.findViewById(R.id.isb_search_estate_fragment);
        // setKey only fills the box. The search runs when the key's EditText gets the keyboard's
        // search action, which onEditorAction with IME_ACTION_SEARCH gives it.
        box.setKey("13912345678");
        box.getSearchKeyEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = page.findViewById(R.id.rv_search_estate_fragment);
        tapRow(results, "园区标准厂房A栋");
        Activity detail = AppRobot.next(search);
        waitForText(detail.getWindow().getDecorView(), "【CF3001】");
        // The owner's phone typed as the key is kept in the search history that UserUtils reads,
        // here with the search screen as the context.
        assertTrue(com.quanotor.partner.UserUtils.getSearchHistory(search).contains("13912345678"));
        // the word remembered searches again, and the history is cleared once confirmed
        tap(main.findViewById(R.id.iv_search_home_fragment));
        Activity again = AppRobot.next(main);
        View page2 = AppRobot.fragment(again).getView();
        // On a new search screen, tapping the remembered word in the history list fills the
        // results again without typing a key.
        tapRow(page2.findViewById(R.id.lv_history), "13912345678");
        waitForRow(page2.findViewById(R.id.rv_search_estate_fragment), "园区标准厂房A栋");
        ((InputSearchBox) page2.findViewById(R.id.isb_search_estate_fragment)).setKey("");
        // The clear icon is tapped with tap, not tapRow, so the reset of ClickUtils' static
        // lastClickTime that tapRow makes before each of its taps is made here by hand.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        tap(page2.findViewById(R.id.iv_clear_search_history));
        // Clearing asks for confirmation, and only after its confirm button is the word gone from
        // the history.
        tapText(dialog(), "确定");
        assertFalse(com.quanotor.partner.UserUtils.getSearchHistory(again).contains("13912345678"));
    }

    @Test
    public void selectEstateHandsThePickedEstatesToTheFollowUpThatAsked() throws Exception {
        Activity main = signIn();
        Bundle args = new Bundle();
        args.putInt("cusotmer_demand_rent_type", 1);
        // the customer follow-up page opens the route so; the picked estates come back as a SelectEstateEvent
        Activity select = AppRobot.open(main, "/SelectEstateFragment/SelectEstateFragment", args);
        Heard heard = new Heard();
        // Heard is registered before any pick so the SelectEstateEvent posted on submit is caught.
        // The finally unregisters it because EventBus.getDefault() is one bus for the whole run,
        // and later posts would otherwise still reach it.
        EventBus.getDefault().register(heard);
        try {
            View page = AppRobot.fragment(select).getView();
            ViewPager pages = page.findViewById(R.id.vp_fragment_select_estate);
            View ownBranch = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
            // the estates are searched by a word of their title
            waitForRow(ownBranch, "园区标准厂房A栋");
            // The adapter is taken once and the later wait reads its item count, so the check
            // relies on the search changing that same adapter's items. A count above 1 before the
            // search makes the drop to 1 show that the word filtered the list.
            RecyclerView.Adapter<?> shown = ((RecyclerView) AppRobot.find(ownBranch, v -> v instanceof RecyclerView).get(0)).getAdapter();
            assertTrue(shown.getItemCount() > 1);
            InputSearchBox box = ownBranch.findViewById(R.id.isb_fragment_select_estate_list);
            box.setKey("园区标准");
            box.getSearchKeyEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppRobot.waitFor("the estates of the word", () -> shown.getItemCount() == 1);
            tapRow(ownBranch, "园区标准厂房A栋");
            // The chosen count reads "1" after one pick and "0" once the estate is taken out of
            // the picked list opened from the choose bar. It reads "1" again after a new pick, and
            // the submit then posts one house whose id is 3001.
            assertEquals("1", ((TextView) page.findViewById(R.id.tv_choose_count)).getText().toString());
            // a picked estate is taken out from the list of the picked, and picked again
            tap(page.findViewById(R.id.ll_choose_estate));
            tap(inRow(page.findViewById(R.id.lv_has_select_estate), "园区标准厂房A栋", R.id.tv_action_estate_item));
            assertEquals("0", ((TextView) page.findViewById(R.id.tv_choose_count)).getText().toString());
            tapRow(ownBranch, "园区标准厂房A栋");
            assertEquals("1", ((TextView) page.findViewById(R.id.tv_choose_count)).getText().toString());
            tap(page.findViewById(R.id.tv_submit));
            // heard.estates stays null until an event arrives, so this assert shows the submit
            // posted on the bus before its houses are read.
            assertNotNull(heard.estates);
            assertEquals(1, heard.estates.getHouses().size());
            assertEquals("3001", heard.estates.getHouses().get(0).getId());
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }

    // ------------------------------------------------------------------ detail

    @Test
    public void estateDetailShowsItsInfoFollowUpsLogOwnersAndPictures() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "园区标准厂房A栋");
        View root = detail.getWindow().getDecorView();
        // The detail's texts are awaited one at a time: the price, the way of delegation, a
        // follow-up's content, a log entry and the follow-up count of 2.
        waitForText(root, "1800万元");
        waitForText(root, "口头委托");
        waitForText(root, "业主确认价格可谈");
        waitForText(root, "录入盘源");
        waitForText(root, "跟进记录(2)");
        // the owners, with each of their numbers
        tap(detail.findViewById(R.id.ll_view_owner_estate_detail_fragment));
        Activity owners = AppRobot.next(detail);
        waitForText(owners.getWindow().getDecorView(), "陈先生");
        waitForText(owners.getWindow().getDecorView(), "13912345678,051268001234");
        // an owner is called on the number picked among them
        shadowOf(owners.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(inRow(owners.getWindow().getDecorView(), "陈先生", R.id.tv_call_owner_item));
        tapRow(dialog(), "051268001234");
        assertEquals("tel:051268001234", shadowOf(owners.getApplication()).getNextStartedActivity().getDataString());
        // the pictures, by kind
        View banner = detail.findViewById(R.id.banner_estate_detail_fragment);
        // firstChildWithClicks returns the banner itself if it listens for taps, or else the first
        // view in depth-first order that does. The tap there opens the preview.
        tap(firstChildWithClicks(banner));
        Activity preview = AppRobot.next(detail);
        assertTrue(AppRobot.fragment(preview) instanceof EstateImagePreviewFragment);
        // The preview opens on the first of 3 pictures: 2 estate photos and 1 certificate photo.
        // The certificate tab turns to its kind's first picture, which is why it shows 3/3.
        waitForText(preview.getWindow().getDecorView(), "1/3");
        waitForText(preview.getWindow().getDecorView(), "盘源照片(2)");
        // a kind's tab turns to its first picture
        tapText(preview.getWindow().getDecorView(), "证件照片(1)");
        waitForText(preview.getWindow().getDecorView(), "3/3");
        // a broker of the familiar side is called on the short number
        tapRow(detail.findViewById(R.id.lv_familiar_estate_info_fragment), "李娜-园区店");
        tapText(dialog(), "拨号");
        assertEquals("tel:6002", shadowOf(detail.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * The touch is sent to the window's decor view, not straight to the back button, so any view
     * drawn above the button at that point would take it first. The preview finishes only if the
     * button receives it.
     */
    @Test
    public void picturePreviewsTopBarTakesTouchesAboveTheKindsTabs() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "园区标准厂房A栋");
        tap(firstChildWithClicks(detail.findViewById(R.id.banner_estate_detail_fragment)));
        Activity preview = AppRobot.next(detail);
        waitForText(preview.getWindow().getDecorView(), "盘源照片(2)");
        // a finger on the back button reaches it, not the kinds' tabs
        View back = preview.findViewById(R.id.iv_tool_back);
        // getLocationInWindow fills at with the button's left and top in window pixels, and half
        // the width and height are added to aim at its centre. A 48 by 48 button at 0, 24 is
        // touched at 24, 48.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float x = at[0] + back.getWidth() / 2f;
        float y = at[1] + back.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        View window = preview.getWindow().getDecorView();
        // A down and an up 50 ms later at the same point make one tap, with metaState 0 for no
        // modifier keys. AppRobot.idle is called before isFinishing is read.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppRobot.idle();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void collectAndUncollectFromTheDetailChangeTheBrokersCollection() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "吴中工业用地50亩");
        View star = detail.findViewById(R.id.view_iv_right_icon);
        // The same star both collects and cancels. Each tap is followed by a wait on its toast and
        // then a check of estateFavorites for 3002, so the second tap starts only after the first
        // answer came back.
        tap(star);
        AppRobot.waitFor("collected", () -> "收藏成功".equals(AppRobot.lastToast()));
        assertTrue(isFavorite("3002"));
        tap(star);
        AppRobot.waitFor("uncollected", () -> "取消收藏成功".equals(AppRobot.lastToast()));
        assertFalse(isFavorite("3002"));
    }

    @Test
    public void detailOfAnEstateTheServerDoesNotHoldShowsItsMessage() throws Exception {
        Activity main = signIn();
        Bundle args = new Bundle();
        // No estate in the store has id 999, so the detail route gets the server's not-found
        // answer as a toast.
        args.putString("disc_source_id", "999");
        AppRobot.open(main, "/estate/detail", args);
        AppRobot.waitFor("the server's answer", () -> "盘源不存在".equals(AppRobot.lastToast()));
    }

    // ------------------------------------------------------------------ change an estate

    @Test
    public void writtenFollowUpIsAddedToTheEstatesRecords() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "金鸡湖大厦18层整层");
        tap(detail.findViewById(R.id.ll_write_follow_up_estate_detail_fragment));
        Activity write = AppRobot.next(detail);
        View form = AppRobot.fragment(write).getView();
        // the type and the content are required
        tap(form.findViewById(R.id.tv_submit));
        assertEquals("请选择跟进类型", AppRobot.lastToast());
        tap(form.findViewById(R.id.rl_follow_up_type));
        tapRow(dialog(), "实地跟进");
        tap(form.findViewById(R.id.tv_submit));
        assertEquals("请输入跟进内容", AppRobot.lastToast());
        ((EditText) form.findViewById(R.id.et_remark)).setText("业主同意周末带看");
        tap(form.findViewById(R.id.tv_submit));
        // The write screen finishing is the sign that the follow-up was taken; until then the form
        // stays open.
        AppRobot.waitFor("the follow-up saved", write::isFinishing);
        // the detail's record list loads again and shows it
        waitForText(detail.getWindow().getDecorView(), "业主同意周末带看");
        waitForText(detail.getWindow().getDecorView(), "跟进记录(1)");
    }

    @Test
    public void modifyStatusMarksAnEstateForSaleAsSoldAfterItsSaleType() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "吴中工业用地50亩");
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        Activity modify = AppRobot.next(detail);
        View form = AppRobot.fragment(modify).getView();
        waitForText(form, "待售");
        // Picking the sold status alone is refused with the sale-type message. After a sale type
        // is picked, the submit opens a result screen and the store holds houseStatus 5 for 3002.
        tap(inView(form, R.id.mrl_sell_status_modify_estate_status_fragment, "已售"));
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        assertEquals("请选择出售类型", AppRobot.lastToast());
        tap(inView(form, R.id.mrl_sell_type_modify_estate_status_fragment, "业主售出"));
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        Activity result = AppRobot.next(modify);
        assertNotNull(AppRobot.fragment(result));
        assertEquals(5, estate("3002").get("houseStatus").getAsInt());
        // the change waits for its approval, which the result page opens
        tap(result.findViewById(R.id.tv_modify_sell_status_details));
        waitForText(AppRobot.next(result).getWindow().getDecorView(), "张伟的盘源状态变更");
    }

    @Test
    public void estateForSaleStopsBeingPushedForItsReasonAndIsCompletedForSaleAgain() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "园区标准厂房A栋");
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        Activity modify = AppRobot.next(detail);
        View form = AppRobot.fragment(modify).getView();
        // The not-pushed status needs a reason plus a text of 5 or more characters. 自用 has 2
        // characters and is refused, while 业主决定留作自用 has 8 and goes through, leaving houseStatus 6.
        tap(inView(form, R.id.mrl_sell_status_modify_estate_status_fragment, "不可推"));
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        assertEquals("请选择不可推原因", AppRobot.lastToast());
        tap(inView(form, R.id.mrl_invalidate_reason_modify_estate_status_fragment, "业主不卖了"));
        ((EditText) form.findViewById(R.id.et_rent_invalidate_reason_modify_estate_status_fragment)).setText("自用");
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        assertEquals("请输入5字以上的不可推原因", AppRobot.lastToast());
        ((EditText) form.findViewById(R.id.et_rent_invalidate_reason_modify_estate_status_fragment)).setText("业主决定留作自用");
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        assertNotNull(AppRobot.fragment(AppRobot.next(modify)));
        assertEquals(6, estate("3001").get("houseStatus").getAsInt());
        // the estate is completed through the listing wizard and put up for sale again
        detail = openDetail(main, "园区标准厂房A栋");
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        modify = AppRobot.next(detail);
        tap(waitForText(AppRobot.fragment(modify).getView(), "完善盘源并修改未待售"));
        Activity general = AppRobot.next(modify);
        waitForText(AppRobot.fragment(general).getView(), "园区标准厂房A栋");
        tap(AppRobot.fragment(general).getView().findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        tap(AppRobot.fragment(support).getView().findViewById(R.id.tv_next));
        Activity trust = AppRobot.next(support);
        tap(AppRobot.fragment(trust).getView().findViewById(R.id.tv_next));
        Activity other = AppRobot.next(trust);
        tap(AppRobot.fragment(other).getView().findViewById(R.id.tv_submit));
        waitForText(AppRobot.next(other).getWindow().getDecorView(), "查看审核详情");
        assertEquals(4, estate("3001").get("houseStatus").getAsInt());
    }

    @Test
    public void modifyStatusMarksAnEstateForRentAsRentedInWhole() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "湖东公寓");
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        Activity modify = AppRobot.next(detail);
        View form = AppRobot.fragment(modify).getView();
        waitForText(form, "待租");
        // Renting out in whole sets houseStatus 1 and rentableArea "0", which the asserts read as
        // a string.
        tap(form.findViewById(R.id.rl_rent_out_modify_estate_status_fragment));
        tap(inView(form, R.id.mrl_rent_type_modify_estate_status_fragment, "业主自租"));
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        assertNotNull(AppRobot.fragment(AppRobot.next(modify)));
        assertEquals(1, estate("3005").get("houseStatus").getAsInt());
        assertEquals("0", estate("3005").getAsJsonObject("houseSupportingInfo").get("rentableArea").getAsString());
        // the rented estate is completed through the listing wizard and put up for rent again
        detail = openDetail(main, "湖东公寓");
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        modify = AppRobot.next(detail);
        tap(waitForText(AppRobot.fragment(modify).getView(), "完善盘源并修改为待租"));
        Activity general = AppRobot.next(modify);
        waitForText(AppRobot.fragment(general).getView(), "湖东公寓两室一厅");
        tap(AppRobot.fragment(general).getView().findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        // what the estate lacks is filled in
        View sup = AppRobot.fragment(support).getView();
        // The value 无 stands in several groups, so it is tapped inside each group's own id through
        // inView.
        tap(inView(sup, R.id.cmsl_elect_distribute, "无"));
        tap(inView(sup, R.id.cmsl_fire_protection, "主体消防"));
        tap(inView(sup, R.id.cmsl_elevator, "无"));
        tap(sup.findViewById(R.id.tv_next));
        Activity trust = AppRobot.next(support);
        tap(AppRobot.fragment(trust).getView().findViewById(R.id.tv_next));
        Activity other = AppRobot.next(trust);
        tap(AppRobot.fragment(other).getView().findViewById(R.id.tv_submit));
        waitForText(AppRobot.next(other).getWindow().getDecorView(), "盘源修改成功");
        // This test leaves 3005 back at status 0, the state that the tests which re-read or copy
        // 3005 start from.
        assertEquals(0, estate("3005").get("houseStatus").getAsInt());
    }

    @Test
    public void partRentOfTheWholeAreaIsConfirmedAsRentedAndPutUpForRentAgain() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "胜浦");
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        Activity modify = AppRobot.next(detail);
        View form = AppRobot.fragment(modify).getView();
        waitForText(form, "待租");
        tap(form.findViewById(R.id.rl_rent_part_modify_estate_status_fragment));
        EditText area = form.findViewById(R.id.et_rented_area_content_modify_estate_status_fragment);
        // The rented area is set to 3004's whole houseArea from the store, which makes this "part"
        // rent a rent of the whole area.
        area.setText(estate("3004").getAsJsonObject("houseSupportingInfo").get("houseArea").getAsString());
        tap(inView(form, R.id.mrl_rent_type_modify_estate_status_fragment, "业主自租"));
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        // renting out the whole area is no part rent: the broker is asked before it is rented
        tapText(dialog(), "否");
        // After the decline the store still holds 0, so the estate was not changed. The same
        // submit, asked again and confirmed, turns it to 1.
        assertEquals(0, estate("3004").get("houseStatus").getAsInt());
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        tapText(dialog(), "是");
        assertNotNull(AppRobot.fragment(AppRobot.next(modify)));
        assertEquals(1, estate("3004").get("houseStatus").getAsInt());
        // put up for rent again at once
        detail = openDetail(main, "胜浦");
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        modify = AppRobot.next(detail);
        // For the estate now rented in whole, the status page offers a direct change back to for
        // rent. It takes one tap, no wizard, and ends at houseStatus 0.
        tap(waitForText(AppRobot.fragment(modify).getView(), "直接修改为待租"));
        assertNotNull(AppRobot.fragment(AppRobot.next(modify)));
        assertEquals(0, estate("3004").get("houseStatus").getAsInt());
    }

    @Test
    public void soldOfficeIsCompletedAndPutUpForSaleAgain() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "金鸡湖大厦18层整层");
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        Activity modify = AppRobot.next(detail);
        // The status page of 3003, the sold office, shows the completing option at once. Its trust
        // step goes through submitWithTheCommissionBelowTheStandard, and the estate ends at
        // houseStatus 4.
        tap(waitForText(AppRobot.fragment(modify).getView(), "完善盘源并修改未待售"));
        Activity general = AppRobot.next(modify);
        View form = AppRobot.fragment(general).getView();
        waitForText(form, "金鸡湖大厦18层整层");
        tap(form.findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        tap(AppRobot.fragment(support).getView().findViewById(R.id.tv_next));
        // the exclusive delegation had no agreement: the commission is now below the standard
        Activity done = submitWithTheCommissionBelowTheStandard(AppRobot.next(support));
        tap(waitForText(done.getWindow().getDecorView(), "查看审核详情"));
        waitForText(AppRobot.next(done).getWindow().getDecorView(), "张伟的盘源状态变更");
        assertEquals(4, estate("3003").get("houseStatus").getAsInt());
    }

    // ------------------------------------------------------------------ estates that lack a figure

    @Test
    public void estateWithoutARentableAreaIsRentedOutInWhole() throws Exception {
        Activity main = signIn();
        // copyOf adds a new estate under a fresh id, so removing its rentableArea leaves the seed
        // 3005 as it was. The copy returned is the object in the store, so later asserts on it
        // read what the server saved.
        JsonObject estate = copyOf("3005", "无可租面积公寓");
        estate.getAsJsonObject("houseSupportingInfo").remove("rentableArea");
        Activity modify = modifyStatus(main, "无可租面积公寓");
        View form = AppRobot.fragment(modify).getView();
        tap(form.findViewById(R.id.rl_rent_out_modify_estate_status_fragment));
        // rented in whole is the whole area of the estate
        assertEquals(89.0, Double.parseDouble(((EditText) form.findViewById(R.id.et_rented_area_content_modify_estate_status_fragment)).getText().toString()), 0);
        tap(inView(form, R.id.mrl_rent_type_modify_estate_status_fragment, "业主自租"));
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        assertNotNull(AppRobot.fragment(AppRobot.next(modify)));
        assertEquals(1, estate.get("houseStatus").getAsInt());
    }

    @Test
    public void partRentOfAnEstateWithoutItsAreaIsRefusedWithItsMessage() throws Exception {
        Activity main = signIn();
        JsonObject estate = copyOf("3005", "无面积公寓");
        // With houseArea gone, a part rent of 40 is refused with the total-area message, and
        // houseStatus stays 0.
        estate.getAsJsonObject("houseSupportingInfo").remove("houseArea");
        Activity modify = modifyStatus(main, "无面积公寓");
        View form = AppRobot.fragment(modify).getView();
        tap(form.findViewById(R.id.rl_rent_part_modify_estate_status_fragment));
        ((EditText) form.findViewById(R.id.et_rented_area_content_modify_estate_status_fragment)).setText("40");
        tap(inView(form, R.id.mrl_rent_type_modify_estate_status_fragment, "业主自租"));
        tap(form.findViewById(R.id.tv_submit_modify_estate_status_fragment));
        assertEquals("请正确输入被出租总面积", AppRobot.lastToast());
        assertEquals(0, estate.get("houseStatus").getAsInt());
    }

    @Test
    public void detailOfAnEstateWithoutTagsShowsIt() throws Exception {
        Activity main = signIn();
        JsonObject estate = copyOf("3005", "无标签公寓");
        // The label is removed from the copy, and the detail opening to show the title is the
        // whole check.
        estate.remove("label");
        Activity detail = openDetail(main, "无标签公寓");
        waitForText(detail.getWindow().getDecorView(), "无标签公寓两室一厅");
    }

    /** A new estate of the branch: a copy of that seed estate under its own id, code and title. */
    private static JsonObject copyOf(String id, String titleStart) {
        // The store is locked while the seed is copied, given a fresh id from nextId and added, so
        // taking the id and adding the copy happen together. deepCopy keeps the seed's nested
        // objects, such as houseSupportingInfo, apart from the copy's, which callers then change.
        // 无标签公寓 gives the title 无标签公寓两室一厅; findEstate matches by title start, so each start given
        // must not begin another title.
        synchronized (AppRobot.backend().store()) {
            JsonObject copy = estate(id).deepCopy();
            long newId = AppRobot.backend().store().nextId();
            copy.addProperty("id", newId);
            copy.addProperty("houseCode", "FY" + newId);
            copy.addProperty("houseTitle", titleStart + "两室一厅");
            AppRobot.backend().store().list("estates").add(copy);
            return copy;
        }
    }

    /** The status page of the estate, from its detail. */
    private static Activity modifyStatus(Activity main, String name) {
        // The wait is on the for-rent status text, so this helper serves only estates for rent, as
        // the copies of 3005 are.
        Activity detail = openDetail(main, name);
        tap(detail.findViewById(R.id.tv_modify_status_estate_detail_fragment));
        Activity modify = AppRobot.next(detail);
        waitForText(AppRobot.fragment(modify).getView(), "待租");
        return modify;
    }

    @Test
    public void editDelegationSavesTheNewWayOfDelegation() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "金鸡湖大厦18层整层");
        // (?s) lets . match line breaks in the detail's gathered texts, and either delegation word
        // is enough. The wait ends once the delegation part has loaded, whatever its way.
        AppRobot.waitFor("the estate's info", () -> AppRobot.texts(detail).matches("(?s).*(独家委托|佣金不达标).*"));
        tapText(detail.getWindow().getDecorView(), "编辑委托信息");
        Activity edit = AppRobot.next(detail);
        View form = AppRobot.fragment(edit).getView();
        tap(inView(form, R.id.cmsl_trust_style, "口头委托"));
        tap(form.findViewById(R.id.tv_save_fragment_edit_delegation));
        // The store is polled because the save answers after the tap; 1 is the delegation value
        // stored for the way picked here.
        AppRobot.waitFor("the delegation saved", () -> estate("3003").getAsJsonObject("houseDelegationInfo").get("delegation").getAsInt() == 1);
    }

    @Test
    public void editDelegationSavedWithoutChangingItsWayKeepsItAndItsAgreement() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "吴中工业用地50亩");
        AppRobot.waitFor("the estate's info", () -> AppRobot.texts(detail).contains("书面委托"));
        tapText(detail.getWindow().getDecorView(), "编辑委托信息");
        Activity edit = AppRobot.next(detail);
        View form = AppRobot.fragment(edit).getView();
        // the saved way (书面委托) comes with its agreement's code
        waitForText(form, "WT3002");
        tap(form.findViewById(R.id.tv_save_fragment_edit_delegation));
        AppRobot.waitFor("the delegation saved", () -> "保存成功".equals(AppRobot.lastToast()));
        // Saving without a change keeps delegation 0 and the agreement code WT3002, both read from
        // the store after the success toast.
        JsonObject saved = estate("3002").getAsJsonObject("houseDelegationInfo");
        assertEquals(0, saved.get("delegation").getAsInt());
        assertEquals("WT3002", saved.get("legalFileCode").getAsString());
    }

    @Test
    public void estateSidesAreAddedCancelledAndTransitedWithThePickedBrokers() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "胜浦");
        // add 王强 to the familiar side
        Activity add = moreOperation(detail, "新增盘方");
        View form = AppRobot.fragment(add).getView();
        // The familiar role is picked first, and the broker picker is then opened from the card
        // view.
        tap(inView(form, R.id.mrl_add_estate_side_fragment, "熟盘人"));
        tap(form.findViewById(R.id.cv_add_estate_side_fragment));
        Activity brokers = AppRobot.next(add);
        // the brokers are found by a part of the name
        waitForRow(AppRobot.fragment(brokers).getView(), "王强");
        // As in the estate pick, the adapter is taken once and its count polled. There is more
        // than one broker before and exactly one after typing a single character of the name.
        RecyclerView.Adapter<?> shown = ((RecyclerView) brokers.findViewById(R.id.rv_select_broker_fragment)).getAdapter();
        assertTrue(shown.getItemCount() > 1);
        ((InputSearchBox) brokers.findViewById(R.id.isb_search_box_select_broker_fragment)).setKey("强");
        AppRobot.waitFor("the brokers of the word", () -> shown.getItemCount() == 1);
        tapRow(AppRobot.fragment(brokers).getView(), "王强");
        tap(AppRobot.fragment(brokers).getView().findViewById(R.id.tv_confirm_select_broker_fragment));
        waitForText(form, "王强-园区店");
        tap(form.findViewById(R.id.tv_save_add_estate_side_fragment));
        // side() gives the ids as JSON text in list order, so contains("1003") finds the added
        // broker's id within it.
        AppRobot.waitFor("王强 on the familiar side", () -> side("3004", "knowUserList").contains("1003"));
        // cancel 李娜 from the familiar side
        detail = openDetail(main, "胜浦");
        Activity cancel = moreOperation(detail, "撤销盘方");
        View cancelForm = AppRobot.fragment(cancel).getView();
        tapRow(cancelForm.findViewById(R.id.rv_familiar_cancel_estate_side_fragment), "李娜");
        tap(cancelForm.findViewById(R.id.tv_confirm_cancel_estate_side_fragment));
        // The wait is on the store first and on the screen finishing second, so the cancel screen
        // must close only after the server answered.
        AppRobot.waitFor("李娜 off the familiar side", () -> !side("3004", "knowUserList").contains("1002"));
        AppRobot.waitFor("the cancel screen closed on the answer", cancel::isFinishing);
        // hand the report side of 张伟 to 李娜
        detail = openDetail(main, "胜浦");
        Activity transit = moreOperation(detail, "转移盘方");
        View transitForm = AppRobot.fragment(transit).getView();
        tap(inView(transitForm, R.id.mrl_transit_estate_side_fragment, "报盘人"));
        // The report side's row opens a single-pick list, and the picked broker shows on the
        // transit form before save. Afterwards the report side is exactly ["1002"], since Gson
        // writes a one-string list without spaces.
        tapRow(transitForm.findViewById(R.id.rv_transit_estate_side_fragment), "张伟-园区店");
        Activity single = AppRobot.next(transit);
        tapRow(AppRobot.fragment(single).getView(), "李娜");
        waitForText(transitForm, "李娜-园区店");
        tap(transitForm.findViewById(R.id.tv_save_transit_estate_side_fragment));
        AppRobot.waitFor("李娜 on the report side", () -> side("3004", "belongsUserList").equals("[\"1002\"]"));
    }

    // ------------------------------------------------------------------ add a listing

    @Test
    public void newFactoryListingGoesThroughTheWizardAndStandsInTheLists() throws Exception {
        Activity main = signIn();
        Activity list = openList(main);
        tap(list.findViewById(R.id.iv_add_estate_list_fragment));
        // The add icon opens a popup whose kinds are tapped by text. This one opens the general
        // step of a factory listing.
        tap(waitForText(popup(), "录入厂房"));
        Activity general = AppRobot.next(list);
        View form = AppRobot.fragment(general).getView();
        tap(inView(form, R.id.cmsl_rent_type, "出售"));
        tap(inView(form, R.id.cmsl_property_channel, "扫楼"));
        tap(inView(form, R.id.cmsl_factory_struct, "钢结构"));
        // pickAddress settles the map, feeds it one place with the given name, confirms it and
        // waits for that name and its full address on the form.
        pickAddress(general, form, "星湖工业坊二期");
        input(form, R.id.cil_property_name, "星湖新建厂房");
        tap(form.findViewById(R.id.tv_next));
        // support information of a factory for sale
        Activity support = AppRobot.next(general);
        View sup = AppRobot.fragment(support).getView();
        input(sup, R.id.cmsl_cover_area, "50");
        // the areas of the factory's parts add up to its whole
        com.quanotor.partnerui.commonlayout.CommonMultiSelectMoreLayout parts = sup.findViewById(R.id.cmsml_property_area);
        // Both parts are ticked, and inputs 0 and 1 of the group take 1200 and 300, which the
        // store keeps as factoryArea and dormArea. The whole area then starts with 1500;
        // startsWith also lets a decimal form such as 1500.00 pass.
        tap(inView(sup, R.id.cmsml_property_area, "厂房"));
        tap(inView(sup, R.id.cmsml_property_area, "宿舍"));
        parts.getInputs().get(0).getInput().setInputText("1200");
        parts.getInputs().get(1).getInput().setInputText("300");
        assertTrue(((CommonInputLayout) sup.findViewById(R.id.cil_all_area)).getInputText().startsWith("1500"));
        tap(inView(sup, R.id.cmsl_elect_distribute, "无"));
        tap(inView(sup, R.id.cmsl_fire_protection, "主体消防"));
        tap(inView(sup, R.id.cmsl_elevator, "无"));
        tap(sup.findViewById(R.id.tv_next));
        // delegation and owner
        Activity trust = AppRobot.next(support);
        View tr = AppRobot.fragment(trust).getView();
        input(tr, R.id.cil_price, "2000");
        tap(inView(tr, R.id.cmsl_trust_style, "口头委托"));
        tap(inView(tr, R.id.cmsl_nature_of_property, "房产证"));
        tap(tr.findViewById(R.id.iv_add_owner));
        Activity owner = AppRobot.next(trust);
        View ow = AppRobot.fragment(owner).getView();
        tap(inView(ow, R.id.cmsl_contract_type, "业主本人"));
        tap(inView(ow, R.id.cmsl_owner_type, "个人"));
        tap(ow.findViewById(R.id.rb_man));
        input(ow, R.id.cil_owner_name, "周先生");
        // firstEdit takes the first EditText under the contact block in depth-first order, which
        // is where the phone is typed.
        firstEdit(ow.findViewById(R.id.cl_contract)).setText("13955556666");
        tap(ow.findViewById(R.id.tv_submit));
        waitForText(tr, "周先生");
        tap(tr.findViewById(R.id.tv_next));
        // the familiar side is another branch
        Activity other = AppRobot.next(trust);
        View ot = AppRobot.fragment(other).getView();
        // The familiar side is picked through its layout's select view, which opens a list of
        // branches. The picked branch then shows on the last step.
        tap(((CommonSelectLayout) ot.findViewById(R.id.csl_familiar_property_side)).getSelectView());
        Activity familiar = AppRobot.next(other);
        tapRow(AppRobot.fragment(familiar).getView(), "吴中店");
        waitForText(ot, "吴中店");
        tap(ot.findViewById(R.id.tv_submit));
        Activity done = AppRobot.next(other);
        View success = done.getWindow().getDecorView();
        waitForText(success, "待审核通过后生效");
        // The new estate is found in the store by its title start. Its address name, its two part
        // areas read as strings and its first owner's name are what the wizard sent. Its
        // houseCode, given by the backend, is shown on the success page.
        JsonObject added = findEstate("星湖新建厂房");
        assertNotNull(added);
        assertEquals("星湖工业坊二期", added.get("addressName").getAsString());
        assertEquals("[1200, 300]", "[" + added.getAsJsonObject("houseSupportingInfo").get("factoryArea").getAsString() + ", "
                + added.getAsJsonObject("houseSupportingInfo").get("dormArea").getAsString() + "]");
        assertEquals("周先生", added.getAsJsonArray("ownerInfos").get(0).getAsJsonObject().get("name").getAsString());
        waitForText(success, "盘源编号：" + added.get("houseCode").getAsString());
        // the new estate stands in the broker's list
        Activity again = openList(main);
        waitForRow(page(again, 0), "星湖新建厂房");
    }

    @Test
    public void editedListingKeepsItsFieldsThroughTheWizardAndSavesTheNewPriceAndOwner() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "吴中工业用地50亩");
        Activity general = moreOperation(detail, "编辑盘源");
        View form = AppRobot.fragment(general).getView();
        waitForText(form, "吴中工业用地50亩");
        tap(form.findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        tap(AppRobot.fragment(support).getView().findViewById(R.id.tv_next));
        Activity trust = AppRobot.next(support);
        View tr = AppRobot.fragment(trust).getView();
        // the owner is edited from its row
        tapRow(tr, "吴女士");
        tapRow(dialog(), "编辑");
        Activity owner = AppRobot.next(trust);
        View ow = AppRobot.fragment(owner).getView();
        waitForText(ow, "13800112233");
        input(ow, R.id.cil_owner_name, "吴小姐");
        tap(ow.findViewById(R.id.tv_submit));
        waitForText(tr, "吴小姐");
        input(tr, R.id.cil_price, "6500");
        tap(tr.findViewById(R.id.tv_next));
        Activity other = AppRobot.next(trust);
        tap(AppRobot.fragment(other).getView().findViewById(R.id.tv_submit));
        waitForText(AppRobot.next(other).getWindow().getDecorView(), "盘源修改成功");
        // Price and owner are read from 3002 in the store after the success text, with the phone
        // unchanged beside the new name.
        assertEquals("6500", estate("3002").getAsJsonObject("houseSupportingInfo").get("housePrice").getAsString());
        assertEquals("[吴小姐, 13800112233]", "[" + estate("3002").getAsJsonArray("ownerInfos").get(0).getAsJsonObject().get("name").getAsString()
                + ", " + estate("3002").getAsJsonArray("ownerInfos").get(0).getAsJsonObject().get("phone").getAsString() + "]");
    }

    @Test
    public void officeCarportCountTypedOnTheSupportStepIsSaved() throws Exception {
        Activity main = signIn();
        Activity general = moreOperation(openDetail(main, "金鸡湖大厦18层整层"), "编辑盘源");
        waitForText(AppRobot.fragment(general).getView(), "金鸡湖大厦18层整层");
        tap(AppRobot.fragment(general).getView().findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        View form = AppRobot.fragment(support).getView();
        // 200 is the stored carport count. It is replaced through setSelectContent rather than a
        // picker, and 3003's trust step then needs the commission option before it submits.
        waitForText(form, "200");
        ((CommonSelectLayout) form.findViewById(R.id.csl_carport)).setSelectContent("150");
        tap(form.findViewById(R.id.tv_next));
        waitForText(submitWithTheCommissionBelowTheStandard(AppRobot.next(support)).getWindow().getDecorView(), "盘源修改成功");
        assertEquals("150", estate("3003").getAsJsonObject("houseSupportingInfo").get("carportCount").getAsString());
    }

    @Test
    public void listingFormsRefuseTheirMissingRequiredFields() throws Exception {
        Activity main = signIn();
        Activity list = openList(main);
        tap(list.findViewById(R.id.iv_add_estate_list_fragment));
        tap(waitForText(popup(), "录入土地"));
        Activity general = AppRobot.next(list);
        View form = AppRobot.fragment(general).getView();
        tap(form.findViewById(R.id.tv_next));
        // Each tap on next shows the message of the first missing field, so the order of the
        // messages is the order of the checks. That order is: rent type, the channel's text when
        // 其他 is picked, the address, then a name of 2 to 50 characters, which a one-character name
        // fails.
        assertEquals("请选择租售类型", AppRobot.lastToast());
        tap(inView(form, R.id.cmsl_rent_type, "出售"));
        tap(inView(form, R.id.cmsl_property_channel, "其他"));
        tap(form.findViewById(R.id.tv_next));
        assertEquals("请输入盘源来源", AppRobot.lastToast());
        tap(inView(form, R.id.cmsl_property_channel, "扫楼"));
        tap(form.findViewById(R.id.tv_next));
        assertEquals("请选择盘源地址", AppRobot.lastToast());
        pickAddress(general, form, "吴中科技园");
        input(form, R.id.cil_property_name, "地");
        tap(form.findViewById(R.id.tv_next));
        assertEquals("请输入2-50字盘源名称", AppRobot.lastToast());
        // No activity was started from the general step, so none of the refused taps reached the
        // support step.
        assertNull(shadowOf(general).getNextStartedActivity());
        // leaving the filled form is confirmed first
        general.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        tapText(dialog(), "取消");
        assertFalse(general.isFinishing());
        general.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        tapText(dialog(), "确定");
        assertTrue(general.isFinishing());
    }

    @Test
    public void officeListingTakesItsBuildingAndRoomFromTheServersBuildings() throws Exception {
        Activity main = signIn();
        Activity list = openList(main);
        tap(list.findViewById(R.id.iv_add_estate_list_fragment));
        tap(waitForText(popup(), "录入写字楼"));
        Activity general = AppRobot.next(list);
        View form = AppRobot.fragment(general).getView();
        // the room is picked only after the building
        tap(((CommonSelectLayout) form.findViewById(R.id.csl_building_no)).getSelectView());
        assertEquals("请选择楼盘", AppRobot.lastToast());
        tap(((CommonSelectLayout) form.findViewById(R.id.csl_building)).getSelectView());
        Activity buildings = AppRobot.next(general);
        View found = AppRobot.fragment(buildings).getView();
        waitForRow(found, "国际科技园");
        ((InputSearchBox) found.findViewById(R.id.isb_search)).setKey("金鸡湖");
        AppRobot.waitFor("the buildings of the word", () -> rowOf(found, "国际科技园") == null);
        tapRow(found, "金鸡湖大厦");
        waitForText(form, "金鸡湖大厦");
        tap(((CommonSelectLayout) form.findViewById(R.id.csl_building_no)).getSelectView());
        Activity params = AppRobot.next(general);
        // The room is picked from the right-hand list of the parameters screen, and the form then
        // shows block, floor and room together.
        tapRow(AppRobot.fragment(params).getView().findViewById(R.id.rv_right), "1802");
        waitForText(form, "A座18层1802");
        input(form, R.id.cil_property_name, "金鸡湖大厦1802室");
        tap(form.findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        // The office's support step is its own fragment class, checked before the step is left
        // unchanged.
        assertTrue(AppRobot.fragment(support) instanceof PropertyOfficeSupportInfoFragment);
        tap(AppRobot.fragment(support).getView().findViewById(R.id.tv_next));
        // delegation for sale: 李娜 joins the broker on the report side, 王强 of his own branch is the familiar side
        Activity trust = AppRobot.next(support);
        View tr = AppRobot.fragment(trust).getView();
        tap(inView(tr, R.id.cmsl_rent_type, "出售"));
        tap(inView(tr, R.id.cmsl_property_channel, "扫楼"));
        tap(inView(tr, R.id.cmsl_trust_style, "口头委托"));
        // The report side adds one broker to the signed-in one. The familiar side is picked as a
        // branch, then as a person in it.
        tap(((CommonSelectLayout) tr.findViewById(R.id.csl_report_property_side)).getSelectView());
        Activity report = AppRobot.next(trust);
        tapRow(AppRobot.fragment(report).getView(), "李娜");
        tap(AppRobot.fragment(report).getView().findViewById(R.id.tv_submit));
        tap(((CommonSelectLayout) tr.findViewById(R.id.csl_familiar_property_side)).getSelectView());
        Activity familiar = AppRobot.next(trust);
        tapText(AppRobot.fragment(familiar).getView(), "园区店");
        Activity person = AppRobot.next(familiar);
        tapRow(AppRobot.fragment(person).getView(), "王强");
        tap(AppRobot.fragment(person).getView().findViewById(R.id.tv_submit));
        waitForText(tr, "王强");
        input(tr, R.id.cil_office_area, "560");
        input(tr, R.id.cil_price, "1500");
        tap(inView(tr, R.id.cmsl_nature_of_property, "房产证"));
        addOwner(trust, tr, "孙女士", "13966667777");
        tap(tr.findViewById(R.id.tv_next));
        Activity other = AppRobot.next(trust);
        // leaving the last step with a remark written is confirmed first
        ((CommonRemarkLayout) AppRobot.fragment(other).getView().findViewById(R.id.crl_remark)).getRemarkView().setText("南向");
        // With a remark written, the back key asks first. Cancel leaves the last step open, and
        // the submit then goes through.
        other.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        tapText(dialog(), "取消");
        assertFalse(other.isFinishing());
        tap(AppRobot.fragment(other).getView().findViewById(R.id.tv_submit));
        waitForText(AppRobot.next(other).getWindow().getDecorView(), "待审核通过后生效");
        JsonObject added = findEstate("金鸡湖大厦1802室");
        assertEquals(1, added.get("houseCategory").getAsInt());
        // The report side's two ids are matched by a pattern that takes 1001 and 1002 in either
        // order, while the familiar side must be exactly the one broker picked. houseCategory 1 is
        // what the store holds for this office.
        assertTrue(side(added.get("id").getAsString(), "belongsUserList").matches("\\[\"100[12]\",\"100[12]\"\\]"));
        assertEquals("[\"1003\"]", side(added.get("id").getAsString(), "knowUserList"));
    }

    @Test
    public void rentedFactoryListingTakesItsRentTermsAndShowsThemAsMoreInfo() throws Exception {
        Activity main = signIn();
        Activity general = addListing(main, "录入厂房");
        View form = AppRobot.fragment(general).getView();
        tap(inView(form, R.id.cmsl_rent_type, "出租"));
        tap(inView(form, R.id.cmsl_property_channel, "扫楼"));
        tap(inView(form, R.id.cmsl_factory_struct, "标准厂房"));
        pickAddress(general, form, "星湖物流园");
        input(form, R.id.cil_property_name, "星湖出租厂房");
        tap(form.findViewById(R.id.tv_next));
        // support information of a factory to rent
        Activity support = AppRobot.next(general);
        View sup = AppRobot.fragment(support).getView();
        input(sup, R.id.cil_factory_area, "3000");
        tap(inView(sup, R.id.cmsl_building, "独栋"));
        tap(inView(sup, R.id.cmsl_floor, "独院"));
        input(sup, R.id.cil_per_area, "1500");
        tap(inView(sup, R.id.cmsl_elect_distribute, "无"));
        tap(inView(sup, R.id.cmsl_fire_protection, "主体消防"));
        tap(inView(sup, R.id.cmsl_elevator, "无"));
        // a dormitory counted in rooms
        com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout dorm = sup.findViewById(R.id.cmsl_dormitory);
        tap(inView(sup, R.id.cmsl_dormitory, "有"));
        // Choosing rooms as the dormitory's unit turns the dormitory rent's unit to 元/间 before any
        // count is typed.
        tap(dorm.getUnitView());
        tapRow(dialog(), "间");
        assertEquals("元/间", ((CommonInputLayout) sup.findViewById(R.id.cil_dormitory_rent)).getUnitView().getText().toString());
        dorm.getInputView().setText("20");
        ((CommonInputLayout) sup.findViewById(R.id.cil_dormitory_rent)).getInputView().setText("300");
        tap(sup.findViewById(R.id.tv_next));
        // the rent's terms and the owner
        Activity trust = AppRobot.next(support);
        View tr = AppRobot.fragment(trust).getView();
        input(tr, R.id.cil_unit_price, "25");
        tap(inView(tr, R.id.cmsl_trust_style, "口头委托"));
        // The delegator is picked by text on its own screen and confirmed, and the form waits for
        // the name to come back.
        tap(((CommonSelectLayout) tr.findViewById(R.id.csl_trust_person)).getSelectView());
        Activity delegators = AppRobot.next(trust);
        tapText(delegators.getWindow().getDecorView(), "王磊");
        tap(delegators.findViewById(R.id.tv_confirm_fragment_select_delegator));
        waitForText(tr, "王磊");
        tap(inView(tr, R.id.cmsl_deposit_type, "押三付一"));
        tap(inView(tr, R.id.cmsl_commission_situation, "全佣"));
        tap(inView(tr, R.id.cmsl_commission_pay_side, "业主付"));
        tap(inView(tr, R.id.cmsl_delivery_status, "已空置"));
        input(tr, R.id.cil_min_contract_year, "3");
        // The water fee is ticked and its amount, 5, is typed into input 1 of the fee group; the
        // detail later shows it per ton.
        tap(inView(tr, R.id.cmsml_other_cost, "水费"));
        ((com.quanotor.partnerui.commonlayout.CommonMultiSelectMoreLayout) tr.findViewById(R.id.cmsml_other_cost)).getInputs().get(1).getInput().setInputText("5");
        addOwner(trust, tr, "钱先生", "13977778888");
        tap(tr.findViewById(R.id.tv_next));
        submitToAnotherBranch(trust);
        JsonObject added = findEstate("星湖出租厂房");
        assertEquals(0, added.get("leaseSaleType").getAsInt());
        // dormRoom is read with get, so the JSON number 20 prints as 20 while a string would print
        // with quotes; the assert thus also needs it stored as a number. roomRent is read with
        // getAsString and may be either. leaseSaleType 0 is what the store holds for this rent
        // listing.
        assertEquals("[20, 300]", "[" + added.getAsJsonObject("houseSupportingInfo").get("dormRoom") + ", "
                + added.getAsJsonObject("houseSupportingInfo").get("roomRent").getAsString() + "]");
        assertEquals("王磊", added.getAsJsonObject("houseDelegationInfo").getAsJsonArray("delegationUserList").get(0).getAsJsonObject().get("userName").getAsString());
        // the detail's more information shows the area of each building and the contract years
        Activity detail = openDetail(main, "星湖出租厂房");
        View moreInfo = detail.findViewById(R.id.tv_more_info_estate_info_fragment);
        // The more-info view is tapped only once it has a click listener, which the wait takes as
        // the estate's info having loaded.
        AppRobot.waitFor("the estate's info", moreInfo::hasOnClickListeners);
        tap(moreInfo);
        View more = AppRobot.next(detail).getWindow().getDecorView();
        waitForText(more, "1500㎡");
        waitForText(more, "最低3年");
        waitForText(more, "5元/吨");
    }

    @Test
    public void landListingTakesItsLandTypeFromTheServersTypes() throws Exception {
        Activity main = signIn();
        Activity general = addListing(main, "录入土地");
        View form = AppRobot.fragment(general).getView();
        tap(inView(form, R.id.cmsl_rent_type, "出售"));
        tap(inView(form, R.id.cmsl_property_channel, "扫楼"));
        pickAddress(general, form, "吴中科技园");
        input(form, R.id.cil_property_name, "吴中科技园地块");
        tap(form.findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        View sup = AppRobot.fragment(support).getView();
        input(sup, R.id.cil_land_area, "30");
        tap(((CommonInputLayout) sup.findViewById(R.id.cil_land_area)).getUnitView());
        // Picking 亩 as the area unit is stored as landAreaUnit 1. The land type and its sub-type,
        // picked on a second screen, are stored as 1 and 12, and the form shows them as
        // type(sub-type).
        tapRow(dialog(), "亩");
        tap(((CommonSelectLayout) sup.findViewById(R.id.cil_land_type)).getSelectView());
        Activity types = AppRobot.next(support);
        tapRow(AppRobot.fragment(types).getView(), "工业用地");
        tap(waitForText(AppRobot.fragment(types).getView(), "二类工业"));
        waitForText(sup, "工业用地(二类工业)");
        tap(inView(sup, R.id.cmsl_land_certificate, "有"));
        tap(inView(sup, R.id.cmsl_land_nature, "国有"));
        tap(inView(sup, R.id.cmsl_elect_distribute, "无"));
        tap(inView(sup, R.id.cmsl_fire_protection, "无"));
        tap(sup.findViewById(R.id.tv_next));
        // saleTrustToAnotherBranch fills the trust step for sale with price 900 and the given
        // owner. It then submits with another branch as the familiar side.
        saleTrustToAnotherBranch(support, "吴先生", "13988889999");
        JsonObject info = findEstate("吴中科技园地块").getAsJsonObject("houseSupportingInfo");
        assertEquals(1, info.get("landType").getAsInt());
        assertEquals(12, info.get("landTypeDetail").getAsInt());
        assertEquals(1, info.get("landAreaUnit").getAsInt());
    }

    @Test
    public void otherListingTakesItsFloorsAndDecoration() throws Exception {
        Activity main = signIn();
        Activity general = addListing(main, "录入住宅/商铺/公寓");
        View form = AppRobot.fragment(general).getView();
        tap(inView(form, R.id.cmsl_rent_type, "出售"));
        tap(inView(form, R.id.cmsl_property_channel, "扫楼"));
        pickAddress(general, form, "星海公寓");
        input(form, R.id.cil_property_name, "星海公寓5楼");
        tap(form.findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        View sup = AppRobot.fragment(support).getView();
        input(sup, R.id.cil_other_area, "120");
        input(sup, R.id.cil_other_floor_size, "5");
        input(sup, R.id.cil_other_all_floor_size, "20");
        tap(inView(sup, R.id.cmsl_decorate_drgree, "精装修"));
        tap(inView(sup, R.id.cmsl_elect_distribute, "无"));
        tap(inView(sup, R.id.cmsl_fire_protection, "无"));
        tap(inView(sup, R.id.cmsl_elevator, "无"));
        tap(sup.findViewById(R.id.tv_next));
        saleTrustToAnotherBranch(support, "郑女士", "13911112222");
        JsonObject added = findEstate("星海公寓5楼");
        // This kind of listing is stored as houseCategory 3 and the picked decoration as
        // decorateDegree 3.
        assertEquals(3, added.get("houseCategory").getAsInt());
        assertEquals(3, added.getAsJsonObject("houseSupportingInfo").get("decorateDegree").getAsInt());
    }

    // the units a listing keeps without picking them, a fee unticked on the way back, an owner stored without a sex

    @Test
    public void landListingForSaleKeptInSquareMetresSavesItsPriceInTenThousands() throws Exception {
        Activity main = signIn();
        // the land area stays in ㎡, as the form shows it from the start
        Activity support = landListing(main, "出售", "吴中出售地块", "5000");
        saleTrustToAnotherBranch(support, "冯先生", "13933334444");
        JsonObject info = findEstate("吴中出售地块").getAsJsonObject("houseSupportingInfo");
        // Both units are read with get, so each must be a JSON number to print without quotes. 0
        // is for the area kept in ㎡ and 2 for the price unit the form set by itself.
        assertEquals("[0, 2]", "[" + info.get("landAreaUnit") + ", " + info.get("landPriceUnit") + "]");
    }

    /**
     * Adds a land listing in ㎡, as the form starts, up to its trust step: the rent type, the name
     * (also the address picked), the land area and an industrial land type.
     */
    private Activity landListing(Activity main, String rentType, String name, String area) throws Exception {
        // The same text serves as the picked place's name and the listing's name, so findEstate
        // later finds the listing by it. The helper stops after the support step's next tap and
        // returns the support screen, from which callers take the trust step with AppRobot.next.
        Activity general = addListing(main, "录入土地");
        View form = AppRobot.fragment(general).getView();
        tap(inView(form, R.id.cmsl_rent_type, rentType));
        tap(inView(form, R.id.cmsl_property_channel, "扫楼"));
        pickAddress(general, form, name);
        input(form, R.id.cil_property_name, name);
        tap(form.findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        View sup = AppRobot.fragment(support).getView();
        input(sup, R.id.cil_land_area, area);
        tap(((CommonSelectLayout) sup.findViewById(R.id.cil_land_type)).getSelectView());
        Activity types = AppRobot.next(support);
        tapRow(AppRobot.fragment(types).getView(), "工业用地");
        tap(waitForText(AppRobot.fragment(types).getView(), "二类工业"));
        waitForText(sup, "工业用地(二类工业)");
        tap(inView(sup, R.id.cmsl_land_certificate, "有"));
        tap(inView(sup, R.id.cmsl_land_nature, "国有"));
        tap(inView(sup, R.id.cmsl_elect_distribute, "无"));
        tap(inView(sup, R.id.cmsl_fire_protection, "无"));
        tap(sup.findViewById(R.id.tv_next));
        return support;
    }

    @Test
    public void feeUntickedOnTheWayBackIsNotSavedWithTheListingForRent() throws Exception {
        Activity main = signIn();
        Activity support = landListing(main, "出租", "吴中出租地块", "2000");
        Activity trust = AppRobot.next(support);
        View tr = AppRobot.fragment(trust).getView();
        input(tr, R.id.cil_unit_price, "30");
        tap(inView(tr, R.id.cmsl_trust_style, "口头委托"));
        tap(((CommonSelectLayout) tr.findViewById(R.id.csl_trust_person)).getSelectView());
        Activity delegators = AppRobot.next(trust);
        tapText(delegators.getWindow().getDecorView(), "王磊");
        tap(delegators.findViewById(R.id.tv_confirm_fragment_select_delegator));
        waitForText(tr, "王磊");
        tap(inView(tr, R.id.cmsl_deposit_type, "押三付一"));
        tap(inView(tr, R.id.cmsl_commission_situation, "全佣"));
        tap(inView(tr, R.id.cmsl_commission_pay_side, "业主付"));
        tap(inView(tr, R.id.cmsl_delivery_status, "已空置"));
        com.quanotor.partnerui.commonlayout.CommonMultiSelectMoreLayout costs = tr.findViewById(R.id.cmsml_other_cost);
        // Power and water fees are both ticked, and inputs 0 and 1 get 1 and 5.
        tap(inView(tr, R.id.cmsml_other_cost, "电费"));
        tap(inView(tr, R.id.cmsml_other_cost, "水费"));
        costs.getInputs().get(0).getInput().setInputText("1");
        costs.getInputs().get(1).getInput().setInputText("5");
        addOwner(trust, tr, "卫先生", "13955557777");
        tap(tr.findViewById(R.id.tv_next));
        // back from the last step, the water fee is unticked, then on again
        Activity last = AppRobot.next(trust);
        // Back from the last step finishes it. The trust step and its views stay alive below, so
        // the water fee can be unticked on the same tr view and the step left again.
        last.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(last.isFinishing());
        tap(inView(tr, R.id.cmsml_other_cost, "水费"));
        tap(tr.findViewById(R.id.tv_next));
        submitToAnotherBranch(trust);
        JsonObject added = findEstate("吴中出租地块");
        // The store keeps elecFee as "1" and has no waterFee key at all, so the typed 5 of the
        // unticked fee was not sent.
        assertEquals("1", added.getAsJsonObject("houseDelegationInfo").get("elecFee").getAsString());
        assertFalse(added.getAsJsonObject("houseDelegationInfo").has("waterFee"));
    }

    @Test
    public void ownerStoredWithoutASexOpensForEditing() throws Exception {
        JsonObject stored = estate("3002").getAsJsonArray("ownerInfos").get(0).getAsJsonObject();
        JsonElement sex;
        // The owner's sex is removed under the store's lock and the removed element kept. The
        // finally then puts the same element back for the other tests that open 3002's owner.
        synchronized (AppRobot.backend().store()) {
            sex = stored.remove("sex");
        }
        try {
            Activity main = signIn();
            Activity detail = openDetail(main, "吴中工业用地50亩");
            Activity general = moreOperation(detail, "编辑盘源");
            View form = AppRobot.fragment(general).getView();
            waitForText(form, "吴中工业用地50亩");
            tap(form.findViewById(R.id.tv_next));
            Activity support = AppRobot.next(general);
            tap(AppRobot.fragment(support).getView().findViewById(R.id.tv_next));
            Activity trust = AppRobot.next(support);
            tapRow(AppRobot.fragment(trust).getView(), stored.get("name").getAsString());
            tapRow(dialog(), "编辑");
            // the owner's form opens with the stored owner and no sex checked
            View owner = AppRobot.fragment(AppRobot.next(trust)).getView();
            waitForText(owner, stored.get("phone").getAsString());
            // RadioGroup.getCheckedRadioButtonId gives -1 when no button is checked.
            assertEquals(-1, ((android.widget.RadioGroup) owner.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());
        } finally {
            synchronized (AppRobot.backend().store()) {
                stored.add("sex", sex);
            }
        }
    }

    /**
     * GraphicsMode NATIVE makes Robolectric draw real pixels, so photo() writes a PNG that a
     * decoder can read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownerCardPickedFromTheAlbumIsUploadedAndStaysInTheAlbum() throws Exception {
        JsonObject stored = estate("3002").getAsJsonArray("ownerInfos").get(0).getAsJsonObject();
        Activity main = signIn();
        Activity detail = openDetail(main, "吴中工业用地50亩");
        Activity general = moreOperation(detail, "编辑盘源");
        View form = AppRobot.fragment(general).getView();
        waitForText(form, "吴中工业用地50亩");
        tap(form.findViewById(R.id.tv_next));
        Activity support = AppRobot.next(general);
        tap(AppRobot.fragment(support).getView().findViewById(R.id.tv_next));
        Activity trust = AppRobot.next(support);
        tapRow(AppRobot.fragment(trust).getView(), stored.get("name").getAsString());
        tapRow(dialog(), "编辑");
        Activity owner = AppRobot.next(trust);
        View ow = AppRobot.fragment(owner).getView();
        // the owner's business card is scanned from a photo picked in the album
        shadowOf(owner.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(ow.findViewById(R.id.iv_scanner));
        tapRow(dialog(), "相册");
        // Only the start of the album activity is checked here. The pick itself is made by
        // pickInAlbum through the album's static result callback.
        assertEquals(AlbumActivity.class.getName(), shadowOf(owner).getNextStartedActivity().getComponent().getClassName());
        File card = new File(photo(owner, "card.png"));
        // The image count is taken before the pick, so the wait for one more picks out this upload
        // from images that other tests added to the shared store.
        int images = AppRobot.backend().store().list("estateImages").size();
        pickInAlbum(card.getAbsolutePath());
        // The latest dialog right after the pick is taken as the upload's dialog. The test waits
        // for the upload, for that dialog to close and for idle work before checking that the
        // picked file still exists.
        Dialog uploading = ShadowDialog.getLatestDialog();
        AppRobot.waitFor("the card uploaded", () -> AppRobot.backend().store().list("estateImages").size() == images + 1);
        AppRobot.waitFor("the upload done", () -> !uploading.isShowing());
        AppRobot.idle();
        // the user's own photo stays in the album
        assertTrue(card.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void estatePicturesArePickedFromTheAlbumUploadedAndSaved() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "湖东");
        Activity edit = moreOperation(detail, "编辑图片");
        View form = AppRobot.fragment(edit).getView();
        View grid = form.findViewById(R.id.upgv_property_pic);
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(grid, "+");
        tapRow(dialog(), "相册");
        // the album picker opens; the user picks one photo there
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        pickInAlbum(photo(edit, "front.png"));
        // the photo is uploaded to the server; the grid then holds the server's address of it
        String[] url = new String[1];
        AppRobot.waitFor("the grid showing the uploaded photo", () -> (url[0] = uploaded(grid)) != null);
        tap(form.findViewById(R.id.tv_submit));
        // The pictures are saved only on submit, after which 3005's factoryImages in the store
        // holds the uploaded address.
        AppRobot.waitFor("the pictures saved", () -> estate("3005").getAsJsonArray("factoryImages").toString().contains(url[0]));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEstatePicturePickedFromTheAlbumStaysInTheAlbumAfterItsUpload() throws Exception {
        Activity edit = estatePicturesWithTheAlbumOpen();
        View grid = AppRobot.fragment(edit).getView().findViewById(R.id.upgv_property_pic);
        File front = new File(photo(edit, "front.png"));
        pickInAlbum(front.getAbsolutePath());
        AppRobot.waitFor("the grid showing the uploaded photo", () -> uploaded(grid) != null);
        // The grid's loadingDialog is read by reflection through its field name, and the test
        // waits for it to close before checking the file.
        Dialog uploading = org.robolectric.util.ReflectionHelpers.getField(grid, "loadingDialog");
        AppRobot.waitFor("the upload done", () -> !uploading.isShowing());
        AppRobot.idle();
        assertTrue(front.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDamagedAlbumPhotoTakesTheUploadDialogDown() throws Exception {
        Activity edit = estatePicturesWithTheAlbumOpen();
        View grid = AppRobot.fragment(edit).getView().findViewById(R.id.upgv_property_pic);
        // a photo whose file is damaged: no picture can be read from it
        File damaged = new File(edit.getCacheDir(), "damaged.jpg");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        pickInAlbum(damaged.getAbsolutePath());
        Dialog uploading = org.robolectric.util.ReflectionHelpers.getField(grid, "loadingDialog");
        AppRobot.waitFor("the upload dialog down", () -> !uploading.isShowing());
    }

    // ------------------------------------------------------------------ location

    @Test
    public void estateLocationOpensTheMapAtTheEstatesPoint() throws Exception {
        Activity main = signIn();
        Activity detail = openDetail(main, "金鸡湖大厦18层整层");
        tap(detail.findViewById(R.id.rl_location_estate_detail_fragment));
        Activity map = AppRobot.next(detail);
        Fragment page = AppRobot.fragment(map);
        // The map fragment gets the estate's point as the Lat and Lng arguments, compared within
        // 1e-6.
        assertEquals(31.315, page.getArguments().getDouble("Lat"), 1e-6);
        assertEquals(120.67, page.getArguments().getDouble("Lng"), 1e-6);
        assertNotNull(page.getView().findViewById(R.id.mv_disc_map));
    }

    @Test
    public void searchedPlaceCentresTheAddressMap() throws Exception {
        Activity main = signIn();
        Activity general = addListing(main, "录入土地");
        // Fine location is granted before the address select view is tapped, as
        // mapSettledOnANamedPoint also does.
        shadowOf(general.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(((CommonSelectLayout) AppRobot.fragment(general).getView().findViewById(R.id.csl_property_address)).getSelectView());
        Activity map = AppRobot.next(general);
        tap(map.findViewById(R.id.esb));
        Activity search = AppRobot.next(map);
        SearchLocationFragment page = (SearchLocationFragment) AppRobot.fragment(search);
        // typing asks AMap for tips; it cannot be reached here and answers with its error code
        ((InputSearchBox) page.getView().findViewById(R.id.isb_search)).setKey("独墅湖");
        AppRobot.waitFor("AMap's answer", () -> AppRobot.lastToast() != null);
        // a tip as AMap gives it, picked: the map moves there and searches the place in its city
        LocationInputs tip = new LocationInputs();
        tip.setName("独墅湖高教区");
        tip.setAddress("仁爱路99号");
        tip.setCityCode("320571");
        tip.setPoint(new LatLonPoint(31.27, 120.74));
        ((java.util.List<LocationInputs>) ReflectionHelpers.getField(page, "locationList")).add(tip);
        // The tip is put straight into the fragment's locationList by reflection, and the list
        // adapter is told its data changed, so the row can be tapped. The tap closes the search,
        // and the map shows the tip's address followed by 附近.
        ListView tips = page.getView().findViewById(R.id.search_location_list);
        ((android.widget.BaseAdapter) tips.getAdapter()).notifyDataSetChanged();
        tapRow(tips, "独墅湖高教区");
        assertTrue(search.isFinishing());
        waitForText(map.getWindow().getDecorView(), "仁爱路99号附近");
    }

    @Test
    public void mapMovedWhereTheGeocoderNamesNoAddressOffersNoneOfTheOldPlaces() throws Exception {
        Activity main = signIn();
        Activity general = addListing(main, "录入土地");
        SelectLocationFragment page = mapSettledOnANamedPoint(general, AppRobot.fragment(general).getView());
        Activity map = page.getActivity();
        ArrayList<PoiItem> places = new ArrayList<>();
        // The map first settles on a named point with one nearby place, so there are old places
        // that the later empty answer must not leave on offer.
        places.add(new PoiItem("B0", new LatLonPoint(31.32, 120.73), "星湖街地块", "星湖街218号"));
        page.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("", "", "0512"), null, null, null, 10, 1, places), 1000);
        AppRobot.idle();
        // the map is moved out onto the lake: no address, and nothing nearby
        page.onCameraChangeFinish(new CameraPosition(new LatLng(31.20, 120.30), 18, 0, 0));
        // The geocoder's answer for the new point has an empty formatted address, and the nearby
        // search finds nothing. Confirming is then refused and the map stays open. Each callback
        // gets 1000 as its result code, as everywhere in these tests.
        RegeocodeAddress unnamed = new RegeocodeAddress();
        unnamed.setFormatAddress("");
        unnamed.setCityCode("0512");
        page.onRegeocodeSearched(new RegeocodeResult(null, unnamed), 1000);
        page.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("", "", "0512"), null, null, null, 10, 1, new ArrayList<>()), 1000);
        AppRobot.idle();
        tapText(map.getWindow().getDecorView(), "确定");
        assertEquals("请选择有效地址", AppRobot.lastToast());
        assertFalse(map.isFinishing());
    }

    // ------------------------------------------------------------------ error reports and offers (older screens nothing opens; opened as their callers open them)

    @Test
    public void errorReportedOnAnEstateIsListedWithItsBroker() throws Exception {
        Activity main = signIn();
        Bundle args = new Bundle();
        args.putString("disc_source_id", "3001");
        // screen() builds the TitleBarActivity intent that carries the fragment class, and
        // AppRobot.start starts it. The estate is named by disc_source_id.
        Activity commit = AppRobot.start(screen(main, CommitInfoFragment.class, args));
        ((EditText) commit.findViewById(R.id.tv_commit_info_content)).setText("层高是6米，不是8米 ");
        // Submit is tapped by its text, and the screen finishing is taken as the report having
        // been sent.
        tapText(commit.getWindow().getDecorView(), "提交");
        AppRobot.waitFor("the report sent", commit::isFinishing);
        View reports = AppRobot.fragment(AppRobot.start(screen(main, ReportListFragment.class, args))).getView();
        waitForRow(reports, "层高是6米，不是8米");
        // find inside the row's name view checks the broker label shown beside the report.
        assertNotNull(find(inRow(reports, "层高是6米，不是8米", R.id.tv_report_name), "经纪人：张伟"));
    }

    @Test
    public void offerAddedWithItsFloorIsListedInTheBranchsOffers() throws Exception {
        Activity main = signIn();
        Activity add = AppRobot.start(screen(main, AddOfferFragment.class, null));
        View form = AppRobot.fragment(add).getView();
        ((EditText) form.findViewById(R.id.et_name)).setText("独墅湖厂房报盘");
        ((EditText) form.findViewById(R.id.et_area)).setText("1200");
        ((EditText) form.findViewById(R.id.et_price)).setText("35");
        // The floor is entered on its own screen as building 3 and floor 5 and comes back to the
        // form as 3栋5层. Next then saves the offer and finishes the screen.
        tap(form.findViewById(R.id.add_offer_floor));
        View floor = AppRobot.fragment(AppRobot.next(add)).getView();
        ((EditText) floor.findViewById(R.id.edit_floor_building)).setText("3");
        ((EditText) floor.findViewById(R.id.edit_floor_floor)).setText("5");
        tap(floor.findViewById(R.id.edit_floor_confirm));
        waitForText(form, "3栋5层");
        tap(form.findViewById(R.id.tv_next));
        AppRobot.waitFor("the offer saved", add::isFinishing);
        // the list opens on the broker's branch, whose offers hold the new one
        View offers = AppRobot.fragment(AppRobot.start(screen(main, OfferListFragment.class, null))).getView();
        // The offer list opened afterwards shows the new offer, with the same floor text in its
        // row.
        waitForRow(offers, "独墅湖厂房报盘");
        assertNotNull(find(inRow(offers, "独墅湖厂房报盘", R.id.tv_offer_list_floor), "3栋5层"));
    }

    // ------------------------------------------------------------------ helpers

    /** The first form of a new listing of that kind, from the add menu of the estate lists. */
    private static Activity addListing(Activity main, String kind) {
        // A new estate list is opened on each call, so the add menu tapped is that list's. The
        // popup's kind must be shown exactly as given.
        Activity list = openList(main);
        tap(list.findViewById(R.id.iv_add_estate_list_fragment));
        tap(waitForText(popup(), kind));
        return AppRobot.next(list);
    }

    /** Adds an owner (a man; for a sale, the owner in person) on a delegation form. */
    private static void addOwner(Activity host, View form, String name, String phone) {
        tap(form.findViewById(R.id.iv_add_owner_empty));
        Activity owner = AppRobot.next(host);
        View ow = AppRobot.fragment(owner).getView();
        // The contract-type group is tapped only if it is shown, so one helper serves owner forms
        // with and without it. The helper returns once the name shows on the delegation form.
        if (ow.findViewById(R.id.cmsl_contract_type).getVisibility() == View.VISIBLE) {
            tap(inView(ow, R.id.cmsl_contract_type, "业主本人"));
        }
        tap(inView(ow, R.id.cmsl_owner_type, "个人"));
        tap(ow.findViewById(R.id.rb_man));
        input(ow, R.id.cil_owner_name, name);
        firstEdit(ow.findViewById(R.id.cl_contract)).setText(phone);
        tap(ow.findViewById(R.id.tv_submit));
        waitForText(form, name);
    }

    /** The delegation form of a listing for sale that the support step opened, then the submit. */
    private static void saleTrustToAnotherBranch(Activity support, String owner, String phone) {
        Activity trust = AppRobot.next(support);
        View tr = AppRobot.fragment(trust).getView();
        // Every sale listing made through this helper has the price 900; the owner comes from
        // addOwner.
        input(tr, R.id.cil_price, "900");
        tap(inView(tr, R.id.cmsl_trust_style, "口头委托"));
        tap(inView(tr, R.id.cmsl_nature_of_property, "房产证"));
        addOwner(trust, tr, owner, phone);
        tap(tr.findViewById(R.id.tv_next));
        submitToAnotherBranch(trust);
    }

    /** The last step that the delegation form opened: 吴中店 as the familiar side, then the submit and its success page. */
    private static void submitToAnotherBranch(Activity trust) {
        Activity other = AppRobot.next(trust);
        View ot = AppRobot.fragment(other).getView();
        tap(((CommonSelectLayout) ot.findViewById(R.id.csl_familiar_property_side)).getSelectView());
        Activity familiar = AppRobot.next(other);
        tapRow(AppRobot.fragment(familiar).getView(), "吴中店");
        waitForText(ot, "吴中店");
        tap(ot.findViewById(R.id.tv_submit));
        // The success page's pending-approval text is awaited, so callers may read the new estate
        // from the store right after this returns.
        waitForText(AppRobot.next(other).getWindow().getDecorView(), "待审核通过后生效");
    }

    /** Hears the estates a select page hands back. */
    public static class Heard {
        SelectEstateEvent estates;

        @Subscribe
        public void on(SelectEstateEvent event) {
            estates = event;
        }
    }

    /** A fragment in TitleBarActivity with its caller's arguments, as BaseFragment.go opens it. */
    private static Intent screen(Activity from, Class<?> fragment, Bundle args) {
        // A null args adds no extras. The fragment class goes in as a Serializable extra under
        // targetClass.
        Intent intent = new Intent(from, TitleBarActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        return intent.putExtra("targetClass", fragment);
    }

    private static Activity signIn() throws Exception {
        return AppRobot.signIn();
    }

    /** The estate lists, from the home page's function grid. */
    private static Activity openList(Activity main) {
        // The home grid's row is matched by its label, and the list is the screen that tap starts.
        tapRow(main.findViewById(R.id.rv_home_fragment), "楼盘");
        return AppRobot.next(main);
    }

    /** A page of the estate lists: 0 all, 1 mine, 2 collected. */
    private static View page(Activity list, int index) {
        ViewPager pages = list.findViewById(R.id.vp_estate_list_fragment);
        // setCurrentItem followed by idle lets the pager make that page's fragment. getItem(index)
        // is then expected to give the same fragment, whose view is returned.
        pages.setCurrentItem(index);
        AppRobot.idle();
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index).getView();
    }

    /** The detail of the estate whose name starts so, from the list of all estates (or, for one to rent, by its route). */
    private static Activity openDetail(Activity main, String name) {
        // findEstate gives null when no title starts with name, and the next step would then fail,
        // so name must start a title in the store. Estates with leaseSaleType 1 are opened from
        // the all list by full title, the others by route with their id. Either way the wait ends
        // when the detail shows 【houseCode】, such as 【CF3001】.
        JsonObject estate = findEstate(name);
        Activity detail;
        if (estate.get("leaseSaleType").getAsInt() == 1) {
            Activity list = openList(main);
            tapRow(page(list, 0), estate.get("houseTitle").getAsString());
            detail = AppRobot.next(list);
        } else {
            Bundle args = new Bundle();
            args.putString("disc_source_id", estate.get("id").getAsString());
            detail = AppRobot.open(main, "/estate/detail", args);
        }
        AppRobot.waitFor("the detail of " + name, () -> AppRobot.texts(detail).contains("【" + estate.get("houseCode").getAsString() + "】"));
        return detail;
    }

    /** One of the detail's "more" operations. */
    private static Activity moreOperation(Activity detail, String name) {
        tap(detail.findViewById(R.id.tv_more_operation_estate_detail_fragment));
        tapText(popup(), name);
        return AppRobot.next(detail);
    }

    /**
     * The address of a listing form: the map page opens, and answers as the AMap SDK would there: the map settles on
     * a point, the geocoder names it, the nearby search finds the place, which is picked and confirmed.
     */
    private static void pickAddress(Activity formHost, View form, String name) {
        SelectLocationFragment page = mapSettledOnANamedPoint(formHost, form);
        Activity map = page.getActivity();
        // The place's province, city and district join its address on the form as
        // 江苏省苏州市工业园区星湖街218号, placed below the name after a line break; this is the text awaited
        // last.
        PoiItem place = new PoiItem("B0", new LatLonPoint(31.32, 120.73), name, "星湖街218号");
        place.setProvinceName("江苏省");
        place.setCityName("苏州市");
        place.setAdName("工业园区");
        ArrayList<PoiItem> places = new ArrayList<>();
        places.add(place);
        // One page holding one place is delivered with city code 0512 and result code 1000. idle
        // then runs before the place's row is tapped.
        page.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("", "", "0512"), null, null, null, 10, 1, places), 1000);
        AppRobot.idle();
        tapRow(page.getView(), name);
        tapText(map.getWindow().getDecorView(), "确定");
        waitForText(form, name + "\n江苏省苏州市工业园区星湖街218号");
    }

    /** 3003's trust step, with the commission below the standard, and its last step submitted: the screen after. */
    private static Activity submitWithTheCommissionBelowTheStandard(Activity trust) {
        View tr = AppRobot.fragment(trust).getView();
        // The stored owner's name is awaited so the trust form has loaded 3003's data before its
        // trust style is changed. Next and submit then return the screen that follows the last
        // step.
        waitForText(tr, "林先生");
        tap(inView(tr, R.id.cmsl_trust_style, "佣金不达标"));
        tap(tr.findViewById(R.id.tv_next));
        Activity other = AppRobot.next(trust);
        tap(AppRobot.fragment(other).getView().findViewById(R.id.tv_submit));
        return AppRobot.next(other);
    }

    /** The form's map page, settled on a point that the geocoder names. */
    private static SelectLocationFragment mapSettledOnANamedPoint(Activity formHost, View form) {
        // Location is granted before the select view is tapped. The camera is reported settled
        // twice on the same point, and the geocoder then names it with the address and city code
        // that pickAddress later expects on the form.
        shadowOf(formHost.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(((CommonSelectLayout) form.findViewById(R.id.csl_property_address)).getSelectView());
        SelectLocationFragment page = (SelectLocationFragment) AppRobot.fragment(AppRobot.next(formHost));
        CameraPosition position = new CameraPosition(new LatLng(31.32, 120.73), 18, 0, 0);
        page.onCameraChangeFinish(position);
        page.onCameraChangeFinish(position);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("江苏省苏州市工业园区星湖街218号");
        address.setCityCode("0512");
        page.onRegeocodeSearched(new RegeocodeResult(null, address), 1000);
        return page;
    }

    /**
     * The id must belong to a CommonInputLayout, or the cast fails; the text is set with
     * setInputText rather than typed key by key.
     */
    private static void input(View form, int id, String text) {
        ((CommonInputLayout) form.findViewById(id)).setInputText(text);
    }

    /** 湖东's picture editing, with the album picker opened from its grid. */
    private static Activity estatePicturesWithTheAlbumOpen() throws Exception {
        Activity main = signIn();
        Activity edit = moreOperation(openDetail(main, "湖东"), "编辑图片");
        View grid = AppRobot.fragment(edit).getView().findViewById(R.id.upgv_property_pic);
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grid's "+" cell opens a sheet whose album row starts the album picker. Callers then
        // call pickInAlbum.
        tapRow(grid, "+");
        tapRow(dialog(), "相册");
        return edit;
    }

    /** The user picks this one photo in the album picker. */
    private static void pickInAlbum(String path) {
        AlbumFile photo = new AlbumFile();
        photo.setPath(path);
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(photo);
        // sResult is the album's static result callback, and handing it a one-item list answers as
        // a pick of that one file. Every caller here calls this only after the tap that opened the
        // album.
        AlbumActivity.sResult.onAction(picked);
    }

    /** A photo file in the app's cache. */
    private static String photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A 64 by 48 bitmap in one opaque colour is saved as PNG; the quality 100 has no effect,
        // since PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2F80ED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The server address of an uploaded picture of the grid, or null. */
    private static String uploaded(View grid) {
        for (com.quanotor.partner.album.ImageItem item : ((com.quanotor.partner.widget.upload.UpLoadPicGridView) grid).getPic()) {
            // An item counts only with status 3 and a path starting with http, so a local file
            // path is never returned. The first such item is the answer, or null when there is
            // none.
            if (item.getStatus() == 3 && item.getImagePath() != null && item.getImagePath().startsWith("http")) {
                return item.getImagePath();
            }
        }
        return null;
    }

    private static JsonObject estate(String id) {
        // The id is matched as text against the id field, such as "3001".
        return AppRobot.backend().store().find("estates", "id", id);
    }

    private static JsonObject findEstate(String titleStart) {
        // Titles are matched by their start and the first match wins, so 胜浦 finds 胜浦钢结构厂房; the
        // result is null when no title starts so.
        for (JsonElement e : AppRobot.backend().store().list("estates")) {
            if (e.getAsJsonObject().get("houseTitle").getAsString().startsWith(titleStart)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user ids of an estate side, as a JSON array text. */
    private static String side(String id, String list) {
        ArrayList<String> ids = new ArrayList<>();
        // The ids keep the array's order, and Gson writes them without spaces, so a single id
        // gives ["1002"].
        for (JsonElement user : estate(id).getAsJsonArray(list)) {
            ids.add(user.getAsJsonObject().get("userId").getAsString());
        }
        return new com.google.gson.Gson().toJson(ids);
    }

    private static boolean isFavorite(String houseId) {
        // Returns true as soon as any favorite's houseId equals the given id; an empty list gives
        // false.
        for (JsonElement e : AppRobot.backend().store().list("estateFavorites")) {
            if (houseId.equals(e.getAsJsonObject().get("houseId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The popup window shown last (filters, the add menu, the more operations). */
    private static View popup() {
        // Robolectric's latest popup window of the application. If the last tap showed none, an
        // earlier popup is answered.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The dialog shown last (the action sheets). */
    private static View dialog() {
        // getLatestDialog is the last dialog shown in the run, so this must follow the tap that
        // shows the dialog wanted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Taps the text, or the nearest view holding it that listens for taps. */
    private static void tapText(View root, String text) {
        // The view showing the text is tapped if it listens for taps; otherwise parents are
        // climbed until one does, so a label inside a clickable row taps the row. If no parent
        // listens, the climb stops at the top view, which is tapped.
        View view = waitForText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Taps the row of a list that shows the text (a list row need not be on the screen). */
    private static void tapRow(View root, String text) {
        Object[] row = new Object[1];
        // The row is waited for because lists fill after their screen shows.
        AppRobot.waitFor("a row \"" + text + "\"", () -> (row[0] = rowOf(root, text)) != null);
        // lastClickTime is reset to 0 before every row tap, so each tap here does not depend on
        // when the previous click happened.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        if (row[0] instanceof Object[]) {
            android.widget.AbsListView list = (android.widget.AbsListView) ((Object[]) row[0])[0];
            int position = (Integer) ((Object[]) row[0])[1];
            View view = (View) ((Object[]) row[0])[2];
            // A ListView row with its own click listener is clicked directly. Otherwise the list's
            // item click runs with the row's position and id, as a tap on a plain row would.
            if (view.hasOnClickListeners()) {
                view.performClick();
            } else {
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
        } else {
            ((View) row[0]).performClick();
        }
        AppRobot.idle();
    }

    /** A list's row with the text: {list, position, row view} of a ListView, or the row view of a RecyclerView. */
    private static Object rowOf(View view, String text) {
        return rowOf(view, text, true);
    }

    /** As rowOf; the view itself is taken as a list only when self is true (its children are searched for lists). */
    private static Object rowOf(View view, String text, boolean self) {
        // A hidden view is skipped together with everything under it, so rows on a hidden page or
        // list are never found.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // With self false the view is not taken as a list itself; only its children are searched,
        // each of which may be one.
        if (!self && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Object found = rowOf(((ViewGroup) view).getChildAt(i), text, true);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        if (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A negative item view type, such as Adapter.IGNORE_ITEM_VIEW_TYPE, is skipped.
                // Each other row is built fresh with getView(i, null, list), so rows off the
                // screen are found too, but the row returned is that new view, not one on the
                // screen.
                if (list.getAdapter().getItemViewType(i) < 0) {
                    continue;
                }
                View row = list.getAdapter().getView(i, null, list);
                if (find(row, text) != null) {
                    return new Object[]{list, i, row};
                }
            }
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A RecyclerView is searched only in its attached children, so rows not laid out are
            // not found.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    // A matching row that holds views of its own is searched again with self
                    // false, so a list inside the row answers with its own row. A row with no
                    // inner match, or with no children, is itself the answer.
                    Object inner = list.getChildAt(i) instanceof ViewGroup ? rowOf(((ViewGroup) list.getChildAt(i)).getChildCount() > 0
                            ? list.getChildAt(i) : null, text, false) : null;
                    return inner != null ? inner : list.getChildAt(i);
                }
            }
            return null;
        }
        // Other groups are searched child by child, depth first, and the first row found under any
        // child ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Object found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The position of the list's row with the text. */
    private static int position(View root, String text) {
        Object row = rowOf(root, text);
        // RecyclerView rows and missing rows both give Integer.MAX_VALUE, so only ListView rows
        // carry an order.
        return row instanceof Object[] ? (Integer) ((Object[]) row)[1] : Integer.MAX_VALUE;
    }

    /** Waits until a list under the root has a row with the text. */
    private static void waitForRow(View root, String text) {
        AppRobot.waitFor("a row \"" + text + "\"", () -> rowOf(root, text) != null);
    }

    /** The view of that id in the row that shows the text. */
    private static TextView inRow(View root, String text, int id) {
        // The climb starts at the view showing the text and stops at the first ancestor that
        // contains the id. When each row carries that id, the answer stays inside the same row.
        // Some ancestor must contain it.
        View view = waitForText(root, text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** The view with the text inside the view with the id. */
    private static TextView inView(View root, int id, String text) {
        // The text is searched only under the view with the id, so a value such as 无, which stands
        // in several groups, is taken from the group named.
        return waitForText(root.findViewById(id), text);
    }

    private static View firstChildWithClicks(View view) {
        // The view itself comes first, then its children depth first; null is returned when none
        // listens for taps.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstChildWithClicks(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText firstEdit(View view) {
        // The view itself comes first, then its children depth first; null is returned when there
        // is no EditText.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
