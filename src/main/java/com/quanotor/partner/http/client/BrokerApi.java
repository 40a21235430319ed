/*
 * Declares the broker app's HTTP endpoints as a Retrofit interface, where each method binds one
 * POST path to a request object sent as the body and an RxJava 1 Observable of the reply. Retrofit
 * generates the implementation from the annotations, so nothing here holds state; the base URL,
 * body converter and call adapter come from whichever Retrofit instance creates the interface.
 * Each Observable is cold: nothing is sent until subscription, and each subscription sends a new
 * request. Because results are wrapped in Response, HTTP error statuses arrive as values whose
 * body() is null and whose errorBody() holds the content, while transport failures still reach
 * onError. Several paths are bound by more than one method with different body or result types, so
 * the server sees only the serialized body and path, never the Java method name.
 */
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

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Response;

import rx.Observable;

/**
 * 经纪人App接口
 */
public interface BrokerApi {
    /**
     * Relative path, so Retrofit appends it to the base URL's own path. The whole search filter is
     * serialized as the request body.
     */
    @POST("broker/circle/circleSearch")
    Observable<Response<Bean<ResultCircle>>> searchCircle(@Body CircleSearchBean search);

    /**
     * Returns the same ResultLogin type as login and loginWithNewApi, so one handler type can read
     * a token check and a fresh login alike.
     */
    @POST("broker/user/valToken")
    Observable<Response<Bean<ResultLogin>>> validateToken(@Body Data data);

    /**
     * The leading slash makes Retrofit resolve this path from the host root. If the base URL's
     * path is api/, then broker/circle/circle lands under api/, but this call drops api/. With a
     * root-only base URL, both forms give the same address.
     */
    @POST("/broker/land/save")
    Observable<Response<Bean<Data>>> saveLand(@Body LandDetail landDetail);

    /**
     * Takes the same PatternLockMessage body as closeLock and unLock; only the path tells the
     * three requests apart.
     */
    @POST("broker/user/editLock")
    Observable<Response<Bean<Data>>> editLock(@Body PatternLockMessage patternLockMessage);

    /**
     * Parses into the same ResAchievementDetail type as auditAchievement, so one handler type
     * covers both the read and the audit reply.
     */
    @POST("broker/trade/achievement")
    Observable<Response<Bean<ResAchievementDetail>>> getAchievement(@Body ReqAchievementDetail reqId);

    /**
     * Write calls like this one come back as Bean<Data> rather than a dedicated result type.
     */
    @POST("broker/trade/addConsult")
    Observable<Response<Bean<Data>>> addConsult(@Body ReqAddConsult reqAddConsult);

    /**
     * Same result type as getAllCityByGarden, which sits under a different root path.
     */
    @POST("broker/dic/getAllCities")
    Observable<Response<Bean<ResAllCities>>> getAllCities(@Body ReqAllCities reqAllCities);

    @POST("broker/dic/findAllIndustry")
    Observable<Response<Bean<ResAllIndustry>>> findAllIndustry(@Body ReqAllIndustry reqAllIndustry);

    /**
     * The reply type is ResAreaCatalog even though the path names districts.
     */
    @POST("broker/dic/getDistrict")
    Observable<Response<Bean<ResAreaCatalog>>> getDistrict(@Body ReqAreaCatalog reqAreaCatalog);

    @POST("broker/user/areaSearch")
    Observable<Response<Bean<ResAreaSearchList>>> searchArea(@Body ReqAreaSearchList reqAreaSearchList);

    /**
     * Sends the audit decision; compare auditAchievement, which posts to a root-anchored path and
     * returns the achievement detail.
     */
    @POST("broker/trade/processAudit")
    Observable<Response<Bean<Data>>> processAudit(@Body ReqAuditProcess reqAuditProcess);

    /**
     * The parameter name has no effect on the request. Retrofit sends only the serialized
     * ReqAutoRefresh, whatever the argument is called.
     */
    @POST("broker/house/autoRefresh")
    Observable<Response<Bean<Data>>> autoRefreshHouse(@Body ReqAutoRefresh reqAreaSearchList);

    /**
     * ResBranchs here; getRelationBranch and getAreaTownBranch reach branch data through other
     * paths and types.
     */
    @POST("broker/contacts/branchs")
    Observable<Response<Bean<ResBranchs>>> getBranchs(@Body ReqBranchs reqBranchs);

