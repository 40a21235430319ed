/*
 * Pairs a process definition id with a form data object, which itself wraps a single json string.
 * Both are supplied through setters and stored as given.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqTaskSave implements Serializable {
    private String procDefId;
    private ReqTaskSave.FromData formDataCuring;

    public void setProcDefId(String procDefId) {
        this.procDefId = procDefId;
    }

    public void setFormDataCuring(ReqTaskSave.FromData formDataCuring) {
        this.formDataCuring = formDataCuring;
    }

    /**
     * Wraps one json string that is fixed at construction and has no accessors.
     */
    public static class FromData implements Serializable {
        private String json;

        public FromData(String json) {
            this.json = json;
        }
    }
}
