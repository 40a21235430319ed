/*
 * Shows a home-page grid of function menu entries parsed from a JSON string in the fragment
 * arguments. initData fills menuItems and builds the adapter over that list, and setListener
 * attaches the click handler to that adapter, so initData must run first. A tap routes through
 * Arouter using the tapped entry's jump info, then records an analytics event tagged with the menu
 * name.
 */
package com.quanotor.partner.fragment.homepage;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.partner.R;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.core.AnalyticsEvent;
import com.quanotor.partner.common_lib.MineLocalItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页--功能列表
 */

public class FunctionMenuFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FunctionMenuAdapter adapter;

    /**
     * Shared by the adapter and the click handler, so an adapter position indexes the same entry
     * here.
     */
    List<MineLocalItem> menuItems = new ArrayList<>();

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_function_menu_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cleared before refilling so a repeated initData does not append duplicates.
        menuItems.clear();
        String menuStr = getArguments().getString("function_menu_list");
        menuItems.addAll(parseMenuList(menuStr));
        adapter = new FunctionMenuAdapter(menuItems);
        // Five columns per row, so seven entries lay out as a row of five and a row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            Arouter.getInstance().arouterGo(context, menuItems.get(position).getMenu().getJumpInfo());
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("type",menuItems.get(position).getMenu().getMenuName());
            analytics.onEvent(context, AnalyticsEvent.FUNCTION_MENU_CLICK,hashMap);
        });
    }

    /**
     * Null or empty input yields an empty list; otherwise Gson maps the JSON array onto
     * MineLocalItem objects and throws on malformed JSON.
     */
    private List<MineLocalItem> parseMenuList(String menuStr) {
        if (TextUtils.isEmpty(menuStr)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        return gson.fromJson(menuStr, new TypeToken<List<MineLocalItem>>() {
        }.getType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_function_menu;
    }
}
