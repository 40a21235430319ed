/*
 * Binds contacts into list rows showing each name. A pinyin header sits above the first contact of
 * each run of equal pinyin strings, and a baseline divider separates contacts inside a run.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ContactBean;

import java.util.List;

public class ContactAdapter extends BaseListAdapter<ContactBean>{

    private boolean showAlpha = true;

    public ContactAdapter(Context context, List<ContactBean> list) {
        super(context, list);
    }

    public void setShowAlpha(boolean showAlpha) {
        this.showAlpha = showAlpha;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=ViewHolder.get(mContext, convertView, parent, R.layout.item_contact, position);
        ContactBean contactBean=getList().get(position);
        holder.setText2(R.id.tv_name,contactBean.getName());


        // The whole pinyin string is compared with the previous contact's, not just its first
        // letter; it must be non-null because equals is called on it.
        String al=contactBean.getPinyin();
        String alInt="";
        if (position-1>=0) {
            alInt= getList().get(position - 1).getPinyin();
        }else{
            alInt="";
        }

        TextView tv_alpha=(TextView) holder.getView(R.id.tv_alpha);
        View view=holder.getView(R.id.view_baseline);
        // Example: pinyins A, A, B give headers at rows 0 and 2 and a baseline at row 1.
        if (!al.equals(alInt)) {
            view.setVisibility(View.GONE);
            tv_alpha.setVisibility(View.VISIBLE);
            tv_alpha.setText(al);
        } else {
            view.setVisibility(View.VISIBLE);
            tv_alpha.setVisibility(View.GONE);
        }

        return holder.getConvertView();
    }

}
