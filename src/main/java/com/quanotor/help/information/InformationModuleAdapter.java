/*
 * Binds information modules to cells with a name and an icon, and reports a tap on a cell by its
 * position to the listener, if one is set. The icon string decides the source. A string of digits
 * only is parsed into a resource id of the app. Anything else, including null or empty, goes to
 * the image loader together with the data download drawable.
 */
package com.quanotor.help.information;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotor.help.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResInformationModules;
import com.quanotor.partner.util.ImageLoader;

import java.util.List;

/**
 * The modules of the information Q&A, an icon and a name a cell. An icon given as digits is a
 * drawable of the app (the data library entry); any other is a picture's URL.
 */
public class InformationModuleAdapter extends BaseListAdapter<ResInformationModules.ModuleList> {
    private OnModuleClickListener listener;

    public InformationModuleAdapter(Context context, List<ResInformationModules.ModuleList> list) {
        super(context, list);
    }

    public void setOnModuleClickListener(OnModuleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_information_module, position);
        ResInformationModules.ModuleList module = getItem(position);
        holder.setText2(R.id.tv_name_item_information_module, module.getName());
        ImageView icon = holder.getView(R.id.iv_icon_item_information_module);
        String image = module.getImgUrl();
        // TextUtils.isDigitsOnly returns true for an empty string, so the emptiness test comes
        // first; without it an empty icon string would reach Integer.parseInt and throw. For
        // example, "42" becomes resource 42, while "" is handed to the loader.
        if (!TextUtils.isEmpty(image) && TextUtils.isDigitsOnly(image)) {
            icon.setImageResource(Integer.parseInt(image));
        } else {
            ImageLoader.loadImage(mContext, image, icon, R.drawable.homepage_informationqa_icon_datadownload);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onModuleClick(position);
                }
            }
        });
        return holder.getConvertView();
    }

    public interface OnModuleClickListener {
        void onModuleClick(int position);
    }
}
