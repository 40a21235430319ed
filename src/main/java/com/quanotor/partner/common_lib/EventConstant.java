/*
 * Defines a flat table of public static final String constants whose values are action
 * identifiers, grouped by screen in the comments: login, chat, circles, customers, settings and
 * more. There are no methods and no mutable state, so there is no call order to respect. A caller
 * reads a field to get one fixed spelling of an action. The literal, not the field name, is the
 * value, and the two do not always read the same.
 */
package com.quanotor.partner.common_lib;

/**
 * Every field here is a compile-time constant, so Java copies its literal into each class that
 * reads it when that class is compiled. After changing a value, recompile every module that uses
 * it, or those classes keep the old string. No constructor is declared, so Java supplies a public
 * no-argument one, though nothing here needs an instance.
 */
public class EventConstant {
    /*************手机联系人-全部名片***************/

    /**
     * 点击进入名片分组（全部名片、频繁联系人、等）
     */
    public static final String CLICK_ADDRESS_BOOK = "Click_address_book";
    /**
     * 频繁联系人-删除
     */
    public static final String DELETE_FREQUENT_CONTACTS = "Delete_frequent_contacts";
    /**留言**/
    public static final String MESSAGE_LEAVEWORD = "Message_leaveword";
    /**
     * 分享二维码
     */
    public static final String SHARING_TWO_DIMENSIONAL_CODE = "Sharing_two_dimensional_code";

    /**
     * 修改密码-下一步
     */
    public static final String CHANGE_PASSWORD_NEXT = "Change_password_next";
    /**
     * 忘记密码
     */
    public static final String CHANGE_FORGOT_PASSWORD = "Change_forgot_password";

    /*重新登录*/
    public static final String LOG_BACK_IN = "Log_back_in";
    /**
     * Release_send_inf and the next value, Release_save_inf, differ only in send versus save. Both
     * end in inf as written, so any comparison must use that exact suffix.
     */
    public static final String RELEASE_SEND_INF = "Release_send_inf";
    /**
     * An equals check against this value does not match Release_button further down, even though
     * both start with Release_.
     */
    public static final String RELEASE_SAVE_INF = "Release_save_inf";
    /*修改密码*/
    public static final String CHANGE_THE_PASSWORD = "Change_the_password";

    /**
     * Values in the homepage group use the mixed-case prefix HomePage_, while the field names are
     * upper case. The string, not the field name, is what a caller receives.
     */
    public static final String HOMEPAGE_MESSAGE = "HomePage_Message";//消息

