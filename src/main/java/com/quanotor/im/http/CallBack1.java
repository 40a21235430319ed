/*
 * Base RxJava subscriber for Retrofit calls that return Response<Bean<T>>. When built with a
 * Context, onStart shows a LoadingDialog, and both onNext and onError dismiss it before handing
 * off to the subclass. onError maps transport and parsing failures to a NonoException with a code
 * and a display message, then passes it to onFailures. onNext passes a non-null body to
 * onResponses.
 */
package com.quanotor.im.http;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.yanzhenjie.album.widget.LoadingDialog;
import com.quanotor.im.bean.Bean;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.Response;

import rx.Subscriber;

/**
 * 携带了activity上下文的自定义callback
 *
 */
public abstract class CallBack1<T extends Serializable> extends Subscriber<Response<Bean<T>>> {

    /**
     * Created on the first showRequestDialog call and reused on later shows by this callback.
     */
    private LoadingDialog mDialog = null;

    private Context mContext = null;
    private String mContent;
    /**
     * Static, so all CallBack1 instances share it. While any one of them has its dialog up,
     * onStart of another shows none.
     */
    private static boolean SHOW_DIALOG;


    public CallBack1() {
    }

    public CallBack1(Context context) {
        this.mContext = context;
    }

    /**
     * 显示提示框
     *
     * @param context 上下文
     * @param content
     */
    public CallBack1(Context context, String content) {
        this.mContext = context;
        this.mContent = content;
    }

    /**
     * The dialog is not cancelled by touches outside it, so it stays up until hideRequestDialog
     * runs.
     */
    private void showRequestDialog(Context context) {
        if (mDialog == null) {
            mDialog = new LoadingDialog(context);
            mDialog.setCanceledOnTouchOutside(false);
        }

        mDialog.show();
        SHOW_DIALOG = true;
    }

    /**
     * Clears the shared flag only when this instance's dialog is actually showing. A callback that
     * never showed one leaves the flag as it is.
     */
    private void hideRequestDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                SHOW_DIALOG = false;
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a Context no dialog is shown, but the response and error handling still work.
        if (SHOW_DIALOG) return;
        if (mContext != null) {
            if (TextUtils.isEmpty(mContent)) {
                showRequestDialog(mContext);
            } else {
                showRequestDialog(mContext);
            }
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Logs only when the error wraps a cause. The mapping below runs in every case.
        if (e.getCause() != null) {
            Log.e("CallBack1=onFailure", "" + "=======> Message:" + e.getMessage());
        }
        NonoException responeThrowable = null;
        if (e instanceof ClassCastException) {
            ClassCastException jex = (ClassCastException) e;
            responeThrowable = new NonoException(e, jex.hashCode());
            responeThrowable.setDisplayMessage("类转换错误");
        } else if (e instanceof SocketTimeoutException) {
            responeThrowable = new NonoException(e, NonoException.SOCKET_TIME_OUT);
            responeThrowable.setDisplayMessage("请求超时");
        } else if (e instanceof SocketException) {
            SocketException jex = (SocketException) e;
            responeThrowable = new NonoException(e, jex.hashCode());
            responeThrowable.setDisplayMessage("网络异常");
        } else if (e instanceof IOException) {
            IOException jex = (IOException) e;
            responeThrowable = new NonoException(e, jex.hashCode());
            responeThrowable.setDisplayMessage("当前无网络,请检查网络");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            responeThrowable = new NonoException(e, NonoException.PARSE_ERROR);
            responeThrowable.setDisplayMessage("解析错误");
        } else {
            // Any other error keeps its own message, which may be null. getDisplayMessage then
            // returns fallback text.
            responeThrowable = new NonoException(e, NonoException.UNKNOWN);
            responeThrowable.setDisplayMessage(e.getMessage());
        }
        // Dismissed before the subclass callback runs.
        hideRequestDialog();
        onFailures(responeThrowable);
    }


    @Override
    public void onNext(Response<Bean<T>> response) {
        // Retrofit leaves body() null for non-2xx replies and for 204, so a 404 also ends here as
        // NULL_ERROR instead of reaching onResponses.
        if (response == null || response.body() == null) {
            NonoException nullExc = new NonoException(new NullPointerException(), NonoException.NULL_ERROR);
            nullExc.setDisplayMessage("接口返回的数据有误，或是网页格式，或是无内容！");
            onFailures(nullExc);
            hideRequestDialog();
            return;
        }
        Bean<T> data = response.body();
        hideRequestDialog();

        onResponses(response);
    }

    /**
     * Receives every error from onError and the empty-response case from onNext.
     */
    public abstract void onFailures(NonoException responeThrowable);

    /**
     * Receives the full Retrofit Response, so the subclass can still read the headers and status
     * code.
     */
    public abstract void onResponses(Response<Bean<T>> response);
}
