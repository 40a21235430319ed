/*
 * Picker with three horizontal wheels for area, town and branch, filled from TownManager and
 * linked so that a change on a wheel reloads the wheels below it. The current branch id and name
 * are kept in branchsBeanId and name, and the confirm button passes them to the DetermineListener,
 * the id as a string. The wheels start at the user's area, town and branch ids from
 * BaseApplication, and name starts as the branchName argument.
 */
package com.quanotor.partner.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResBranchsBean;
import com.quanotor.partner.common_lib.ResTownBranch;
import com.quanotor.partner.common_lib.ResTownsBean;
import com.quanotor.partner.data.TownManager;

import java.util.ArrayList;
import java.util.List;

import com.quanotor.partner.widget.linkage_city.OnWheelChangedListener;
import com.quanotor.partner.widget.linkage_city.WheelView;
import com.quanotor.partner.widget.linkage_city.adapter.ListWheelAdapter;

public class SearchHousingDiaLog extends MyBaseDiaLog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView wheelView, wheelView1, wheelView2;
    private TextView mTvDetermine;
    private List<ResTownBranch> mTownBranch = new ArrayList<>();
    private List<ResTownsBean> mTownsBean = new ArrayList<>();
    private List<ResBranchsBean> mBranchsBean = new ArrayList<>();
    private long townBranchId = 0;
    private long townsBeanId = 0;
    private long branchsBeanId = 0;
    private String name;
    private DetermineListener determine;

    public interface DetermineListener {
        void setDetermine(String s, String branchName);
    }

    public void setOnDetermine(DetermineListener determine) {
        this.determine = determine;
    }

    public SearchHousingDiaLog(Context context, String branchName) {
        // A margin of 1 and set() give a window one pixel narrower than the screen, moved to y
        // equal to the screen height.
        super(context, R.layout.dialog_search_housing, 1);
        name = branchName;
        set();
        wheelView = (WheelView) findViewById(R.id.id_wheelview);
        wheelView1 = (WheelView) findViewById(R.id.id_wheelview1);
        wheelView2 = (WheelView) findViewById(R.id.id_wheelview2);
        mTvDetermine = (TextView) findViewById(R.id.tv_determine);
        wheelView.addChangingListener(this);
        wheelView1.addChangingListener(this);
        wheelView2.addChangingListener(this);
        mTvDetermine.setOnClickListener(this);
        // The initial town and branch lists come from the first area and its first town. Each
        // level is loaded only when the level above is non-empty.
        mTownBranch = TownManager.getInstance().getTownBranches();
        if (mTownBranch.size() > 0) {
            mTownsBean = TownManager.getInstance().getTowns2(mTownBranch.get(0).getAreaId());
        }
        if (mTownsBean.size() > 0) {
            mBranchsBean = TownManager.getInstance().getBranchesByTown(mTownsBean, mTownsBean.get(0).getTownId());
        }
        branchsBeanId = BaseApplication.instance.getBranchId();
        wheelView.setTransverse(true);
        wheelView.setVisibleItems(9);
        wheelView.setDrawShadows(false);
        wheelView.setViewAdapter(new ListWheelAdapter<>(mContext, mTownBranch));
        wheelView.setCurrentItemById(BaseApplication.instance.getUserAreaId());
        wheelView1.setTransverse(true);
        wheelView1.setVisibleItems(9);
        wheelView1.setDrawShadows(false);
        wheelView1.setViewAdapter(new ListWheelAdapter<>(mContext, mTownsBean));
        wheelView1.setCurrentItemById(BaseApplication.instance.getUserTownId());
        wheelView2.setTransverse(true);
        wheelView2.setVisibleItems(9);
        wheelView2.setDrawShadows(false);
        wheelView2.setViewAdapter(new ListWheelAdapter<>(mContext, mBranchsBean));
        wheelView2.setCurrentItemById(branchsBeanId);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // An area change runs setTownsBean, which then runs setBranchsBean. A town change goes
        // straight to setBranchsBean, and a branch change looks up the name for its id.
        if (wheel == wheelView) {

            setTownsBean();
        } else if (wheel == wheelView1) {
            setBranchsBean();

        } else if (wheel == wheelView2) {
            branchsBeanId = wheelView2.getCurrentItemId();
            // If no branch has that id, name keeps its earlier value while branchsBeanId already
            // holds the new one.
            for (int i = 0; i < mBranchsBean.size(); i++) {
                if (mBranchsBean.get(i).getBranchId() == branchsBeanId) {
                    name = mBranchsBean.get(i).getBranchName();
                    return;
                }
            }
        }
    }


    /**
     * Reloads the town list for the chosen area and selects its first town, or id 0 when the list
     * is empty. It then refreshes the branches to match.
     */
    void setTownsBean() {
        townBranchId = wheelView.getCurrentItemId();
        mTownsBean.clear();
        mTownsBean = TownManager.getInstance().getTowns2(townBranchId);
        wheelView1.setViewAdapter(new ListWheelAdapter<>(mContext, mTownsBean));
        if (mTownsBean.size() < 1)
            wheelView1.setCurrentItemById(0);
        else
            wheelView1.setCurrentItemById(mTownsBean.get(0).getTownId());
        setBranchsBean();
    }

    void setBranchsBean() {
        townsBeanId = wheelView1.getCurrentItemId();
        mBranchsBean.clear();
        mBranchsBean = TownManager.getInstance().getBranchesByTown(mTownsBean, townsBeanId);
        wheelView2.setViewAdapter(new ListWheelAdapter<>(mContext, mBranchsBean));
        // With no branches for the town, name and branchsBeanId keep their earlier values, so
        // confirm still reports the previous branch.
        if (mBranchsBean.size() < 1) {
            wheelView2.setCurrentItemById(0);
        } else {
            name = mBranchsBean.get(0).getBranchName();
            branchsBeanId = mBranchsBean.get(0).getBranchId();
            wheelView2.setCurrentItemById(mBranchsBean.get(0).getBranchId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_determine:
                // Unlike the confirm in RentFactoryDiaLog, this dialog dismisses itself only when
                // a listener is set.
                if (null != determine) {
                    determine.setDetermine(String.valueOf(branchsBeanId), name);
                    dismiss();
                }
                break;
        }
    }
}