    /**
     * HomePage_MyCustome is spelled exactly this way, so any consumer matching on it must use this
     * spelling rather than one rebuilt from the field name.
     */
    public static final String HOMEPAGE_MYCUSTOME = "HomePage_MyCustome";
    /**
     * HomePage_MyDisk and HomePage_SearchDisk share the HomePage_ prefix but differ after it. A
     * prefix check on HomePage_ groups every homepage value together, while an equals check
     * separates them.
     */
    public static final String HOMEPAGE_MYDISK = "HomePage_MyDisk";
    public static final String HOMEPAGE_SEARCHDISK = "HomePage_SearchDisk";
    /**
     * HomePage_Results stands alone, while the three report values that follow all begin with
     * HomePage_Report, so a startsWith check on HomePage_Report matches all three.
     */
    public static final String HOMEPAGE_RESULTS = "HomePage_Results";
    /**
     * HomePage_Report is itself a leading substring of HomePage_ReportCustomer and
     * HomePage_ReportDisk. Compare whole strings with equals to tell the report entry from its two
     * sub-entries.
     */
    public static final String HOMEPAGE_REPORT = "HomePage_Report";
    /**
     * The customer and disk report values differ only in the word after HomePage_Report.
     */
    public static final String HOMEPAGE_REPORTCUSTOMER = "HomePage_ReportCustomer";
    public static final String HOMEPAGE_REPORTDISK = "HomePage_ReportDisk";
    /**
     * Click_homepage_button uses lower-case homepage, so a case-sensitive match on the HomePage_
     * prefix above does not catch it.
     */
    public static final String CLICK_HOMEPAGE_BUTTON = "Click_homepage_button";
    /**
     * 新增客户
     */
    public static final String CLICK_ADD_CUSTOMER_BUTTON = "Click_add_customer_button";
    /**
     * 下一步-客户状态
     **/
    public static final String CUSTOMER_CONDITION_CLICK_OPERATE = "Customer_condition_click_operate";
    /*customeradd 行业类型*/
    public static final String CUSTOMERADD_INDUSTRYTYPE = "CustomerAdd_IndustryType";
    /*landadd 行业类型*/
    public static final String LANDADD_INDUSTRYTYPE = "LandAdd_IndustryType";
    /*circle 搜索*/
    public static final String SEARCH_FOR_CIRCLES = "Search_for_circles";
    /*systemmessage 下拉刷新*/
    public static final String MESSAGE_DROP_REFRESH = "Message_drop_refresh";
    /**
     * 我的圈子
     */
    public static final String CLICK_MY_CIRCLE = "Click_my_circle";
    /**
     * Click_circle is a leading substring of Click_circle_button and Click_circle_edit in the
     * circle section. Only a whole-string equals check keeps these three apart.
     */
    public static final String CLICK_CIRCLE = "Click_circle";
    /**
     * 在线名店
     */
    public static final String CLICK_ONLINESTORE_TAB = "Click_onlinestore_tab";
    /**
     * 名店搜索按钮
     */
    public static final String SEARCH_ONLINESTORE = "Search_Onlinestore";
    /**
     * 名店详情
     */
    public static final String CLICK_DETAILED_PLANT = "Click_detailed_plant";
    /*保存名店详情*/
    public static final String DETAILED_PLANT_SAVE = "detailed_plant_save";
    /*剩余可选名额*/
    public static final String CLICK_OPTIONAL_NUMBER = "Click_optional_number";
    /**
     * 名店分类
     */
    public static final String ONLINESTORE_CLASSIFICATION_BUTTON = "OnlineStore_classification_button";
    /**
     * 搜索分类
     */
    public static final String ONLINESTORE_SEARCH_CLASSIFICATION_BUTTON = "OnlineStore_search_classification_button";
    /**
     * 小区匹配-搜索名称
     */
    public static final String MATCHING_DISK_SOURCE = "Matching_disk_source";
    /**
     * 我的客户-匹配源
     */
    public static final String CLICK_MATCHING_DICK_SOURCE = "Click_matching_dick_source";
    /**
     * 错误 提交
     */
    public static final String MISTAKE_SUBMIT = "Mistake_submit";
    /**
     * 报错
     */
    public static final String REPORT_MISTAKE = "Report_mistake";
    /**
     * 打卡
     */
    public static final String CLICK_CLOCK_IN = "Click_clock_in";
    /**
     * 搜索盘源
     */
    public static final String SEARCH_THE_DISK_SOURCE = "Search_the_disk_source";
    /**
     * 关注页  编辑
     */
    public static final String FOLLOW_PAGE_EDITOR = "Follow_page_editor";
    /**
     * 关注页 编辑提交
     */
    public static final String FOLLOW_PAGE_EDITOR_SUBMIT = "Follow_page_editor_submit";
    /* 我的-分享-打开二维码 */
    public static final String APP_DOWNLOAD_TWO_DIMENSIONAL_CODE = "APP_download_two_dimensional_code";
    /**
     * 编辑保存
     */
    public static final String DETAILED_EDITOR_SAVE = "Detailed_Editor_save";
    /**
     * 点击详情
     */
    public static final String CLICK_DETAILS = "Click_details";
    /**
     * 精准楼盘-点击编辑
     **/
    public static final String CLICK_TRUTH_TURF = "Click_truth_turf";
    /**
     * Click_branch_report_turf shares the report and turf words with Write_report_turf,
     * Report_turf_add and Report_turf_classification further down, but each is a separate literal
     * with its own word order.
     */
    public static final String CLICK_BRANCH_REPORT_TURF = "Click_branch_report_turf";
    /*小区管理 添加*/
    public static final String TURF_MANAGEMENT_ADD = "Turf_management_add";
    /**
     * Refresh_smart is a different string from Smart_refresh_frequency and Smart_refresh_time;
     * reversing the word order gives a different value, so pick the exact one needed.
     */
    public static final String REFRESH_SMART = "Refresh_smart";
    /*点击未发布*/
    public static final String CLICK_NOT_RELEASE = "Click_not_release";
    /*添加记录*/
    public static final String TURF_MANAGEMENT_FOLLOW = "Turf_management_follow";
    /*设置-关于*/
    public static final String CLICK_SET_ABOUT = "Click_set_about";
    /*点击头像*/
    public static final String CLICK_HEAD_PORTRAIT = "Click_head_portrait";
    /*设置密码*/
    public static final String SET_PASSWORD = "Set_password";
    /*点击我的*/
    public static final String CLICK_ME = "Click_me";
    /*我的业绩*/
    public static final String ADMINISTRATION_MY_ACHIEVEMENT = "Administration_my_achievement";
    /*信息-更多*/
    public static final String CLICK_INFO_MORE = "Click_info_more";
    /*  信息-发布 */
    public static final String CLICK_INFO_RELEASE = "Click_info_release";
    /*  点击添加按钮 */
    public static final String CLICK_ADD_BUTTON = "Click_add_button";
    /*  保存 */
    public static final String CLICK_INFO_EDIT = "Edit_save_button";
    /*  添加公告 */
    public static final String BULLETIN_CLICK_ADD = "bulletin_click_add";
    /*  创建公告上传图片 */
    public static final String BULLETIN_UPLOAD_PICTURE = "bulletin_upload_picture";
    /*  小区管理 */
    public static final String CLICK_TURF_MANAGEMENT = "Click_turf_management";
    /*  小区搜索 */
    public static final String CLICK_TURF_SEARCH = "Click_turf_search";
    /*  个人页面-动态 */
    public static final String MINE_PERSONAL_PAGE_DYNAMIC = "PersonalPage_DynamicMessage";