    @POST("broker/trade/chargebackDetail")
    Observable<Response<Bean<ResChargeBack>>> getChargeBackDetail(@Body ReqChargeBack chargeBack);

    /**
     * Root-anchored like saveLand, so any path segment in the base URL is dropped for this call.
     */
    @POST("/broker/trade/audit")
    Observable<Response<Bean<ResAchievementDetail>>> auditAchievement(@Body ReqCheckAchievement reqCheckAchievement);

    /**
     * ReqCirCleClick is also the body of addCircleComment; the two differ by path and by result
     * type.
     */
    @POST("broker/circle/likeIt")
    Observable<Response<Bean<ResCircleClick>>> likeCircle(@Body ReqCirCleClick reqCirCleClick);

    @POST("broker/officeBuilding/beforeAdd")
    Observable<Response<Bean<ResultCircleAndLabel>>> beforeAddOfficeBuilding(@Body ReqCircleAndLabelParams reqCircleAndLabelParams);

    /**
     * Lists who liked a post, while listDynamicMessages returns ResCircleLikes. The names cross
     * over, so go by the return types.
     */
    @POST("broker/circle/likeList")
    Observable<Response<Bean<ResCircleClickList>>> listCircleLikes(@Body ReqCircleClickList reqCircleClickList);

    @POST("broker/circle/circleDetail")
    Observable<Response<Bean<ResCircleDetail>>> getCircleDetail(@Body ReqCircleDetail reqCircleDetail);

    /**
     * ReqCircleDetele carries the target of the comment deletion; whole posts go through
     * deleteCircle with ReqDeleteById.
     */
    @POST("broker/circle/deleteComment")
    Observable<Response<Bean<Data>>> deleteComment(@Body ReqCircleDetele reqCircleDetele);

    @POST("broker/circle/needRelease")
    Observable<Response<Bean<Data>>> needReleaseCircle(@Body ReqCircleInstancy reqCircleInstancy);

    @POST("broker/circle/dynamicMsgList")
    Observable<Response<Bean<ResCircleLikes>>> listDynamicMessages(@Body ReqCircleLikes reqCircleLikes);

    /**
     * Same ResultCircle result as searchCircle, so list and search replies can share one handler.
     */
    @POST("broker/circle/circle")
    Observable<Response<Bean<ResultCircle>>> listCircles(@Body ReqCircleList reqCircleList);

    /**
     * Returns ResPersonalDetails for the circle's personal page.
     */
    @POST("broker/circle/myPage")
    Observable<Response<Bean<ResPersonalDetails>>> getMyCirclePage(@Body ReqCircleMyPage reqCircleMyPage);

    /**
     * 市区镇接口。
     */
    @POST("/broker/dic/getCityAreaTown")
    Observable<Response<ResponseBody>> getCityAreaTownResponse(@Body ReqCityAreaTownWithoutGZ reqCityAreaTownWithoutGZ);

    /**
     * ReqCityLink is the body here, in getCityAreaTown and in saveCityLink.
     */
    @POST("broker/dic/getGeoMenu")
    Observable<Response<Bean<ResultProvinces>>> getGeoMenu(@Body ReqCityLink reqCityLink);

    /**
     * broker/user/code is also the path of getVerificationCode. That method sends ReqVerification
     * and parses the reply as ResVerificationBean, while this one sends ReqCode and parses
     * ResultCode.
     */
    @POST("broker/user/code")
    Observable<Response<Bean<ResultCode>>> getUserCode(@Body ReqCode reqCode);

    @POST("broker/trade/consultDetail")
    Observable<Response<Bean<ResConsultDetail>>> getConsultDetail(@Body ReqConsultDetail reqId);

    @POST("broker/user/search")
    Observable<Response<Bean<ResContactSearchList>>> searchUser(@Body ReqContacrSearchList reqContacrSearchList);

    /**
     * Shares ResBrokerList with listMyFollows, so both lists can go through one handler.
     */
    @POST("broker/contacts/contacts")
    Observable<Response<Bean<ResBrokerList>>> listContacts(@Body ReqContacts reqContacts);

    /**
     * Root-anchored, unlike listContacts beside it, so the two resolve differently when the base
     * URL has a path.
     */
    @POST("/broker/contacts/follow")
    Observable<Response<Bean<Data>>> followContact(@Body ReqContactsOperation reqContactsOperation);

