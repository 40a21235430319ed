/*
 * Collects, for one house, two lists of user ids whose links are to be revoked: owners and people
 * who know the house. The add and remove helpers keep each list free of duplicates when used
 * alone. The setters replace a list wholesale and bypass that check.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReqRemoveEstateSide implements Serializable{
    private Long houseId;
    /**
     * Both lists start empty, so the add methods never run on null; a null passed to a setter
     * would later make them throw NullPointerException.
     */
    private List<Long> revokeBelongsUserIds = new ArrayList<>();
    private List<Long> revokeKnowUserIds = new ArrayList<>();

    public ReqRemoveEstateSide(Long houseId) {
        this.houseId = houseId;
    }

    public Long getHouseId() {
        return houseId;
    }

    public void setHouseId(Long houseId) {
        this.houseId = houseId;
    }

    public List<Long> getRevokeBelongsUserIds() {
        return revokeBelongsUserIds;
    }

    public void setRevokeBelongsUserIds(List<Long> revokeBelongsUserIds) {
        this.revokeBelongsUserIds = revokeBelongsUserIds;
    }

    /**
     * Checks contains first, so adding 5 twice leaves [5]. This is a linear scan, so cost grows
     * with list size.
     */
    public void addBelongsUserId(Long belongsUserId) {
        if (revokeBelongsUserIds.contains(belongsUserId)) return;
        revokeBelongsUserIds.add(belongsUserId);
    }

    /**
     * The argument is a Long, so List.remove(Object) is chosen rather than remove(int index), and
     * the first equal id is removed.
     */
    public void removeBelongUserId(Long belongsUserId) {
        if (!revokeBelongsUserIds.contains(belongsUserId)) return;
        revokeBelongsUserIds.remove(belongsUserId);
    }

    public List<Long> getRevokeKnowUserIds() {
        return revokeKnowUserIds;
    }

    public void setRevokeKnowUserIds(List<Long> revokeKnowUserIds) {
        this.revokeKnowUserIds = revokeKnowUserIds;
    }

    public void addKnowUserId(Long knowUserId) {
        if (revokeKnowUserIds.contains(knowUserId)) return;
        revokeKnowUserIds.add(knowUserId);
    }

    public void removeKnowUserId(Long knowUserId) {
        if (!revokeKnowUserIds.contains(knowUserId)) return;
        revokeKnowUserIds.remove(knowUserId);
    }
}
