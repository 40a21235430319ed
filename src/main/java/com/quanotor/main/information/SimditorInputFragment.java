/*
 * Hosts a rich-text post editor: a title field, a module picked from a popup list, and an HTML
 * body edited in a WebView through SimditorEditor. Images come from the camera or an album picker.
 * Each batch is rotated where needed, hashed on a worker thread and checked with the server. An
 * UploadTask then reports progress as numbered messages to uiHandler, which inserts image tags
 * into the body or closes the loading dialog. A global layout listener infers the keyboard state
 * and notifies simditorListeners, and this fragment registers itself to rearrange toolbar, header
 * and buttons. initView must run before initData, and initData before initListener, because each
 * uses fields set by the one before.
 */
package com.quanotor.main.information;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.af;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.logger.e;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.a_2;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.b_2;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.module_base.utils.StringUtils2;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqBBSPush;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResInformationDetail;
import com.quanotor.partner.common_lib.ResInformationModules;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ActionSheetDialog.OptionDialogCallback;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.ItemSelectDialog.ItemClickListener;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.RefreshQAManagerEvent;
import com.quanotor.partner.utils.ImageUploadUtils;
import com.quanotor.partner.utils.ImageUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.util.UploadTask;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.BbsApi;
import com.quanotor.partner.http.request.ImageUploadRequests;
import com.quanotor.partner.simditor.SimditorEditor;
import com.quanotor.partner.simditor.SimditorListener;
import com.quanotor.partner.simditor.SimditorTextCallback;
import com.quanotor.partner.simditor.config.SimditorConfig;
import com.quanotor.partner.simditor.view.SimditorToolbar;
import com.quanotor.partner.widget.popwindow.ModulePopup;
import com.quanotor.partner.widget.popwindow.ModulePopup.ModuleItem;
import com.quanotor.partner.widget.popwindow.ModulePopup.ModuleSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.h;

import retrofit2.Response;

/**
 * 信息发布
 */
public class SimditorInputFragment extends BaseFragment implements View.OnClickListener, SimditorListener {
    /**
     * 发布
     */
    public static final int STATUS_PUBLISH = 0;
    /**
     * 草稿
     */
    public static final int STATUS_DRAFT = 1;
    /**
     * Argument keys read in initData. The detail object switches the screen to edit mode. The id
     * is only sent with a submit when that detail is present.
     */
    public static final String ARG_INFORMATION_DETAIL = "information_detail";
    public static final String ARG_DETAIL_ID = "detail_id";
    /**
     * Passed to checkPermissions. onPermissionResult opens the image source dialog only for this
     * code.
     */
    public static final int PERMISSION_REQUEST_CODE = 123;

    private SimditorToolbar simditorToolbar;
    private LinearLayout operationLayout;
    private RelativeLayout bodyLayout;
    /**
     * Created in initData before the layout listener can fire. The listener walks this list on
     * each keyboard transition. The fragment adds itself in initListener and removes itself in
     * onDestroy.
     */
    private ArrayList<SimditorListener> simditorListeners;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last state reported to listeners. It is compared with each new measurement so that listeners
     * hear only changes, not every layout pass.
     */
    private boolean keyboardShown;
    private ModulePopup modulePopup;
    /**
     * One instance, mutated in place by fillEditData and by module selection. An empty name means
     * no module is chosen, which blocks both submit and preview.
     */
    private ModuleItem selectedModule;
    /**
     * Non-null means edit mode: the fields are prefilled, the title reads "编辑", and submit sends
     * detailId as the article id.
     */
    private ResInformationDetail editDetail;
    private String detailId;

