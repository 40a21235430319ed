/*
 * Integer codes distinguishing two contact kinds: robot is 1 and team member is 2.
 */
package com.quanotor.im.business.ait;

/**
 * des: 类型
 *
 */
public interface AitContactType {
    int ROBOT = 1;
    int TEAM_MEMBER = 2;
}
