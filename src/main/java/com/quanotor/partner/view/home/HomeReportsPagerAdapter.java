/*
 * Builds one card view per offer for a ViewPager and fills in title, price, area, spec, floor,
 * distribution, address, reporter and add time from each ListBean. instantiateItem inflates the
 * card and formats text with the span helpers and getFloorStr. Tapping a card opens
 * EnteringDiscFragmentOne with the house id when the current user owns the offer, and
 * OfferListFragment otherwise. Tapping the address opens DiscLocationFragment with its
 * coordinates. Every route goes through Navigator into TitleBarActivity, with the target fragment
 * class in the bundle. The context must be an Activity, because it is cast both for inflation and
 * for navigation.
 */
package com.quanotor.partner.view.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.ReshouseOfferList;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.view.housing.EnteringDiscFragmentOne;
import com.quanotor.partner.view.housing.OfferListFragment;
import com.quanotor.partner.view.mine.fragment.DiscLocationFragment;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.List;

public class HomeReportsPagerAdapter extends PagerAdapter {

    private List<ReshouseOfferList.ListBean> mPagerList;
    private Context mContext;
    /**
     * Branch id from the application, turned into text once at construction.
     */
    private String myBranchId = "";

    /**
     * The list is held by reference, not copied, so later changes to it are what getCount and
     * instantiateItem see.
     */
    public HomeReportsPagerAdapter(Context context, List<ReshouseOfferList.ListBean> pagerList) {
        mContext = context;
        mPagerList = pagerList;
        myBranchId = String.valueOf(BaseApplication.instance.getBranchId());
    }

    @Override
    public int getCount() {
        // An empty list yields no pages, unlike HomeViewPagerAdapter, which always shows at least
        // a placeholder.
        return mPagerList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the card view itself, so an identity check
        // matches page to view.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the card view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //填充item布局
        View itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.home_reports_item, null);

