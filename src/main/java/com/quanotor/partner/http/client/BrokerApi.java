package com.quanotor.partner.http.client;

import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CircleSearchBean;
import com.quanotor.partner.common_lib.CityAreaTownBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.DealThingList;
import com.quanotor.partner.common_lib.HomeDataBean;
import com.quanotor.partner.common_lib.LandDetail;
import com.quanotor.partner.common_lib.PatternLockMessage;
import com.quanotor.partner.common_lib.ReqAchievementDetail;
import com.quanotor.partner.common_lib.ReqAddConsult;
import com.quanotor.partner.common_lib.ReqAllCities;
import com.quanotor.partner.common_lib.ReqAllIndustry;
import com.quanotor.partner.common_lib.ReqAreaCatalog;
import com.quanotor.partner.common_lib.ReqAreaSearchList;
import com.quanotor.partner.common_lib.ReqAuditProcess;
import com.quanotor.partner.common_lib.ReqAutoRefresh;
import com.quanotor.partner.common_lib.ReqBannerImage;
import com.quanotor.partner.common_lib.ReqBranchs;
import com.quanotor.partner.common_lib.ReqChargeBack;
import com.quanotor.partner.common_lib.ReqCheckAchievement;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleAndLabelParams;
import com.quanotor.partner.common_lib.ReqCircleClickList;
import com.quanotor.partner.common_lib.ReqCircleDetail;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqCircleInstancy;
import com.quanotor.partner.common_lib.ReqCircleLikes;
import com.quanotor.partner.common_lib.ReqCircleList;
import com.quanotor.partner.common_lib.ReqCircleMyPage;
import com.quanotor.partner.common_lib.ReqCityAreaTownWithoutGZ;
import com.quanotor.partner.common_lib.ReqCityLink;
import com.quanotor.partner.common_lib.ReqCode;
import com.quanotor.partner.common_lib.ReqConsultDetail;
import com.quanotor.partner.common_lib.ReqContacrSearchList;
import com.quanotor.partner.common_lib.ReqContacts;
import com.quanotor.partner.common_lib.ReqContactsOperation;
import com.quanotor.partner.common_lib.ReqCustomerList;
import com.quanotor.partner.common_lib.ReqCustomerMatchDisc;
import com.quanotor.partner.common_lib.ReqCustomerStatus;
import com.quanotor.partner.common_lib.ReqDealThingMsg;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ReqDeleteCustomer;
import com.quanotor.partner.common_lib.ReqDeleteDealMsg;
import com.quanotor.partner.common_lib.ReqDetailFactory;
import com.quanotor.partner.common_lib.ReqDictionaryType;
import com.quanotor.partner.common_lib.ReqErrorLog;
import com.quanotor.partner.common_lib.ReqFactoryError;
import com.quanotor.partner.common_lib.ReqFastRefresh;
import com.quanotor.partner.common_lib.ReqGoodFactoryRelease;
import com.quanotor.partner.common_lib.ReqGroupMenbers;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqImportCustomerInfo;
import com.quanotor.partner.common_lib.ReqImportHouse;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqLogin;
import com.quanotor.partner.common_lib.ReqLoginNew;
import com.quanotor.partner.common_lib.ReqLogout;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqMyFollowList;
import com.quanotor.partner.common_lib.ReqMyPoint;
import com.quanotor.partner.common_lib.ReqNewSaveTrace;
import com.quanotor.partner.common_lib.ReqNewUpdateCustomer;
import com.quanotor.partner.common_lib.ReqNewUpdateCustomers;
import com.quanotor.partner.common_lib.ReqNotifyDetails;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ReqPerformanceCount;
import com.quanotor.partner.common_lib.ReqPublishOffice;
import com.quanotor.partner.common_lib.ReqRecommendCustomer;
import com.quanotor.partner.common_lib.ReqRecommendUserList;
import com.quanotor.partner.common_lib.ReqRecommendedUserList;
import com.quanotor.partner.common_lib.ReqRegister;
import com.quanotor.partner.common_lib.ReqRentStateChange;
import com.quanotor.partner.common_lib.ReqReset;
import com.quanotor.partner.common_lib.ReqSaveFeedback;
import com.quanotor.partner.common_lib.ReqSaveHouse;
import com.quanotor.partner.common_lib.ReqSaveHouseOffer;
import com.quanotor.partner.common_lib.ReqSaveTrace;
import com.quanotor.partner.common_lib.ReqSearchDetail;
import com.quanotor.partner.common_lib.ReqSearchFactory;
import com.quanotor.partner.common_lib.ReqSearchImportFactory;
import com.quanotor.partner.common_lib.ReqSearchMyCustomer;
import com.quanotor.partner.common_lib.ReqSearchNetStore;
import com.quanotor.partner.common_lib.ReqTownBranch;
import com.quanotor.partner.common_lib.ReqTraceList;
import com.quanotor.partner.common_lib.ReqTradeDetails;
import com.quanotor.partner.common_lib.ReqTradeList;
import com.quanotor.partner.common_lib.ReqTradeSave;
import com.quanotor.partner.common_lib.ReqUpdataUserInfo;
import com.quanotor.partner.common_lib.ReqUpdateAccept;
import com.quanotor.partner.common_lib.ReqUpdateGroupName;
import com.quanotor.partner.common_lib.ReqUpdatePassword;
import com.quanotor.partner.common_lib.ReqUploadCerts;
import com.quanotor.partner.common_lib.ReqUsers;
import com.quanotor.partner.common_lib.ReqVerification;
import com.quanotor.partner.common_lib.ReqVersion;
import com.quanotor.partner.common_lib.ReqWaitingByUser;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ReqgetCustomerGeo;
import com.quanotor.partner.common_lib.ReqhouseOfferList;
import com.quanotor.partner.common_lib.ResAchievementDetail;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.ResAreaSearchList;
import com.quanotor.partner.common_lib.ResAreas;
import com.quanotor.partner.common_lib.ResBranchs;
import com.quanotor.partner.common_lib.ResBrokerList;
import com.quanotor.partner.common_lib.ResCId;
import com.quanotor.partner.common_lib.ResChargeBack;
import com.quanotor.partner.common_lib.ResCheckEveryday;
import com.quanotor.partner.common_lib.ResCheckPsdBean;
import com.quanotor.partner.common_lib.ResCircleClick;
import com.quanotor.partner.common_lib.ResCircleClickList;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResCircleDetail;
import com.quanotor.partner.common_lib.ResCircleLikes;
import com.quanotor.partner.common_lib.ResConsultDetail;
import com.quanotor.partner.common_lib.ResContactSearchList;
import com.quanotor.partner.common_lib.ResCustomerMatchDisc;
import com.quanotor.partner.common_lib.ResCustomerStatus;
import com.quanotor.partner.common_lib.ResDictionaryType;
import com.quanotor.partner.common_lib.ResDiscItem;
import com.quanotor.partner.common_lib.ResGrabPoint;
import com.quanotor.partner.common_lib.ResGroupMenbers;
import com.quanotor.partner.common_lib.ResGuestMessage;
import com.quanotor.partner.common_lib.ResHouseCityAreaTown;
import com.quanotor.partner.common_lib.ResHouseCountToDay;
import com.quanotor.partner.common_lib.ResImportCustomerInfo;
import com.quanotor.partner.common_lib.ResImportHouse;
import com.quanotor.partner.common_lib.ResMessageNotice;
import com.quanotor.partner.common_lib.ResMyPoint;
import com.quanotor.partner.common_lib.ResNotifyDetails;
import com.quanotor.partner.common_lib.ResPersonalDetails;
import com.quanotor.partner.common_lib.ResPointInfo;
import com.quanotor.partner.common_lib.ResRecommendUserList;
import com.quanotor.partner.common_lib.ResRecommendedUserList;
import com.quanotor.partner.common_lib.ResRelationBranch;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.common_lib.ResSearchFactory;
import com.quanotor.partner.common_lib.ResSearchImportFactory;
import com.quanotor.partner.common_lib.ResTown;
import com.quanotor.partner.common_lib.ResTradeDetails;
import com.quanotor.partner.common_lib.ResTradeList;
import com.quanotor.partner.common_lib.ResTradeSave;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResUserInfo;
import com.quanotor.partner.common_lib.ResUsers;
import com.quanotor.partner.common_lib.ResUsersByBranch;
import com.quanotor.partner.common_lib.ResVerificationBean;
import com.quanotor.partner.common_lib.ResVisitors;
import com.quanotor.partner.common_lib.ResWelcomeImage;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.common_lib.ResgetCustomerGeo;
import com.quanotor.partner.common_lib.ReshouseOfferList;
import com.quanotor.partner.common_lib.ResultAcceptCustomer;
import com.quanotor.partner.common_lib.ResultBanner;
import com.quanotor.partner.common_lib.ResultCircle;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.common_lib.ResultCode;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.common_lib.ResultCustomerDetails;
import com.quanotor.partner.common_lib.ResultCustomerList;
import com.quanotor.partner.common_lib.ResultErrorList;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.ResultPrompt;
import com.quanotor.partner.common_lib.ResultProvinces;
import com.quanotor.partner.common_lib.ResultRefresh;
import com.quanotor.partner.common_lib.ResultSearchFactory;
import com.quanotor.partner.common_lib.ResultTraceList;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.common_lib.ShareFileDownloadBean;

