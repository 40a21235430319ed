/*
 * Lets the user pick up to three special tags from a list passed in the arguments and returns the
 * choice through the default EventBus. initView loads the tags and the previously chosen
 * comma-separated codes, builds a SingleChoiceAdapter over the tag labels and reselects the
 * matching rows. The item listener toggles rows within the limit. The confirm button turns the
 * selected positions into value and label strings, posts them, and finishes the activity.
 */
package com.quanotor.netstore.office;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.quanotor.netstore.common.SingleChoiceAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpecialTagFragment extends BaseFragment {
    public static final String KEY_SPECIAL_TAGS = "specialTags";
    public static final String KEY_SPECIAL_TAG_CODE = "specialTagCode";
    private ListView listView;
    private Button confirmButton;
    private SingleChoiceAdapter tagAdapter;
    private ResultCircleAndLabel circleAndLabel;
    /**
     * Positions in this list match adapter positions, since the label array is built from it in
     * the same order.
     */
    private List<ResultCircleAndLabel.SpecialTagsBean> tags = new ArrayList<>();
    /**
     * Null or empty means nothing to restore.
     */
    private String selectedCodes;
    private String selectedValues = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_tags;
    }

    @Override
    protected void initView() {
        //获取上个界面传的特色标签实体类
        circleAndLabel = (ResultCircleAndLabel) getArguments().getSerializable(KEY_SPECIAL_TAGS);
        // The arguments must hold a ResultCircleAndLabel with a non-null tag list, as both are
        // dereferenced here.
        tags.addAll(circleAndLabel.getSpecialTags());
        //获取上个界面传的已选择特色标签代码值
        selectedCodes = getArguments().getString(KEY_SPECIAL_TAG_CODE);

        setTitle("特色标签");
        listView = (ListView) findView(R.id.lv_specialTags);
        tagAdapter = new SingleChoiceAdapter(context, toLabelArray(tags), 128, 3);
        // Runs after the adapter exists and before it is set on the list.
        restoreSelection();
        listView.setAdapter(tagAdapter);
        confirmButton = (Button) findView(R.id.btn_confirm);
        if (tags.size() == 0) {
            showNoData("暂无数据");
        }
    }

    // selects the tags whose values are listed in the comma-separated codes
    private void restoreSelection() {
        if (!TextUtils.isEmpty(selectedCodes)) {
            // Tokens are matched against tag values, not labels. For "a,b" each token selects the
            // first tag whose value equals it, and tokens with no match are skipped.
            String[] tokens = selectedCodes.split(",");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                if (tags != null && tags.size() > 0) {
                    for (int j = 0; j < tags.size(); j++) {
                        if (token.equals(tags.get(j).getValue())) {
                            tagAdapter.select(j);
                            break;
                        }
                    }
                }
            }
        }
    }

    private String[] toLabelArray(List<ResultCircleAndLabel.SpecialTagsBean> adapterTags) {
        ArrayList<String> labels = new ArrayList<>();
        if (adapterTags != null && adapterTags.size() > 0) {
            for (ResultCircleAndLabel.SpecialTagsBean specialTagsBean : adapterTags) {
                labels.add(specialTagsBean.getLabel());
            }
        }
        // A null or empty input gives an empty array.
        return labels.toArray(new String[labels.size()]);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tagAdapter.isSelected(position)) {
                    // 点击的项是已经选中，则取消选中状态
                    tagAdapter.unselect(position);

                    // When the last selection is removed, the stored codes are dropped as well.
                    if (tagAdapter.getSelectedPositions().size() == 0) {
                        selectedCodes = null;
                    }
                } else {
                    // The limit applies only to adding, so a selected row can always be removed.
                    if (tagAdapter.getSelectedPositions().size() == 3) {
                        ToastUtils.show(getContext(), "最多只能选择三个", Toast.LENGTH_SHORT);
                    } else {
                        // 未选中状态，改为选中
                        tagAdapter.select(position);
                    }
                }

                // Redraws after every tap, including when the limit blocked the change.
                tagAdapter.notifyDataSetChanged();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> selected = tagAdapter.getSelectedPositions();
                if (selected.size() > 0) {
                    // Each value and label gets a trailing comma, so values "a" and "b" give
                    // "a,b,"; the order follows getSelectedPositions.
                    String stringValues = "";
                    selectedValues = "";
                    for (Integer integer : selected) {
                        selectedValues += tags.get(integer).getValue() + ",";
                        stringValues += tags.get(integer).getLabel() + ",";
                    }
                    // Receivers tell this event apart by what = 22 and read the keys
                    // specialLabelName and specialLabelValue.
                    Message message = new Message();
                    message.what = 22;
                    Bundle args = new Bundle();
                    args.putString("specialLabelName", stringValues);
                    args.putString("specialLabelValue", selectedValues);
                    message.obj = args;
                    EventBus.getDefault().post(message);
                    getActivity().finish();
                } else {
                    Toast.makeText(getContext(), "请选择标签", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