    private LoadingDialog loadingDialog;
    /**
     * Stays null until an album pick returns a non-null result.
     */
    private ArrayList<String> uploadedImagePaths;
    /**
     * Replaced by a new task after each successful md5 check. Message code 6 cancels whichever
     * task is current.
     */
    private UploadTask imageUploadTask;
    private View releaseModuleView;
    private TextView moduleTitleView;
    private ImageView moduleIconView;
    private EditText titleInput;
    private TextView releaseButton;
    private TextView saveDraftsButton;
    private TextView viewButton;
    private TextView cancelButton;
    private View headLayout;
    private WebView webView;
    private SimditorEditor simditorEditor;
    /**
     * Matched in onActivityResult. Album picks never return through that method.
     */
    private final int CAMERA_REQUEST_CODE = 5202; // 相机
    /**
     * The title's first focus change is skipped, so an initial focus on entry does not hide the
     * buttons and toolbar. After any change the flag is false for good.
     */
    private boolean ignoreFirstFocus = true;
    /**
     * Filled once in initData from the cached module list and handed to the popup.
     */
    private List<ModuleItem> moduleItems = new ArrayList<>();
    /**
     * 相机文件路径
     */
    private String cameraImagePath = null;
    /**
     * Grows by the URL entries of every batch. The additions happen on the upload worker thread.
     */
    private List<ResultMd5.UrlListBean> uploadedUrlList = new ArrayList<>();
    /**
     * Holds the md5 values of the latest batch only, because handleUploadResult clears it before
     * refilling.
     */
    private List<String> imageMd5List = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simditor_input;
    }

    @Override
    protected void initView() {
        // Binds every view used later. initData and initListener dereference these fields, so this
        // must run first.
        bodyLayout = (RelativeLayout) findView(R.id.rl_bodylayout);
        releaseModuleView = findView(R.id.rl_release_module);
        moduleTitleView = (TextView) findView(R.id.tv_module_title);
        moduleIconView = (ImageView) findView(R.id.iv_module_icon);
        titleInput = (EditText) findView(R.id.et_input_title);
        operationLayout = (LinearLayout) findView(R.id.ll_operation);
        releaseButton = (TextView) findView(R.id.tv_release);
        saveDraftsButton = (TextView) findView(R.id.tv_save_drafts);
        viewButton = (TextView) findView(R.id.tv_view);
        cancelButton = (TextView) findView(R.id.tv_cancel);
        webView = (WebView) findView(R.id.wv_content);
        headLayout = findView(R.id.ll_head);
        simditorToolbar = (SimditorToolbar) findView(R.id.st_toorbar);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what lets the
        // layout listener see a smaller visible frame. ALWAYS_HIDDEN keeps the keyboard closed on
        // entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // getArguments() is used without a null check, so the fragment must be started with a
        // Bundle. Either value may be absent, in which case the screen runs in create mode.
        detailId = getArguments().getString(ARG_DETAIL_ID);
        editDetail = (ResInformationDetail) getArguments().getSerializable(ARG_INFORMATION_DETAIL);

        SimditorConfig editorConfig = new SimditorConfig();
        editorConfig.setPlaceholder("请输入正文");
        // The editor wraps the WebView and is initialised before the toolbar is attached to it and
        // before fillEditData sets its content.
        simditorEditor = new SimditorEditor(editorConfig, webView);
        simditorEditor.init();

        simditorToolbar.setSimditor(simditorEditor);
        // Must exist before setupLayoutListener registers the callback that iterates it.
        simditorListeners = new ArrayList<>();
        setupLayoutListener();

        // Each dismiss call, whether from a selection or elsewhere, resets the arrow to point
        // down. onClick sets it to up when the popup opens.
        modulePopup = new ModulePopup(context) {
            @Override
            public void dismiss() {
                super.dismiss();
                SimditorInputFragment.this.moduleIconView.setImageResource(R.drawable.homepage_informationqa_icon_arrow_down);
            }
        };
        // Starts with no name, so submit refuses until a module is chosen, unless fillEditData
        // copies in the edited article's module.
        selectedModule = new ModuleItem();
        if (editDetail != null) {
            fillEditData();
            setTitle("编辑");
        } else {
            setTitle("发表");
        }

        // 加载模块列表数据
        String list = UserPrefs.getInformationModules(context);
        // If the stored value is null, Gson returns null and the popup is left without items.
        ResInformationModules infoModulesGson = new Gson().fromJson(list, ResInformationModules.class);
        if (infoModulesGson != null && infoModulesGson.getList() != null) {
            List<ResInformationModules.ModuleList> infoModuleList = infoModulesGson.getList();
            for (ResInformationModules.ModuleList moduleListBean : infoModuleList) {
                moduleItems.add(new ModuleItem(moduleListBean.getName(), moduleListBean.getId()));
            }
            modulePopup.setItems(moduleItems);
        }
    }

    /**
     * 填充编辑返回的数据
     */
    private void fillEditData() {
        // Copies the module into the shared selectedModule and marks it selected, so the popup
        // highlights it when opened. The editor content is set last, which needs simditorEditor
        // already built in initData.
        selectedModule.setName(editDetail.getModelName());
        selectedModule.setId(editDetail.getModelId());
        selectedModule.setSelected(true);

        titleInput.setText(editDetail.getTitle());
        moduleTitleView.setText(editDetail.getModelName());

        simditorEditor.setContent(editDetail.getContent());
    }


    @Override
    protected void initListener() {
        // The back button and the cancel button both go through confirmExit, so leaving with body
        // text always offers a draft save.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        releaseModuleView.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        saveDraftsButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Routes keyboard changes to onKeyboardStateChanged. This needs the list created in
        // initData.
        addKeyboardListener(this);

        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the bottom buttons and the editor toolbar while the title is being typed.
                // onKeyboardStateChanged restores them once the keyboard closes.
                if (!ignoreFirstFocus && hasFocus) {
                    operationLayout.setVisibility(View.GONE);
                    simditorToolbar.setVisibility(View.GONE);
                }
                ignoreFirstFocus = false;
            }
        });

        titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for IME_ACTION_NEXT consumes the action, so focus does not move
                // on from the title. Other actions fall through to the default handling.
                return actionId == EditorInfo.IME_ACTION_NEXT;
            }
        });

        modulePopup.setOnModuleSelectListener(new ModuleSelectListener() {
            @Override
            public void onModuleSelected(ModuleItem item) {
                // Copies the fields rather than keeping the item, because selectedModule is the
                // instance handed to setSelectedItem and read by submit.
                selectedModule.setName(item.getName());
                selectedModule.setId(item.getId());
                selectedModule.setSelected(item.isSelected());
                moduleTitleView.setText(item.getName());
                modulePopup.dismiss();
            }
        });

        simditorToolbar.setOnClickImageListener(new SimditorToolbar.OnClickImageListener() {

            @Override
            public void onClickImage() {
                // Camera and storage are requested together even when the album will be used. The
                // dialog opens from onPermissionResult.
                String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                checkPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);

            }
        });
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        // Only the image permission code is handled here. Other codes are passed to the base class
        // and ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                showImageSourceDialog();
                break;
        }
    }

    private void showImageSourceDialog() {
        // Order matters: position 0 is treated as camera and any other position as album.
        String[] items = new String[]{"相机", "相册"};
        final ActionSheetDialog dialog;
        dialog = new ActionSheetDialog(context, items, null);
        // Not cancelable, and onCancel does nothing, so the dialog closes only through an item
        // click.
        dialog.cancelable(false).show();
        dialog.setOptionCallback(new OptionDialogCallback() {

            @Override
            public void onCancel() {
            }
        });
        dialog.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // 是否有SD卡
                    if (!ImageUtils.hasSdcard()) {
                        ToastUtils.showShort(context, R.string.no_sdcard_to_camera);
                        return;
                    }

                    // 点击拍照后逻辑
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The path is kept for onActivityResult and the URI goes to EXTRA_OUTPUT, so
                    // the camera writes the full image to that file.
                    UriBean uriBean = ImageUploadUtils.createCameraUri();

                    cameraImagePath = uriBean.getPath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriBean.getUri());
                    // startActivityForResult can still throw, for example
                    // ActivityNotFoundException, so both the missing feature and the exception end
                    // in the same toast.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        try {
                            startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            ToastUtils.showLong(context, "启用摄像头失败~");
                        }
                    } else {
                        ToastUtils.showLong(context, "启用摄像头失败~");
                    }
                } else {
                    a_2<ArrayList<AlbumFile>> action = new a_2<ArrayList<AlbumFile>>() {
                        @Override
                        public void a(@af ArrayList<AlbumFile> result) {
                            // A null result starts nothing. A non-null result shows the loading
                            // dialog, collects one string per AlbumFile and passes the list on to
                            // uploadImages.
                            if (result != null) {
                                loadingDialog = new LoadingDialog(context, "正在上传...");
                                loadingDialog.setCanceledOnTouchOutside(false);
                                loadingDialog.showDialog();
                                List<String> path = new ArrayList<>();
                                for (int index = 0; index < result.size(); index++) {
                                    path.add(result.get(index).a());
                                }
                                // The list is rebuilt on every album pick. Rotated images are
                                // replaced by the path rotateImageToFile returns, and unrotated
                                // ones are kept as picked. uploadedImagePaths holds only the
                                // rotated copies.
                                uploadedImagePaths = new ArrayList<>();
                                List<String> uploadPaths = new ArrayList<>();

                                // Worked example: three picks with degrees 0, 90 and 0 give
                                // uploadPaths [p0, r1, p2] and uploadedImagePaths [r1], where r1
                                // is the rotated copy of p1.
                                for (int index = 0; index < path.size(); index++) {
                                    int degree = ImageUtils.readPictureDegree(path.get(index));
                                    if (degree != 0) {
                                        String bitmapPath = ImageUtils.rotateImageToFile(path.get(index), degree);
                                        uploadedImagePaths.add(bitmapPath);
                                        uploadPaths.add(bitmapPath);
                                    } else {
                                        uploadPaths.add(path.get(index));
                                    }

                                }
                                uploadImages(uploadPaths);
                            }
                        }
                    };

                    // The chain ends by handing over action, so album results arrive in action and
                    // not in onActivityResult.
                    b_2.b(getActivity())
                            .d()
                            .a(false)
                            .c(3)
                            .a(9)
                            .a(Widget.a(context)
                                    .a("我的照片流")
                                    .a(ContextCompat.getColor(context, android.R.color.black))
                                    .b(ContextCompat.getColor(context, R.color.app_color))
                                    .a(ContextCompat.getColor(context, R.color.albumSelectorNormal),
                                            ContextCompat.getColor(context, R.color.app_color))
                                    .b(ContextCompat.getColor(context, R.color.albumSelectorNormal),
                                            ContextCompat.getColor(context, R.color.app_color))
                                    .a())
                            .a(action)
                            .a();

                }
                // Reached after either branch has started its action, including after a failed
                // camera launch.
                dialog.dismiss();
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super is called only for them.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE: // load from camera
                    // If the camera produced no file at cameraImagePath, nothing is uploaded and
                    // no loading dialog is shown.
                    File file = new File(cameraImagePath);
                    if (file.exists()) {

                        int degree = ImageUtils.readPictureDegree(cameraImagePath);
                        e.a((Object) (degree + "==========degree"));
                        if (degree != 0) {
                            // No new path is taken from this call, so the upload uses the same
                            // file and nothing is added to uploadedImagePaths.
                            ImageUtils.rotateImage(cameraImagePath, degree);
                        }
                        String absolutePath = file.getAbsolutePath();
                        e.c("你拍照后的文件位于:" + absolutePath);
                        loadingDialog = new LoadingDialog(context, "正在上传...");
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.showDialog();
                        List<String> path = new ArrayList<>();
                        path.add(absolutePath);
                        uploadImages(path);
                    }
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadImages(final List<String> path) {
        // Hashing and the md5 request run on a new thread so the UI thread is not blocked while
        // the files are read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare gives this thread its own Looper, which handleUploadResult captures.
                // loop() then blocks until one of the quitSafely calls ends it.
                Looper.prepare();
                // Both the result's URL list and the list of paths passed to checkMd5 come from
                // this one object.
                ResultMd5 result = ImageUploadUtils.buildMd5Result(path);
                uploadedUrlList.addAll(result.getUrlList());
                handleUploadResult(result);
                Looper.loop();
            }
        }).start();
    }

    private void handleUploadResult(final ResultMd5 result) {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper uploadLooper = Looper.myLooper();
        // An empty or null URL list ends the worker right away and no server check is made.
        if (result.getUrlList() == null || result.getUrlList().size() == 0) {
            uploadLooper.quitSafely();
            return;
        }
        List<String> md5List = new ArrayList<>();
        // The shared list is cleared first so it mirrors only this batch, in the same order as
        // result's URL list.
        imageMd5List.clear();
        for (int index = 0; index < result.getUrlList().size(); index++) {
            md5List.add(result.getUrlList().get(index).getMd5());
        }
        imageMd5List.addAll(md5List);
        // On success a fresh UploadTask takes the same result and uiHandler, so upload progress
        // reaches the fragment as messages. The previous task reference is dropped.
        ImageUploadRequests.checkMd5(getRequestTag(), new ReqMd5(md5List), result, new ResponseCallback<ResultMd5>(context) {
            @Override
            public void onSuccess(Response<Bean<ResultMd5>> response) {
                SimditorInputFragment.this.imageUploadTask = new UploadTask(result, SimditorInputFragment.this.uiHandler);
                SimditorInputFragment.this.imageUploadTask.startUpload();
                uploadLooper.quitSafely();
            }

            @Override
            public void onFailure(NonoException exception) {
                // On failure no UploadTask will post a dismissal code, so the dialog is closed
                // here.
                SimditorInputFragment.this.loadingDialog.dismiss();
                e.a((Object) exception.getDisplayMessage());
                uploadLooper.quitSafely();
            }

        });
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and handleMessage
     * runs there even when messages are posted from other threads.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1, 3 and 4 close the loading dialog. Code 1 also deletes files, 5 inserts
                // an image, and 6 cancels the task with a timeout toast.
                case 1:
                    loadingDialog.dismiss();
                    // Code 1 passes the current uploadedImagePaths to deleteFiles. That list
                    // holds only the rotated copies of the last album pick. Camera uploads never
                    // add to it.
                    ImageUtils.deleteFiles(uploadedImagePaths);
                    break;
                case 5:
                    Bundle bundle = msg.getData();
                    // Expects a PhotoEvent stored under the key "PhotoEvent" in the message's data
                    // bundle.
                    PhotoEvent ent = (PhotoEvent) bundle.getSerializable("PhotoEvent");
                    e.c("PhotoEvent");
                    assert ent != null;
                    e.c(ent.getUrl());
                    StringBuffer buffer = new StringBuffer();
                    // Worked example: URL u gives <p><img alt="Image" src="u"><p>, inserted at the
                    // editor's cursor.
                    buffer.append("<p>").append("<img alt=\"Image\" src=\"").append(ent.getUrl()).append("\">").append("<p>");
                    simditorEditor.insertHtml(buffer.toString());
                    break;
                case 3:
                    loadingDialog.dismiss();
                    break;
                case 4:
                    loadingDialog.dismiss();
                    break;
                case 6:
                    // Cancels the task that is current when the message arrives.
                    imageUploadTask.cancelUpload();
                    ToastUtils.showShort(context, "请求超时...");
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    private void setupLayoutListener() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Worked example: screen 1920 px with the frame at top 63 and bottom 1100 gives
                // heightDiff 883, which is above 640, so shown. With bottom at 1920 the diff is
                // 63, so hidden.
                Rect r = new Rect();
                /**
                 * 取窗口可见区域，键盘弹出时 r.bottom 即键盘上边缘的y值
                 */
                bodyLayout.getWindowVisibleDisplayFrame(r);
                /**
                 * 屏幕高度与可见区域高度之差，超过屏幕高度的三分之一视为键盘弹出
                 */
                int heightDiff = DensityUtils.getScreenHeight(context) - (r.bottom - r.top);
                boolean isShown = heightDiff > DensityUtils.getScreenHeight(context) / 3;

                // Equivalent to keyboardShown != isShown, so listeners are called only on a
                // transition.
                if ((keyboardShown && !isShown) || (!keyboardShown && isShown)) {
                    keyboardShown = isShown;
                    for (int i = 0; i < simditorListeners.size(); i++) {
                        // The height passed on is the whole gap between the screen and the visible
                        // frame, including the status bar, not just the keyboard.
                        simditorListeners.get(i).onKeyboardStateChanged(keyboardShown, heightDiff);
                    }
                }
            }
        };
        // Registered on bodyLayout and removed from the same observer in onDestroy.
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.getId() == R.id.rl_release_module) {
            // Marks the current module in the popup before showing it. The dismiss override turns
            // the arrow back down.
            modulePopup.setSelectedItem(selectedModule);
            moduleIconView.setImageResource(R.drawable.homepage_informationqa_icon_arrow_up);
            modulePopup.showAsDropDown(releaseModuleView);
        } else if (v.getId() == R.id.tv_release) {
            submit(STATUS_PUBLISH);
        } else if (v.getId() == R.id.tv_save_drafts) {
            submit(STATUS_DRAFT);
        } else if (v.getId() == R.id.tv_view) {
            // Runs the same module and title checks as submit, with a different toast for a short
            // title. The content check happens inside the callback.
            if (TextUtils.isEmpty(selectedModule.getName())) {
                ToastUtils.showShort(context, "请选择发表模块");
                return;
            }

            if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                ToastUtils.showShort(context, "请输入标题");
                return;
            }

            if (titleInput.getText().toString().trim().length() < 2) {
                ToastUtils.showShort(context, "标题格式不正确");
                return;
            }
            // Content is read asynchronously. The callback's data is parsed and needs a content
            // key. A parse failure is only printed and nothing is shown.
            simditorEditor.getContent(new SimditorTextCallback() {
                @Override
                public void onContent(String data) {
                    try {
                        h json = new h(data);
                        if (json.i("content")) {
                            String resultContent = json.h("content");

                            if (TextUtils.isEmpty(resultContent)) {
                                ToastUtils.showShort(context, "内容为空不允许发表");
                            } else {
                                Bundle bundle = new Bundle();
                                // Builds a local detail object that is never sent. Read count 0,
                                // the current time and the user's name mimic a published article
                                // for the preview under "rawContent".
                                ResInformationDetail detail = new ResInformationDetail();
                                // The untrimmed title is used here, while the length check above
                                // used the trimmed text.
                                detail.setTitle(titleInput.getText().toString());
                                detail.setContent(resultContent);
                                detail.setPushUser(UserPrefs.getUserName(context));
                                detail.setModelName(selectedModule.getName());
                                detail.setModelId(selectedModule.getId());
                                detail.setPublishDate(System.currentTimeMillis());
                                detail.setReadCount(0);
                                bundle.putSerializable("rawContent", detail);
                                startFragment(InfomationQADetailFragment.class, bundle);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } else if (v.getId() == R.id.tv_cancel) {
            confirmExit();
        }
    }

    private void confirmExit() {
        // Empty content finishes at once. Otherwise "放弃" finishes without saving and "确定" calls
        // submit, which finishes only after the server accepts the draft. If data has no content
        // key, nothing happens.
        simditorEditor.getContent(new SimditorTextCallback() {
            @Override
            public void onContent(String data) {
                try {
                    h json = new h(data);
                    if (json.i("content")) {
                        String resultContent = json.h("content");

                        if (TextUtils.isEmpty(resultContent)) {
                            getActivity().finish();
                        } else {
                            final ConfirmDialog2 dialog = new ConfirmDialog2(context, "是否保存草稿？", "放弃", "确定");
                            dialog.setCallback(new ConfirmDialog2.ConfirmDialogCallback() {
                                @Override
                                public void onLeftClick(View v) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }

                                @Override
                                public void onRightClick(View v) {
                                    // If submit's checks fail, for example there is no title, the
                                    // dialog still closes and the screen stays open showing the
                                    // toast.
                                    submit(STATUS_DRAFT);
                                    dialog.dismiss();
                                }
                            });
                            dialog.showDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * status is sent as the draught flag: STATUS_PUBLISH (0) publishes and STATUS_DRAFT (1) saves
     * a draft. The checks run before the content is fetched, so an invalid form makes no editor
     * call.
     */
    private void submit(final int status) {
        if (TextUtils.isEmpty(selectedModule.getName())) {
            ToastUtils.showShort(context, "请选择发表模块");
            return;
        }

        if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
            ToastUtils.showShort(context, "请输入标题");
            return;
        }
        if (titleInput.getText().toString().trim().length() < 2) {
            ToastUtils.showShort(context, "请输入标题2-30字");
            return;
        }
        // Created outside the callback and filled inside it once the content arrives.
        final ReqBBSPush push = new ReqBBSPush();

        simditorEditor.getContent(new SimditorTextCallback() {
            @Override
            public void onContent(String data) {
                try {
                    h json = new h(data);
                    if (json.i("content")) {
                        String resultContent = json.h("content");
                        if (TextUtils.isEmpty(resultContent)) {
                            ToastUtils.showShort(context, "内容为空不允许发表");
                        } else {
                            push.setContent(resultContent);
                            push.setTitle(titleInput.getText().toString());
                            // Worked example: "a&nbsp;b" becomes "a b" before the summary is cut
                            // to 50.
                            push.setContentAboult(StringUtils2.getSummary(push.getContent().replace("&nbsp;", " "), 50));
                            push.setUserId(UserPrefs.getUserId(context));
                            // The same content string is scanned for its first image URL to use as
                            // the cover.
                            String firstImage = StringUtils2.extractFirstImageUrl(json.h("content"));
                            push.setFirstImgUrl(firstImage);
                            push.setModelId(selectedModule.getId());
                            push.setModelName(selectedModule.getName());
                            push.setDraught(status);

                            // Without editDetail no id is set, so the request creates a new
                            // article.
                            if (editDetail != null) {
                                push.setId(detailId);
                            }
                            BbsApi.pushArticle(getRequestTag(), push, new ResponseCallback<Data>(SimditorInputFragment.this.context) {
                                @Override
                                public void onSuccess(Response<Bean<Data>> response) {
                                    // Success posts RefreshQAManagerEvent so listeners can refresh
                                    // before this activity finishes. A failed response shows the
                                    // server message. A transport failure is only logged.
                                    if (response.body().isSuccess()) {
                                        EventBus.getDefault().post(new RefreshQAManagerEvent());
                                        SimditorInputFragment.this.getActivity().finish();
                                    } else {
                                        ToastUtils.showShort(SimditorInputFragment.this.context, response.body().getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(NonoException exception) {
                                    e.a((Object) exception.getDisplayMessage());
                                }

                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Looks up the platform status_bar_height dimension and returns 0 when the resource is not
     * found.
     */
    private int getStatusBarHeight() {

        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShowing, int height) {

        System.out.println("===isKeyBoardShow=====>" + isShowing);
        System.out.println("===keyboardHeight=====>" + height);

        // While the keyboard is open the bottom buttons are hidden. The toolbar appears only when
        // the body, not the title, has focus, and the header is then hidden to make room.
        if (isShowing) {
            operationLayout.setVisibility(View.GONE);
            if (titleInput.hasFocus()) {
                simditorToolbar.setVisibility(View.GONE);
                headLayout.setVisibility(View.VISIBLE);
            } else {
                simditorToolbar.setVisibility(View.VISIBLE);
                headLayout.setVisibility(View.GONE);
            }
        } else {
            simditorToolbar.setVisibility(View.GONE);
            headLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.VISIBLE);
        }
        /*重新设置工具栏的位置*/
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) simditorToolbar.getLayoutParams();
        // UNSPECIFIED specs let the toolbar report its natural height even while it is GONE and
        // unmeasured.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        simditorToolbar.measure(w, h);
        int height1 = simditorToolbar.getMeasuredHeight();
        // Worked example: screen 1920, height 883, toolbar 120 and status bar 63 give a top margin
        // of 1920 - 883 - (120 + 126) = 791.
        layoutParams.setMargins(0, DensityUtils.getScreenHeight(context) - height - (height1 + getStatusBarHeight() * 2), 0, 0);
    }

    /**
     * Nulls are ignored. Duplicates are kept and would each be notified, while remove takes out
     * only the first match.
     */
    public void addKeyboardListener(SimditorListener listener) {
        if (listener != null) {
            simditorListeners.add(listener);
        }
    }

    public void removeKeyboardListener(SimditorListener listener) {
        if (listener != null) {
            simditorListeners.remove(listener);
        }
    }

    @Override
    public void onDestroy() {
        // removeOnGlobalLayoutListener exists from API 16. Older versions use the older method
        // name.
        if (Build.VERSION.SDK_INT >= 16) {
            bodyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            bodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        removeKeyboardListener(this);
        // The WebView is destroyed before super.onDestroy, after the listeners that could still
        // touch the layout are removed.
        webView.destroy();

        super.onDestroy();
    }
}