import java.util.HashMap;

import okhttp3.ab;

import retrofit2.b.a_2;
import retrofit2.b.n;
import retrofit2.l;

import rx.c_2;

/**
 * 经纪人App接口
 */
public interface BrokerApi {
    @n(a = "broker/circle/circleSearch")
    c_2<l<Bean<ResultCircle>>> searchCircle(@a_2 CircleSearchBean search);

    /**
     * The reply type is ResultLogin, the same one login and loginWithNewApi return. Changes to
     * that class reach all three calls.
     */
    @n(a = "broker/user/valToken")
    c_2<l<Bean<ResultLogin>>> validateToken(@a_2 Data data);

    /**
     * LandDetail is both this body and the payload of getLandDetail, so a change to its fields
     * applies in both directions.
     */
    @n(a = "/broker/land/save")
    c_2<l<Bean<Data>>> saveLand(@a_2 LandDetail landDetail);

    /**
     * editLock, closeLock and unLock send PatternLockMessage. setPatternLock, editPatternLock,
     * closePatternLock and validateLock send SetPatternLock. The lock endpoints come in two
     * families with different paths and body types, so a call must use the method whose body type
     * matches its path.
     */
    @n(a = "broker/user/editLock")
    c_2<l<Bean<Data>>> editLock(@a_2 PatternLockMessage patternLockMessage);

