package com.quanotor.process.initiate.launch.widget;

import com.quanotor.partner.common_lib.AppDesign;
import com.quanotor.partnerui.commonlayout.FormItem;

import java.util.List;
import java.util.Map;

/**
 * A row of the launch form, built from one AppDesign. The rows name some steps differently; the
 * defaults join each step's names, so a row overrides the one it knows:
 * binding the design (bindAppDesign, setupView, applyAppDesign), redoing the show expression
 * (refreshVisibility, refreshLinked, loadProcessViews), the fill check (isFilled, isRequiredEmpty:
 * true when filled) and the dividers (lines or FormItem dividers).
 */
public interface ProcessFormItem extends FormItem {
    void setAppDesign(AppDesign appDesign);

    AppDesign getAppDesign();

    /** Every row of the form, for the show expressions that read the other rows. */
    void setAllProcessViews(List<ProcessFormItem> views);

    void setDefault();

    /** The row's values by data code, without a message. */
    Map<String, Object> getParams();

    /** The row's values by data code; an unfilled required row gives none and, if asked, says so. */
    Map<String, Object> collectParams(boolean showTip);

    default void bindAppDesign() {
        setupView();
    }

    default void setupView() {
        applyAppDesign();
    }

    default void applyAppDesign() {
    }

    default void refreshVisibility() {
        refreshLinked();
    }

    default void refreshLinked() {
        loadProcessViews();
    }

    default void loadProcessViews() {
    }

    default boolean isFilled() {
        return isRequiredEmpty();
    }

    default boolean isRequiredEmpty() {
        return true;
    }

    default void addTopLine() {
        addTopDivider();
    }

    default void addBottomLine() {
        addBottomDivider();
    }

    default void insertLine(int lineHeight, int colorId) {
        addTopDivider(lineHeight, colorId);
    }

    default void appendLine(int lineHeight, int colorId) {
        addBottomDivider(lineHeight, colorId);
    }

    @Override
    default void addTopDivider(int dividerHeight, int dividerColor) {
        insertLine(dividerHeight, dividerColor);
    }

    @Override
    default void addBottomDivider(int dividerHeight, int dividerColor) {
        appendLine(dividerHeight, dividerColor);
    }
}
