/*
 * Wraps the JPushInterface alias and tag calls and receives their asynchronous results as a
 * JPushMessageReceiver. Each request is sent with one of the fixed sequence numbers, and each
 * result callback switches on jPushMessage.getSequence() to tell which request it answers. The tag
 * helpers build a set from their varargs before calling the library. A failed alias lookup leads
 * straight into a new set-alias request, whose own result comes back through the same alias
 * callback.
 */
package com.quanotor.partner.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.log.Logger;

import java.util.HashSet;
import java.util.Set;

public class JpushUtils extends JPushMessageReceiver {

    /**
     * Each operation has its own sequence number, from 1 to 9. The result callbacks match on these
     * values, so two operations must never share a number, or their results would be logged under
     * the wrong case.
     */
    public static final int SEQ_SET_ALIAS = 1;
    public static final int SEQ_DELETE_ALIAS = 2;
    public static final int SEQ_GET_ALIAS = 3;

    public static final int SEQ_SET_TAGS = 4;
    public static final int SEQ_ADD_TAGS = 5;
    public static final int SEQ_DELETE_TAGS = 6;
    public static final int SEQ_CLEAN_TAGS = 7;
    public static final int SEQ_GET_ALL_TAGS = 8;
    public static final int SEQ_CHECK_TAG = 9;

    /**
     * 过滤有效的tag
     */
    public static Set filterValidTags(Set<String> tags) {
        return JPushInterface.filterValidTags(tags);
    }

    /**
     * 设置别名
     */
    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, SEQ_SET_ALIAS, alias);
    }

    /**
     * 删除别名
     */
    public static void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, SEQ_DELETE_ALIAS);
    }

    /**
     * 获取别名
     */
    public static void getAlias(Context context) {
        JPushInterface.getAlias(context, SEQ_GET_ALIAS);
    }

    /**
     * 设置tag
     */
    public static void setTags(Context context, String... tags) {
        // Null or empty strings are dropped, and duplicates collapse in the HashSet. For example,
        // ("a", "", "a", "b") sends {a, b}. If every entry is empty, an empty set is still sent.
        // Only a null or zero-length argument array skips the call and logs a failure.
        if (tags != null && tags.length > 0) {
            Set<String> tagSet = new HashSet<>();
            for (int i = 0; i < tags.length; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    tagSet.add(tags[i]);
                }
            }
            setTagSet(context, tagSet);
        } else {
            Logger.info("设置tag失败");
        }
    }

    /**
     * 设置tag
     */
    private static void setTagSet(Context context, Set<String> tagSet) {
        JPushInterface.setTags(context, SEQ_SET_TAGS, tagSet);
    }

    /**
     * 增加tag
     */
    public static void addTags(Context context, String... tags) {
        // The filtering is the same as in setTags, but the resulting set goes to addTags, which
        // uses sequence 5 (SEQ_ADD_TAGS).
        if (tags != null && tags.length > 0) {
            Set<String> tagSet = new HashSet<>();
            for (int i = 0; i < tags.length; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    tagSet.add(tags[i]);
                }
            }
            addTagSet(context, tagSet);
        } else {
            Logger.info("增加tag失败");
        }
    }

    /**
     * 增加tag
     */
    private static void addTagSet(Context context, Set<String> tagSet) {
        JPushInterface.addTags(context, SEQ_ADD_TAGS, tagSet);
    }

    /**
     * 删除tag
     */
    public static void deleteTags(Context context, String... tags) {
        // The filtering is the same as in setTags. An all-empty input still sends an empty set to
        // deleteTags.
        if (tags != null && tags.length > 0) {
            Set<String> tagSet = new HashSet<>();
            for (int i = 0; i < tags.length; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    tagSet.add(tags[i]);
                }
            }
            deleteTagSet(context, tagSet);
        } else {
            Logger.info("删除tag失败");
        }
    }

    /**
     * 删除tag
     */
    private static void deleteTagSet(Context context, Set<String> tagSet) {
        JPushInterface.deleteTags(context, SEQ_DELETE_TAGS, tagSet);
    }

    /**
     * 删除所有tag
     */
    public static void cleanTags(Context context) {
        JPushInterface.cleanTags(context, SEQ_CLEAN_TAGS);
    }

    /**
     * 获取所有tag
     */
    public static void getAllTags(Context context) {
        JPushInterface.getAllTags(context, SEQ_GET_ALL_TAGS);
    }

    /**
     * 检查tag是否绑定
     */
    public static void checkTagBindState(Context context, String tag) {
        JPushInterface.checkTagBindState(context, SEQ_CHECK_TAG, tag);
    }


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The whole message is printed to standard output in addition to the logger calls below.
        System.out.println("================>" + jPushMessage);
        // Only sequences 1 to 3 are logged here. Any other sequence falls through the switch
        // without a message, and super is still called.
        switch (jPushMessage.getSequence()) {
            case SEQ_SET_ALIAS:
                // The code treats an error code of 0 as success and any other value as failure.
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.info("设置Alias成功");
                } else {
                    Logger.info("设置Alias失败");
                }
                break;
            case SEQ_DELETE_ALIAS:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.info("删除Alias成功");
                } else {
                    Logger.info("删除Alias失败");
                }
                break;
            case SEQ_GET_ALIAS:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.info("Alias为：" + jPushMessage.getAlias());
                } else {
                    Logger.info("获取Alias失败");
                    // When a lookup fails, the alias is set again from the user's stored alias,
                    // using the app session context instead of the callback's context. The outcome
                    // then comes back here under SEQ_SET_ALIAS.
                    setAlias(AppSession.getInstance().getContext(), UserUtils.getUserAlias(AppSession.getInstance().getContext()));
                }
                break;
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // SEQ_CHECK_TAG has no case here because check results arrive through
        // onCheckTagOperatorResult.
        switch (jPushMessage.getSequence()) {
            case SEQ_SET_TAGS:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.info("设置Tag成功");
                } else {
                    Logger.info("设置Tag失败");
                }
                break;
            case SEQ_ADD_TAGS:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.info("增加Tag成功");
                } else {
                    Logger.info("增加Tag失败");
                }
                break;
            case SEQ_DELETE_TAGS:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.info("删除Tag成功");
                } else {
                    Logger.info("删除Tag失败");
                }
                break;
            case SEQ_CLEAN_TAGS:
                if (jPushMessage.getErrorCode() == 0) {
                    Logger.info("删除所有Tag成功");
                } else {
                    Logger.info("删除所有Tag失败");
                }
                break;
            case SEQ_GET_ALL_TAGS:
                if (jPushMessage.getErrorCode() == 0) {
                    // The tag set is only read after a zero error code.
                    Logger.info("获取所有Tag成功，Tags：" + jPushMessage.getTags().toString());
                } else {
                    Logger.info("获取所有Tag失败");
                }
                break;
        }
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Only the bind state is logged. The tag name and error code are not.
        Logger.info(jPushMessage.getTagCheckStateResult() ? "Tag已绑定" : "Tag未绑定");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }


}