    /**
     * getAchievement and auditAchievement both return ResAchievementDetail, so auditing yields the
     * same detail shape as a plain fetch.
     */
    @n(a = "broker/trade/achievement")
    c_2<l<Bean<ResAchievementDetail>>> getAchievement(@a_2 ReqAchievementDetail reqId);

    @n(a = "broker/trade/addConsult")
    c_2<l<Bean<Data>>> addConsult(@a_2 ReqAddConsult reqAddConsult);

    @n(a = "broker/dic/getAllCities")
    c_2<l<Bean<ResAllCities>>> getAllCities(@a_2 ReqAllCities reqAllCities);

    @n(a = "broker/dic/findAllIndustry")
    c_2<l<Bean<ResAllIndustry>>> findAllIndustry(@a_2 ReqAllIndustry reqAllIndustry);

    @n(a = "broker/dic/getDistrict")
    c_2<l<Bean<ResAreaCatalog>>> getDistrict(@a_2 ReqAreaCatalog reqAreaCatalog);

    @n(a = "broker/user/areaSearch")
    c_2<l<Bean<ResAreaSearchList>>> searchArea(@a_2 ReqAreaSearchList reqAreaSearchList);

    @n(a = "broker/trade/processAudit")
    c_2<l<Bean<Data>>> processAudit(@a_2 ReqAuditProcess reqAuditProcess);

    @n(a = "broker/house/autoRefresh")
    c_2<l<Bean<Data>>> autoRefreshHouse(@a_2 ReqAutoRefresh reqAreaSearchList);

    @n(a = "broker/contacts/branchs")
    c_2<l<Bean<ResBranchs>>> getBranchs(@a_2 ReqBranchs reqBranchs);

    @n(a = "broker/trade/chargebackDetail")
    c_2<l<Bean<ResChargeBack>>> getChargeBackDetail(@a_2 ReqChargeBack chargeBack);

    @n(a = "/broker/trade/audit")
    c_2<l<Bean<ResAchievementDetail>>> auditAchievement(@a_2 ReqCheckAchievement reqCheckAchievement);

    @n(a = "broker/circle/likeIt")
    c_2<l<Bean<ResCircleClick>>> likeCircle(@a_2 ReqCirCleClick reqCirCleClick);

    @n(a = "broker/officeBuilding/beforeAdd")
    c_2<l<Bean<ResultCircleAndLabel>>> beforeAddOfficeBuilding(@a_2 ReqCircleAndLabelParams reqCircleAndLabelParams);

    @n(a = "broker/circle/likeList")
    c_2<l<Bean<ResCircleClickList>>> listCircleLikes(@a_2 ReqCircleClickList reqCircleClickList);

    @n(a = "broker/circle/circleDetail")
    c_2<l<Bean<ResCircleDetail>>> getCircleDetail(@a_2 ReqCircleDetail reqCircleDetail);

    @n(a = "broker/circle/deleteComment")
    c_2<l<Bean<Data>>> deleteComment(@a_2 ReqCircleDetele reqCircleDetele);

    @n(a = "broker/circle/needRelease")
    c_2<l<Bean<Data>>> needReleaseCircle(@a_2 ReqCircleInstancy reqCircleInstancy);

    @n(a = "broker/circle/dynamicMsgList")
    c_2<l<Bean<ResCircleLikes>>> listDynamicMessages(@a_2 ReqCircleLikes reqCircleLikes);

    /**
     * listCircles and searchCircle read the same ResultCircle through different paths and bodies,
     * so one list model serves browsing and search.
     */
    @n(a = "broker/circle/circle")
    c_2<l<Bean<ResultCircle>>> listCircles(@a_2 ReqCircleList reqCircleList);

