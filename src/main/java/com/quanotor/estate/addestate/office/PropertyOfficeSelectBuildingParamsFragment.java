/*
 * Lets the user pick a block, a floor and a room of one office building, and hands the choice back
 * to the caller. initData reads the building id and any earlier floor and room ids from the
 * arguments. loadBuildingParams then fetches the tree and fills two lists: on the left, the blocks
 * with their floors; on the right, the rooms of the chosen floor. Tapping a floor on the left
 * swaps the room list. Tapping a room on the right posts a SelectBuildingEvent with ids and names,
 * then finishes the activity.
 */
package com.quanotor.estate.addestate.office;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.estate.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSelectBuildingParams;
import com.quanotor.partner.common_lib.ResSelectBuildingParams;
import com.quanotor.partner.event.SelectBuildingEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * desc   : 选择栋座、楼层、房号
 */

public class PropertyOfficeSelectBuildingParamsFragment extends BaseFragment {

    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private BuildingFloorAdapter leftAdapter;
    private BuildingRoomAdapter rightAdapter;
    /**
     * The flattened left column, with each top-level entry followed directly by its children; it
     * is filled in place and the adapter is notified, and the field is never reassigned.
     */
    private List<ResSelectBuildingParams> leftItems = new ArrayList<>();
    /**
     * Rooms of the currently selected floor; they are cleared and refilled whenever a different
     * floor is chosen.
     */
    private List<ResSelectBuildingParams> rightItems = new ArrayList<>();
    private String  officeBuildingId;//选择好的写字楼id
    private String  ridgepoleId;//已选择的栋座id
    private String  floorId;     //已选择的楼层id
    private String  roomId;     //已选择好的房号id
    /**
     * Top-level entries as the response returned them, kept so that a room pick can look up the
     * block name by id; null until a successful response arrives.
     */
    private ArrayList<ResSelectBuildingParams> buildingList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_office_select_building_params;
    }

    @Override
    protected void initViews() {
        leftRecyclerView = (RecyclerView) findView(R.id.rv_left);
        rightRecyclerView = (RecyclerView) findView(R.id.rv_right);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitleText("选择栋座/楼层/房号");
        // All four ids come from the caller's arguments; a non-empty floor id means an earlier
        // pick whose floor and room should be shown as selected again.
        officeBuildingId = getArguments().getString("select_office_building_id");
        ridgepoleId = getArguments().getString("select_office_ridgepole_id");
        floorId = getArguments().getString("select_office_floor_id");
        roomId = getArguments().getString("select_office_room_id");

        leftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapters start over the still-empty lists; data arrives later through
        // loadBuildingParams.
        leftAdapter = new BuildingFloorAdapter(leftItems);
        rightAdapter = new BuildingRoomAdapter(rightItems);

        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);

        loadBuildingParams();
    }

    private void loadBuildingParams() {
        // Without a building id no request is made, so both columns stay empty.
        if (officeBuildingId == null) return;

        RequestHelper.getSelectBuildingParams(new ReqSelectBuildingParams(officeBuildingId),
                new HttpCallback<ArrayList<ResSelectBuildingParams>>(context) {
                    @Override
                    public void onResponse(Response<Bean<ArrayList<ResSelectBuildingParams>>> response) {
                        if (response.body().isSuccess()) {
                            buildingList = response.body().getData();

                            // Example: blocks A (floors F1, F2) and B (floor F3) flatten to [A,
                            // F1, F2, B, F3], so each block's floors sit directly beneath it in
                            // one list.
                            for (ResSelectBuildingParams buildingParams : buildingList) {
                                leftItems.add(buildingParams);
                                List<ResSelectBuildingParams> children = buildingParams.getChildren();
                                leftItems.addAll(children);
                            }

                            // Every left entry whose id equals the stored floor id is marked, and
                            // its rooms become the right list; among those rooms, the one matching
                            // roomId is marked. If nothing matches, the right column stays empty.
                            if (!TextUtils.isEmpty(floorId)){
                                for (ResSelectBuildingParams leftItem : leftItems) {
                                    if (TextUtils.equals(leftItem.getId(),floorId)){
                                        leftItem.setSelect(true);
                                        rightItems.addAll(leftItem.getChildren());

                                        for (ResSelectBuildingParams rightItem : rightItems) {
                                            if (TextUtils.equals(rightItem.getId(),roomId)){
                                               rightItem.setSelect(true);
                                            }
                                        }
                                    }

                                }
                            }else {
                                // With no stored floor, the first floor of the first block is
                                // preselected, as long as both exist, so the room column opens on
                                // that floor's rooms.
                                if (buildingList.size() > 0 && buildingList.get(0).getChildren().size() > 0) {
                                    ResSelectBuildingParams leftItem = buildingList.get(0).getChildren().get(0);
                                    leftItem.setSelect(true);
                                    rightItems.addAll(leftItem.getChildren());
                                }
                            }

                            // Both adapters are notified once, after every list change above is
                            // done.
                            leftAdapter.notifyDataSetChanged();
                            rightAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException e) {
                        // Failures are only logged, and both lists keep whatever they held before.
                        Logger.log((Object) e.getDisplayMessage());
                    }
                });
    }

    @Override
    protected void bindListeners() {
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that ClickUtils reports as too fast are dropped.
                if (ClickUtils.isFastClick()) return;
                ResSelectBuildingParams item = leftItems.get(position);
                // Only entries of type 1 react; an entry of any other type, or with no type,
                // ignores the tap.
                if (item.getType() != null && item.getType() == 1) {
                    // Clears the mark on every left entry and on each of its children, so a room
                    // marked earlier cannot stay marked once the floor changes.
                    for (ResSelectBuildingParams leftItem : leftItems) {
                        leftItem.setSelect(false);
                        for (ResSelectBuildingParams rightItem : leftItem.getChildren()) {
                            rightItem.setSelect(false);
                        }
                    }
                    item.setSelect(true);

                    rightItems.clear();
                    rightItems.addAll(item.getChildren());

                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                }
            }
        });

        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastClick()) return;
                ResSelectBuildingParams item = rightItems.get(position);
                // Only entries of type 2 count as a room pick; any other tap is ignored.
                if (item.getType() != null && item.getType() == 2) {
                    for (ResSelectBuildingParams rightItem : rightItems) {
                        rightItem.setSelect(false);
                    }
                    item.setSelect(true);
                    rightAdapter.notifyDataSetChanged();

                    SelectBuildingEvent event = new SelectBuildingEvent();
                    // The room's parentId names its floor, and that floor's own parentId is the
                    // block id. Example: room R7 with parentId F2 finds F2 in the left list; F2's
                    // parentId A becomes the ridgepole id, and F2's name becomes the floor name.
                    for (ResSelectBuildingParams leftItem : leftItems) {
                        if (TextUtils.equals(leftItem.getId(),item.getParentId())) {
                            event.setRidgepoleId(leftItem.getParentId());
                            event.setFloorName(leftItem.getName());
                            break;
                        }
                    }

                    // The block name is then found among the top-level entries by comparing their
                    // ids with the ridgepole id taken from the floor.
                    for (ResSelectBuildingParams partItem : buildingList ) {
                        if (TextUtils.equals(partItem.getId(),event.getRidgepoleId())) {
                            event.setRidgepoleName(partItem.getName());
                            break;
                        }
                    }
                    event.setFloorId(item.getParentId());
                    event.setRoomId(item.getId());
                    event.setRoomName(item.getName());

                    // The selection reaches the caller only through this event; the screen keeps
                    // no result of its own once the activity finishes.
                    EventBus.getDefault().post(event);
                    getActivity().finish();
                }
            }
        });
    }

}
