/*
 * Shows one help-centre answer: a header with the question title in bold sits above a list of body
 * items, and those items can include images and videos. initView inflates the header, and initData
 * builds the request from the fragment arguments and starts the load. The response fills the
 * shared bodies list that the adapter renders. Jzvd video playback stops when the fragment pauses
 * or when the row holding the current video is detached, unless its screen value is 1, and the
 * back button first lets the player handle the press.
 */
package com.quanotor.help.center.questiondetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.help.R;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqQuestionDetail;
import com.quanotor.partner.common_lib.ResQuestionDetail;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiClient;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route(path = "/help/centerDetail")
public class QuestionDetailFragment extends BaseFragment {
    private TextViewFont titleView;
    private RecyclerView recyclerView;

    private String title;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference, and item clicks index into it by position.
     */
    private List<ResQuestionDetail.BodyBean> bodies = new ArrayList<>();
    private QuestionDetailAdapter adapter;
    private ReqQuestionDetail request;
    /**
     * Holds the title; it is created once in initView and attached to the adapter only after a
     * successful load.
     */
    private View headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_detail;
    }

    @Override
    protected void initView() {
        initTitleBar();
        recyclerView = (RecyclerView) findView(R.id.rv_question_detail_fragment);
        // Inflated with no parent, so it is in no layout until addHeaderView places it.
        headerView = View.inflate(activity, R.layout.header_question_detail, null);
        titleView = headerView.findViewById(R.id.tv_title_question_detail_fragment);
        //设置粗体
        titleView.getPaint().setFakeBoldText(true);

        eventTracker.onEvent(activity, "Help_Center_Detail");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getArgumentString("title");
        setTitle(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new QuestionDetailAdapter(bodies);
        recyclerView.setAdapter(adapter);

        // QuestionListFragment passes the question id under question_type_id.
        String id = getArgumentString("question_type_id", "id");
        request = new ReqQuestionDetail(id);

        // Runs after the adapter is set, because the response callback notifies it and fills
        // titleView and headerView.
        loadQuestionDetail();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video so it does not keep running once the fragment is no longer in
        // front.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void setListeners() {
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the player handles the press itself, the activity stays open.
                if (Jzvd.backPress()) {
                    return;
                }
                getActivity().finish();
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.vp_video_question_detail_item);
                // Only a row whose player holds the URL of the current global player matters;
                // detaching other rows leaves playback alone.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // Playback is released unless the current player's screen value is 1.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ResQuestionDetail.BodyBean bodyBean = bodies.get(i);
                // only image items open the image pager
                if (bodyBean.getItemType() != QuestionDetailAdapter.TYPE_IMAGE) {
                    return;
                }
                // The image item's content is passed as the image URL extra, opening at index 0
                // with saving and a watermark enabled.
                Bundle bundle = new BundleBuilder().put("EXTRA_IMAGE_URLS", bodyBean.getContent())
                        .put("EXTRA_IMAGE_INDEX", 0).put("EXTRA_IMAGE_CAN_SAVE", true)
                        .put("EXTRA_IMAGE_WATER_MARK", true)
                        .build();
                ((BaseActivity) activity).startFragment(ImagePagerFragment.class, bundle);
                eventTracker.onEvent(activity, "Help_Center_Detail_Image");
            }
        });
    }

    private void loadQuestionDetail() {
        ApiClient.getQuestionDetail(request, new HttpCallback<ResQuestionDetail>() {
            @Override
            public void onResponse(Response<Bean<ResQuestionDetail>> response) {
                if (response.body().isSuccess()) {
                    ResQuestionDetail data = response.body().getData();
                    // A success with no data or no body changes nothing, so no header is added and
                    // the list stays empty.
                    if (data == null || data.getBody() == null) {
                        return;
                    }
                    titleView.setText(data.getTitle());
                    // Clearing before adding replaces rather than appends, so a repeated load does
                    // not duplicate items.
                    bodies.clear();
                    bodies.addAll(data.getBody());
                    adapter.addHeaderView(headerView);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                // Failures are only logged; the user sees no message and the list stays as it was.
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }
}
