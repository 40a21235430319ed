/*
 * Edits a building, unit and floor triple and sends it back as an EditFloorEvent over the default
 * EventBus. initData prefills the three fields from an EditFloorEvent stored in the arguments. The
 * confirm button posts the current text as a new event and then closes the activity.
 */
package com.quanotor.partner.view.housing.addoffer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.EditFloorEvent;

import org.greenrobot.eventbus.EventBus;

public class EditFloorFragment extends BaseFragment {

    private EditText mBuilding;
    private EditText mUnit;
    private EditText mFloor;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_floor;
    }

    @Override
    protected void initView() {
        setTitle("楼层");
        mBuilding = (EditText) findViewById(R.id.edit_floor_building);
        mUnit = (EditText) findViewById(R.id.edit_floor_unit);
        mFloor = (EditText) findViewById(R.id.edit_floor_floor);
    }

    @Override
    protected void initData(Bundle bundle) {
        // getArguments() must not be null; a missing or null "editFloor" entry leaves the fields
        // as the layout defines them.
        EditFloorEvent mEditFloor = (EditFloorEvent) getArguments().getSerializable("editFloor");
        if (mEditFloor != null) {
            mBuilding.setText(mEditFloor.getBuilding());
            mUnit.setText(mEditFloor.getUnit());
            mFloor.setText(mEditFloor.getFloor());
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.edit_floor_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No input is checked, so empty fields are posted as empty strings.
                EventBus.getDefault().post(new EditFloorEvent(mBuilding.getText().toString(),
                        mUnit.getText().toString(),
                        mFloor.getText().toString()));
                // The event is posted before finish, so any subscriber receives the values while
                // this screen is closing.
                getActivity().finish();
            }
        });
    }
}
