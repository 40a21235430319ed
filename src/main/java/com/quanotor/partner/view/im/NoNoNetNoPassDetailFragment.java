/*
 * Shows the detail of one notification that was not passed, built from the "date", "content" and
 * "reason" fragment arguments. The content is a template in which the "{reason}" placeholder is
 * replaced by the reason, and the reason is colored differently from the text around it.
 */
package com.quanotor.partner.view.im;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.http.format.DateUtil;

public class NoNoNetNoPassDetailFragment extends BaseFragment {

    /**
     * Argument keys; NoNoPartnerNotifyFragment.pushNetNoPass fills a bundle with the same three
     * strings.
     */
    public static final String DATE = "date";
    public static final String CONTENT = "content";
    public static final String REASON = "reason";

    private TextView mContent;
    private TextView mDate;
    private long date;
    private String content;
    private String reason;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nono_net_no_pass_detail;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        mContent = (TextView) findViewById(R.id.tv_content);
        mDate = (TextView) findViewById(R.id.tv_date);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The date argument is in milliseconds; setContent divides it by 1000 before formatting.
        date = getArguments().getLong(DATE);
        content = getArguments().getString(CONTENT);
        reason = getArguments().getString(REASON);
        setTitle("伙伴通知");
        setContent();
    }

    private void setContent() {
        mDate.setText(DateUtil.formatFullDateTime(date / 1000));
        // Every "{reason}" occurrence is replaced, but only the first one is colored.
        String text = content.replace("{reason}", reason);
        // The index is taken from the template. It still fits the replaced text because nothing
        // before the first placeholder changes. Example: for "Removed: {reason}. Call us" with
        // reason "blurry photo", start is 9, the reason spans 9 to 21, and the tail runs from 21
        // to the end.
        int start = content.indexOf("{reason}");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        try {
            ForegroundColorSpan textColor = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_2));
            ForegroundColorSpan reasonColor = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_color));
            stringBuilder.setSpan(textColor, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(reasonColor, start, start + reason.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_2)), start + reason.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            // Runs even after a span failure, so the replaced text always appears, with whatever
            // spans were set before the error.
            mContent.setText(stringBuilder);
        }
    }
}
