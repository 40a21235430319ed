/*
 * Shows a list of SelectItem titles in a dialog inflated from dialog_choose_list, with a close
 * icon, a title and an "others" entry. The constructor runs init, which builds the dialog, finds
 * the views and wires every listener, so setTitle and setOtherVisible act on views that already
 * exist. Tapping a row hands that row's SelectItem to the ItemSelectListener and closes the
 * dialog, while the close icon only closes it. The others entry closes the dialog and opens
 * TitleBarActivity hosting ChooseAreaCatalogFragment, passing the bean stored by setOtherVisible.
 * The context is cast to Activity for inflation and navigation, so it must be one.
 */
package com.quanotor.partner.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.view.netstore.ChooseAreaCatalogFragment;

import java.util.List;

public class ChooseListDialog {

    private Context mContext;
    //自定义dialog
    private Dialog mDialog;
    //关闭
    private ImageView mClose;
    //选项
    private ListView mChooses;
    /**
     * This is the same list instance the adapter draws from, so a clicked row position indexes
     * this list directly.
     */
    private List<SelectItem> mSelectItems;
    private ItemSelectListener mClick;
    //标题
    private TextView mTitle;
    //其他
    private TextView mOthers;
    /**
     * This is the area bean handed to the area catalog screen under the key chooseLocal. It stays
     * null unless setOtherVisible is called, and the null is then put into the bundle as is.
     */
    private AreaTownLocalBean mLocalBean;
    private chooseAdapter mAdapter;

    public interface ItemSelectListener {
        public void click(SelectItem selectItem);
    }

    public ChooseListDialog(Context context, List<SelectItem> selectItems, ItemSelectListener clicks) {
        mContext = context;
        mSelectItems = selectItems;
        mClick = clicks;
        init();

    }

    public void setTitle(String title) {
        mTitle.setText(title);
        // The bold is applied through the text paint, so the whole title is drawn fake bold
        // whatever weights the font has.
        mTitle.getPaint().setFakeBoldText(true); // 加粗
    }

    //设置其他的可见，标识
    public void setOtherVisible(AreaTownLocalBean chooseLocalBean) {
        // The bean is only remembered here and is read later, when the entry is tapped.
        mOthers.setVisibility(View.VISIBLE);
        this.mLocalBean = chooseLocalBean;
    }

    private void init() {
        // The inflater comes from the Activity, so a context that is not an Activity fails here
        // with a ClassCastException.
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_choose_list, null);
        mDialog = DialogHelper.createWrapContentDialog(mContext, view, R.style.custom_dialog, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f, false);
        mDialog.setCancelable(true);

        mClose = (ImageView) view.findViewById(R.id.dialog_close);
        mChooses = (ListView) view.findViewById(R.id.dialog_list_view);
        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        mOthers = (TextView) view.findViewById(R.id.dialog_others);

        mAdapter = new chooseAdapter(mSelectItems);
        mChooses.setAdapter(mAdapter);
        mChooses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, so it sees the chosen item while the dialog is
                // still showing. mClick must be non-null.
                mClick.click(mSelectItems.get(position));
                dismiss();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first and the bundle built after. targetClass names the
                // fragment for the host activity to show, and chooseLocal carries mLocalBean.
                dismiss();
                //跳转区域目录
                Bundle bundle = new BundleBuilder()
                        .putSerializable("targetClass", ChooseAreaCatalogFragment.class).getBundle();
                bundle.putSerializable("chooseLocal", mLocalBean);
                new Navigator((Activity) mContext)
                        .setTarget(TitleBarActivity.class)
                        .setBundle(bundle).setFinishOnNavigate(false).start();
            }
        });
    }

    private class chooseAdapter extends BaseAdapter {
        private List<SelectItem> mSelectItems;

        public chooseAdapter(List<SelectItem> selectItems) {
            mSelectItems = selectItems;
        }

        @Override
        public int getCount() {
            return mSelectItems.size();
        }

        @Override
        public Object getItem(int i) {
            return mSelectItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids follow list order.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows skip inflation. Text and colour are set on every call so that a reused
            // row never keeps the previous item's look.
            if (convertView == null)
                convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.choose_dialog_item, null);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_text);
            tv.setText(mSelectItems.get(position).getTitle());
            // Selected items are drawn in app_color and the rest in text_color_2.
            if (mSelectItems.get(position).isSelect()) {
                tv.setTextColor(mContext.getResources().getColor(R.color.app_color));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
            }
            return convertView;
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
