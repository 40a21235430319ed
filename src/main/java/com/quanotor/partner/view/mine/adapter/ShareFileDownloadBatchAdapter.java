/*
 * Binds rows of shared files for batch download, where each row has a name, a creation time, a
 * type icon chosen from the content type, and a tick the user can toggle. A tap on the tick flips
 * the item's own select flag and adds or removes the item's URL in a set of URLs. The adapter then
 * passes that set to the registered listener, so the listener sees the whole current selection
 * after every tap. setSelectSet swaps in another set and reports it at once, and later taps change
 * whichever set was given last.
 */
package com.quanotor.partner.view.mine.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ShareFileDownloadBean;
import com.quanotor.partner.http.format.DateUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShareFileDownloadBatchAdapter extends BaseListAdapter<ShareFileDownloadBean.ListBean> {
    /**
     * This is matched as a substring, and it is tested before the other checks. Any content type
     * containing pdf, such as application/pdf, gets the PDF icon.
     */
    private static String PDF = "pdf";
    /**
     * These MIME types pick the Word icon. Only exact matches count, because the lookup is
     * List.contains on the whole content type string. The PPT and XLS lists below work the same
     * way.
     */
    private static List<String> DOC = new ArrayList<>();

    static {
        DOC.add("application/msword");
        DOC.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    }

    private static List<String> PPT = new ArrayList<>();

    static {
        PPT.add("application/vnd.ms-powerpoint");
        PPT.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
    }

    private static List<String> XLS = new ArrayList<>();

    static {
        XLS.add("application/vnd.ms-excel");
        XLS.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
    }

    /**
     * The listener receives the adapter's live set, which is the same object later taps keep
     * changing.
     */
    public interface OnBatchSelectListener {
        void select(HashSet<String> selectSet);
    }

    private OnBatchSelectListener onBatchSelectListener;
    /**
     * URLs of ticked rows. Because this is a set, rows sharing one URL share one entry, and
     * unticking either of them removes it.
     */
    private HashSet<String> selectSet = new HashSet<>();

    public void setOnBatchSelectListener(OnBatchSelectListener onBatchSelectListener) {
        this.onBatchSelectListener = onBatchSelectListener;
    }

    /**
     * Replaces the set and reports it right away; passing an empty set is one example. The row
     * ticks are still drawn from each item's own flag, not from this set.
     */
    public void setSelectSet(HashSet<String> selectSet) {
        this.selectSet = selectSet;
        if (onBatchSelectListener != null) {
            onBatchSelectListener.select(this.selectSet);
        }
    }

    public ShareFileDownloadBatchAdapter(Context context, List<ShareFileDownloadBean.ListBean> dataList) {
        super(context, dataList);
        selectSet.clear();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.share_file_download_batch_item, position);
        final ShareFileDownloadBean.ListBean item = getItemObj(position);
        ImageView iconView = (ImageView) holder.getView(R.id.iv_file_style_icon);
        final ImageView select = (ImageView) holder.getView(R.id.iv_select);
        holder.setText2(R.id.tv_name, item.getFileName());
        // getCreateDate is divided by 1000 before formatting, so a millisecond value becomes
        // seconds; for example, 1500000000000 becomes 1500000000.
        holder.setText2(R.id.tv_time, DateUtil.formatFullDateTime((item.getCreateDate()) / 1000L));


        // The checks run from top to bottom and the first match wins. A null or empty type, or a
        // type that matches no check, gets the unknown icon. For example, video/mp4 fails the pdf
        // check and all three application lists, then matches video.
        if (TextUtils.isEmpty(item.getContentType())) {
            iconView.setImageResource(R.drawable.leftbar_unknown);
        } else {
            if (item.getContentType().contains(PDF)) {
                iconView.setImageResource(R.drawable.leftbar_pdf);
            } else if (item.getContentType().contains("application") && DOC.contains(item.getContentType())) {
                iconView.setImageResource(R.drawable.leftbar_word);

            } else if (item.getContentType().contains("application") && PPT.contains(item.getContentType())) {
                iconView.setImageResource(R.drawable.leftbar_ppt);
            } else if (item.getContentType().contains("application") && XLS.contains(item.getContentType())) {
                iconView.setImageResource(R.drawable.leftbar_excel);
            } else if (item.getContentType().contains("video")) {
                iconView.setImageResource(R.drawable.leftbar_video);
            } else if (item.getContentType().contains("image")) {
                iconView.setImageResource(R.drawable.leftbar_photo);
            } else {
                iconView.setImageResource(R.drawable.leftbar_unknown);
            }
        }
        // A recycled row may still show an old tick, so the tick is set from the item's flag on
        // every bind.
        select.setImageDrawable(ContextCompat.getDrawable(mContext, item.isSelect() ? R.drawable.download_select : R.drawable.download_un_select));
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the item, so the tick survives scrolling. The URL set is
                // updated in step with the flag so it can feed the listener.
                item.setSelect(!item.isSelect());
                if (item.isSelect()) {
                    select.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.download_select));
                    selectSet.add(item.getUrl());
                } else {
                    select.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.download_un_select));
                    selectSet.remove(item.getUrl());
                }

                if (onBatchSelectListener != null) {
                    onBatchSelectListener.select(selectSet);
                }
            }
        });


        return holder.getConvertView();
    }
}
