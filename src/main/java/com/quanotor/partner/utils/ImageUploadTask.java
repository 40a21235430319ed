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

public class ImageUploadTask {
    private final String logTag = ImageUploadTask.class.getSimpleName();
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private final int timeout = 10000;
    /**
     * Sent in the Charset request header and in the part's Content-Type line, and used to decode
     * the response body.
     */
    private final String charset = "utf-8"; // 设置编码
    private Handler handler;

    /**
     * Values placed in Message.what for the handler. WHAT_PHOTO_EVENT messages carry a PhotoEvent
     * under the "PhotoEvent" key of the data Bundle and PhotoEvent.class in obj.
     */
    public static final int WHAT_START_UPLOAD = 0;
    public static final int WHAT_NO_IMAGES = 1;
    public static final int WHAT_UPLOAD_SUCCESS = 2;
    public static final int WHAT_UPLOAD_RESULT = 3;
    public static final int WHAT_STOPPED = 4;
    public static final int WHAT_PHOTO_EVENT = 5;
    public static final int WHAT_TIMEOUT = 6;

    /**
     * Index of the next entry to take. It only grows, so each entry is attempted once and a failed
     * upload is not retried.
     */
    private int urlIndex;
    private ResultMd5 resultMd5;
    /**
     * Cleared by stop() and checked only at the start of uploadNext. An upload already in flight
     * still finishes, and its callback then ends the chain.
     */
    private boolean running = true;

    /**
     * Nothing is sent to the handler until the first uploadNext call.
     */
    public ImageUploadTask(ResultMd5 resultMd5, Handler handler) {
        this.resultMd5 = resultMd5;
        this.handler = handler;
        urlIndex = 0;
    }

