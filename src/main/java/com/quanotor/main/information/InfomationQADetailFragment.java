/*
 * Shows one information Q&A article: a title, the poster, a read count, a date, and an HTML body
 * drawn by a SimditorEditor that wraps a WebView. initViews finds the views and must run before
 * initData, which builds the editor over that WebView. initData takes either a ready
 * ResInformationDetail or an article id from the arguments. With no detail and a positive id,
 * loadDetail fetches the article through BbsApi and then calls showDetail; otherwise showDetail
 * renders the passed detail straight away.
 */
package com.quanotor.main.information;

import android.os.Bundle;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqInformationDetail;
import com.quanotor.partner.common_lib.ResInformationDetail;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.BbsApi;
import com.quanotor.partner.simditor.SimditorEditor;
import com.quanotor.partner.utils.ToastUtils;

import retrofit2.Response;

/**
 * 资讯问答详情页
 */
public class InfomationQADetailFragment extends BaseFragment {
    /**
     * Argument key for an already-loaded ResInformationDetail, so the fragment can render without
     * a request.
     */
    public static final String RAW_CONTENT_KEY = "rawContent";
    /**
     * Argument key for the article id; the id is used only when no detail object came with the
     * arguments.
     */
    public static final String ID_KEY = "id";

    private WebView webView;
    private SimditorEditor editor;
    private TextViewFont titleView;
    private TextViewFont posterView;
    private TextViewFont viewCountView;
    private TextViewFont dateView;

    /**
     * Article being rendered; it is filled from the arguments or from loadDetail's response, and
     * showDetail reads it.
     */
    private ResInformationDetail detail;

    private int id = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_infomation_qadetail;
    }

    @Override
    protected void initViews() {
        webView = (WebView) findView(R.id.wv_content);
        titleView = (TextViewFont) findView(R.id.tv_title);
        posterView = (TextViewFont) findView(R.id.tv_poster);
        viewCountView = (TextViewFont) findView(R.id.tv_views);
        dateView = (TextViewFont) findView(R.id.tv_post_date);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read with get() and a cast; it is null when the caller passes only the id, as both list
        // fragments here do.
        detail = (ResInformationDetail) getArguments().get(RAW_CONTENT_KEY);
        // getInt yields 0 when the key is absent, so the id > 0 test below fails for such callers.
        id = getArguments().getInt(ID_KEY);
        //让webview无法获取焦点
        webView.setFocusable(false);
        com.quanotor.partner.simditor.model.SimditorOptions bean = new com.quanotor.partner.simditor.model.SimditorOptions();
        bean.setPlaceholder("暂无数据");
        // The editor draws into the WebView found in initViews, and showDetail later hands it the
        // article body.
        editor = new SimditorEditor(bean, webView);
        editor.init();

        //没有传入detail且id有效时通过接口获取detail，否则直接展示
        if (detail == null && id > 0) {
            loadDetail(id);
        } else {
            showDetail();
        }
    }

    private void showDetail() {
        // The label is written back into the detail object itself, so the text set on posterView
        // already carries the prefix.
        detail.setPushUser("发布人:" + detail.getPushUser());
        setTitle(detail.getModelName());
        titleView.setText(detail.getTitle());
        posterView.setText(detail.getPushUser());
        viewCountView.setText(String.valueOf(detail.getReadCountStr()));
        dateView.setText( DateUtils.formatDate(detail.getPublishDate()));

        Logger.d("content:  "  +detail.getContent());
        editor.setContent(detail.getContent(), false);
    }

    private void loadDetail(int id) {
        ReqInformationDetail req = new ReqInformationDetail();
        req.setId(id);
        // mContext is passed to the callback, whereas the list fragments pass it only when they
        // want a loading indicator.
        BbsApi.getInformationDetail(getRequestTag(), req, new ResponseCallback<ResInformationDetail>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResInformationDetail>> call) {
                // When the call succeeds but carries null data, nothing is rendered and the view
                // stays as initialised.
                if (call.body().isSuccess()) {
                    detail = call.body().getData();
                    if (detail != null) {
                        showDetail();
                    }
                } else {
                    // A business-level failure shows the empty view and puts the server's message
                    // in a toast.
                    showEmptyView("暂无数据");
                    ToastUtils.showToast(mContext, call.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {
                // On a network failure the empty view is shown and the message is only logged, not
                // shown to the user.
                showEmptyView("暂无数据");
                Logger.d(nonoException.getDisplayMessage());
            }
        });
    }

    @Override
    protected void initListeners() {

    }

}
