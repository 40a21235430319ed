/*
 * A vertical form row where the user picks pictures. Its title, required star and picture grid are
 * built first from styled attributes and then overridden by an AppDesign. The call order is
 * setAppDesign, then applyAppDesign, then setAllProcessViews, then loadProcessViews, which hands
 * the show condition to ShowExpressionHelper. collectParams returns a map holding one
 * UploadImageData list per design code. It returns an empty map when there is no design, and also
 * when the required check fails, in which case it can show a toast.
 */
package com.quanotor.process.initiate.launch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.R;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AppDesign;
import com.quanotor.partner.common_lib.AppDesignData;
import com.quanotor.partner.common_lib.AppDesignProperty;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessUploadLayout extends LinearLayout implements ProcessFormItem {
    /**
     * The inflated row is added as the first child, so insertLine puts lines above it at index 0
     * and appendLine puts them after it.
     */
    private View contentView;
    private String title;
    private boolean mustFillIn;
    private TextView titleView;
    private int titleColor;
    private float titleSize;
    private View starView;
    private UpLoadPicGridView picGridView;
    private AppDesign appDesign;
    /**
     * Handed to the grid together with the fragment in initViews.
     */
    public static final int REQUEST_CODE = 123;
    private BaseFragment fragment;
    private List<ProcessFormItem> allProcessViews;
    /**
     * Holds a value only after applyAppDesign finds a non-empty show condition. The row stays
     * hidden until loadProcessViews evaluates it.
     */
    private String showExpression;

    public ProcessUploadLayout(Context context, BaseFragment ctx) {
        this(context, ctx, null);
    }

    /**
     * The fragment is stored before initViews, which passes it to the grid. loadAttributes also
     * runs first because initViews reads the title, color, size and required flag that it fills.
     */
    public ProcessUploadLayout(Context context, BaseFragment ctx, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fragment = ctx;
        setOrientation(VERTICAL);
        loadAttributes(attrs);
        initViews();
    }

    private void loadAttributes(AttributeSet attrs) {
        // With null attrs, as from the two-argument constructor, every value falls back to its
        // default: a null title, not required, the text_color_3 color and 15sp.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommonLayout, 0, 0);
        try {
            title = ta.getString(R.styleable.CommonLayout_title);
            mustFillIn = ta.getBoolean(R.styleable.CommonLayout_must_fill_in, false);
            titleColor = ta.getColor(R.styleable.CommonLayout_titleColor, ContextCompat.getColor(getContext(), R.color.text_color_3));
            // The default is converted to pixels. For example, a scaled density of 2 turns 15sp
            // into 30 px. initViews applies the value as COMPLEX_UNIT_PX, so it is not scaled a
            // second time.
            titleSize = ta.getDimension(R.styleable.CommonLayout_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        } finally {
            // Recycling in finally returns the array even if one of the reads throws.
            ta.recycle();
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent, so its root layout params are dropped. The
        // MATCH_PARENT by WRAP_CONTENT params below replace them.
        contentView = inflater.inflate(R.layout.item_process_upload, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        starView = contentView.findViewById(R.id.tv_star);
        picGridView = (UpLoadPicGridView) contentView.findViewById(R.id.upgv);
        setTitle(title);
        setStarVisibility(mustFillIn ? VISIBLE : GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        picGridView.setFragment(fragment, REQUEST_CODE);
        picGridView.setIsCanDrag(false);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The one-argument setTextSize reads the value as sp, unlike initViews, which passes pixels.
     */
    public void setTitleTextSize(float titleTextSize) {
        if (titleView != null) {
            titleView.setTextSize(titleTextSize);
        }
    }

    public void setTitleTextColor(int titleTextColor) {
        if (titleView != null) {
            titleView.setTextColor(titleTextColor);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleVisibility(int titleVisibility) {
        if (titleView != null) {
            titleView.setVisibility(titleVisibility);
        }
    }

    @Override
    public void setAppDesign(AppDesign appDesign) {
        this.appDesign = appDesign;

    }

    @Override
    public void applyAppDesign() {
        // Nothing changes unless a design is set and its type is non-null and equal to 6. The row
        // counts as required only when getRequired is exactly 1; null or any other value clears
        // the flag and hides the star.
        if (appDesign != null) {
            if (appDesign.getType() != null) {
                int type = appDesign.getType();
                if (type == 6) {
                    setTitle(appDesign.getLabel());
                    AppDesignProperty appDesignProperty = appDesign.getAppDesignProperty();
                    if (appDesignProperty != null) {
                        setMustFillIn(appDesignProperty.getRequired() != null && appDesignProperty.getRequired() == 1);
                        if (!TextUtils.isEmpty(appDesignProperty.getShowExpression())) {
                            showExpression = appDesignProperty.getShowExpression();
                            // The row is hidden at once whenever a show condition exists;
                            // loadProcessViews later decides whether it appears.
                            setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setAllProcessViews(List<ProcessFormItem> allProcessViews) {
        this.allProcessViews = allProcessViews;
    }

    @Override
    public void loadProcessViews() {
        // Uses the list given to setAllProcessViews. If the row ends up GONE, the grid's pictures
        // are replaced with an empty list so a hidden row submits no images.
        ShowExpressionHelper.applyShowExpression(allProcessViews, this, showExpression);
        if (getVisibility() == GONE) {
            ArrayList<ImageItem> list = new ArrayList<>();
            picGridView.setPics(list);
        }
    }

    @Override
    public AppDesign getAppDesign() {
        return appDesign;
    }

    @Override
    public boolean isRequiredEmpty() {
        // Despite its name, this returns false only when the row is required, VISIBLE and the grid
        // holds no pictures. An INVISIBLE or GONE row, or an optional one, returns true, and
        // collectParams treats false as missing input.
        if (isMustFillIn() && getVisibility() == VISIBLE) {
            List<ImageItem> pic = picGridView.getPic();
            return pic.size() > 0;
        }
        return true;
    }

    @Override
    public Map<String, Object> getParams() {
        return collectParams(false);
    }

    @Override
    public void setDefault() {
    }

    @Override
    public Map<String, Object> collectParams(boolean showTips) {
        Map<String, Object> infoMap = new HashMap<>();
        if (appDesign == null) {
            return infoMap;
        }
        if (!isRequiredEmpty()) {
            if (showTips) {
                // A non-empty requiredMsg is shown as the toast; otherwise the message is built
                // from the design label.
                if (appDesign.getAppDesignProperty() != null && !TextUtils.isEmpty(appDesign.getAppDesignProperty().getRequiredMsg())) {
                    ToastUtils.showShort(appDesign.getAppDesignProperty().getRequiredMsg());
                } else {
                    ToastUtils.showShort("请完善" + appDesign.getLabel());
                }
            }
            return infoMap;
        }
        List<AppDesignData> appDesignDataList = appDesign.getAppDesignDataList();
        // Only the first entry's code is used as the key. An empty data list leaves the map empty.
        if (appDesignDataList.size() > 0) {
            String code = appDesignDataList.get(0).getCode();
            ArrayList<UploadImageData> datas = new ArrayList<>();
            for (ImageItem imageItem : picGridView.getPic()) {
                // Keeps the path from its last "/1" onward, e.g. "a/b/1x.jpg" gives "/1x.jpg", or the
                // whole path when it has no "/1". The full path fills both the second and the third
                // argument.
                int index = imageItem.getImagePath().lastIndexOf("/1");
                String substring = index >= 0 ? imageItem.getImagePath().substring(index) : imageItem.getImagePath();
                datas.add(new UploadImageData(imageItem.getImageId(), imageItem.getImagePath(), imageItem.getImagePath(), substring));
            }
            // The value is the list of pictures, which can be empty when the row is optional and
            // nothing was picked.
            infoMap.put(code, datas);
        }
        return infoMap;
    }

    @Override
    public boolean isMustFillIn() {
        return mustFillIn;
    }

    @Override
    public void setMustFillIn(boolean mustFillIn) {
        this.mustFillIn = mustFillIn;
        setStarVisibility(mustFillIn ? VISIBLE : GONE);
    }

    @Override
    public void setStarVisibility(int starVisibility) {
        if (starView != null) {
            starView.setVisibility(starVisibility);
        }
    }

    @Override
    public void addTopLine() {
        // Adds a 1-pixel gray line above the content.
        insertLine(1, R.color.gray_line);
    }

    @Override
    public void insertLine(int lineHeight, int colorId) {
        View line = new View(getContext());
        line.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        // lineHeight is in pixels, and every line is indented 15dp from the left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        params.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        addView(line, 0, params);
    }

    @Override
    public void addBottomLine() {
        appendLine(1, R.color.gray_line);
    }

    @Override
    public void appendLine(int lineHeight, int colorId) {
        View line = new View(getContext());
        line.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        params.setMargins(SizeUtils.dp2px(15), 0, 0, 0);
        // Without an index, the line is added as the last child, below the content and below any
        // earlier lines.
        addView(line, params);
    }
}
