/*
 * RxJava 1 subscriber base for plain Retrofit responses, with an optional loading dialog and the
 * same throwable-to-NonoException mapping as the other client bases. A context given at
 * construction makes onStart show the dialog; onNext hands any non-null body to onResponses, while
 * a null response or body and any error reach onFailures. Unlike the Bean variant it does not
 * inspect the body, so no result code is handled here.
 */
package com.quanotor.partner.http.client;

import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.dialog.LoadingDialog;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketException;

import org.json.JSONException;

import retrofit2.Response;

import rx.Subscriber;

public abstract class ResponseSubscriber<T> extends Subscriber<Response<T>> {
    /**
     * Null with the no-argument constructor, so onStart shows no dialog; content picks the
     * custom-text dialog when non-empty.
     */
    private Context context = null;
    /**
     * Created on the first showRequestDialog call and reused; later calls only show it again.
     */
    private LoadingDialog dialog = null;
    private String content;

    public ResponseSubscriber() {

    }

    public ResponseSubscriber(Context context) {
        this.context = context;
    }

    public ResponseSubscriber(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public void showRequestDialog(Context context) {
        if (dialog == null) {
            this.dialog = new LoadingDialog(context);
            this.dialog.setCanceledOnTouchOutside(false);
        }
        dialog.showLoading();
    }

    public void showRequestDialog(Context context, String content) {
        if (dialog == null) {
            this.dialog = new LoadingDialog(context, content);
            this.dialog.setCanceledOnTouchOutside(false);
        }
        dialog.showLoading();
    }

    public void hideRequestDialog() {
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.context != null && TextUtils.isEmpty(content)) {
            this.showRequestDialog(context);
        } else if (this.context != null && !TextUtils.isEmpty(content)) {
            this.showRequestDialog(context, content);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable.getCause() != null) {
            Log.e("CallBack=onFailure", "=======> Message:" + throwable.getMessage());
        }

        NonoException exception;
        if (throwable instanceof ClassCastException) {
            // The code here is the exception's identity hash rather than a NonoException constant,
            // so it varies between instances.
            exception = new NonoException(throwable, ((ClassCastException) throwable).hashCode());
            exception.setDisplayMessage("类转换错误");
        } else if (throwable instanceof SocketException) {
            exception = new NonoException(throwable, ((SocketException) throwable).hashCode());
            exception.setDisplayMessage("网络异常");
        } else if (throwable instanceof IOException) {
            exception = new NonoException(throwable, ((IOException) throwable).hashCode());
            exception.setDisplayMessage("连接超时");
        } else if (!(throwable instanceof JsonParseException) && !(throwable instanceof JSONException) && !(throwable instanceof ParseException)) {
            exception = new NonoException(throwable, NonoException.UNKNOWN_ERROR);
            exception.setDisplayMessage(throwable.getMessage());
        } else {
            exception = new NonoException(throwable, NonoException.PARSE_ERROR);
            exception.setDisplayMessage("解析错误");
        }
        this.hideRequestDialog();
        this.onFailures(exception);
    }

    @Override
    public void onNext(Response<T> response) {
        if (response == null || response.body() == null) {
            NonoException exception = new NonoException(new NullPointerException(), NonoException.DATA_ERROR);
            exception.setDisplayMessage("接口返回的数据有误，或是网页格式，或是无内容！");
            // In this branch onFailures runs before the dialog is dismissed, while a successful
            // response dismisses it first.
            this.onFailures(exception);
            this.hideRequestDialog();
        } else {
            this.hideRequestDialog();
            this.onResponses(response);
        }
    }

    public abstract void onResponses(Response<T> response);

    public abstract void onFailures(NonoException e);
}