    /**
     * Posts to the same path as searchMyCustomers with a different body type. Both parse into
     * ResultCustomerList, so the server can tell them apart only by the fields in the body.
     */
    @POST("broker/customer/customerList")
    Observable<Response<Bean<ResultCustomerList>>> listCustomers(@Body ReqCustomerList reqCustomList);

    /**
     * Matches listings against a customer; the reply type is ResCustomerMatchDisc.
     */
    @POST("broker/estate/findHouseByCustomer")
    Observable<Response<Bean<ResCustomerMatchDisc>>> findHouseByCustomer(@Body ReqCustomerMatchDisc reqCustomerMatchDisc);

    @POST("broker/customer/customerStatus")
    Observable<Response<Bean<ResCustomerStatus>>> getCustomerStatus(@Body ReqCustomerStatus reqCustomerStatus);

    @POST("/broker/remind/remindList")
    Observable<Response<Bean<DealThingList>>> listDealThingReminders(@Body ReqDealThingMsg reqCustomerList);

    @POST("broker/circle/deleteCircle")
    Observable<Response<Bean<Data>>> deleteCircle(@Body ReqDeleteById id);

    /**
     * broker/customer/deleteCustomer is bound three times: here with ReqDeleteCustomer, in
     * deleteCustomerById with ResCId, and in the deleteCustomer overload with
     * ReqNewUpdateCustomer. Java picks the overload from the argument's static type, so a bare
     * null argument does not compile without a cast.
     */
    @POST("broker/customer/deleteCustomer")
    Observable<Response<Bean<Data>>> deleteCustomer(@Body ReqDeleteCustomer bean);

    @POST("/broker/remind/delete")
    Observable<Response<Bean<Data>>> deleteReminder(@Body ReqDeleteDealMsg bean);

    /**
     * ResSearchDetail is both this result and the body of updateFactory, so a fetched detail
     * object can be edited and posted back unchanged in type.
     */
    @POST("broker/estate/detailFactory")
    Observable<Response<Bean<ResSearchDetail>>> getFactoryDetail(@Body ReqDetailFactory bean);

    @POST("broker/dic/dictionaryByType")
    Observable<Response<Bean<ResDictionaryType>>> getDictionaryByType(@Body ReqDictionaryType bean);

    /**
     * Error logs go to broker/tmp, the only endpoint in that path prefix.
     */
    @POST("broker/tmp/saveLog")
    Observable<Response<Bean<Data>>> saveErrorLog(@Body ReqErrorLog reqErrorLog);

    @POST("broker/estate/saveHouseError")
    Observable<Response<Bean<Data>>> saveHouseError(@Body ReqFactoryError bean);

    @POST("broker/house/fastRefresh")

    Observable<Response<Bean<ResultRefresh>>> fastRefreshHouse(@Body ReqFastRefresh reqFastRefresh);

    @POST("broker/circle/goodFactoryRelease")
    Observable<Response<Bean<Data>>> releaseGoodCircle(@Body ReqGoodFactoryRelease bean);

    @POST("broker/chatgroups/memberList")
    Observable<Response<Bean<ResGroupMenbers>>> listGroupMembers(@Body ReqGroupMenbers reqGroupMenbers);

    /**
     * ReqHouses is also the body of listOfficeBuildings. Both return ResultFactory, as listLands
     * does.
     */
    @POST("broker/house/houses")
    Observable<Response<Bean<ResultFactory>>> listHouses(@Body ReqHouses bean);

    @POST("broker/house/houseDetail")
    Observable<Response<Bean<ResultHouseDetail>>> getHouseDetail(@Body ReqHousesId bean);

    /**
     * The reply is ResImportCustomerInfo, and importHouse beside it mirrors the pattern with
     * ResImportHouse.
     */
    @POST("broker/trade/importCustomerInfo")
    Observable<Response<Bean<ResImportCustomerInfo>>> importCustomerInfo(@Body ReqImportCustomerInfo list);

    @POST("broker/trade/importHouse")
    Observable<Response<Bean<ResImportHouse>>> importHouse(@Body ReqImportHouse reqImportHouse);

    /**
     * LandDetail is both the result here and the body of saveLand, so a loaded land record can be
     * posted back after edits.
     */
    @POST("/broker/land/detail")
    Observable<Response<Bean<LandDetail>>> getLandDetail(@Body ReqLandDetail bean);

