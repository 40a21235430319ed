/*
 * Holds one inflated list row and caches its child views by id. The holder is stored as the row's
 * tag, so get() can recover it when the row is recycled. The setters look up a child through that
 * cache and return the holder, so calls can be chained. The image setters load through Glide and
 * show the default resource when no source is given.
 */
package com.quanotor.partner.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanotor.partner.widget.glide.CustomImageSizeModelFutureStudio;

public class ViewHolder {

    private Context context;
    private SparseArray<View> views;
    private int position;
    private View convertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag link is how get() finds the holder again on reuse, so callers must not
        // overwrite the row's tag.
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must have been made by this class, since its tag is cast to
     * ViewHolder. On reuse layoutId is ignored, so recycled rows must come from the same layout.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Each id is searched once and cached. A missing id stores null, so it is searched again
        // on the next call.
        View view = views.get(viewId);
        if (null == view) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // uses the result.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText2(int viewId, final Object text) {
        TextView view = getView(viewId);
        // Null gives an empty string, and anything else is shown through String.valueOf, so 42
        // becomes "42".
        if (text == null) {
            view.setText("");
        } else {
            view.setText(String.valueOf(text));
        }
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setSpannableText(int viewId, Spannable text, TextView.BufferType bf) {
        TextView view = getView(viewId);
        view.setText(text, bf);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url, int defaultRes) {
        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            CustomImageSizeModelFutureStudio csm = new CustomImageSizeModelFutureStudio(context, url);
            // The URL is wrapped in the custom size model. The thumbnail call first loads a
            // preview at 10% size, and defaultRes serves as both placeholder and error image.
            Glide.with(context).load(csm).apply(RequestOptions.placeholderOf(defaultRes).error(defaultRes)).thumbnail(0.1f).into(view);
        }
        return this;
    }

    public ViewHolder setCircleImageUrl(int viewId, String url, int defaultRes) {

        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            CustomImageSizeModelFutureStudio csm = new CustomImageSizeModelFutureStudio(context, url);
            // Same as setImageUrl, but the image is circle-cropped and no thumbnail pass is made.
            Glide.with(context).load(csm).apply(RequestOptions.circleCropTransform().placeholder(defaultRes).error(defaultRes)).into(view);
        }
        return this;
    }

    public ViewHolder setImageResOrUrl(int viewId, int url, int defaultRes) {
        ImageView view = getView(viewId);
        // Zero is treated as "no resource id" and shows the default. Any other value is loaded
        // through Glide as a resource id.
        if (url == 0) {
            view.setImageResource(defaultRes);
        } else {
            Glide.with(context).load(Integer.valueOf(url)).apply(RequestOptions.placeholderOf(defaultRes).error(defaultRes)).into(view);
        }


        return this;
    }

    public ViewHolder setImageResource2(int viewId, int res) {
        ImageView view = getView(viewId);
        view.setImageResource(res);
        return this;
    }
}
