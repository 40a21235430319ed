/*
 * Thin wrapper over the batch download list: it passes a selected set into the base class and
 * turns each selection callback into a BatchListener call.
 */
package com.quanotor.partner.general.downloaddoc;

import android.content.Context;

import com.quanotor.partner.common_lib.ShareFileDownloadBean;
import com.quanotor.partner.view.mine.adapter.ShareFileDownloadBatchAdapter;

import java.util.HashSet;
import java.util.List;

/** The files not downloaded yet, each with its check mark, in batch mode (ShareFileDownloadBatchAdapter). */
public class BatchAdapter extends ShareFileDownloadBatchAdapter {

    public BatchAdapter(Context context, List<ShareFileDownloadBean.ListBean> list) {
        super(context, list);
    }

    public void setSelectedUrls(HashSet<String> urls) {
        setSelectSet(urls);
    }

    public void setListener(final BatchListener listener) {
        // Each selection change in the base class hands over the whole current set, and that set
        // is forwarded as it is, not as a count.
        setOnBatchSelectListener(new OnBatchSelectListener() {
            @Override
            public void select(HashSet<String> selectSet) {
                listener.updateSelectedCount(selectSet);
            }
        });
    }

    public interface BatchListener {
        void updateSelectedCount(HashSet<String> urls);
    }
}
