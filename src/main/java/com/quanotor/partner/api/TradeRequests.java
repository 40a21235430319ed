package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.ReqAchievementDetail;
import com.quanotor.partner.common_lib.ReqAddConsult;
import com.quanotor.partner.common_lib.ReqAuditProcess;
import com.quanotor.partner.common_lib.ReqChargeBack;
import com.quanotor.partner.common_lib.ReqCheckAchievement;
import com.quanotor.partner.common_lib.ReqConsultDetail;
import com.quanotor.partner.common_lib.ReqImportCustomerInfo;
import com.quanotor.partner.common_lib.ReqImportHouse;
import com.quanotor.partner.common_lib.ReqSearchImportFactory;
import com.quanotor.partner.common_lib.ReqTradeDetails;
import com.quanotor.partner.common_lib.ReqTradeList;
import com.quanotor.partner.common_lib.ReqTradeSave;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

/**
 * Trade, achievement, consult and import requests. Here params precedes ready, the reverse of
 * UserRequests. If ready is false the method returns null without a client call.
 */
public class TradeRequests extends ApiManager {
    /**
     * 添加/修改交易
     */
    public static rx.j saveTrade(ReqTradeSave params, boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().saveTrade(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 交易详情
     */
    public static rx.j queryTradeDetails(ReqTradeDetails params, boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().queryTradeDetails(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }


    /**
     * 我的交易列表
     */
    public static rx.j queryTradeList(ReqTradeList params, boolean ready, BeanSubscriber subscriber) {
        return ready ? getClient().queryTradeList(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 查看业绩详情
     */
    public static rx.j queryAchievementDetail(ReqAchievementDetail params, boolean ready, BeanSubscriber subscriber){
        return ready ? getClient().queryAchievementDetail(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber): null;
    }

    /**
     * 引入房源
     */
    public static rx.j importHouse(ReqImportHouse params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().importHouse(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 搜索引入
     */
    public static rx.j searchImportFactory(ReqSearchImportFactory params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().searchImportFactory(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 引入客户信息
     */
    public static rx.j importCustomerInfo(ReqImportCustomerInfo params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().importCustomerInfo(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    /**
     * 查看详情
     */
    public static rx.j checkAchievement(ReqCheckAchievement params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().checkAchievement(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    /**
     * 审核返佣
     */
    public static rx.j chargeBack(ReqChargeBack params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().chargeBack(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 审核进度
     */
    public static rx.j auditProcess(ReqAuditProcess params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().auditProcess(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    /**
     * 跟进列表
     */
    public static rx.j queryConsultDetail(ReqConsultDetail params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().queryConsultDetail(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }

    /**
     * 新增跟进
     */
    public static rx.j addConsult(ReqAddConsult params , boolean ready , BeanSubscriber subscriber){
        return ready ? getClient().addConsult(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }



}
