package com.quanotor.process;

import com.quanotor.partner.R;

/**
 * The process screens' name for the app's resources: each member is the R entry of the same name.
 */
public final class ProcessResources {
    public static final class color {
        public static final int gray_line = R.color.gray_line;
        public static final int text_color_3 = R.color.text_color_3;
    }

    public static final class drawable {
        public static final int white_search_icon = R.drawable.white_search_icon;
    }

    public static final class id {
        public static final int et_input = R.id.et_input;
        public static final int iv_delete_search = R.id.iv_delete_search;
        public static final int ll_container = R.id.ll_container;
        public static final int ll_search = R.id.ll_search;
        public static final int tab_my_initiates = R.id.tab_my_initiates;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_star = R.id.tv_star;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_sub = R.id.tv_sub;
        public static final int tv_submit = R.id.tv_submit;
        public static final int tv_submit_left = R.id.tv_submit_left;
        public static final int tv_submit_right = R.id.tv_submit_right;
        public static final int tv_success_hint = R.id.tv_success_hint;
        public static final int tv_tab = R.id.tv_tab;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int upgv = R.id.upgv;
        public static final int viewpager_my_initiates = R.id.viewpager_my_initiates;
    }

    public static final class layout {
        public static final int fragment_my_initiates_list = R.layout.fragment_my_initiates_list;
        public static final int fragment_process_my_initiates = R.layout.fragment_process_my_initiates;
        public static final int fragment_process_submit_success = R.layout.fragment_process_submit_success;
        public static final int item_process_row = R.layout.item_process_row;
        public static final int item_process_upload = R.layout.item_process_upload;
        public static final int process_launch = R.layout.process_launch;
        public static final int tab_general_scroll_item = R.layout.tab_general_scroll_item;
    }

    public static final class string {
        public static final int my_initiates = R.string.my_initiates;
        public static final int process_center_search_no_data = R.string.process_center_search_no_data;
    }

    public static final class styleable {
        public static final int[] CommonLayout = R.styleable.CommonLayout;
        public static final int CommonLayout_must_fill_in = R.styleable.CommonLayout_must_fill_in;
        public static final int CommonLayout_title = R.styleable.CommonLayout_title;
        public static final int CommonLayout_titleColor = R.styleable.CommonLayout_titleColor;
        public static final int CommonLayout_titleSize = R.styleable.CommonLayout_titleSize;
    }
}
