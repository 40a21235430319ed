/*
 * Pairs totalLike, a string, with a list of ResCircleLikeListBean entries, each holding just an
 * iconUrl.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCircleClick implements Serializable {
    private String totalLike;
    private List<ResCircleLikeListBean> list;

    public String getTotalLike() {
        return totalLike;
    }

    public List<ResCircleLikeListBean> getList() {
        return list;
    }
}
