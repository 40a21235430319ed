package com.quanotor.process.initiate.launch.widget;

import android.text.TextUtils;
import android.view.View;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Shows or hides a form row by its show expression, read against the values of the other rows:
 * conditions "CODE==value" or "CODE!=value" joined by "&&" (all must hold) or "||" (one must
 * hold), where CODE is a data code of another row. A row without an expression stays as it is.
 */
public class ShowExpressionHelper {

    public static void applyVisibility(List<ProcessFormItem> rows, ProcessFormItem row, String expression) {
        if (TextUtils.isEmpty(expression) || rows == null) {
            return;
        }
        ((View) row).setVisibility(holds(rows, row, expression) ? View.VISIBLE : View.GONE);
    }

    public static void applyShowExpression(List<ProcessFormItem> rows, ProcessFormItem row, String expression) {
        applyVisibility(rows, row, expression);
    }

    static boolean holds(List<ProcessFormItem> rows, ProcessFormItem row, String expression) {
        for (String alternative : expression.split("\\|\\|")) {
            boolean all = true;
            for (String condition : alternative.split("&&")) {
                all &= conditionHolds(rows, row, condition.trim());
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean conditionHolds(List<ProcessFormItem> rows, ProcessFormItem row, String condition) {
        boolean negated = condition.contains("!=");
        String[] sides = condition.split(negated ? "!=" : "==", 2);
        if (sides.length < 2) {
            return false;
        }
        String code = sides[0].trim();
        String expected = sides[1].trim().replace("'", "").replace("\"", "");
        boolean equal = false;
        for (ProcessFormItem other : rows) {
            if (other == row || ((View) other).getVisibility() != View.VISIBLE) {
                continue;
            }
            Map<String, Object> values = other.getParams();
            if (values.containsKey(code)) {
                Object value = values.get(code);
                equal = value instanceof Collection
                        ? ((Collection<?>) value).contains(expected)
                        : expected.equals(String.valueOf(value));
                break;
            }
        }
        return negated != equal;
    }
}
