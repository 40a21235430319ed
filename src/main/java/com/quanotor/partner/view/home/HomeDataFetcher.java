/*
 * Fetches the banner and the home page data through HouseApi, passing the fragment's phone state
 * each time, and hands the payload to the caller's callback. Both methods follow one pattern. On
 * success, onResponses calls the callback; otherwise it shows the body's message as a short toast.
 * On failure, onFailures passes the error and the fragment's activity to LogUtils. On both failure
 * paths the callback is never called.
 */
package com.quanotor.partner.view.home;

import android.widget.Toast;

import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.HomeDataBean;
import com.quanotor.partner.common_lib.ResultBanner;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;

import retrofit2.Response;

/**
 * 主页数据加载器
 */
public class HomeDataFetcher implements HomeDataLoader {


    @Override
    public void loadBanner(final BaseFragment fragment, final BannerCallback homeBanner) {
        HouseApi.fetchData(fragment.getPhoneState(), new BeanSubscriber<ResultBanner>() {
            @Override
            public void onResponses(Response<Bean<ResultBanner>> response) {
                // Banner success is tested as a code equal to 200, unlike loadHomeData, which asks
                // the body's isSuccess instead.
                if (response.body().getCode() == 200) {
                    ResultBanner result = response.body().getData();
                    homeBanner.success(result);
                } else {
                    ToastUtils.showToast(fragment.getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onFailures(NonoException e) {
                LogUtils.handleException(fragment.getActivity(), e);
            }
        });
    }

    @Override
    public void loadHomeData(final BaseFragment fragment, final HomeDataCallback homePageInfo) {
        HouseApi.fetchHomeData(fragment.getPhoneState(), new BeanSubscriber<HomeDataBean>() {
            @Override
            public void onResponses(Response<Bean<HomeDataBean>> response) {
                if (response.body().isSuccess()) {
                    HomeDataBean homeDataBean = response.body().getData();
                    homePageInfo.onSuccess(homeDataBean);
                } else {
                    ToastUtils.showToast(fragment.getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailures(NonoException e) {
                LogUtils.handleException(fragment.getActivity(), e);
            }
        });
    }
}
