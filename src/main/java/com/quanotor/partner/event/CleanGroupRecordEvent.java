package com.quanotor.partner.event;

import java.io.Serializable;

/**
 * 通知界面清空列表
 */
public class CleanGroupRecordEvent implements Serializable {
}
