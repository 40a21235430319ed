/*
 * Request with a house id and a type. The accessors named getCurrentPage and setCurrentPage read
 * and write houseId, not a page number. type has no accessor, and the one-argument constructor
 * leaves it 0.
 */
package com.quanotor.partner.common_lib;

public class ReqDetailFactory {
    private String houseId;
    private int type;

    public ReqDetailFactory(String id, int type) {
        this.houseId = id;
        this.type = type;
    }
    public ReqDetailFactory(String id) {
        this.houseId = id;

    }
    /**
     * Returns houseId despite the method name.
     */
    public String getCurrentPage() {
        return houseId;
    }

    public void setCurrentPage(String id) {
        this.houseId = id;
    }
}
