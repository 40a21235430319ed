/*
 * One-method contract for objects that can delete themselves.
 */
package com.quanotor.partner.adapter.list;

public interface Deletable {

    void delete();
    
}