    @POST("/broker/land/list")
    Observable<Response<Bean<ResultFactory>>> listLands(@Body ReqLandList bean);

    /**
     * ReqLogin also goes to loginVerification, which returns ResCheckPsdBean instead of a login
     * result.
     */
    @POST("broker/user/login")
    Observable<Response<Bean<ResultLogin>>> login(@Body ReqLogin bean);

    /**
     * Separate path and body type (ReqLoginNew) from login, but the same ResultLogin reply.
     */
    @POST("broker/user/loginNew")
    Observable<Response<Bean<ResultLogin>>> loginWithNewApi(@Body ReqLoginNew reqLoginNew);

    @POST("broker/user/logOut")
    Observable<Response<Bean<Data>>> logout(@Body ReqLogout bean);

    @POST("broker/image/md5")
    Observable<Response<Bean<ResultMd5>>> getImageMd5(@Body ReqMd5 reqMd5);

    /**
     * Root-anchored, unlike listContacts, which shares its ResBrokerList result.
     */
    @POST("/broker/contacts/myFollow")
    Observable<Response<Bean<ResBrokerList>>> listMyFollows(@Body ReqMyFollowList bean);

    @POST("broker/point/myPoint")
    Observable<Response<Bean<ResMyPoint>>> getMyPoint(@Body ReqMyPoint bean);

    /**
     * Customer traces post ReqNewSaveTrace here; listing traces goes through
     * broker/estate/traceList.
     */
    @POST("broker/customer/saveTrace")
    Observable<Response<Bean<Data>>> saveCustomerTrace(@Body ReqNewSaveTrace bean);

    /**
     * ReqNewUpdateCustomer is the body for this update, saveCustomer, updateCustomerRecord and a
     * deleteCustomer overload; the path alone selects the action.
     */
    @POST("broker/customer/update")
    Observable<Response<Bean<Data>>> updateCustomer(@Body ReqNewUpdateCustomer bean);

    /**
     * Same path as updateCustomerRecord, but the body is ReqNewUpdateCustomers rather than
     * ReqNewUpdateCustomer.
     */
    @POST("broker/customer/updateCustomer")
    Observable<Response<Bean<Data>>> updateCustomerInfo(@Body ReqNewUpdateCustomers bean);

    @POST("/broker/notify/notifyDetails")
    Observable<Response<Bean<ResNotifyDetails>>> getNotifyDetails(@Body ReqNotifyDetails bean);

    /**
     * ReqPage is the body shared by listNotices, listUserMessages, manageFactory and
     * listAcceptCustomers; each returns its own result type.
     */
    @POST("broker/notify/list")
    Observable<Response<Bean<ResMessageNotice>>> listNotices(@Body ReqPage bean);

    @POST("broker/officeBuilding/updateOfficeBuilding")
    Observable<Response<Bean<Data>>> updateOfficeBuilding(@Body ReqPublishOffice bean);

    @POST("broker/customer/recommendCustomer")
    Observable<Response<Bean<Data>>> recommendCustomer(@Body ReqRecommendCustomer bean);

    /**
     * Differs from listRecommendedUsers by the path and by both request and result types, so the
     * two are not interchangeable.
     */
    @POST("broker/customer/recommendUserList")
    Observable<Response<Bean<ResRecommendUserList>>> listRecommendUsers(@Body ReqRecommendUserList bean);

    @POST("broker/customer/recommendedUserList")
    Observable<Response<Bean<ResRecommendedUserList>>> listRecommendedUsers(@Body ReqRecommendedUserList bean);

    @POST("broker/user/register")
    Observable<Response<Bean<Data>>> register(@Body ReqRegister bean);

    @POST("broker/estate/updateHouseType")
    Observable<Response<Bean<Data>>> updateHouseType(@Body ReqRentStateChange bean);

    @POST("broker/user/reset")
    Observable<Response<Bean<Data>>> resetPassword(@Body ReqReset bean);

    @POST("broker/user/saveFeedback")
    Observable<Response<Bean<Data>>> saveFeedback(@Body ReqSaveFeedback bean);

    @POST("broker/user/settings")
    Observable<Response<Bean<Data>>> loadSettings(@Body Data bean);

    @POST("broker/user/agreement")
    Observable<Response<Bean<Data>>> loadAgreement(@Body Data bean);

