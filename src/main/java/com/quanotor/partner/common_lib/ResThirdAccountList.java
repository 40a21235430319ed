/*
 * Read-only list of linked account entries, each with a type string, a display name and an ID. The
 * type is kept as free text, so matching it against known values is left to callers.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResThirdAccountList implements Serializable {
    private List<ResThirdAccountList.ThirdAccount> list;

    public List<ResThirdAccountList.ThirdAccount> getList() {
        return list;
    }

    public static class ThirdAccount implements Serializable {
        private String thirdType;
        private String thirdName;
        private String id;

        public String getThirdType() {
            return thirdType;
        }

        public String getThirdName() {
            return thirdName;
        }

        public String getId() {
            return id;
        }
    }
}
