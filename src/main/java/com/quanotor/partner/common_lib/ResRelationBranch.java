/*
 * Serializable holder for a list of ResRelationsBean.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResRelationBranch implements Serializable {

    private List<ResRelationsBean> relations;

    public List<ResRelationsBean> getRelations() {
        // A null list yields a new empty ArrayList on each call, so items added to it are not
        // kept.
        return relations==null?new ArrayList<>():relations;
    }

    public void setRelations(List<ResRelationsBean> relations) {
        this.relations = relations;
    }

}
