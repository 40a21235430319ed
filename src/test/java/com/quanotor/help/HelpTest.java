/*
 * Robolectric tests that sign in, move through the help center, feedback and information screens
 * by clicking their views, and check both what each screen shows and what the backend store holds
 * afterwards. Each test moves from screen to screen by handing the current activity to
 * AppRobot.next and checking which fragment the returned activity hosts. The helpers tapItem,
 * editText, article and threadRuns do the view lookups, store lookups and thread checks the tests
 * share. Where results arrive asynchronously, the tests poll with waitFor or waitForText instead
 * of asserting at once.
 */
package com.quanotor.help;

import static com.quanotor.circle.CircleTest.open;
import static com.quanotor.circle.CircleTest.root;
import static com.quanotor.circle.CircleTest.tap;
import static com.quanotor.circle.CircleTest.tapRow;
import static com.quanotor.circle.CircleTest.chooseInList;
import static com.quanotor.circle.CircleTest.text;
import static com.quanotor.circle.CircleTest.toasted;
import static com.quanotor.circle.CircleTest.waitForText;
import static com.quanotor.partner.AppRobot.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanotor.circle.CircleTest;
import com.quanotor.help.center.HelpCenterFragment;
import com.quanotor.help.center.questiondetail.QuestionDetailFragment;
import com.quanotor.help.center.questionlist.QuestionListFragment;
import com.quanotor.help.center.searchquestion.SearchQuestionFragment;
import com.quanotor.help.information.InfomationQADetailFragment;
import com.quanotor.help.information.InformationManageFragment;
import com.quanotor.help.information.InformationQAFragment;
import com.quanotor.help.information.ModuleInformationListFragment;
import com.quanotor.help.information.SearchInformationFragment;
import com.quanotor.help.information.SimditorInputFragment;
import com.quanotor.help.widgets.PartnerJzvdStd;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.general.downloaddoc.ShareFileDownloadFragment;
import com.quanotor.partner.simditor.SimditorController;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The help center (categories, questions, a question's text and video, the search), the feedback,
 * and the information Q&A (modules, articles, search, the data library, publishing from the
 * rich-text editor and deleting).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpTest {

    /**
     * Runs before every test method, so CircleTest.forgetEarlierTaps is called once per test
     * before any screen is opened.
     */
    @Before
    public void startFresh() throws Exception {
        CircleTest.forgetEarlierTaps();
    }

    /** Taps the RecyclerView item that holds the view. */
    static void tapItem(View inItem) {
        // The walk stops at the RecyclerView's direct child, the row itself; the view must sit
        // inside a RecyclerView, or the walk climbs past the last View ancestor.
        View item = inItem;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        // The click goes to the whole row rather than to the inner view passed in, then
        // AppRobot.idle is called before the caller checks the outcome.
        item.performClick();
        AppRobot.idle();
    }

    static Activity helpCenter(Activity main) {
        // The title argument is passed along with the route, and the assertion confirms that the
        // route resolves to the help center fragment.
        Bundle args = new Bundle();
        args.putString("title", "帮助中心");
        Activity help = open(main, "/help/center", args);
        assertTrue(AppRobot.fragment(help) instanceof HelpCenterFragment);
        return help;
    }

    /** The information Q&A, from the home grid's 资讯 entry. */
    static Activity information() throws Exception {
        Activity main = AppRobot.signIn();
        // The 资讯 label is awaited inside the home grid's RecyclerView, and tapItem climbs from
        // that label to its grid cell.
        tapItem(waitForText(main.findViewById(R.id.rv_home_fragment), "资讯"));
        Activity qa = AppRobot.next(main);
        assertTrue(AppRobot.fragment(qa) instanceof InformationQAFragment);
        return qa;
    }

    static JsonObject article(String title) {
        // Linear scan of the stored informations by exact title; the first match wins, and null
        // means no such article, which the tests also use to prove absence; every stored entry
        // must carry a title.
        for (JsonElement e : AppRobot.backend().store().list("informations")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- the help center

    @Test
    public void helpCenterLeadsFromACategoryToAQuestionWithItsVideo() throws Exception {
        Activity help = helpCenter(AppRobot.signIn());
        // The categories load asynchronously, so the test polls until the 客户 label appears before
        // tapping it.
        AppRobot.waitFor("the categories", () -> find(root(help), "客户") != null);
        tapItem(find(root(help), "客户"));
        Activity questions = AppRobot.next(help);
        assertTrue(AppRobot.fragment(questions) instanceof QuestionListFragment);
        // The list holds only the chosen category's questions: one of its own is present and one
        // from another category is absent.
        waitForText(root(questions), "如何新增客户");
        assertNull(text(root(questions), "如何上传楼盘照片"));

        tapItem(waitForText(root(questions), "如何推荐客户"));
        Activity detail = AppRobot.next(questions);
        assertTrue(AppRobot.fragment(detail) instanceof QuestionDetailFragment);
        waitForText(root(detail), "在客户详情页点击推荐");
        PartnerJzvdStd video = detail.findViewById(R.id.vp_video_question_detail_item);
        assertNotNull(video);
        // The video player's data source must hold the question's video address once the detail
        // has loaded.
        assertEquals("http://127.0.0.1/help/recommend.mp4", video.jzDataSource.getCurrentUrl());
        // its picture opens in the image pager
        tapItem(detail.findViewById(R.id.iv_image_question_detail_item));
        // The next activity after the detail must host the image pager.
        assertTrue(AppRobot.fragment(AppRobot.next(detail)) instanceof ImagePagerFragment);
    }

    /**
     * Covers both ways a search runs: typing alone updates the results, and the IME search action
     * also matches words inside a question's text.
     */
    @Test
    public void questionsAreFoundByTheWordsTyped() throws Exception {
        Activity help = helpCenter(AppRobot.signIn());
        AppRobot.waitFor("the categories", () -> find(root(help), "客户") != null);
        // Clicking the search bar on the help center opens a separate search page.
        help.findViewById(R.id.esb_help_center_fragment).performClick();
        Activity search = AppRobot.next(help);
        assertTrue(AppRobot.fragment(search) instanceof SearchQuestionFragment);
        // The search bar is a composite view, so editText digs out the first EditText inside it.
        EditText box = editText(search.findViewById(R.id.isb_search_question_fragment));
        // No search action is sent here; setting the text alone is enough for the matching
        // question to appear.
        box.setText("照片");
        waitForText(root(search), "如何上传楼盘照片");
        assertNull(text(root(search), "如何推荐客户"));
        tapItem(text(root(search), "如何上传楼盘照片"));
        waitForText(root(AppRobot.next(search)), "在楼盘详情页点击编辑照片");

        // the search key also finds the words in a question's text
        box.setText("选择");
        // Ten rounds of idle plus a 50 ms sleep give the text change about 10 × 50 = 500 ms to
        // settle before the search action is sent.
        for (int i = 0; i < 10; i++) {
            AppRobot.idle();
            Thread.sleep(50);
        }
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both questions must show for 选择, so one of them matches by its text rather than its
        // title.
        AppRobot.waitFor("both questions", () -> text(root(search), "如何推荐客户") != null && text(root(search), "如何上传楼盘照片") != null);
        tapItem(text(root(search), "如何推荐客户"));
        waitForText(root(AppRobot.next(search)), "在客户详情页点击推荐");
    }

    /**
     * Depth-first search in child order: the root is returned if it is an EditText itself,
     * otherwise the first EditText found, or null when the tree has none.
     */
    static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- feedback

    @Test
    public void feedbackIsSentAfterItsChecks() throws Exception {
        Activity feedback = open(AppRobot.signIn(), "/help/feedback", null);
        // The stored count is taken before submitting, so the later checks compare against it
        // instead of assuming the list is empty.
        int sent = AppRobot.backend().store().list("feedbacks").size();
        EditText content = feedback.findViewById(R.id.et_feedback_content);
        EditText contact = feedback.findViewById(R.id.et_contact_info);

        // 太短了 is 3 characters, below the 10-character minimum, so only the toast follows.
        content.setText("太短了");
        tap(feedback.findViewById(R.id.btn_submit));
        assertTrue(toasted("反馈内容不能少于10个文字"));

        content.setText("圈子发布图片时希望可以多选几张");
        // The content now passes, but a 5-digit contact is rejected.
        contact.setText("12345");
        tap(feedback.findViewById(R.id.btn_submit));
        assertTrue(toasted("请输入正确的联系方式"));
        // Neither rejected submit stored anything: the count is still the one taken at the start.
        assertEquals(sent, AppRobot.backend().store().list("feedbacks").size());

        contact.setText("13900000009");
        tap(feedback.findViewById(R.id.btn_submit));
        // Polls until exactly one more feedback is stored; a second copy would never satisfy the
        // equality.
        AppRobot.waitFor("the feedback", () -> AppRobot.backend().store().list("feedbacks").size() == sent + 1);
        AppRobot.waitFor("the page closed", feedback::isFinishing);
        // The new feedback is read at index sent, because it is appended after the entries counted
        // earlier.
        JsonObject saved = AppRobot.backend().store().list("feedbacks").get(sent).getAsJsonObject();
        assertEquals("圈子发布图片时希望可以多选几张", saved.get("content").getAsString());
        assertEquals("13900000009", saved.get("phone").getAsString());
        assertTrue(toasted("反馈成功"));
    }

    // ---- the information Q&A

    @Test
    public void informationListsModulesAndArticlesAndOpensOne() throws Exception {
        Activity qa = information();
        waitForText(root(qa), "厂房带看的五个要点");
        // Besides the article, the page shows the module entries, including the data library.
        assertNotNull(text(root(qa), "伙伴集团"));
        assertNotNull(text(root(qa), "资料库"));
        // The read count before opening, for example 5, must become 6 once the detail has loaded.
        int reads = article("厂房带看的五个要点").get("readCount").getAsInt();

        tapRow(text(root(qa), "厂房带看的五个要点"));
        Activity detail = AppRobot.next(qa);
        assertTrue(AppRobot.fragment(detail) instanceof InfomationQADetailFragment);
        waitForText(root(detail), "发布人:李娜");
        assertEquals(reads + 1, article("厂房带看的五个要点").get("readCount").getAsInt());

        // a module lists its own articles, and its search finds by words
        ((View) text(root(qa), "伙伴集团").getParent()).performClick();
        // The click above went to the label's parent, and the next activity after the Q&A page
        // must be the module's list.
        Activity module = AppRobot.next(qa);
        assertTrue(AppRobot.fragment(module) instanceof ModuleInformationListFragment);
        waitForText(root(module), "年度优秀经纪人表彰");
        // An article of another module is absent from this module's list.
        assertNull(text(root(module), "厂房带看的五个要点"));
        module.findViewById(R.id.view_iv_right_icon).performClick();
        Activity search = AppRobot.next(module);
        assertTrue(AppRobot.fragment(search) instanceof SearchInformationFragment);
        EditText words = search.findViewById(R.id.search_info_edit);
        words.setText("表彰");
        // The search runs on the IME search action after the words are set.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tapRow(waitForText(root(search), "年度优秀经纪人表彰"));
        waitForText(root(AppRobot.next(search)), "发布人:李娜");
        // Back on the module list, tapping the same article opens the detail fragment directly.
        tapRow(text(root(module), "年度优秀经纪人表彰"));
        assertTrue(AppRobot.fragment(AppRobot.next(module)) instanceof InfomationQADetailFragment);
    }

    /**
     * The data library entry opens the shared-file page, which lists the documents from the
     * backend.
     */
    @Test
    public void dataLibraryListsTheSharedDocuments() throws Exception {
        Activity qa = information();
        ((View) waitForText(root(qa), "资料库").getParent()).performClick();
        Activity library = AppRobot.next(qa);
        assertTrue(AppRobot.fragment(library) instanceof ShareFileDownloadFragment);
        waitForText(root(library), "经纪人操作手册.pdf");
        assertNotNull(text(root(library), "厂房租赁合同范本.doc"));
    }

    /**
     * One pass through the article lifecycle: a module is required, then an uploaded picture, a
     * preview, publishing, editing in place, and deleting after confirmation.
     */
    @Test
    public void articleIsPublishedFromTheEditorAndDeleted() throws Exception {
        Activity qa = information();
        waitForText(root(qa), "管理").performClick();
        Activity manage = AppRobot.next(qa);
        assertTrue(AppRobot.fragment(manage) instanceof InformationManageFragment);
        manage.findViewById(R.id.tv_information_post).performClick();
        Activity editor = AppRobot.next(manage);
        assertTrue(AppRobot.fragment(editor) instanceof SimditorInputFragment);

        // a module must be chosen first
        ((EditText) editor.findViewById(R.id.et_input_title)).setText("仓库消防验收要点");
        // A title alone is not enough; releasing without a module only shows the toast.
        tap(editor.findViewById(R.id.tv_release));
        assertTrue(toasted("请选择发表模块"));

        editor.findViewById(R.id.rl_release_module).performClick();
        // The module list appears in a popup window, taken as the latest one the application
        // shadow recorded.
        PopupWindow modules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooseInList(CircleTest.list(modules.getContentView()), "培训中心");
        // The chosen module's name must show in the editor's module field.
        assertEquals("培训中心", ((android.widget.TextView) editor.findViewById(R.id.tv_module_title)).getText().toString());

        // what the user writes in the editor page reaches the app through the page's bridge
        WebView page = editor.findViewById(R.id.wv_content);
        ((SimditorController.Bridge) shadowOf(page).getJavascriptInterface(SimditorController.BRIDGE))
                .onChange("<p>消防验收前先自查喷淋系统。</p>");
        // a picture from the album is uploaded and put into the text
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((ViewGroup) editor.findViewById(R.id.st_toorbar)).getChildAt(1).performClick();
        // The camera permission was granted just before, and idle lets the picture-source sheet
        // open before 相册 is chosen from it.
        AppRobot.idle();
        CircleTest.chooseInSheet("相册");
        // Choosing 相册 must start AlbumActivity, checked by its component's class name.
        assertEquals(AlbumActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The picture is a small file of plain bytes in the cache directory; only its path matters
        // to the test.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pump.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("a picture of the fire pump".getBytes("UTF-8"));
        }
        AlbumFile chosen = new AlbumFile();
        chosen.setPath(picture.getAbsolutePath());
        ArrayList<AlbumFile> chosenFiles = new ArrayList<>();
        chosenFiles.add(chosen);
        // The stored image count is taken before delivery so the new upload can be found at that
        // index.
        int images = AppRobot.backend().store().list("images").size();
        // The chosen file is handed straight to AlbumActivity.sResult, as if the album had
        // returned it.
        AlbumActivity.sResult.onAction(chosenFiles);
        // The latest dialog right after delivery is the one whose hiding marks the upload's end.
        Dialog uploading = ShadowDialog.getLatestDialog();
        AppRobot.waitFor("the upload", () -> AppRobot.backend().store().list("images").size() == images + 1);
        // The uploaded image's address is kept so the published content can be checked for it.
        String url = AppRobot.backend().store().list("images").get(images).getAsJsonObject().get("url").getAsString();
        AppRobot.waitFor("the upload done", () -> !uploading.isShowing());
        // the album's own picture stays where it was
        assertTrue(picture.exists());
        // the preview shows it as it will read, before anything is sent
        tap(editor.findViewById(R.id.tv_view));
        // The preview opens the same detail fragment used for published articles, filled from the
        // editor.
        Activity preview = AppRobot.next(editor);
        assertTrue(AppRobot.fragment(preview) instanceof InfomationQADetailFragment);
        waitForText(root(preview), "发布人:张伟");
        assertNotNull(text(root(preview), "仓库消防验收要点"));
        // Nothing is stored by the preview: no article with this title exists yet.
        assertNull(article("仓库消防验收要点"));
        tap(editor.findViewById(R.id.tv_release));
        AppRobot.waitFor("the article", () -> article("仓库消防验收要点") != null);
        JsonObject published = article("仓库消防验收要点");
        // The published article carries modelId 2 for the module picked above and draught 0, while
        // a kept draft gets 1.
        assertEquals(2, published.get("modelId").getAsInt());
        assertEquals(0, published.get("draught").getAsInt());
        assertEquals("1001", published.get("userId").getAsString());
        // The editor put the uploaded picture into the content as an img tag with the stored
        // address.
        assertTrue(published.get("content").getAsString().contains("<img alt=\"Image\" src=\"" + url + "\">"));
        AppRobot.waitFor("the editor closed", editor::isFinishing);

        // the management list opens it, and edits it in the editor filled in
        tapRow(waitForText(root(manage), "仓库消防验收要点"));
        // Tapping the row in the management list opens the article's detail.
        waitForText(root(AppRobot.next(manage)), "发布人:张伟");
        // The row's own edit button opens the editor filled with the article.
        CircleTest.row(text(root(manage), "仓库消防验收要点")).findViewById(R.id.tv_edit_item_information).performClick();
        Activity edit = AppRobot.next(manage);
        EditText title = edit.findViewById(R.id.et_input_title);
        assertEquals("仓库消防验收要点", title.getText().toString());
        title.setText("仓库消防验收要点清单");
        tap(edit.findViewById(R.id.tv_release));
        AppRobot.waitFor("the article renamed", () -> article("仓库消防验收要点清单") != null);
        // The same id means the edit updated the article in place rather than storing a new one.
        assertEquals(published.get("id"), article("仓库消防验收要点清单").get("id"));
        // The body written earlier survives the rename.
        assertTrue(article("仓库消防验收要点清单").get("content").getAsString().contains("消防验收前先自查喷淋系统"));

        // and deletes it after asking
        View delete = CircleTest.row(waitForText(root(manage), "仓库消防验收要点清单")).findViewById(R.id.tv_delete_item_information);
        delete.performClick();
        AppRobot.idle();
        // The delete button only asks; the article goes only after 确定 is clicked in the latest
        // dialog.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppRobot.waitFor("the article deleted", () -> article("仓库消防验收要点清单") == null);
        AppRobot.waitFor("gone from the list", () -> text(root(manage), "仓库消防验收要点") == null);
        // After deleting, the management page stays open.
        assertFalse(manage.isFinishing());
    }

    /**
     * After an album upload from the editor, no thread may still run the editor fragment's code,
     * and no loading dialog may stay shown.
     */
    @Test
    public void anUploadFromTheEditorLeavesNoThreadBehind() throws Exception {
        Activity qa = information();
        waitForText(root(qa), "管理").performClick();
        Activity manage = AppRobot.next(qa);
        manage.findViewById(R.id.tv_information_post).performClick();
        Activity editor = AppRobot.next(manage);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((ViewGroup) editor.findViewById(R.id.st_toorbar)).getChildAt(1).performClick();
        AppRobot.idle();
        CircleTest.chooseInSheet("相册");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "valve.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("a picture of the valve".getBytes("UTF-8"));
        }
        AlbumFile chosen = new AlbumFile();
        chosen.setPath(picture.getAbsolutePath());
        ArrayList<AlbumFile> chosenFiles = new ArrayList<>();
        chosenFiles.add(chosen);
        AlbumActivity.sResult.onAction(chosenFiles);
        // The dialog shown right after delivery marks the upload, and the test waits until it is
        // hidden.
        Dialog uploading = ShadowDialog.getLatestDialog();
        AppRobot.waitFor("the upload done", () -> !uploading.isShowing());
        // the thread that checked the picture with the server ends, and the check's loading dialog is gone
        AppRobot.waitFor("the checking thread ended", () -> !threadRuns(SimditorInputFragment.class));
        // Every dialog shown during the test is checked, but only those that are LoadingDialog
        // must be hidden; any other dialog passes at once.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            AppRobot.waitFor("the loading closed", () -> !(dialog instanceof LoadingDialog) || !dialog.isShowing());
        }
    }

    /** Whether a thread runs code of the class (or of its inner classes). */
    static boolean threadRuns(Class<?> type) {
        // Takes a snapshot of every live thread's stack, including the test thread, and checks
        // every frame.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // A prefix match on the class name, so inner classes named Outer$Inner count too,
                // as does any class whose name merely begins with the same text.
                if (frame.getClassName().startsWith(type.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Leaving a filled editor by its back button and confirming stores the article with draught 1.
     */
    @Test
    public void leavingTheEditorKeepsTheArticleAsADraft() throws Exception {
        Activity qa = information();
        waitForText(root(qa), "管理").performClick();
        Activity manage = AppRobot.next(qa);
        manage.findViewById(R.id.tv_information_post).performClick();
        Activity editor = AppRobot.next(manage);
        editor.findViewById(R.id.rl_release_module).performClick();
        // The module is chosen from the latest popup window, as in the publishing test.
        chooseInList(CircleTest.list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), "培训中心");
        ((EditText) editor.findViewById(R.id.et_input_title)).setText("冷库租赁注意事项");
        ((SimditorController.Bridge) shadowOf((WebView) editor.findViewById(R.id.wv_content))
                .getJavascriptInterface(SimditorController.BRIDGE)).onChange("<p>先看制冷机组。</p>");

        // the back button asks whether to keep a draft
        editor.findViewById(R.id.view_iv_back).performClick();
        // Idle lets the back button's question dialog show before it is read.
        AppRobot.idle();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(ask, "是否保存草稿"));
        // 确定 keeps the draft; the editor then stores it and closes.
        text(ask, "确定").performClick();
        AppRobot.waitFor("the draft", () -> article("冷库租赁注意事项") != null);
        // draught 1 marks the stored article as a draft, unlike the 0 of a published one.
        assertEquals(1, article("冷库租赁注意事项").get("draught").getAsInt());
        AppRobot.waitFor("the editor closed", editor::isFinishing);
    }
}
