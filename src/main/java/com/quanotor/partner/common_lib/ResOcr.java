/*
 * Holds the result of one OCR request: a success flag, a single name, and lists for cell and work
 * phones, company, address, title and email so that each can carry several values.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResOcr implements Serializable {
    /**
     * Reads false on an object that was never filled, so such an object looks like a failed
     * result.
     */
    private boolean success;
    private String name;
    /**
     * Field names use underscores, and the getters keep them, as in getTel_cell.
     */
    private List<String> tel_cell;
    private List<String> tel_work;
    private List<String> company;
    private List<String> addr;
    private List<String> title;
    private List<String> email;

    public boolean getSuccess() {
        return success;
    }

    public String getName() {
        return name;
    }

    public List<String> getTel_cell() {
        return tel_cell;
    }

    public List<String> getTel_work() {
        return tel_work;
    }

    public List<String> getCompany() {
        return company;
    }

    public List<String> getAddr() {
        return addr;
    }

    public List<String> getTitle() {
        return title;
    }

    public List<String> getEmail() {
        return email;
    }
}
