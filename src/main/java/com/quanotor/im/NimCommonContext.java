/*
 * Holds process-wide IM settings in a lazily created singleton: analytics, base URL, Context, a
 * reference number and robot accounts parsed from JSON. It also builds the storage folders.
 * makeFile and every path method call context.getPackageName(), so setContext must be called
 * before them.
 */
package com.quanotor.im;

import android.content.Context;
import android.os.Environment;

import com.quanotor.im.bean.RobotBean;
import com.quanotor.im.dbs.DatabaseManager;
import com.quanotor.module_base.utils.JsonUtils;
import com.quanotor.partner.umlibrary.analytics.IAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NimCommonContext {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile NimCommonContext mInstance;
    /**
     * Stays -1 until setReference is called.
     */
    private long reference = -1;
    private IAnalytics analytics;
    private String baseUrl;
    private Context context;
    private Map<String, RobotBean> robotMap;

    /**
     * These three fields are only filled when the matching get...Path method runs.
     */
    public File databasePath = null;
    public File tempPath = null;
    public File xmlPath = null;

    private RobotBean todoRobot;


    private NimCommonContext() {
    }

    public static NimCommonContext getInstance() {
        if (mInstance == null) {
            synchronized (NimCommonContext.class) {
                if (mInstance == null) {
                    mInstance = new NimCommonContext();
                }
            }
        }
        return mInstance;
    }

    public IAnalytics getAnalytics() {
        return analytics;
    }

    public void setAnalytics(IAnalytics analytics) {
        this.analytics = analytics;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public long getReference() {
        return reference;
    }

    public void setReference(long reference) {
        this.reference = reference;
    }

    /**
     * When no robots have been set, a new empty map is returned each time, so writes to it are not
     * kept.
     */
    public Map<String, RobotBean> getRobots() {
        if (null != robotMap) {
            return robotMap;
        }
        return new HashMap<>();
    }

    /**
     * Merges into the existing map rather than replacing it: an entry with the same accId
     * overwrites the old one, and the last type-14 robot in the list wins.
     */
    public void setRobots(String robots) {
        ArrayList<RobotBean> list = JsonUtils.parseArray(robots, RobotBean.class);
        if (null == robotMap) robotMap = new HashMap<>();
        for (RobotBean bean : list) {
            robotMap.put(bean.getAccId(), bean);
            // user type 14 marks the to-do robot
            if (14 == bean.getUserType()) {
                todoRobot = bean;
            }
        }
    }

    /**
     * Returns a fresh, empty RobotBean on each call while no to-do robot is known, never null.
     */
    public RobotBean getTodoRobot() {
        if (null == todoRobot) return new RobotBean();
        return todoRobot;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static String DATA_PATH_PRE = "/Android/data/";

    public File storageDir = null;

    /**
     * 整理文件目录
     */
    public void makeFile() {
        // The database manager gets the context before the three folders are created.
        DatabaseManager.instance().initCtx(context);
        getDatabasePath();
        getRecvTempPath();
        getXmlPath();
    }

    /**
     * Recomputes the path on every call and creates the folder if it is missing; for example, it
     * yields storageDir + "/Android/data/<package>/xmlData/".
     */
    public File getXmlPath() {
        //生成文件外部存储路径
        xmlPath = generateXmlPath();
        //生成文件夹
        if (xmlPath.exists() == false) {
            xmlPath.mkdirs();
        }
        return xmlPath;
    }

    public File generateXmlPath() {
        String relativePath = getDataPathPre() + "xmlData" + File.separator;
        return new File(getStorageDir(), relativePath);
    }

    public File getDatabasePath() {
        //生成文件外部存储路径
        databasePath = generateDataBasePath();
        //生成文件夹
        if (databasePath.exists() == false) {
            databasePath.mkdirs();
        }
        return databasePath;
    }

    public File generateDataBasePath() {
        String relativePath = getDataPathPre() + "imDbData" + File.separator;
        return new File(getStorageDir(), relativePath);
    }

    public File getRecvTempPath() {
        //生成接收临时文件外部存储路径
        tempPath = generateTempPath();
        //生成文件夹
        if (tempPath.exists() == false) {
            tempPath.mkdirs();
        }
        return tempPath;
    }

    public File generateTempPath() {
        String relativePath = getDataPathPre() + "temp" + File.separator;
        return new File(getStorageDir(), relativePath);
    }

    public String getZGEfindUrl(String type, String id) {
        return "https://m.partner.example/efind/" + type + "/" + id + ".html";
    }


    public String getDataPathPre() {
        String packageName = context.getPackageName();
        return DATA_PATH_PRE + packageName + File.separator;
    }

    /**
     * Uses external storage when it is mounted, otherwise the app files directory. If that
     * directory exists, it is returned without being cached, so the check runs again on the next
     * call. storageDir is only cached when the chosen directory is missing and the files directory
     * is used instead.
     */
    public File getStorageDir() {
        if (null == storageDir) {
            File directory;
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                directory = context.getFilesDir();
            } else {
                // 优先使用内存卡
                directory = Environment.getExternalStorageDirectory();
            }
            if (directory.exists()) {
                return directory;
            }
            storageDir = context.getFilesDir();
        }
        return storageDir;
    }
}
