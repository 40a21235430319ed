/*
 * Serializable holder for a matchId, a houseId and a boxed collect code. It has only the implicit
 * no-argument constructor, so every field is null until its setter runs.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqIntentCollect implements Serializable {
    private String matchId;
    private String houseId;
    private Integer collect;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public Integer getCollect() {
        return collect;
    }

    public void setCollect(Integer collect) {
        this.collect = collect;
    }
}
