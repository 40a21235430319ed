/*
 * Binds offer list rows, each filling title, price, area, optional detail fields, a collapsible
 * section with location and a horizontal image strip, and the offering person and time. Expansion
 * state lives in expandedIds keyed by house id, so it survives view recycling. Tapping the toggle
 * edits that list and calls notifyDataSetChanged, and the next bind draws the row open or closed.
 * Tapping the location or an image opens a page inside TitleBarActivity through Navigator, with
 * the target fragment named in the bundle. Tapping a row the current user owns opens its estate
 * detail through the fragment.
 */
package com.quanotor.partner.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ReshouseOfferList;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.estate.estatedetail.EstateDetailFragment;
import com.quanotor.estate.DiscLocationFragment;
import com.quanotor.partner.widget.glide.CustomImageSizeModelFutureStudio;

import java.util.ArrayList;
import java.util.List;

/**
 * 报盘列表适配器
 */
public class OfferListAdapter extends BaseListAdapter<ReshouseOfferList.ListBean> {

    private BaseFragment fragment;
    /**
     * The logged-in user's branch id, read once at construction and compared as a string with each
     * offer's branch id during binding.
     */
    private String branchId = "";
    /**
     * Holds house ids of expanded rows. It uses ids rather than positions so a recycled view shows
     * its current offer's own state and not that of the row it held before.
     */
    private List<Long> expandedIds = new ArrayList<>();

