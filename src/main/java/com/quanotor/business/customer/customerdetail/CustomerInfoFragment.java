/*
 * Picks a layout from the fragment_type argument: the three known types all map to the same
 * layout, and any other value throws IllegalStateException. The view, data and listener hooks are
 * empty.
 */
package com.quanotor.business.customer.customerdetail;

import android.os.Bundle;

import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.BaseFragment;

public class CustomerInfoFragment extends BaseFragment {
    public final static int TYPE_FIRST = 0;     // 第一个页面标号
    public final static int TYPE_SECOND = 1;    // 第二个页面标号
    public final static int TYPE_THIRD = 2;     // 第三个标号
    public final static String FRAGMENT_TYPE_KEY = "fragment_type";     // Fragment显示页面的类型的key值，key值对应的value是一个int值，决定了显示的页面是哪一个
    private int fragmentType;

    @Override
    protected int getLayoutId() {
        // Arguments must be set before the layout is requested. A missing key makes getInt return
        // 0, which selects TYPE_FIRST.
        fragmentType = getArguments().getInt(FRAGMENT_TYPE_KEY);
        switch (fragmentType){
            case TYPE_FIRST:
                return R.layout.fragment_customer_info;
            case TYPE_SECOND:
                return R.layout.fragment_customer_info;
            case TYPE_THIRD:
                return R.layout.fragment_customer_info;
            default:
                throw new IllegalStateException("请输入输入有效的页面类型！");
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }
}
