package com.quanotor.estate.addestate;

import android.content.Context;

import com.quanotor.partner.common_lib.CommonUserListBean;

import java.util.List;
import java.util.Set;

/**
 * The brokers who may report a listing; the same ticking rows as the familiar side's.
 */
public class ReportAdapter extends PersonAdapter {

    public ReportAdapter(Context context, List<CommonUserListBean> users, Set<CommonUserListBean> selected) {
        super(context, users, selected);
    }

    public interface ReportSelectionListener extends PersonSelectionListener {
    }
}