        // Each page binds the offer at the same index, so position must be below getCount.
        final ReshouseOfferList.ListBean data = mPagerList.get(position);
        TextView tvPlace = (TextView) itemView.findViewById(R.id.tv_place);
        TextView tvArea = (TextView) itemView.findViewById(R.id.tv_area);
        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        TextView tvFloor = (TextView) itemView.findViewById(R.id.tv_offer_list_floor);
        TextView tvDistribution = (TextView) itemView.findViewById(R.id.tv_offer_list_distribution);
        TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        TextView tvLocation = (TextView) itemView.findViewById(R.id.item_offer_list_location);
        TextView tvPeople = (TextView) itemView.findViewById(R.id.tv_people);
        TextView tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);

        tvPlace.setText(data.getTitle());
        // An offer type of 0 labels the price 租金 and any other value 售价. For example, type 0 with
        // formatPrice returning 35 gives 租金：35元/㎡, and getContent greys the label up to the
        // full-width colon.
        tvPrice.setText(getContent((data.getOfferType() == 0 ? "租金" : "售价") + "：" + NumberFormatUtils.formatPrice(data.getOfferPrice()) + "元/㎡"));
        tvArea.setText(getContent("面积：" + NumberFormatUtils.formatArea(data.getOfferArea()) + "㎡"));
        // An empty spec falls back to 未填写, the placeholder this card uses for missing fields.
        if (StringUtils.isEmpty(data.getSpec())) {
            tvContent.setText("未填写");
        } else {
            tvContent.setText(data.getSpec());
        }

        // getFloorStr builds the string afresh on each call, once for the emptiness test and once
        // for display.
        if (TextUtils.isEmpty(getFloorStr(data))) {
            tvFloor.setText("未填写");
        } else {
            tvFloor.setText(getFloorStr(data));
        }

        // A distribution of "-1" is treated the same as an empty one.
        if (TextUtils.isEmpty(data.getDistribution()) || "-1".equals(data.getDistribution())) {
            tvDistribution.setText("未填写");
        } else {
            tvDistribution.setText(data.getDistribution());
        }

        // This listener is not attached to any view; the card click delegates to it for owners. It
        // checks ownership again, puts the house id under disc_source_id, and opens the entry
        // fragment without finishing the current activity.
        final View.OnClickListener ownerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.instance.getUserId().equals(data.getUserId())) {
                    Bundle bundle = new BundleBuilder()
                            .putClass("targetClass", EnteringDiscFragmentOne.class)
                            .getBundle();
                    bundle.putLong("disc_source_id", data.getHouseId());
                    new Navigator((Activity) mContext)
                            .setTarget(TitleBarActivity.class)
                            .setBundle(bundle)
                            .setFinishOnNavigate(false)
                            .start();
                }
            }
        };

        tvLocation.setVisibility(View.VISIBLE);
        // With an address name, the name and the address go on two lines, the name styled with
        // style0 and the rest with style1. For example, name A and address B give A\nB, with
        // style0 on [0,1) and style1 on [1,3). Without a name, the bare address or 未填写 is shown.
        if (!TextUtils.isEmpty(data.getAddressName())) {
            tvLocation.setText(getContent(data.getAddressName() + "\n" + data.getAddress(), data.getAddressName().length()));
        } else {
            if (!StringUtils.isEmpty(data.getAddress())) {
                tvLocation.setText(data.getAddress());
            } else {
                tvLocation.setText("未填写");
            }
        }

        // The tap passes the coordinates and name whichever text is displayed, including when the
        // name is empty.
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation(data.getLatitude(), data.getLongitude(), data.getAddressName());
            }
        });
        //报盘人
        String reporter = "报盘人：" + (TextUtils.isEmpty(data.getUserName()) ? data.getBelongsUser() : data.getUserName());
        // Only one trailing comma is removed; for example, 报盘人：A,B, becomes 报盘人：A,B.
        if (reporter.endsWith(",")) {
            reporter = reporter.substring(0, reporter.length() - 1);
        }
        tvPeople.setText(reporter);
        tvPeople.setVisibility(View.VISIBLE);
        tvPeople.setText(reporter);
        tvPeople.setVisibility(View.VISIBLE);

        tvStartTime.setText(DateUtil.formatDate(data.getAddTime()));


        // Owners are routed through ownerListener and return early. Everyone else opens
        // OfferListFragment, and this route omits the setFinishOnNavigate(false) call that the
        // other two routes make.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.instance.getUserId().equals(data.getUserId())) {
                    ownerListener.onClick(v);
                    return;
                }
                Bundle bundle = new BundleBuilder()
                        .putClass("targetClass", OfferListFragment.class)
                        .getBundle();
                new Navigator((Activity) mContext)
                        .setBundle(bundle)
                        .setTarget(TitleBarActivity.class)
                        .start();
            }
        });
        // ViewPager finds the page through the returned key and isViewFromObject, not through its
        // child index.
        container.addView(itemView, 0);
        return itemView;
    }

    /**
     * Splits at the first full-width colon: the label up to and including it gets hint_color and
     * the rest text_color_2. For example, 面积：90㎡ colors [0,3) and [3,6). Text without that colon
     * is returned unstyled.
     */
    private SpannableStringBuilder getContent(String string) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        if (string.contains("：")) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.hint_color)), 0, string.indexOf("：") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_2)), string.indexOf("：") + 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Joins building, unit and floor with the suffixes 栋, 单元 and 层, skipping empty parts. Building
     * 3, no unit and floor 12 give 3栋12层. If all three are empty the result is an empty string,
     * which the caller shows as 未填写.
     */
    private String getFloorStr(ReshouseOfferList.ListBean offer) {
        String floorStr = "";
        if (!TextUtils.isEmpty(offer.getBuilding())) {
            floorStr = offer.getBuilding() + "栋";
        }

        if (!TextUtils.isEmpty(offer.getUnit())) {
            floorStr += offer.getUnit() + "单元";
        }

        if (!TextUtils.isEmpty(offer.getFloor())) {
            floorStr += offer.getFloor() + "层";
        }

        return floorStr;
    }

    /**
     * A negative start leaves the text unstyled, while a start beyond the string length makes
     * setSpan throw IndexOutOfBoundsException.
     */
    public SpannableStringBuilder getContent(String string, int start) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(string);
        if (string.length() >= 0 && start >= 0) {
            spannableBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new TextAppearanceSpan(mContext, R.style.style1), start, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableBuilder;
    }

    /**
     * Sends the coordinates under the keys Lat and Lng and the name under addressName, and keeps
     * the current activity open on navigation.
     */
    private void getLocation(double Lat, double Lng, String addressName) {
        Bundle bundle = new BundleBuilder()
                .putClass("targetClass", DiscLocationFragment.class)
                .getBundle();
        bundle.putDouble("Lat", Lat);
        bundle.putDouble("Lng", Lng);
        bundle.putString("addressName", addressName);
        new Navigator((Activity) mContext).setTarget(TitleBarActivity.class)
                .setBundle(bundle)
                .setFinishOnNavigate(false)
                .start();
    }
}
