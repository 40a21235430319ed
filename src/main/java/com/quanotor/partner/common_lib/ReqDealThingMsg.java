/*
 * Request with a type, a number and a current page. The three-argument constructor sets all of
 * them. The two-argument constructor leaves number at its default of 0, so number must be set
 * separately when it matters.
 */
package com.quanotor.partner.common_lib;

public class ReqDealThingMsg {

    private int number;
    private int currentPage;
    private int type;

    public ReqDealThingMsg(int type, int number, int currentPage) {
        this.type = type;
        this.number = number;
        this.currentPage = currentPage;
    }

    /**
     * number is not assigned here and stays 0 unless setNumber is called.
     */
    public ReqDealThingMsg(int type, int currentPage) {
        this.type = type;
        this.currentPage = currentPage;
    }

    public int getNumber() {
        return number;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getType() {
        return type;
    }
}
