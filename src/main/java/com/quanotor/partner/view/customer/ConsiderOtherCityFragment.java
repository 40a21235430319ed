/*
 * Lets the user either decline to consider another city or pick one, and reports the choice to the
 * previous screen as a CityChangeEvent. The incoming "considerCity" text decides the initial look:
 * "不考虑" marks the decline row, any other text is shown as the chosen city. Picking a city opens
 * CustomerChooseCityFragment. Any CityChangeEvent this screen receives also finishes it, so it
 * closes along with the chooser.
 */
package com.quanotor.partner.view.customer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.CityChangeEvent;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 考虑其他城市
 */
public class ConsiderOtherCityFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvNoConsider;
    /**
     * True when the screen opened in the declined state; it decides what a tap on the decline row
     * posts.
     */
    private boolean notConsider = false;
    private TextView mTvConsider;
    private TextView mTvConsiderCity;
    private String cityId;
    private String considerCity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consider_other_city;
    }

    @Override
    protected void initView() {
        mTvNoConsider = (TextView) findViewById(R.id.tv_no_consider);
        mTvConsider = (TextView) findViewById(R.id.tv_consider);
        mTvConsiderCity = (TextView) findViewById(R.id.tv_consider_city);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("考虑其他城市");
        cityId = getArguments().getString("cityId");
        considerCity = getArguments().getString("considerCity");
        if (considerCity != null && !StringUtils.isEmpty(considerCity)) {
            if (considerCity.equals("不考虑")) {
                notConsider = true;
                // 自己创建一个图片

                Drawable drawable = mContext.getResources().getDrawable(R.drawable.select_check);
                // Bounds must be set before setCompoundDrawables, which does not size the drawable
                // itself.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvNoConsider.setCompoundDrawables(null, null, drawable, null);
                mTvNoConsider.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
            } else {
                mTvNoConsider.setCompoundDrawables(null, null, null, null);
                mTvNoConsider.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
                mTvConsider.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
                mTvConsiderCity.setText(considerCity);
            }
        }
    }

    @Override
    protected void setListener() {
        mTvNoConsider.setOnClickListener(this);
        findViewById(R.id.ll_consider).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_consider:
                // A tap while already declined posts a null name, which empties the caller's
                // label; otherwise it posts the "don't consider" string. Both use id "-1".
                if (notConsider) {
                    EventBus.getDefault().post(new CityChangeEvent("-1", null));
                } else {
                    EventBus.getDefault().post(new CityChangeEvent("-1", mContext.getString(R.string.dont_consider)));
                }
                ((Activity) mContext).finish();

                break;
            case R.id.ll_consider:
                Bundle bundle = new Bundle();
                // The key here is "cityID", unlike the "cityId" key this screen receives.
                bundle.putString("cityID", cityId);
                go(CustomerChooseCityFragment.class, bundle);

                break;
        }

    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        if (object instanceof CityChangeEvent)//选择的城市
        {
            ((Activity) mContext).finish();
        }
    }
}
