/*
 * Drives the multi-type home list. The constructor maps each HomeItemBean type to a row layout,
 * and convert switches on the item type to a bind method for it. Bind methods only fill views and
 * register child clicks with addOnClickListener; the adapter's child-click listener handles taps
 * by view id. Function-menu pages are Fragments managed by the FragmentManager passed in, while
 * the banner uses a plain PagerAdapter of ImageViews. Performance figures go through format, which
 * drops the decimals from whole values and rounds the rest to two places.
 */
package com.quanotor.partner.fragment.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.quanotor.im.common.util.sys.TimeUtil;
import com.quanotor.partner.R;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.common_lib.HomeItemBean;
import com.quanotor.partner.common_lib.HomeMessage;
import com.quanotor.partner.common_lib.MineLocalItem;
import com.quanotor.partner.common_lib.ResAdvertisement;
import com.quanotor.partner.common_lib.ResPerformance;

import java.util.List;

/**
 * Rows of the home list, one layout per HomeItemBean type: performance card, function menu pages,
 * message strip, banner, circle tabs, circle entries and the circle footer.
 */
public class HomeItemAdapter extends BaseMultiItemQuickAdapter<HomeItemBean, BaseViewHolder> {
    /**
     * Menu entries per function-menu page (two rows of five).
     */
    private static final int MENUS_PER_PAGE = 10;
    /**
     * The manager the function-menu pager adds its page fragments to. It must stay valid for as
     * long as the list can bind that row.
     */
    private FragmentManager fragmentManager;

