/*
 * Holds a town tree of areas that contain towns, which in turn contain branches. The tree is
 * loaded from the serialized file town.city in the storage directory into a static field shared by
 * all instances. Lookups walk the tree by id, taking the user's own area, town and branch ids from
 * BaseApplication. clear() drops the tree and the instance so the next getInstance reloads the
 * file.
 */
package com.quanotor.partner.data;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResBranchsBean;
import com.quanotor.partner.common_lib.ResTown;
import com.quanotor.partner.common_lib.ResTownBranch;
import com.quanotor.partner.common_lib.ResTownsBean;
import com.quanotor.partner.corelib.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TownManager {
    private static volatile TownManager instance = null;

    private static ResTown town = null;

    public int getVersion() {
        // An empty branch list stands for no data, giving version 0 here and the id "0" in the two
        // getters below.
        return getTownBranches().size() == 0 ? 0 : town.getVersion();
    }

    public String getUserTownId() {
        return getTownBranches().size() == 0 ? "0" : town.getUserTownId();
    }

    public String getUserAreaId() {
        return getTownBranches().size() == 0 ? "0" : town.getUserAreaId();
    }

    public static TownManager getInstance() {
        if (instance == null) {
            // Locks on RegionManager.class, the same monitor RegionManager.getInstance uses, so
            // first-time creation of the two managers is serialized.
            synchronized (RegionManager.class) {
                if (instance == null) {
                    instance = new TownManager();
                }
            }
        }
        return instance;
    }

    public TownManager() {
        // An empty list counts as not loaded and triggers a read. A missing file leaves an empty
        // ResTown, so town is not null after construction.
        if (town == null || town.getList().size() == 0) {
            town = (ResTown) FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                    + "town.city");
            if (town == null) {
                town = new ResTown();
            }
        }
    }

    public List<ResTownBranch> getTownBranches() {
        return town.getList();
    }

    public String getUserBranchName() {
        List<ResTownBranch> list = town.getList();
        // Returns the branch name only when area, town and branch ids all match along one path
        // through the tree; otherwise it returns null rather than an empty string.
        long areaId = BaseApplication.instance.getAreaId(), townId = BaseApplication.instance.getTownId(), branchid = BaseApplication.instance.getBranchId();
        for (ResTownBranch b : list) {
            if (b.getAreaId() == areaId) {
                for (ResTownsBean t : b.getTowns()) {
                    if (t.getTownId() == townId) {
                        for (ResBranchsBean br : t.getBranchs()) {
                            if (br.getBranchId() == branchid) {
                                return br.getBranchName();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public List<ResTownsBean> getTowns2(long id) {
        List<ResTownsBean> towns = new ArrayList<ResTownsBean>();
        for (int i = 0; i < town.getList().size(); i++) {
            if (id == town.getList().get(i).getAreaId()) {
                towns.addAll(town.getList().get(i).getTowns());
                break;
            }
        }
        return towns;
    }

    /**
     * Works on any town list the caller passes, such as one from getTowns2, and returns a new list
     * of the first matching town's branches, empty when the id is absent.
     */
    public List<ResBranchsBean> getBranchesByTown(List<ResTownsBean> lt, long townid) {
        List<ResBranchsBean> branch = new ArrayList<ResBranchsBean>();
        for (int i = 0; i < lt.size(); i++) {
            if (townid == lt.get(i).getTownId()) {
                branch.addAll(lt.get(i).getBranchs());
                break;
            }
        }
        return branch;
    }

    public void clear() {
        instance = null;
        town = null;
    }
}
