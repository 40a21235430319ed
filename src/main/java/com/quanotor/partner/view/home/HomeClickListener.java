/*
 * Declares the home screen actions a click handler implements, such as refreshing page info or
 * handling a news item by position.
 */
package com.quanotor.partner.view.home;

public interface HomeClickListener {

    void grabIntegral();

    void onEvent(Object welfare);

    void jumpToGoodNews();

    void refreshHomePageInfo();

    void clickNotify();

    void clickGoodNewsItem(int position);

    void clickReportHouseMore();

    void clickTops();

    void clickHuaxiaTeamWork();

}
