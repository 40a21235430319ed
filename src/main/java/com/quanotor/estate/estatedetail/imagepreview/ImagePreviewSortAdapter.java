/*
 * Backs a RecyclerView with one text row per picture kind. Each row reads its content, index and
 * select flag from the list, and a tap is passed on as the row position to the listener set with
 * setOnSortClickListener. The adapter never changes the select flags itself, so a row changes
 * colour only after the caller updates a flag and has the rows bound again.
 */
package com.quanotor.estate.estatedetail.imagepreview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.ImagePreviewSort;

import java.util.List;

/**
 * The kinds of pictures (estate photos, certificates) with their counts; the kind of the picture shown is marked.
 */
public class ImagePreviewSortAdapter extends RecyclerView.Adapter<ImagePreviewSortAdapter.Holder> {
    private final Context context;
    private final List<ImagePreviewSort> sorts;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnSortClickListener listener;

    public ImagePreviewSortAdapter(Context context, List<ImagePreviewSort> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    public void setOnSortClickListener(OnSortClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image_preview_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImagePreviewSort sort = sorts.get(position);
        // The label is the content followed by the index in brackets, e.g. content "A" and index 7
        // give "A(7)".
        holder.text.setText(sort.getContent() + "(" + sort.getIndex() + ")");
        // The selected kind is drawn in the app colour and every other kind in white.
        holder.text.setTextColor(ContextCompat.getColor(context, sort.isSelect() ? R.color.app_color : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than bind time, so it follows moves
                    // in the list; it is RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    listener.onSortClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }

    public interface OnSortClickListener {
        void onSortClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_sort_image_preview_item);
        }
    }
}
