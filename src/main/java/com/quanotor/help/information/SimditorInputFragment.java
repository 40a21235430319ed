/*
 * Lets a user write a post in a WebView rich text editor, give it a title and a module, then
 * publish it, save it as a draft or preview it. initData reads optional arguments to prefill an
 * existing post for editing, loads module choices from stored JSON and binds the editor to its
 * toolbar. Camera or album images go to uploadImages, which runs an MD5 check on a worker thread
 * with its own Looper and then starts an UploadTask; that task's messages reach the handler, which
 * inserts each returned URL into the editor. A global layout listener infers soft-keyboard
 * visibility from the visible window height and notifies registered KeyboardListeners, this
 * fragment among them, which swaps the toolbar, header and operation bar. Every read of editor
 * content here goes through getContent with a ContentCallback and expects JSON with a "content"
 * key.
 */
package com.quanotor.help.information;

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
import android.support.annotation.NonNull;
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.quanotor.help.R;
import com.quanotor.module_base.utils.HtmlTextUtil;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqBBSPush;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResInformationDetail;
import com.quanotor.partner.common_lib.ResInformationModules;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.DialogCallbacks;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.RefreshQAManagerEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.InformationApi;
import com.quanotor.partner.http.api.Md5Api;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.simditor.ContentCallback;
import com.quanotor.partner.simditor.KeyboardListener;
import com.quanotor.partner.simditor.SimditorController;
import com.quanotor.partner.simditor.options.SimditorOptions;
import com.quanotor.partner.simditor.view.SimditorToolbar;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.util.ImageUploadHelper;
import com.quanotor.partner.util.UploadTask;
import com.quanotor.partner.utils.PhotoUploader;
import com.quanotor.partner.widget.popwindow.ModulePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 富文本编辑器输入页面
 */
