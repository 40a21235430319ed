package com.quanotor.partner.corelib.storage;

import java.math.BigDecimal;

/** Conversions of the ids and sizes that the server sends as strings. */
public final class IdEncoder {
    private IdEncoder() {
    }

    /** The numeric id in id ("12345" gives 12345), or 0 when it is empty or not a number. */
    public static long decode(String id) {
        if (id == null || id.trim().isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(id.trim()).longValue();
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
    }

    /** A size as plain text without trailing zeros ("1200.00" gives "1200", "85.50" gives "85.5"); "" when it is no number. */
    public static String parseSize(String size) {
        if (size == null || size.trim().isEmpty()) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(size.trim()).stripTrailingZeros();
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
