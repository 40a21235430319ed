/*
 * Lets the user filter a department list passed in through the fragment arguments and pick one
 * from the results. initData copies the serialized branch list into allDepartments. The text
 * listener rebuilds filteredDepartments, the list the adapter displays, so the screen stays blank
 * until something is typed. A tap posts a BranchSelectEvent built from filteredDepartments at that
 * position and then closes the activity, so the tapped position must refer to the current filtered
 * list.
 */
package com.quanotor.prism.selectdepartment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.CommonDepartmentBean;
import com.quanotor.partner.common_lib.SelectDepartmentBean;
import com.quanotor.partner.event.BranchSelectEvent;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.InputSearchBox;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchDepartmentFragment extends BaseFragment {

    private InputSearchBox searchBox;
    private RecyclerView recyclerView;

    /**
     * Source list for every search; it is filled once in initData and only read after that.
     */
    private List<CommonDepartmentBean> allDepartments = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned, and the adapter sees each change after notifyDataSetChanged.
     */
    private List<CommonDepartmentBean> filteredDepartments = new ArrayList<>();
    private SearchDepartmentAdapter searchAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_department;
    }

    @Override
    protected void initView() {
        // Resizes the window when the soft keyboard opens, so the results list shrinks above the
        // keyboard instead of being covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        searchBox = (InputSearchBox) findView(R.id.isb_search_department_fragment);
        searchBox.setHint("搜索分行名称");
        recyclerView = (RecyclerView) findView(R.id.rv_search_department_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is bound to filteredDepartments, which is still empty, so loading
        // allDepartments below does not show any rows by itself.
        searchAdapter = new SearchDepartmentAdapter(filteredDepartments);
        recyclerView.setAdapter(searchAdapter);
        SelectDepartmentBean selectDepartmentBean = (SelectDepartmentBean) getArguments().getSerializable("all_department_list");
        // A missing argument or branch list leaves allDepartments empty, so every search finds
        // nothing and the empty view appears.
        if (selectDepartmentBean == null || selectDepartmentBean.getBranch() == null) return;
        allDepartments.addAll(selectDepartmentBean.getBranch());
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                // The keyword is passed on before branching, so the adapter also gets the cleared
                // value when the box is emptied.
                searchAdapter.setKeyword(text);
                // Empty text clears the results instead of filtering, because contains("") would
                // match every department.
                if (TextUtils.isEmpty(text)) {
                    filteredDepartments.clear();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    filterDepartments(text);
                }
            }
        });
        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });
        findView(R.id.tv_cancel_search_department_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a negative position so the get calls below are never made with it.
                if (position < 0) return;
                EventBus.getDefault().post(new BranchSelectEvent(filteredDepartments.get(position).getType(),
                        String.valueOf(filteredDepartments.get(position).getOfficeId()),
                        filteredDepartments.get(position).getOfficeName()));
                getActivity().finish();
            }
        });
    }

    /**
     * Rebuilds the results with a case-sensitive substring match on the office name or the parent
     * office name. For example, the keyword "North" keeps both "North Branch" and a branch whose
     * parent office is "North Area".
     */
    private void filterDepartments(String keyword) {
        List<CommonDepartmentBean> filterList = new ArrayList<>();
        for (int i = 0; i < allDepartments.size(); i++) {
            if (allDepartments.get(i).getOfficeName().contains(keyword) || allDepartments.get(i).getParentOfficeName().contains(keyword)) {
                filterList.add(allDepartments.get(i));
            }
        }
        filteredDepartments.clear();
        filteredDepartments.addAll(filterList);
        // The empty view is created only on the first empty result, when none is set yet, and the
        // adapter is bound to the list just before it is set. Later empty results reuse the same
        // view.
        if (filteredDepartments.isEmpty() && searchAdapter.getEmptyView() == null) {
            searchAdapter.bindToRecyclerView(recyclerView);
            searchAdapter.setEmptyView(DefaultViewHelper.createEmptyView(context, "抱歉，暂时没有找到相关分行"));
        }
        searchAdapter.setKeyword(keyword);
        searchAdapter.notifyDataSetChanged();
    }
}