public class SimditorInputFragment extends BaseFragment
        implements View.OnClickListener, KeyboardListener {
    /**
     * Request code for the camera intent; onActivityResult only processes results that carry this
     * code.
     */
    private final int CAMERA_REQUEST_CODE = 5202;
    /**
     * Request code passed to checkPermissions for camera and storage access; onPermissionGranted
     * opens the image source sheet only for this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 123;

    /**
     * Argument keys read in initData; a non-null detail under INFORMATION_DETAIL_KEY switches the
     * page to edit mode, and DETAIL_ID_KEY supplies the id sent on update.
     */
    public static final String DETAIL_ID_KEY = "detail_id";
    public static final String INFORMATION_DETAIL_KEY = "information_detail";

    /**
     * Values passed to setDraught in publish: PUBLISH_TYPE (0) publishes the post and DRAFT_TYPE
     * (1) stores it as a draft.
     */
    public static final int PUBLISH_TYPE = 0;
    public static final int DRAFT_TYPE = 1;
    /**
     * Starts true so the first focus event on the title is ignored and does not hide the bars; the
     * focus listener sets it to false after any event.
     */
    private boolean skipFocusChange = true;

    private RelativeLayout bodyLayout;
    private View releaseModuleView;
    private TextView moduleTitleView;
    private ImageView moduleIconView;
    private EditText titleEditText;
    private TextView releaseView;
    private TextView saveDraftsView;
    private TextView viewView;
    private TextView cancelView;
    private LinearLayout operationLayout;
    private WebView contentWebView;
    private SimditorController editor;
    private SimditorToolbar toolbar;
    private View headView;
    /**
     * Listeners notified by the global layout listener each time the keyboard state flips;
     * initData must create the list before any listener is added or the layout callback runs.
     */
    private ArrayList<KeyboardListener> keyboardListeners;

    /**
     * Last keyboard state seen by the layout listener; listeners are called only when a new
     * measurement differs from it.
     */
    private boolean keyboardShown;
    private ModulePopupWindow modulePopup;
    private List<ModulePopupWindow.ModuleItem> moduleList = new ArrayList<>();
    /**
     * One shared instance that is updated in place by the popup callback and by fillFromDetail;
     * publish and preview refuse to continue while its name is empty.
     */
    private ModulePopupWindow.ModuleItem selectedModule;

    /**
     * File path the camera writes to; it is set when the capture intent is built and read back in
     * onActivityResult.
     */
    private String cameraImagePath = null;
    /**
     * Replaced by each upload; the handler and the MD5 error callback dismiss whichever dialog was
     * created last.
     */
    private LoadingDialog loadingDialog;
    private ArrayList<String> localImagePaths;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Grows by the URL list of every upload; nothing in this class clears it.
     */
    private List<ResultMd5.UrlListBean> urlBeans = new ArrayList<>();
    /**
     * Refilled with the MD5s of the latest upload on each check.
     */
    private List<String> md5List = new ArrayList<>();
    private String detailId;
    private ResInformationDetail detail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simditor_input;
    }

    @Override
    protected void initViews() {
        bodyLayout = (RelativeLayout) findView(R.id.rl_bodylayout);
        releaseModuleView = findView(R.id.rl_release_module);
        moduleTitleView = (TextView) findView(R.id.tv_module_title);
        moduleIconView = (ImageView) findView(R.id.iv_module_icon);
        titleEditText = (EditText) findView(R.id.et_input_title);
        operationLayout = (LinearLayout) findView(R.id.ll_operation);
        releaseView = (TextView) findView(R.id.tv_release);
        saveDraftsView = (TextView) findView(R.id.tv_save_drafts);
        viewView = (TextView) findView(R.id.tv_view);
        cancelView = (TextView) findView(R.id.tv_cancel);
        contentWebView = (WebView) findView(R.id.wv_content);
        headView = findView(R.id.ll_head);
        toolbar = (SimditorToolbar) findView(R.id.st_toorbar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what lets the
        // layout listener measure the keyboard height; STATE_ALWAYS_HIDDEN keeps the keyboard
        // closed on entry.
        getActivity().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The fragment must be created with an arguments Bundle; getArguments() is dereferenced
        // here without a check.
        detailId = getArguments().getString(DETAIL_ID_KEY);
        detail = (ResInformationDetail) getArguments().getSerializable(INFORMATION_DETAIL_KEY);

        SimditorOptions options = new SimditorOptions();
        options.setPlaceholder("请输入正文");
        // The controller drives contentWebView and is initialised before the toolbar is bound to
        // it.
        editor = new SimditorController(options, contentWebView);
        editor.init();
        //设置工具条
        toolbar.setSimditor(editor);
        // The list is created before setupLayoutListener registers the callback that iterates it.
        keyboardListeners = new ArrayList<>();
        setupLayoutListener();
        // The anonymous subclass flips the arrow icon back to down on every dismissal, whether a
        // module was picked or the popup was closed another way; onClick flips it up when the
        // popup opens.
        modulePopup =
                new ModulePopupWindow(mContext) {
                    @Override
                    public void dismiss() {
                        super.dismiss();
                        moduleIconView.setImageResource(R.drawable.homepage_informationqa_icon_arrow_down);
                    }
                };
        // An empty item keeps the module-name check in publish failing until a module is picked or
        // fillFromDetail copies one in.
        selectedModule = new ModulePopupWindow.ModuleItem();

        // initial data
        if (detail != null) {
            fillFromDetail();
            setTitleText("编辑");
        } else {
            setTitleText("发表");
        }

        String modulesJson = UserUtils.getModulesJson(mContext);
        // If Gson yields null, or the parsed object has no list, the popup is left with no
        // modules.
        ResInformationModules modules = new Gson().fromJson(modulesJson, ResInformationModules.class);
        if (modules != null && modules.getList() != null) {
            for (ResInformationModules.ModuleList list : modules.getList()) {
                moduleList.add(new ModulePopupWindow.ModuleItem(list.getName(), list.getId()));
            }
            modulePopup.setModules(moduleList);
        }
    }

    /**
     * Copies the module, title and HTML body of the post being edited into the selection, the
     * title field and the editor.
     */
    private void fillFromDetail() {
        selectedModule.setName(detail.getModelName());
        selectedModule.setId(detail.getModelId());
        selectedModule.setSelected(true);
        titleEditText.setText(detail.getTitle());
        moduleTitleView.setText(detail.getModelName());
        editor.setContent(detail.getContent());
    }

    @Override
    protected void initListeners() {
        // The back action goes through the same draft prompt as the cancel button.
        setBackClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmExit();
                    }
                });
        releaseModuleView.setOnClickListener(this);
        releaseView.setOnClickListener(this);
        saveDraftsView.setOnClickListener(this);
        viewView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The fragment registers itself so its own onKeyboardChanged rearranges the bars.
        addKeyboardListener(this);

        titleEditText.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // After the first event, gaining focus on the title hides the operation
                        // bar and editor toolbar; losing focus changes nothing here.
                        if (!skipFocusChange) {
                            if (hasFocus) {
                                operationLayout.setVisibility(View.GONE);
                                toolbar.setVisibility(View.GONE);
                            }
                        }
                        skipFocusChange = false;
                    }
                });

        titleEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returning true consumes the Next action, so focus does not jump out of
                        // the title; every other action falls through to default handling.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            return true;
                        }
                        return false;
                    }
                });

        // Fields are copied into the existing selectedModule rather than replacing it, so the
        // object later passed to setSelectedModule stays the same instance.
        modulePopup.setModuleSelectListener(
                new ModulePopupWindow.ModuleSelectListener() {
                    @Override
                    public void onModuleSelected(ModulePopupWindow.ModuleItem item) {
                        selectedModule.setName(item.getName());
                        selectedModule.setId(item.getId());
                        selectedModule.setSelected(item.isSelected());

                        moduleTitleView.setText(item.getName());

                        modulePopup.dismiss();
                    }
                });

        // The image button only requests permissions; the source sheet opens from
        // onPermissionGranted once they are granted.
        toolbar.setOnClickImageListener(
                new SimditorToolbar.OnClickImageListener() {
                    @Override
                    public void onClickImage() {
                        checkPermissions(
                                new String[]{
                                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                PERMISSION_REQUEST_CODE);
                    }
                });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        //调用照相机
        if (requestCode == PERMISSION_REQUEST_CODE) {
            showImageSourceDialog();
        }
    }

    //显示图片源对话框
    private void showImageSourceDialog() {
        // Menu position 0 opens the camera and any other position opens the album picker.
        String[] menu = {"相机", "相册"};
        final ActionSheetDialog menuDialog = new ActionSheetDialog(mContext, menu, null);
        menuDialog.setShowTitle(false).show();
        menuDialog.setActionSheetCallback(
                new ActionSheetDialog.ActionSheetCallback() {
                    @Override
                    public void onCancel() {
                    }
                });
        menuDialog.setOnItemClickListener(
                new DialogCallbacks.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (0 == position) {
                            // Without storage the camera has nowhere to write, so this returns
                            // early, and that return also skips the menuDialog.dismiss() at the
                            // end of this method.
                            if (!ImageLoader.isSdcardAvailable()) {
                                ToastUtils.showShort(R.string.no_sdcard_to_camera);
                                return;
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The helper supplies both a file path and a Uri; the Uri goes to the
                            // camera app as EXTRA_OUTPUT and the path is kept for
                            // onActivityResult.
                            UriBean bean = ImageUploadHelper.createImageUri();
                            cameraImagePath = bean.getPath();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, bean.getUri());
                            // A missing camera feature and a failure to start the intent both end
                            // in the same toast, and neither one starts an upload.
                            if (getActivity()
                                    .getPackageManager()
                                    .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                try {
                                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                } catch (Exception e) {
                                    //若启用失败则显示出来
                                    ToastUtils.showShort("启用摄像头失败~");
                                }
                            } else {
                                ToastUtils.showShort("启用摄像头失败~");
                            }
                        } else {
                            // The album opens in multiple-choice mode with up to 9 images, three
                            // columns and no camera tile, and it hands back the picked files in
                            // onResult.
                            Album.image(SimditorInputFragment.this.getActivity())
                                    .multipleChoice()
                                    .camera(false)
                                    .columnCount(3)
                                    .selectCount(9)
                                    .widget(
                                            Widget.newDarkBuilder(mContext)
                                                    .title("我的照片流")
                                                    .statusBarColor(ContextCompat.getColor(mContext, R.color.app_color))
                                                    .toolBarColor(ContextCompat.getColor(mContext, R.color.app_color))
                                                    .mediaItemCheckSelector(
                                                            ContextCompat.getColor(mContext, R.color.albumSelectorNormal),
                                                            ContextCompat.getColor(mContext, R.color.app_color))
                                                    .bucketItemCheckSelector(
                                                            ContextCompat.getColor(mContext, R.color.albumSelectorNormal),
                                                            ContextCompat.getColor(mContext, R.color.app_color))
                                                    .build())
                                    .onResult(
                                            new Action<ArrayList<AlbumFile>>() {
                                                @Override
                                                public void onAction(@NonNull ArrayList<AlbumFile> albumFiles) {
                                                    // Returning here happens before the loading dialog
                                                    // is created, so nothing is left on screen.
                                                    if (albumFiles == null) {
                                                        return;
                                                    }

                                                    loadingDialog = new LoadingDialog(mContext, "正在上传...");
                                                    loadingDialog.setCanceledOnTouchOutside(false);
                                                    loadingDialog.showLoading();

                                                    // 相册的路径
                                                    ArrayList<String> filesPath = new ArrayList<String>();
                                                    for (int i = 0; i < albumFiles.size(); i++) {
                                                        AlbumFile albumFile = albumFiles.get(i);
                                                        filesPath.add(albumFile.getPath());
                                                    }

                                                    // 本次选择的图片
                                                    localImagePaths = new ArrayList<String>();
                                                    ArrayList<String> uploadPaths = new ArrayList<String>();
                                                    // A picture with a non-zero rotation is replaced by
                                                    // a rotated copy. uploadPaths holds exactly what is
                                                    // uploaded; localImagePaths holds only the rotated
                                                    // copies, and it is the list the handler deletes on
                                                    // message 1.
                                                    for (int i = 0; i < filesPath.size(); i++) {
                                                        // 检查图片是否旋转了
                                                        final int degree = ImageLoader.readPictureDegree(filesPath.get(i));
                                                        if (degree != 0) {
                                                            // 旋转图片
                                                            String itemPath = ImageLoader.rotateToNewFile(filesPath.get(i), degree);
                                                            localImagePaths.add(itemPath);
                                                            uploadPaths.add(itemPath);
                                                        } else {
                                                            uploadPaths.add(filesPath.get(i));
                                                        }
                                                    }

                                                    // Upload starts with the rotated copies substituted
                                                    // for rotated originals.
                                                    uploadImages(uploadPaths);
                                                }
                                            })
                                    .start();
                        }
                        // Dismisses the sheet after either branch has launched its screen.
                        menuDialog.dismiss();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果返回数据
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == CAMERA_REQUEST_CODE) {
            File file = new File(cameraImagePath);
            // Nothing is uploaded if the camera app did not write the file.
            if (file.exists()) {
                // 检查图片是否旋转了
                final int degree = ImageLoader.readPictureDegree(cameraImagePath);
                Logger.print(degree + "==========degree");
                if (degree != 0) {
                    // 旋转图片
                    ImageLoader.rotatePicture(cameraImagePath, degree);
                }
                String path = file.getAbsolutePath();
                Logger.e("你拍照后的文件位于:" + path);

                loadingDialog = new LoadingDialog(mContext, "正在上传...");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.showLoading();

                ArrayList<String> filesPath = new ArrayList<>();
                filesPath.add(path);
                // The camera path uploads a one-element list through the same pipeline as album
                // picks.
                uploadImages(filesPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call starts its own thread, and Looper.prepare gives it a message queue. Looper.loop
     * then blocks that thread until checkMd5Exists calls quitSafely, which it does on an empty
     * result and in both HTTP callbacks.
     */
    private void uploadImages(final List<String> filesPath) {
        Thread thread =
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Looper.prepare();
                                // The URL entries built here are appended to urlBeans before the
                                // server check starts.
                                ResultMd5 result = ImageUploadHelper.buildMd5Result(filesPath);
                                urlBeans.addAll(result.getUrlList());
                                checkMd5Exists(result);
                                Looper.loop();
                            }
                        });

        thread.start();
    }

    private void checkMd5Exists(final ResultMd5 result) {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper looper = Looper.myLooper();
        // An empty or null URL list ends the worker's loop at once, and no request is sent.
        if (result.getUrlList() == null || result.getUrlList().size() == 0) {
            looper.quitSafely();
            return;
        }

        // The local list is what is sent in the request; the field gets the same values for use
        // elsewhere in the fragment.
        List<String> md5List = new ArrayList<>();
        this.md5List.clear();
        for (int i = 0; i < result.getUrlList().size(); i++) {
            md5List.add(result.getUrlList().get(i).getMd5());
        }
        this.md5List.addAll(md5List);

        // 检查md5是否存在
        Md5Api.checkMd5(
                getRequestTag(),
                new ReqMd5(md5List),
                result,
                new HttpCallback<ResultMd5>(mContext) {
                    @Override
                    public void onSuccess(Response<Bean<ResultMd5>> response) {
                        // On success the UploadTask is built from the original local result, not
                        // the response body, and it reports progress to handler; the worker loop
                        // then quits.
                        SimditorInputFragment.this.uploadTask =
                                new UploadTask(result, SimditorInputFragment.this.handler);
                        SimditorInputFragment.this.uploadTask.start();
                        looper.quitSafely();
                    }

                    @Override
                    public void onError(NonoException exception) {
                        // On error the loading dialog is closed and the worker loop ends without
                        // uploading.
                        loadingDialog.dismiss();
                        Logger.print(exception.getDisplayMessage());
                        looper.quitSafely();
                    }
                });
    }

    private UploadTask uploadTask;

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, so the
     * UploadTask messages are processed on that thread.
     */
    private Handler handler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Completion closes the dialog and deletes the rotated temporary copies
                        // recorded by the album path.
                        case PhotoUploader.MSG_COMPLETE:
                            loadingDialog.dismiss();
                            ImageLoader.deleteFiles(localImagePaths);
                            break;
                        case PhotoUploader.MSG_PHOTO_RESULT:
                            loadingDialog.dismiss();
                            break;
                        case PhotoUploader.MSG_TIMEOUT:
                            // A timeout stops the running task before telling the user and closing
                            // the dialog.
                            uploadTask.stop();
                            ToastUtils.showShort("请求超时...");
                            loadingDialog.dismiss();
                            break;
                        case PhotoUploader.MSG_CANCELLED:
                            loadingDialog.dismiss();
                            break;
                        case PhotoUploader.MSG_SERVER_RESULT:
                            // The serialized PhotoEvent is read from the message Bundle under the
                            // key "PhotoEvent".
                            PhotoEvent photoEvent =
                                    (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
                            Logger.e("PhotoEvent");
                            assert photoEvent != null;
                            Logger.e(photoEvent.getUrl());
                            // 插入到光标处
                            StringBuffer buffer = new StringBuffer();
                            // With a returned URL u, the editor receives <p><img alt="Image"
                            // src="u"><p> at the cursor.
                            buffer
                                    .append("<p><img alt=\"Image\" src=\"")
                                    .append(photoEvent.getUrl())
                                    .append("\"><p>");
                            editor.insertHtml(buffer.toString());
                            break;

                        default:
                            break;
                    }
                }
            };

    /**
     * Registers a callback that runs on every layout pass of bodyLayout; onDestroy removes it.
     */
    private void setupLayoutListener() {
        layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final Rect r = new Rect();
                        bodyLayout.getWindowVisibleDisplayFrame(r);
                        final int screenHeight = ScreenUtils.getScreenHeight();
                        // The keyboard counts as shown when the hidden height exceeds a third of
                        // the screen. On a 1920 px screen a visible frame of 1000 gives 920 > 640
                        // (shown), while a frame of 1850 with only the status bar subtracted gives
                        // 70 (hidden).
                        final int heightDifference = screenHeight - (r.bottom - r.top);
                        boolean isKeyboardShown = heightDifference > screenHeight / 3;

                        // Notifies only on a state change; heightDifference is passed on as the
                        // keyboard height, so it also includes any other area outside the visible
                        // frame.
                        if ((keyboardShown && !isKeyboardShown) || (!keyboardShown && isKeyboardShown)) {
                            keyboardShown = isKeyboardShown;

                            // The size is read once, so a listener added during dispatch is not
                            // called in this pass.
                            final int size = keyboardListeners.size();
                            for (int i = 0; i < size; i++) {
                                keyboardListeners.get(i).onKeyboardChanged(keyboardShown, heightDifference);
                            }
                        }
                    }
                };
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.rl_release_module) {
            // The popup gets the current selection so it can mark it, and the arrow flips up until
            // the dismiss override flips it back.
            modulePopup.setSelectedModule(selectedModule);
            moduleIconView.setImageResource(R.drawable.homepage_informationqa_icon_arrow_up);
            modulePopup.showAsDropDown(releaseModuleView);
        } else if (v.getId() == R.id.tv_release) {
            publish(PUBLISH_TYPE);
        } else if (v.getId() == R.id.tv_save_drafts) {
            publish(DRAFT_TYPE);
        } else if (v.getId() == R.id.tv_view) {
            // Preview applies the same module and title checks as publish, where a title of " a "
            // trims to length 1 and is rejected.
            if (TextUtils.isEmpty(selectedModule.getName())) {
                ToastUtils.showShort("请选择发表模块");
                return;
            }
            if (TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
                ToastUtils.showShort("请输入标题");
                return;
            }
            if (titleEditText.getText().toString().trim().length() < 2) {
                ToastUtils.showShort("标题格式不正确");
                return;
            }
            editor.getContent(
                    new ContentCallback() {
                        @Override
                        public void onContent(String html) {
                            try {
                                JSONObject jsonObject = new JSONObject(html);
                                // When the editor JSON has no "content" key, preview silently does
                                // nothing.
                                if (!jsonObject.has("content")) {
                                    return;
                                }
                                final String htmlText = jsonObject.getString("content");
                                if (TextUtils.isEmpty(htmlText)) {
                                    ToastUtils.showShort("内容为空不允许发表");
                                    return;
                                }

                                Bundle bundle = new Bundle();

                                // A transient detail with the current time and a read count of 0
                                // is passed under "rawContent" so the detail screen can render the
                                // unsaved post.
                                ResInformationDetail detail = new ResInformationDetail();
                                detail.setTitle(titleEditText.getText().toString());
                                detail.setContent(htmlText);
                                detail.setPushUser(UserUtils.getUserName(mContext));
                                detail.setModelName(selectedModule.getName());
                                detail.setModelId(selectedModule.getId());
                                detail.setPublishDate(System.currentTimeMillis());
                                detail.setReadCount(0);

                                bundle.putSerializable("rawContent", detail);
                                startFragment(InfomationQADetailFragment.class, bundle);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (v.getId() == R.id.tv_cancel) {
            confirmExit();
        }
    }

    /**
     * Empty editor content finishes the activity without a prompt, even if a title was typed.
     * Otherwise the dialog either discards the post and finishes, or saves it as a draft via
     * publish, which finishes the activity only when the server reports success.
     */
    private void confirmExit() {
        editor.getContent(
                new ContentCallback() {
                    @Override
                    public void onContent(String html) {
                        try {
                            JSONObject jsonObject = new JSONObject(html);
                            if (!jsonObject.has("content")) {
                                return;
                            }
                            final String htmlText = jsonObject.getString("content");
                            if (TextUtils.isEmpty(htmlText)) {
                                getActivity().finish();
                            } else {
                                final ConfirmDialog dialog =
                                        new ConfirmDialog(mContext, "是否保存草稿？", "放弃", "确定");
                                dialog.setConfirmDialogListener(
                                        new ConfirmDialog.ConfirmDialogListener() {
                                            @Override
                                            public void onCancelClick(View v) {
                                                dialog.dismiss();
                                                getActivity().finish();
                                            }

                                            @Override
                                            public void onConfirmClick(View v) {
                                                // If the draft fails publish's module or title
                                                // checks, a toast is shown, the dialog closes and
                                                // the page stays open.
                                                publish(DRAFT_TYPE);
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.showDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void publish(final int type) {
        // The checks run before reading the editor content, so an invalid module or title never
        // triggers the asynchronous content call.
        if (TextUtils.isEmpty(selectedModule.getName())) {
            ToastUtils.showShort("请选择发表模块");
            return;
        }
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
            ToastUtils.showShort("请输入标题");
            return;
        }
        if (titleEditText.getText().toString().trim().length() < 2) {
            ToastUtils.showShort("请输入标题2-30字");
            return;
        }

        // The request is created here and filled inside the content callback, once the HTML is
        // available.
        final ReqBBSPush request = new ReqBBSPush();
        editor.getContent(
                new ContentCallback() {
                    @Override
                    public void onContent(String html) {
                        try {
                            JSONObject jsonObject = new JSONObject(html);
                            if (!jsonObject.has("content")) {
                                return;
                            }
                            final String htmlText = jsonObject.getString("content");
                            if (TextUtils.isEmpty(htmlText)) {
                                ToastUtils.showShort("内容为空不允许发表");
                                return;
                            }

                            request.setContent(htmlText);
                            // The title is sent untrimmed, although only its trimmed form was
                            // validated.
                            request.setTitle(titleEditText.getText().toString());
                            // The summary is derived from the HTML body with 50 passed as the
                            // limit to HtmlTextUtil.getSummary.
                            request.setContentAboult(HtmlTextUtil.getSummary(request.getContent(), 50));
                            request.setUserId(UserUtils.getUserId(mContext));
                            // The first image URL is taken from the same HTML, so a post with
                            // inserted images carries its first one in setFirstImgUrl.
                            final String firstImgUrl = HtmlTextUtil.getFirstImageUrl(jsonObject.getString("content"));
                            request.setFirstImgUrl(firstImgUrl);
                            request.setModelId(selectedModule.getId());
                            request.setModelName(selectedModule.getName());
                            request.setDraught(type);

                            // for update
                            if (detail != null) {
                                request.setId(detailId);
                            }

                            InformationApi.push(
                                    getRequestTag(),
                                    request,
                                    new HttpCallback<Data>(mContext) {
                                        @Override
                                        public void onSuccess(Response<Bean<Data>> response) {
                                            // A server-side success posts RefreshQAManagerEvent so
                                            // subscribed list screens can reload, then closes the
                                            // page; a failure shows the server's message and keeps
                                            // the page.
                                            if (response.body().isSuccess()) {
                                                // refresh QA manager list view
                                                EventBus.getDefault().post(new RefreshQAManagerEvent());
                                                getActivity().finish();
                                            } else {
                                                ToastUtils.showShort(response.body().getMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(NonoException exception) {
                                            // Transport errors are only logged, leaving the user
                                            // on the page with the content intact.
                                            Logger.print(exception.getDisplayMessage());
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads the platform's status_bar_height dimension and returns 0 when the resource is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onKeyboardChanged(boolean isShowing, int keyboardHeight) {
        System.out.println("===isKeyBoardShow=====>" + isShowing);
        System.out.println("===keyboardHeight=====>" + keyboardHeight);
        // With the keyboard open, title editing keeps the header and hides the editor toolbar,
        // while body editing shows the toolbar and hides the header; with the keyboard closed, all
        // bars return to their default state.
        if (isShowing) {
            operationLayout.setVisibility(View.GONE);
            if (titleEditText.hasFocus()) {
                toolbar.setVisibility(View.GONE);
                headView.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.VISIBLE);
                headView.setVisibility(View.GONE);
            }
        } else {
            toolbar.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.VISIBLE);
        }
        // Measuring with UNSPECIFIED specs yields the toolbar's natural height even while it is
        // GONE. The top margin then places it above the keyboard: with a 1920 screen, a 900
        // keyboard, a 100 toolbar and a 60 status bar, the margin is 1920 - 900 - (100 + 120) =
        // 800.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        toolbar.measure(width, height);
        int compoundBottom = toolbar.getMeasuredHeight();
        lp.setMargins(0, ScreenUtils.getScreenHeight() - keyboardHeight - (compoundBottom + 2 * getStatusBarHeight()), 0, 0);
    }

    /**
     * Null is ignored and duplicates are not filtered, so a listener added twice is notified twice
     * per change.
     */
    public void addKeyboardListener(KeyboardListener listener) {
        if (listener == null) {
            return;
        }
        keyboardListeners.add(listener);
    }

    /**
     * Removes one occurrence of the listener; null is ignored.
     */
    public void removeKeyboardListener(KeyboardListener listener) {
        if (listener == null) {
            return;
        }
        keyboardListeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        // removeOnGlobalLayoutListener exists from API 16, and older releases use the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bodyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            bodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        removeKeyboardListener(this);
        // The WebView is destroyed after the listeners are detached and before the fragment's own
        // teardown.
        contentWebView.destroy();
        super.onDestroy();
    }
}