    public HomeItemAdapter(List<HomeItemBean> data, FragmentManager fragmentManager) {
        super(data);
        this.fragmentManager = fragmentManager;
        // Maps each of the seven item types to its row layout; convert handles the same seven
        // types.
        addItemType(HomeItemBean.PERFORMANCE, R.layout.item_performance);
        addItemType(HomeItemBean.FUNCTION_MENU, R.layout.item_function_menu);
        addItemType(HomeItemBean.NEWS, R.layout.item_home_message);
        addItemType(HomeItemBean.BANNER, R.layout.item_home_banner);
        addItemType(HomeItemBean.CIRCLE_TITLE, R.layout.item_circle_title);
        addItemType(HomeItemBean.CIRCLE, R.layout.item_home_page_circle);
        addItemType(HomeItemBean.CIRCLE_FOOTER, R.layout.homepage_circle_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemBean item) {
        // A type with no case falls to default and binds nothing.
        switch (item.getItemType()) {
            case HomeItemBean.PERFORMANCE:
                convertPerformance(helper, item);
                break;
            case HomeItemBean.FUNCTION_MENU:
                convertFunctionMenu(helper, item);
                break;
            case HomeItemBean.NEWS:
                convertMessage(helper, item.getHomeMessage());
                break;
            case HomeItemBean.BANNER:
                convertBanner(helper, item.getBanners());
                break;
            case HomeItemBean.CIRCLE_TITLE:
                // A null or 0 circle type checks the estate tab; any other value, such as 1,
                // checks the customer tab. Both buttons are set on every bind because rows are
                // recycled and could otherwise keep an older state.
                boolean estate = item.getCircleType() == null || item.getCircleType() == 0;
                ((RadioButton) helper.getView(R.id.rb_estate_circle_title_item)).setChecked(estate);
                ((RadioButton) helper.getView(R.id.rb_customer_circle_title_item)).setChecked(!estate);
                // Only registers the clicks; the list's child-click listener decides what each tab
                // does.
                helper.addOnClickListener(R.id.rb_estate_circle_title_item);
                helper.addOnClickListener(R.id.rb_customer_circle_title_item);
                break;
            case HomeItemBean.CIRCLE:
                // Passes the fields one by one so that the static convertCircle can bind rows that
                // are not HomeItemBeans.
                convertCircle(helper, item.getUserName(), item.getBranch(), item.getDesc(), item.getAddTime(), item.getIconUrl());
                helper.addOnClickListener(R.id.iv_avatar_item_home_page_circle);
                helper.addOnClickListener(R.id.iv_call_item_home_page_circle);
                break;
            case HomeItemBean.CIRCLE_FOOTER:
                helper.addOnClickListener(R.id.tv_more_homepage_circle_footer);
                break;
            default:
                break;
        }
    }

    private void convertPerformance(BaseViewHolder helper, HomeItemBean item) {
        ResPerformance performance = item.getPerformance();
        // A null or 0 period type means month data and anything else means year data. Both labels
        // are set on every bind so that a recycled row never shows both as selected.
        boolean month = item.getPeriodType() == null || item.getPeriodType() == 0;
        helper.getView(R.id.tv_current_month_data_item_performance).setSelected(month);
        helper.getView(R.id.tv_current_year_data_item_performance).setSelected(!month);
        // Performance type 2 changes the third figure's title and shows getBrokerNum instead of
        // getAllocRate with a percent sign. A null performance or null type keeps the rate layout.
        boolean personnel = performance != null && performance.getType() != null && performance.getType() == 2;
        helper.setText(R.id.tv_data3_title_item_performance, personnel ? "经纪人数量" : "分科成交率");
        // Picks the month or year block to match the selected label. When there is no performance
        // or no block for that period, the five figure texts are not written in this bind.
        ResPerformance.DateBean data = performance == null ? null : (month ? performance.getMonth() : performance.getYear());
        if (data != null) {
            helper.setText(R.id.tv_performance_content_item_performance, format(data.getPerformance()));
            // Example: an increase of 12 and a rate of 3.456 read as the prefix, then 12 (3.46%).
            // A missing part shows as -- in its slot.
            helper.setText(R.id.tv_increase_item_performance, "较上期 " + format(data.getIncrease()) + " (" + format(data.getIncreaseRate()) + "%)");
            helper.setText(R.id.tv_data1_content_item_performance, format(data.getTotalReceipt()));
            helper.setText(R.id.tv_data2_content_item_performance, format(data.getCustomerInflowNum()));
            // The percent sign is added only on the rate branch; a null rate gives --%.
            helper.setText(R.id.tv_data3_content_item_performance, personnel ? format(data.getBrokerNum()) : format(data.getAllocRate()) + "%");
        }
        // All nine clickable views are registered whether or not data was bound, so taps work on
        // an empty card too.
        helper.addOnClickListener(R.id.tv_performance_content_item_performance);
        helper.addOnClickListener(R.id.tv_current_month_data_item_performance);
        helper.addOnClickListener(R.id.tv_current_year_data_item_performance);
        helper.addOnClickListener(R.id.tv_data1_title_item_performance);
        helper.addOnClickListener(R.id.tv_data1_content_item_performance);
        helper.addOnClickListener(R.id.tv_data2_title_item_performance);
        helper.addOnClickListener(R.id.tv_data2_content_item_performance);
        helper.addOnClickListener(R.id.tv_data3_title_item_performance);
        helper.addOnClickListener(R.id.tv_data3_content_item_performance);
    }

    /**
     * Null gives --. A value with no fractional part prints as a whole number, so 5.0 becomes 5
     * and 1200 stays 1200. Any other value is rounded to two places, so 3.456 becomes 3.46.
     * String.format uses the default locale, so the decimal mark can differ between devices.
     */
    private static String format(Number value) {
        if (value == null) {
            return "--";
        }
        // Math.rint returns the nearest whole double, so this equality holds only for values with
        // no fraction; longValue then drops the trailing .0.
        if (value.doubleValue() == Math.rint(value.doubleValue())) {
            return String.valueOf(value.longValue());
        }
        return String.format("%.2f", value.doubleValue());
    }

    /**
     * One FunctionMenuFragment per page of ten entries; a page gets its entries as JSON under
     * "function_menu_list".
     */
    private void convertFunctionMenu(BaseViewHolder helper, HomeItemBean item) {
        final List<MineLocalItem> menus = item.getFunctionMenu();
        ViewPager pager = helper.getView(R.id.vp_item_function_menu);
        // Binds only once per pager. A pager that already has an adapter keeps its pages, and a
        // null menu list leaves the pager without an adapter.
        if (menus == null || pager.getAdapter() != null) {
            return;
        }
        // Ceiling division gives the page count: 23 entries make (23 + 9) / 10 = 3 pages, 20 make
        // 2, and an empty list makes 0.
        final int pages = (menus.size() + MENUS_PER_PAGE - 1) / MENUS_PER_PAGE;
        // FragmentPagerAdapter finds fragments it already created in the FragmentManager by
        // position, so getItem runs only for pages the manager does not yet hold.
        pager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // For position 2 with 23 entries this takes subList(20, 23); Math.min keeps the
                // last page's end inside the list. subList is a view of menus, but Gson serializes
                // it at once, so the bundle holds its own copy.
                bundle.putString("function_menu_list", new Gson().toJson(menus.subList(position * MENUS_PER_PAGE,
                        Math.min(menus.size(), (position + 1) * MENUS_PER_PAGE))));
                FunctionMenuFragment fragment = new FunctionMenuFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return pages;
            }
        });
    }

    private void convertMessage(BaseViewHolder helper, HomeMessage message) {
        if (message == null) {
            // A null message sets only the top line; the two times, the bottom line and the to-do
            // marker are not written in this bind.
            helper.setText(R.id.tv_top_item_home_message, "暂无消息");
            return;
        }
        // A message whose top text is null shows the same placeholder as a missing message.
        helper.setText(R.id.tv_top_item_home_message, message.getMessageTop() == null ? "暂无消息" : message.getMessageTop());
        helper.setText(R.id.tv_top_time_item_home_message, message.getMessageTopTime());
        helper.setText(R.id.tv_bottom_item_home_message, message.getMessageBottom());
        helper.setText(R.id.tv_bottom_time_item_home_message, message.getGetMessageBottomTime());
        // The to-do marker shows only when isNewNotify is true and is hidden otherwise.
        helper.setVisible(R.id.tv_todo_item_home_message, message.isNewNotify());
    }

    private void convertBanner(BaseViewHolder helper, final List<ResAdvertisement.AdBean> banners) {
        ViewPager pager = helper.getView(R.id.vp_item_home_banner);
        // In this library setGone(id, true) shows the view, so the pager is visible only for a
        // non-empty list. An empty list still gets an adapter, with zero pages.
        helper.setGone(R.id.vp_item_home_banner, banners != null && !banners.isEmpty());
        if (banners == null) {
            return;
        }
        // A new adapter is set on every bind, so the pager rebuilds its pages from this item's
        // list each time the row binds.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page keeps a final reference to its own banner, so a tap goes to that
                // banner's jump info even after the pager scrolls.
                final ResAdvertisement.AdBean banner = banners.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(banner.getImageUrl())
                        .apply(RequestOptions.placeholderOf(R.mipmap.ic_home_banner_placeholder).error(R.mipmap.ic_home_banner_placeholder)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Arouter.getInstance().arouterGo(v.getContext(), banner.getJumpInfo());
                    }
                });
                // A PagerAdapter must add the page view to the container itself; the pager only
                // keeps the returned key.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added; without this, pages scrolled out of
                // range would stay attached to the pager.
                container.removeView((View) object);
            }
        });
    }

    /**
     * Binds one circle entry into item_home_page_circle; also used by ResultCircleAdapter.
     */
    static void convertCircle(BaseViewHolder helper, String userName, String branch, String desc, Long addTime, String iconUrl) {
        // Only fills views and registers no clicks; callers add those themselves, as convert does
        // for the avatar and the call button.
        helper.setText(R.id.tv_name_item_home_page_circle, userName);
        helper.setText(R.id.tv_branch_item_home_page_circle, branch);
        helper.setText(R.id.tv_desc_item_home_page_circle, desc);
        // A null time shows an empty string; otherwise TimeUtil turns the Long into display text.
        helper.setText(R.id.tv_time_item_home_page_circle, addTime == null ? "" : TimeUtil.getTimeShowString(addTime, false));
        ImageView avatar = helper.getView(R.id.iv_avatar_item_home_page_circle);
        // A null or failed icon url falls back to the default avatar, which is also the
        // placeholder while it loads.
        Glide.with(avatar.getContext()).load(iconUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_home_circle_avatar).error(R.mipmap.ic_home_circle_avatar)).into(avatar);
    }
}
