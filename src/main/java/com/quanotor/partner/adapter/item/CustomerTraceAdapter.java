/*
 * Binds customer trace entries into a vertical timeline list. Each row's bar color and connector
 * lines depend on its position, and its text is filled from the trace. Long trace text is measured
 * after layout and folded to two lines behind an expand toggle; the toggle's own label tells which
 * state it is in. A rebound row with long text is folded again.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResCustomerStatus;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

public class CustomerTraceAdapter extends BaseListAdapter<ResCustomerStatus.TracesBean> {

    private boolean expanded;

    public CustomerTraceAdapter(Context context, List<ResCustomerStatus.TracesBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_customer_dynamic, position);
        ImageView iv_line1 = (ImageView) mHolder.getView(R.id.iv_line1);
        ImageView iv_bar = (ImageView) mHolder.getView(R.id.iv_bar);
        // The first row gets the yellow bar and no line above it; later rows get the gray bar and
        // a top line.
        if (position == 0) {
            iv_bar.setBackgroundResource(R.drawable.leftbar_yellower);
            iv_line1.setVisibility(View.INVISIBLE);
        } else {
            iv_bar.setBackgroundResource(R.drawable.leftbar_gray);
            iv_line1.setVisibility(View.VISIBLE);
        }
        View view = mHolder.getView(R.id.iv_line2);
        // The line below is hidden only for the last row of a list with more than one row; a
        // single row keeps it.
        if (position == getCount() - 1 && position != 0) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        final ResCustomerStatus.TracesBean tracesBean = getList().get(position);

        // 隐藏收款状态栏
        mHolder.getView(R.id.ll_gathering_status).setVisibility(View.GONE);

        mHolder.setText2(R.id.tv_title, tracesBean.getTraceTitle());

        // An empty or null user name clears the field, so a recycled row drops its old name.
        if (!TextUtils.isEmpty(tracesBean.getUserName())){
            mHolder.setText2(R.id.tv_jjr,"【"+tracesBean.getUserName()+"】");
        }else {
            mHolder.setText2(R.id.tv_jjr,"");
        }
        mHolder.setText2(R.id.tv_time, DateUtil.formatSlashDate(tracesBean.getAddTime()));

        // 内容

      final   TextView content = (TextView)mHolder.getView(R.id.tv_content);
        content.setText(tracesBean.getTraceInfo());

        // 切换展开和收起

        final  TextView shrink = (TextView)mHolder.getView(R.id.tv_shrink);
        // setLines(2) sets both the minimum and maximum line counts, so these resets undo a
        // recycled row's fold before the full text is measured.
        content.setEllipsize(null);
        content.setMinLines(0);
        content.setMaxLines(Integer.MAX_VALUE);
        // post runs after layout, when getLineCount holds the real line count for the current
        // width.
        content.post(new Runnable() {
            @Override
            public void run() {
                if (content.getLineCount() > 2) {// 当当前行数大于2行时就收起
                    content.setLines(2);
                    content.setEllipsize(TextUtils.TruncateAt.END);
                    shrink.setText("展开全部");
                    Drawable drawable = ContextCompat.getDrawable(mContext,R.mipmap.expand_the_orange_arrow_bottom);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    shrink.setCompoundDrawables(null, null, drawable, null);
                    shrink.setVisibility(View.VISIBLE);
                } else {
                    content.setEllipsize(null);
                    shrink.setVisibility(View.GONE);
                }
            }

        });

        shrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's label holds the state: with the expand label it opens to at most 20
                // lines; otherwise it folds back to two lines with an end ellipsis.
                if(shrink.getText().toString().trim().equals("展开全部")) {
                    // 展开
                    content.setMaxLines(20);
                    content.setEllipsize(null);
                    shrink.setText("收起");
                    Drawable drawable = ContextCompat.getDrawable(mContext,R.mipmap.expand_the_orange_arrow_top);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    shrink.setCompoundDrawables(null, null, drawable, null);
                } else {
                    content.setLines(2);
                    content.setEllipsize(TextUtils.TruncateAt.END);
                    shrink.setText("展开全部");
                    Drawable drawable = ContextCompat.getDrawable(mContext,R.mipmap.expand_the_orange_arrow_bottom);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    shrink.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        return mHolder.getConvertView();
    }
}
