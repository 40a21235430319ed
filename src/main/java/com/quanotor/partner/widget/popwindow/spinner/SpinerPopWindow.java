/*
 * Shows a full-width drop-down list in a focusable popup that closes on outside touches. An
 * adapter must be set before any row is clicked, because onItemClick reads the adapter's list. On
 * a row click the popup dismisses itself. If a listener is set, it then marks only the clicked
 * item selected, refreshes the rows and reports the position to the listener.
 */
package com.quanotor.partner.widget.popwindow.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanotor.partner.R;

import java.util.List;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private SpinerAdapter mAdapter;
    private OnSpinerItemClickListener mOnItemClickListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setOnItemClickListener(OnSpinerItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Call this before showing the popup, since the rows come only from this adapter and
     * onItemClick relies on it.
     */
    public void setAdatper(SpinerAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    public SpinerAdapter getmAdapter() {
        return mAdapter;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.popwindow_spiner_list, null);// 下拉布局
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets the popup react to outside touches and the back key
        // on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
    }

    public interface OnSpinerItemClickListener {
        void onItemClick(int pos);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Dismissing comes first, so the popup closes even when no listener is set; in that case
        // the selection flags stay unchanged.
        dismiss();
        if (mOnItemClickListener != null) {
            List<CustemObject> list = mAdapter.getList();
            if (list != null) {
                // Clearing every flag before setting the clicked one keeps exactly one item
                // selected; for example, clicking position 2 after position 0 moves the red
                // highlight from row 0 to row 2.
                for (CustemObject object : list) {
                    object.setSelect(false);
                }
                list.get(pos).setSelect(true);
            }
            // The refresh redraws the rows with the new flags before the listener runs.
            mAdapter.notifyDataSetChanged();
            mOnItemClickListener.onItemClick(pos);
        }
    }
}
