/*
 * Declares the net-store endpoints as Retrofit POST methods resolved against the client's base
 * URL. Every method sends its argument as the @Body and returns an RxJava Observable of the full
 * HTTP Response around a Bean envelope. No request leaves until that Observable is subscribed;
 * HouseApi and HttpExecutor hand each one to HttpManager.request. Paths group by kind:
 * broker/house for factories, broker/officeBuilding for offices, broker/land, broker/storeHouse
 * for warehouses, broker/card for the e-card and broker/netCustomer for network customers.
 */
package com.quanotor.partner.http.api;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqFactoryInfoBean;
import com.quanotor.partner.common_lib.ReqGainUser;
import com.quanotor.partner.common_lib.ReqHistorySituationData;
import com.quanotor.partner.common_lib.ReqHouseAuditBean;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ReqLandInfoBean;
import com.quanotor.partner.common_lib.ReqMakeECardDetailBean;
import com.quanotor.partner.common_lib.ReqNetStoreCheckTitle;
import com.quanotor.partner.common_lib.ReqNetWorkCustomer;
import com.quanotor.partner.common_lib.ReqNetWorkCustomerDetail;
import com.quanotor.partner.common_lib.ReqOfficeInfoBean;
import com.quanotor.partner.common_lib.ReqRealStatisticsData;
import com.quanotor.partner.common_lib.ReqSaveHbrCard;
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ReqShopVisitBean;
import com.quanotor.partner.common_lib.ReqVisitRecord;
import com.quanotor.partner.common_lib.ReqWareHouseBean;
import com.quanotor.partner.common_lib.ReqWareHouseListBean;
import com.quanotor.partner.common_lib.ResAuditAndLeaveMessageBean;
import com.quanotor.partner.common_lib.ResFactoryInfoBean;
import com.quanotor.partner.common_lib.ResHistorySituationData;
import com.quanotor.partner.common_lib.ResHouseAuditBean;
import com.quanotor.partner.common_lib.ResLandInfoBean;
import com.quanotor.partner.common_lib.ResMakeECardDetailBean;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.common_lib.ResNetworkCustomerDetail;
import com.quanotor.partner.common_lib.ResOfficeInfoBean;
import com.quanotor.partner.common_lib.ResRealStatisticsData;
import com.quanotor.partner.common_lib.ResSellingPoint;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.common_lib.ResShopVisitBean;
import com.quanotor.partner.common_lib.ResVisitRecord;
import com.quanotor.partner.common_lib.ResWareHouseInfo;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouseDetail;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The net store's endpoints that the older BrokerApi does not declare (or declares with its older beans).
 */
public interface NetStoreService {
    @POST("broker/house/shopVisit")
    Observable<Response<Bean<ResShopVisitBean>>> getShopVisit(@Body ReqShopVisitBean bean);

    /**
     * Takes no parameters beyond an empty Data body.
     */
    @POST("broker/house/auditCount")
    Observable<Response<Bean<ResAuditAndLeaveMessageBean>>> getAuditAndLeaveMessage(@Body Data bean);

    /**
     * Each kind has an auditingList and an auditFailedList path, both taking ReqHouseAuditBean and
     * answering ResHouseAuditBean.
     */
    @POST("broker/house/auditingList")
    Observable<Response<Bean<ResHouseAuditBean>>> getFactoryAudit(@Body ReqHouseAuditBean bean);

    @POST("broker/house/auditFailedList")
    Observable<Response<Bean<ResHouseAuditBean>>> getFactoryAuditList(@Body ReqHouseAuditBean bean);

    @POST("broker/officeBuilding/auditingList")
    Observable<Response<Bean<ResHouseAuditBean>>> getOfficeAudit(@Body ReqHouseAuditBean bean);

    @POST("broker/officeBuilding/auditFailedList")
    Observable<Response<Bean<ResHouseAuditBean>>> getOfficeAuditList(@Body ReqHouseAuditBean bean);

    @POST("broker/land/auditingList")
    Observable<Response<Bean<ResHouseAuditBean>>> getLandAudit(@Body ReqHouseAuditBean bean);

    @POST("broker/land/auditFailedList")
    Observable<Response<Bean<ResHouseAuditBean>>> getLandAuditList(@Body ReqHouseAuditBean bean);

    /**
     * Warehouses answer ResultFactory, the same result type HouseApi gets from the older client's
     * factory, office and land lists, not ResHouseAuditBean.
     */
    @POST("broker/storeHouse/list")
    Observable<Response<Bean<ResultFactory>>> getWareHouseList(@Body ReqWareHouseListBean bean);

