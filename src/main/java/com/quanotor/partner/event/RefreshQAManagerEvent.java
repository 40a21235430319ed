package com.quanotor.partner.event;

import java.io.Serializable;

/**
 * 通知问答和集团管理者界面刷新列表
 */
public class RefreshQAManagerEvent implements Serializable {

}
