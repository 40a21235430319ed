/*
 * Hosts the process detail screen at its router path: a two-tab, non-swipeable pager with the
 * document tab first and the progress tab second. Both tabs get one bundle built from this
 * fragment's arguments. The pass and refuse buttons open ProcessExamineFragment with the same ids
 * plus a decision flag. Events from the children drive the rest: ProcessDataEvent shows or hides
 * the bottom action bar, and ProcessExamineEvent jumps to the progress tab.
 */
package com.quanotor.main.process.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.ProcessDataEvent;
import com.quanotor.partner.event.ProcessExamineEvent;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers this fragment under this path, so callers can open it without a class
 * reference.
 */
@Route(path = "/ProcessFragment/ProcessFragment")
public class ProcessFragment extends BaseFragment {
    /**
     * These keys are the same literal strings that OrderDetailFragment, ScheduleDetailFragment and
     * ProcessExamineFragment read back.
     */
    public static final String KEY_PROC_INS_ID = "procInsId";
    public static final String KEY_SERIAL_NO = "serialNo";
    public static final String KEY_PROCESS_TYPE = "processType";

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<String> tabTitles;
    private List<BaseFragment> fragments;
    private OrderDetailFragment orderDetailFragment;
    private ScheduleDetailFragment scheduleDetailFragment;
    private View operationLayout;
    private View refuseView;
    private View passView;

    private String procInsId;
    private String serialNo;
    private String processType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_process;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findView(R.id.tab_process);
        viewPager = (NoScrollViewPager) findView(R.id.viewpager);
        operationLayout = findView(R.id.ll_operation);
        refuseView = findView(R.id.tv_refuse);
        passView = findView(R.id.tv_pass);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("单据详情");
        procInsId = getArguments().getString(KEY_PROC_INS_ID);
        serialNo = getArguments().getString(KEY_SERIAL_NO);
        processType = getArguments().getString(KEY_PROCESS_TYPE);

        initTabTitles();
        initFragments();

        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                // Inflated without attaching, with container as parent for layout params, so the
                // tab strip can add the view itself.
                final LinearLayout ll = (LinearLayout) inflater.inflate(
                        R.layout.tab_general_item, container, false);

                final TextView txt = (TextView) ll.findViewById(R.id.tv_tab);
                // Titles are indexed by pager position, so tabTitles and fragments must keep the
                // same order and length, here two each.
                txt.setText(tabTitles.get(position));

                return ll;
            }
        });
        //关闭滑动
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions past the list yield null instead of throwing.
                return fragments.size() > position ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The limit equals the page count, so both children are created at once and kept alive. As
        // a result, both load on open and both stay subscribed to events even while unseen.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabLayout.setViewPager(viewPager);
    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("单据详情");
        tabTitles.add("进度详情");
    }

    private void initFragments() {
        fragments = new ArrayList<>();

        orderDetailFragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        // One bundle instance is shared by both children; neither writes to it in the code shown.
        bundle.putString(KEY_PROC_INS_ID,procInsId);
        bundle.putString(KEY_SERIAL_NO,serialNo);
        bundle.putString(KEY_PROCESS_TYPE,processType);
        orderDetailFragment.setArguments(bundle);
        fragments.add(orderDetailFragment);

        scheduleDetailFragment = new ScheduleDetailFragment();
        scheduleDetailFragment.setArguments(bundle);
        fragments.add(scheduleDetailFragment);
    }

    @Override
    protected void initListener() {
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The refuse and pass handlers differ only in the flag value they put here.
                bundle.putInt(ProcessExamineFragment.KEY_FLAG,ProcessExamineFragment.FLAG_REFUSE);
                bundle.putString(KEY_PROC_INS_ID,procInsId);
                bundle.putString(KEY_SERIAL_NO,serialNo);
                bundle.putString(KEY_PROCESS_TYPE,processType);
                startFragment(ProcessExamineFragment.class,bundle);
            }
        });

        passView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putInt(ProcessExamineFragment.KEY_FLAG,ProcessExamineFragment.FLAG_PASS);
                bundle.putString(KEY_PROC_INS_ID,procInsId);
                bundle.putString(KEY_SERIAL_NO,serialNo);
                bundle.putString(KEY_PROCESS_TYPE,processType);
                startFragment(ProcessExamineFragment.class,bundle);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof ProcessDataEvent) {
            //审核完成，底部操作区域隐藏
            operationLayout.setVisibility(((ProcessDataEvent) event).isComplete() ? View.GONE : View.VISIBLE);
        }else if (event instanceof ProcessExamineEvent){
            //审批完成，切换到进度详情
            viewPager.setCurrentItem(1);
        }
    }
}
