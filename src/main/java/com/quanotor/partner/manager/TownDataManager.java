package com.quanotor.partner.manager;

import com.quanotor.partner.common_lib.ReqTownBranch;
import com.quanotor.partner.common_lib.ResTownBranch;
import com.quanotor.partner.data.TownManager;

import java.util.List;

/**
 * The recommend page's view of the area / town / branch tree cached in town.city; the data and its reading live in
 * {@link TownManager}.
 */
public final class TownDataManager {
    private static final TownDataManager INSTANCE = new TownDataManager();

    private TownDataManager() {
    }

    public static TownDataManager getInstance() {
        return INSTANCE;
    }

    /** The cached areas with their towns and branches; empty before the first download. */
    public List<ResTownBranch> getTownList() {
        return TownManager.getInstance().getTownBranches();
    }

    /** Name of the user's own branch, or null when it is not in the cache. */
    public String getSelectedBranchName() {
        return TownManager.getInstance().getUserBranchName();
    }

    /** Drops the cache, so the next read loads town.city again. */
    public void resetTownData() {
        TownManager.getInstance().clear();
    }

    /** The town-list request, carrying the version of the cached tree (0 when none) so the server sends changes. */
    public ReqTownBranch getTownRequestParam() {
        return new ReqTownBranch(TownManager.getInstance().getVersion());
    }
}