    /**
     * Factory detail sits at broker/house/houseDetail; HouseApi reaches it from both
     * getHouseDetail and getFactoryDetail.
     */
    @POST("broker/house/houseDetail")
    Observable<Response<Bean<ResFactoryInfoBean>>> getFactoryDetail(@Body ReqHousesId bean);

    @POST("broker/officeBuilding/detailOfficeBuilding")
    Observable<Response<Bean<ResOfficeInfoBean>>> getOfficeDetail(@Body ReqHousesId bean);

    /**
     * Land detail takes its own ReqLandDetail, unlike the ReqHousesId used by the other details.
     */
    @POST("broker/land/detail")
    Observable<Response<Bean<ResLandInfoBean>>> getLandDetail(@Body ReqLandDetail bean);

    @POST("broker/storeHouse/detail")
    Observable<Response<Bean<ResWareHouseInfo>>> getWareHouseDetail(@Body ReqHousesId bean);

    /**
     * Only smart refresh is declared here; HouseApi sends plain refresh, promotion, auto refresh
     * and delete through the older client.
     */
    @POST("broker/house/smartRefresh")
    Observable<Response<Bean<ResultHouseDetail>>> smartRefresh(@Body ReqHousesId bean);

    /**
     * The share QR code lives under broker/share rather than under a listing path.
     */
    @POST("broker/share/qrCode")
    Observable<Response<Bean<ResShareQrCode>>> getShareQrCode(@Body ReqShareQrCode bean);

    @POST("broker/house/sellingPoints")
    Observable<Response<Bean<ResSellingPoint>>> getSellingPoints(@Body Data bean);

    /**
     * Answers only Data, so the result is read from the Bean envelope.
     */
    @POST("broker/house/checkTitle")
    Observable<Response<Bean<Data>>> checkTitle(@Body ReqNetStoreCheckTitle bean);

    /**
     * Factories save through saveHouse and update through updateHouse with the same
     * ReqFactoryInfoBean; offices and land declare only a save path here.
     */
    @POST("broker/house/saveHouse")
    Observable<Response<Bean<Data>>> publishFactory(@Body ReqFactoryInfoBean bean);

    @POST("broker/house/updateHouse")
    Observable<Response<Bean<Data>>> editFactory(@Body ReqFactoryInfoBean bean);

    @POST("broker/officeBuilding/save")
    Observable<Response<Bean<Data>>> publishOffice(@Body ReqOfficeInfoBean bean);

    @POST("broker/land/save")
    Observable<Response<Bean<Data>>> publishLand(@Body ReqLandInfoBean bean);

    /**
     * Warehouses, like factories, have separate save and update paths on one bean.
     */
    @POST("broker/storeHouse/save")
    Observable<Response<Bean<Data>>> publishWareHouse(@Body ReqWareHouseBean bean);

    @POST("broker/storeHouse/update")
    Observable<Response<Bean<Data>>> editWareHouse(@Body ReqWareHouseBean bean);

    @POST("broker/card/detail")
    Observable<Response<Bean<ResMakeECardDetailBean>>> getECardDetail(@Body ReqMakeECardDetailBean bean);

    /**
     * The e-card is saved with ReqSaveHbrCard and read back with ReqMakeECardDetailBean.
     */
    @POST("broker/card/save")
    Observable<Response<Bean<Data>>> saveECard(@Body ReqSaveHbrCard bean);

    /**
     * The real-time and history figures are separate endpoints, each with its own request and
     * result beans.
     */
    @POST("broker/house/realStatistics")
    Observable<Response<Bean<ResRealStatisticsData>>> getRealStatistics(@Body ReqRealStatisticsData bean);

    @POST("broker/house/historySituation")
    Observable<Response<Bean<ResHistorySituationData>>> getHistorySituation(@Body ReqHistorySituationData bean);

    /**
     * Visit records sit under broker/house, although HttpExecutor serves them alongside the
     * network customers.
     */
    @POST("broker/house/visitRecords")
    Observable<Response<Bean<ResVisitRecord>>> getVisitRecords(@Body ReqVisitRecord bean);

    /**
     * Network customer list and detail share broker/netCustomer; HttpExecutor reaches this list
     * from two method names.
     */
    @POST("broker/netCustomer/list")
    Observable<Response<Bean<ResNetWorkCustomer>>> getNetWorkCustomers(@Body ReqNetWorkCustomer bean);

    @POST("broker/netCustomer/detail")
    Observable<Response<Bean<ResNetworkCustomerDetail>>> getNetworkCustomerDetail(@Body ReqNetWorkCustomerDetail bean);

    /**
     * Like the other writes here, it answers only a Data payload rather than the changed record.
     */
    @POST("broker/netCustomer/gainUser")
    Observable<Response<Bean<Data>>> gainUser(@Body ReqGainUser bean);
}