    //  设置 快速刷新
    public static final String CLICK_FAST_REFRESH = "Click_fast_refresh";
    //    设置 快速刷新 选择
    public static final String CLICK_MANAGE_REFRESH_CHOOSE = "Manage_ref_integral";
    //  管理 刷新/置顶/推荐/加粗/标红/高亮
    public static final String CLICK_MANAGE_REFRESH = "Click_manage_refresh";
    /**
     * The manage-action values share the prefix Click_manage_, which also begins
     * Click_manage_refresh above. Only the suffix after it names the action.
     */
    public static final String CLICK_MANAGE_TOP = "Click_manage_top";
    /**
     * Click_manage_recommend is distinct from Identify_recommendations and Recommended_customers,
     * which use other wording.
     */
    public static final String CLICK_MANAGE_RECOMMEND = "Click_manage_recommend";
    /**
     * The value ends in coarse, not bold. Code reading CLICK_MANAGE_BOLD gets Click_manage_coarse,
     * so anything matching by string must use that word.
     */
    public static final String CLICK_MANAGE_BOLD = "Click_manage_coarse";
    /**
     * Click_manage_red and Click_manage_high keep the lower-case suffix style of the rest of this
     * group.
     */
    public static final String CLICK_MANAGE_RED = "Click_manage_red";
    /**
     * Together with Click_manage_refresh, this completes six manage values whose suffixes are
     * refresh, top, recommend, coarse, red and high.
     */
    public static final String CLICK_MANAGE_HIGH = "Click_manage_high";
/**
 * Click_message_addlist sits under the manage group, but its value starts with Click_message_, not
 * Click_manage_, so a Click_manage_ prefix check does not catch it.
 */
public static final String CLICK_MESSAGE_ADDLIST = "Click_message_addlist";
    //   检查更新
    public static final String CLICK_CHECK_UPDATE = "Click_check_update";
    //   公告
    public static final String CLICK_NOTICE = "Click_notice";
    //  消息 左滑
    public static final String MESSAGE_LEFTSLIDE = "Message_LeftSlide";
    //  房源
    public static final String CLICK_HOSING = "Click_hosing";
    //  房源管理 更多
    public static final String HOSING_MANAGE_MORE = "Hosing_Manage_more";
    //  房源发布 更多
    public static final String HOUSING_RELEASE_MORE = "Housing_release_more";
    // 自动加载
    public static final String DYNAMICMESSAGE_AUTOLOADING = "DynamicMessage_AutoLoading";
    /**
     * DynamicMessage_item and DynamicMessage_more share the DynamicMessage_ prefix with the
     * auto-loading value above. PersonalPage_DynamicMessage puts that word at the end instead, so
     * it falls outside that prefix.
     */
    public static final String DYNAMICMESSAGE_ITEM = "DynamicMessage_item";
    /**
     * Several values end in _more with different prefixes: Hosing_Manage_more uses Hosing and
     * Housing_release_more uses Housing. Each string must be matched exactly as written.
     */
    public static final String DYNAMICMESSAGE_MORE = "DynamicMessage_more";
    /**
     * Smart_pay starts with Smart_ like the smart-refresh values, so a Smart_ prefix check would
     * catch it along with them.
     */
    public static final String SMART_PAY = "Smart_pay";
    // 跟进记录
    public static final String FOLLOW_UP_RECORDS = "Follow_up_records";
    // 推荐客户
    public static final String RECOMMENDED_CUSTOMERS = "Recommended_customers";
    // 经纪人被推荐
    public static final String BROKER_BEEN_RECOMMENDED = "Broker_been_recommended";
    // 消息 删除
    public static final String MESSAGE_DELETE = "Message_delete";