    public void uploadNext() {
        Message message = new Message();
        if (running) {
            // An empty list or an index past the end both lead to WHAT_NO_IMAGES. The
            // post-increment advances urlIndex before the upload starts.
            if ((resultMd5.getUrlList().size() > 0) && (urlIndex < resultMd5.getUrlList().size())) {
                ResultMd5.UrlListBean info = resultMd5.getUrlList().get(urlIndex++);
                String fileString = info.getUrl();
                String md5 = info.getMd5();
                if (!fileString.contains("http://")) {
                    File file = new File(fileString);
                    // The entry's md5 is passed as uploadFile's fileName argument. uploadFile
                    // returns right after starting its thread, so WHAT_START_UPLOAD is sent while
                    // the upload is still running.
                    uploadFile(file, md5, BaseApplication.instance.getBaseUrl() + "broker/image/upload", callback);
                    message.what = WHAT_START_UPLOAD;
                } else {
                    Bundle data = new Bundle();
                    data.putSerializable("PhotoEvent", new PhotoEvent(md5, fileString));
                    message.setData(data);
                    message.what = WHAT_PHOTO_EVENT;
                    message.obj = PhotoEvent.class;
                    Log.i(logTag, "has url = " + fileString);
                    Log.i(logTag, "秒传成功！");
                    // The message is sent before recursing on the current thread, so this entry's
                    // WHAT_PHOTO_EVENT reaches handler ahead of the next entry's messages.
                    handler.sendMessage(message);
                    // onSuccess(null) sends WHAT_UPLOAD_SUCCESS and recurses into uploadNext on
                    // this same thread, so a run of consecutive http entries is handled inside one
                    // call.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }

            } else {
                //开始跳转，即无需要上传的图片
                message.what = WHAT_NO_IMAGES;
            }
        } else {
            //开始跳转，即为撤销操作
            message.what = WHAT_STOPPED;
        }
        // Single send point for WHAT_START_UPLOAD, WHAT_NO_IMAGES and WHAT_STOPPED.
        handler.sendMessage(message);
    }

    /**
     * Does not interrupt a running request; the next uploadNext call sends WHAT_STOPPED instead of
     * taking another entry.
     */
    public void stop() {
        running = false;
    }

    /**
     * Both methods report the outcome and then call uploadNext, so a failed upload moves on to the
     * next entry just as a successful one does.
     */
    UploadCallback callback = new UploadCallback() {

        @Override
        public void onSuccess(File file) {
            Message message = new Message();
            message.what = WHAT_UPLOAD_SUCCESS;
            handler.sendMessage(message);
            uploadNext();
        }

        @Override
        public void onResult(String result) {
            // obj holds the file's absolute path after a non-200 response, or "request error"
            // after an exception.
            Message message = new Message();
            message.what = WHAT_UPLOAD_RESULT;
            message.obj = result;
            handler.sendMessage(message);
            uploadNext();
        }

    };

    /**
     * Package-private contract that uploadFile uses to signal completion; its methods run on the
     * upload thread.
     */
    interface UploadCallback {
        void onSuccess(File file);

        void onResult(String result);
    }

    /**
     * 上传图片
     *
     * @param file
     * @param fileName
     * @param url
     * @param callback
     */
    public int uploadFile(final File file, final String fileName, final String url, final UploadCallback callback) {

        // One-element array so the anonymous thread can write the response code; the method itself
        // returns right after start().
        final int[] responseCode = {0};
        new Thread(new Runnable() { // 开启线程上传文件
            @Override
            public void run() {
                // A random UUID serves as the multipart boundary, so it is extremely unlikely to
                // occur inside the image bytes.
                String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
                String PREFIX = "--", LINE_END = "\r\n";
                String CONTENT_TYPE = "multipart/form-data";   // 内容类型
                HttpURLConnection conn = null;
                try {
                    URL mUrl = new URL(url);
                    conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setReadTimeout(timeout);
                    conn.setConnectTimeout(timeout);
                    conn.setDoInput(true); // 允许输入流
                    conn.setDoOutput(true); // 允许输出流
                    conn.setUseCaches(false); // 不允许使用缓存
                    conn.setRequestMethod("POST"); // 请求方式
                    conn.setRequestProperty("Charset", charset); // 设置编码
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("token", BaseApplication.instance.getApiToken());
                    conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
                    // The header takes the form
                    // partner/<version>(Android;<release>;<width>*<height>;Scale=<density>;<brand>=<model>).
                    conn.setRequestProperty("User-Agent", "partner/" + AppInfo.getInstance().getVersionName() + "(Android;" + Build.VERSION.RELEASE + ";" + AppInfo.getScreenWidth() + "*" + AppInfo.getScreenHeight() + ";Scale=" + AppInfo.getScreenDensity() + ";" + Build.BRAND + "=" + Build.MODEL + ")");

                    // With a null file no body is written and, unless opening the connection
                    // threw, no callback fires, so the chain stops here.
                    if (file != null) {
                        /**
                         * 当文件不为空，把文件包装并且上传
                         */
                        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                        // Part header: "--" plus the boundary plus CRLF, then the
                        // Content-Disposition and Content-Type lines, then a blank line before the
                        // raw bytes.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(PREFIX);
                        stringBuilder.append(BOUNDARY);
                        stringBuilder.append(LINE_END);
                        /**
                         * 这里重点注意：
                         * name里面的值为服务器端需要的key
                         * filename是文件的名字，包含后缀名
                         */
                        Log.e(logTag, file.length() + "");
                        Log.i(logTag, fileName);
                        // Only .jpg and .png are kept, lower-cased: "A.PNG" gives ".png", and
                        // "a.jpeg" and "photo" become ".jpg".
                        String suffix = file.getName();
                        if (suffix.contains(".")) {
                            suffix = suffix.substring(suffix.lastIndexOf("."), suffix.length()).toLowerCase(Locale.ROOT);
                        }
                        if (!suffix.equals(".jpg") && !suffix.equals(".png")) {
                            suffix = ".jpg";
                        }
                        // Example: fileName "abc" with file "IMG.PNG" gives filename="abc.png";
                        // the form field name is "file".
                        stringBuilder.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + suffix + "\"" + LINE_END);
                        stringBuilder.append("Content-Type: application/octet-stream; charset=" + charset + LINE_END);
                        stringBuilder.append(LINE_END);
                        dos.write(stringBuilder.toString().getBytes());
                        FileInputStream is = new FileInputStream(file);
                        try {
                            byte[] bytes = new byte[1024];
                            int len;
                            // 读取文件
                            while ((len = is.read(bytes)) != -1) {
                                dos.write(bytes, 0, len);
                            }
                        } finally {
                            is.close(); // 关闭文件输入流
                        }
                        dos.write(LINE_END.getBytes()); // write line end
                        // The closing delimiter, "--" plus the boundary plus "--" plus CRLF, must
                        // follow the CRLF written after the file bytes to end the body.
                        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                        dos.write(end_data); // write end_data
                        dos.flush(); // flush
                        dos.close();
                        // getResponseCode sends the request and blocks until the status arrives or
                        // the read timeout expires.
                        responseCode[0] = conn.getResponseCode();
                        Log.e(logTag, "response code:" + responseCode[0]);
                        if (responseCode[0] == HttpURLConnection.HTTP_OK) {
                            Log.i(logTag, "request success");
                            InputStream input = conn.getInputStream();
                            InputStreamReader reader = new InputStreamReader(input, charset);
                            StringBuilder sb = new StringBuilder();
                            int ss;
                            // Reads one decoded char at a time until the end of the stream.
                            while ((ss = reader.read()) != -1) {
                                sb.append((char) ss);
                            }
                            reader.close();
                            String result = sb.toString();
                            Log.e(logTag, "result : " + result);
                            // Any text before the first "{" is dropped so that only the JSON part
                            // is parsed; for example "ok{...}" becomes "{...}".
                            if (!result.startsWith("{") && result.contains("{")) {
                                result = result.substring(result.indexOf("{"), result.length());
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                // Only a JSON code of 200 produces a PhotoEvent; any other code or
                                // a parse failure is just printed.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    String key = "";
                                    String value = "";
                                    // Every key of data is visited, but only the last pair
                                    // survives into the PhotoEvent, and an empty data object gives
                                    // empty strings. A non-string value throws ClassCastException,
                                    // which the catch below handles.
                                    Iterator<String> iterator = object.keys();
                                    while (iterator.hasNext()) {
                                        key = iterator.next();
                                        value = (String) object.get(key);
                                    }
                                    Message message = handler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putSerializable("PhotoEvent", new PhotoEvent(key, value));
                                    message.setData(data);
                                    message.what = WHAT_PHOTO_EVENT;
                                    message.obj = PhotoEvent.class;
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // onSuccess follows any HTTP 200, whether or not a PhotoEvent was
                            // sent.
                            if (callback != null) {
                                callback.onSuccess(file);
                            }

                        } else {
                            // On a non-200 status, onResult receives the file's absolute path.
                            if (callback != null) {
                                callback.onResult(file.getAbsolutePath());
                            }
                            Log.e(logTag, "request error");
                        }
                    }
                } catch (MalformedURLException e) {
                    // A malformed URL reports "request error" through onResult, and the chain goes
                    // on with the next entry.
                    if (callback != null) {
                        callback.onResult("request error");
                    }
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    // WHAT_TIMEOUT is sent only when a callback exists. The task is stopped
                    // first, so onResult ends the chain with WHAT_STOPPED and no next entry starts.
                    if (callback != null) {
                        stop();
                        callback.onResult("request error");
                        Message message = new Message();
                        message.what = WHAT_TIMEOUT;
                        handler.sendMessage(message);
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    // Other I/O failures report "request error" and the chain continues.
                    // SocketTimeoutException, an IOException subclass, is caught above, so
                    // timeouts take the stopping path instead.
                    if (callback != null) {
                        callback.onResult("request error");
                    }
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Disconnect runs on every path, including after exceptions.
                        conn.disconnect();
                    }
                }
            }
        }).start();
        return responseCode[0];
    }
}
