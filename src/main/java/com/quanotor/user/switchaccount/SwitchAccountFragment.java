/*
 * Shows the signed-in user's office, role and grade image, lists the other accounts the user may
 * switch to, and performs the switch when one is tapped. Loading is a single request whose account
 * list is appended into switchUsers, the same list the adapter reads. A tap runs a chain. It
 * checks for a cached menu file on an IO thread and sends the switch request. It stores any
 * returned token and menus, then updates the session and login flags on the main thread. Last, it
 * logs in to the NIM client and leaves for the navigation screen whatever the NIM outcome.
 */
package com.quanotor.user.switchaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqSwitchAccountBean;
import com.quanotor.partner.common_lib.ResSwitchAccountBean;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.NimLoginEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.jpush.JpushUtils;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/user/switchAccount")
public class SwitchAccountFragment extends AbsPullRefreshFragment {

    /**
     * Built once in initData around switchUsers and reads that list directly, so the list must be
     * changed in place and never replaced.
     */
    private SwitchAccountAdapter adapter;

    /**
     * Holds the switchable accounts from successful loads; item clicks index into it with an
     * offset of one.
     */
    private List<ResSwitchAccountBean.CurrentUser> switchUsers = new ArrayList<>();

    private TextView departmentView;
    private TextView stationView;
    private ImageView gradeImage;

