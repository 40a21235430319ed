/*
 * Wraps one tradeId, which only the constructor sets. The class has no getter or setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqTradeDetails implements Serializable{

    private long tradeId;//成交记录的ID

    public ReqTradeDetails(long tradeId){
        this.tradeId = tradeId;
    }

}
