/*
 * Lazily creates one process-wide manager that starts the Hyphenate EMClient chat SDK, but only
 * from the main app process, and then prepares a database folder and an ImHelper. init2 must run
 * first because getBaseDir, getProcessName and every preference accessor read the context it
 * stores. Per-user counters and settings go through PreferenceStore under keys prefixed with the
 * user id, which getUserId restores from a separate "im-user" store. The host app can plug in a
 * NotifyPolicy, an ImDataProvider and an Analytics callback. It also keeps a newest-first activity
 * list without duplicates.
 */
package com.ixvivel.im_sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.ixvivel.im_sdk.domain.NoNoEmojicon;
import com.ixvivel.im_sdk.model.ImHelper;
import com.quanotor.partner.corelib.analytics.Analytics;

import com.quanotor.module_base.utils.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * im管理器
 */
public class ImManager {

    protected static final String TAG = ImManager.class.getSimpleName();

    /**
     * Set only after the helper and policy are ready; it stays false when the process check fails,
     * so a later init2 call tries again.
     */
    private boolean initialized = false;

    private ImHelper helper = null;
    private NotifyPolicy notifyPolicy;
    public static final String ANDROID_DATA_DIR = "/Android/data/";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ImManager instance = null;
    /**
     * Cached only when external storage is absent; see getBaseDir.
     */
    public static File baseDir = null;
    private Context context;
    /**
     * Zero means not yet known; getUserId then loads the stored value.
     */
    private long userId;
    public static File dbDir = null;
    private Analytics mCorelibCallback;

    /**
     * The newest activity sits at index 0 because addActivity inserts at the front.
     */
    private List<Activity> activityStack = new ArrayList<Activity>();

    private Class<?> activityClass;

    /**
     * The unlocked null test skips locking after the first creation; the second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static ImManager getInstance(){
        if(instance == null){
            synchronized (ImManager.class){
                if(instance == null){
                    instance= new ImManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only when this process's name differs from the package name or cannot be
     * found. Otherwise it returns true, including when already initialized and when EMClient.init
     * throws. It is synchronized so concurrent callers cannot both pass the initialized check.
     */
    public synchronized boolean init2(Context context ,Class<?> activityClass, boolean DEBUG){
        boolean success = true;
        if(!initialized)
        {
            this.context = context;
            this.activityClass = activityClass;
            int pid = android.os.Process.myPid();
            String processAppName =  getProcessName(pid);

            // only the main app process initializes the SDK
            if(processAppName == null ||!processAppName.equalsIgnoreCase(this.context.getPackageName())){
                Log.e(TAG, "enter the service process!");
                success = false;
                // Returns without setting initialized: context and activityClass stay assigned but
                // nothing else is set up.
                return success;
            }
            EMOptions options = new EMOptions();
            options.setAcceptInvitationAlways(false);
            // set if you need read ack
            options.setRequireAck(true);
            // set if you need delivery ack
            options.setRequireDeliveryAck(false);
            // The DEBUG flag picks one of two app keys; the same flag sets the SDK debug mode
            // below.
            options.setAppKey(DEBUG?"your-org#your-debug-app":"your-org#your-app");
            Log.d(TAG, "IM App_key = " + options.getAppKey());

            // Whether init succeeds, hits a missing native library, or throws anything else, the
            // same follow-up steps run and the caller still gets true.
            try {
                EMClient.getInstance().init(this.context, options);
            } catch (UnsatisfiedLinkError r) {
                EMClient.getInstance().setDebugMode(DEBUG);
                initDbDir();
                initHelper();

                if (notifyPolicy == null) {
                    notifyPolicy = new DefaultNotifyPolicy();
                }

                initialized = true;

                return success;
            }catch (Throwable throwable) {
                EMClient.getInstance().setDebugMode(DEBUG);
                initDbDir();
                initHelper();

                if (notifyPolicy == null) {
                    notifyPolicy = new DefaultNotifyPolicy();
                }

                initialized = true;

                return success;
            }

            // initDbDir relies on the context assigned above. The default policy is installed only
            // if setNotifyPolicy has not already supplied one.
            EMClient.getInstance().setDebugMode(DEBUG);
            initDbDir();
            initHelper();

            if (notifyPolicy == null) {
                notifyPolicy = new DefaultNotifyPolicy();
            }
            initialized = true;
        }

        // Also reached when already initialized, so repeat calls return true and do nothing.
        return true;
    }