    @POST("broker/user/about")
    Observable<Response<Bean<Data>>> loadAbout(@Body Data bean);

    /**
     * Same ReqSaveHouse body as updateHouse; only the path separates creating from updating.
     */
    @POST("broker/house/saveHouse")
    Observable<Response<Bean<Data>>> saveHouse(@Body ReqSaveHouse bean);

    @POST("broker/estate/saveHouseOffer")
    Observable<Response<Bean<Data>>> saveHouseOffer(@Body ReqSaveHouseOffer bean);

    /**
     * Posts ReqSaveTrace to the estate path, distinct from saveCustomerTrace under the customer
     * path.
     */
    @POST("broker/estate/saveTrace")
    Observable<Response<Bean<Data>>> saveHouseTrace(@Body ReqSaveTrace bean);

    @POST("broker/estate/searchDetail")
    Observable<Response<Bean<ResSearchDetail>>> searchFactoryDetail(@Body ReqSearchDetail bean);

    /**
     * ReqSearchFactory is also the body of searchMyFactory and listBranchUnUseHouses.
     * searchMyFactory parses into ResDiscItem, while listBranchUnUseHouses returns the same
     * ResSearchFactory as this call.
     */
    @POST("broker/estate/searchFactory")
    Observable<Response<Bean<ResSearchFactory>>> searchFactory(@Body ReqSearchFactory bean);

    @POST("broker/estate/searchImportFactory")
    Observable<Response<Bean<ResSearchImportFactory>>> searchImportFactory(@Body ReqSearchImportFactory bean);

    /**
     * See listCustomers: same path and result, different body type.
     */
    @POST("broker/customer/customerList")
    Observable<Response<Bean<ResultCustomerList>>> searchMyCustomers(@Body ReqSearchMyCustomer bean);

    /**
     * searchMyHouse uses the same ReqSearchNetStore body and ResultSearchFactory result.
     * searchMyLand also returns ResultSearchFactory but takes ReqLandList.
     */
    @POST("broker/officeBuilding/searchMyOffice")
    Observable<Response<Bean<ResultSearchFactory>>> searchMyOffice(@Body ReqSearchNetStore bean);

    @POST("broker/dic/getAreaTownBranch")
    Observable<Response<Bean<ResTown>>> getAreaTownBranch(@Body ReqTownBranch bean);

    /**
     * Returns ResultTraceList built from the ReqTraceList filter.
     */
    @POST("broker/estate/traceList")
    Observable<Response<Bean<ResultTraceList>>> listTraces(@Body ReqTraceList bean);

    @POST("broker/trade/tradeDetails")
    Observable<Response<Bean<ResTradeDetails>>> getTradeDetails(@Body ReqTradeDetails bean);

    @POST("broker/trade/tradeList")
    Observable<Response<Bean<ResTradeList>>> listTrades(@Body ReqTradeList bean);

    /**
     * Saving a trade returns ResTradeSave rather than Bean<Data>, unlike most write calls here.
     */
    @POST("broker/trade/saveTrade")
    Observable<Response<Bean<ResTradeSave>>> saveTrade(@Body ReqTradeSave bean);

    @POST("broker/user/update")
    Observable<Response<Bean<Data>>> updateUserInfo(@Body ReqUpdataUserInfo bean);

    @POST("broker/customer/updateAccept")
    Observable<Response<Bean<Data>>> updateAcceptCustomer(@Body ReqUpdateAccept bean);

    @POST("broker/chatgroups/updatecgname")
    Observable<Response<Bean<Data>>> updateGroupName(@Body ReqUpdateGroupName bean);

    /**
     * The reply is parsed as ResVisitors, the same type listVisitors returns.
     */
    @POST("broker/user/updatePassword")
    Observable<Response<Bean<ResVisitors>>> updatePassword(@Body ReqUpdatePassword bean);

    @POST("broker/customer/uploadCerts")
    Observable<Response<Bean<Data>>> uploadCerts(@Body ReqUploadCerts bean);

    @POST("broker/user/users")
    Observable<Response<Bean<ResUsers>>> listUsers(@Body ReqUsers bean);

    /**
     * Shares its path with getUserCode; see the note there.
     */
    @POST("broker/user/code")
    Observable<Response<Bean<ResVerificationBean>>> getVerificationCode(@Body ReqVerification bean);

