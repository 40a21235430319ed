// Stand-in for ConvenientBanner 2.1 (not served): told which page was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
