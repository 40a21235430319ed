// Stand-in for ConvenientBanner 2.1 (not served): names the page layout and makes its holders.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
