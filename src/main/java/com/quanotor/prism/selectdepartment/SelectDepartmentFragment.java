/*
 * Loads the department data from the server and flattens it into one list. The list holds group
 * rows for recent picks, company, city, area and sub-area, followed by individual branch rows. A
 * tap, a radio pick or the search screen produces a BranchSelectEvent. onEventMainThread saves
 * that pick at the head of a per-user recent list and returns it as the activity result. initData
 * reads the mode and fires the request; the response fills departments and the side letter bar.
 * buildLetters records in letterIndexMap the first row index for each side-bar label, and the
 * letter listener scrolls to that index.
 */
package com.quanotor.prism.selectdepartment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommonDepartmentBean;
import com.quanotor.partner.common_lib.ReqSelectDepartmentBean;
import com.quanotor.partner.common_lib.SelectDepartmentBean;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.BranchSelectEvent;
import com.quanotor.partner.util.RecyclerViewHelper;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpRequests;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;
import com.quanotor.partnerui.sideletterbar.PartnerSideLetterBar;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SelectDepartmentFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private DepartmentAdapter adapter;
    private List<CommonDepartmentBean> departments = new ArrayList<>();
    /**
     * Raw server payload kept for the search screen. It stays null until the first successful
     * response, and the search screen then shows no results.
     */
    private SelectDepartmentBean departmentData;
    private ReqSelectDepartmentBean request;
    /**
     * Read from the arguments, defaulting to 0. It builds the request and picks the suffix of the
     * recent-history key: 1 gives one suffix, and any other value gives the other.
     */
    private int selectType = 0;
    private PartnerSideLetterBar letterBar;
    private Map<String, Integer> letterIndexMap = new HashMap<>();//字符索引对应的条目索引,用于选择时滚动

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_department;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.rv_select_department_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DepartmentAdapter(departments);
        recyclerView.setAdapter(adapter);
        TextView overlay = (TextView) findView(R.id.tv_letter_overlay);
        letterBar = (PartnerSideLetterBar) findView(R.id.psl_select_department_fragment);
        letterBar.setOverlay(overlay);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectType = getArguments().getInt("is_select_all", 0);
        // When the flag is set, the back button is hidden and the status bar styling is skipped.
        // Otherwise the bar is made white with dark icons.
        if (getArguments().getBoolean("is_from_H5", false)) {
            findView(R.id.iv_back_select_department_fragment).setVisibility(View.GONE);
        } else {
            findView(R.id.iv_back_select_department_fragment).setVisibility(View.VISIBLE);
            setStatusBar(false, R.color.white);
            BarUtils.setStatusBarLightMode(getActivity(), true);
        }
        request = new ReqSelectDepartmentBean(selectType);
        // The request is asynchronous, so departments is still empty when initListener attaches
        // the handlers.
        requestDepartments();
    }

    @Override
    protected void initListener() {
        findView(R.id.iv_back_select_department_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain tap selects a row only when its type is 5. Group rows report their picks
                // through the radio listener below.
                if (departments.get(position).getType() == 5) {
                    EventBus.getDefault().post(new BranchSelectEvent(departments.get(position).getType(),
                            String.valueOf(departments.get(position).getOfficeId()),
                            departments.get(position).getOfficeName()));
                }
            }
        });
        adapter.setOnRadioSelectListener(new DepartmentAdapter.OnRadioSelectListener() {
            @Override
            public void onRadioSelected(String name, MultiRadioItem multiRadioItem) {
                Map<String, String> map = new HashMap<>();
                map.put("Prism_Department_Select", name);
                analytics.onEvent(context, "Prism_Department_Select", map);
                // The radio item already carries its id as a String, so unlike the tap handler no
                // String.valueOf is needed.
                EventBus.getDefault().post(new BranchSelectEvent(multiRadioItem.getType(), multiRadioItem.getId(), multiRadioItem.getName()));
            }
        });
        ExhibitionSearchBox esb = (ExhibitionSearchBox) findView(R.id.esb_search_department_fragment);
        esb.setKey("搜索分行名称");
        esb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Prism_Department_Search");
                Bundle bundle = new Bundle();
                // departmentData is null if the search box is tapped before a successful load.
                bundle.putSerializable("all_department_list", departmentData);
                startFragment(SearchDepartmentFragment.class, bundle);
            }
        });
        letterBar.setOnLetterChangedListener(new PartnerSideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Ignores letter changes until rows exist. Letters come only from buildLetters,
                // which adds an index for each letter it puts on the bar.
                if (departments == null || departments.isEmpty()) return;
                RecyclerViewHelper.scrollToPosition(recyclerView, letterIndexMap.get(letter), true);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof BranchSelectEvent) {
            // Combines the user id and the mode suffix, so each user and mode keep separate
            // histories. requestDepartments builds the same key to read them.
            String key = "recent_select_department" + UserUtils.getUserId(context) + (selectType == 1 ? "HuobanBoss" : "Prism");
            List<BranchSelectEvent> historyList = UserUtils.getSelectEventList(context, key);
            BranchSelectEvent select = (BranchSelectEvent) event;
            // move the selection to the front of the recent list, keeping at most six
            if (historyList != null) {
                // Ids are compared as strings, so a pick that is already in the history is dropped
                // before being re-added at the front.
                for (int i = 0; i < historyList.size(); i++) {
                    if (historyList.get(i).getId().equals(select.getId())) {
                        historyList.remove(i);
                    }
                }
                historyList.add(0, select);
                // Example: six saved entries plus the new pick make seven, and subList keeps the
                // first six, dropping the oldest.
                if (historyList.size() > 6) {
                    historyList = historyList.subList(0, 6);
                }
            } else {
                historyList = new ArrayList<>();
                historyList.add(0, select);
            }
            Gson gson = new Gson();
            // Saved as JSON under the key, in the form getSelectEventList reads back when the list
            // is next loaded.
            UserUtils.putString(context, key, gson.toJson(historyList));
            // Reuses the launching intent when there is one, adds the type, id and name extras,
            // and returns it with RESULT_OK.
            Intent intent = getActivity().getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("type", select.getType());
            intent.putExtra("id", select.getId());
            intent.putExtra("name", select.getName());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Branch rows go in first, then each non-empty group is inserted at index 0 in reverse order.
     * The final order is recent, company, city, area, sub-area, then branches. With all groups
     * present and 40 branches, the branches occupy indexes 5 to 44.
     */
    private void requestDepartments() {
        HttpRequests.getSelectDepartment(request, new HttpCallback<SelectDepartmentBean>() {
            @Override
            public void onSuccess(Response<Bean<SelectDepartmentBean>> response) {
                if (response.body().isSuccess()) {
                    departmentData = response.body().getData();
                    departments.clear();
                    departments.addAll(response.body().getData().getBranch());
                    // Checked before any group rows are added, so this tests the branch list
                    // alone.
                    if (departments.isEmpty()) {
                        adapter.setEmptyView(DefaultViewHelper.createEmptyView(context, "抱歉，暂时没有找到相关部门"));
                    }
                    if (response.body().getData().getSubArea() != null && response.body().getData().getSubArea().size() != 0) {
                        departments.add(0, new CommonDepartmentBean(2, response.body().getData().getSubArea()));
                    }
                    if (response.body().getData().getArea() != null && response.body().getData().getArea().size() != 0) {
                        departments.add(0, new CommonDepartmentBean(7, response.body().getData().getArea()));
                    }
                    if (response.body().getData().getCity() != null && response.body().getData().getCity().size() != 0) {
                        departments.add(0, new CommonDepartmentBean(999, response.body().getData().getCity()));
                    }
                    if (response.body().getData().getCompany() != null && response.body().getData().getCompany().size() != 0) {
                        departments.add(0, new CommonDepartmentBean(1, response.body().getData().getCompany()));
                    }
                    String key = "recent_select_department" + UserUtils.getUserId(context) + (selectType == 1 ? "HuobanBoss" : "Prism");
                    List<BranchSelectEvent> snapHistory = UserUtils.getSelectEventList(context, key);
                    // Each saved event becomes a row built from its type, id and name. They are
                    // wrapped in one type -1 group placed above every other row.
                    if (snapHistory != null && !snapHistory.isEmpty()) {
                        List<CommonDepartmentBean> snapHistoryList = new ArrayList<>();
                        for (int i = 0; i < snapHistory.size(); i++) {
                            snapHistoryList.add(new CommonDepartmentBean(snapHistory.get(i).getType(), snapHistory.get(i).getId(), snapHistory.get(i).getName()));
                        }
                        departments.add(0, new CommonDepartmentBean(-1, snapHistoryList));
                    }
                    // Built after all insertions, so the recorded indexes match the final row
                    // positions.
                    letterBar.setLetters(buildLetters(departments));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
                // Runs both after a load and after a server-reported failure, where only a toast
                // is shown and the list is left as it was.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NonoException te) {
                // Clearing the list lets the error view show. Its retry click calls
                // requestDepartments again, and fast double clicks are ignored.
                departments.clear();
                Logger.log((Object) te.getDisplayMessage());
                adapter.setEmptyView(DefaultViewHelper.createErrorView(context, "服务器开小差", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        requestDepartments();
                    }
                }));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Gives each row a label: a fixed label for each group type, the office name initial for type
     * 5, and none for other types. Only the first row with each label is recorded, so the labels
     * keep their order of first appearance. For example, rows [recent, company, A, A, B] give five
     * labels with indexes 0, 1, 2 and 4, skipping the second A.
     */
    private List<String> buildLetters(List<CommonDepartmentBean> records) {
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            CommonDepartmentBean data = records.get(i);
            String firstLetterName = "";
            switch (data.getType()) {
                case -1:
                    firstLetterName = "最近";
                    break;
                case 1:
                    firstLetterName = "公司";
                    break;
                case 999:
                    firstLetterName = "城市";
                    break;
                case 7:
                    firstLetterName = "片区";
                    break;
                case 2:
                    firstLetterName = "区域";
                    break;
                case 5:
                    if (!TextUtils.isEmpty(data.getOfficeNameInitial())) {
                        firstLetterName = data.getOfficeNameInitial();
                    }
                    break;
            }
            // Rows without a label are skipped, and containsKey keeps each label on the bar once,
            // at the index where it first appears.
            if (!TextUtils.isEmpty(firstLetterName) && !letterIndexMap.containsKey(firstLetterName)) {
                letterIndexMap.put(firstLetterName, i);
                letters.add(firstLetterName);
            }
        }
        return letters;
    }
}