    /**
     * Pull-to-refresh is turned off, which is why onRefresh and onLoadMore have nothing to do.
     */
    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_switch_account;
    }

    @Override
    protected void findViews() {
        departmentView = (TextView) findView(R.id.tv_department);
        stationView = (TextView) findView(R.id.tv_station);
        gradeImage = (ImageView) findView(R.id.iv_mine_grade);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("切换账号");
        // The adapter must exist before loadSwitchUsers runs, because its success path notifies
        // it.
        adapter = new SwitchAccountAdapter(fragmentContext, switchUsers);
        listView.setAdapter(adapter);
        showLoading();
        loadSwitchUsers();
    }

    /**
     * Fetches the current user and the switchable accounts. If the body is null or the result is
     * unsuccessful, it shows the server message when there is one and offers a retry that calls
     * this method again. A network error is logged and offers the same retry. On success it fills
     * the three header views and appends the returned accounts.
     */
    private void loadSwitchUsers() {
        CheckEverydayRequestHelper.getSwitchAccountInfo(getRequestTag(), new HttpCallback<ResSwitchAccountBean>() {

            @Override
            public void onResponse(Response<Bean<ResSwitchAccountBean>> response) {
                hideLoading();
                if (response.body() == null || !response.body().isSuccess()) {
                    if (response.body() != null) {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadSwitchUsers();
                        }
                    });
                } else {
                    ResSwitchAccountBean data = response.body().getData();
                    departmentView.setText(data.getCurrentUser().getOfficeName());
                    stationView.setText(data.getCurrentUser().getRoleName());
                    gradeImage.setImageResource(data.getCurrentUser().getMasterRes());
                    // addAll appends rather than replaces, so each successful call adds its
                    // accounts after any already held.
                    switchUsers.addAll(data.getSwitchUserList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(NonoException nonoException) {
                hideLoading();
                Logger.log((Object) nonoException.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadSwitchUsers();
                    }
                });
            }
        });
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // List positions run one ahead of switchUsers: position 0 is ignored, and a tap at
                // position 3, for example, selects switchUsers.get(2).
                if (position < 1) return;
                showLoading();


                // The cached menu file sits in the session storage directory; the existence check
                // here and the later write both use this same path.
                final String menuPath = AppSession.getInstance().getStorageDir().getAbsolutePath() + File.separator + "menus.temp";
                // The file is checked and read on an IO thread, and the result is delivered on the
                // main thread; a missing file yields null.
                Observable.just(menuPath).map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        File f = new File(s);
                        if (!f.exists()) return null;
                        return FileJsonUtils.read(s);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o == null) { //菜单数据不存在
                            // With no cached menus, the stored menu version is set to "0" before
                            // the switch request is sent.
                            UserUtils.setMenuVersion(fragmentContext, "0");
                        }
                        ReqSwitchAccountBean requestBean = new ReqSwitchAccountBean();
                        requestBean.setUserId(switchUsers.get(position-1).getUserId());
                        CheckEverydayRequestHelper.switchAccount(getRequestTag(), requestBean, new HttpCallback<ResultLogin>(fragmentContext){
                            @Override
                            public void onResponse(Response<Bean<ResultLogin>> response) {
                                // Code 172 counts as an accepted response even when isSuccess is
                                // false. Any other unsuccessful body, or a null body, ends the
                                // flow here with the loading view hidden.
                                if (response.body() == null || (!response.body().isSuccess() && !(response.body().getCode() == 172))) {
                                    hideLoading();
                                    if (response.body() != null) ToastUtils.showShort(response.body().getMsg());
                                } else {
                                    // The login-code flag records whether this switch came back
                                    // with code 172 and is cleared otherwise.
                                    if (response.body().getCode() == 172) {
                                        UserUtils.setLoginCodeFlag(fragmentContext, true);
                                    } else {
                                        UserUtils.setLoginCodeFlag(fragmentContext, false);
                                    }
                                    final ResultLogin data = response.body().getData();
                                    // The token header, when present and non-empty, replaces the
                                    // stored token; without it the previous token stays.
                                    if (!TextUtils.isEmpty(response.headers().get("token")))
                                        UserUtils.setToken(AppSession.getInstance().getAppContext(), response.headers().get("token"));

                                    // Menus are written on an IO thread only when the list is
                                    // non-null and non-empty, so an empty list leaves the existing
                                    // file untouched.
                                    Observable.just(menuPath).map(new Func1<String, Object>() {
                                        @Override
                                        public Object call(String s) {
                                            List<Menu> menus = data.getMenus();
                                            if (menus != null && !menus.isEmpty()) {
                                                FileJsonUtils.write(s, menus);
                                            }
                                            return null;
                                        }
                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {

                                            // Runs on the main thread after the write step, so the
                                            // session and login flags change only once the menu
                                            // file handling has finished.
                                            AppSession.getInstance().setLoginResult(data);
                                            UserUtils.setLoggedOut(fragmentContext, false);
                                            UserUtils.setLoggedIn(fragmentContext, true);

                                            JpushUtils.setAlias(fragmentContext, data.getUserId());
                                            // loginNim ends the flow by leaving the screen, so the
                                            // loading view is not hidden on this path.
                                            loginNim();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(NonoException nonoException) {
                                // On a network error the loading indicator is hidden, the message
                                // is shown and a log entry is written.
                                hideLoading();
                                ToastUtils.showShort(nonoException.getDisplayMessage());
                                Logger.log((Object) nonoException.getDisplayMessage());
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Logs in to the NIM client with the account and token stored in UserUtils. Each of the three
     * outcomes posts a NimLoginEvent, navigates to the navigation activity and finishes the host
     * activity. Only success also tells NimUIKit the account and pushes the stored avatar.
     */
    private void loginNim() {
        String nimAccount = UserUtils.getNimAccount(fragmentContext);
        String nimToken = UserUtils.getNimToken(fragmentContext);

        LoginInfo info = new LoginInfo(nimAccount, nimToken);
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to LoginInfo to read back the account that logged
                // in.
                NimUIKit.loginSuccess(((LoginInfo) o).getAccount());
                updateNimAvatar(UserUtils.getAvatarUrl(fragmentContext));
                Logger.log((Object) ("云信登录成功  " + new Gson().toJson(o)));
                EventBus.getDefault().post(new NimLoginEvent());
                navigate(fragmentContext, "/NavigationActivity/NavigationActivity");
                getActivity().finish();
            }

            @Override
            public void onFailed(int i) {
                Logger.log((Object) ("云信登录失败  " + i));
                EventBus.getDefault().post(new NimLoginEvent());
                navigate(fragmentContext, "/NavigationActivity/NavigationActivity");
                getActivity().finish();
            }

            @Override
            public void onException(Throwable throwable) {
                Logger.log((Object) ("云信登录异常  " + throwable));
                EventBus.getDefault().post(new NimLoginEvent());
                navigate(fragmentContext, "/NavigationActivity/NavigationActivity");
                getActivity().finish();
            }
        });
    }

    /**
     * Sets the NIM profile avatar to url. An empty or null url does nothing, and only a successful
     * result is logged.
     */
    private void updateNimAvatar(String url) {
        if (TextUtils.isEmpty(url)) return;
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.AVATAR, url);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void aVoid, Throwable throwable) {
                if (code == ResponseCode.RES_SUCCESS) {
                    Logger.log((Object) "云信初始化头像");
                }
            }
        });
    }

    /**
     * No refresh action exists here; the only reload path is the retry view shown by
     * loadSwitchUsers.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