    @n(a = "broker/circle/myPage")
    c_2<l<Bean<ResPersonalDetails>>> getMyCirclePage(@a_2 ReqCircleMyPage reqCircleMyPage);

    /**
     * 市区镇接口。
     */
    @n(a = "/broker/dic/getCityAreaTown")
    c_2<l<ab>> getCityAreaTownResponse(@a_2 ReqCityAreaTownWithoutGZ reqCityAreaTownWithoutGZ);

    @n(a = "broker/dic/getGeoMenu")
    c_2<l<Bean<ResultProvinces>>> getGeoMenu(@a_2 ReqCityLink reqCityLink);

    @n(a = "broker/user/code")
    c_2<l<Bean<ResultCode>>> getUserCode(@a_2 ReqCode reqCode);

    @n(a = "broker/trade/consultDetail")
    c_2<l<Bean<ResConsultDetail>>> getConsultDetail(@a_2 ReqConsultDetail reqId);

    @n(a = "broker/user/search")
    c_2<l<Bean<ResContactSearchList>>> searchUser(@a_2 ReqContacrSearchList reqContacrSearchList);

    @n(a = "broker/contacts/contacts")
    c_2<l<Bean<ResBrokerList>>> listContacts(@a_2 ReqContacts reqContacts);

    @n(a = "/broker/contacts/follow")
    c_2<l<Bean<Data>>> followContact(@a_2 ReqContactsOperation reqContactsOperation);

    @n(a = "broker/customer/customerList")
    c_2<l<Bean<ResultCustomerList>>> listCustomers(@a_2 ReqCustomerList reqCustomList);

    @n(a = "broker/estate/findHouseByCustomer")
    c_2<l<Bean<ResCustomerMatchDisc>>> findHouseByCustomer(@a_2 ReqCustomerMatchDisc reqCustomerMatchDisc);

    @n(a = "broker/customer/customerStatus")
    c_2<l<Bean<ResCustomerStatus>>> getCustomerStatus(@a_2 ReqCustomerStatus reqCustomerStatus);

    /**
     * The remind endpoints here and in deleteReminder both start with "/", so they resolve from
     * the host root like the other slash-prefixed paths.
     */
    @n(a = "/broker/remind/remindList")
    c_2<l<Bean<DealThingList>>> listDealThingReminders(@a_2 ReqDealThingMsg reqCustomerList);

    @n(a = "broker/circle/deleteCircle")
    c_2<l<Bean<Data>>> deleteCircle(@a_2 ReqDeleteById id);

    @n(a = "broker/customer/deleteCustomer")
    c_2<l<Bean<Data>>> deleteCustomer(@a_2 ReqDeleteCustomer bean);

    @n(a = "/broker/remind/delete")
    c_2<l<Bean<Data>>> deleteReminder(@a_2 ReqDeleteDealMsg bean);

    /**
     * ReqDetailFactory is also the body of deleteFactoryByUser and listHouseErrors. Its fields
     * serve a detail read, a delete and an error list at once.
     */
    @n(a = "broker/estate/detailFactory")
    c_2<l<Bean<ResSearchDetail>>> getFactoryDetail(@a_2 ReqDetailFactory bean);

    @n(a = "broker/dic/dictionaryByType")
    c_2<l<Bean<ResDictionaryType>>> getDictionaryByType(@a_2 ReqDictionaryType bean);

    @n(a = "broker/tmp/saveLog")
    c_2<l<Bean<Data>>> saveErrorLog(@a_2 ReqErrorLog reqErrorLog);

    @n(a = "broker/estate/saveHouseError")
    c_2<l<Bean<Data>>> saveHouseError(@a_2 ReqFactoryError bean);

    @n(a = "broker/house/fastRefresh")

    c_2<l<Bean<ResultRefresh>>> fastRefreshHouse(@a_2 ReqFastRefresh reqFastRefresh);

    @n(a = "broker/circle/goodFactoryRelease")
    c_2<l<Bean<Data>>> releaseGoodCircle(@a_2 ReqGoodFactoryRelease bean);

    @n(a = "broker/chatgroups/memberList")
    c_2<l<Bean<ResGroupMenbers>>> listGroupMembers(@a_2 ReqGroupMenbers reqGroupMenbers);

    /**
     * ReqHouses is also the body of listOfficeBuildings. Both, along with listLands, decode into
     * ResultFactory, so that class must fit houses, office buildings and land.
     */
    @n(a = "broker/house/houses")
    c_2<l<Bean<ResultFactory>>> listHouses(@a_2 ReqHouses bean);

    /**
     * ReqHousesId is shared by deleteHouse, refreshHouse, releaseHouse, moreOperation and
     * getOfficeBuildingDetail. Most of these read ResultHouseDetail, so one reply class serves
     * detail, refresh, release and office detail.
     */
    @n(a = "broker/house/houseDetail")
    c_2<l<Bean<ResultHouseDetail>>> getHouseDetail(@a_2 ReqHousesId bean);