    // 标记无效
    public static final String TAG_INVALID = "Tag_invalid";

    //  登陆  登陆
    public static final String LOGIN_BUTTON = "login_button";
    //  退出登录
    public static final String CLICK_EXIT_LOGIN = "Click_exit_login";
    //  重新发送
    public static final String CLICK_RESEND = "Click_resend";
    //   小区管理  添加记录
    public static final String TURF_DETAILS_FOLLOW_PAGE = "Turf_details_follow_page";
    // 搜索
    public static final String SEARCH_LIST_SEARCH = "Search_list_search";
    // 地址搜索
    public static final String ADDRESS_SEARCH = "Address_search";
// ---------------------------------------------------------------

    /*个人页面菜单*/
    public static final String MINE_PERSONAL_PAGE_MENU = "PersonalPage_menu";
    /*个人资料*/
    public static final String CLICK_PERSONALDATA = "Click_personaldata";
    /*进入个人页面*/
    public static final String MINE_CLICK_PERSONAL_PAGE = "Click_PersonalPage";
    /*个人资料 保存*/
    public static final String PERSONALDATA_SAVE = "Personaldata_save";

    // 意见反馈 提交
    public static final String FEEDBACK_SUBMIT = "Feedback_submit";
    // 设置-帮助
    public static final String CLICK_SET_HELP = "Click_Set_help";
    // 暂缓催收
    public static final String OPERATE_STAY_OF_COLLECTION = "Operate_stay_of_collection";
    // 法律介入
    public static final String OPERATE_LEGAL_INTERVENTION = "Operate_legal_intervention";
    // 催收提醒
    public static final String OPERATE_COLLECTION_REMINDER = "Operate_collection_reminder";
    // 催收 提交
    public static final String COLLECTION_CLICK_SUBMIT = "Collection_click_submit";
    /**
     * No_about_state_operation and No_about_state_see_apartment share the prefix No_about_state_;
     * only the tail tells them apart.
     */
    public static final String NO_ABOUT_STATE_OPERATION = "No_about_state_operation";
    /**
     * Like most values here it begins with an upper-case letter. Values such as login_button,
     * bulletin_click_add and turf_editor_resubmit begin in lower case, so matching must respect
     * case.
     */
    public static final String NO_ABOUT_STATE_SEE_APARTMENT = "No_about_state_see_apartment";
    // 点接单
    public static final String MANAGEMENT_ACCEPT_CUSTOMER = "Management_accept_customer";
    // 去报备点击报备条件
    public static final String DEAL_CONDITION_CLICK_REPORT = "Deal_condition_click_report";
    // 喜报按钮
    public static final String GOODNEWS_BUTTON = "Goodnews_button";
    // 积分签到按钮
    public static final String INTEGRAL_SIGN_BUTTON = "Integral_sign_button";
    /**
     * 点击发布-下一步
     */
    public static final String CLICK_RELEASE_NEXT = "Click_Release_next";
    /**
     * 意见反馈
     */
    public static final String CLICK_FEEDBACK = "Click_feedback";
    /**
     * 我的-设置
     */
    public static final String CLICK_ME_SET = "Click_me_set";
    /**
     * 设置图片质量
     */
    public static final String SET_IMAGE_QUALITY = "Set_image_quality";
    /**
     * 设置清除图片缓存
     */
    public static final String SET_CLEAR_IMAGE_CACHE = "Set_clear_image_cache";
    /**
     * 设置消息声音
     */
    public static final String SET_PROMPT_VOICE = "Set_prompt_voice";
    /**
     * 设置消息震动
     */
    public static final String SET_PROMPT_SHAKE = "Set_prompt_shake";
    /**
     * 设置免扰模式
     */
    public static final String SET_PROMPT_NOT_DISTURB = "Set_prompt_not_disturb";
    /*搜索-取消*/
    public static final String SEARCH_CANCEL = "Search_cancel";
    /*搜索-搜索*/
    public static final String SEARCH_CLICK_SEARCH = "Search_click_search";
    /*头像编辑*/
    public static final String CLICK_PHOTO_EDIT = "Click_photo_edit";
    /*点击我的积分*/
    public static final String CLICK_INTEGRAL = "Click_integral";

