package com.quanotor.main.process;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.res.R;
import com.quanotor.main.process.copy.ProcessCopyFragment;
import com.quanotor.process.examine.MyExamineApproveFragment;
import com.quanotor.process.initiate.myinitiates.MyInitiatesFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ResUnreadCount;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.event.ProcessChangedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.request.ProcessApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.cardview.CardView;

import retrofit2.Response;

@Route(path = "/ProcessCenterFragment/ProcessCenterFragment")
public class ProcessCenterFragment extends BaseFragment {
    private CardView myInitiatesCard;
    private CardView myReviewsCard;
    private CardView copyToMeCard;
    private TextViewFont unreadMyReviewsText;
    private TextViewFont unreadCopyToMeText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_process_center;
    }

    @Override
    protected void initViews() {
        myInitiatesCard = (CardView) findView(R.id.cv_my_initiates);
        myReviewsCard = (CardView) findView(R.id.cv_my_reviews);
        copyToMeCard = (CardView) findView(R.id.cv_copy_to_me);
        unreadMyReviewsText = (TextViewFont) findView(R.id.tv_unread_my_reviews);
        unreadCopyToMeText = (TextViewFont) findView(R.id.tv_unread_copy_to_me);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle(getResources().getString(R.string.process_center));
        loadUnreadCount();
    }

    @Override
    protected void initListeners() {
        myInitiatesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(MyInitiatesFragment.class);
            }
        });

        myReviewsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(MyExamineApproveFragment.class);
            }
        });

        copyToMeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(ProcessCopyFragment.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        loadUnreadCount();
    }

    private void loadUnreadCount() {
        ProcessApi.getUnreadCount(getRequestTag(), new ResponseCallback<ResUnreadCount>() {
            @Override
            public void onResponse(Response<Bean<ResUnreadCount>> response) {

                if (response.body().isSuccess()) {
                    int unApprovalCount = Integer.parseInt(response.body().getData().getUnApproval());
                    int unReadCount = Integer.parseInt(response.body().getData().getUnRead());

                    if (unApprovalCount > 0) {
                        unreadMyReviewsText.setVisibility(View.VISIBLE);

                        if (unApprovalCount > 99) {
                            unreadMyReviewsText.setText(getResources().getString(R.string.max_message_num));
                        } else {
                            unreadMyReviewsText.setText(String.valueOf(unApprovalCount));
                        }
                    } else {
                        unreadMyReviewsText.setVisibility(View.INVISIBLE);
                    }

                    if (unReadCount > 0) {
                        unreadCopyToMeText.setVisibility(View.VISIBLE);
                        if (unReadCount > 99) {
                            unreadCopyToMeText.setText(getResources().getString(R.string.max_message_num));
                        } else {
                            unreadCopyToMeText.setText(String.valueOf(unReadCount));
                        }
                    } else {
                        unreadCopyToMeText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                unreadMyReviewsText.setVisibility(View.INVISIBLE);
                unreadCopyToMeText.setVisibility(View.INVISIBLE);
                //未读抄送错误消息不显示在页面提示
                Logger.d(exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(Object object) {
        if (object instanceof ProcessChangedEvent) {
            loadUnreadCount();
        }
    }
}