    @n(a = "broker/trade/importCustomerInfo")
    c_2<l<Bean<ResImportCustomerInfo>>> importCustomerInfo(@a_2 ReqImportCustomerInfo list);

    @n(a = "broker/trade/importHouse")
    c_2<l<Bean<ResImportHouse>>> importHouse(@a_2 ReqImportHouse reqImportHouse);

    @n(a = "/broker/land/detail")
    c_2<l<Bean<LandDetail>>> getLandDetail(@a_2 ReqLandDetail bean);

    @n(a = "/broker/land/list")
    c_2<l<Bean<ResultFactory>>> listLands(@a_2 ReqLandList bean);

    @n(a = "broker/user/login")
    c_2<l<Bean<ResultLogin>>> login(@a_2 ReqLogin bean);

    @n(a = "broker/user/loginNew")
    c_2<l<Bean<ResultLogin>>> loginWithNewApi(@a_2 ReqLoginNew reqLoginNew);

    @n(a = "broker/user/logOut")
    c_2<l<Bean<Data>>> logout(@a_2 ReqLogout bean);

    @n(a = "broker/image/md5")
    c_2<l<Bean<ResultMd5>>> getImageMd5(@a_2 ReqMd5 reqMd5);

    @n(a = "/broker/contacts/myFollow")
    c_2<l<Bean<ResBrokerList>>> listMyFollows(@a_2 ReqMyFollowList bean);

    @n(a = "broker/point/myPoint")
    c_2<l<Bean<ResMyPoint>>> getMyPoint(@a_2 ReqMyPoint bean);

    @n(a = "broker/customer/saveTrace")
    c_2<l<Bean<Data>>> saveCustomerTrace(@a_2 ReqNewSaveTrace bean);

    @n(a = "broker/customer/update")
    c_2<l<Bean<Data>>> updateCustomer(@a_2 ReqNewUpdateCustomer bean);

    /**
     * "broker/customer/updateCustomer" is shared with updateCustomerRecord, which posts the
     * singular ReqNewUpdateCustomer type.
     */
    @n(a = "broker/customer/updateCustomer")
    c_2<l<Bean<Data>>> updateCustomerInfo(@a_2 ReqNewUpdateCustomers bean);

    @n(a = "/broker/notify/notifyDetails")
    c_2<l<Bean<ResNotifyDetails>>> getNotifyDetails(@a_2 ReqNotifyDetails bean);

    /**
     * ReqPage is also the body of listUserMessages, manageFactory and listAcceptCustomers. A
     * paging field added here is sent to all four.
     */
    @n(a = "broker/notify/list")
    c_2<l<Bean<ResMessageNotice>>> listNotices(@a_2 ReqPage bean);

    @n(a = "broker/officeBuilding/updateOfficeBuilding")
    c_2<l<Bean<Data>>> updateOfficeBuilding(@a_2 ReqPublishOffice bean);

    @n(a = "broker/customer/recommendCustomer")
    c_2<l<Bean<Data>>> recommendCustomer(@a_2 ReqRecommendCustomer bean);

    @n(a = "broker/customer/recommendUserList")
    c_2<l<Bean<ResRecommendUserList>>> listRecommendUsers(@a_2 ReqRecommendUserList bean);

    @n(a = "broker/customer/recommendedUserList")
    c_2<l<Bean<ResRecommendedUserList>>> listRecommendedUsers(@a_2 ReqRecommendedUserList bean);

    @n(a = "broker/user/register")
    c_2<l<Bean<Data>>> register(@a_2 ReqRegister bean);

    @n(a = "broker/estate/updateHouseType")
    c_2<l<Bean<Data>>> updateHouseType(@a_2 ReqRentStateChange bean);

    @n(a = "broker/user/reset")
    c_2<l<Bean<Data>>> resetPassword(@a_2 ReqReset bean);

    @n(a = "broker/user/saveFeedback")
    c_2<l<Bean<Data>>> saveFeedback(@a_2 ReqSaveFeedback bean);

    @n(a = "broker/house/saveHouse")
    c_2<l<Bean<Data>>> saveHouse(@a_2 ReqSaveHouse bean);

    @n(a = "broker/estate/saveHouseOffer")
    c_2<l<Bean<Data>>> saveHouseOffer(@a_2 ReqSaveHouseOffer bean);

    @n(a = "broker/estate/saveTrace")
    c_2<l<Bean<Data>>> saveHouseTrace(@a_2 ReqSaveTrace bean);

    @n(a = "broker/estate/searchDetail")
    c_2<l<Bean<ResSearchDetail>>> searchFactoryDetail(@a_2 ReqSearchDetail bean);

