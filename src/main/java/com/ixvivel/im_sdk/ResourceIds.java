package com.ixvivel.im_sdk;

import com.quanotor.partner.R;

/**
 * The chat module's resources, by the names its code uses.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Strings {
        public static final int location_recv = R.string.nono_location_recv;
        public static final int location_prefix = R.string.nono_location_prefix;
        public static final int picture = R.string.nono_picture;
        public static final int voice_prefix = R.string.nono_voice_prefix;
        public static final int video = R.string.nono_video;
        public static final int voice_call = R.string.nono_voice_call;
        public static final int video_call = R.string.nono_video_call;
        public static final int dynamic_expression = R.string.nono_dynamic_expression;
        public static final int emo = R.string.nono_emo;
        public static final int file = R.string.nono_file;
    }

    public static final class EmojiDrawables {
        public static final int nono_send_fail = R.drawable.nono_send_fail;
        public static final int icon_system_notity = R.drawable.nono_system_notify;
    }
}
