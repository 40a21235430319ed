/*
 * Shows a list of strings as wrapping text tags inside a FlexboxLayout. The constructor reads
 * styled attributes for padding, margins, background, text color and text size. setDatas,
 * setString and setColor store their input and call renderTags, which rebuilds every child view
 * and records each tag's natural width in itemWidths. getLines replays the wrapping from those
 * widths against the layout's measured width. setMaxLines combines that count with the real flex
 * lines to rebuild only the tags in the first rows, so both methods only give meaningful results
 * after a measure or layout pass.
 */
package com.quanotor.partnerui.taglayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.quanotor.partnerui.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends FlexboxLayout {

    /**
     * Used when the tag_Background attribute is absent, and for any tag whose color array has
     * fewer than two entries.
     */
    public static final int DEFAULT_BACKGROUND = R.drawable.bg_tag_default_2;
    /**
     * Used only when a tag has no per-tag text color and no tag_textColor attribute was given.
     */
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FB8C52");
    /**
     * Holds a copy of the last non-empty list passed in; it stays null until the first one, and
     * renderTags does nothing while it is null.
     */
    private List<String> datas;
    /**
     * Per-tag color arrays, where index 0 is the text color and index 1 is the background fill;
     * they are applied only when the list has at least as many entries as datas.
     */
    private List<int[]> itemColors;
    /**
     * Unconstrained measured width of each tag from the last rebuild, in pixels; getLines reads
     * it.
     */
    private int[] itemWidths;
    private int backgroundRes;
    /**
     * Null when the attribute is absent, which routes tags to DEFAULT_TEXT_COLOR.
     */
    private ColorStateList textColor;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Applied as each tag's right and bottom margin, not as a left or top margin.
     */
    private int itemMarginHorizontal;
    private int itemMarginVertical;
    /**
     * Applied as the layout's own left and top padding so the first column and first row get the
     * same gap the margins give between tags.
     */
    private int spacingHorizontal;
    private int spacingVertical;
    /**
     * Stored in pixels; the default is 12sp converted with the display metrics and then passed
     * back with COMPLEX_UNIT_PX.
     */
    private float textSize;


    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Dimension attributes are truncated to int pixels, so a value of 10.7px becomes 10.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TagLayout, 0, 0);
        try {
            paddingTop = (int) typedArray.getDimension(R.styleable.TagLayout_tag_paddingTop, SizeUtils.dp2px(3.0F));
            paddingBottom = (int) typedArray.getDimension(R.styleable.TagLayout_tag_paddingBottom, SizeUtils.dp2px(5.0F));
            paddingLeft = (int) typedArray.getDimension(R.styleable.TagLayout_tag_paddingLeft, SizeUtils.dp2px(5.0F));
            paddingRight = (int) typedArray.getDimension(R.styleable.TagLayout_tag_paddingRight, SizeUtils.dp2px(5.0F));
            backgroundRes = typedArray.getResourceId(R.styleable.TagLayout_tag_Background, DEFAULT_BACKGROUND);
            textColor = typedArray.getColorStateList(R.styleable.TagLayout_tag_textColor);
            itemMarginHorizontal = (int) typedArray.getDimension(R.styleable.TagLayout_tags_marginHorizontal, SizeUtils.dp2px(10.0F));
            itemMarginVertical = (int) typedArray.getDimension(R.styleable.TagLayout_tags_marginVertical, SizeUtils.dp2px(10.0F));
            // The spacing defaults read the already-resolved margins, so the two margin lines must
            // run before these two.
            spacingHorizontal = (int) typedArray.getDimension(R.styleable.TagLayout_tag_spacingHorizontal, itemMarginHorizontal);
            spacingVertical = (int) typedArray.getDimension(R.styleable.TagLayout_tag_spacingVertical, itemMarginVertical);
            textSize = typedArray.getDimension(R.styleable.TagLayout_tag_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
        // row direction, wrapping, aligned to the start
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.FLEX_START);
    }

    /**
     * A null or empty list is ignored and the current tags stay on screen; otherwise the items are
     * copied into a new list, so later changes to the caller's list do not change datas.
     */
    public void setDatas(List<String> dataList) {
        if (null == dataList || dataList.size() <= 0) {
            return;
        }
        datas = new ArrayList<>();
        datas.addAll(dataList);
        renderTags();
    }

    /**
     * An empty or null string is ignored, leaving the current tags in place.
     */
    public void setString(String str) {
        if (!TextUtils.isEmpty(str)) {
            List<String> dataList = new ArrayList<>();
            dataList.add(str);
            setDatas(dataList);
        }
    }

    /**
     * Wraps one array into a single-entry list, so per-tag colors only take effect while datas
     * holds exactly one tag. The colors are kept for later setDatas calls, which do not reset
     * them.
     */
    public void setColor(int[] colors) {
        if (colors != null) {
            List<int[]> ss = new ArrayList<>();
            ss.add(colors);
            itemColors = ss;
            renderTags();
        }
    }

    /**
     * itemColors is assigned before setDatas so renderTags sees it; with an empty dataList the
     * colors are stored but nothing is rebuilt.
     */
    public void setDatas(List<String> dataList, List<int[]> colorArr) {
        itemColors = colorArr;
        setDatas(dataList);
    }

    private void renderTags() {
        if (null == datas) {
            return;
        }
        // Reallocated to the current tag count so getLines never reads widths left from an
        // earlier, longer list.
        itemWidths = new int[datas.size()];
        removeAllViews();
        if (datas.size() > 0) {
            // Only left and top padding are set; the tags' right and bottom margins supply the
            // rest. With the 10dp defaults, the first tag sits 10dp in from the edge and tags are
            // 10dp apart.
            setPadding(spacingHorizontal, spacingVertical, 0, 0);
        }
        int[] colors;
        for (int i = 0; i < datas.size(); i++) {
            colors = null;
            // Colors apply only if every tag has an entry. For example, with 3 tags and 2 color
            // arrays, all three tags fall back to the default colors.
            if (itemColors != null && itemColors.size() >= datas.size()) {
                colors = itemColors.get(i);
            }
            String text = datas.get(i);
            TextViewFont textView = new TextViewFont(getContext());
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            LayoutParams layoutParams = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, itemMarginHorizontal, itemMarginVertical);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            if (colors != null && colors.length > 0) {
                textView.setTextColor(colors[0]);
            } else {
                if (textColor == null) {
                    textView.setTextColor(DEFAULT_TEXT_COLOR);
                } else {
                    textView.setTextColor(textColor);
                }
            }

            // A background fill needs a second entry. setColor gives a solid fill with a 4px
            // corner radius.
            if (colors != null && colors.length > 1) {
                GradientDrawable background = new GradientDrawable();
                //设置矩形
                background.setShape(GradientDrawable.RECTANGLE);
                //设置渐变类型
                background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                background.setCornerRadius(4);
                background.setColor(colors[1]);
                // setBackground needs API 16; older devices get a plain color without rounded
                // corners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.setBackground(background);
                } else {
                    textView.setBackgroundColor(colors[1]);
                }
            } else {
                textView.setBackgroundResource(backgroundRes);
            }

            // UNSPECIFIED specs yield the tag's natural width, including its padding, regardless
            // of the layout's width.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemWidths[i] = textView.getMeasuredWidth();
            addView(textView);
        }
    }

    /**
     * Counts rows by adding width plus right margin per tag and wrapping when the running total
     * exceeds the inner width. For example, with an inner width of 300, widths of 100 each and a
     * margin of 10, the totals are 110, 220 and 330; the third tag wraps, giving 2 rows. Returns 0
     * when nothing was rendered.
     */
    public int getLines() {
        int rowCount = 0;
        int currentWidth = 0;
        int totalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (itemWidths != null) {
            for (int i = 0; i < itemWidths.length; i++) {
                int itemWidth = itemWidths[i];
                currentWidth += itemWidth + itemMarginHorizontal;
                // The second check keeps a tag wider than the whole row from opening an empty row.
                // A first tag of 400 gives 410, which is not greater than itself, so it stays on
                // row one.
                if (currentWidth > totalWidth && currentWidth > itemWidth + itemMarginHorizontal) {
                    //开启新的一行
                    rowCount += 1;
                    currentWidth = itemWidth + itemMarginHorizontal;
                }
            }

            //当为0的时候 就多算了一行
            if (currentWidth > 0) {
                rowCount += 1;
            }
        }

        return rowCount;
    }

    /**
     * Needs a finished layout pass, since it reads getFlexLines. For each of the first row lines
     * it adds that line's item count; the sum is the number of leading tags kept.
     */
    public void setMaxLines(int row) {
        // When there are no lines, or row is at least the line count, all tags are rebuilt.
        // Otherwise the loop expects getFlexLines to already hold at least row lines from the last
        // layout.
        if (getLines() > 0 && row < getLines()) {
            int maxNumbers = 0;
            for (int i = 0; i < row; i++) {
                List<FlexLine> flexLines = getFlexLines();
                maxNumbers += flexLines.get(i).getItemCount();
            }

            int[] colors;
            // Returns without changes if the flex lines report more items than datas holds.
            if (datas == null || maxNumbers > datas.size()) {
                return;
            }
            // Keeps the full length, so the slots after maxNumbers stay 0 and add only margins in
            // later getLines calls.
            itemWidths = new int[datas.size()];
            removeAllViews();
            if (datas.size() > 0) {
                setPadding(spacingHorizontal, spacingVertical, 0, 0);
            }
            for (int i = 0; i < maxNumbers; i++) {
                colors = null;
                // The color check still compares against the full datas size, so colors match
                // those renderTags would apply.
                if (itemColors != null && itemColors.size() >= datas.size()) {
                    colors = itemColors.get(i);
                }
                String text = datas.get(i);
                TextViewFont textView = new TextViewFont(getContext());
                textView.setText(text);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                LayoutParams layoutParams = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, itemMarginHorizontal, itemMarginVertical);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                if (colors != null && colors.length > 0) {
                    textView.setTextColor(colors[0]);
                } else {
                    if (textColor == null) {
                        textView.setTextColor(DEFAULT_TEXT_COLOR);
                    } else {
                        textView.setTextColor(textColor);
                    }
                }

                if (colors != null && colors.length > 1) {
                    GradientDrawable background = new GradientDrawable();
                    //设置矩形
                    background.setShape(GradientDrawable.RECTANGLE);
                    //设置渐变类型
                    background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    background.setCornerRadius(4);
                    background.setColor(colors[1]);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.setBackground(background);
                    } else {
                        textView.setBackgroundColor(colors[1]);
                    }
                } else {
                    textView.setBackgroundResource(backgroundRes);
                }
                textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                itemWidths[i] = textView.getMeasuredWidth();
                addView(textView);
            }
        } else {
            // Also restores every tag after an earlier truncation once row is large enough.
            renderTags();
        }

    }
}