    /*加密保护*/
    public static final String CLICK_ENCRYPTION_PROTECT = "Click_encryption_protect";

    /*设置-消息提示*/
    public static final String CLICK_SET_MESSAGE_PROMPT = "Click_set_message_prompt";

    // 无效修改状态
    public static final String INVALID_MODIFY_STATE = "Invalid_modify_state";
    //删除
    public static final String TURF_DELETE = "Turf_delete";
    //客户快捷按钮
    public static final String CUSTOMER_SHORTCUTS_BUTTON = "Customer_shortcuts_button";
    //我的客户 快捷开关
    public static final String MYCLIENT_SHORTCUTS_SWITCH = "MyClient_shortcuts_switch";
    //    客户详情操作
    public static final String CUSTOMER_DETAILED_OPERATION = "Customer_detailed_operation";
    //    客户详情 拨打电话
    public static final String CUSTOMER_DETAILS_CALL_PHONE = "Customer_details_call_phone";
    //    客户详情 收起
    public static final String CUSTOMER_DETAILS_PACKUP = "Customer_details_packup";
    //    客户行业
    public static final String CUSTOMER_INDUSTRY = "Customer_industry";
    //    更多操作按钮
    public static final String MORE_OPERATION_BUTTON = "More_operation_button";
    //    更多操作按钮提交
    public static final String MORE_OPERATION_DETERMINE_BUTTON = "More_operation_determine_button";
    //    上传成交凭证
    public static final String UPLOAD_BARGAIN_CREDENTIALS = "Upload_bargain_credentials";
    //    凭证提交
    public static final String CREDENTIALS_SUBMIT = "Credentials_submit";
    //    成交报备 佣金提交
    public static final String DEAL_REPORT_COMMISSION_SUBMIT = "Deal_report_commission_submit";
    //    成交报备 物业编号
    public static final String DEAL_REPORT_PROPERTIES_NUMBER = "Deal_report_properties_number";
    /**
     * Photo_upload_failure names an outcome rather than a tap. It is still a plain String, and
     * nothing in this class ties it to an error path.
     */
    public static final String PHOTO_UPLOAD_FAILURE = "Photo_upload_failure";
    // 我的客户快捷 推荐/匹配/编辑
    public static final String MYCLIENT_SHORTCUTS_RECOMMENDED_BUTTON = "MyClient_shortcuts_recommended_button";
    /**
     * The recommended, matching, editor and delete shortcut values all start with
     * MyClient_shortcuts_ and end in _button. MyClient_shortcuts_switch shares the prefix but not
     * the suffix.
     */
    public static final String MYCLIENT_SHORTCUTS_MATCHING_BUTTON = "MyClient_shortcuts_matching_button";
    /**
     * The word in this value is editor, not edit, as it also is in Follow_page_editor and
     * Turf_editor.
     */
    public static final String MYCLIENT_SHORTCUTS_EDITOR_BUTTON = "MyClient_shortcuts_editor_button";
    /*     删除  */
    public static final String MYCLIENT_SHORTCUTS_DELETE_BUTTON = "MyClient_shortcuts_delete_button";

