/*
 * Retrofit callback base that can show a loading dialog, sends each outcome to one of two abstract
 * hooks, and calls hideRequestDialog on every path. A non-null body is read as a Bean: code 105
 * posts a sticky EmptyBundle instead of calling onResponses. A null response or body becomes a
 * DATA_ERROR failure. Transport and parse throwables are mapped to a NonoException with a code and
 * message before onFailures runs.
 */
package com.quanotor.partner.http.client;

import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.dialog.LoadingDialog;

import android.content.Context;
import android.net.ParseException;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.http.bundle.EmptyBundle;

import java.io.IOException;
import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    /**
     * Created lazily by the first showRequestDialog call and reused afterwards, so a later call's
     * context or content is ignored.
     */
    private LoadingDialog dialog;

    public void showRequestDialog(Context context) {
        if (this.dialog == null) {
            this.dialog = new LoadingDialog(context);
            this.dialog.setCanceledOnTouchOutside(false);
        }

        this.dialog.showLoading();
    }

    public void showRequestDialog(Context context, String content) {
        if (this.dialog == null) {
            this.dialog = new LoadingDialog(context, content);
            this.dialog.setCanceledOnTouchOutside(false);
        }

        this.dialog.showLoading();
    }

    public void hideRequestDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response != null && response.body() != null) {
            // Assumes T is a Bean subtype; any other body type makes this cast throw
            // ClassCastException out of onResponse.
            if (((Bean) response.body()).getCode() == 105) {
                EventBus.getDefault().postSticky(new EmptyBundle());
                this.hideRequestDialog();
            } else {
                this.onResponses(response);
                this.hideRequestDialog();
            }
        } else {
            NonoException exception = new NonoException(new NullPointerException(), NonoException.DATA_ERROR);
            exception.setDisplayMessage("接口返回的数据有误，或是网页格式，或是无内容！");
            this.onFailures(exception);
            this.hideRequestDialog();
        }

    }

    public abstract void onResponses(Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        if (throwable.getCause() != null) {
            Log.e("CallBack=onFailure", "=======> Message:" + throwable.getMessage());
        }

        NonoException exception;
        if (throwable instanceof ClassCastException) {
            // For this branch and the next two, the code is the throwable's identity hash, not one
            // of the NonoException constants, so it differs per instance.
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

    public abstract void onFailures(NonoException e);

}
