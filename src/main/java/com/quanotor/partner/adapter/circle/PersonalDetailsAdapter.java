/*
 * Lists one user's circle posts under date headers and picks a layout from each post's source
 * type. The layouts are text only, an image strip with a photo count, 意想不到, or 靓盘 with or without
 * images. getItemViewType and bindView both switch on the source type, so the two must stay in
 * step for reused views to match their layout. After the layout is bound, the date header shows
 * only on the first row or when the row's relative date differs from the row above.
 */
package com.quanotor.partner.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResPersonalDetails;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.widget.CirCleDetailsImgLin;
import com.quanotor.partner.widget.CirCleTimeTextView;

import java.util.List;

/**
 * 个人动态
 */

public class PersonalDetailsAdapter extends BaseListAdapter<ResPersonalDetails.ListBean> {
    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_GALLERY = 1;
    private static final int VIEW_TYPE_MIXED = 2;
    private final int VIEW_TYPE_UNEXPECTED = 3;//意想不到
    private final int VIEW_TYPE_PLATE = 4;//靓盘
    /**
     * getItemViewType must return values from 0 up to this count minus one, and the mapped types 0
     * to 4 fit that range.
     */
    private static final int VIEW_TYPE_COUNT = 5;

    public PersonalDetailsAdapter(Context context, List<ResPersonalDetails.ListBean> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        ResPersonalDetails.ListBean item = getList().get(position);
        // Source type 2 has no view type of its own. It uses the text type when it has no images
        // and the gallery type otherwise, matching the layouts bindView picks. For example, a type
        // 2 post with 3 images reuses views from type 1 posts.
        switch (item.getSourceType()) {
            case 0: // 发布的纯文字
                return VIEW_TYPE_TEXT;
            case 1: // 图片
                return VIEW_TYPE_GALLERY;
            case 2: // 混合，有图片时与图片共用布局
                if (item.getImages() == null || item.getImages().size() == 0) {
                    return VIEW_TYPE_TEXT;
                } else {
                    return VIEW_TYPE_GALLERY;
                }
            case VIEW_TYPE_UNEXPECTED: // 意向不到
                return VIEW_TYPE_UNEXPECTED;
            case VIEW_TYPE_PLATE: // 靓盘
                return VIEW_TYPE_PLATE;
            // Unknown source types fall back to the base adapter's view type.
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ResPersonalDetails.ListBean item = getList().get(position);
        // This switch uses the raw source type, whose values match the VIEW_TYPE constants.
        switch (item.getSourceType()) {
            case VIEW_TYPE_TEXT:// 纯文字
                holder =  ViewHolder.get(mContext, convertView, parent, R.layout.itme_personal_details_text, position);
                break;
            case VIEW_TYPE_GALLERY: // 图片
                holder =  ViewHolder.get(mContext, convertView, parent, R.layout.itme_personal_details, position);
                CirCleDetailsImgLin imgLin = (CirCleDetailsImgLin) holder.getView(R.id.iv_picture);
                // Type 1 posts take their images from getList(), not getImages(), and the count
                // label shows that list's size, for example 共3张 for three images.
                List<String> images = item.getList();
                imgLin.init(images);
                holder.setText2(R.id.tv_picture_number, "共" + images.size() + "张");
                break;
            case VIEW_TYPE_MIXED: // 图片+文字
                if (item.getImages() == null || item.getImages().size() == 0) {
                    holder =  ViewHolder.get(mContext, convertView, parent, R.layout.itme_personal_details_text, position);
                }else {
                    holder =  ViewHolder.get(mContext, convertView, parent, R.layout.itme_personal_details, position);
                    CirCleDetailsImgLin imgLin1 = (CirCleDetailsImgLin) holder.getView(R.id.iv_picture);
                    List<String> images1 = item.getImages();
                    imgLin1.init(images1);
                    holder.setText2(R.id.tv_picture_number, "共" + images1.size() + "张");
                }
                break;
            case VIEW_TYPE_UNEXPECTED: // 意向不到
                holder =  ViewHolder.get(mContext, convertView, parent, R.layout.item_personal_new_unexpected, position);
                break;
            case VIEW_TYPE_PLATE: // 靓盘
                // 靓盘 posts pass null instead of convertView, so ViewHolder.get never receives a
                // reused view for them. The image layout is used when images exist, and the 靓盘
                // text layout otherwise.
                if (item.getImages() != null && item.getImages().size() > 0) {
                    //有图片
                    holder =  ViewHolder.get(mContext, null, parent, R.layout.itme_personal_details, position);
                    CirCleDetailsImgLin imgLin2 = (CirCleDetailsImgLin) holder.getView(R.id.iv_picture);
                    List<String> images2 = item.getImages();
                    imgLin2.init(images2);
                    holder.setText2(R.id.tv_picture_number, "共" + images2.size() + "张");
                } else {
                    //纯文字
                    holder =  ViewHolder.get(mContext, null, parent, R.layout.item_personal_new_good_plate, position);
                }
                break;
            // Unknown types return the prompt layout at once and skip the shared content and date
            // header below.
            default:
                // 未知类型只显示提示布局
                return ViewHolder.get(mContext, convertView, parent, R.layout.itme_prompt, position).getConvertView();
        }

        // Every layout that reaches this point must contain view_top, tv_content and tv_time.
        View viewTop = holder.getView(R.id.view_top);
        holder.setText2(R.id.tv_content, item.getDesc());
        CirCleTimeTextView tvCirCleTime = (CirCleTimeTextView) holder.getView(R.id.tv_time);
        // When DateUtil.isAfterToday accepts the formatted time, the header reads 今天. Otherwise it
        // shows the relative time.
        if (DateUtil.isAfterToday(DateUtil.formatFullDateTime(item.getAddTime() / 1000))) {
            tvCirCleTime.setDateText("今天");
        } else {
            tvCirCleTime.setDateText(DateUtil.getRelativeTime(item.getAddTime() / 1000));
        }
        if (position == 0) {
            tvCirCleTime.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
        } else {
            // Rows are grouped by comparing relative-time strings with the previous row. If rows 4
            // and 5 give the same string, row 5 hides its header: the time becomes INVISIBLE so
            // the content keeps its indent, and the spacer becomes GONE.
            ResPersonalDetails.ListBean mTest = getList().get(position - 1);
            String mTime = DateUtil.getRelativeTime(item.getAddTime() / 1000);
            String mTimeCompare = DateUtil.getRelativeTime(mTest.getAddTime() / 1000);
            if (mTime.equals(mTimeCompare)) {
                tvCirCleTime.setVisibility(View.INVISIBLE);
                viewTop.setVisibility(View.GONE);
            } else {
                tvCirCleTime.setVisibility(View.VISIBLE);
                viewTop.setVisibility(View.VISIBLE);
            }
        }
        return holder.getConvertView();
    }

}