    // 客户状态管理
    public static final String CUSTOMER_MANAGEMENT_ENTER_STATE = "Customer_management_enter_state";
    /**
     * Customer_management_Choose_state has an upper-case C mid-string, while
     * Customer_management_enter_state is all lower case there, so a case-sensitive comparison must
     * keep that exact casing.
     */
    public static final String CUSTOMER_MANAGEMENT_CHOOSE_STATE = "Customer_management_Choose_state";
    /*     保存  */
    public static final String CLICK_CUSTOMER_MANAGEMENT_BUTTON = "Click_customer_management_button";
    // 可报备面积
    public static final String GUEST_AREA = "Guest_area";
    // 可报备佣金比例
    public static final String GUEST_PROPORTION = "Guest_proportion";
    // 可报备预期意向价
    public static final String GUEST_PRICE = "Guest_price";
    // 可报备房源描述
    public static final String GUEST_INSTRUCTIONS = "Guest_instructions";
    // 可报备发送
    public static final String GUEST_SEND_BUTTON = "Guest_send_button";
    /**
     * Already_checking_complete and Already_checking_follow share the Already_checking_ prefix and
     * differ only in the last word.
     */
    public static final String ALREADY_CHECKING_COMPLETE = "Already_checking_complete";
    public static final String ALREADY_CHECKING_FOLLOW = "Already_checking_follow";
    //   已注册登录
    public static final String REGISTERED_LOGIN = "Registered_login";
    //    关注一个小区 发送
    public static final String TURF_SEND_BUTTON = "Turf_send_button";
    //    关注一个小区 提交
    public static final String TURF_RELEASE_BUTTON = "Turf_release_button";
    //  精准楼盘-编辑保存
    public static final String TURF_EDITOR = "Turf_editor";
    //  重新提交
    public static final String TURF_EDITOR_RESUBMIT = "turf_editor_resubmit";
    //   修改租售状态 保存
    public static final String MODIFY_RENT_STATE_SUBMIT = "Modify_rent_state_submit";
    //   修改租售状态
    public static final String MODIFY_RENT_STATE_BUTTON = "Modify_rent_state_button";
    //    管理-共享
    public static final String MANAGE_SHARE = "Manage_share";
    /**
     * Identify_recommendations is unrelated in value to the refresh-frequency entries that follow,
     * even though it sits beside them.
     */
    public static final String IDENTIFY_RECOMMENDATIONS = "Identify_recommendations";
    //    刷新频率  智能刷新
    public static final String SMART_REFRESH_FREQUENCY = "Smart_refresh_frequency";
    //    刷新频率  时间轴点击
    public static final String SMART_REFRESH_TIME = "Smart_refresh_time";
    //    共享文档
    public static final String SHARED_DOCUMENTS = "Shared_documents";
    // 不发布原因
    public static final String NOTRELEASE_CLICK_OK = "Notrelease_click_ok";
    // 公盘
    public static final String PUBLIC_DISC = "Public_Disc";
    // 插入盘源信息
    public static final String INSERT_DICSINFORMATION = "Insert_DicsInformation";
    // 积分界面 签到
    public static final String INTEGRAL_SING_IN = "Integral_sing_in";
    // 积分 规则
    public static final String INTEGRAL_REGULATION = "Integral_regulation";
    // 积分界面 积分抢活动
    public static final String INTEGRAL_ROB_ACTIVITY = "Integral_rob_activity";
    //   个人资料 手机
    public static final String PERSONALDATA_PHONE = "Personaldata_Phone";
    //   个人资料 头像
    public static final String PERSONALDATA_HEAD = "Personaldata_head";
    //   个人资料 短号
    public static final String PERSONALDATA_CORNET = "Personaldata_cornet";
    //   个人资料 分机
    public static final String PERSONALDATA_EXTENSION = "Personaldata_extension";
    //   修改名片信息 昵称保存
    public static final String PERSONALDATA_NAME = "Personaldata_name";
    //   修改名片信息 介绍保存
    public static final String PERSONALDATA_INTRODUCTION = "Personaldata_introduction";
    // 报表 更多盘源数据
    public static final String REPORT_MOREDISKDATA = "Report_MoreDiskData";
    //   报表 更多客户数据
    public static final String REPORT_MORECUSTOMEDATA = "Report_MoreCustomeData";
    //   添加 第一步
    public static final String ADD_FIRST_STEP = "Add_first_step";
    //   添加 第二步
    public static final String ADD_SECOND_STEP = "Add_second_step";
    //   添加 第三步
    public static final String ADD_THIRD_STEP = "Add_third_step";
    //   添加 最后一步
    public static final String ADD_LAST_STEP = "Add_last_step";
    //   第一步-地图
    public static final String FIRST_STEP_MAP = "First_step_map";
    // 注册验证码
    public static final String REGISTERED_VCOED = "Registered_Vcoed";
    // 注册验证码 重新获取
    public static final String REGISTERED_VCOED_AGAIN = "Registered_Vcoed_again";
    // 找回密码验证码
    public static final String RETPASSWORD_VCOED = "Retpassword_Vcoed";
    // 找回密码验证码 重新获取
    public static final String RETPASSWORD_VCOED_AGAIN = "Retpassword_vcoed_again";
    // 创建账号
    public static final String CLICK_CREATE_ACCOUNT = "Click_create_account";
    //新增客户-添加
    public static final String ADD_CUSTOMER_ADD_BUTTON = "Add_customer_add_button";
    //新增客户-下一步
    public static final String ADD_CUSTOMER_NEXT_STEP = "Add_Customer_next_step";
    //完善头像
    public static final String CLICK_PERFECT_PHOTO = "Click_perfect_photo";
    //添加照片
    public static final String CLICK_ADD_PHOTO = "Click_Add_photo";
    //找回密码
    public static final String CLICK_RETRIEVE_PASSWORD = "Click_retrieve_password";
    /**
     * The entries from Upload_photo_back to Click_advertising have no per-line comment; each value
     * reads the same as its field name, in mixed case.
     */
    public static final String UPLOAD_PHOTO_BACK = "Upload_photo_back";
    public static final String SELECT_THE_BRANCH = "Select_the_branch";
    public static final String BATCH_DOWNLOAD = "Batch_download";
    /**
     * Write_report_turf, Report_turf_add and Report_turf_classification put report and turf in
     * different positions, so no single prefix covers all three.
     */
    public static final String WRITE_REPORT_TURF = "Write_report_turf";
    public static final String TURF_CHECK_DETAILS = "Turf_check_details";
    public static final String REPORT_TURF_ADD = "Report_turf_add";
    public static final String REPORT_TURF_CLASSIFICATION = "Report_turf_classification";
    /**
     * Search_for_parameters shares Search_for_ with Search_for_circles; other search values use
     * different words after Search_, and Address_search puts search last.
     */
    public static final String SEARCH_FOR_PARAMETERS = "Search_for_parameters";
    public static final String CLICK_ADVERTISING = "Click_advertising";
    /* -------------消息列表------------------*/
    //     系统消息
    public static final String MESSAGE_SYSTEM = "Message_system";
    //     单聊
    public static final String MESSAGE_CHAT = "Message_chat";
    //     群聊
    public static final String MESSAGE_GROUPCHAT = "Message_GroupChat";
    /*-----------------单个聊天----------------*/
//     发送
    public static final String CHAT_SEND = "Chat_send";
    //     语音
    public static final String CHAT_CLICK_VOICE = "Chat_click_voice";
    //     键盘
    public static final String CHAT_CLICK_KEYBOARD = "Chat_click_keyboard";
    //     emoji
    public static final String CHAT_CLICK_EMOJI = "Chat_click_emoji";
    //     添加图片等
    public static final String CHAT_CLICK_ADD = "Chat_click_add";
    /**
     * This value ends the one-to-one chat group. The group-chat values below repeat these actions
     * under the GroupChat_ prefix instead of Chat_.
     */
    public static final String CHAT_OPERATION_DELETE = "Chat_operation_delete";//图片等聊天操作 删除

