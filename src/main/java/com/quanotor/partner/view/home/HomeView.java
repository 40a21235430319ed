/*
 * Declares the screen updates a home view supports: refreshing reports, banners, good news text
 * and two ResultCircleItem lists, setting up the grid, and showing chat, system and Huaxia counts.
 */
package com.quanotor.partner.view.home;

import com.quanotor.partner.common_lib.ReshouseOfferList;
import com.quanotor.partner.common_lib.ResultBanner;
import com.quanotor.partner.common_lib.ResultCircleItem;

import java.util.List;

public interface HomeView {

    void refreshReports(List<ReshouseOfferList.ListBean> data);

    void initGrid();

    void refreshViewPager(List<ResultBanner.Banner_> data);

    void refreshGoodNews(String[] int2StStringRes);

    void refreshPretty(List<ResultCircleItem> result);

    void refreshAnxious(List<ResultCircleItem> result);

    void notifyChat(int msgCount);

    void notifySystem(int msgCount);

    void notifyHuaxia(int work);
}