    @n(a = "broker/estate/searchFactory")
    c_2<l<Bean<ResSearchFactory>>> searchFactory(@a_2 ReqSearchFactory bean);

    @n(a = "broker/estate/searchImportFactory")
    c_2<l<Bean<ResSearchImportFactory>>> searchImportFactory(@a_2 ReqSearchImportFactory bean);

    /**
     * Same path as listCustomers, but with ReqSearchMyCustomer as the body. Both read
     * ResultCustomerList, so a change to that class affects both the plain list and the search.
     */
    @n(a = "broker/customer/customerList")
    c_2<l<Bean<ResultCustomerList>>> searchMyCustomers(@a_2 ReqSearchMyCustomer bean);

    @n(a = "broker/officeBuilding/searchMyOffice")
    c_2<l<Bean<ResultSearchFactory>>> searchMyOffice(@a_2 ReqSearchNetStore bean);

    @n(a = "broker/dic/getAreaTownBranch")
    c_2<l<Bean<ResTown>>> getAreaTownBranch(@a_2 ReqTownBranch bean);

    @n(a = "broker/estate/traceList")
    c_2<l<Bean<ResultTraceList>>> listTraces(@a_2 ReqTraceList bean);

    @n(a = "broker/trade/tradeDetails")
    c_2<l<Bean<ResTradeDetails>>> getTradeDetails(@a_2 ReqTradeDetails bean);

    @n(a = "broker/trade/tradeList")
    c_2<l<Bean<ResTradeList>>> listTrades(@a_2 ReqTradeList bean);

    @n(a = "broker/trade/saveTrade")
    c_2<l<Bean<ResTradeSave>>> saveTrade(@a_2 ReqTradeSave bean);

    @n(a = "broker/user/update")
    c_2<l<Bean<Data>>> updateUserInfo(@a_2 ReqUpdataUserInfo bean);

    @n(a = "broker/customer/updateAccept")
    c_2<l<Bean<Data>>> updateAcceptCustomer(@a_2 ReqUpdateAccept bean);

    @n(a = "broker/chatgroups/updatecgname")
    c_2<l<Bean<Data>>> updateGroupName(@a_2 ReqUpdateGroupName bean);

    @n(a = "broker/user/updatePassword")
    c_2<l<Bean<ResVisitors>>> updatePassword(@a_2 ReqUpdatePassword bean);

    @n(a = "broker/customer/uploadCerts")
    c_2<l<Bean<Data>>> uploadCerts(@a_2 ReqUploadCerts bean);

    @n(a = "broker/user/users")
    c_2<l<Bean<ResUsers>>> listUsers(@a_2 ReqUsers bean);

    /**
     * "broker/user/code" is also used by getUserCode, with a different request and reply type. The
     * body the server receives depends on which of the two is called. Each decodes the same
     * endpoint's reply into its own class, so a field added for one is invisible to the other.
     */
    @n(a = "broker/user/code")
    c_2<l<Bean<ResVerificationBean>>> getVerificationCode(@a_2 ReqVerification bean);

    @n(a = "broker/mc/get")
    c_2<l<Bean<ResultConfig>>> getConfig(@a_2 ReqVersion bean);

    @n(a = "broker/dic/appVersion")
    c_2<l<Bean<ResappVersion>>> getAppVersion(@a_2 ReqappVersion bean);

    @n(a = "broker/dic/getCustomerGeo")
    c_2<l<Bean<ResgetCustomerGeo>>> getCustomerGeo(@a_2 ReqgetCustomerGeo bean);

    @n(a = "broker/estate/houseOfferList")
    c_2<l<Bean<ReshouseOfferList>>> listHouseOffers(@a_2 ReqhouseOfferList resId);

    @n(a = "broker/customer/customerDetail")
    c_2<l<Bean<ResultCustomerDetails>>> getCustomerDetail(@a_2 ResCId resId);

    /**
     * The body is ResSearchDetail, the same class getFactoryDetail and searchFactoryDetail return.
     * A field added to or removed from it changes both what those two decode and what this update
     * sends.
     */
    @n(a = "broker/estate/updateFactory")
    c_2<l<Bean<Data>>> updateFactory(@a_2 ResSearchDetail resId);

    /**
     * The body is ResultPrompt, the class getUserConfig returns. Renaming or dropping a field
     * therefore affects both reading and writing the user config.
     */
    @n(a = "broker/userConfig/update")
    c_2<l<Bean<Data>>> updateUserConfig(@a_2 ResultPrompt resultPrompt);

    @n(a = "broker/user/setPatternLock")
    c_2<l<Bean<Data>>> setPatternLock(@a_2 SetPatternLock bean);

    @n(a = "broker/house/banner")
    c_2<l<Bean<ResultBanner>>> getBanner(@a_2 Data type);

    @n(a = "broker/user/closeLock")
    c_2<l<Bean<Data>>> closeLock(@a_2 PatternLockMessage patternLockMessage);