    /**
     * Takes ReqVersion, whereas ReqappVersion goes with getAppVersion.
     */
    @POST("broker/mc/get")
    Observable<Response<Bean<ResultConfig>>> getConfig(@Body ReqVersion bean);

    @POST("broker/dic/appVersion")
    Observable<Response<Bean<ResappVersion>>> getAppVersion(@Body ReqappVersion bean);

    @POST("broker/dic/getCustomerGeo")
    Observable<Response<Bean<ResgetCustomerGeo>>> getCustomerGeo(@Body ReqgetCustomerGeo bean);

    /**
     * The request and result types carry a lowercase suffix, ReqhouseOfferList and
     * ReshouseOfferList; saveHouseOffer writes entries of this list.
     */
    @POST("broker/estate/houseOfferList")
    Observable<Response<Bean<ReshouseOfferList>>> listHouseOffers(@Body ReqhouseOfferList resId);

    /**
     * ResCId is a request body here, as in deleteCustomerById; the Res prefix does not limit it to
     * replies.
     */
    @POST("broker/customer/customerDetail")
    Observable<Response<Bean<ResultCustomerDetails>>> getCustomerDetail(@Body ResCId resId);

    @POST("broker/estate/updateFactory")
    Observable<Response<Bean<Data>>> updateFactory(@Body ResSearchDetail resId);

    /**
     * ResultPrompt makes a round trip: getUserConfig returns it, and this call sends it back.
     */
    @POST("broker/userConfig/update")
    Observable<Response<Bean<Data>>> updateUserConfig(@Body ResultPrompt resultPrompt);

    /**
     * SetPatternLock bodies go to setPatternLock, editPatternLock, closePatternLock and
     * validateLock. PatternLockMessage bodies go to editLock, closeLock and unLock.
     */
    @POST("broker/user/setPatternLock")
    Observable<Response<Bean<Data>>> setPatternLock(@Body SetPatternLock bean);

    /**
     * The banner kind is passed inside a plain Data body; getMainPageBanner uses a separate path
     * and result type.
     */
    @POST("broker/house/banner")
    Observable<Response<Bean<ResultBanner>>> getBanner(@Body Data type);

    @POST("broker/user/closeLock")
    Observable<Response<Bean<Data>>> closeLock(@Body PatternLockMessage patternLockMessage);

    /**
     * Posts the same body type as likeCircle but returns the comment list as
     * ResCircleCommentListBean.
     */
    @POST("broker/circle/addComment")
    Observable<Response<Bean<ResCircleCommentListBean>>> addCircleComment(@Body ReqCirCleClick reqCirCleClick);

    /**
     * getCityAreaTownResponse names the same endpoint with a leading slash and returns the raw
     * ResponseBody, which its caller must read and close. This relative form lets the converter
     * parse into CityAreaTownBean, and both reach one address only when the base URL has no path.
     */
    @POST("broker/dic/getCityAreaTown")
    Observable<Response<Bean<CityAreaTownBean>>> getCityAreaTown(@Body ReqCityLink bean);

    /**
     * ReqDetailFactory also drives getFactoryDetail and listHouseErrors.
     */
    @POST("broker/estate/deleteByUser")
    Observable<Response<Bean<Data>>> deleteFactoryByUser(@Body ReqDetailFactory bean);

    @POST("broker/officeBuilding/getList")
    Observable<Response<Bean<ResultFactory>>> listOfficeBuildings(@Body ReqHouses bean);

    /**
     * ReqHousesId is also the body for getHouseDetail, refreshHouse, releaseHouse, moreOperation
     * and getOfficeBuildingDetail; all of those return ResultHouseDetail, and this call returns
     * Bean<Data>.
     */
    @POST("broker/house/delHouse")
    Observable<Response<Bean<Data>>> deleteHouse(@Body ReqHousesId id);

    @POST("/broker/land/searchMyLand")
    Observable<Response<Bean<ResultSearchFactory>>> searchMyLand(@Body ReqLandList bean);

    /**
     * Same ReqLogin body as login but parsed into ResCheckPsdBean.
     */
    @POST("broker/user/loginVerification")
    Observable<Response<Bean<ResCheckPsdBean>>> loginVerification(@Body ReqLogin bean);

    @POST("broker/customer/saveCustomer")
    Observable<Response<Bean<Data>>> saveCustomer(@Body ReqNewUpdateCustomer bean);

