/*
 * Wraps client queries behind a ready flag. When ready is false, each method returns null without
 * calling getClient(). Otherwise it asks the client for the request, chains three calls onto it,
 * passes the subscriber to the last one and returns what that yields. Results reach the caller
 * only through the BeanSubscriber.
 */
package com.quanotor.partner.api;

import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqBranchs;
import com.quanotor.partner.common_lib.ReqContacts;
import com.quanotor.partner.common_lib.ReqNotifyDetails;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ReqUsers;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.client.BeanSubscriber;

public class CommonRequests extends ApiManager {

    public static rx.j queryPage(boolean ready, ReqPage params, BeanSubscriber subscriber){
        return ready ? getClient().queryPage(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    /**
     * Builds the ReqPage itself with new ReqPage(pageNumber), while queryPage sends one the caller
     * has built.
     */
    public static rx.j queryPageByNumber(boolean ready, int pageNumber, BeanSubscriber subscriber){
        return ready ? getClient().queryPageByNumber(new ReqPage(pageNumber)).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    public static rx.j queryData(boolean ready, BeanSubscriber subscriber){
        // queryData and queryStatus take no request object and send a new Data() instead.
        return ready ? getClient().queryData(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    /**
     * From here on params comes before ready, the reverse of the order in queryPage.
     */
    public static rx.j queryBranchs(ReqBranchs params, boolean ready, BeanSubscriber subscriber){
        return ready ? getClient().queryBranchs(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    public static rx.j queryContacts(ReqContacts params, boolean ready, BeanSubscriber subscriber){
        return ready ? getClient().queryContacts(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    public static rx.j queryUsers(ReqUsers params, boolean ready, BeanSubscriber subscriber){
        return ready ? getClient().queryUsers(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    public static rx.j queryNotifyDetails(ReqNotifyDetails params, boolean ready, BeanSubscriber subscriber){
        return ready ? getClient().queryNotifyDetails(params).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
    public static rx.j queryStatus(boolean ready, BeanSubscriber subscriber){
        return ready ? getClient().queryStatus(new Data()).d(rx.f.c.e()).a(rx.a.b.a_2.a()).b(subscriber) : null;
    }
}