    /**
     * This sends the same ReqCirCleClick as likeCircle but reads ResCircleCommentListBean rather
     * than ResCircleClick. The request body type alone does not tell the two replies apart.
     */
    @n(a = "broker/circle/addComment")
    c_2<l<Bean<ResCircleCommentListBean>>> addCircleComment(@a_2 ReqCirCleClick reqCirCleClick);

    /**
     * This path and getCityAreaTownResponse's "/broker/dic/getCityAreaTown" differ only by the
     * leading slash. They hit the same endpoint only when the base URL has no directory path. This
     * method sends ReqCityLink and reads a Bean of CityAreaTownBean. The other sends
     * ReqCityAreaTownWithoutGZ and returns ab with no Bean, so a change to one reply shape is not
     * reflected in the other.
     */
    @n(a = "broker/dic/getCityAreaTown")
    c_2<l<Bean<CityAreaTownBean>>> getCityAreaTown(@a_2 ReqCityLink bean);

    @n(a = "broker/estate/deleteByUser")
    c_2<l<Bean<Data>>> deleteFactoryByUser(@a_2 ReqDetailFactory bean);

    @n(a = "broker/officeBuilding/getList")
    c_2<l<Bean<ResultFactory>>> listOfficeBuildings(@a_2 ReqHouses bean);

    @n(a = "broker/house/delHouse")
    c_2<l<Bean<Data>>> deleteHouse(@a_2 ReqHousesId id);

    @n(a = "/broker/land/searchMyLand")
    c_2<l<Bean<ResultSearchFactory>>> searchMyLand(@a_2 ReqLandList bean);

    /**
     * This takes ReqLogin like login but reads ResCheckPsdBean. Although the request shape is
     * shared, the two replies are decoded differently.
     */
    @n(a = "broker/user/loginVerification")
    c_2<l<Bean<ResCheckPsdBean>>> loginVerification(@a_2 ReqLogin bean);

    @n(a = "broker/customer/saveCustomer")
    c_2<l<Bean<Data>>> saveCustomer(@a_2 ReqNewUpdateCustomer bean);

    @n(a = "broker/message/userMsgList")
    c_2<l<Bean<ResGuestMessage>>> listUserMessages(@a_2 ReqPage bean);

    @n(a = "broker/house/updateHouse")
    c_2<l<Bean<Data>>> updateHouse(@a_2 ReqSaveHouse bean);

    @n(a = "/broker/estate/searchMyFactory")
    c_2<l<Bean<ResDiscItem>>> searchMyFactory(@a_2 ReqSearchFactory bean);

    @n(a = "/broker/house/searchMyHouse")
    c_2<l<Bean<ResultSearchFactory>>> searchMyHouse(@a_2 ReqSearchNetStore bean);

    /**
     * Same path as deleteCustomer, but this one posts ResCId, the type getCustomerDetail also
     * sends, instead of ReqDeleteCustomer. The server sees a differently shaped body depending on
     * which method is used.
     */
    @n(a = "broker/customer/deleteCustomer")
    c_2<l<Bean<Data>>> deleteCustomerById(@a_2 ResCId customerId);

    /**
     * The path string is spelled "editPartternLock" and is sent exactly as written. It differs
     * from editLock's "broker/user/editLock", which takes PatternLockMessage.
     */
    @n(a = "broker/user/editPartternLock")
    c_2<l<Bean<Data>>> editPatternLock(@a_2 SetPatternLock bean);

    @n(a = "broker/house/houseCountToDay")
    c_2<l<Bean<ResHouseCountToDay>>> getHouseCountToday(@a_2 Data data);

    @n(a = "broker/user/unLock")
    c_2<l<Bean<Data>>> unLock(@a_2 PatternLockMessage message);

    @n(a = "broker/estate/houseErrorList")
    c_2<l<Bean<ResultErrorList>>> listHouseErrors(@a_2 ReqDetailFactory reqDetailFactory);

    @n(a = "broker/house/refresh")
    c_2<l<Bean<ResultHouseDetail>>> refreshHouse(@a_2 ReqHousesId reqDetailFactory);

    /**
     * Same path as updateCustomerInfo, but with ReqNewUpdateCustomer rather than
     * ReqNewUpdateCustomers. ReqNewUpdateCustomer is also the body of updateCustomer and
     * saveCustomer, so one field change to it alters what three endpoints receive.
     */
    @n(a = "broker/customer/updateCustomer")
    c_2<l<Bean<Data>>> updateCustomerRecord(@a_2 ReqNewUpdateCustomer bean);

    @n(a = "broker/estate/manageFactory")
    c_2<l<Bean<ResDiscItem>>> manageFactory(@a_2 ReqPage reqPage);