    public void setCorelibCallback(Analytics callback){
        this.mCorelibCallback = callback;
    }

    public Analytics getCorelibCallback(){
        return this.mCorelibCallback;
    }

    /**
     * mkdir creates only the final folder and its result is not checked, so the parent folders
     * must already exist for the directory to appear.
     */
    private void initDbDir() {
        dbDir = buildDbFile();
        if (!dbDir.exists()) {
            dbDir.mkdir();
        }
    }

    /**
     * For package com.example.app this gives <baseDir>/Android/data/com.example.app/imDbData/. The
     * leading separator in the child path is joined under the base dir.
     */
    private File buildDbFile() {
        String dbPath = getAppDataPath() + "imDbData" + File.separator;
        return new File(getBaseDir(), dbPath);
    }

    /**
     * 获取存储介质的存储Base路径
     * 先 sd 卡 再 系统内存 sd卡为不可用时候 用系统内存
     */
    public File getBaseDir() {
        // Existing external storage is returned without caching, so it is checked again on every
        // call. Only when it is missing is the internal files dir cached in the static field and
        // reused.
        if (baseDir == null) {
            File localFile = Environment.getExternalStorageDirectory();
            if (localFile.exists()) {
                return localFile;
            }
            baseDir = context.getFilesDir();
        }
        return baseDir;
    }

    /**
     * 返回/Android/data/包名/ 这个路径
     */
    private String getAppDataPath() {
        // The path starts and ends with a separator, so a folder name can be appended directly.
        return ANDROID_DATA_DIR + context.getPackageName() + File.separator;
    }

    public long getUserId(){
         // A stored id of 0 also counts as unknown, so every call reads preferences again until a
         // nonzero id is saved.
         if(userId == 0)userId = getUserInfo();
        return userId;
    }

    public void setUserId(long userId){
        // Persisting the id lets getUserId restore it when the field is 0, as on a fresh instance.
        this.userId = userId;
        setUserInfo(userId);
    }

    public Context getContext(){
        return context;
    }

    /**
     * add activity to stack
     * @param context
     */
    public void addActivity(Activity context){
        // An activity already in the list keeps its current position.
        if(!activityStack.contains(context)){
            activityStack.add(0,context);
        }
    }

    /**
     * remove activity from stack
     * @param context
     */
    public void removeActivity(Activity context){
        // Removing an activity that is not in the list does nothing.
        activityStack.remove(context);
    }

    /**
     * Goes through the factory method so a subclass can supply its own helper; init2 must already
     * have set context and activityClass.
     */
    private void initHelper(){
        helper = createHelper();
        helper.init(context,activityClass);
    }

    protected ImHelper createHelper(){
        return new ImHelper();
    }

    public ImHelper getHelper(){
        return helper;
    }

    private void clearState(){



    }

    public ImDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * Null until setDataProvider is called.
     */
    private ImDataProvider dataProvider;

