/*
 * Sets up a vertical list of circle result items for the home page and reads a list type from the
 * arguments. initData empties circleItems and binds a ResultCircleAdapter to that same list
 * object. setListener attaches nothing.
 */
package com.quanotor.partner.fragment.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResultCircleItem;

import java.util.ArrayList;
import java.util.List;

public class HomePageCircleFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private List<ResultCircleItem> circleItems = new ArrayList<>();
    private ResultCircleAdapter adapter;
    private int listType;

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_home_page_circle_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        circleItems.clear();
        // Bundle.getInt returns 0 when the key is absent.
        listType = getArguments().getInt("circle_home_list_type");
        adapter = new ResultCircleAdapter(circleItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page_circle;
    }

    @Override
    protected void setListener() {
    }
}
