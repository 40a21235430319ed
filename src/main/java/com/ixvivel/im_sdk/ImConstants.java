/*
 * Shared constants for the IM module: three small integer values, five long seed values, an admin
 * account name, and string keys grouped under call, expression, chat, user, image, customer-info
 * and group headings. Keys are plain strings compared as given, so changing one changes every
 * place that reads or writes data under it.
 */
package com.ixvivel.im_sdk;

public class ImConstants {

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;

    /**
     * The seed values are used exactly as written; nothing in this class derives or combines them.
     */
    public static final long SEED_ONE = 5555555555555555555L;
    public static final long SEED_TWO = 3333333333333333333L;
    public static final long SEED_THREE = 6666666666666666666L;
    public static final long SEED_FOUR = 7777777777777777777L;
    public static final long SEED_FIVE = 999999999999999999L;

    public static final String ADMIN_ACCOUNT = "admin";
    //通话
    public static final String IS_VOICE_CALL_KEY = "is_voice_call";
    public static final String IS_VIDEO_CALL_KEY = "is_video_call";

    //表情
    public static final String IS_BIG_EXPRESSION_KEY = "em_is_big_expression";

    public static final String EXPRESSION_ID_KEY = "em_expression_id";

    public static final String CHAT_TYPE_KEY = "chatType";

    public static final String USER_ID_KEY = "userId";

    //图片
    public static final String IMAGE_BODY_KEY = "image_body";

    /**
     * The image keys all share the image_ prefix, which keeps them apart from the customer and
     * group keys below.
     */
    public static final String IMAGE_URI_KEY = "image_uri";

    public static final String IMAGE_SECRET_KEY = "image_secret";

    public static final String IMAGE_REMOTE_PATH_KEY = "image_remote_path";

    public static final String IMAGE_LOCAL_URL_KEY = "image_local_url";

    //客户信息
    public static final String AVATAR_URL_KEY = "avatUrl";

    public static final String NAME_KEY = "name";

    public static final String BRANCH_NAME_KEY = "branchName";

    //群聊
    public static final String GROUP_ID_KEY = "groupId";

    public static final String GROUP_NAME_KEY = "groupName";

}
