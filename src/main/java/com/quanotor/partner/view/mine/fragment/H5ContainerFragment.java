/*
 * Opens the web page or image given by the "h5_parameter_url" argument in a WebView, titled by
 * "h5_parameter_title". initWebView turns on JavaScript and storage, sets a cache path under the
 * app's files directory, and installs clients before loading the target. These clients send tel:
 * and mailto: links to other apps, load every other link in place, and replace failed pages with a
 * bundled 404 page. The loading indicator shown in initData is hidden when a page finishes. The
 * back control deletes WebView databases and cache folders before finishing the activity, and
 * results in onActivityResult go to UMShareAPI.
 */
package com.quanotor.partner.view.mine.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.UMShareAPI;
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.http.format.AppInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class H5ContainerFragment extends BaseFragment {
    private WebView mWebView;
    private String mTitle = "伙伴经纪人";
    private String mUrl;

    /**
     * Appended to the files directory to form the WebView database and app cache path;
     * clearWebViewCache deletes the same folder.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5_container;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.wv_h5_container);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mTitle = getArguments().getString("h5_parameter_title");
        mUrl = getArguments().getString("h5_parameter_url");
        setTitle(mTitle);
        showInitLoading();
        initWebView();
    }

    @Override
    protected void setListener() {
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = mContext.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        mWebView.getSettings().setDatabasePath(cacheDirPath);
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(false);

        // Sent only with the first loadUrl at the end of initWebView; links followed later through
        // view.loadUrl carry no extra headers.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("edition", AppInfo.getInstance().getVersionName());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description,
                                        String failingUrl) {
                // Any failed load is replaced by a page bundled in the app's assets.
                String errorUrl = "file:///android_asset/www/page404.html";
                Log.i("H5", "onReceivedError " + errorCode);
                view.loadUrl(errorUrl);
            }

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                hideInitLoading();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.i("H5", "onLoadResource url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("H5", "intercept url=" + url);
                // tel: and mailto: links open an external app through ACTION_VIEW; if no app can
                // handle them, the click is logged and dropped.
                boolean isTelLink = url.startsWith("tel:");
                boolean isMailLink = url.startsWith("mailto:");
                if (isTelLink || isMailLink) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("H5", "no app for url=" + url, e);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true means the WebView does not load the URL itself, because every
                // case was already handled above.
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwards load progress, from 0 to 100, to showH5.
                showH5(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title.contains("text/html")) {
                }
            }
        });

        // The extension is the text after the last dot: ".../b.png" gives "png" and is shown
        // inside generated HTML that scales the image to full width, while ".../index.html" gives
        // "html" and loads normally with the extra headers. The comparison is case-sensitive, so
        // "PNG" takes the loadUrl path.
        int index = mUrl.lastIndexOf(".");
        if (mUrl.length() > index + 1) {
            String type = mUrl.substring(index + 1, mUrl.length());
            if (type.equals("jpg") || type.equals("png") || type.equals("jpeg")) {
                String imageUrl = "<meta content='width=device-width, initial-scale=1.0," +
                        " maximum-scale=4.0, user-scalable=1' name='viewport'><style type='text/css'>html{width:100%;} body{margin:0px;" +
                        " padding: 0px; width:100%;}</style><img src='" + mUrl + "'style='width: 100% ;'/>";
                mWebView.loadData(imageUrl, "text/html", "UTF-8");
            } else {
                mWebView.loadUrl(mUrl, extraHeaders);
            }
        }


    }

    /**
     * Deletes the WebView databases and then the two cache folders; an exception from
     * deleteDatabase is printed and does not stop the folder cleanup.
     */
    public void clearWebViewCache() {
        try {
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File folder = new File(mContext.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File cachefFolder = new File(mContext.getCacheDir().getAbsolutePath() + "/webviewCache");

        //WebView 缓存文件
        if (cachefFolder.exists()) {
            deleteFile(cachefFolder);
        }
        if (folder.exists()) {
            deleteFile(folder);
        }

    }

    /**
     * Removes a file or a whole directory tree; a path that does not exist is only logged.
     */
    public void deleteFile(File file) {
        if (file.exists()) { //判断文件是否存在
            if (file.isFile()) { //判断是否是文件
                file.delete(); //删除文件
            } else if (file.isDirectory()) { //否则如果它是一个目录
                File[] files = file.listFiles(); //声明目录下所有的文件 files[];
                // Children are deleted first because File.delete fails on a directory that still
                // has entries.
                for (File file2 : files) { //遍历目录下所有的文件
                    deleteFile(file2); //把每个文件用这个方法进行迭代
                }
            }
            file.delete(); //删除文件夹
        } else {
            Log.e("H5", "delete file no exists " + file.getAbsolutePath());
        }
    }

    public void back() {
        // Cache cleanup runs before the activity finishes.
        clearWebViewCache();
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to UMShareAPI after the base handling, so the share SDK
        // receives results from activities it started.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

}