    /**
     * 筛选所有可做公盘的房源
     */
    @n(a = "broker/estate/branchUnUseHouse")
    c_2<l<Bean<ResSearchFactory>>> listBranchUnUseHouses(@a_2 ReqSearchFactory reqSearchFactory);

    @n(a = "broker/user/closePatternLock")
    c_2<l<Bean<Data>>> closePatternLock(@a_2 SetPatternLock bean);

    /**
     * Data is the body for many endpoints that have no request class of their own, from getUser
     * through getHouseCityAreaTown. Any field set on a Data instance is sent to whichever of them
     * receives it.
     */
    @n(a = "broker/user/getUser")
    c_2<l<Bean<ResUserInfo>>> getUser(@a_2 Data data);

    @n(a = "broker/house/release")
    c_2<l<Bean<ResultHouseDetail>>> releaseHouse(@a_2 ReqHousesId reqDetailFactory);

    @n(a = "broker/customer/acceptList")
    c_2<l<Bean<ResultAcceptCustomer>>> listAcceptCustomers(@a_2 ReqPage bean);

    /**
     * The payload is a boxed Integer. If the reply carries no value it is null, and unboxing it to
     * int without a check throws NullPointerException.
     */
    @n(a = "broker/user/validateLock")
    c_2<l<Bean<Integer>>> validateLock(@a_2 SetPatternLock constant);

    @n(a = "broker/point/grabPoint")
    c_2<l<Bean<ResGrabPoint>>> grabPoint(@a_2 Data data);

    @n(a = "broker/house/moreOperation")
    c_2<l<Bean<ResultHouseDetail>>> moreOperation(@a_2 ReqHousesId reqDetailFactory);

    @n(a = "broker/user/checkEveryday")
    c_2<l<Bean<ResCheckEveryday>>> checkEveryday(@a_2 Data constant);

    @n(a = "broker/officeBuilding/detailOfficeBuilding")
    c_2<l<Bean<ResultHouseDetail>>> getOfficeBuildingDetail(@a_2 ReqHousesId reqDetailFactory);

    @n(a = "broker/point/pointInfo")
    c_2<l<Bean<ResPointInfo>>> getPointInfo(@a_2 Data reqDetailFactory);

    @n(a = "broker/visitor/visitors")
    c_2<l<Bean<ResVisitors>>> listVisitors(@a_2 Data bean);

    @n(a = "broker/contacts/areas")
    c_2<l<Bean<ResAreas>>> listAreas(@a_2 Data bean);

    @n(a = "broker/userConfig/get")
    c_2<l<Bean<ResultPrompt>>> getUserConfig(@a_2 Data bean);

    @n(a = "broker/estate/relationBranch")
    c_2<l<Bean<ResRelationBranch>>> getRelationBranch(@a_2 Data bean);

    @n(a = "broker/user/usersByBranch")
    c_2<l<Bean<ResUsersByBranch>>> listUsersByBranch(@a_2 Data bean);

    @n(a = "broker/shareFile/list")
    c_2<l<Bean<ShareFileDownloadBean>>> listShareFiles(@a_2 Data reason);

    @n(a = "broker/house/areaOfUser")
    c_2<l<Bean<ResUserArea>>> getUserArea(@a_2 Data data);

    @n(a = "broker/trade/getWaitingAuditByUserId")
    c_2<l<Bean<ReqWaitingByUser>>> getWaitingAuditByUserId(@a_2 Data data);

    @n(a = "broker/trade/getPerformanceAmount")
    c_2<l<Bean<ReqPerformanceCount>>> getPerformanceAmount(@a_2 Data data);

    @n(a = "broker/house/mainPageBanner")
    c_2<l<Bean<ReqBannerImage>>> getMainPageBanner(@a_2 Data data);

    /**
     * 获取启动页地址
     */
    @n(a = "/broker/dic/getScreenInfo")
    c_2<l<Bean<ResWelcomeImage>>> getScreenInfo(@a_2 Data data);

    /**
     * This is the only path outside the "broker" prefix. Because it starts with "/", it resolves
     * from the host root and ignores any directory in the base URL.
     */
    @n(a = "/garden/garden/getAllCityByGarden")
    c_2<l<Bean<ResAllCities>>> getAllCityByGarden(@a_2 Data data);

    /**
     * 获取首页信息
     */
    @n(a = "/broker/mainPage/info")
    c_2<l<Bean<HomeDataBean>>> getHomeInfo(@a_2 Data data);

    /**
     * The payload maps strings to strings. Looking up a key that the reply did not include yields
     * null rather than an empty string.
     */
    @n(a = "broker/chatgroups/chatGroupsLogoList")
    c_2<l<Bean<HashMap<String, String>>>> getChatGroupLogos(@a_2 Data data);

    @n(a = "broker/dic/getHouseCityAreaTown")
    c_2<l<Bean<ResHouseCityAreaTown>>> getHouseCityAreaTown(@a_2 Data data);
}
