/*
 * Shows a paged list of star-rating history records under a header that draws the current star
 * level, a score bar and the update date. initView finds the RecyclerView, builds the adapter and
 * inflates the header; initData then requests the first page. Each successful response stores the
 * bean, rebinds the header, appends that page's records and tells the adapter whether more pages
 * remain. currentPage is the shared paging state: the load-more listener raises it before each
 * request, and a failed later page lowers it again. bindHeader picks a RadarStatus and a tint
 * color from the star count, then sizes the score bar from the score.
 */
package com.quanotor.user.agent_rank;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.app.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.BrokerStarHistoryBean;
import com.quanotor.partner.common_lib.ReqRecommendOffice;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.user.adapter.RankHistoryAdapter;
import com.quanotor.user.widget.ClipImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Registered under this path with ARouter, so other modules can open this fragment by path.
 */
@Route(path = "/AgentRankHistoryFragment/AgentRankHistoryFragment")
public class AgentRankHistoryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View headerView;
    private TextView contentText;
    private TextView scoreText;
    private TextView updateDateText;
    private ClipImageView scoreClipView;
    private ImageView axisFrontView, axisRearView, starScoreBgView;
    private ImageView axisBgView;
    private TextView notMakeItText;
    private FrameLayout starContainer, starContentContainer;
    private RankHistoryAdapter historyAdapter;
    /**
     * The list handed to the adapter; loadHistory clears it for page 1 and appends each page's
     * records before notifying the adapter.
     */
    private List<BrokerStarHistoryBean.HistoryRecordBean> historyRecords = new ArrayList<>();
    /**
     * One request object is reused for every call; loadHistory writes the page number and row
     * count into it before each request.
     */
    private ReqRecommendOffice historyRequest = new ReqRecommendOffice();
    /**
     * Latest response data; it stays null until the first successful response, and bindHeader
     * returns early while it is null.
     */
    private BrokerStarHistoryBean historyBean;
    /**
     * Paging starts at page 1 with 10 rows per request.
     */
    private int currentPage = 1, pageSize = 10;
    /**
     * StarAndScore is the starting state. bindHeader resets it to StarAndScore on every bind, then
     * moves it to StarNoScore or DoNoMakeIt, depending on score and star.
     */
    private RadarStatus radarStatus = RadarStatus.StarAndScore;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_agent_rank_history;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // Light status bar mode gives dark status icons over the light title bar.
        BarUtils.setStatusBarLightMode(getActivity(), true);
        setTitle(getString(R.string.partner_star_history_power));
        showTitleBar();
        recyclerView = (RecyclerView) findView(R.id.recycler_view);

        // Needs recyclerView to be found first, since the layout manager, adapter and load-more
        // listener are all attached to it.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // An adapter that already exists is kept, so a repeated initView reuses it together with
        // the records list it was built with.
        if (historyAdapter == null) {
            historyAdapter = new RankHistoryAdapter(historyRecords);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(historyAdapter);

        // Inflated with no parent and not attached here; bindHeader adds it as the adapter's
        // header once the first data arrives.
        headerView = this.getLayoutInflater().inflate(R.layout.layout_agent_rank_history_head, null, false);
        contentText = (TextView) headerView.findViewById(R.id.tv_star_history_content);
        scoreText = (TextView) headerView.findViewById(R.id.tv_current_rank_score);
        updateDateText = (TextView) headerView.findViewById(R.id.tv_update_rank_date);
        scoreClipView = (ClipImageView) headerView.findViewById(R.id.clip_image_sore);
        axisFrontView = (ImageView) headerView.findViewById(R.id.iv_axis_front);
        axisRearView = (ImageView) headerView.findViewById(R.id.iv_axis_rear);
        starContainer = (FrameLayout) headerView.findViewById(R.id.fl_ranking_star_container);
        axisBgView = (ImageView) headerView.findViewById(R.id.iv_axis_bg);
        starScoreBgView = (ImageView) headerView.findViewById(R.id.iv_star_score_bg);
        notMakeItText = (TextView) headerView.findViewById(R.id.tv_not_make_it);
        starContentContainer = (FrameLayout) headerView.findViewById(R.id.fl_ranking_star_content);

        // Raising currentPage before the request means the callback sees the new page; onError
        // steps it back if that page fails.
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                loadHistory();
            }
        }, recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initState has an empty body, so this start-up path only issues the first page request.
        initState();
        loadHistory();
    }

    private void initState() {
    }

    /**
     * Sends the request for currentPage and handles both outcomes in the callback; the page count
     * in the response decides whether load-more stays open.
     */
    private void loadHistory() {
        historyRequest.setCurrentPage(currentPage);
        historyRequest.setPageRows(pageSize);
        CheckEverydayRequestHelper.getStarHistory(historyRequest, new HttpCallback<BrokerStarHistoryBean>() {
            @Override
            public void onResponse(Response<Bean<BrokerStarHistoryBean>> response) {
                hideLoading();
                // A response the server marks unsuccessful shows its message and an error view
                // whose retry restarts from page 1.
                if (!response.body().isSuccess()) {
                    ToastUtils.showShort(response.body().getMsg());
                    showLoadError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            loadHistory();
                        }
                    });
                    return;
                }
                historyBean = response.body().getData();
                // Page 1 replaces the list rather than adding to it, so a first load or a retry
                // from page 1 does not duplicate records.
                if (currentPage == 1) {
                    historyRecords.clear();
                }
                // The header is rebound on every page, not just the first, so it always reflects
                // the newest bean.
                bindHeader();
                if (historyBean.getHistoryRecord() != null && historyBean.getHistoryRecord().size() > 0) {
                    historyRecords.addAll(historyBean.getHistoryRecord());
                }
                historyAdapter.notifyDataSetChanged();
                // Compares the requested page with getPageNum from the response; with a page
                // number of 3, page 3 ends load-more while page 2 marks it complete so another
                // page can be requested.
                if (historyRequest.getCurrentPage() >= historyBean.getPageNum()) {
                    historyAdapter.loadMoreEnd();
                } else {
                    historyAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(NonoException exception) {
                hideLoading();
                // On a later page, the page number goes back so the next load-more asks for the
                // same page again; for example a failed page 3 resets currentPage to 2 and the
                // retry asks for 3. A failed first page shows the error view instead.
                if (currentPage > 1) {
                    currentPage--;
                    historyAdapter.loadMoreFail();
                } else {
                    showLoadError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            loadHistory();
                        }
                    });
                }
            }
        });

    }

    /**
     * Fills the header from historyBean: texts, tints by star level, RadarStatus, score bar width
     * and update date.
     */
    private void bindHeader() {
        if (historyBean == null) {
            return;
        }
        // bindHeader runs on every page response, so the header is added only while it is not
        // attached; a header left from an earlier view is removed first.
        if (headerView.getParent() == null) {
            historyAdapter.removeAllHeaderView();
            historyAdapter.addHeaderView(headerView);
        }
        contentText.setText(historyBean.getContent());
        scoreText.setText(historyBean.getDescription());

        Drawable axisBgDrawable, axisRearDrawable;

        // Wrapping lets the tint apply through DrawableCompat; the accent tint here is a default
        // that the star cases below overwrite.
        axisBgDrawable = DrawableCompat.wrap(axisBgView.getDrawable());
        DrawableCompat.setTintList(axisBgDrawable, getResources().getColorStateList(R.color.colorAccent));

        axisRearDrawable = DrawableCompat.wrap(axisRearView.getDrawable());
        // Visibility is reset on each bind because an earlier bind with star 0 may have hidden the
        // score content.
        notMakeItText.setVisibility(View.GONE);
        starContentContainer.setVisibility(View.VISIBLE);
        radarStatus = RadarStatus.StarAndScore;
        float mScoreValue = historyBean.getScore();
        // BigDecimal.compareTo ignores scale, so a float score of 0 equals "0.0" here and marks
        // the header as having a star but no score.
        if (BigDecimal.valueOf(mScoreValue).compareTo(new BigDecimal("0.0")) == 0) {
            radarStatus = RadarStatus.StarNoScore;
        }
        Drawable bgTextDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.broker_star_page_star));
        DrawableCompat.setTintList(bgTextDrawable, getResources().getColorStateList(R.color.colorAccent));
        // A star value outside 0 to 5 matches no case: the accent tints stay, the status stays as
        // set above, and the score is not replaced.
        switch (historyBean.getStar()) {
            case 0:
                // Star 0 sets DoNoMakeIt regardless of score, overriding the StarNoScore set just
                // above.
                radarStatus = RadarStatus.DoNoMakeIt;
                starContainer.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_top_zone));
                scoreText.setTextColor(getResources().getColor(R.color.text_color_3));
                DrawableCompat.setTintList(axisBgDrawable, getResources().getColorStateList(R.color.text_color_3));
                DrawableCompat.setTintList(bgTextDrawable, getResources().getColorStateList(R.color.text_color_3));
                DrawableCompat.setTintList(axisRearDrawable, getResources().getColorStateList(R.color.text_color_3));
                starScoreBgView.setColorFilter(getResources().getColor(R.color.text_color_3));
                //此时得分不显示，直接显示具体说明
                notMakeItText.setVisibility(View.VISIBLE);
                notMakeItText.setText(historyBean.getDescription());
                starContentContainer.setVisibility(View.GONE);
                break;
            case 1:
                starContainer.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_top_one));
                scoreText.setTextColor(getResources().getColor(R.color.color_385456));
                DrawableCompat.setTintList(axisBgDrawable, getResources().getColorStateList(R.color.color_385456));
                DrawableCompat.setTintList(bgTextDrawable, getResources().getColorStateList(R.color.color_385456));
                DrawableCompat.setTintList(axisRearDrawable, getResources().getColorStateList(R.color.color_385456));
                starScoreBgView.setColorFilter(getResources().getColor(R.color.color_385456));
                // With no score, the bar is filled by star level at 20 points per star; star 1
                // gives 20, so the width factor below becomes 0.2.
                if (radarStatus == RadarStatus.StarNoScore) {
                    //无分数时按星级填充能量柱
                    mScoreValue = 20;
                }
                break;
            case 2:
                starContainer.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_top_two));
                scoreText.setTextColor(getResources().getColor(R.color.color_283F52));
                DrawableCompat.setTintList(axisBgDrawable, getResources().getColorStateList(R.color.color_283F52));
                DrawableCompat.setTintList(bgTextDrawable, getResources().getColorStateList(R.color.color_283F52));
                DrawableCompat.setTintList(axisRearDrawable, getResources().getColorStateList(R.color.color_283F52));
                starScoreBgView.setColorFilter(getResources().getColor(R.color.color_283F52));
                if (radarStatus == RadarStatus.StarNoScore) {
                    //无分数时按星级填充能量柱
                    mScoreValue = 40;
                }
                break;
            case 3:
                starContainer.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_top_three));
                scoreText.setTextColor(getResources().getColor(R.color.color_955907));
                DrawableCompat.setTintList(axisBgDrawable, getResources().getColorStateList(R.color.color_955907));
                DrawableCompat.setTintList(bgTextDrawable, getResources().getColorStateList(R.color.color_955907));
                DrawableCompat.setTintList(axisRearDrawable, getResources().getColorStateList(R.color.color_955907));
                starScoreBgView.setColorFilter(getResources().getColor(R.color.color_955907));
                if (radarStatus == RadarStatus.StarNoScore) {
                    //无分数时按星级填充能量柱
                    mScoreValue = 60;
                }
                break;
            case 4:
                starContainer.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_top_four));
                scoreText.setTextColor(getResources().getColor(R.color.color_484E84));
                DrawableCompat.setTintList(axisBgDrawable, getResources().getColorStateList(R.color.color_484E84));
                DrawableCompat.setTintList(bgTextDrawable, getResources().getColorStateList(R.color.color_484E84));
                DrawableCompat.setTintList(axisRearDrawable, getResources().getColorStateList(R.color.color_484E84));
                starScoreBgView.setColorFilter(getResources().getColor(R.color.color_484E84));
                if (radarStatus == RadarStatus.StarNoScore) {
                    //无分数时按星级填充能量柱
                    mScoreValue = 80;
                }
                break;
            case 5:
                starContainer.setBackground(getResources().getDrawable(R.drawable.bg_user_rank_star_top_five));
                scoreText.setTextColor(getResources().getColor(R.color.color_0B0B0B));
                DrawableCompat.setTintList(axisBgDrawable, getResources().getColorStateList(R.color.color_0B0B0B));
                DrawableCompat.setTintList(bgTextDrawable, getResources().getColorStateList(R.color.color_0B0B0B));
                DrawableCompat.setTintList(axisRearDrawable, getResources().getColorStateList(R.color.color_0B0B0B));
                starScoreBgView.setColorFilter(getResources().getColor(R.color.color_0B0B0B));
                if (radarStatus == RadarStatus.StarNoScore) {
                    //无分数时按星级填充能量柱
                    mScoreValue = 100;
                }
                break;
        }

        // The wrapped, tinted drawables are set back on their views so the chosen tints show.
        axisBgView.setImageDrawable(axisBgDrawable);
        axisRearView.setImageDrawable(axisRearDrawable);

        // For DoNoMakeIt neither branch runs, so starScoreBgView keeps its current image and only
        // gets the grey color filter set above.
        if (radarStatus == RadarStatus.StarNoScore) {
            starScoreBgView.setImageDrawable(bgTextDrawable);
        } else if (radarStatus == RadarStatus.StarAndScore) {
            starScoreBgView.setImageResource(R.drawable.broker_star_page_text);
        }

        try {
            // The score is read as a percentage of the bar; a score of 75 gives a width factor of
            // 0.75.
            scoreClipView.setWidthFactor(mScoreValue * 0.01f);
            // A zero value only reaches here for star 0 or an out-of-range star, since stars 1 to
            // 5 replace a zero score; the front axis is then tinted transparent.
            if (BigDecimal.valueOf(mScoreValue).compareTo(new BigDecimal("0.0")) == 0) {
                Drawable axisFrontDrawable = DrawableCompat.wrap(axisFrontView.getDrawable());
                DrawableCompat.setTintList(axisFrontDrawable, getResources().getColorStateList(android.R.color.transparent));
                axisFrontView.setImageDrawable(axisFrontDrawable);
            }
            //得分100满格时，轴的后面填充白色
            if (BigDecimal.valueOf(mScoreValue).compareTo(new BigDecimal("100.0")) == 0) {
                // Star 5 with no score is filled to 100 above, so it also takes this branch and
                // gets a white rear axis.
                Drawable axisBackDrawable = DrawableCompat.wrap(axisRearView.getDrawable());
                DrawableCompat.setTintList(axisBackDrawable, getResources().getColorStateList(R.color.white));
                axisRearView.setImageDrawable(axisBackDrawable);
            }
            // Long.valueOf throws on an update date that is not a whole number. It runs last, so
            // the clip width and both axis tints above are already set.
            updateDateText.setText(TimeUtils.formatDate(Long.valueOf(historyBean.getUpdateDate())));
        } catch (Exception e) {
            // Any exception in the block is logged, and the header keeps whatever was set before
            // the failing step.
            Log.e("AgentRankHistory", e.getMessage());
        }
    }


    /**
     * Header state chosen in bindHeader: DoNoMakeIt for star 0, StarNoScore for a star with a zero
     * score, and StarAndScore otherwise.
     */
    public enum RadarStatus {
        DoNoMakeIt, //未达标
        StarNoScore, //有星级无分数
        StarAndScore //有星级有分数
    }

}
