/*
 * Shows the help centre's question categories in a four-column grid loaded from
 * ApiClient.getCategories, with a search box that opens a separate search screen. The title from
 * the arguments sets the toolbar and is passed on to each screen opened from here. Tapping a
 * category records a statistics event with its name and opens the question list for that
 * category's id. A failed response or network error sets an empty view whose retry button calls
 * loadCategories again.
 */
package com.quanotor.help.center;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.help.R;
import com.quanotor.help.center.questionlist.QuestionListFragment;
import com.quanotor.help.center.searchquestion.SearchQuestionFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ResQuestionsCategory;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.ApiClient;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 帮助中心主页
 */
@Route(path = "/help/center")
public class HelpCenterFragment extends BaseFragment {

  //控件
  private RecyclerView recyclerView;
  private ExhibitionSearchBox searchBox;
  private CategoryAdapter adapter;
  //业务
  private List<ResQuestionsCategory> categories = new ArrayList<>();
  /**
   * Read from the arguments in initData and passed on to the search and question-list screens.
   */
  private String title;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_help_center;
  }

  @Override
  protected void initView() {
    // The toolbar is set up here; initTitle fills in its text in initData once the arguments are
    // read.
    setupToolbar();
    recyclerView = (RecyclerView) findView(R.id.rv_help_center_fragment);
    searchBox = (ExhibitionSearchBox) findView(R.id.esb_help_center_fragment);
    searchBox.setKey("输入关键字，如推荐客户");
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    title = getArguments().getString("title");
    initTitle(title);
    adapter = new CategoryAdapter(categories);
    // Four categories per row.
    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    recyclerView.setAdapter(adapter);

    loadCategories();
  }

  @Override
  protected void initListener() {
    // The whole box acts as a button; typing happens in SearchQuestionFragment.
    searchBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        startFragment(SearchQuestionFragment.class, bundle);
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        ResQuestionsCategory temp = categories.get(position);
        if (temp == null) return;
        bundle.putString("question_type_id", temp.getId());
        bundle.putString("question_title", temp.getName());
        bundle.putString("title", title);
        // The event carries the category name under the key type.
        Map<String, String> map = new HashMap<>();
        map.put("type", temp.getName());
        statistics.onEvent(context, "Help_Center_Item_Click", map);
        startFragment(QuestionListFragment.class, bundle);
      }
    });
  }

  private void loadCategories() {
    ApiClient.getCategories(new HttpCallback<ArrayList<ResQuestionsCategory>>() {
      @Override
      public void onSuccess(Response<Bean<ArrayList<ResQuestionsCategory>>> response) {
        if (response.body().isSuccess()) {
          // Clearing first makes a reload replace the grid; null data leaves it empty.
          categories.clear();
          if (response.body().getData() != null) {
            categories.addAll(response.body().getData());
          }
        } else {
          // The list is not cleared here, so categories from an earlier load stay visible and the
          // retry view shows only when the list is empty.
          ToastUtils.showShort(response.body().getMsg());
          adapter.setEmptyView(DefaultViewHelper.create(context, "服务器开小差", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (ClickUtils.isFastClick()) {
                return;
              }
              loadCategories();
            }
          }));
        }
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onError(NonoException exception) {
        // Categories are kept on a network error; the retry view appears only while the grid has
        // no rows.
        Logger.debug((Object) exception.getDisplayMessage());
        adapter.setEmptyView(DefaultViewHelper.create(context, "服务器开小差", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (ClickUtils.isFastClick()) {
              return;
            }
            loadCategories();
          }
        }));
        adapter.notifyDataSetChanged();
      }
    });
  }

}
