/*
 * Decides whether a version reported by the server needs an update prompt and, if so, shows a
 * dialog whose confirm button opens the forced-update screen with the version and download URL.
 * The new version name is stored on the application instance before any check, so it is recorded
 * even when no dialog appears.
 */
package com.quanotor.partner.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.utils.AppUpdateUtils;
import com.quanotor.partner.view.mine.activity.DialogForceUpdateActivity;
import com.quanotor.partner.widget.dialog.VersionUpdateDiaLog;

public class AppUpdateHelper {
    public static void showUpdateDialog(final BaseActivity activity, ResappVersion resappVersion) {
        final String newVersion = resappVersion.getAppVersion();
        BaseApplication.instance.setNewVersionName(newVersion);
        final String appUrl = resappVersion.getAppUrl();
        String strUpdateDesc;
        String strTitle = "";
        // The dialog appears only when the version counts as newer and a download URL is present;
        // otherwise the method does nothing more.
        if ((AppUpdateUtils.isUpdateAvailable(newVersion) && !TextUtils.isEmpty(appUrl))) {
            // 第一段为标题，其余每段一行作为更新说明
            String[] strArr = resappVersion.getUpdateDesc().split("\\|");
            strUpdateDesc = "";
            // For "Title|Fix A|Fix B" the title becomes "Title" and the description "Fix A\nFix
            // B\n". With no "|" the whole text becomes the title and the description stays empty.
            for (int i = 0; i < strArr.length; i++) {
                if (i == 0) {
                    strTitle = strArr[i];
                } else {
                    strUpdateDesc += strArr[i] + "\n";
                }
            }
            final VersionUpdateDiaLog diaLog = new VersionUpdateDiaLog(activity, strUpdateDesc, strTitle, resappVersion.getStatus());
            diaLog.setCancelAndCheckListen(new VersionUpdateDiaLog.VersionUpdateListener() {
                @Override
                public void Cancel(View v) {
                    diaLog.dismiss();
                }

                @Override
                public void Check(View v) {
                    diaLog.dismiss();
                    Bundle bundle = new BundleBuilder().putString("newVersion", newVersion)
                            .putString("apkUrl", appUrl)
                            .getBundle();
                    activity.go(DialogForceUpdateActivity.class, bundle, true);
                }
            });
            diaLog.showDialog();
        }
    }
}
