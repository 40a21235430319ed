/*
 * Hosts a WebView that shows a page whose title and URL come from the fragment arguments. initData
 * sets the title, shows progress and calls initWebView. initWebView configures JavaScript, DOM
 * storage and a database path, and installs clients that drive the progress display and route
 * links. It then either wraps an image URL in generated HTML or loads the URL with an edition
 * header. Back clears WebView databases and cache folders before finishing the host activity, and
 * activity results are passed to UMShareAPI.
 */
package com.quanotor.partner.general;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.UMShareAPI;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.util.AppInfoManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * h5容器界面
 */
public class H5ContainerFragment extends BaseFragment {
    private static final String CACHE_DIR = "/webcache";
    private WebView webView;
    private String url;
    private String title = "伙伴人";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5_container;
    }

    @Override
    protected void findViews() {
        webView = (WebView) findView(R.id.wv_h5_container);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getArguments().getString("h5_parameter_title");
        url = getArguments().getString("h5_parameter_url");
        setTitle(title);
        // Progress stays shown until onPageFinished calls hideProgress; onProgressChanged reports
        // the values in between.
        showProgress();
        initWebView();
    }

    @Override
    protected void setListener() {
        setBackClickListener(v -> exitPage());
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //如果访问的页面中要与Javascript交互，则WebView必须设置支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //设置缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // One folder under the app files dir serves as both the database and app-cache path;
        // clearWebCache deletes this same folder.
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + CACHE_DIR;
        webView.getSettings().setDatabasePath(cacheDirPath);
        //设置 Application Caches 缓存目录
        webView.getSettings().setAppCachePath(cacheDirPath);
        //关闭 Application Caches 功能
        webView.getSettings().setAppCacheEnabled(false);
        // Only the first loadUrl below sends this header; links followed in
        // shouldOverrideUrlLoading load without it.
        Map<String, String> header = new HashMap<>();
        header.put("edition", AppInfoManager.getInstance().getEdition());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("H5", "onReceivedError " + errorCode);
                // Any load error swaps in the bundled error page from assets.
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            @SuppressLint("SetJavaScriptEnabled")
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                hideProgress();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.i("H5", "onLoadResource url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("H5", "intercept url=" + url);
                // Phone and mail links go to an external app; if none is installed, the failure is
                // only logged and the WebView stays where it is.
                if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("H5", "no app for url=" + url, e);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true in every case means the WebView never navigates on its own.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity and WebView Progress bar
                updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title.contains("text/html")) {
                    return;
                }
            }

        });
        //图片地址用img标签展示，其他地址直接加载
        int pointIndex = url.lastIndexOf(".");
        // Text after the last dot is treated as an extension. A URL ending in a dot has nothing
        // after it and loads nothing. With no dot at all, lastIndexOf gives -1, so the whole URL
        // is compared.
        if (url.length() > (pointIndex + 1)) {
            String str = url.substring(pointIndex + 1, url.length());
            // Matching is exact and case-sensitive: "a/b.png" gets the image wrapper, while
            // "a/b.PNG" or "a/b.jpg?w=1" fall through to loadUrl.
            if (str.equals("jpg") || str.equals("png") || str.equals("jpeg")) {
                // The viewport allows zoom up to 4x, and the image is stretched to full width with
                // no page margins.
                String html = "<meta content='width=device-width, initial-scale=1.0, maximum-scale=4.0, user-scalable=1' name='viewport'><style type='text/css'>" +
                        "html{width:100%;} body{margin:0px; padding: 0px; width:100%;}</style><img src='" + url + "'style='width: 100% ;'/>";
                webView.loadData(html, "text/html", "UTF-8");
            } else {
                webView.loadUrl(url, header);
            }
        }
    }

    //清除WebView缓存
    public void clearWebCache() {
        //清理Webview缓存数据库
        try {
            // Failures deleting these databases are printed and ignored so the folder cleanup
            // below still runs.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + CACHE_DIR);
        File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath() +
                "/webviewCache");
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Removes a file or a directory tree depth first, because a directory must be empty before
     * delete succeeds; a missing path is only logged.
     */
    public void deleteFile(File file) {
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for (File file1 : files) {//遍历目录下所有的文件
                    deleteFile(file1);//把每个文件用这个方法进行迭代
                }
            }
            // Also runs for plain files, where nothing is left to remove; delete results are not
            // checked.
            file.delete();//删除文件夹
        } else {
            Log.e("H5", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Caches are cleared before finish so they are gone by the time the page closes.
     */
    public void exitPage() {
        clearWebCache();
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so share flows started from this page receive their
        // callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
