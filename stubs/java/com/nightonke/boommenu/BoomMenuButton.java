// Stand-in for BoomMenu (not served): a round menu button; a click opens its buttons above it, over the window on a dimmed background,
// a click on one of them closes the menu and reports it (builder listener and OnBoomListener), a click beside them closes it.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {
    private final List<BoomButtonBuilder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnBoomListener onBoomListener;
    private int dimColor = 0x55000000;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.DOT_1;
    private ButtonPlaceEnum buttonPlaceEnum = ButtonPlaceEnum.SC_1;
    private FrameLayout overlay;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setOnBoomListener(OnBoomListener listener) { onBoomListener = listener; }

    public void setDimColor(int color) { dimColor = color; }

    /**
     * Empty in this stub: the kind of button comes only from each builder's build method, while
     * BoomMenu reads this setting.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) { }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
        invalidate();
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) { this.buttonPlaceEnum = buttonPlaceEnum; }

    public void addBuilder(BoomButtonBuilder builder) { builders.add(builder); }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(0xFFE91E63);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.WHITE);
        int dots = piecePlaceEnum.pieceNumber();
        float step = r / (dots + 1);
        for (int i = 0; i < dots; i++) {
            canvas.drawCircle(getWidth() / 2f - r / 2 + step * (i + 1), getHeight() / 2f, Math.max(step / 4, 2f), paint);
        }
    }

    /** Opens the menu. */
    public void boom() {
        // The menu appears at once with no animation, so onBoomWillShow and onBoomDidShow come
        // back to back, where BoomMenu animates between them.
        if (overlay != null || !(getRootView() instanceof ViewGroup)) return;
        if (onBoomListener != null) onBoomListener.onBoomWillShow();
        overlay = new FrameLayout(getContext());
        overlay.setBackgroundColor(dimColor);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBoomListener != null) onBoomListener.onBackgroundClick();
                reboom();
            }
        });
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        int count = Math.min(builders.size(), buttonPlaceEnum.buttonNumber());
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Buttons go in rows of three whatever the place enum names, whereas BoomMenu arranges
            // them in the shape the ButtonPlaceEnum picks.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                rows.addView(row);
            }
            final int index = i;
            final BoomButtonBuilder builder = builders.get(i);
            final BoomButton button = builder.build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reboom();
                    if (builder.getListener() != null) builder.getListener().onBoomButtonClick(index);
                    if (onBoomListener != null) onBoomListener.onClicked(index, button);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(button, lp);
        }
        // the buttons stand just above the round button
        int[] at = new int[2];
        getLocationInWindow(at);
        LayoutParams place = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        place.bottomMargin = getRootView().getHeight() - at[1];
        overlay.addView(rows, place);
        ((ViewGroup) getRootView()).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onBoomListener != null) onBoomListener.onBoomDidShow();
    }

    /** Closes the menu. */
    public void reboom() {
        // The overlay is removed at once with no animation, so onBoomWillHide and onBoomDidHide
        // come back to back.
        if (overlay == null) return;
        if (onBoomListener != null) onBoomListener.onBoomWillHide();
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (onBoomListener != null) onBoomListener.onBoomDidHide();
    }
}
