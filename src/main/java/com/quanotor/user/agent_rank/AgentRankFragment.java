/*
 * Shows the signed-in broker's star rating: a header holds the score, star badge, update time and
 * a radar chart, and the metric list sits in a RecyclerView below it. initView inflates the header
 * and styles the chart, and initData shows a loading state and starts one network fetch. A
 * successful fetch stores the response in rankingBean and calls bindRanking, which themes the
 * header by star level and then shows either the radar chart or an empty state. rankingBean,
 * starInfo and metricNames are shared between this binding step and the click listeners and axis
 * formatters set up elsewhere in the class.
 */
package com.quanotor.user.agent_rank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AgencyRankingBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.resource.R;
import com.quanotor.user.adapter.AgentRankAdapter;
import com.quanotor.user.widget.RadarMarkerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 经纪人星级
 */
@Route(path = "/user/starLevelDetail")
public class AgentRankFragment extends BaseFragment {

    /**
     * Lives inside the inflated header view, so it is null until initHeader runs; initRadarChart
     * depends on that order.
     */
    private RadarChart radarChart;
    private RecyclerView recyclerView;
    private AgentRankAdapter adapter;
    private ImageView starImage;
    private TextView historyText;
    private TextView scoreText;
    private TextView starText;
    private TextView updateDateText;
    /**
     * Full server response, null until a successful fetch; the click handlers check it before
     * reading route targets from it.
     */
    private AgencyRankingBean rankingBean;
    private RelativeLayout starEmptyLayout;
    private TextView explainText;
    /**
     * Metric names in the same order as the radar entries, so axis index i maps to the name of
     * entry i; rebuilt on each chart bind and read by the axis formatters.
     */
    private ArrayList<String> metricNames = new ArrayList<>();
    private View headBgView;
    private View contactInfoView;
    private View recommendInfoView;
    /**
     * Star section of rankingBean, cached so that the click listeners can pass its explain text on
     * without reading rankingBean again.
     */
    private AgencyRankingBean.StarInfoBean starInfo;
    private ImageView arrowImage;
    private LinearLayout historyLayout;
    private FrameLayout brokerFocusContainer;
    private FrameLayout recommendReceiverContainer;
    private TextView recommendPreviousText;
    private TextView addressBookFlagText;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_agent_rank;
    }

    @Override
    protected void initView() {
        // Must be found before initHeader, which sets the layout manager and adapter on it.
        recyclerView = (RecyclerView) findView(R.id.recycler_view);

        initHeader();
        initRadarChart();
    }

    /**
     * Inflates the header layout with no parent and registers it as the adapter's header row, so
     * every header widget scrolls together with the metric list.
     */
    private void initHeader() {
        // The adapter is created only once, so calling this again reuses the existing adapter.
        if (adapter == null) {
            adapter = new AgentRankAdapter();
        }
        View rootView = getLayoutInflater().inflate(R.layout.layout_agent_rank_head, null, false);
        headBgView = rootView.findViewById(R.id.rl_agent_rank);
        starImage = rootView.findViewById(R.id.iv_agent_rank_star);
        scoreText = rootView.findViewById(R.id.tv_agent_score);
        starText = rootView.findViewById(R.id.tv_agent_star);
        updateDateText = rootView.findViewById(R.id.tv_score_update_date);
        historyText = rootView.findViewById(R.id.tv_agent_rank_history);

        radarChart = rootView.findViewById(R.id.radar_chart);
        starEmptyLayout = rootView.findViewById(R.id.rl_ranking_star_empty);
        explainText = rootView.findViewById(R.id.tv_ranking_star_explain);
        contactInfoView = rootView.findViewById(R.id.ll_contact_info);
        recommendInfoView = rootView.findViewById(R.id.ll_recommend_info);
        arrowImage = rootView.findViewById(R.id.iv_arrow);
        historyLayout = rootView.findViewById(R.id.ll_history);
        brokerFocusContainer = rootView.findViewById(R.id.fl_broker_focus_container);
        recommendReceiverContainer = rootView.findViewById(R.id.fl_recommend_receiver_container);
        recommendPreviousText = rootView.findViewById(R.id.tv_recommend_previous);
        addressBookFlagText = rootView.findViewById(R.id.tv_address_book_flag);

        // Added before the adapter is attached, so the header is in place from the first layout
        // pass.
        adapter.addHeaderView(rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets only the chart's look (web lines, background, marker); data and axis ranges are set
     * later in showRadarChart once metrics arrive.
     */
    private void initRadarChart() {
        radarChart.setBackgroundColor(getResources().getColor(R.color.white));

        radarChart.getDescription().setEnabled(false);

        radarChart.setWebLineWidth(0.5f);
        radarChart.setWebColor(Color.WHITE);
        radarChart.setWebLineWidthInner(.5f);
        radarChart.setWebColorInner(getResources().getColor(R.color.text_color_4));
        radarChart.setWebAlpha(100);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MarkerView markerView = new RadarMarkerView(mContext, R.layout.radar_markerview);
        // The marker needs the chart reference to place itself next to the highlighted value.
        markerView.setChartView(radarChart);
        radarChart.setMarker(markerView); // Set the marker to the chart
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(getActivity(), true);
        setTitle(getString(R.string.partner_star_power));
        initTitleBar();

        // The help icon opens whatever route the server sent as the question link, so it does
        // nothing before the fetch succeeds.
        setRightIcon(R.drawable.select_recipient_page_doubt_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeated taps so the route is not opened twice.
                if (ClickUtils.isFastClick()) return;
                if (rankingBean != null) {
                    Arouter.getInstance().arouterGo(mContext, rankingBean.getQuestion());
                }

            }
        });
        // The loading indicator is hidden in both callbacks of loadRanking.
        showLoading();
        loadRanking();

    }

    /**
     * Makes a single request with no retry; a response that is not successful, or a failure with
     * any other code, leaves the page blank apart from the removed loading state.
     */
    private void loadRanking() {
        CheckEverydayRequestHelper.getAgencyRanking(new HttpCallback<AgencyRankingBean>() {
            @Override
            public void onSuccess(Response<Bean<AgencyRankingBean>> response) {
                hideLoading();
                if (!response.isSuccessful()) {
                    return;
                }
                // The data is stored before binding, because the click listeners read rankingBean
                // later.
                rankingBean = response.body().getData();
                bindRanking();
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
                // Only error code 164 together with this exact display message closes the host
                // activity; every other error just leaves the page empty.
                if (e.getCode() == 164 && e.getDisplayMessage().equals("数据不存在")) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Fills the header from starInfo in a fixed order: score, metric list, update time, star
     * theming, then the chart or the empty state chosen by the checks at the end.
     */
    private void bindRanking() {
        if (rankingBean == null) {
            return;
        }

        starInfo = rankingBean.starInfo;
        if (starInfo == null) return;

        //评价分数
        scoreText.setText(starInfo.score + "分");
        // The adapter rows come from the same metric list that feeds the radar chart.
        adapter.setNewData(starInfo.starMetrics);
        try {
            // updateDate is parsed as a long timestamp; a missing or non-numeric value throws,
            // which is caught and logged so the rest of the binding still runs.
            updateDateText.setText("更新时间：" + TimeUtils.formatTime(Long.valueOf(starInfo.updateDate)));
        } catch (Exception e) {
            Log.e("AgentRankFragment", e.getMessage());
        }
        // Star is compared as a string from "0" to "5"; any other value, or null (which throws in
        // a string switch), skips the theming. Each case sets the badge, label, header background,
        // circle backgrounds and one text/arrow tint colour.
        switch (starInfo.star) {
            case "0":
                // Level "0" (not reached) also hides the score text, so unrated brokers see the
                // badge without a number.
                scoreText.setVisibility(View.GONE);
                starImage.setImageResource(R.drawable.mine_star_rating_page_do_not_make_it);
                starText.setText("未达标");
                starText.setBackgroundResource(R.drawable.bg_rect_corner_2_star_zone);
                headBgView.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_zone));
                recommendPreviousText.setTextColor(getResources().getColor(R.color.text_color_3));
                addressBookFlagText.setTextColor(getResources().getColor(R.color.text_color_3));
                brokerFocusContainer.setBackgroundResource(R.drawable.bg_circle_65);
                recommendReceiverContainer.setBackgroundResource(R.drawable.bg_circle_65);
                historyText.setTextColor(getResources().getColor(R.color.text_color_3));
                arrowImage.setColorFilter(getResources().getColor(R.color.text_color_3));
                break;
            case "1":
                starImage.setImageResource(R.drawable.mine_star_rating_page_one_star_broker);
                starText.setText("一星经纪人");
                starText.setBackgroundResource(R.drawable.bg_rect_corner_2_star_one);
                headBgView.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_one));
                brokerFocusContainer.setBackgroundResource(R.drawable.bg_circle_star_1);
                recommendReceiverContainer.setBackgroundResource(R.drawable.bg_circle_star_1);
                recommendPreviousText.setTextColor(getResources().getColor(R.color.color_385456));
                addressBookFlagText.setTextColor(getResources().getColor(R.color.color_385456));
                historyText.setTextColor(getResources().getColor(R.color.color_385456));
                arrowImage.setColorFilter(getResources().getColor(R.color.color_385456));

                break;
            case "2":
                starImage.setImageResource(R.drawable.mine_star_rating_page_two_star_broker);
                starText.setText("二星经纪人");
                starText.setBackgroundResource(R.drawable.bg_rect_corner_2_star_two);
                headBgView.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_two));
                brokerFocusContainer.setBackgroundResource(R.drawable.bg_circle_star_2);
                recommendReceiverContainer.setBackgroundResource(R.drawable.bg_circle_star_2);
                recommendPreviousText.setTextColor(getResources().getColor(R.color.color_283F52));
                addressBookFlagText.setTextColor(getResources().getColor(R.color.color_283F52));
                historyText.setTextColor(getResources().getColor(R.color.color_283F52));
                arrowImage.setColorFilter(getResources().getColor(R.color.color_283F52));
                break;
            case "3":
                starImage.setImageResource(R.drawable.mine_star_rating_page_three_star_broker);
                starText.setText("三星经纪人");
                starText.setBackgroundResource(R.drawable.bg_rect_corner_2_star_three);
                headBgView.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_three));
                brokerFocusContainer.setBackgroundResource(R.drawable.bg_circle_star_3);
                recommendReceiverContainer.setBackgroundResource(R.drawable.bg_circle_star_3);
                recommendPreviousText.setTextColor(getResources().getColor(R.color.color_955907));
                addressBookFlagText.setTextColor(getResources().getColor(R.color.color_955907));
                historyText.setTextColor(getResources().getColor(R.color.color_955907));
                arrowImage.setColorFilter(getResources().getColor(R.color.color_955907));
                break;
            case "4":
                starImage.setImageResource(R.drawable.mine_star_rating_page_four_star_broker);
                starText.setText("四星经纪人");
                starText.setBackgroundResource(R.drawable.bg_rect_corner_2_star_four);
                headBgView.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_four));
                brokerFocusContainer.setBackgroundResource(R.drawable.bg_circle_star_4);
                recommendReceiverContainer.setBackgroundResource(R.drawable.bg_circle_star_4);
                recommendPreviousText.setTextColor(getResources().getColor(R.color.color_484E84));
                addressBookFlagText.setTextColor(getResources().getColor(R.color.color_484E84));
                historyText.setTextColor(getResources().getColor(R.color.color_484E84));
                arrowImage.setColorFilter(getResources().getColor(R.color.color_484E84));
                break;
            case "5":
                starText.setBackgroundResource(R.drawable.bg_rect_corner_2_star_five);
                starImage.setImageResource(R.drawable.mine_star_rating_page_five_star_broker);
                starText.setText("五星经纪人");
                headBgView.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_five));
                brokerFocusContainer.setBackgroundResource(R.drawable.bg_circle_star_5);
                recommendReceiverContainer.setBackgroundResource(R.drawable.bg_circle_star_5);
                recommendPreviousText.setTextColor(getResources().getColor(R.color.color_0B0B0B));
                addressBookFlagText.setTextColor(getResources().getColor(R.color.color_0B0B0B));
                historyText.setTextColor(getResources().getColor(R.color.color_0B0B0B));
                arrowImage.setColorFilter(getResources().getColor(R.color.color_0B0B0B));
                break;
        }

        // The empty state is used when there are no metrics; the chart needs at least one point,
        // and the modulo in the axis formatter needs a non-empty name list.
        if (starInfo == null || starInfo.starMetrics == null || starInfo.starMetrics.size() == 0) {
            //空态，绑定空态数据
            showEmptyState();
            return;
        }

        // Even when metrics exist, non-empty explain text from the server replaces the chart with
        // the empty state and its explanation.
        if (!StringUtils.isEmpty(starInfo.explain)) {
            //空态，绑定空态数据
            showEmptyState();
            return;
        }

        // Both views are toggled here because an earlier bind may have left the empty state
        // showing.
        radarChart.setVisibility(View.VISIBLE);
        starEmptyLayout.setVisibility(View.GONE);
        showRadarChart();
    }

    /**
     * Hides the chart and score, shows the empty layout with starInfo.explain, and passes the same
     * text to the adapter. When reached through the no-metrics branch, explain may be empty or
     * null.
     */
    private void showEmptyState() {
        //空状态
        radarChart.setVisibility(View.GONE);
        starEmptyLayout.setVisibility(View.VISIBLE);
        explainText.setText(starInfo.explain);
        scoreText.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setExplain(false, starInfo.explain);
        }
    }

    /**
     * Turns each metric into one radar point and keeps the names in a parallel list; a score that
     * is not numeric makes Float.valueOf throw, and nothing in this method catches it.
     */
    private void showRadarChart() {
        List<AgencyRankingBean.StarInfoBean.StarMetricsBean> starMetrics = starInfo.starMetrics;
        ArrayList<RadarEntry> entries = new ArrayList<>();
        // Cleared first so that binding again does not add the old names to the new ones.
        metricNames.clear();
        for (int i = 0; i < starMetrics.size(); i++) {
            AgencyRankingBean.StarInfoBean.StarMetricsBean metrics = starMetrics.get(i);
            entries.add(new RadarEntry(Float.valueOf(metrics.score)));
            metricNames.add(metrics.name);
        }

        // One filled data set with an empty label; value text is turned off, so the text size and
        // colour below have no visible effect while setDrawValues stays false.
        RadarDataSet dataSet = new RadarDataSet(entries, "");
        dataSet.setColor(ContextCompat.getColor(mContext, R.color.app_color));
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(ContextCompat.getColor(mContext, R.color.color_ff9d17));
        dataSet.setFillAlpha(100);
        dataSet.setLineWidth(1f);
        // Tapping a point draws a highlight circle without the crosshair lines; the marker view
        // set in initRadarChart shows the value.
        dataSet.setDrawHighlightCircleEnabled(true);
        dataSet.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> dataSets = new ArrayList<IRadarDataSet>();
        dataSets.add(dataSet); // add the datasets

        RadarData data = new RadarData(dataSets);
        data.setValueTextSize(13f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.RED);

        // invalidate redraws with the new data, and animateXY then grows the shape over 1400 ms on
        // each axis.
        radarChart.setData(data);
        radarChart.invalidate(); // refresh
        radarChart.animateXY(1400, 1400, com.github.mikephil.charting.animation.Easing.EaseInOutQuad);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(13f);
        // Both axes use the fixed range 0 to 85, so a metric score above 85 is drawn past the
        // outer web ring.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(85f);
        xAxis.setLabelCount(5, false);
        // axis labels are the metric names, wrapped around by index
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            public String getFormattedValue(float value) {
                return metricNames.get((int) value % metricNames.size());
            }
        });
        xAxis.setTextColor(getResources().getColor(R.color.text_color_3));

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setTextSize(13f);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(85f);
        yAxis.setLabelCount(5, false);
        // Y labels are not drawn, so this formatter's output is not shown on screen.
        yAxis.setDrawLabels(false);
        yAxis.setTextColor(getResources().getColor(R.color.text_color_3));
        yAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            public String getFormattedValue(float value) {
                return metricNames.get((int) value % metricNames.size());
            }
        });
    }


    /**
     * Uses views that initHeader looks up, so it must run after initView.
     */
    @Override
    protected void initListener() {
        // Tapping the header background opens the history page; the explain text is added to the
        // bundle only when it is non-empty.
        headBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (starInfo != null) {
                    if (!StringUtils.isEmpty(starInfo.explain)) {
                        bundle.putString("agent_rank_star_explain", starInfo.explain);
                    }
                }
                goToFragment(mContext, "/AgentRankHistoryFragment/AgentRankHistoryFragment", bundle);
            }
        });

        // Opens the recommend-accept route that the server sent; before a fetch succeeds the tap
        // does nothing.
        recommendInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (rankingBean != null) {
                    Arouter.getInstance().arouterGo(mContext, rankingBean.getRecommendAccept());
                }

            }
        });

        // Opens the address route from rankingBean, with the same fast-click guard and null check
        // as the recommend row.
        contactInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (rankingBean != null) {
                    Arouter.getInstance().arouterGo(mContext, rankingBean.getAddressDazzle());
                }
            }
        });

        // Does the same as the header-background tap, so both entry points open the history page
        // with the same arguments.
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (starInfo != null) {
                    if (!StringUtils.isEmpty(starInfo.explain)) {
                        bundle.putString("agent_rank_star_explain", starInfo.explain);
                    }
                }
                goToFragment(mContext, "/AgentRankHistoryFragment/AgentRankHistoryFragment", bundle);
            }
        });
    }
}