    @POST("broker/message/userMsgList")
    Observable<Response<Bean<ResGuestMessage>>> listUserMessages(@Body ReqPage bean);

    @POST("broker/house/updateHouse")
    Observable<Response<Bean<Data>>> updateHouse(@Body ReqSaveHouse bean);

    /**
     * Root-anchored; returns ResDiscItem, as manageFactory does.
     */
    @POST("/broker/estate/searchMyFactory")
    Observable<Response<Bean<ResDiscItem>>> searchMyFactory(@Body ReqSearchFactory bean);

    @POST("/broker/house/searchMyHouse")
    Observable<Response<Bean<ResultSearchFactory>>> searchMyHouse(@Body ReqSearchNetStore bean);

    /**
     * Third binding of broker/customer/deleteCustomer, this time with a ResCId body.
     */
    @POST("broker/customer/deleteCustomer")
    Observable<Response<Bean<Data>>> deleteCustomerById(@Body ResCId customerId);

    @POST("broker/user/editPartternLock")
    Observable<Response<Bean<Data>>> editPatternLock(@Body SetPatternLock bean);

    /**
     * Sends an empty-purpose Data body and parses ResHouseCountToDay.
     */
    @POST("broker/house/houseCountToDay")
    Observable<Response<Bean<ResHouseCountToDay>>> getHouseCountToday(@Body Data data);

    @POST("broker/user/unLock")
    Observable<Response<Bean<Data>>> unLock(@Body PatternLockMessage message);

    @POST("broker/estate/houseErrorList")
    Observable<Response<Bean<ResultErrorList>>> listHouseErrors(@Body ReqDetailFactory reqDetailFactory);

    @POST("broker/house/refresh")
    Observable<Response<Bean<ResultHouseDetail>>> refreshHouse(@Body ReqHousesId reqDetailFactory);

    /**
     * Same path as updateCustomerInfo; this one takes the singular ReqNewUpdateCustomer.
     */
    @POST("broker/customer/updateCustomer")
    Observable<Response<Bean<Data>>> updateCustomerRecord(@Body ReqNewUpdateCustomer bean);

    @POST("broker/estate/manageFactory")
    Observable<Response<Bean<ResDiscItem>>> manageFactory(@Body ReqPage reqPage);

    /**
     * 筛选所有可做公盘的房源
     */
    @POST("broker/estate/branchUnUseHouse")
    Observable<Response<Bean<ResSearchFactory>>> listBranchUnUseHouses(@Body ReqSearchFactory reqSearchFactory);

    @POST("broker/user/closePatternLock")
    Observable<Response<Bean<Data>>> closePatternLock(@Body SetPatternLock bean);

    /**
     * getUser returns ResUserInfo, while updateUserInfo writes through ReqUpdataUserInfo.
     */
    @POST("broker/user/getUser")
    Observable<Response<Bean<ResUserInfo>>> getUser(@Body Data data);

    @POST("broker/house/release")
    Observable<Response<Bean<ResultHouseDetail>>> releaseHouse(@Body ReqHousesId reqDetailFactory);

    @POST("broker/customer/acceptList")
    Observable<Response<Bean<ResultAcceptCustomer>>> listAcceptCustomers(@Body ReqPage bean);

    /**
     * The payload is a boxed Integer rather than a bean, and unboxing a null Integer into an int
     * throws NullPointerException.
     */
    @POST("broker/user/validateLock")
    Observable<Response<Bean<Integer>>> validateLock(@Body SetPatternLock constant);

    /**
     * grabPoint, getMyPoint and getPointInfo each use their own result type: ResGrabPoint,
     * ResMyPoint and ResPointInfo.
     */
    @POST("broker/point/grabPoint")
    Observable<Response<Bean<ResGrabPoint>>> grabPoint(@Body Data data);

    @POST("broker/house/moreOperation")
    Observable<Response<Bean<ResultHouseDetail>>> moreOperation(@Body ReqHousesId reqDetailFactory);

    @POST("broker/user/checkEveryday")
    Observable<Response<Bean<ResCheckEveryday>>> checkEveryday(@Body Data constant);

    @POST("broker/officeBuilding/detailOfficeBuilding")
    Observable<Response<Bean<ResultHouseDetail>>> getOfficeBuildingDetail(@Body ReqHousesId reqDetailFactory);

    @POST("broker/point/pointInfo")
    Observable<Response<Bean<ResPointInfo>>> getPointInfo(@Body Data reqDetailFactory);

