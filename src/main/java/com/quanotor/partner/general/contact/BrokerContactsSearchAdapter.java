/*
 * Extends the contact rows with search marking: setKeyword stores the key, and convert runs name
 * and phone through mark before the shared bind. Rows already on screen keep their old marking
 * until the list is bound again.
 */
package com.quanotor.partner.general.contact;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.BrokerContactsBean;

import java.util.List;

/**
 * Search results of the contacts search: contact rows with the search key marked in the name and
 * the phone number.
 */
public class BrokerContactsSearchAdapter extends BrokerContactsAdapter {
    private String keyword;

    public BrokerContactsSearchAdapter(List<BrokerContactsBean> data, String userId) {
        super(data, userId);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrokerContactsBean item) {
        bind(helper, item, mark(item.getRealName()), mark(item.getTelPhone()));
    }

    private CharSequence mark(String text) {
        // Null or empty text, an empty key, or text without the key is returned unchanged. The
        // match is case-sensitive and only the first occurrence is coloured: phone 13800001234
        // with key 0001 gives start 4, so characters 4 to 7 are coloured.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword) || !text.contains(keyword)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(keyword);
        span.setSpan(new ForegroundColorSpan(Color.rgb(0x2F, 0x80, 0xED)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
