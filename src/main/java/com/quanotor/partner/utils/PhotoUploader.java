package com.quanotor.partner.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.http.format.AppInfo;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * One instance walks its list only once: currentIndex only grows and is never reset, so a second
 * run needs a new PhotoUploader.
 */
public class PhotoUploader {

    /**
     * 上传中
     */
    public static final int MSG_UPLOADING = 0;
    /**
     * 上传完毕
     */
    public static final int MSG_COMPLETE = 1;
    public static final int MSG_RESERVED = 2;
    /**
     * 从PhotoEvent获取本地图片路径
     */
    public static final int MSG_PHOTO_RESULT = 3;
    /**
     * 终止上传
     */
    public static final int MSG_CANCELLED = 4;
    /**
     * 获取服务器返回的图片路径
     */
    public static final int MSG_SERVER_RESULT = 5;
    /**
     * 请求超时
     */
    public static final int MSG_TIMEOUT = 6;
    /**
     * 该图片无需上传，已经在列表中
     */
    public static final int MSG_ALREADY_UPLOADED = 7;

    private final String logTag = PhotoUploader.class.getSimpleName();
    /**
     * Source of the entries, each a url and md5 pair; getUrlList is called afresh on every step
     * rather than kept.
     */
    private ResultMd5 resultMd5;
    private Handler handler;
    /**
     * Index of the next entry to handle; it is incremented as the entry is taken, so while an
     * upload runs its entry is at currentIndex - 1.
     */
    private int currentIndex;
    /**
     * Used for both the connect and the read timeout: 10 * 1000 = 10000 ms. Either one expiring
     * ends in SocketTimeoutException, which cancels the whole run.
     */
    private final int timeoutMillis = 10 * 1000;
    /**
     * Sent in the Charset header and in the part's Content-Type, and used to decode the response
     * body.
     */
    private final String charset = "utf-8";
    /** The server path the pictures go to. */
    protected String uploadPath = "broker/image/upload";
    /**
     * Cleared by cancel and checked only at the start of uploadNext, so an upload already in
     * flight still runs to its end.
     */
    private boolean enabled = true;

    /**
     * Starts nothing; the caller must call uploadNext once to begin the run.
     */
    public PhotoUploader(ResultMd5 resultMd5, Handler handler) {
        this.resultMd5 = resultMd5;
        this.handler = handler;
        currentIndex = 0;
    }

    /**
     * Handles one step and posts one message for it: MSG_UPLOADING after starting an upload,
     * MSG_ALREADY_UPLOADED for a remote entry, MSG_COMPLETE once the index has passed the end of
     * the list, or MSG_CANCELLED when disabled.
     */
    public void uploadNext() {
        Message msg = new Message();
        Bundle bundle;
        if (enabled) {
            // An empty list and an exhausted index both lead to MSG_COMPLETE; with 3 entries, the
            // call made when currentIndex is 3 ends the run.
            if (resultMd5.getUrlList().size() > 0 && currentIndex < resultMd5.getUrlList().size()) {
                ResultMd5.UrlListBean urlListBean = resultMd5.getUrlList().get(currentIndex++);
                String path = urlListBean.getUrl();
                if (!path.contains("http://")) {
                    String md5 = urlListBean.getMd5();
                    // No separator is added between the base URL and uploadPath.
                    String uri = BaseApplication.aty.getBaseUrl()+uploadPath;
                    // Returns at once. The upload runs on its own thread and its callback triggers
                    // the next step, so the MSG_UPLOADING below is posted after that thread has
                    // been started.
                    uploadFile(path, md5, uri, callback);
                    bundle = new Bundle();
                    bundle.putSerializable("PhotoEvent", new PhotoEvent(md5, path));
                    msg.setData(bundle);
                    msg.what = MSG_UPLOADING;
                    // Unlike the skip branch, obj here is the path string rather than
                    // PhotoEvent.class.
                    msg.obj = path;
                } else {
                    String md5 = urlListBean.getMd5();
                    // 已经在列表中的图片，直接跳过上传操作
                    bundle = new Bundle();
                    bundle.putSerializable("PhotoEvent", new PhotoEvent(md5, path));
                    msg.setData(bundle);
                    msg.what = MSG_ALREADY_UPLOADED;
                    msg.obj = PhotoEvent.class;
                    Log.i(logTag, "has url = " + path);
                    Log.i(logTag, "秒传成功！");
                    handler.sendMessage(msg);
                    // The skip recurses synchronously through the callback, so a run of
                    // consecutive remote entries is handled in one call stack on the current
                    // thread.
                    if (null != callback)
                        callback.onUploadFinished(null);
                    // Returning here keeps the shared send at the end of the method from posting
                    // this msg a second time.
                    return;
                }
            } else {
                msg.what = MSG_COMPLETE;
            }
        } else {
            msg.what = MSG_CANCELLED;
        }
        // The skip branch sends its MSG_ALREADY_UPLOADED before the recursive uploadNext, so the
        // handler gets the messages in list order.
        handler.sendMessage(msg);
    }

