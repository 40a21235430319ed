/*
 * Shows one information Q&A entry: a header with title, poster, read count and publish date, above
 * a WebView rendered through a SimditorController. initData either takes a serialized detail from
 * the arguments or, when only a positive id is given, fetches the detail through InformationApi.
 * Both paths end in showDetail, which fills the header views and hands the content to the editor.
 * The editor is created and initialised in initData before either branch can reach showDetail,
 * which writes into it.
 */
package com.quanotor.help.information;

import android.os.Bundle;
import android.webkit.WebView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.help.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqInformationDetail;
import com.quanotor.partner.common_lib.ResInformationDetail;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.InformationApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.simditor.SimditorController;
import com.quanotor.partner.simditor.options.SimditorOptions;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import retrofit2.Response;

/**
 * 资讯问答详情
 */

public class InfomationQADetailFragment extends BaseFragment {
    /**
     * Argument key for a ResInformationDetail passed in ready-made, which skips the network fetch.
     */
    public static final String RAW_CONTENT = "rawContent";
    /**
     * Argument key for the entry id used when no detail is passed; the manage list sends only this
     * key.
     */
    public static final String ARG_ID = "id";

    private WebView webContent;
    private SimditorController editor;
    private TextViewFont titleView;
    private TextViewFont posterView;
    private TextViewFont viewCountView;
    private TextViewFont postDateView;

    private ResInformationDetail detail;
    /**
     * Starts at -1 but is overwritten in initData; Bundle.getInt yields 0 for a missing key, which
     * also fails the positive-id test.
     */
    private int detailId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_infomation_qadetail;
    }

    @Override
    protected void initViews() {
        webContent = (WebView) findView(R.id.wv_content);
        titleView = (TextViewFont) findView(R.id.tv_title);
        posterView = (TextViewFont) findView(R.id.tv_poster);
        viewCountView = (TextViewFont) findView(R.id.tv_views);
        postDateView = (TextViewFont) findView(R.id.tv_post_date);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        detail = (ResInformationDetail) getArguments().get(RAW_CONTENT);
        detailId = getArguments().getInt(ARG_ID);

        // The WebView is kept from taking focus and wrapped by the editor, and init runs here,
        // before either branch below can call setContent.
        webContent.setFocusable(false);
        SimditorOptions options = new SimditorOptions();
        options.setPlaceholder("暂无数据");
        editor = new SimditorController(options, webContent);
        editor.init();

        // Without a passed-in detail, fetch it by id
        if ((detail == null) && (detailId > 0)) {
            loadDetail(detailId);
        } else {
            showDetail();
        }
    }

    private void showDetail() {
        // The prefix is written back into the detail object itself, so calling showDetail twice on
        // the same object would add the prefix twice.
        detail.setPushUser("发布人:" + detail.getPushUser());
        setTitle(detail.getModelName());
        titleView.setText(detail.getTitle());
        posterView.setText(detail.getPushUser());
        viewCountView.setText(String.valueOf(detail.getReadCountStr()));
        postDateView.setText(TimeUtils.formatDate(detail.getPublishDate()));
        Logger.log((Object) ("content:  " + detail.getContent()));
        editor.setContent(detail.getContent(), false);
    }

    private void loadDetail(int id) {
        ReqInformationDetail reqItem = new ReqInformationDetail();
        reqItem.setId(id);
        InformationApi.getInformationDetail(getRequestTag(), reqItem, new HttpCallback<ResInformationDetail>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResInformationDetail>> response) {
                // The success flag in the body decides the branch; a successful response with null
                // data leaves the views blank without showing the empty state.
                if (response.body().isSuccess()) {
                    detail = response.body().getData();
                    if (detail != null) {
                        InfomationQADetailFragment.this.showDetail();
                    }
                } else {
                    InfomationQADetailFragment.this.showEmpty("暂无数据");
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                InfomationQADetailFragment.this.showEmpty("暂无数据");
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    @Override
    protected void initListeners() {
    }
}
