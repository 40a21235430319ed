package com.quanotor.partnerui;

/** The resources of the partnerui widgets, by kind (the values of the generated R). */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class ColorRes {
        public static final int app_blue = R.color.app_blue;
        public static final int app_color = R.color.app_color;
        public static final int gray_line = R.color.gray_line;
        public static final int text_color_1 = R.color.text_color_1;
        public static final int text_color_2 = R.color.text_color_2;
        public static final int text_color_3 = R.color.text_color_3;
        public static final int text_color_4 = R.color.text_color_4;
        public static final int text_color_5 = R.color.text_color_5;
        public static final int white = R.color.white;
    }

    public static final class DimenRes {
        public static final int sp_10 = R.dimen.sp_10;
    }

    public static final class DrawableIds {
        public static final int bg_tag_default_2 = R.drawable.bg_tag_default_2;
    }

    public static final class DrawableRes {
        public static final int bg_search_box = R.drawable.bg_search_box;
        public static final int dowmarrow_icon = R.drawable.dowmarrow_icon;
        public static final int list_add_icon = R.drawable.list_add_icon;
        public static final int list_reduce_icon = R.drawable.list_reduce_icon;
        public static final int multi_radio_default = R.drawable.multi_radio_default;
        public static final int multi_radio_select = R.drawable.multi_radio_select;
        public static final int navibar_thesearchbox_close_icon = R.drawable.navibar_thesearchbox_close_icon;
        public static final int navibar_thesearchbox_search_icon = R.drawable.navibar_thesearchbox_search_icon;
        public static final int prismpage_sorting_disable = R.drawable.prismpage_sorting_disable;
        public static final int prismpage_sorting_normal = R.drawable.prismpage_sorting_normal;
        public static final int uparrow_icon = R.drawable.uparrow_icon;
    }

    public static final class IdRes {
        public static final int et_content = R.id.et_content;
        public static final int et_remark = R.id.et_remark;
        public static final int iv_bussiness_card = R.id.iv_bussiness_card;
        public static final int iv_operation = R.id.iv_operation;
        public static final int iv_re_scanner = R.id.iv_re_scanner;
        public static final int iv_scanner = R.id.iv_scanner;
        public static final int ll_contract = R.id.ll_contract;
        public static final int ll_input_parent = R.id.ll_input_parent;
        public static final int ll_ocr_after = R.id.ll_ocr_after;
        public static final int ll_ocr_before = R.id.ll_ocr_before;
        public static final int mrl = R.id.mrl;
        public static final int tv_contract_type = R.id.tv_contract_type;
        public static final int tv_filter_title = R.id.tv_filter_title;
        public static final int tv_remark_size = R.id.tv_remark_size;
        public static final int tv_scanner_title = R.id.tv_scanner_title;
        public static final int tv_select = R.id.tv_select;
        public static final int tv_star = R.id.tv_star;
        public static final int tv_tab = R.id.tv_tab;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class LayoutRes {
        public static final int item_common_contact = R.layout.item_common_contact;
        public static final int item_common_filter_bar = R.layout.item_common_filter_bar;
        public static final int item_common_multi_select_more = R.layout.item_common_multi_select_more;
        public static final int item_common_orc_business_card = R.layout.item_common_orc_business_card;
        public static final int item_common_remark = R.layout.item_common_remark;
        public static final int item_common_select = R.layout.item_common_select;
        public static final int item_contact_item = R.layout.item_contact_item;
        public static final int tab_item = R.layout.tab_item;
        public static final int tab_scroll_item = R.layout.tab_scroll_item;
    }

    public static final class StyleableIds {
        public static final int[] TagLayout = R.styleable.TagLayout;
        public static final int TagLayout_tag_Background = R.styleable.TagLayout_tag_Background;
        public static final int TagLayout_tag_paddingBottom = R.styleable.TagLayout_tag_paddingBottom;
        public static final int TagLayout_tag_paddingLeft = R.styleable.TagLayout_tag_paddingLeft;
        public static final int TagLayout_tag_paddingRight = R.styleable.TagLayout_tag_paddingRight;
        public static final int TagLayout_tag_paddingTop = R.styleable.TagLayout_tag_paddingTop;
        public static final int TagLayout_tag_spacingHorizontal = R.styleable.TagLayout_tag_spacingHorizontal;
        public static final int TagLayout_tag_spacingVertical = R.styleable.TagLayout_tag_spacingVertical;
        public static final int TagLayout_tag_textColor = R.styleable.TagLayout_tag_textColor;
        public static final int TagLayout_tag_textSize = R.styleable.TagLayout_tag_textSize;
        public static final int TagLayout_tags_marginHorizontal = R.styleable.TagLayout_tags_marginHorizontal;
        public static final int TagLayout_tags_marginVertical = R.styleable.TagLayout_tags_marginVertical;
    }

    public static final class StyleableRes {
        public static final int[] CommonFilterBar = R.styleable.CommonFilterBar;
        public static final int CommonFilterBar_child_paddingBottom = R.styleable.CommonFilterBar_child_paddingBottom;
        public static final int CommonFilterBar_child_paddingTop = R.styleable.CommonFilterBar_child_paddingTop;
        public static final int CommonFilterBar_child_textSize = R.styleable.CommonFilterBar_child_textSize;
        public static final int[] CommonLayout = R.styleable.CommonLayout;
        public static final int CommonLayout_hint = R.styleable.CommonLayout_hint;
        public static final int CommonLayout_maxSize = R.styleable.CommonLayout_maxSize;
        public static final int CommonLayout_must_fill_in = R.styleable.CommonLayout_must_fill_in;
        public static final int CommonLayout_title = R.styleable.CommonLayout_title;
        public static final int CommonLayout_titleColor = R.styleable.CommonLayout_titleColor;
        public static final int CommonLayout_titleSize = R.styleable.CommonLayout_titleSize;
        public static final int[] MultiRadioLayout = R.styleable.MultiRadioLayout;
        public static final int MultiRadioLayout_child_text_Size = R.styleable.MultiRadioLayout_child_text_Size;
        public static final int MultiRadioLayout_horizontal_Size = R.styleable.MultiRadioLayout_horizontal_Size;
        public static final int MultiRadioLayout_marginHorizontal = R.styleable.MultiRadioLayout_marginHorizontal;
        public static final int MultiRadioLayout_marginVertical = R.styleable.MultiRadioLayout_marginVertical;
        public static final int MultiRadioLayout_screenWidth_Scale = R.styleable.MultiRadioLayout_screenWidth_Scale;
    }
}