    public OfferListAdapter(Context context, BaseFragment fragment, List<ReshouseOfferList.ListBean> list) {
        super(context, list);
        this.fragment = fragment;
        branchId = String.valueOf(BaseApplication.instance.getBranchId());
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final ReshouseOfferList.ListBean listBean = getItem(position);
        // The price label reads 租金 when offerType is 0 and 售价 otherwise. Both the price and area
        // lines go through styleLabel to colour the label and value differently.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_offer_list, position);
        ((TextView) viewHolder.getView(R.id.tv_place)).setText(listBean.getTitle());
        ((TextView) viewHolder.getView(R.id.tv_price)).setText(styleLabel((listBean.getOfferType() == 0 ? "租金" : "售价") + "：" + NumberFormatUtils.formatPrice(listBean.getOfferPrice()) + "元/㎡"));
        ((TextView) viewHolder.getView(R.id.tv_area)).setText(styleLabel("面积：" + NumberFormatUtils.formatArea(listBean.getOfferArea()) + "㎡"));
        TextView tvContent = (TextView) viewHolder.getView(R.id.tv_content);
        TextView tvSaleRent = (TextView) viewHolder.getView(R.id.tv_sale_rent);
        tvContent.setText(listBean.getSpec());
        LinearLayout tvContentTitle = (LinearLayout) viewHolder.getView(R.id.tv_content_title);

        // Each optional field hides its value and its title layout together, so a label never
        // shows without a value.
        if (TextUtils.isEmpty(listBean.getSpec())) {
            tvContent.setVisibility(View.GONE);
            tvContentTitle.setVisibility(View.GONE);
        } else {
            tvContentTitle.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
        }
        // The sale/rent tag is hidden on every bind, whatever the offer type.
        tvSaleRent.setVisibility(View.GONE);
        TextView tvOfferListFloor = (TextView) viewHolder.getView(R.id.tv_offer_list_floor);
        tvOfferListFloor.setText(getAddress(listBean));
        LinearLayout tvOfferListFloorTitle = (LinearLayout) viewHolder.getView(R.id.tv_offer_list_floor_title);
        // getAddress builds its text from building, unit and floor, so it is empty only when none
        // of the three is set.
        if (TextUtils.isEmpty(getAddress(listBean))) {
            tvOfferListFloor.setVisibility(View.GONE);
            tvOfferListFloorTitle.setVisibility(View.GONE);
        } else {
            tvOfferListFloorTitle.setVisibility(View.VISIBLE);
            tvOfferListFloor.setVisibility(View.VISIBLE);
        }

        TextView tvOfferListDistribution = (TextView) viewHolder.getView(R.id.tv_offer_list_distribution);
        tvOfferListDistribution.setText(listBean.getDistribution());
        LinearLayout tvOfferListDistributionTitle = (LinearLayout) viewHolder.getView(R.id.tv_offer_list_distribution_title);
        // Distribution counts as absent both when empty and when it holds "-1".
        if (isEmptyOrDefault(listBean. getDistribution())) {
            tvOfferListDistribution.setVisibility(View.GONE);
            tvOfferListDistributionTitle.setVisibility(View.GONE);
        } else {
            tvOfferListDistributionTitle.setVisibility(View.VISIBLE);
            tvOfferListDistribution.setVisibility(View.VISIBLE);
        }

        // The listener is reassigned on every bind because row views are recycled. Only the
        // offer's own user opens its listing; other rows ignore the tap.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.instance.getUserIdValue().equals(listBean.getUserId())) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("disc_source_id", listBean.getHouseId());
                    fragment.go(EstateDetailFragment.class, bundle);
                }
            }
        });
        final TextView showView = (TextView) viewHolder.getView(R.id.item_offer_list_show);

        final LinearLayout llNotShow = (LinearLayout) viewHolder.getView(R.id.not_show_layout);

        // Drawn from expandedIds, not from the view's current state, because the recycled view may
        // have shown another offer before this bind.
        if (expandedIds.contains(listBean.getHouseId())) {
            llNotShow.setVisibility(View.VISIBLE);
            showView.setText("收起更多");
            Drawable upArrow = mContext.getResources().getDrawable(R.drawable.up_gray_arrow);
            showView.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
        } else {
            llNotShow.setVisibility(View.GONE);
            showView.setText("展开更多");
            Drawable doArrow = mContext.getResources().getDrawable(R.drawable.down_gray_arrow);
            showView.setCompoundDrawablesWithIntrinsicBounds(null, null, doArrow, null);
        }

        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandedIds.contains(listBean.getHouseId())) {
                    // Long.valueOf makes this call List.remove(Object), so the id value is removed
                    // instead of being read as an index.
                    expandedIds.remove(Long.valueOf(listBean.getHouseId()));
                    // notifyDataSetChanged rebinds the visible rows, which redraws the text, the
                    // arrow and the section visibility from expandedIds.
                    notifyDataSetChanged();
                } else {
                    expandedIds.add(listBean.getHouseId());
                    notifyDataSetChanged();
                }
            }
        });


        final TextView locTextView = (TextView) viewHolder.getView(R.id.item_offer_list_location);
        if (TextUtils.isEmpty(listBean.getAddress())) {
            locTextView.setVisibility(View.GONE);
        } else {
            locTextView.setVisibility(View.VISIBLE);
            // With an address name, the text is the name, a newline, then the address.
            // applyPrefixStyle gives the name style0 and the rest style1, so the name "Tower"
            // (length 5) gets style0 on [0,5) and style1 from the newline on.
            if (!TextUtils.isEmpty(listBean.getAddressName())) {
                locTextView.setText(applyPrefixStyle(listBean.getAddressName() + "\n" + listBean.getAddress(), listBean.getAddressName().length()));
            } else {
                locTextView.setText(listBean.getAddress());
            }
        }
        // The listener is set even when the view is hidden. It passes the offer's latitude,
        // longitude and address name.
        locTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocation(listBean.getLatitude(), listBean.getLongitude(), listBean.getAddressName());
            }
        });

        // The expand toggle hides only when the collapsible section would be empty: no address, no
        // images, no distribution and no building/unit/floor text. The spec field is not part of
        // this check.
        if (TextUtils.isEmpty(listBean.getAddress()) && (listBean.getImagesList() == null || listBean.getImagesList().size() == 0)&&isEmptyOrDefault(listBean.getDistribution())&&TextUtils.isEmpty(getAddress(listBean))) {
            showView.setVisibility(View.GONE);
        } else {
            showView.setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.item_offer_list_pics);
        // A new layout manager and ImageAdapter are attached on each bind, so a recycled row
        // always shows this offer's images.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ImageAdapter imageAdapter = new ImageAdapter(listBean.getImagesList());
        recyclerView.setAdapter(imageAdapter);
        if (listBean.getImagesList() == null || listBean.getImagesList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        TextView tv_people = (TextView) viewHolder.getView(R.id.tv_people);
        // Prefers belongsUser and falls back to userName. One trailing comma is then dropped, so
        // "Li,Wang," becomes "Li,Wang".
        String people = "报盘人：" + (TextUtils.isEmpty(listBean.getBelongsUser())?listBean.getUserName():listBean.getBelongsUser());
        people = people.endsWith(",")?people.substring(0,people.length()-1):people;

        if (branchId.equals(listBean.getBranchId())) {//同一个分行，展示所属人
            tv_people.setText(people);
            tv_people.setVisibility(View.VISIBLE);
        } else {
            // For other branches the person is shown only when the offer's branch field is
            // non-empty; otherwise the line is hidden.
            if (!TextUtils.isEmpty(listBean.getBranch())) {
                tv_people.setText(people);
                tv_people.setVisibility(View.VISIBLE);
            } else {
                tv_people.setVisibility(View.GONE);
            }
        }
        viewHolder.setText2(R.id.tv_start_time, DateUtil.formatFullDateTime(listBean.getAddTime()));
        TextView tvState = (TextView) viewHolder.getView(R.id.tv_state);
        // Status 2 is the only value that shows the state label.
        if (listBean.getStatus() == 2) {
            tvState.setVisibility(View.VISIBLE);
        } else {
            tvState.setVisibility(View.GONE);
        }

        return viewHolder.getConvertView();
    }

    /**
     * Builds a one-character spannable whose character is drawn as the round_corner_sale drawable,
     * sized 50x50 pixels and aligned to the text baseline, then appends it after the view's
     * existing text.
     */
    private void appendRentTag(TextView textView) {
        SpannableString spannableString = new SpannableString("租");
        DynamicDrawableSpan imageSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.round_corner_sale);
                drawable.setBounds(0, 0, 50, 50);
                return drawable;
            }
        };
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }

    /**
     * Splits at the first full-width colon, giving the label up to and including the colon
     * hint_color and the rest text_color_2. For example, "面积：120㎡" has its colon at index 2, so
     * the spans cover [0,3) and [3,7). Text without that colon is returned unstyled.
     */
    public SpannableStringBuilder styleLabel(String str) {
        SpannableStringBuilder span = new SpannableStringBuilder(str);
        if (str.contains("：")) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.hint_color)), 0, str.indexOf("：") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_2)), str.indexOf("：") + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * mContext must be an Activity because of the cast. This opens TitleBarActivity with
     * DiscLocationFragment as targetClass plus the coordinates and name, and keeps the current
     * screen because finishOnNavigate is false.
     */
    private void openLocation(double lat, double lng, String addressName) {
        BundleBuilder bundleBuilder = new BundleBuilder();
        bundleBuilder.putSerializable("targetClass", DiscLocationFragment.class);
        Bundle bundle = bundleBuilder.getBundle();
        bundle.putDouble("Lat", lat);
        bundle.putDouble("Lng", lng);
        bundle.putString("addressName", addressName);
        new Navigator((Activity) mContext)
                .setTarget(TitleBarActivity.class)
                .setBundle(bundle)
                .setFinishOnNavigate(false)
                .start();
    }

    /**
     * A negative index skips all styling. index must not exceed str.length(), since setSpan
     * rejects a range past the end of the text.
     */
    public SpannableStringBuilder applyPrefixStyle(String str, int index) {
        SpannableStringBuilder span = new SpannableStringBuilder(str);
        if (str.length() >= 0 && index >= 0) {
            int start = 0;
            TextAppearanceSpan span1 = new TextAppearanceSpan(mContext, R.style.style0);
            span.setSpan(span1, start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan span2 = new TextAppearanceSpan(mContext, R.style.style1);
            span.setSpan(span2, index, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Feeds the horizontal image strip of one offer row. It holds that offer's url list, and
     * tapping an image opens the full gallery at the tapped image.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private List<String> urls;

        public ImageAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            bindImage(holder, position);
        }

        public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view;
            view = inflater.inflate(R.layout.item_image, parent, false);
            ImageViewHolder holder = new ImageViewHolder(view);
            return holder;
        }


        public void bindImage(ImageViewHolder holder, final int position) {
            loadImage(holder.imageView, urls.get(position), R.drawable.default_image);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    // Joins all urls with commas, so ["a","b","c"] becomes "a,b,c". The gallery
                    // thus gets the whole set and starts at the tapped position.
                    for (int i = 0; i < urls.size(); i++) {
                        url += urls.get(i);
                        if (i != urls.size() - 1) {
                            url += ",";
                        }
                    }

                    BundleBuilder bundleBuilder = new BundleBuilder();
                    bundleBuilder.putSerializable("targetClass", ImagePagerFragment.class);
                    Bundle bundle = bundleBuilder.getBundle();
                    bundle.putString("EXTRA_IMAGE_URLS", url);
                    bundle.putInt("EXTRA_IMAGE_INDEX", position);
                    bundle.putBoolean("EXTRA_IMAGE_WATER_MARK", true);
                    new Navigator((Activity) mContext)
                            .setTarget(TitleBarActivity.class)
                            .setBundle(bundle)
                            .setFinishOnNavigate(false)
                            .start();
                }
            });
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        private void loadImage(ImageView imageView, String url, int defaultResID) {
            // An empty url shows the default image with no request. Otherwise Glide loads through
            // CustomImageSizeModelFutureStudio, using the default as placeholder and error image
            // and showing a thumbnail at 10% size first.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(defaultResID);
            } else {
                CustomImageSizeModelFutureStudio customGlideUrl = new
                        CustomImageSizeModelFutureStudio(mContext, url);
                com.bumptech.glide.Glide.with(mContext).load(customGlideUrl)
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .placeholder(defaultResID)
                                .error(defaultResID))
                        .thumbnail(0.1f)
                        .into(imageView);
            }
        }

    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * Appends each non-empty part with its unit suffix, in building, unit, floor order. Building
     * "3" and floor "12" give "3栋12层", and three empty parts give "".
     */
    private String getAddress(ReshouseOfferList.ListBean listBean) {
        String address = "";
        if (!TextUtils.isEmpty(listBean.getBuilding())) {
            address = address + listBean.getBuilding() + "栋";
        }
        if (!TextUtils.isEmpty(listBean.getUnit())) {
            address = address + listBean.getUnit() + "单元";
        }
        if (!TextUtils.isEmpty(listBean.getFloor())) {
            address = address + listBean.getFloor() + "层";
        }
        return address;
    }

    /** 判断字段是否为空或者为默认值-1 */
    private boolean isEmptyOrDefault(String text){
        return TextUtils.isEmpty(text)||text.equals("-1");
    }
}
