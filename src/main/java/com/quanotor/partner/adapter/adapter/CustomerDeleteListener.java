package com.quanotor.partner.adapter.adapter;

/** Told by the customer list which customer to delete: its id and its second id. */
public interface CustomerDeleteListener {
    void delete(long customerId, long secondId);
}