    /**
     * listVisitors parses ResVisitors, the same type updatePassword returns.
     */
    @POST("broker/visitor/visitors")
    Observable<Response<Bean<ResVisitors>>> listVisitors(@Body Data bean);

    @POST("broker/contacts/areas")
    Observable<Response<Bean<ResAreas>>> listAreas(@Body Data bean);

    @POST("broker/userConfig/get")
    Observable<Response<Bean<ResultPrompt>>> getUserConfig(@Body Data bean);

    /**
     * Data in, ResRelationBranch out; no filter type is declared for this call.
     */
    @POST("broker/estate/relationBranch")
    Observable<Response<Bean<ResRelationBranch>>> getRelationBranch(@Body Data bean);

    @POST("broker/user/usersByBranch")
    Observable<Response<Bean<ResUsersByBranch>>> listUsersByBranch(@Body Data bean);

    /**
     * Returns ShareFileDownloadBean from a plain Data body.
     */
    @POST("broker/shareFile/list")
    Observable<Response<Bean<ShareFileDownloadBean>>> listShareFiles(@Body Data reason);

    @POST("broker/house/areaOfUser")
    Observable<Response<Bean<ResUserArea>>> getUserArea(@Body Data data);

    /**
     * The reply type carries a Req prefix but is still parsed from the response, as with
     * getPerformanceAmount and getMainPageBanner.
     */
    @POST("broker/trade/getWaitingAuditByUserId")
    Observable<Response<Bean<ReqWaitingByUser>>> getWaitingAuditByUserId(@Body Data data);

    @POST("broker/trade/getPerformanceAmount")
    Observable<Response<Bean<ReqPerformanceCount>>> getPerformanceAmount(@Body Data data);

    @POST("broker/house/mainPageBanner")
    Observable<Response<Bean<ReqBannerImage>>> getMainPageBanner(@Body Data data);

    /**
     * 获取启动页地址
     */
    @POST("/broker/dic/getScreenInfo")
    Observable<Response<Bean<ResWelcomeImage>>> getScreenInfo(@Body Data data);

    /**
     * Lives under /garden/ rather than /broker/. The leading slash resolves it from the host root,
     * so it ignores any path in the base URL.
     */
    @POST("/garden/garden/getAllCityByGarden")
    Observable<Response<Bean<ResAllCities>>> getAllCityByGarden(@Body Data data);

    /**
     * 获取首页信息
     */
    @POST("/broker/mainPage/info")
    Observable<Response<Bean<HomeDataBean>>> getHomeInfo(@Body Data data);

    /**
     * The payload is a plain HashMap<String, String>. Retrofit hands the full generic return type
     * to the converter, so the entries arrive as string pairs with no dedicated bean.
     */
    @POST("broker/chatgroups/chatGroupsLogoList")
    Observable<Response<Bean<HashMap<String, String>>>> getChatGroupLogos(@Body Data data);

    /**
     * Parses ResHouseCityAreaTown, a separate type from the CityAreaTownBean that getCityAreaTown
     * returns.
     */
    @POST("broker/dic/getHouseCityAreaTown")
    Observable<Response<Bean<ResHouseCityAreaTown>>> getHouseCityAreaTown(@Body Data data);

    /**
     * The older CustomerApi2's calls that no method above holds (nothing in the app calls them): the
     * customer delete with the body that facade builds, the pending messages (the to-do list),
     * and the city link and the overdue and closed messages, whose paths no other code names.
     */
    @POST("broker/customer/deleteCustomer")
    Observable<Response<Bean<Data>>> deleteCustomer(@Body ReqNewUpdateCustomer bean);

    /**
     * ReqCityLink is also the body of getGeoMenu and getCityAreaTown.
     */
    @POST("broker/dic/saveCityLink")
    Observable<Response<Bean<Data>>> saveCityLink(@Body ReqCityLink bean);

    @POST("broker/remind/todoList")
    Observable<Response<Bean<Data>>> fetchPendingMsgs(@Body Data data);

    @POST("broker/remind/overdueList")
    Observable<Response<Bean<Data>>> fetchOverdueMsgs(@Body Data data);

    /**
     * Same Data body and result as the overdue list; only the path differs.
     */
    @POST("broker/remind/closedList")
    Observable<Response<Bean<Data>>> fetchClosedMsgs(@Body Data data);
}
