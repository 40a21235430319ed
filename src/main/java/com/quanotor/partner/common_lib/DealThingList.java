/*
 * Wraps a list of DealThingBean records in a serializable container. setList stores the given list
 * reference, and getList returns that same reference, which stays null until setList is called.
 * Each DealThingBean is a flat serializable record of string identifiers, text and time, plus two
 * int codes.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class DealThingList implements Serializable {

    private List<DealThingBean> list;

    public List<DealThingBean> getList() {
        return list;
    }

    public void setList(List<DealThingBean> list) {
        this.list = list;
    }

    /**
     * A static nested record, so instances exist without an enclosing DealThingList. Its setters
     * and getters copy values in and out with no checks, and unset int fields read as 0.
     */
    public static class DealThingBean implements Serializable {
        private String id;
        private String relationId;
        private String content;
        private int type;
        private int skip;


        private String addTime;

        public void setId(String id) {
            this.id = id;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getId() {
            return id;
        }

        public String getRelationId() {
            return relationId;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public int getSkip() {
            return skip;
        }

        public String getAddTime() {
            return addTime;
        }
    }

}
