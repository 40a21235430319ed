/*
 * Binds each dynamic message to a row with title, content, and the creator followed by the
 * formatted creation time. The message's houses are rendered by building a DynamicGeneralAdapter
 * on each bind and adding each of its views straight into a LinearLayout. So nested rows are
 * created anew each time, never recycled, and they get the click listener set here. When the
 * message has a file type, an edit button routes through Arouter with EditAttachmentsFragment and
 * the file's type, code, URLs and relation id in a Bundle.
 */
package com.quanotor.customer.function.customerdetail.customerinfo.dynaimic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdetail.customerinfo.dynaimic.editattachments.EditAttachmentsFragment;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.common_lib.ResDynamicMessage;

import java.util.List;

/**
 * The dynamics of a customer: what happened, by whom and when, the listings it names, and for a
 * follow-up with a document the button that replaces the document.
 */
public class DynamicInfoAdapter extends BaseListAdapter<ResDynamicMessage.ListBean> {
    /**
     * Kept only to hand to each nested DynamicGeneralAdapter, so it must be set before rows are
     * bound for them to receive it.
     */
    private DynamicGeneralAdapter.OnGeneralClickListener generalClickListener;

    public DynamicInfoAdapter(Context context, List<ResDynamicMessage.ListBean> list) {
        super(context, list);
    }

    public void setOnGeneralClickListener(DynamicGeneralAdapter.OnGeneralClickListener listener) {
        this.generalClickListener = listener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_info, parent, false);
        }
        final ResDynamicMessage.ListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_dynamic_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_dynamic_content)).setText(bean.getContent());
        // Two spaces separate creator and time; with no creator the time stands alone.
        String user = bean.getCreateUser() == null ? "" : bean.getCreateUser() + "  ";
        ((TextView) convertView.findViewById(R.id.tv_dynamic_time)).setText(user + TimeUtils.formatDateTime(bean.getCreateDate()));

        LinearLayout houses = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_houses);
        // A recycled row still holds the previous message's house views, so they are removed
        // before this message's are added.
        houses.removeAllViews();
        if (bean.getHouses() != null) {
            DynamicGeneralAdapter generalAdapter = new DynamicGeneralAdapter(mContext, bean.getHouses());
            generalAdapter.setOnGeneralClickListener(generalClickListener);
            for (int i = 0; i < generalAdapter.getCount(); i++) {
                // Passing null as convertView makes each nested row inflate its own view, which
                // the LinearLayout then holds.
                houses.addView(generalAdapter.getView(i, null, houses));
            }
        }

        View editAttachment = convertView.findViewById(R.id.tv_dynamic_edit_attachment);
        // The button shows only when a file type is present, and its click handler reads that
        // type.
        editAttachment.setVisibility(bean.getFileType() == null ? View.GONE : View.VISIBLE);
        editAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The fragment class and the file data travel under these keys; the receiving
                // route reads them by name, so the keys must match what it expects.
                bundle.putSerializable("targetClass", EditAttachmentsFragment.class);
                bundle.putInt("file_type", bean.getFileType());
                bundle.putString("file_serial_number", bean.getLegalFileCode());
                bundle.putString("EXTRA_IMAGE_URLS", bean.getFileUrls());
                // The relation id is held as a string and parsed to a long here.
                bundle.putLong("relationId", Long.parseLong(bean.getRelationId()));
                Arouter.getInstance().go(mContext, "/TitleBarActivity/TitleBarActivity", bundle);
            }
        });
        return convertView;
    }
}
