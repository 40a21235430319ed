/*
 * Binds the rows of a form, each taking its view type from its attrType. Type 4 becomes a plain
 * gray spacer, and every other type inflates the same title-and-content row. onBindViewHolder
 * joins the row's content and the names of its attached files into one text. That text goes in the
 * title, bold, for a group header, or in the content beside the row's own title otherwise.
 */
package com.quanotor.main.process.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResProcessDetail;
import com.quanotor.partner.common_lib.ShareFileDownloadBean;

import java.util.List;

/**
 * Rows of a process's form: attrType 0 is a group's header (its name in content), 4 the divider
 * after a group, any other an item with its title and content; attached files follow the content
 * by name.
 */
public class ModelInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ResProcessDetail.DetailBean.ModelInfoBean> items;

    public ModelInfoAdapter(Context context, List<ResProcessDetail.DetailBean.ModelInfoBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the attrType itself, so holders are recycled only between rows of the
        // same attrType, and a header's fake-bold paint never reaches an item row.
        return items.get(position).getAttrType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 4) {
            view = new View(context);
            // The height is 20 raw pixels, not dp, so the gap is thinner on denser screens.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
            view.setBackgroundResource(R.color.gray_bg);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_process_info, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResProcessDetail.DetailBean.ModelInfoBean item = items.get(position);
        if (item.getAttrType() == 4) {
            return;
        }
        TextView title = holder.itemView.findViewById(R.id.tv_title);
        TextView content = holder.itemView.findViewById(R.id.tv_content);
        // Null or empty content starts the text empty, and each file name follows on its own line
        // with no newline before the first piece: content "Fees" with files a.pdf and b.jpg gives
        // "Fees\na.pdf\nb.jpg", while no content gives "a.pdf\nb.jpg".
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        if (item.getContentList() != null) {
            for (ShareFileDownloadBean.ListBean file : item.getContentList()) {
                text.append(text.length() > 0 ? "\n" : "").append(file.getFileName());
            }
        }
        if (item.getAttrType() == 0) {
            title.setText(text);
            title.getPaint().setFakeBoldText(true);
            // The header row leaves the content line blank, since its whole text sits in the
            // title.
            content.setText("");
        } else {
            title.setText(item.getTitle());
            content.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
