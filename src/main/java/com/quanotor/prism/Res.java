package com.quanotor.prism;

/**
 * The resource ids of the prism screens, under the names their code uses; each is the R id of the same name.
 */
public final class Res {
    private Res() {
    }

    public static final class LayoutIds {
        public static final int fragment_partner_prism = R.layout.fragment_partner_prism;
        public static final int fragment_person_action_list = R.layout.fragment_person_action_list;
        public static final int fragment_prism_collect_list = R.layout.fragment_prism_collect_list;
        public static final int fragment_prism_collect_search = R.layout.fragment_prism_collect_search;
        public static final int fragment_prism_data_filter = R.layout.fragment_prism_data_filter;
        public static final int fragment_select_day = R.layout.fragment_select_day;
        public static final int fragment_select_month = R.layout.fragment_select_month;
        public static final int fragment_select_year_for_boss = R.layout.fragment_select_year_for_boss;
        public static final int header_prism_fragment = R.layout.header_prism_fragment;
        public static final int item_calendarview_date = R.layout.item_calendarview_date;
        public static final int layout_calendar_text_day = R.layout.layout_calendar_text_day;
        public static final int view_calendar_date = R.layout.view_calendar_date;
    }

    public static final class ViewIds {
        public static final int calendar_day_rl = R.id.calendar_day_rl;
        public static final int calendar_day_tv = R.id.calendar_day_tv;
        public static final int calendar_rv = R.id.calendar_rv;
        public static final int cl_action_bar_fragment_partner_prism = R.id.cl_action_bar_fragment_partner_prism;
        public static final int cv_select_day_fragment = R.id.cv_select_day_fragment;
        public static final int esb_search = R.id.esb_search;
        public static final int isb_search = R.id.isb_search;
        public static final int iv_arrow_left_fragment_partner_prism = R.id.iv_arrow_left_fragment_partner_prism;
        public static final int iv_arrow_right_fragment_partner_prism = R.id.iv_arrow_right_fragment_partner_prism;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_back_fragment_partner_prism = R.id.iv_back_fragment_partner_prism;
        public static final int iv_branch_arrow_fragment_partner_prism = R.id.iv_branch_arrow_fragment_partner_prism;
        public static final int iv_calendar_select_fragment_partner_prism = R.id.iv_calendar_select_fragment_partner_prism;
        public static final int iv_employee_arrow_fragment_partner_prism = R.id.iv_employee_arrow_fragment_partner_prism;
        public static final int iv_sort_fragment_person_action_list = R.id.iv_sort_fragment_person_action_list;
        public static final int iv_sort_type_fragment_partner_prism = R.id.iv_sort_type_fragment_partner_prism;
        public static final int iv_topping_fragment_partner_prism = R.id.iv_topping_fragment_partner_prism;
        public static final int prl = R.id.prl;
        public static final int prl_fragment_partner_prism = R.id.prl_fragment_partner_prism;
        public static final int prl_fragment_person_action_list = R.id.prl_fragment_person_action_list;
        public static final int rb_seven_days_fragment_partner_prism = R.id.rb_seven_days_fragment_partner_prism;
        public static final int rb_three_days_fragment_partner_prism = R.id.rb_three_days_fragment_partner_prism;
        public static final int rb_today_fragment_partner_prism = R.id.rb_today_fragment_partner_prism;
        public static final int rb_yesterday_fragment_partner_prism = R.id.rb_yesterday_fragment_partner_prism;
        public static final int rg_select_date_fragment_partner_prism = R.id.rg_select_date_fragment_partner_prism;
        public static final int rv_calendarview_date_item = R.id.rv_calendarview_date_item;
        public static final int rv_collect = R.id.rv_collect;
        public static final int rv_fragment_partner_prism = R.id.rv_fragment_partner_prism;
        public static final int rv_fragment_person_action_list = R.id.rv_fragment_person_action_list;
        public static final int rv_fragment_prism_data_filter = R.id.rv_fragment_prism_data_filter;
        public static final int rv_month_select_month_fragment = R.id.rv_month_select_month_fragment;
        public static final int rv_select_year_for_boss_fragment = R.id.rv_select_year_for_boss_fragment;
        public static final int rv_year_select_month_fragment = R.id.rv_year_select_month_fragment;
        public static final int tv_branch_name_fragment_partner_prism = R.id.tv_branch_name_fragment_partner_prism;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_collect = R.id.tv_collect;
        public static final int tv_content_data_total_fragment_partner_prism = R.id.tv_content_data_total_fragment_partner_prism;
        public static final int tv_employees_fragment_partner_prism = R.id.tv_employees_fragment_partner_prism;
        public static final int tv_my_collection_fragment_partner_prism = R.id.tv_my_collection_fragment_partner_prism;
        public static final int tv_total_content_fragment_person_action_list = R.id.tv_total_content_fragment_person_action_list;
        public static final int tv_year_month_calendarview_date_item = R.id.tv_year_month_calendarview_date_item;
        public static final int vp_fragment_partner_prism = R.id.vp_fragment_partner_prism;
    }

    public static final class DrawableIds {
        public static final int home_page_calender_normal = R.drawable.home_page_calender_normal;
        public static final int home_page_calender_select = R.drawable.home_page_calender_select;
        public static final int prism_home_page_big_background = R.drawable.prism_home_page_big_background;
        public static final int prism_home_page_small_background = R.drawable.prism_home_page_small_background;
    }

    public static final class ColorIds {
        public static final int app_color = R.color.app_color;
        public static final int app_color_transparent_94 = R.color.app_color_transparent_94;
        public static final int black = R.color.black;
        public static final int text_color_4 = R.color.text_color_4;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    public static final class AnimIds {
        public static final int animation_set_function_menu_arrow_left = R.anim.animation_set_function_menu_arrow_left;
        public static final int animation_set_function_menu_arrow_right = R.anim.animation_set_function_menu_arrow_right;
    }

    public static final class StyleableIds {
        public static final int[] CalendarView = R.styleable.CalendarView;
        public static final int CalendarView_availableColor = R.styleable.CalendarView_availableColor;
        public static final int CalendarView_unavailableColor = R.styleable.CalendarView_unavailableColor;
    }
}