    /*-----------------群聊----------------*/
    public static final String GROUPCHAT_SEND = "GroupChat_send";
    //     发送
    public static final String GROUPCHAT_CLICK_VOICE = "GroupChat_click_voice";
    //     语音
    public static final String GROUPCHAT_CLICK_KEYBOARD = "GroupChat_click_keyboard";
    //   键盘
    public static final String GROUPCHAT_CLICK_EMOJI = "GroupChat_click_emoji";
    //     emoji
    public static final String GROUPCHAT_CLICK_ADD = "GroupChat_click_add";
    //     添加图片等
    public static final String GROUPCHAT_CLICK_AVATAR = "GroupChat_click_avatar";
    //     头像
    public static final String GROUPCHAT_CLICK_IMAGE = "GroupChat_click_image";//图片
    /**
     * GroupChat_resend, like every group-chat value, keeps the mixed-case GroupChat_ prefix, which
     * single-chat values such as Chat_send do not match.
     */
    public static final String GROUPCHAT_RESEND = "GroupChat_resend";
    //     重发
    public static final String GROUPCHAT_COPY = "GroupChat_copy";
    //     复制
    public static final String GROUPCHAT_IMAGE_SAVE = "GroupChat_image_save";
    //     保存图片
    public static final String GROUPCHAT_MENU_SETTING = "GroupChat_menu_setting";
    //     菜单 设置

