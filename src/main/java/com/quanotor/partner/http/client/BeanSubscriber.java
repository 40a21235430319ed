/*
 * RxJava 1 subscriber base for Retrofit responses wrapped in Bean, adding a loading dialog and the
 * same failure mapping as the Retrofit callback base. When built with a context, onStart shows the
 * dialog before any emission; onNext or onError then dismiss it and call onResponses or
 * onFailures. A null response or body becomes a DATA_ERROR failure, and body code 105 posts a
 * sticky EmptyBundle without calling either hook.
 */
package com.quanotor.partner.http.client;

import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.dialog.LoadingDialog;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.http.bundle.EmptyBundle;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.Response;

import rx.Subscriber;

public abstract class BeanSubscriber<T extends Serializable> extends Subscriber<Response<Bean<T>>> {
    /**
     * Null when the no-argument constructor is used, which disables the automatic dialog in
     * onStart; showRequestDialog can still be called directly.
     */
    private Context mContext = null;
    /**
     * Built once on first show and reused, so later calls with another context or text keep the
     * first dialog.
     */
    private LoadingDialog mDialog = null;
    private String mContent;

    public BeanSubscriber() {

    }

    public BeanSubscriber(Context context) {
        this.mContext = context;
    }

    public BeanSubscriber(Context context, String mContent) {
        this.mContext = context;
        this.mContent = mContent;
    }

    public void showRequestDialog(Context context) {
        if (mDialog == null) {
            this.mDialog = new LoadingDialog(context);
            this.mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.showLoading();
    }

    public void showRequestDialog(Context context, String content) {
        if (mDialog == null) {
            this.mDialog = new LoadingDialog(context, content);
            this.mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.showLoading();
    }

    public void hideRequestDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Chooses the overload by whether custom text was given: empty or null text uses the
        // default dialog.
        if (this.mContext != null && TextUtils.isEmpty(mContent)) {
            this.showRequestDialog(mContext);
        } else if (this.mContext != null && !TextUtils.isEmpty(mContent)) {
            this.showRequestDialog(mContext, mContent);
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
            // Uses the exception's identity hash as the code, so it is not a fixed constant like
            // the parse and unknown branches.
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
    public void onNext(Response<Bean<T>> beanResponse) {
        if (beanResponse == null || beanResponse.body() == null) {
            NonoException exception = new NonoException(new NullPointerException(), NonoException.DATA_ERROR);
            exception.setDisplayMessage("接口返回的数据有误，或是网页格式，或是无内容！");
            this.hideRequestDialog();
            this.onFailures(exception);
        } else if (beanResponse.body().getCode() == 105) {
            EventBus.getDefault().postSticky(new EmptyBundle());
            this.hideRequestDialog();
        } else {
            this.hideRequestDialog();
            this.onResponses(beanResponse);
        }
    }

    public abstract void onResponses(Response<Bean<T>> response);

    public abstract void onFailures(NonoException e);
}
