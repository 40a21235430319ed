/*
 * Presents a form for recording a follow-up on a property and submits it. The list is built from
 * five fixed follow types with codes 1 to 5. Picking one stores its code in followType, and typing
 * a remark updates a character counter. Submit checks that the trimmed remark is non-empty and
 * that a type is chosen, then sends the property id, remark and type code. On success it posts
 * FollowAddedEvent and finishes the hosting activity. As in the other detail fragments, visible
 * time between onResume and onPause is sent as a duration event.
 */
package com.quanotor.business.property.estatedetail.writefollow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqHouseTrace;
import com.quanotor.partner.event.FollowAddedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.DelegationApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.resources.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PropertyWriteFollowFragment extends BaseFragment {
    private ListView followList;
    private FollowTypeAdapter typeAdapter;
    private List<FollowType> types = new ArrayList<>();
    private EditText remarkInput;
    private TextView remarkCount;
    private TextView submitButton;
    /**
     * Stays 0 until a type is picked, and submit treats any value of 0 or below as no selection.
     */
    private int followType;
    private String propertyId;
    private long resumeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_write_follow;
    }

    @Override
    protected void initViews() {
        TextStyleUtils.styleLabel(this.<View>findView(R.id.tv_content_titie));
        TextStyleUtils.styleLabel(this.<View>findView(R.id.tv_follow_type));
        submitButton = findView(R.id.tv_submit);
        followList = findView(R.id.lv_follow);
        remarkInput = findView(R.id.et_remark);
        remarkCount = findView(R.id.tv_remark_size);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        propertyId = getArguments().getString("property_id");
        setTitle("写跟进");
        // The adapter holds the same list object, so the items added next are visible to it once
        // it is attached below.
        typeAdapter = new FollowTypeAdapter(context, types);
        // The numbers 1 to 5 are the codes sent as the follow type when the form is submitted.
        types.add(new FollowType("电话跟进", 1));
        types.add(new FollowType("实地跟进 ", 2));
        types.add(new FollowType("带客跟进", 3));
        types.add(new FollowType("扫楼 ", 4));
        types.add(new FollowType("其他", 5));
        followList.setAdapter(typeAdapter);
    }

    @Override
    protected void initListeners() {
        typeAdapter.setOnTypeSelectedListener(new FollowTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(FollowType item) {
                // Only the code is kept here; the chosen item itself is not stored by this
                // fragment.
                followType = item.getType();
            }
        });
        remarkInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onTextChange(Editable s) {
                if (s != null) {
                    // The count is the raw length including spaces, for example "ab c" shows
                    // "4/300"; the 300 is only displayed text in this code.
                    remarkCount.setText(s.toString().length() + "/300");
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a remark made only of spaces count as empty.
                String remark = remarkInput.getText().toString().trim();
                // The remark is validated before the type, so with both missing only the content
                // prompt appears.
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.show(context, "请输入跟进内容");
                } else if (followType <= 0) {
                    ToastUtils.show(context, "请选择跟进类型");
                } else {
                    DelegationApi.addHouseTrace(new ReqHouseTrace(propertyId, remark, followType), new ResponseCallback<Data>(context) {

                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                // The event is posted before the activity finishes, so it goes out
                                // even if no activity is attached.
                                EventBus.getDefault().post(new FollowAddedEvent());
                                // getActivity() may be null if the fragment was detached before
                                // the response arrived.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else {
                                ToastUtils.show(context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException e) {
                            // A failed request is only logged, and the form stays open with its
                            // input for another try.
                            Logger.d(e.getDisplayMessage());
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> m = new HashMap<>();
        m.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.onEventWithParams(context, "Duration_MyProperty_Detail_WriteFollow", m);
    }

    /**
     * Pairs a display label with the numeric code sent on submit. The selected flag is never read
     * or written in this file.
     */
    public static class FollowType {
        private String label;
        private int type;
        private boolean selected;

        public FollowType(String label, int type) {
            this.label = label;
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
