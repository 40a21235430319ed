/*
 * Auto-advancing image banner: a BannerViewPager fills the layout, and a right-aligned row at the
 * bottom shows either one dot per item or an "n/total" counter. setDetails copies the item list,
 * builds a BannerAdapter that repeats the items without end and rebuilds the indicator. On its
 * first non-empty call it also starts a background thread, which sleeps for time milliseconds and
 * then posts to TimeHandler. TimeHandler moves the pager one page forward unless the user is
 * dragging. onPageSelected maps the pager position back to an item index and updates the
 * indicator.
 */
package com.quanotor.partner.widget.banner;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanotor.partner.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private BannerViewPager viewPager;
    private LinearLayout linSpot;
    private BannerAdapter adapter;
    /**
     * Item index of the current page, always reduced modulo the item count; it is used to find the
     * dot to turn off.
     */
    private int SelectPosition = 0;

    private TextViewFont textView;

    private List<?> imgUrls = new ArrayList<>();
    private boolean isScrolling = false;
    private boolean timerStarted = false;
    /**
     * Read by the timer thread: isOpen keeps its loop running, and isonPause, when true, lets each
     * tick turn the page.
     */
    public boolean isOpen = true;
    public boolean isonPause = true;
    /**
     * Delay between automatic page turns in milliseconds, read again before every sleep.
     */
    private long time = 5000;

    public Banner(Context context) {
        super(context);
        initialization();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialization();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialization();
    }

    public void initialization() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPager = new BannerViewPager(getContext());
        viewPager.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tab_background));
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(viewPager, rlp);

        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        linSpot = new LinearLayout(getContext());
        linSpot.setGravity(Gravity.RIGHT);
        linSpot.setPadding(10, 10, 20, 10);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        ll.setMargins(0, 0, 0, 10);
        linSpot.setLayoutParams(ll);
        pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(linSpot, pp);
        setListener();
    }

    public void setListener() {
        viewPager.addOnPageChangeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            viewPager.setPageTransformer(true, new DepthPageTransformer());
        }
    }

    /**
     * Values for the type argument of setDetails. SPOR and SECTION_SPOR draw dots and TEXT draws
     * the counter. TEXT and SECTION_SPOR also make pages crop their images.
     */
    public static final int SPOR = 1;
    public static final int TEXT = 2;
    public static final int SECTION_SPOR = 3;

    /**
     * @param s    显示图片
     * @param type 底部显示SPOR显示圆点，TEXT显示1/6格式
     */
    public void setDetails(List<?> s, int type) {
        // The previous copy is cleared before it is replaced by a copy of the caller's list, so
        // the caller's list is never changed.
        imgUrls.clear();
        imgUrls = new ArrayList<>(s);
        // The timer thread is started only once, on the first call with a non-empty list. Later
        // calls reuse that thread.
        if (adapter != null) {
            adapter = null;
        }
        if (!timerStarted && s.size() > 0) {
            timerStarted = true;
            // The TimeHandler is created here, so it delivers to the looper of the thread calling
            // setDetails. Page changes need that to be the main thread.
            new Thread(new TimeRunnable(new TimeHandler())).start();
        }
        // The adapter gets this class's own copy, so later changes to the caller's list do not
        // reach the pager.
        adapter = new BannerAdapter(getContext(), imgUrls, type == TEXT || type == SECTION_SPOR);
        viewPager.setAdapter(adapter);
        // Keeps up to one item count of pages alive on each side of the current page, so nearby
        // pages are kept instead of being recreated while scrolling.
        viewPager.setOffscreenPageLimit(imgUrls.size());
        // Starting at position 0 means the pager cannot be swiped back before the first item. Only
        // forward movement wraps through the repeated items.
        viewPager.setCurrentItem(0);
        SelectPosition = 0;

        adapter.setOnClickListener(new BannerAdapter.OnBannerItemClickListener() {
            @Override
            public void onClick(int position, String url) {
                // The position passed on is the raw pager position from the adapter, not reduced
                // modulo the item count.
                if (onClickListener != null) {
                    onClickListener.onClick(position, url);
                }
            }
        });

        // Any other type value leaves the indicator row as it was.
        if (type == SPOR || type == SECTION_SPOR) {
            addPiantView();
        } else if (type == TEXT) {
            addPiantText();
        }
    }

    public void addPiantView() {
        linSpot.removeAllViews();
        // Clearing textView puts onPageSelected into dot mode.
        textView = null;
        if (imgUrls.size() == 0) {
            return;
        }
        for (int i = 0; i < imgUrls.size(); i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.banner_sprt);
            // Each dot is 15 by 15 pixels with a 10 pixel gap. All dots start disabled, and the
            // enabled state marks the current item.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(15, 15);
            ll.leftMargin = 10;
            view.setLayoutParams(ll);
            view.setEnabled(false);
            view.setPadding(5, 5, 5, 5);
            linSpot.addView(view);
        }
        if (imgUrls.size() > 0) {
            // SelectPosition is 0 right after setDetails, so the first dot is lit.
            linSpot.getChildAt(SelectPosition).setEnabled(true);
        }
    }

    public void addPiantText() {
        linSpot.removeAllViews();
        // A non-null textView makes onPageSelected update the counter instead of the dots.
        textView = new TextViewFont(getContext());
        textView.setText("1/" + imgUrls.size());
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        textView.setTextSize(14);
        linSpot.addView(textView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (imgUrls.size() == 0) {
            return;
        }
        if (textView != null) {
            // With 3 items, position 4 gives 4 % 3 = 1. The counter then reads 2/3, or, in dot
            // mode, dot SelectPosition is turned off and dot 1 is lit.
            textView.setText(((position % imgUrls.size()) + 1) + "/"
                    + imgUrls.size());
        } else if (linSpot != null && linSpot.getChildCount() > 0) {
            linSpot.getChildAt(SelectPosition).setEnabled(false);
            linSpot.getChildAt((position % imgUrls.size()))
                    .setEnabled(true);
        }
        SelectPosition = position % imgUrls.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING. Any other state sets a fixed 500 ms scroll
        // duration for settling and automatic turns, and clears isScrolling so the timer may
        // advance again.
        if (state == 1) {
            isScrolling = true;
            // 拖动时不使用固定滚动时长
            viewPager.changeViewPageScroller(0);
        } else {
            viewPager.changeViewPageScroller(500);
            isScrolling = false;
        }
    }

    class TimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (!isScrolling) {
                // Skips this tick while the user drags; the next try comes one full interval
                // later.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }

    class TimeRunnable implements Runnable {
        private Handler header;

        public TimeRunnable(Handler header) {
            this.header = header;
        }

        @Override
        public void run() {
            while (isOpen) {
                try {
                    Thread.sleep(time);
                    // An interrupt only prints the stack trace, so the loop goes on while isOpen
                    // is true.
                    if (isonPause) {
                        Message msg = new Message();
                        header.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*----------------------常用接口-------------------------*/

    /**
     * 设置是否循环滚动，默认循环
     *
     * @param is
     */
    public void setIsOpen(boolean is) {
        // False ends the timer thread after its current sleep. Setting it back to true does not
        // start a new thread, because setDetails starts one only once.
        isOpen = is;
    }

    /**
     * 设置是否自动翻页，默认true
     *
     * @param is
     */
    public void setisonPause(boolean is) {
        // True, the default, lets the timer thread post a page turn after each sleep. False keeps
        // the thread running but sends nothing.
        isonPause = is;
    }

    /**
     * 设置图片滚动时间，默认5000毫秒一次
     *
     * @param time
     */
    public void setTime(int time) {
        // Takes effect once the thread's current sleep ends.
        this.time = time;
    }

    /**
     * 图片点击事件，下标从0开始
     *
     * @param onClickListener
     */
    public void setOnClickListener(OnBannerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnBannerClickListener onClickListener;

    public interface OnBannerClickListener {
        /**
         * Implementers may override either onClick or onBannerClick. By default onClick forwards
         * to onBannerClick, which does nothing.
         */
        default void onClick(int position, String url) {
            onBannerClick(position, url);
        }

        default void onBannerClick(int position, String url) {
        }
    }

    /** The name newer pages give the click listener. */
    public interface OnItemClickListener extends OnBannerClickListener {
        @Override
        default void onClick(int position, String url) {
            // onItemClick is the only abstract method, so this interface can be given as a lambda.
            onItemClick(position, url);
        }

        void onItemClick(int position, String url);
    }
}