    public void setDataProvider(ImDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Scans the running app processes for a matching pid. It returns null when none matches, which
     * init2 treats as not the main process.
     */
    private String getProcessName(int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                Log.d("Process", "Error>> :" + e.toString());
            }
        }
        return processName;
    }

    /**
     * 设置消息提示策略
     *
     * @param notifyPolicy
     */
    public void setNotifyPolicy(NotifyPolicy notifyPolicy) {
        // Calling this before init2 stops init2 from installing the default policy; calling it
        // later replaces the current policy, even with null.
        this.notifyPolicy = notifyPolicy;
    }

    public NotifyPolicy getNotifyPolicy() {
        return notifyPolicy;
    }

    /**
     * Every check except isSpeakerOpened receives the message in question; isSpeakerOpened applies
     * regardless of message.
     */
    public interface NotifyPolicy {

        /**
         * 是否允许声音提示
         *
         * @param message
         */
        boolean isMsgSoundAllowed(EMMessage message);

        /**
         * 是否允许震动提示
         *
         * @param message
         */
        boolean isMsgVibrateAllowed(EMMessage message);

        /**
         * 是否允许消息通知
         *
         * @param message
         */
        boolean isMsgNotifyAllowed(EMMessage message);

        /**
         * 是否开启扬声器
         */
        boolean isSpeakerOpened();

    }

    /**
     * Installed by init2 when no policy was set; it allows notification, sound, vibration and
     * speaker in every case.
     */
    protected class DefaultNotifyPolicy implements NotifyPolicy {

        @Override
        public boolean isMsgNotifyAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgSoundAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgVibrateAllowed(EMMessage message) {
            return true;
        }

        @Override
        public boolean isSpeakerOpened() {
            return true;
        }

    }

    /**
     * Null until init2 has run initDbDir.
     */
    public static File getDbDir() {
        return dbDir;
    }

    /**
     * 添加消息条数提示
     * @param number
     */
    public void setNumber(int number){
        // For user 42 the count is stored under "42number". Calling getUserId first may read
        // preferences to restore the id; while the id is 0 the key is "0number".
        PreferenceStore.put(context,getUserId()+"number",number);
    }

    /**
     * 获取消息条数
     * @return int
     */
    public int getNumber(){
        // Defaults to 0 when nothing is stored; the (int) cast on the returned object expects an
        // Integer.
        return (int) PreferenceStore.get(context,getUserId()+"number",0);
    }
    /**
     * 添加客户条数提示
     * @param number
     */
    public void setCustomerNumber(int number){
        // Same per-user key scheme with the suffix "customer_number".
        PreferenceStore.put(context,getUserId()+"customer_number",number);
    }

    /**
     * 获取客户条数
     * @return int
     */
    public int getCustomerNumber(){
        return (int) PreferenceStore.get(context,getUserId()+"customer_number",0);
    }
    /**
     * 客户列表条数
     * @param number
     */
    public void setCustomerListNumber(int number){
        PreferenceStore.put(context,getUserId()+"customer_list_number",number);
    }
    /**
     * 获取客户列表条数
     * @return int
     */
    public int getCustomerListNumber(){
        return (int) PreferenceStore.get(context,getUserId()+"customer_list_number",0);
    }
    /**
     * 保存下用户
     */
    public void setUserInfo(long userInfo){
        // Written to the separate "im-user" store under a fixed key, so it can be read back while
        // the userId field is still 0.
        PreferenceStore.put(context,"im-user","0userInfo",userInfo);
    }
    /**
     * 获取之前保存的用户
     * @return long
     */
    public long getUserInfo(){
        // Reads the same store and key that setUserInfo writes. The (long)0 default is boxed as a
        // Long, so the cast back succeeds when nothing is stored.
        return (long) PreferenceStore.get(context,"im-user","0userInfo",(long)0);
    }
    /**
     * 保存字数限制
     */
    public void setTextLimit(int textLimit){
        // Not prefixed with the user id, so every user on the device shares this limit.
        PreferenceStore.put(context,"TextLimit",textLimit);
    }
    /**
     * 获取字数限制
     * @return int
     */
    public int getTextLimit(){
        // Falls back to 3000 when no limit has been saved.
        return (int) PreferenceStore.get(context, "TextLimit", 3000);
    }

    /**
     * im链接
     */
    public void setUrl(String url){
        PreferenceStore.put(context, getUserId()+"url", url);
    }

    public String getUrl(){
        // Returns an empty string when this user has no saved url.
        return (String) PreferenceStore.get(context, getUserId()+"url", "");
    }

    /**
     * 缓存的时间
     * @param time
     */
    public void setTime(long time){
        PreferenceStore.put(context,getUserId()+"time",time);
    }

    public long getTime(){
        // The (long)0 default keeps the boxed value a Long, so the cast back to long works.
        return (long) PreferenceStore.get(context,getUserId()+"time",(long)0);
    }

    /**
     * 房源编号
     * @param number
     */
    public void setHousingNumber(int number){
        PreferenceStore.put(context,getUserId()+"housing_number",number);
    }

    public int getHousingNumber(){
        // Returns 0 when no number has been saved for the current user id.
        return (int) PreferenceStore.get(context,getUserId()+"housing_number",0);
    }

    /**
     * 是否是违规房源
     * @param error
     */
    public void setHouseError(int error){
        PreferenceStore.put(context,getUserId()+"house_Error",error);
    }

    public int getHouseError(){
        // Reads "house_Error", a different key from the one getHouseErrorValue reads.
        return (int) PreferenceStore.get(context,getUserId()+"house_Error",0);
    }

    /**
     * 是否是违规房源被找出
     * @param  errorValue
     */
    public void setHouseErrorValue(int errorValue){
        // Writes its own "house_Error_value" key, separate from the one setHouseError uses.
        PreferenceStore.put(context,getUserId()+"house_Error_value",errorValue);
    }

    public int getHouseErrorValue(){
        return (int) PreferenceStore.get(context,getUserId()+"house_Error_value",0);
    }

    /**
     * 成交报告
     * @param dealReport
     */
    public void setDealReport(int dealReport){
        PreferenceStore.put(context,getUserId()+"deal_report",dealReport);
    }

    public int getDealReport(){
        // Like the other per-user getters, this returns 0 until a value has been stored for the
        // current id.
        return (int) PreferenceStore.get(context,getUserId()+"deal_report",0);
    }

    /**
     * 成交报告交付通知
     * @param deliveryDate
     */
    public void setDeliveryDate(int deliveryDate){
        PreferenceStore.put(context,getUserId()+"delivery_date",deliveryDate);
    }

    public int getDeliveryDate(){
        return (int) PreferenceStore.get(context,getUserId()+"delivery_date",0);
    }

    /**
     * 成交交易报告,佣金交易报告
     * @param tradeReportConfirm
     */
    public void setTradeReportConfirm(int tradeReportConfirm){
        PreferenceStore.put(context,getUserId()+"tradeReport_confirm",tradeReportConfirm);
    }

    public int getTradeReportConfirm(){
        // The key is the user id followed by "tradeReport_confirm", with matching case, as written
        // by setTradeReportConfirm.
        return (int) PreferenceStore.get(context,getUserId()+"tradeReport_confirm",0);
    }

    /**
     * 用户分配
     * @param allotCustomer
     */
    public void setAllotCustomer(int allotCustomer){
        PreferenceStore.put(context,getUserId()+"allot_customer",allotCustomer);
    }

    public int getAllotCustomer(){
        return (int) PreferenceStore.get(context,getUserId()+"allot_customer",0);
    }

    /**
     * 客户状态修改
     * @param customerModify
     */
    public void setCustomerModify(int customerModify){
        PreferenceStore.put(context,getUserId()+"customer_modify",customerModify);
    }

    public int getCustomerModify(){
        // Returns 0 until a value has been stored for the current user id.
        return (int) PreferenceStore.get(context,getUserId()+"customer_modify",0);
    }

    /**
     * Supplied through setDataProvider. getExtras returns extra key-value data, and getEmojicon
     * looks up an emojicon by its code string.
     */
    public interface ImDataProvider {

        /**
         * 提供额外的参数
         */
        Map<String, Object> getExtras();

        /**
         * 根据标识查找表情
         */
        NoNoEmojicon getEmojicon(String code);

    }

}