    /**
     * Called on a timeout, or by the screen; nothing sets enabled back to true, so the instance
     * stays cancelled.
     */
    public void cancel() {
        enabled = false;
    }

    /**
     * Shared by every upload, and both outcomes move on to the next entry. After a real upload
     * they run on the upload thread, so the next uploadNext and its upload start from there.
     */
    private UploadCallback callback = new UploadCallback() {
        @Override
        public void onUploadFinished(File file) {
            uploadNext();
        }

        @Override
        public void onUploadError(PhotoEvent event, String error) {
            // Reports the failed picture as MSG_PHOTO_RESULT, with its md5 and path in the
            // PhotoEvent and the error text in obj, then continues. One failure therefore does not
            // stop the run; a timeout does, through cancel.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PhotoEvent", event);
            msg.setData(bundle);
            msg.what = MSG_PHOTO_RESULT;
            msg.obj = error;
            handler.sendMessage(msg);
            uploadNext();
        }
    };

    /**
     * 上传文件到服务器
     *
     * @param path      文件路径
     * @param md5       文件的md5
     * @param uploadUrl 上传地址
     * @param callback  上传结果回调
     * @return 响应码，上传在后台线程进行，返回时通常尚未赋值
     */
    private int uploadFile(final String path, final String md5, final String uploadUrl, final UploadCallback callback) {
        // A one-element array, because the anonymous Runnable can only capture effectively final
        // locals; the thread writes the status into slot 0.
        final int[] responseCode = {0};

        final File file = new File(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A random UUID makes it unlikely that the boundary text appears inside the file
                // bytes.
                final String BOUNDARY = UUID.randomUUID().toString(); // 文件分隔符
                try {
                    URL url = new URL(uploadUrl);
                    HttpURLConnection uploadConn = (HttpURLConnection) url.openConnection();
                    uploadConn.setReadTimeout(timeoutMillis);
                    uploadConn.setConnectTimeout(timeoutMillis);
                    uploadConn.setDoInput(true); // 允许输入流
                    uploadConn.setDoOutput(true); // 允许输出流
                    uploadConn.setUseCaches(false); // 不允许使用缓存
                    uploadConn.setRequestMethod("POST"); // 请求方式
                    uploadConn.setRequestProperty("Charset", charset); // 设置编码
                    uploadConn.setRequestProperty("connection", "keep-alive");
                    uploadConn.setRequestProperty("token", BaseApplication.aty.getApiToken());
                    uploadConn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
                    // Produces
                    // partner/<versionName>(Android;<release>;<width>*<height>;Scale=<density>;<brand>=<model>).
                    uploadConn.setRequestProperty("User-Agent","partner/"+ AppInfo.getInstance().getVersionName()+"(Android;"+ Build.VERSION.RELEASE+";"+AppInfo.getScreenWidth()+"*"+ AppInfo.getScreenHeight()
                    +";Scale="+ AppInfo.getScreenDensity()+";"+Build.BRAND+"="+Build.MODEL+")");
                    if (file != null) {
                        /*
                         * 当文件不为空，把文件包装并且上传
                         */
                        DataOutputStream dos = new DataOutputStream(uploadConn.getOutputStream());
                        // This finally closes the stream and disconnects on every outcome,
                        // including exceptions that the outer catch blocks then report.
                        try {
                        // Part header: --boundary, a Content-Disposition naming the form field
                        // file, a Content-Type, then a blank line before the raw bytes.
                        StringBuilder sb = new StringBuilder();
                        sb.append("--");
                        sb.append(BOUNDARY);
                        sb.append("\r\n");
                        /*
                         * filename由文件的md5和后缀名组成
                         */
                        Log.e(logTag, file.length() + "");
                        Log.i(logTag, md5);
                        String filename = file.getName();
                        // 获取文件类型
                        if (filename.contains(".")) {
                            // The extension is lower-cased: "a.PNG" gives ".png". A name without
                            // a dot becomes ".jpg".
                            filename = filename.substring(filename.lastIndexOf("."), filename.length()).toLowerCase(Locale.ROOT);
                        }
                        // Only .jpg and .png are kept: photo.jpeg or a.gif is sent as md5 +
                        // ".jpg".
                        if (!filename.equals(".jpg") && !filename.equals(".png")) {
                            filename = ".jpg";
                        }
                        // The server sees md5 plus the extension as the filename, never the local
                        // file name.
                        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + md5 + filename + "\"" + "\r\n");
                        sb.append("Content-Type: application/octet-stream; charset=" + charset + "\r\n");
                        sb.append("\r\n");
                        dos.write(sb.toString().getBytes());
                        InputStream is = new FileInputStream(file);
                        try {
                        // Copies the file in 1 KB chunks; is is closed even if a write fails.
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        while ((len = is.read(bytes)) != -1) {
                            dos.write(bytes, 0, len);
                        }
                        } finally {
                            is.close();
                        }
                        // The CRLF ends the file part, and --boundary-- closes the multipart body.
                        dos.write("\r\n".getBytes());
                        byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
                        dos.write(end_data);
                        dos.flush();
                        /*
                         * 获取服务器响应 准备解析响应
                         */
                        responseCode[0] = uploadConn.getResponseCode();
                        Log.e(logTag, "response code:" + responseCode[0]);
                        // Any status other than 200 counts as an error, and the error text passed
                        // on is then the file's absolute path.
                        if (responseCode[0] == HttpURLConnection.HTTP_OK) { // 成功
                            Log.i(logTag,"request success");
                            InputStreamReader responseReader = new InputStreamReader(uploadConn.getInputStream(), charset);
                            int ch;
                            StringBuilder b = new StringBuilder();
                            // The body is decoded as UTF-8, so multi-byte characters stay whole.
                            while ((ch = responseReader.read()) != -1) {
                                b.append((char) ch);
                            }
                            responseReader.close();
                            String result = b.toString();
                            Log.e(logTag, "result : " + result);
                            // A body of abc{"code":200} becomes {"code":200}. A body with no { is
                            // left as it is and fails to parse below.
                            if (!result.startsWith("{") && result.contains("{")) { // 去掉'{'之前的多余内容
                                result = result.substring(result.indexOf("{"), result.length());
                            }
                            try {
                                JSONObject obj = new JSONObject(result);
                                // A code other than 200, a missing key or a non-String value sends
                                // no MSG_SERVER_RESULT, yet the upload still counts as finished at
                                // the onUploadFinished call below.
                                if (obj.getInt("code") == 200) {
                                    JSONObject data = obj.getJSONObject("data");
                                    String key = "", value = "";
                                    // Each pair overwrites key and value, so only the last pair
                                    // the iterator yields reaches the PhotoEvent: one pair k:v
                                    // gives PhotoEvent(k, v), and an empty data object gives two
                                    // empty strings.
                                    Iterator it = data.keys();
                                    while (it.hasNext()) {
                                        key = (String) it.next();
                                        value = (String) data.get(key);
                                    }
                                    // obtainMessage sets this Handler as the target; sending from
                                    // the worker thread queues the message on the Handler's own
                                    // thread.
                                    Message msg = handler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("PhotoEvent", new PhotoEvent(key, value));
                                    msg.setData(bundle);
                                    msg.what = MSG_SERVER_RESULT;
                                    msg.obj = PhotoEvent.class;
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (null != callback) callback.onUploadFinished(file);
                        } else {
                            if (null != callback) callback.onUploadError(new PhotoEvent(md5, path), file.getAbsolutePath());
                            Log.e(logTag, "request error");
                        }
                        } finally {
                            closeQuietly(dos);
                            uploadConn.disconnect();
                        }
                    }
                } catch (MalformedURLException e) {
                    // A malformed upload URL is reported like any failed picture, and the run goes
                    // on with the next entry.
                    if (null != callback) callback.onUploadError(new PhotoEvent(md5, path), "request error");
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    // cancel() runs before onUploadError, so its uploadNext reports MSG_CANCELLED
                    // and no further entry starts. MSG_TIMEOUT is sent after both.
                    if (null != callback) {
                        cancel();
                        callback.onUploadError(new PhotoEvent(md5, path), "request error");
                        Message msg = new Message();
                        msg.what = MSG_TIMEOUT;
                        handler.sendMessage(msg);
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    // Other I/O failures, such as a refused connection or a file that cannot be
                    // opened, are reported, and the run continues.
                    if (null != callback) callback.onUploadError(new PhotoEvent(md5, path), "request error");
                    e.printStackTrace();
                }
            }

        }).start();
        return responseCode[0];
    }

    /**
     * Called from the upload thread after a real upload, and from the caller's thread with a null
     * file for a skipped entry.
     */
    interface UploadCallback {
        void onUploadFinished(File file);
        void onUploadError(PhotoEvent event, String error);
    }

    /**
     * Ignores a close failure so that it does not replace an exception already thrown or a result
     * already reported.
     */
    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }


    /** Sends the pictures to another upload path of the server (e.g. "/broker/image/uploadCard"). */
    protected void setUploadPath(String path) {
        // Strips one leading slash because the path is appended directly to the base URL, so
        // "/broker/image/uploadCard" is stored as "broker/image/uploadCard". A null path throws
        // NullPointerException.
        uploadPath = path.startsWith("/") ? path.substring(1) : path;
    }
}
