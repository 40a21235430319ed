/*
 * Abstracts loading the home banner and the home page data for a fragment, each reported through
 * its own callback.
 */
package com.quanotor.partner.view.home;

import com.quanotor.partner.base.fragment.BaseFragment;

/**
 * 主页数据加载器
 */
public interface HomeDataLoader {


    void loadBanner(BaseFragment fragment, BannerCallback homeBanner);

    void loadHomeData(BaseFragment fragment, HomeDataCallback homePageInfo);
}
