/*
 * A Cordova plugin that answers the page's JavaScript calls. execute picks a handler from the
 * call's action name and from the "action" field of its first argument. The handlers cover HTTP
 * requests, stored user and app data, page navigation, dialing, image viewing, contact picking,
 * file downloads, sharing and toasts. The latest callback context and arguments are kept in
 * fields, because contact picking finishes later in onRequestPermissionResult and
 * onActivityResult, which reply through that stored context. shouldAllowBridgeAccess limits which
 * pages can reach the bridge.
 */
package com.quanotor.partner.cordova;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import app.phone.PhoneIntentUtil;

import com.google.gson.Gson;
import com.quanotor.partner.R;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.CordovaCallbackCityInfo;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.config.ApiConfig;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.AppInfo;
import com.quanotor.partner.http.PartnerHttpClient;
import com.quanotor.partner.utils.DownloadUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.widget.popwindow.ShareCommonWin;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.apache.cordova.contacts.ContactAccessor;
import org.apache.cordova.contacts.ContactAccessorSdk5;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HB extends CordovaPlugin {

    /**
     * A runtime permission that must be held before the contact picker opens.
     */
    public static final String READ = Manifest.permission.READ_CONTACTS;
    /**
     * Numeric codes sent to JavaScript as the payload of plugin error results.
     */
    public static final int UNKNOWN_ERROR = 0;
    public static final int NOT_SUPPORTED_ERROR = 5;
    public static final int OPERATION_CANCELLED_ERROR = 6;
    public static final int PERMISSION_DENIED_ERROR = 20;
    public static String[] permissions;

    private static final String LOG_TAG = "Contact Query";
    /**
     * The request code for the picker activity; onActivityResult handles only this code.
     */
    private static final int CONTACT_PICKER_RESULT = 1000;

    /**
     * Replaced on every execute call, so a delayed contact or permission result replies through
     * whichever context was stored last.
     */
    private CallbackContext callbackContext;
    /**
     * The request code for the contacts permission; on a grant, onRequestPermissionResult starts
     * picking again when it sees this code.
     */
    public static final int PICK_REQ_CODE = 3;
    private JSONArray executeArgs;
    /**
     * Created on the first execute call and again in onRestoreStateForActivityResult; it turns a
     * raw contact id into contact JSON.
     */
    private ContactAccessor contactAccessor;


    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback context used when calling back into JavaScript.
     * @return True if the action was valid, false otherwise.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("eeeeeee", action);
        this.callbackContext = callbackContext;
        this.executeArgs = args;
        boolean valid = false;

        // Release strings that start with "1." get NOT_SUPPORTED_ERROR, and no action runs.
        if (Build.VERSION.RELEASE.startsWith("1.")) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, NOT_SUPPORTED_ERROR));
            return true;
        } else {
            if (contactAccessor == null) {
                // Use the API specific to the version
                contactAccessor = new ContactAccessorSdk5(cordova);

            }
        }
        //------------------------------------------------------------------------------------------
        //异步获取远程数据
        if (action.equals("getRemoteData")) {
            // The first argument must hold the string keys "action" and "params", or getString
            // throws JSONException. They are passed unchanged to getRemoteData.
            JSONObject object = args.getJSONObject(0);
            Log.e("json", object.toString());
            getRemoteData(object.getString("action"), object.getString("params"), callbackContext);
            valid = true;
        }
        //同步获取本地数据
        else if (action.equals("getLocalData")) {
            // This branch returns true directly for every inner action, including unknown ones
            // that get the -2 error. The other branches return valid instead.
            JSONObject object = args.getJSONObject(0);
            if ("getUserInfo".equals(object.getString("action"))) {
                getUserInfo(callbackContext);
            } else if ("getAppInfo".equals(object.getString("action"))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("version", AppInfo.getInstance().getVersionName());
                callbackContext.success(jsonObject);
            } else {
                onNoFuntion(callbackContext);
            }
            return true;
        }
        //同步调用原生功能
        else if (action.equals("nativeAction")) {
            // valid is set before the inner action is checked, so unknown inner actions also make
            // execute return true after the -2 error reply.
            JSONObject object = args.getJSONObject(0);
            valid = true;
            if ("changePage".equals(object.getString("action"))) {
                // The new page is started first, and the reply to this call is the current user
                // info built by getUserInfo.
                jumpToNewPage(object);
                getUserInfo(callbackContext);
            } else if ("backPage".equals(object.getString("action"))) {
                // needRefresh must be an int under params. It is passed to finishWithResult on the
                // host activity, which must be a CordovaWebActivity for the cast to succeed.
                finishPageAndRefresh(object.getJSONObject("params").getInt("needRefresh"));
                callbackContext.success("");
            } else if ("phoneCall".equals(object.getString("action"))) {

                // Dialing sends no reply to the callback.
                String phone = object.getJSONObject("params").getString("phoneNumber");
                PhoneIntentUtil.dialNumber(cordova.getActivity(), phone);
            } else if ("enlargeImg".equals(object.getString("action"))) {
                jumpToImagePager(object);
            } else if ("pickContact".equals(object.getString("action"))) {
                // With the permission held, the picker opens at once. Otherwise the permission is
                // requested, and onRequestPermissionResult opens the picker after it is granted.
                if (PermissionHelper.hasPermission(this, READ)) {
                    this.pickContactAsync();
                } else {
                    this.getReadPermission(PICK_REQ_CODE);
                }
            } else if ("downLoadFile".equals(object.getString("action"))){
                String route = object.getJSONObject("params").getString("file");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url",route);
                // Example: a reachable route gets {"url": route, "code": 200}, and the download is
                // queued after the reply. An unreachable route gets code 404, and nothing is
                // queued.
                if (DownloadUtils.isUrlReachable(route)) { // 如果URL可以访问
                    jsonObject.put("code",200);
                    callbackContext.success(jsonObject);
                    DownloadUtils.enqueueDownload(BaseApplication.instance.appContext, route);
                }else {
                    jsonObject.put("code",404);
                    callbackContext.success(jsonObject);
                }
            }else if ("openFile".equals(object.getString("action"))) {
                // Opening a file sends no reply to the callback.
                String file = object.getJSONObject("params").getString("file");
                // trigger open
                DownloadUtils.openLocalFileIfExists(BaseApplication.instance.appContext, file);
            }else if ("checkFilesExist".equals(object.getString("action"))) {
                // 返回文件的下载状态，如果文件已下载，就返回1，否则就返回 0
                callbackContext.success(hasFile(object));
            }else if ("getGeoLocation".equals(object.getString("action"))) {
                // City name and id come from static fields on CordovaWebActivity. They are
                // serialized with Gson, so the reply's keys follow the field names of
                // CordovaCallbackCityInfo.
                CordovaCallbackCityInfo cordovaCallbackCityInfo = new CordovaCallbackCityInfo();
                cordovaCallbackCityInfo.setCity(CordovaWebActivity.mCityName);
                cordovaCallbackCityInfo.setCityId(CordovaWebActivity.mCityCode);
                callbackContext.success(new JSONObject(new Gson().toJson(cordovaCallbackCityInfo)));
            }else if ("showToast".equals(object.getString("action"))) {
                // The toast branch returns true directly and sends no reply.
                String text = object.getJSONObject("params").getString("text");
                ToastUtils.showLongToast(cordova.getActivity(), text);
                return true;
            } else if ("share".equals(object.getString("action"))) {
                JSONObject params = object.getJSONObject("params");
                // All four keys must be present or getString throws. shareContent substitutes
                // values when content or logo is empty.
                shareContent(params.getString("title"),params.getString("content"),params.getString("url"),params.getString("logo"));
            } else if ("savePics".equals(object.getString("action"))) {
                // Every URL is reported separately by calling the page's refresh function with
                // {"url", "code"}. Unreachable gives 401. When reachable, the result of
                // enqueueDownload decides: 0 gives 401, 1 gives 304, and any other value gives
                // 200. Each URL also calls callbackContext.success() with no data.
                JSONArray jsonArray = object.getJSONObject("params").getJSONArray("piclist");
                ArrayList<String> piclist = new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++) {
                    piclist.add(jsonArray.getString(i));
                }
                // 循环保存图片
                for (final String url : piclist) {
                    LogUtils.logDebug(url);
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    if (DownloadUtils.isUrlReachable(url)) { // 如果URL可以访问
                        long result = DownloadUtils.enqueueDownload(BaseApplication.instance.appContext, url);
                        if (result == 0L) {
                            jsonObject.put("code", 401);
                            callbackContext.success();
                            // loadUrl drives the activity's web view, so it is posted to the UI
                            // thread. jsonObject is final so the Runnable can capture it.
                            cordova.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(jsonObject.toString());
                                }
                            });
                        } else if (result == 1L) {
                            jsonObject.put("code", 304);
                            callbackContext.success();
                            cordova.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(jsonObject.toString());
                                }
                            });
                        } else {
                            jsonObject.put("code", 200);
                            callbackContext.success();
                            cordova.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(jsonObject.toString());
                                }
                            });
                        }
                    } else {
                        jsonObject.put("code", 401);
                        callbackContext.success();
                        cordova.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl(jsonObject.toString());
                            }
                        });
                    }
                }
            } else {
                onNoFuntion(callbackContext);
            }
        } else {
            onNoFuntion(callbackContext);
        }
        //------------------------------------------------------------------------------------------
        return valid;
    }

    /**
     * Maps each URL in params.files to 1 if DownloadUtils reports it as downloaded, otherwise 0.
     * For example, [a, b] with only a downloaded gives {"a": 1, "b": 0}. A repeated URL ends up as
     * one key, and an empty list gives {}.
     */
    private JSONObject hasFile(JSONObject args) throws JSONException {
        JSONObject status_json = new JSONObject();
        JSONArray files = args.getJSONObject("params").getJSONArray("files");

        for (int i=0; i<files.length(); i++) {
            String url = files.getString(i);
            int state = (DownloadUtils.isFileDownloaded(url) ? 1 : 0);
            status_json.put(url, state);
        }

        return status_json;
    }

    /**
     * Opens ImagePagerFragment inside TitleBarActivity on the given image list, starting at
     * params.index, with saving and watermark enabled. The index is passed through without a range
     * check.
     */
    private void jumpToImagePager(JSONObject object) throws JSONException {
        JSONObject params = object.getJSONObject("params");
        JSONArray images = params.getJSONArray("list");
        int index = params.getInt("index");
        String picUrls = "";
        // The URLs are joined with commas and no trailing comma. For example, [x, y, z] becomes
        // "x,y,z", and an empty list becomes "".
        for (int i=0; i<images.length(); i++) {
            picUrls += images.getString(i);
            if (i != images.length() - 1) {
                picUrls += ",";
            }
        }

        // The fragment class is stored in the bundle under "targetClass", next to the image
        // extras.
        Bundle bundle = new BundleBuilder().putSerializable("targetClass", ImagePagerFragment.class).getBundle();
        bundle.putString("EXTRA_IMAGE_URLS", picUrls);
        bundle.putInt("EXTRA_IMAGE_INDEX", index);
        bundle.putBoolean("EXTRA_IMAGE_CAN_SAVE", true);
        bundle.putBoolean("EXTRA_IMAGE_WATER_MARK", true);

        Navigator navigator = new Navigator(cordova.getActivity());

        navigator.setTarget(TitleBarActivity.class)
                .setBundle(bundle)
                .setFinishOnNavigate(false)
                .start();
    }

    /**
     * Chooses the type extra in priority order. androidTitleBar 3 gives type 9. Otherwise a
     * non-zero canShare gives type 1, plus title and the share title and content from
     * extension.shareData. Otherwise androidTitleBar 1 gives type 4 with a title. Anything else
     * gives type 2. Example: {androidTitleBar: 1, canShare: 1} takes the canShare branch.
     */
    private void jumpToNewPage(JSONObject object) {
        com.orhanobut.logger.Logger.d(object);
        Intent intent = new Intent(cordova.getActivity(), CordovaWebActivity.class);

        // Any JSONException, such as a missing url or shareData, stops the page from starting. It
        // is only printed, and the caller still gets the user info reply.
        try {
            //根据 androidTitleBar 和 canShare 决定新页面的标题栏
            if (object.getJSONObject("params").has("androidTitleBar") && object.getJSONObject("params").getInt("androidTitleBar") == 3) {
                intent.putExtra("type", 9);
            } else if (object.getJSONObject("params").has("canShare") && object.getJSONObject("params").getInt("canShare") != 0) {
                //设置不同的title 和extra
                intent.putExtra("title", object.getJSONObject("params").getString("title"));
                intent.putExtra("type", 1);
                String titleExtra = object.getJSONObject("params").getJSONObject("extension").getJSONObject("shareData").getString("title");
                String contentExtra = object.getJSONObject("params").getJSONObject("extension").getJSONObject("shareData").getString("content");
                intent.putExtra("shareTitle", titleExtra);
                intent.putExtra("shareContent", contentExtra);
            } else if (object.getJSONObject("params").has("androidTitleBar") && object.getJSONObject("params").getInt("androidTitleBar") == 1) {
                intent.putExtra("type", 4);
                intent.putExtra("title", object.getJSONObject("params").getString("title"));
            } else {
                //默认跳转
                intent.putExtra("type", 2);
            }
            intent.putExtra("url", object.getJSONObject("params").getString("url"));
            cordova.getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This assumes the host activity is a CordovaWebActivity.
     */
    private void finishPageAndRefresh(int needRefresh) {
        ((CordovaWebActivity) cordova.getActivity()).finishWithResult(needRefresh);
    }

    /**
     * 异步远程获取
     *
     * @param action
     * @param params
     * @param callbackContext
     */

    private void getRemoteData(String action, String params, final CallbackContext callbackContext) {
        // A null or empty action fails at once. A network failure replies with the same error
        // text.
        if (action != null && action.length() > 0) {
            PartnerHttpClient client = new PartnerHttpClient();
            // Both callbacks run on the HTTP client's thread. The reply succeeds only when the
            // whole body parses as a JSON object; otherwise the JSONException text is sent as the
            // error.
            client.post(action, params, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callbackContext.error("Expected one non-empty string argument.");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                    LogUtils.logError("response", responseStr);
                    try {
                        JSONObject object = new JSONObject(responseStr);
                        callbackContext.success(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error(e.toString());
                    }
                }
            });
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }


    /**
     * 获取登录用户信息
     *
     * @param callbackContext
     */
    private void getUserInfo(CallbackContext callbackContext) {
        // Parses the stored login JSON into ResultLogin and overwrites its token with the current
        // API token before sending it back. If the conversion to JSONObject fails, the exception
        // is only printed and no reply is sent.
        ResultLogin loginInfo = new Gson().fromJson(BaseApplication.instance.getUserInfoJson(), ResultLogin.class);
        loginInfo.setToken(BaseApplication.instance.getApiToken());
        try {
            callbackContext.success(new JSONObject(new Gson().toJson(loginInfo)));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        Log.e("eeeeeee", "success init");
    }

    /**
     * 允许所有请求
     *
     * @return
     */
    @Override
    public Boolean shouldAllowRequest(String url) {
        // This plugin allows every URL request.
        return true;
    }

    /**
     * 是否允许跳转
     *
     * @param url
     * @return
     */
    @Override
    public boolean onOverrideUrlLoading(String url) {
        // Returning false means this plugin does not handle the navigation, so Cordova and the web
        // view decide.
        return false;
    }

    /**
     * 只允许应用自己的页面（服务端配置的 H5 域名、管理页所在主机）和本地页面访问 JS 桥
     *
     * @param url
     * @return
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // A null URL is refused and bundled asset pages are allowed. Any other page's host must
        // equal the host of the H5 base URL or of the API base URL, ignoring case. Hosts are
        // compared whole, so a subdomain of either host is refused.
        if (url == null) return false;
        if (url.startsWith("file:///android_asset/")) return true;
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(AppConstants.getH5BaseUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(ApiConfig.getBaseUrl()).getHost()));
    }

    /**
     * 不支持的操作
     *
     * @param callbackContext
     * @throws JSONException
     */
    private void onNoFuntion(CallbackContext callbackContext) throws JSONException {
        // This payload, {"code": -2, "msg": ...}, is sent as the error for every unrecognized
        // action.
        JSONObject object = new JSONObject();
        object.put("code", -2);
        object.put("msg", "获取信息失败");
        callbackContext.error(object);
    }


    /**
     * Requests the permission to read contacts.
     */
    protected void getReadPermission(int requestCode) {
        // The result arrives in onRequestPermissionResult with the given request code.
        PermissionHelper.requestPermission(this, requestCode, READ);
    }

    /**
     * Load the specified contact using the contact picker UI
     */
    private void pickContactAsync() {
        // The picker is started from Cordova's thread pool. Passing this plugin to
        // startActivityForResult sends the result back to this plugin's onActivityResult with
        // CONTACT_PICKER_RESULT.
        final HB plugin = this;
        final Runnable mPickContactThread = new Runnable() {
            public void run() {
                Intent contactPickerIntent =
                        new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                ((CordovaPlugin) plugin).cordova.startActivityForResult(plugin,
                        contactPickerIntent, CONTACT_PICKER_RESULT);
            }
        };

        this.cordova.getThreadPool().execute(mPickContactThread);
    }

    /**
     * Handles the result of the contact picker.
     *
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with any other request code are ignored.
        switch (requestCode) {
            case CONTACT_PICKER_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    // The last path segment of the picked URI is the contact id. The first raw
                    // contact row for that id supplies the _ID that contactAccessor looks up.
                    Uri contactData = data.getData();
                    // Get the lookup ID
                    String contactId = contactData.getLastPathSegment();
                    // Query contacts database for all raw contacts with the lookup ID
                    Cursor rawContactsCursor = this.cordova.getActivity().getContentResolver().query(RawContacts.CONTENT_URI,
                            new String[]{RawContacts._ID},
                            ContactsContract.Data.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // If there are results
                    if (rawContactsCursor.moveToFirst()) {
                        // Get the first one
                        int idColumnIndex = rawContactsCursor.getColumnIndex(RawContacts._ID);
                        // The cursor is closed before the lookup, on both the found and not-found
                        // paths.
                        String contactRawId = rawContactsCursor.getString(idColumnIndex);
                        // Close cursor
                        rawContactsCursor.close();
                        try {
                            JSONObject contact = this.contactAccessor.getContactById(contactRawId);
                            this.callbackContext.success(contact);
                        } catch (JSONException e) {
                            LOG.e(LOG_TAG, "JSON fail.", e);
                            this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, UNKNOWN_ERROR));
                        }
                        // If not, send error message
                    } else {
                        rawContactsCursor.close();
                        this.callbackContext.error("Error occured while retrieving contact raw id");
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled picker replies with OPERATION_CANCELLED_ERROR; any other non-OK
                    // result replies with UNKNOWN_ERROR.
                    this.callbackContext.error(OPERATION_CANCELLED_ERROR);
                } else {
                    // Didn't get a contact
                    this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, UNKNOWN_ERROR));
                }
                break;
        }
    }

    /**
     * Called when a request for a permission completes.
     *
     * @param requestCode the requested code passed in requestPermissions
     * @param permissions an array of requested permissions.
     * @param grantResults the results of the permission requests.
     * @throws JSONException
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
            int[] grantResults) throws JSONException
    {
        // A single denied entry stops processing with PERMISSION_DENIED_ERROR. An empty
        // grantResults array passes this check, so picking then starts.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, PERMISSION_DENIED_ERROR));
                return;
            }
        }
        switch (requestCode) {
            case PICK_REQ_CODE:
                this.pickContactAsync();
                break;
        }

    }

    @Override
    public void onRestoreStateForActivityResult(Bundle state, CallbackContext callbackContext) {
        // This runs when the activity was recreated while the picker was open. Cordova supplies a
        // fresh callback context, and the accessor is rebuilt here because execute, which normally
        // creates it, has not run.
        this.callbackContext = callbackContext;
        this.contactAccessor = new ContactAccessorSdk5(cordova);
    }

    /**
     * 弹出分享窗口
     *
     * @param title       分享标题
     * @param content     分享内容，为空时使用默认文字
     * @param url         分享链接
     * @param imgUrl      分享图片地址，为空时使用应用图标
     */
    public void shareContent(String title, String content, String url, String imgUrl) {
        // Empty content is replaced with a default text and marks the share as custom, which hides
        // the SMS option.
        boolean isCustom = false;
        if (TextUtils.isEmpty(content)) {
            content = "来自伙伴经纪人APP的分享";
            isCustom = true;
        }
        ShareCommonWin shareCommonWin;
        try {
            String text = content;
            // The content is URL-decoded as UTF-8. For example, "a%20b" and "a+b" both become "a
            // b". Text that fails to decode, such as "100%", is kept as it is.
            try {
                text = URLDecoder.decode(content, "utf-8");
            } catch (IllegalArgumentException e) {
                // Text that is not valid URL encoding (e.g. "100%") is shared as it is.
            }
            // An empty imgUrl uses the bundled logo drawable; otherwise the image URL is passed to
            // the share window.
            if (StringUtils.isEmpty(imgUrl)) {
                shareCommonWin = new ShareCommonWin(cordova.getActivity(), text, title, url, R.drawable.logo, BaseApplication.corelibManager);
            } else {
                shareCommonWin = new ShareCommonWin(cordova.getActivity(), text, title, url, imgUrl, BaseApplication.corelibManager);
            }
            if (isCustom) {
                shareCommonWin.goneSome(ShareCommonWin.SMS);
            }
            // The share window is shown anchored to the plugin's web view.
            shareCommonWin.show(webView.getView());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    // 调用页面的 refresh 方法并传入 json 参数
    private void loadUrl(String json) {
        // The JSON text becomes one single-quoted string argument to the page's refresh function.
        // For example, {"url":"x","code":200} gives javascript:refresh('{"url":"x","code":200}').
        String url = "javascript:refresh('" + json + "')";
        // The host activity must be a CordovaWebActivity, and callers run this on the UI thread.
        CordovaWebActivity activity = (CordovaWebActivity) cordova.getActivity();
        activity.loadUrl(url);
    }
}
