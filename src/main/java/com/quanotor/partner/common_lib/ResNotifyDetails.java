/*
 * Holds one list of file entries for a notification as a Serializable bean.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResNotifyDetails implements Serializable {
    private List<ShareFileDownloadBean.ListBean> fileNotifyImgList;

    public List<ShareFileDownloadBean.ListBean> getFileNotifyImgList() {
        return fileNotifyImgList;
    }

    public List<ShareFileDownloadBean.ListBean> getAttchUrlList() {
        // Returns the same list reference as getFileNotifyImgList, null included, so changes made
        // through either accessor are seen by both.
        return fileNotifyImgList;
    }

    public void setFileNotifyImgList(List<ShareFileDownloadBean.ListBean> fileNotifyImgList) {
        this.fileNotifyImgList = fileNotifyImgList;
    }
}
