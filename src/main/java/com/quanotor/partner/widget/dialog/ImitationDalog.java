/*
 * Shows a horizontal wheel of strings with a confirm button, opening it at a given index. Each
 * wheel change stores the new index, and confirm passes the stored index to the DetermineListener
 * before closing.
 */
package com.quanotor.partner.widget.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanotor.partner.R;

import java.util.List;

import com.quanotor.partner.widget.linkage_city.OnWheelChangedListener;
import com.quanotor.partner.widget.linkage_city.WheelView;
import com.quanotor.partner.widget.linkage_city.adapter.ListWheelAdapter;

/**
 * 描述:仿 滚轮
 */
public class ImitationDalog extends MyBaseDiaLog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView wheelView;
    /**
     * This field is written only by onChanged, and confirm reports its value.
     */
    private int position = 0;
    private TextView mTvDetermine;
    private DetermineListener determine;

    public interface DetermineListener {
        void setDetermine(int number);
    }

    public ImitationDalog(Context context, int position, List<String> list) {
        super(context, R.layout.dialog_imitation, 1);
        set();
        // Tapping outside the dialog closes it without calling the listener.
        setCanceledOnTouchOutside(true);
        wheelView = (WheelView) findViewById(R.id.id_wheelview);
        mTvDetermine = (TextView) findViewById(R.id.tv_determine);
        mTvDetermine.setOnClickListener(this);

        wheelView.addChangingListener(this);

        wheelView.setTransverse(true);//水平滚动
        // Seven entries are visible at once. All three shadow colours are transparent, so the
        // wheel's edges are not faded.
        wheelView.setVisibleItems(7);
        wheelView.setShadowColor(ContextCompat.getColor(mContext,R.color.transparent), ContextCompat.getColor(mContext,R.color.transparent), ContextCompat.getColor(mContext,R.color.transparent));

        ListWheelAdapter<String> adapter = new ListWheelAdapter<String>(mContext, list);
        wheelView.setViewAdapter(adapter);
        // The wheel starts on the given index, which should lie within the list.
        wheelView.setCurrentItem(position);

    }

    @Override
    public void set() {
        Window window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.dialogWindowAnim_top); // 设置动画效果
        // 获得窗口属性
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0; // 设置水平
        // The window is placed at x 0 and y allHigh, using the top animation style set above.
        wl.y = allHigh; // 设置垂直
        onWindowAttributesChanged(wl);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the new index, so confirm reports where the wheel last stopped.
        this.position = newValue;
    }

    public void setOnDetermine(DetermineListener determine) {
        this.determine = determine;
    }

    @Override
    public void onClick(View view) {
        // setOnDetermine must be called before confirm is tapped, since determine is called
        // without a null check.
        determine.setDetermine(position);
        dismiss();
    }
}
