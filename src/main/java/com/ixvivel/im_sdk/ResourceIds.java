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
        public static final int connect_failuer_toast = R.string.connect_failuer_toast;
        public static final int error_send_invalid_content = R.string.error_send_invalid_content;
        public static final int error_send_not_in_the_group = R.string.error_send_not_in_the_group;
        public static final int send_fail = R.string.send_fail;
    }

    public static final class EmojiDrawables {
        public static final int nono_send_fail = R.drawable.nono_send_fail;
        public static final int icon_system_notity = R.drawable.nono_system_notify;
        public static final int broker_default_icon = R.drawable.broker_default_icon;
        public static final int count_down_1 = R.drawable.count_down_1;
        public static final int count_down_2 = R.drawable.count_down_2;
        public static final int count_down_3 = R.drawable.count_down_3;
        public static final int count_down_4 = R.drawable.count_down_4;
        public static final int count_down_5 = R.drawable.count_down_5;
        public static final int ee_1 = R.drawable.ee_1;
        public static final int ee_10 = R.drawable.ee_10;
        public static final int ee_11 = R.drawable.ee_11;
        public static final int ee_12 = R.drawable.ee_12;
        public static final int ee_13 = R.drawable.ee_13;
        public static final int ee_14 = R.drawable.ee_14;
        public static final int ee_15 = R.drawable.ee_15;
        public static final int ee_16 = R.drawable.ee_16;
        public static final int ee_17 = R.drawable.ee_17;
        public static final int ee_18 = R.drawable.ee_18;
        public static final int ee_19 = R.drawable.ee_19;
        public static final int ee_2 = R.drawable.ee_2;
        public static final int ee_20 = R.drawable.ee_20;
        public static final int ee_21 = R.drawable.ee_21;
        public static final int ee_22 = R.drawable.ee_22;
        public static final int ee_23 = R.drawable.ee_23;
        public static final int ee_24 = R.drawable.ee_24;
        public static final int ee_25 = R.drawable.ee_25;
        public static final int ee_26 = R.drawable.ee_26;
        public static final int ee_27 = R.drawable.ee_27;
        public static final int ee_28 = R.drawable.ee_28;
        public static final int ee_29 = R.drawable.ee_29;
        public static final int ee_3 = R.drawable.ee_3;
        public static final int ee_30 = R.drawable.ee_30;
        public static final int ee_31 = R.drawable.ee_31;
        public static final int ee_32 = R.drawable.ee_32;
        public static final int ee_33 = R.drawable.ee_33;
        public static final int ee_34 = R.drawable.ee_34;
        public static final int ee_35 = R.drawable.ee_35;
        public static final int ee_36 = R.drawable.ee_36;
        public static final int ee_37 = R.drawable.ee_37;
        public static final int ee_38 = R.drawable.ee_38;
        public static final int ee_39 = R.drawable.ee_39;
        public static final int ee_4 = R.drawable.ee_4;
        public static final int ee_40 = R.drawable.ee_40;
        public static final int ee_41 = R.drawable.ee_41;
        public static final int ee_42 = R.drawable.ee_42;
        public static final int ee_43 = R.drawable.ee_43;
        public static final int ee_44 = R.drawable.ee_44;
        public static final int ee_45 = R.drawable.ee_45;
        public static final int ee_46 = R.drawable.ee_46;
        public static final int ee_47 = R.drawable.ee_47;
        public static final int ee_48 = R.drawable.ee_48;
        public static final int ee_49 = R.drawable.ee_49;
        public static final int ee_5 = R.drawable.ee_5;
        public static final int ee_6 = R.drawable.ee_6;
        public static final int ee_7 = R.drawable.ee_7;
        public static final int ee_8 = R.drawable.ee_8;
        public static final int ee_9 = R.drawable.ee_9;
        public static final int nono_default_image = R.drawable.nono_default_image;
        public static final int nono_expression_default = R.drawable.nono_expression_default;
        public static final int nono_expression_delete = R.drawable.nono_expression_delete;
        public static final int nono_recorder_01 = R.drawable.nono_recorder_01;
        public static final int nono_recorder_02 = R.drawable.nono_recorder_02;
        public static final int nono_recorder_03 = R.drawable.nono_recorder_03;
        public static final int nono_recorder_04 = R.drawable.nono_recorder_04;
        public static final int nono_recorder_05 = R.drawable.nono_recorder_05;
        public static final int nono_recorder_06 = R.drawable.nono_recorder_06;
        public static final int nono_recorder_07 = R.drawable.nono_recorder_07;
        public static final int nono_recorder_08 = R.drawable.nono_recorder_08;
        public static final int nono_recorder_09 = R.drawable.nono_recorder_09;
        public static final int nono_recorder_10 = R.drawable.nono_recorder_10;
        public static final int nono_recorder_return = R.drawable.nono_recorder_return;
        public static final int nono_recorder_warning = R.drawable.nono_recorder_warning;
        public static final int nono_voice_play_received = R.drawable.nono_voice_play_received;
        public static final int nono_voice_play_send = R.drawable.nono_voice_play_send;
    }

    public static final class Ids {
        public static final int iv_chat_content = R.id.iv_chat_content;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_nono_base_avatar = R.id.iv_nono_base_avatar;
        public static final int iv_nono_base_status = R.id.iv_nono_base_status;
        public static final int iv_nono_voice_unread = R.id.iv_nono_voice_unread;
        public static final int nono_base_bubble = R.id.nono_base_bubble;
        public static final int pb_nono_base_bar = R.id.pb_nono_base_bar;
        public static final int tv_chat_length = R.id.tv_chat_length;
        public static final int tv_dialog_all_submit = R.id.tv_dialog_all_submit;
        public static final int tv_nono_base_nick = R.id.tv_nono_base_nick;
        public static final int tv_nono_base_timestamp = R.id.tv_nono_base_timestamp;
        public static final int tv_nono_text_content = R.id.tv_nono_text_content;
        public static final int txt_chat_audio = R.id.txt_chat_audio;
        public static final int view_chat_audio = R.id.view_chat_audio;
    }

    public static final class Id {
        public static final int gv_expression = R.id.gv_expression;
        public static final int iv_expression = R.id.iv_expression;
    }

    public static final class id {
        public static final int count_down_image = R.id.count_down_image;
        public static final int hvp_browse_contain = R.id.hvp_browse_contain;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_detail_image = R.id.iv_detail_image;
        public static final int lv_message_list_content = R.id.lv_message_list_content;
        public static final int mic_image = R.id.mic_image;
        public static final int pb_load_local = R.id.pb_load_local;
        public static final int pop_chat_type = R.id.pop_chat_type;
        public static final int recording_hint = R.id.recording_hint;
        public static final int tv_browse_save = R.id.tv_browse_save;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_dialog_all_left = R.id.tv_dialog_all_left;
        public static final int tv_dialog_all_right = R.id.tv_dialog_all_right;
        public static final int tv_popup_one = R.id.tv_popup_one;
        public static final int view_iv_back = R.id.view_iv_back;
        public static final int view_iv_right_icon = R.id.view_iv_right_icon;
        public static final int view_tv_right = R.id.view_tv_right;
        public static final int view_tv_title = R.id.view_tv_title;
        public static final int warn_image = R.id.warn_image;
    }

    public static final class Layouts {
        public static final int dialog_resend = R.layout.dialog_resend;
        public static final int nono_chat_cmd = R.layout.nono_chat_cmd;
        public static final int nono_chat_image_received = R.layout.nono_chat_image_received;
        public static final int nono_chat_image_sent = R.layout.nono_chat_image_sent;
        public static final int nono_chat_text_received = R.layout.nono_chat_text_received;
        public static final int nono_chat_text_sent = R.layout.nono_chat_text_sent;
        public static final int nono_chat_voice_received = R.layout.nono_chat_voice_received;
        public static final int nono_chat_voice_sent = R.layout.nono_chat_voice_sent;
    }

    public static final class Layout {
        public static final int nono_item_expression = R.layout.nono_item_expression;
    }

    public static final class layout {
        public static final int activity_browse_image = R.layout.activity_browse_image;
        public static final int dialog_content_general = R.layout.dialog_content_general;
        public static final int fragment_nono_detail_image = R.layout.fragment_nono_detail_image;
        public static final int nono_chat_message_list = R.layout.nono_chat_message_list;
        public static final int nono_widget_title_bar = R.layout.nono_widget_title_bar;
        public static final int nono_widget_voice_recorder = R.layout.nono_widget_voice_recorder;
        public static final int pop_copy = R.layout.pop_copy;
    }

    public static final class string {
        public static final int Download_the_pictures = R.string.Download_the_pictures;
        public static final int Download_the_pictures_new = R.string.Download_the_pictures_new;
        public static final int Recording_without_permission = R.string.Recording_without_permission;
        public static final int Send_voice_need_sdcard_support = R.string.Send_voice_need_sdcard_support;
        public static final int The_recording_time_is_too_short = R.string.The_recording_time_is_too_short;
        public static final int move_up_to_cancel = R.string.move_up_to_cancel;
        public static final int recoding_fail = R.string.recoding_fail;
        public static final int release_to_cancel = R.string.release_to_cancel;
        public static final int save_success = R.string.save_success;
        public static final int send_failure_please = R.string.send_failure_please;
    }

    public static final class anim {
        public static final int push_left_in = R.anim.push_left_in;
        public static final int push_left_out = R.anim.push_left_out;
    }

    public static final class dimen {
        public static final int abc_action_bar_progress_bar_size = R.dimen.abc_action_bar_progress_bar_size;
    }

    public static final class style {
        public static final int MyDialogStyleTop = R.style.MyDialogStyleTop;
    }
}
