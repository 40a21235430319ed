package com.quanotor.process.initiate.launch.widget;

import java.util.List;

/**
 * The linkage of the form rows, under the name some rows use: see ShowExpressionHelper.
 */
public class LinkageUtils {

    public static void refresh(List<ProcessFormItem> rows, ProcessFormItem row, String expression) {
        ShowExpressionHelper.applyVisibility(rows, row, expression);
    }
}