    /* -----------------群成员列表--------------*/
    public static final String GROUPMEMBERLIST_CLICK_ITEM = "GroupMemberList_click_item";
    //    item
    public static final String GROUPMEMBERLIST_CLICK_INDEX = "GroupMemberList_click_index";
    //  索引
    public static final String GROUPMEMBERLIST_CLICK_SEARCH = "GroupMemberList_click_search";//搜索

    /* -----------------群聊设置----------------*/
    public static final String GROUPSETTING_CLICK_HISTORYCLEAR = "GroupSetting_click_HistoryClear";
    //   消息清理
    public static final String GROUPSETTING_CLICK_MEMBER = "GroupSetting_click_member";
    //     群成员列表
    public static final String GROUPSETTING_CLICK_GROUPNAME = "GroupSetting_click_GroupName";
    //  群名称

    //UHOME
    public static final String UHOME_CLICK_CHAT = "Uhome_click_chat";
    //     聊天


    /**
     * =========圈子埋点========
     */
    // 圈子首页
    public static final String CIRCLE_PEOPLE = "Circle_people";
    /**
     * Circle_chat and Message_chat are separate values even though both end in chat.
     */
    public static final String CIRCLE_CHAT = "Circle_chat";
    /**
     * Circle_comment is a leading substring of Circle_comment_reply, so use equals rather than
     * startsWith to tell them apart.
     */
    public static final String CIRCLE_COMMENT = "Circle_comment";
    public static final String CIRCLE_PRAISE_MORE = "Circle_praise_more";
    public static final String CIRCLE_OPERATION = "Circle_operation";
    /**
     * Circle_delete is also the leading part of Circle_delete_button further down.
     */
    public static final String CIRCLE_DELETE = "Circle_delete";
    /**
     * Circle_praise is a leading substring of Circle_praise_more, so only a whole-string
     * comparison separates them.
     */
    public static final String CIRCLE_PRAISE = "Circle_praise";
    public static final String CIRCLE_COMMENT_REPLY = "Circle_comment_reply";
    public static final String CIRCLE_CLICK_HEAD = "Circle_click_head";
    public static final String CIRCLE_UNREAD = "Circle_unread";
    public static final String CIRCLE_BEAUTIFUL_BUILDING = "Circle_beautiful_building";
    public static final String CIRCLE_HURRY_GUEST = "Circle_hurry_guest";
    /**
     * Click_circle_button and Click_circle_edit start with Click_ rather than Circle_, so a
     * Circle_ prefix match leaves them out.
     */
    public static final String CLICK_CIRCLE_BUTTON = "Click_circle_button";
    public static final String CLICK_CIRCLE_EDIT = "Click_circle_edit";
    /**
     * The three Search_choose_ values sit in the circle block but carry no Circle_ prefix; they
     * end in region, area and keywords.
     */
    public static final String SEARCH_CHOOSE_REGION = "Search_choose_region";
    public static final String SEARCH_CHOOSE_AREA = "Search_choose_area";
    public static final String SEARCH_CHOOSE_KEYWORDS = "Search_choose_keywords";


    // 抢客按钮
    public static final String CIRCLE_GUEST_BUTTON = "Circle_guest_button";
    // 占地按钮
    public static final String CIRCLE_TURF_BUTTON = "Circle_turf_button";
    // 删除按钮
    public static final String CIRCLE_DELETE_BUTTON = "Circle_delete_button";
    // 发送按钮
    public static final String CIRCLE_SEND_BUTTON = "Circle_send_button";


    // 待催收 点击催收
    public static final String WAITING_COLLECTION_CLICK_COLLECTION = "Waiting_collection_click_collection";


    // 发布按钮
    public static final String RELEASE_BUTTON = "Release_button";

}
