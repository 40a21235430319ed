/*
 * Robolectric tests that drive the circle pages through real activities and check both the screen
 * and the backend's JSON store that answers the app's requests. Tests sign in through AppRobot,
 * open routes with open, wait for views with the text-search helpers, and read or edit the store's
 * lists (circles, circleMessages, homeFollows, users, images) directly. Tests that add records,
 * change likes or swap a handler put things back afterwards, several of them in finally blocks, so
 * later tests see the seed data unchanged. startFresh clears the app's static tap guards before
 * each test. The helpers are public and static so other test classes can share them.
 */
package com.quanotor.circle;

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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanotor.circle.browsecircle.CircleFragment;
import com.quanotor.circle.detail.CirCleDetailsFragment;
import com.quanotor.circle.issue.NewNexpectedPlateFragment;
import com.quanotor.circle.newmessage.CirCleDynamicFragment;
import com.quanotor.circle.praiselist.CircleLikePeopleFragment;
import com.quanotor.circle.search.SearchCircleFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The circle: the feed and its tabs, likes, a post's detail and comments, the likers, the search,
 * the new messages, a broker's page, and posting (with a picture from the album) and deleting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CircleTest {

    // ---- helpers shared with HelpTest

    /**
     * Opens a fragment route as the app's Arouter does (the route's fragment shown in
     * TitleBarActivity), returning the started activity.
     */
    public static Activity open(Activity from, String path, Bundle args) {
        // navigation() is used here only to learn which fragment class the path maps to; that
        // class, not the instance, goes into the intent.
        Object fragment = ARouter.getInstance().build(path).navigation();
        Intent intent = new Intent(from, TitleBarActivity.class);
        // Routes that need no arguments pass null, and then the intent carries only targetClass.
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra("targetClass", fragment.getClass());
        from.startActivity(intent);
        return AppRobot.next(from);
    }

    /** The shown view whose text contains the words, searched under root. */
    public static TextView text(View root, String words) {
        // A hidden or gone view ends the search for its whole subtree, so text under an invisible
        // parent is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by substring and depth-first in child order, so the first shown TextView
        // that contains the words wins; "仓库" matches "客户急需三千平仓库".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(words)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no shown TextView under root holds the words, which the tests use to check
        // that something is absent.
        return null;
    }

    /** Taps the row of the list whose row view shows the words (rows not laid out are built by its adapter). */
    public static void chooseInList(ListView list, String words) {
        // Each row is built by the adapter with no recycled view, so rows scrolled out of sight
        // are checked too; getAdapter() is the list's own adapter, header wrapper included, so i
        // is the position performItemClick expects.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, words) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppRobot.idle();
                return;
            }
        }
        // No match fails the test instead of returning quietly.
        throw new AssertionError("no row shows " + words);
    }

    public static TextView waitForText(final View root, final String words) {
        // The lambda is the condition being waited for; once it holds, the search runs one more
        // time to return the view it found.
        AppRobot.waitFor("\"" + words + "\" on the screen", () -> text(root, words) != null);
        return text(root, words);
    }

    /** Taps the list row that holds the view. */
    public static void tapRow(View inRow) {
        View row = inRow;
        // The view must sit inside an AbsListView; the climb stops at the list's direct child,
        // which is the row.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        // The position comes from the list itself, so header rows count in it, just as
        // performItemClick expects.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // idle lets the click's follow-up work run before the caller checks any results.
        AppRobot.idle();
    }

    /** The list row that holds the view. */
    public static View row(View inRow) {
        View row = inRow;
        // This is the same climb as tapRow, stopping at the row so a test can find sibling views
        // such as tv_praise inside it.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Chooses the item of the shown action sheet. */
    public static void chooseInSheet(String item) {
        // The latest dialog is taken to be the sheet, and the first ListView in it is searched, so
        // the sheet must have been shown just before and must hold its items in a ListView.
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView choice = text(list(sheet.getWindow().getDecorView()), item);
        // The choice is made as a click on the list row, not on the TextView itself.
        tapRow(choice);
    }

    public static ListView list(View root) {
        // The search is depth-first and returns the first ListView it meets, root included.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Under Robolectric the app's statics outlive a test while the clock starts again: the taps
     * that the pages let through only half a second apart are counted from this test's start.
     */
    @Before
    public void startFresh() throws Exception {
        forgetEarlierTaps();
    }

    public static void forgetEarlierTaps() throws Exception {
        // The guards are private statics and are reached by reflection; if either field is
        // renamed, getDeclaredField throws and every test fails in setup.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A null target works because the field is static; zero means no earlier tap.
        last.setLong(null, 0);
        // LAST_ALLOWED is a SparseArray and is cleared in place rather than replaced.
        Field allowed = PermissionUtils.class.getDeclaredField("LAST_ALLOWED");
        allowed.setAccessible(true);
        ((android.util.SparseArray<?>) allowed.get(null)).clear();
    }

    /**
     * Whether the words were shown in a toast (the app's own start may show a toast of its own,
     * the daily check-in's, at any moment, so the latest one is not always the page's).
     */
    public static boolean toasted(String words) {
        return ShadowToast.showedToast(words);
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static JsonObject post(String words) {
        // The first post whose desc contains the words is returned, or null when none does; tests
        // read and change the returned object's likes and comments directly.
        for (JsonElement e : AppRobot.backend().store().list("circles")) {
            if (e.getAsJsonObject().get("desc").getAsString().contains(words)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the seed broker follows the broker, as the server holds it. */
    static boolean follows(String userId) {
        for (JsonElement e : AppRobot.backend().store().list("homeFollows")) {
            JsonObject follow = e.getAsJsonObject();
            // Only follows made by user 1001, the signed-in seed broker, are counted.
            if ("1001".equals(follow.get("userId").getAsString()) && userId.equals(follow.get("followId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The feed's page of the tab shown now. */
    static View shownTab(Activity circle) {
        // Tab index 1 is 急客, 2 is the page where the tests find their own posts, and 4 is 关注.
        ViewPager pager = circle.findViewById(R.id.viewpager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView();
    }

    static Activity openFeed(Activity main) {
        Activity circle = open(main, "/circle/list", null);
        // The test fails early if the route shows any fragment other than CircleFragment.
        assertTrue(AppRobot.fragment(circle) instanceof CircleFragment);
        return circle;
    }

    static Activity post(Activity from, boolean plate, String words) {
        // Opening /circle/add directly skips the who-can-see tip that the feed's add button shows
        // first.
        Activity add = open(from, "/circle/add", null);
        assertTrue(AppRobot.fragment(add) instanceof NewNexpectedPlateFragment);
        // plate picks rb_good_plate and otherwise rb_agency_customer; the posting tests check that
        // these are stored as circleType 1 and 2.
        add.findViewById(plate ? R.id.rb_good_plate : R.id.rb_agency_customer).performClick();
        ((EditText) add.findViewById(R.id.et_content)).setText(words);
        return add;
    }

    /** A tap that comes well after the last one (the pages drop taps within half a second). */
    public static void tap(View view) {
        // Only the clock moves here; the one-second step clears the half-second window however
        // quickly tests call tap in a row.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        AppRobot.idle();
    }

    static void publish(Activity add) {
        // The post is published from the title bar's right button.
        tap(add.findViewById(R.id.view_ll_right_layout));
        AppRobot.idle();
    }

    // ---- the feed, likes, detail and comments, likers, search, new messages, a broker's page

    @Test
    public void feedShowsEachTabsPostsAndALikeStays() throws Exception {
        Activity circle = openFeed(AppRobot.signIn());
        // the first tab lists the plates (靓盘): the other broker's post is there
        TextView plate = waitForText(shownTab(circle), "新区标准厂房");
        JsonObject post = post("新区标准厂房");
        // tv_praise is looked up inside the post's own row, so another post's like button cannot
        // be hit.
        TextView praise = row(plate).findViewById(R.id.tv_praise);
        assertEquals("赞", praise.getText().toString());

        praise.performClick();
        // The row is looked up again inside the condition because the list may rebuild its row
        // views when the reply arrives.
        AppRobot.waitFor("the like shown", () -> "已赞".equals(((TextView) row(text(shownTab(circle), "新区标准厂房"))
                .findViewById(R.id.tv_praise)).getText().toString()));
        // Two likes: the one the post already had, plus user 1001's.
        assertEquals(2, post.getAsJsonArray("likes").size());
        assertEquals("2人点赞", ((TextView) row(text(shownTab(circle), "新区标准厂房")).findViewById(R.id.tv_praise_num)).getText().toString());

        // a like is one-way: a second tap keeps it (and counts the like another broker gave meanwhile)
        post.getAsJsonArray("likes").add("1005");
        row(text(shownTab(circle), "新区标准厂房")).findViewById(R.id.tv_praise).performClick();
        // The count reaches 3 (the earlier like, 1001 and 1005) once the second tap's reply has
        // been shown.
        AppRobot.waitFor("three likers", () -> "3人点赞".equals(
                ((TextView) row(text(shownTab(circle), "新区标准厂房")).findViewById(R.id.tv_praise_num)).getText().toString()));
        assertEquals("已赞", ((TextView) row(text(shownTab(circle), "新区标准厂房")).findViewById(R.id.tv_praise)).getText().toString());
        // Three likes in the store show that the second tap did not take back 1001's like.
        assertEquals(3, post.getAsJsonArray("likes").size());
        // The likes this test added are removed, so later tests see the post with only its seed
        // like.
        post.getAsJsonArray("likes").remove(new com.google.gson.JsonPrimitive("1001"));
        post.getAsJsonArray("likes").remove(new com.google.gson.JsonPrimitive("1005"));

        // the customer requests' tab (急客) holds the seed broker's request and not the plate
        tap((View) AppRobot.find(circle.findViewById(R.id.tab_circle), "急客").getParent());
        assertEquals(1, ((ViewPager) circle.findViewById(R.id.viewpager)).getCurrentItem());
        waitForText(shownTab(circle), "客户急需三千平仓库");
        // null here proves the plate is not listed on this tab.
        assertNull(text(shownTab(circle), "新区标准厂房"));
    }

    @Test
    public void emptyFollowTabShowsItsEmptyStateInItsOwnPage() throws Exception {
        Activity circle = openFeed(AppRobot.signIn());
        // the seed broker follows no one who posted: the 关注 tab is empty
        tap((View) AppRobot.find(circle.findViewById(R.id.tab_circle), "关注").getParent());
        // 关注 is the page at index 4.
        assertEquals(4, ((ViewPager) circle.findViewById(R.id.viewpager)).getCurrentItem());
        waitForText(shownTab(circle), "暂无圈子数据");
        // the host's page-size layer does not cover the other tabs and their strip
        View layer = circle.findViewById(R.id.view_ll_loading);
        AppRobot.waitFor("the host's layer hidden", () -> layer.getVisibility() == View.GONE);
        // The strip still shows 急客, so the empty state did not take over the whole host.
        assertNotNull(AppRobot.find(circle.findViewById(R.id.tab_circle), "急客"));
    }

    @Test
    public void detailShowsTheCommentsAndTakesAndDeletesOne() throws Exception {
        Activity circle = openFeed(AppRobot.signIn());
        // The row is tapped as a list item, which opens the post's detail page.
        tapRow(waitForText(shownTab(circle), "新区标准厂房"));
        Activity detail = AppRobot.next(circle);
        assertTrue(AppRobot.fragment(detail) instanceof CirCleDetailsFragment);
        waitForText(root(detail), "有意向请电话联系");

        // an empty comment is refused before any request
        detail.findViewById(R.id.tv_comment).performClick();
        // The input bar appears only once tv_comment has been tapped.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment_input).getVisibility());
        detail.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(toasted("内容不能为空"));

        ((EditText) detail.findViewById(R.id.et_circle_inputcomment)).setText("周末可以看房吗");
        detail.findViewById(R.id.tv_comment_send).performClick();
        // The post is fetched once the comment is sent; it had one seed comment, so 2 means the
        // new comment was stored.
        JsonObject post = post("新区标准厂房");
        AppRobot.waitFor("the comment", () -> post.getAsJsonArray("comments").size() == 2);
        waitForText(root(detail), "周末可以看房吗");
        // the other broker hears of it
        boolean told = false;
        for (JsonElement m : AppRobot.backend().store().list("circleMessages")) {
            told |= "1017".equals(m.getAsJsonObject().get("toUserId").getAsString())
                    && m.getAsJsonObject().has("content") && "周末可以看房吗".equals(m.getAsJsonObject().get("content").getAsString());
        }
        assertTrue(told);

        // tapping one's own comment offers to delete it
        text(root(detail), "周末可以看房吗").performClick();
        // idle lets the action sheet appear before chooseInSheet reads the latest dialog.
        AppRobot.idle();
        chooseInSheet("删除");
        // Back to 1: only the seed comment remains.
        AppRobot.waitFor("the comment deleted", () -> post.getAsJsonArray("comments").size() == 1);
        AppRobot.waitFor("the comment gone from the page", () -> text(root(detail), "周末可以看房吗") == null);

        // a like from the detail shows there and in the feed's row
        detail.findViewById(R.id.tv_praise).performClick();
        AppRobot.waitFor("the like", () -> post.getAsJsonArray("likes").size() == 2);
        waitForText(root(detail), "2人点赞");
        // The feed activity stays alive underneath, and its row shows the like made on the detail
        // page.
        AppRobot.waitFor("the feed's row liked", () -> "已赞".equals(((TextView) row(text(shownTab(circle), "新区标准厂房"))
                .findViewById(R.id.tv_praise)).getText().toString()));
        // 1001's like is removed so the post returns to its seed state.
        post.getAsJsonArray("likes").remove(new com.google.gson.JsonPrimitive("1001"));

        // Granting CALL_PHONE first lets the tap place the call without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.iv_call).performClick();
        AppRobot.idle();
        assertEquals("tel:6017", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedRowTakesACommentAndDeletesIt() throws Exception {
        Activity circle = openFeed(AppRobot.signIn());
        JsonObject post = post("新区标准厂房");
        // The comment button is taken from the post's row, while the input bar belongs to the tab
        // page found through shownTab.
        row(waitForText(shownTab(circle), "新区标准厂房")).findViewById(R.id.tv_comment).performClick();
        View page = shownTab(circle);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_comment_input).getVisibility());
        ((EditText) page.findViewById(R.id.et_circle_inputcomment)).setText("下周可以看厂房吗");
        page.findViewById(R.id.tv_comment_send).performClick();
        // As in the detail test, one seed comment plus the new one gives 2.
        AppRobot.waitFor("the comment", () -> post.getAsJsonArray("comments").size() == 2);

        // one's own comment in the row is deleted after asking
        waitForText(shownTab(circle), "下周可以看厂房吗").performClick();
        AppRobot.idle();
        chooseInSheet("删除");
        AppRobot.waitFor("the comment deleted", () -> post.getAsJsonArray("comments").size() == 1);
        AppRobot.waitFor("gone from the row", () -> text(shownTab(circle), "下周可以看厂房吗") == null);
    }

    @Test
    public void feedRowOpensTheLikersTheBrokerAndThePostAndCallsTheBroker() throws Exception {
        Activity circle = openFeed(AppRobot.signIn());
        View row = row(waitForText(shownTab(circle), "新区标准厂房"));
        // The row's praise strip opens the likers page.
        row.findViewById(R.id.rl_item_circle_praise_list).performClick();
        Activity likers = AppRobot.next(circle);
        assertTrue(AppRobot.fragment(likers) instanceof CircleLikePeopleFragment);
        waitForText(root(likers), "陈静");

        // The avatar opens the poster's page, which is recognised by its profile line.
        row.findViewById(R.id.iv_mine_avatar).performClick();
        waitForText(root(AppRobot.next(circle)), "专注新区厂房租售");

        // Tapping the post's text also opens its detail.
        text(row, "新区标准厂房").performClick();
        Activity detail = AppRobot.next(circle);
        assertTrue(AppRobot.fragment(detail) instanceof CirCleDetailsFragment);
        waitForText(root(detail), "有意向请电话联系");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.tv_call).performClick();
        AppRobot.idle();
        // ACTION_CALL shows that the row dials directly, with tel:6017 as the number.
        Intent call = shadowOf(circle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:6017", call.getDataString());
    }

    @Test
    public void ownPostIsDeletedFromTheFeed() throws Exception {
        // circleType 2 makes this a request, and userId 1001 makes it the signed-in broker's own
        // post; it is stored before signing in so the feed's first load includes it.
        JsonObject mine = new JsonObject();
        mine.addProperty("circleId", "901");
        mine.addProperty("circleType", 2);
        mine.addProperty("userId", "1001");
        mine.addProperty("desc", "客户求购两亩工业用地");
        mine.addProperty("addTime", System.currentTimeMillis());
        AppRobot.backend().store().list("circles").add(mine);
        Activity circle = openFeed(AppRobot.signIn());
        ((ViewPager) circle.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 is where one's own posts are listed; idle lets it load.
        AppRobot.idle();
        // Deletion is confirmed through a sheet before any request is made.
        tap(row(waitForText(shownTab(circle), "客户求购两亩工业用地")).findViewById(R.id.tv_delete));
        chooseInSheet("删除");
        // The store is checked first, then the screen.
        AppRobot.waitFor("the post deleted", () -> post("客户求购两亩工业用地") == null);
        AppRobot.waitFor("gone from the feed", () -> text(shownTab(circle), "客户求购两亩工业用地") == null);
    }

    @Test
    public void likersAreListedFromThePostsDetail() throws Exception {
        Activity main = AppRobot.signIn();
        Bundle args = new Bundle();
        // circleId "3" is the seeded 新区标准厂房 post, as the wait below shows.
        args.putString("circleId", "3");
        args.putString("from", "circleFragment");
        Activity detail = open(main, "/circle/detail", args);
        waitForText(root(detail), "新区标准厂房");
        detail.findViewById(R.id.rl_item_circle_praise_list).performClick();
        Activity likers = AppRobot.next(detail);
        assertTrue(AppRobot.fragment(likers) instanceof CircleLikePeopleFragment);
        waitForText(root(likers), "陈静");
        // The liker's row shows the short number with the 短号： prefix.
        assertNotNull(text(root(likers), "短号：6017"));
        // a liker's avatar opens the liker's page
        row(text(root(likers), "陈静")).findViewById(R.id.iv_item_circle_like_people_head).performClick();
        waitForText(root(AppRobot.next(likers)), "专注新区厂房租售");
    }

    /** Puts a post of broker 1017 with that many likers into the stand-in's circles. */
    private static JsonObject postWithLikers(String circleId, String desc, int likers) {
        // circleType 1 makes this a plate, and broker 1017 is the other broker, so the post is not
        // the signed-in user's; its addTime is fixed.
        JsonObject post = new JsonObject();
        post.addProperty("circleId", circleId);
        post.addProperty("circleType", 1);
        post.addProperty("userId", "1017");
        post.addProperty("desc", desc);
        post.addProperty("addTime", 1765000000000L);
        com.google.gson.JsonArray likes = new com.google.gson.JsonArray();
        // Liker ids run from 3000 upward, so 11 likers are 3000 to 3010.
        for (int i = 0; i < likers; i++) {
            likes.add(String.valueOf(3000 + i));
        }
        post.add("likes", likes);
        // The post goes into the store, and each caller removes it again when it is done.
        AppRobot.backend().store().list("circles").add(post);
        return post;
    }

    @Test
    public void likersComePageByPage() throws Exception {
        JsonObject popular = postWithLikers("902", "新区厂房出租，十一人点赞", 11);
        Bundle args = new Bundle();
        args.putString("circleId", "902");
        args.putString("from", "circleFragment");
        Activity detail = open(AppRobot.signIn(), "/circle/detail", args);
        waitForText(root(detail), "十一人点赞");
        detail.findViewById(R.id.rl_item_circle_praise_list).performClick();
        Activity likers = AppRobot.next(detail);
        ListView rows = list(root(likers));
        // Data rows are the count minus header and footer views; 10 is the first page of the 11
        // likers.
        AppRobot.waitFor("the first page", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
        ((CircleLikePeopleFragment) AppRobot.fragment(likers)).onLoadMore();
        // idleFor runs main-looper tasks posted with up to one second's delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 11 = the 10 from the first page + the last liker from the second.
        AppRobot.waitFor("the second page", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 11);
        AppRobot.backend().store().list("circles").remove(popular);
    }

    @Test
    public void aPostWithMoreThanSevenLikersIsLikedFromItsDetail() throws Exception {
        // 8 likers is more than the seven the grid shows.
        JsonObject popular = postWithLikers("903", "新区厂房出租，八人点赞", 8);
        try {
            Bundle args = new Bundle();
            args.putString("circleId", "903");
            args.putString("from", "circleFragment");
            Activity detail = open(AppRobot.signIn(), "/circle/detail", args);
            waitForText(root(detail), "八人点赞");
            // the grid holds the first seven likers; the like goes in front of them
            detail.findViewById(R.id.tv_praise).performClick();
            // 9 = the 8 seeded likers + 1001.
            AppRobot.waitFor("the like", () -> popular.getAsJsonArray("likes").size() == 9);
            waitForText(root(detail), "9人点赞");
            // The grid stays at 7 cells even though there are 9 likers, and the more marker is
            // shown.
            assertEquals(7, ((android.widget.GridView) detail.findViewById(R.id.nsgv_item_circle_praise_list)).getAdapter().getCount());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_item_circle_praise_more).getVisibility());
        } finally {
            AppRobot.backend().store().list("circles").remove(popular);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFirstCommentStandsOnADetailThatCameWithoutACommentList() throws Exception {
        // With 0 likers and no comments property on the stored post, the reply's comment list is
        // empty.
        JsonObject quiet = postWithLikers("904", "新区仓库出租，尚无留言", 0);
        // The handler map is private, so reflection is used to reach it and wrap the detail reply.
        Field field = com.quanotor.backend.BackendServer.class.getDeclaredField("handlers");
        field.setAccessible(true);
        java.util.Map<String, com.quanotor.backend.BackendServer.Handler> handlers =
                (java.util.Map<String, com.quanotor.backend.BackendServer.Handler>) field.get(AppRobot.backend());
        com.quanotor.backend.BackendServer.Handler detailReply = handlers.get("broker/circle/circleDetail");
        // the server leaves the list out of a post that has no comments
        handlers.put("broker/circle/circleDetail", (request, session) -> {
            // The original handler builds the reply and only its comments field is dropped, so the
            // rest of the detail is real.
            Object reply = detailReply.handle(request, session);
            if (reply instanceof JsonObject) {
                ((JsonObject) reply).remove("comments");
            }
            return reply;
        });
        try {
            Bundle args = new Bundle();
            args.putString("circleId", "904");
            args.putString("from", "circleFragment");
            Activity detail = open(AppRobot.signIn(), "/circle/detail", args);
            waitForText(root(detail), "尚无留言");
            detail.findViewById(R.id.tv_comment).performClick();
            ((EditText) detail.findViewById(R.id.et_circle_inputcomment)).setText("仓库可以分租吗");
            detail.findViewById(R.id.tv_comment_send).performClick();
            // The null check is needed because the stored post has no comments array until its
            // first comment is saved.
            AppRobot.waitFor("the comment", () -> quiet.getAsJsonArray("comments") != null && quiet.getAsJsonArray("comments").size() == 1);
            waitForText(root(detail), "仓库可以分租吗");
        } finally {
            // The original handler is put back whatever happens, so other tests get the full
            // detail reply.
            handlers.put("broker/circle/circleDetail", detailReply);
            AppRobot.backend().store().list("circles").remove(quiet);
        }
    }

    @Test
    public void searchFindsPostsByTheirWords() throws Exception {
        Activity circle = openFeed(AppRobot.signIn());
        // esb opens the search page.
        circle.findViewById(R.id.esb).performClick();
        Activity search = AppRobot.next(circle);
        assertTrue(AppRobot.fragment(search) instanceof SearchCircleFragment);
        EditText keyword = search.findViewById(R.id.search_circle_keyword);
        keyword.setText("仓库");
        // IME_ACTION_SEARCH acts like the keyboard's search key.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tapRow(waitForText(root(search), "客户急需三千平仓库"));
        // "仓库" matches the request but not the plate.
        assertNull(text(root(search), "新区标准厂房"));
        assertTrue(AppRobot.fragment(AppRobot.next(search)) instanceof CirCleDetailsFragment);
    }

    @Test
    public void searchResultsTakeLikesAndCommentsOpenTheBrokerAndDeleteOnesOwnPost() throws Exception {
        JsonObject mine = new JsonObject();
        // This post is the seed broker's own request, which is why its result row has a tv_delete
        // to tap later.
        mine.addProperty("circleId", "903");
        mine.addProperty("circleType", 2);
        mine.addProperty("userId", "1001");
        mine.addProperty("desc", "客户求购三亩工业用地");
        mine.addProperty("addTime", System.currentTimeMillis());
        AppRobot.backend().store().list("circles").add(mine);
        Activity circle = openFeed(AppRobot.signIn());
        circle.findViewById(R.id.esb).performClick();
        Activity search = AppRobot.next(circle);
        EditText keyword = search.findViewById(R.id.search_circle_keyword);
        keyword.setText("新区标准厂房");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JsonObject post = post("新区标准厂房");
        ListView results = list(root(search));
        // tap is used in this list so that each click clears the half-second tap guard.
        tap(row(waitForText(results, "新区标准厂房")).findViewById(R.id.tv_praise));
        AppRobot.waitFor("the like", () -> post.getAsJsonArray("likes").size() == 2);
        AppRobot.waitFor("the like shown", () -> "2人点赞".equals(((TextView) row(text(results, "新区标准厂房"))
                .findViewById(R.id.tv_praise_num)).getText().toString()));
        assertEquals("已赞", ((TextView) row(text(results, "新区标准厂房")).findViewById(R.id.tv_praise)).getText().toString());
        // The like is taken back in the store to restore the seed state.
        post.getAsJsonArray("likes").remove(new com.google.gson.JsonPrimitive("1001"));

        tap(row(text(results, "新区标准厂房")).findViewById(R.id.tv_comment));
        ((EditText) search.findViewById(R.id.et_circle_inputcomment)).setText("厂房层高多少");
        // One seed comment plus this one gives 2.
        search.findViewById(R.id.tv_comment_send).performClick();
        AppRobot.waitFor("the comment", () -> post.getAsJsonArray("comments").size() == 2);
        waitForText(results, "厂房层高多少").performClick();
        AppRobot.idle();
        chooseInSheet("删除");
        AppRobot.waitFor("the comment deleted", () -> post.getAsJsonArray("comments").size() == 1);
        AppRobot.waitFor("gone from the row", () -> text(results, "厂房层高多少") == null);

        // The row is looked up again after the comment changes, so the views used below belong to
        // the current row.
        View row = row(text(results, "新区标准厂房"));
        row.findViewById(R.id.rl_item_circle_praise_list).performClick();
        waitForText(root(AppRobot.next(search)), "陈静");
        row.findViewById(R.id.iv_mine_avatar).performClick();
        waitForText(root(AppRobot.next(search)), "专注新区厂房租售");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.tv_call).performClick();
        AppRobot.idle();
        assertEquals("tel:6017", shadowOf(search).getNextStartedActivity().getDataString());

        // The second search on the same page refills the same results ListView.
        keyword.setText("三亩工业用地");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(row(waitForText(results, "三亩工业用地")).findViewById(R.id.tv_delete));
        chooseInSheet("删除");
        AppRobot.waitFor("the post deleted", () -> post("三亩工业用地") == null);
        AppRobot.waitFor("gone from the results", () -> text(results, "三亩工业用地") == null);
    }

    @Test
    public void newMessagesListWhatOthersDidOnMyPosts() throws Exception {
        Activity main = AppRobot.signIn();
        Activity messages = open(main, "/CirCleDynamicFragment/CirCleDynamicFragment", null);
        assertTrue(AppRobot.fragment(messages) instanceof CirCleDynamicFragment);
        // the other broker's like on the seed broker's post, with the post's words
        TextView liked = waitForText(root(messages), "园区厂房成交一套");
        assertNotNull(text(row(liked), "陈静"));
        tapRow(liked);
        Activity detail = AppRobot.next(messages);
        assertTrue(AppRobot.fragment(detail) instanceof CirCleDetailsFragment);
        waitForText(root(detail), "园区厂房成交一套");
    }

    @Test
    public void olderMessagesFooterAsksEvenWhenTheServerHasOnePage() throws Exception {
        Activity messages = open(AppRobot.signIn(), "/CirCleDynamicFragment/CirCleDynamicFragment", null);
        waitForText(root(messages), "园区厂房成交一套");
        // the seed's one message is the server's only page
        tapRow(waitForText(root(messages), "查看更早的消息"));
        // idleFor lets a delayed load run before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no older page, the footer is removed after the request, while the one message
        // stays.
        AppRobot.waitFor("the footer gone once older ones were asked for", () -> text(root(messages), "查看更早的消息") == null);
        assertNotNull(text(root(messages), "园区厂房成交一套"));
    }

    @Test
    public void aQuickSecondTapOnTheOlderMessagesFooterAsksForTheNextPageOnce() throws Exception {
        java.util.List<JsonObject> older = new ArrayList<>();
        // 25 messages to 1001 from broker 1017 on post 1, each one millisecond older than the one
        // before, so 同事0 is the newest and the order is fixed.
        for (int i = 0; i < 25; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("toUserId", "1001");
            message.addProperty("type", 1);
            message.addProperty("circleId", "1");
            message.addProperty("replyerId", "1017");
            message.addProperty("replyer", "同事" + i);
            message.addProperty("replyerUrl", "");
            message.addProperty("addTime", 1765861100000L - i);
            older.add(message);
            AppRobot.backend().store().list("circleMessages").add(message);
        }
        try {
            // three pages: the seed's message and 同事0..同事8, then 同事9..同事18, then the rest
            Activity messages = open(AppRobot.signIn(), "/CirCleDynamicFragment/CirCleDynamicFragment", null);
            ListView rows = list(root(messages));
            AppRobot.waitFor("the first page", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
            // Scrolling to the last row lays out the footer so its text can be found.
            rows.setSelection(rows.getCount() - 1);
            AppRobot.idle();
            TextView footer = waitForText(root(messages), "查看更早的消息");
            tapRow(footer);
            // The second tap comes at once, with no clock step, before the first request's reply
            // has been handled.
            tapRow(footer);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // More than 10 data rows means the second page has arrived.
            AppRobot.waitFor("the older messages", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() > 10);
            ArrayList<String> shown = new ArrayList<>();
            for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
                // Row data is read through getItemAtPosition, and the loop skips header and footer
                // positions.
                shown.add(((com.quanotor.partner.common_lib.ResCircleLikes.ListBean) rows.getItemAtPosition(i)).getReplyer());
            }
            // the second page, once
            assertTrue(shown.contains("同事9"));
            // A set the same size as the list shows that no replyer appears twice, so the second
            // page was added only once.
            assertEquals(shown.size(), new java.util.HashSet<>(shown).size());
        } finally {
            // The added messages are removed even when the test fails.
            for (JsonObject message : older) {
                AppRobot.backend().store().list("circleMessages").remove(message);
            }
        }
    }

    @Test
    public void brokersPageListsTheirPostsAndFollowsThem() throws Exception {
        Activity main = AppRobot.signIn();
        Bundle args = new Bundle();
        args.putString("userId", "1017");
        // Passing userId 1017 opens that broker's page; without a userId the page is one's own, as
        // the own-page test shows.
        Activity page = open(main, "/circle/personalList", args);
        waitForText(root(page), "专注新区厂房租售");
        assertNotNull(text(root(page), "新区店"));
        tapRow(waitForText(root(page), "新区标准厂房"));
        assertTrue(AppRobot.fragment(AppRobot.next(page)) instanceof CirCleDetailsFragment);
        // the call asks for the phone permission first, and calls once it is allowed
        page.findViewById(R.id.tv_call).performClick();
        AppRobot.idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Under Robolectric the permission request shows up as a started REQUEST_PERMISSIONS
        // activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is fed back by calling onRequestPermissionsResult by hand with the request
        // code that was asked for.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        AppRobot.idle();
        assertEquals(Intent.ACTION_CALL, shadowOf(page).getNextStartedActivity().getAction());

        TextView follow = page.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        AppRobot.waitFor("following", () -> "已关注".equals(follow.getText().toString()));
        // The store now holds a follow from 1001 to 1017.
        assertTrue(follows("1017"));

        // the feed's 关注 tab now holds the broker's posts
        Activity circle = openFeed(main);
        ((ViewPager) circle.findViewById(R.id.viewpager)).setCurrentItem(4);
        // Page 4 is 关注; idle lets it load before the wait.
        AppRobot.idle();
        waitForText(shownTab(circle), "新区标准厂房");

        // unfollowing asks first
        follow.performClick();
        // follow is still the broker page's view and is clicked while the feed opened above is on
        // top; idle lets the confirmation sheet appear.
        AppRobot.idle();
        chooseInSheet("确定");
        AppRobot.waitFor("not following", () -> "关注".equals(follow.getText().toString()));
        assertFalse(follows("1017"));
    }

    @Test
    public void aBrokersAvatarOpensLargeAndIsSavedToTheGallery() throws Exception {
        // The first circleBrokers record is used as broker 1017's, whose page is opened below.
        JsonObject broker = AppRobot.backend().store().list("circleBrokers").get(0).getAsJsonObject();
        // The avatar file is registered with the backend and its URL is put into the broker
        // record, so the page has a picture to open and save.
        AppRobot.backend().keepFile("images/avatar1017.jpg", "the broker's face".getBytes("UTF-8"));
        broker.addProperty("iconUrl", AppRobot.backend().baseUrl() + "images/avatar1017.jpg");
        try {
            Bundle args = new Bundle();
            args.putString("userId", "1017");
            Activity page = open(AppRobot.signIn(), "/circle/personalList", args);
            waitForText(root(page), "专注新区厂房租售");
            page.findViewById(R.id.iv_mine_avatar).performClick();
            Activity pictures = AppRobot.next(page);
            assertTrue(AppRobot.fragment(pictures) instanceof ImagePagerFragment);
            pictures.findViewById(R.id.tv_browse_save).performClick();
            // Saving completes later, so the wait polls the latest toast for the 已保存 prefix.
            AppRobot.waitFor("the picture saved", () -> AppRobot.lastToast() != null && AppRobot.lastToast().startsWith("已保存"));
        } finally {
            // The broker's iconUrl is cleared again whatever the outcome.
            broker.addProperty("iconUrl", "");
        }
    }

    @Test
    public void ownPageHidesTheChatBarAndOffersTheNewMessages() throws Exception {
        // Without a userId, the page shows the signed-in broker's own profile.
        Activity page = open(AppRobot.signIn(), "/circle/personalList", null);
        waitForText(root(page), "专注厂房与土地");
        // lin_chat is gone on one's own page.
        assertEquals(View.GONE, page.findViewById(R.id.lin_chat).getVisibility());
        page.findViewById(R.id.view_iv_right_icon).performClick();
        AppRobot.idle();
        // The right icon opens a sheet that lists 动态消息.
        assertNotNull(text(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "动态消息"));
    }

    // ---- posting, with pictures, and deleting one's post

    @Test
    public void postedRequestStandsInTheFeedAndIsDeletedFromItsDetail() throws Exception {
        Activity main = AppRobot.signIn();
        Activity feed = openFeed(main);
        // the feed's add button first tells who sees the post
        tap(feed.findViewById(R.id.iv_add_circle));
        // The tip is the latest dialog, and confirming it opens the add page.
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(tip, "只对内部伙伴经纪人可见"));
        text(tip, "确定").performClick();
        Activity add = AppRobot.next(feed);
        assertTrue(AppRobot.fragment(add) instanceof NewNexpectedPlateFragment);
        add.findViewById(R.id.rb_agency_customer).performClick();
        ((EditText) add.findViewById(R.id.et_content)).setText("客户求租五百平研发办公室");
        publish(add);
        AppRobot.waitFor("the post", () -> post("客户求租五百平研发办公室") != null);
        // The add page finishes itself after posting.
        AppRobot.waitFor("the page closed", add::isFinishing);
        JsonObject request = post("客户求租五百平研发办公室");
        // rb_agency_customer is stored as circleType 2, and userId is the signed-in broker's.
        assertEquals(2, request.get("circleType").getAsInt());
        assertEquals("1001", request.get("userId").getAsString());

        // it stands in the feed's 急客 and 我的 tabs
        Activity circle = openFeed(main);
        ((ViewPager) circle.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 lists one's own posts; idle lets it load.
        AppRobot.idle();
        TextView mine = waitForText(shownTab(circle), "客户求租五百平研发办公室");

        tapRow(mine);
        Activity detail = AppRobot.next(circle);
        waitForText(root(detail), "客户求租五百平研发办公室");
        detail.findViewById(R.id.tv_delete).performClick();
        AppRobot.idle();
        chooseInSheet("删除");
        AppRobot.waitFor("the post deleted", () -> post("客户求租五百平研发办公室") == null);
        // Deleting from the detail page also closes that page.
        AppRobot.waitFor("the detail closed", detail::isFinishing);
    }

    @Test
    public void aPostShowsInTheFeedItWasPostedFrom() throws Exception {
        Activity feed = openFeed(AppRobot.signIn());
        // The feed is left on 急客 before posting, so the check below runs on that tab.
        tap((View) AppRobot.find(feed.findViewById(R.id.tab_circle), "急客").getParent());
        waitForText(shownTab(feed), "客户急需三千平仓库");
        tap(feed.findViewById(R.id.iv_add_circle));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Activity add = AppRobot.next(feed);
        add.findViewById(R.id.rb_agency_customer).performClick();
        ((EditText) add.findViewById(R.id.et_content)).setText("客户求购两千平独栋厂房");
        publish(add);
        try {
            AppRobot.waitFor("the page closed", add::isFinishing);
            // the open feed loads again and shows it
            waitForText(shownTab(feed), "客户求购两千平独栋厂房");
        } finally {
            // The post is removed whether or not the checks passed.
            AppRobot.backend().store().list("circles").remove(post("客户求购两千平独栋厂房"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void plateIsPostedWithAPictureFromTheAlbum() throws Exception {
        Activity main = AppRobot.signIn();
        // plate true selects rb_good_plate, which makes the picture section visible.
        Activity add = post(main, true, "新区独栋厂房出售，配套齐全");
        assertEquals(View.VISIBLE, add.findViewById(R.id.lin_picture).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // the grid's add cell, then the album
        AbsListView grid = add.findViewById(R.id.upgv_circle);
        // Cell 0 of the empty grid is the add cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppRobot.idle();
        chooseInSheet("相册");
        // The album activity is only recorded as started, never run; its result is delivered by
        // hand below.
        Intent album = shadowOf(add).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plate.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40×40 bitmap saved as JPEG at quality 90 gives the app a real image file to read
            // and upload.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile chosen = new AlbumFile();
        chosen.setPath(picture.getAbsolutePath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(chosen);
        // The album's result callback is called directly with the one chosen file, as if the album
        // had returned it.
        AlbumActivity.sResult.onAction(result);

        // uploaded through the backend
        AppRobot.waitFor("the upload", () -> AppRobot.backend().store().list("images").size() > 0);
        String url = AppRobot.backend().store().list("images").get(0).getAsJsonObject().get("url").getAsString();
        UpLoadPicGridView pictures = add.findViewById(R.id.upgv_circle);
        // The grid's picture path becomes the uploaded URL, not the local file path.
        AppRobot.waitFor("the grid holding the uploaded picture", () -> pictures.getPic().size() == 1
                && url.equals(pictures.getPic().get(0).getImagePath()));
        publish(add);
        AppRobot.waitFor("the post", () -> post("新区独栋厂房出售") != null);
        JsonObject plate = post("新区独栋厂房出售");
        assertEquals(1, plate.get("circleType").getAsInt());
        // The post's first image is that same URL.
        assertEquals(url, plate.getAsJsonArray("images").get(0).getAsString());

        // it stands in the feed with its picture, which opens in the image pager
        Activity circle = openFeed(main);
        View row = row(waitForText(shownTab(circle), "新区独栋厂房出售"));
        // The image view may appear only once the row has bound its pictures, hence the wait.
        AppRobot.waitFor("the picture", () -> row.findViewById(R.id.iv_item_circle_image_content) != null);
        row.findViewById(R.id.iv_item_circle_image_content).performClick();
        assertTrue(AppRobot.fragment(AppRobot.next(circle)) instanceof ImagePagerFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenWithTheCameraIsUploadedIntoThePlatesPictures() throws Exception {
        Activity add = post(AppRobot.signIn(), true, "新区独栋厂房出租，带行车");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera feature and mounted external storage are set so the app goes on to launch the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        UpLoadPicGridView pictures = add.findViewById(R.id.upgv_circle);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        AppRobot.idle();
        chooseInSheet("相机");
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The capture intent carries an EXTRA_OUTPUT Uri for the camera to write its photo to.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its photo where it was asked to, and answers
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's FileProvider authority.
        assertEquals("com.quanotor.partner.fileprovider", output.getAuthority());
        // The photo is written under images/ in the external files dir, named after the Uri's last
        // path segment.
        try (FileOutputStream out = new FileOutputStream(new File(add.getExternalFilesDir(null), "images/" + output.getLastPathSegment()))) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's answer is RESULT_OK with no data, so the app has to read the photo from the
        // file it named.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // A path starting with http means the local photo has been replaced by its uploaded URL.
        AppRobot.waitFor("the photo uploaded into the grid", () -> pictures.getPic().size() == 1
                && pictures.getPic().get(0).getImagePath() != null && pictures.getPic().get(0).getImagePath().startsWith("http"));
    }

    @Test
    public void tooShortPostIsRefusedBeforeAnyRequest() throws Exception {
        Activity main = AppRobot.signIn();
        // The post count before publishing, used to prove that nothing was added.
        int posts = AppRobot.backend().store().list("circles").size();
        // The text is 8 characters with its spaces and 4 without, under the 10 that the toast asks
        // for either way.
        Activity add = post(main, false, "  求租厂房  ");
        publish(add);
        assertTrue(toasted("说明文字不能少于10个"));
        // The add page stays open so the text can be corrected.
        assertFalse(add.isFinishing());
        assertEquals(posts, AppRobot.backend().store().list("circles").size());
    }

    @Test
    public void posterWithoutContactsIsAskedToFillThemIn() throws Exception {
        Activity main = AppRobot.signIn();
        // The first users record's profile is used as the signed-in broker's.
        JsonObject profile = AppRobot.backend().store().list("users").get(0).getAsJsonObject().getAsJsonObject("profile");
        // remove returns the old values, which are kept so they can be put back in finally.
        JsonElement shortTel = profile.remove("shortTel");
        JsonElement phone = profile.remove("phone");
        try {
            Activity add = post(main, false, "客户需要一千平米的仓库");
            publish(add);
            AppRobot.waitFor("the tip", () -> ShadowDialog.getLatestDialog() != null
                    && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "需要填全联系资料") != null);
            // No post was stored.
            assertNull(post("客户需要一千平米的仓库"));
            assertFalse(add.isFinishing());
            // the tip leads to the broker's own details
            text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去填资料").performClick();
            // 去填资料 opens PersonalDataFragment on top of the add page.
            assertTrue(AppRobot.fragment(AppRobot.next(add)) instanceof com.quanotor.user.personal.PersonalDataFragment);
        } finally {
            // The contact fields are restored even when the test fails.
            profile.add("shortTel", shortTel);
            profile.add("phone", phone);
        }
    }
}
