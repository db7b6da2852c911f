package com.lzy.okgo;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int alpha_to_one = 0x7f01000e;
        public static final int alpha_to_zero = 0x7f01000f;
        public static final int pickerview_dialog_scale_in = 0x7f01003e;
        public static final int pickerview_dialog_scale_out = 0x7f01003f;
        public static final int pickerview_slide_in_bottom = 0x7f010040;
        public static final int pickerview_slide_out_bottom = 0x7f010041;
        public static final int top_in = 0x7f010069;
        public static final int top_out = 0x7f01006a;

        private anim() {
        }
    }

    public static final class attr {
        public static final int animAddRemoveDelay = 0x7f04002e;
        public static final int animAddRemoveDuration = 0x7f04002f;
        public static final int animDuration = 0x7f040030;
        public static final int animType = 0x7f040031;
        public static final int bottomSheetBuilderBackgroundColor = 0x7f04006e;
        public static final int bottomSheetBuilderItemTextColor = 0x7f04006f;
        public static final int bottomSheetBuilderTitleTextColor = 0x7f040070;
        public static final int bubbleColor = 0x7f04007f;
        public static final int bubblePadding = 0x7f040080;
        public static final int bubbleRadius = 0x7f040081;
        public static final int cardRatio = 0x7f040097;
        public static final int indexBarPressBackground = 0x7f0401e2;
        public static final int indexBarTextSize = 0x7f0401e3;
        public static final int lookAt = 0x7f040289;
        public static final int lookLength = 0x7f04028a;
        public static final int lookPosition = 0x7f04028b;
        public static final int lookWidth = 0x7f04028c;
        public static final int mv_backgroundColor = 0x7f0402e6;
        public static final int mv_cornerRadius = 0x7f0402e7;
        public static final int mv_isRadiusHalfHeight = 0x7f0402e8;
        public static final int mv_isWidthHeightEqual = 0x7f0402e9;
        public static final int mv_strokeColor = 0x7f0402ea;
        public static final int mv_strokeWidth = 0x7f0402eb;
        public static final int pickerview_dividerColor = 0x7f04031d;
        public static final int pickerview_gravity = 0x7f04031e;
        public static final int pickerview_lineSpacingMultiplier = 0x7f04031f;
        public static final int pickerview_textColorCenter = 0x7f040320;
        public static final int pickerview_textColorOut = 0x7f040321;
        public static final int pickerview_textSize = 0x7f040322;
        public static final int shadowColor = 0x7f0403aa;
        public static final int shadowRadius = 0x7f0403ab;
        public static final int shadowX = 0x7f0403ad;
        public static final int shadowY = 0x7f0403ae;
        public static final int tl_bar_color = 0x7f0404bf;
        public static final int tl_bar_stroke_color = 0x7f0404c0;
        public static final int tl_bar_stroke_width = 0x7f0404c1;
        public static final int tl_divider_color = 0x7f0404c2;
        public static final int tl_divider_padding = 0x7f0404c3;
        public static final int tl_divider_width = 0x7f0404c4;
        public static final int tl_iconGravity = 0x7f0404c5;
        public static final int tl_iconHeight = 0x7f0404c6;
        public static final int tl_iconMargin = 0x7f0404c7;
        public static final int tl_iconVisible = 0x7f0404c8;
        public static final int tl_iconWidth = 0x7f0404c9;
        public static final int tl_indicator_anim_duration = 0x7f0404ca;
        public static final int tl_indicator_anim_enable = 0x7f0404cb;
        public static final int tl_indicator_bounce_enable = 0x7f0404cc;
        public static final int tl_indicator_color = 0x7f0404cd;
        public static final int tl_indicator_corner_radius = 0x7f0404ce;
        public static final int tl_indicator_gravity = 0x7f0404cf;
        public static final int tl_indicator_height = 0x7f0404d0;
        public static final int tl_indicator_margin_bottom = 0x7f0404d1;
        public static final int tl_indicator_margin_left = 0x7f0404d2;
        public static final int tl_indicator_margin_right = 0x7f0404d3;
        public static final int tl_indicator_margin_top = 0x7f0404d4;
        public static final int tl_indicator_style = 0x7f0404d5;
        public static final int tl_indicator_width = 0x7f0404d6;
        public static final int tl_indicator_width_equal_title = 0x7f0404d7;
        public static final int tl_tab_padding = 0x7f0404d8;
        public static final int tl_tab_space_equal = 0x7f0404d9;
        public static final int tl_tab_width = 0x7f0404da;
        public static final int tl_textAllCaps = 0x7f0404db;
        public static final int tl_textBold = 0x7f0404dc;
        public static final int tl_textSelectColor = 0x7f0404dd;
        public static final int tl_textUnselectColor = 0x7f0404de;
        public static final int tl_textsize = 0x7f0404df;
        public static final int tl_underline_color = 0x7f0404e0;
        public static final int tl_underline_gravity = 0x7f0404e1;
        public static final int tl_underline_height = 0x7f0404e2;

        private attr() {
        }
    }

    public static final class bool {
        public static final int landscape = 0x7f050002;
        public static final int tablet_landscape = 0x7f050004;

        private bool() {
        }
    }

    public static final class color {
        public static final int b_c_fafafa = 0x7f06004b;
        public static final int background = 0x7f06004c;
        public static final int bg_mask = 0x7f060051;
        public static final int black_5a626d = 0x7f06005a;
        public static final int black_p50 = 0x7f060060;
        public static final int blue_4285f4 = 0x7f060066;
        public static final int c3_black = 0x7f0600ab;
        public static final int c5_gray = 0x7f0600ae;
        public static final int check_bg = 0x7f0600ba;
        public static final int choose_red = 0x7f0600bc;
        public static final int colorSheetDivider = 0x7f060132;
        public static final int colorSheetText = 0x7f060133;
        public static final int colorSheetTitle = 0x7f060134;
        public static final int gray = 0x7f0601b3;
        public static final int gray_ddd = 0x7f0601bd;
        public static final int gray_e7e7e7 = 0x7f0601c0;
        public static final int grayf5 = 0x7f0601c9;
        public static final int library_background = 0x7f0601dd;
        public static final int library_white = 0x7f0601de;
        public static final int red = 0x7f060299;
        public static final int white = 0x7f060318;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottomsheet_elevation = 0x7f070056;
        public static final int bottomsheet_grid_horizontal_margin = 0x7f070057;
        public static final int bottomsheet_grid_margin_top = 0x7f070058;
        public static final int bottomsheet_grid_padding_bottom = 0x7f070059;
        public static final int bottomsheet_horizontal_margin = 0x7f07005a;
        public static final int bottomsheet_item_textsize = 0x7f07005b;
        public static final int bottomsheet_list_item_height = 0x7f07005c;
        public static final int bottomsheet_title_size = 0x7f07005d;
        public static final int bottomsheet_title_vertical_margin = 0x7f07005e;
        public static final int bottomsheet_vertical_margin = 0x7f07005f;
        public static final int bottomsheet_width = 0x7f070060;
        public static final int pickerview_textsize = 0x7f07068e;
        public static final int pickerview_topbar_btn_textsize = 0x7f07068f;
        public static final int pickerview_topbar_height = 0x7f070690;
        public static final int pickerview_topbar_padding = 0x7f070691;
        public static final int pickerview_topbar_title_textsize = 0x7f070692;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bottom_sheet_shadow = 0x7f0800b3;
        public static final int common_filter_arrow_down = 0x7f08014c;
        public static final int common_filter_arrow_up = 0x7f08014d;
        public static final int img_default = 0x7f080315;
        public static final int layer_filter_checked = 0x7f080335;
        public static final int layer_filter_unchecked = 0x7f080336;
        public static final int level_filter = 0x7f080338;
        public static final int selector_filter_left = 0x7f080442;
        public static final int selector_filter_right = 0x7f080443;
        public static final int selector_pickerview_btn = 0x7f080448;

        private drawable() {
        }
    }

    public static final class id {
        public static final int BLOCK = 0x7f090001;
        public static final int BOTH = 0x7f090002;
        public static final int BOTTOM = 0x7f090003;
        public static final int LEFT = 0x7f09000f;
        public static final int NONE = 0x7f090012;
        public static final int NORMAL = 0x7f090013;
        public static final int RIGHT = 0x7f090015;
        public static final int SELECT = 0x7f090016;
        public static final int TOP = 0x7f09001d;
        public static final int TRIANGLE = 0x7f090020;
        public static final int bottom = 0x7f090078;
        public static final int btnCancel = 0x7f09007f;
        public static final int btnSubmit = 0x7f090082;
        public static final int center = 0x7f090096;
        public static final int content_container = 0x7f0900bf;
        public static final int day = 0x7f0900cd;
        public static final int design_bottom_sheet = 0x7f0900d5;
        public static final int fakeShadow = 0x7f09010c;
        public static final int front = 0x7f090122;
        public static final int frontToLast = 0x7f090123;
        public static final int hour = 0x7f090139;
        public static final int imageView = 0x7f090146;
        public static final int iv_tab_icon = 0x7f090181;
        public static final int left = 0x7f09018e;
        public static final int ll_content = 0x7f09019f;
        public static final int ll_tap = 0x7f0901b3;
        public static final int lv_left = 0x7f0901c3;
        public static final int lv_right = 0x7f0901c4;
        public static final int min = 0x7f090200;
        public static final int month = 0x7f090202;
        public static final int options1 = 0x7f09023e;
        public static final int options2 = 0x7f09023f;
        public static final int options3 = 0x7f090240;
        public static final int optionspicker = 0x7f090241;
        public static final int outmost_container = 0x7f090243;
        public static final int recyclerView = 0x7f090278;
        public static final int right = 0x7f09027b;
        public static final int rtv_msg_tip = 0x7f090297;
        public static final int rv_topbar = 0x7f09029c;
        public static final int second = 0x7f0902b3;
        public static final int sectioning_adapter_tag_key_view_viewholder = 0x7f0902b4;
        public static final int switchPosition = 0x7f0902f8;
        public static final int textView = 0x7f090316;
        public static final int timepicker = 0x7f090327;
        public static final int titleTextView = 0x7f09032c;
        public static final int top = 0x7f090333;
        public static final int tvTitle = 0x7f090345;
        public static final int tv_cancel = 0x7f09034c;
        public static final int tv_finish = 0x7f09035d;
        public static final int tv_item_filter = 0x7f090361;
        public static final int tv_tab_title = 0x7f090381;
        public static final int year = 0x7f0903ef;

        private id() {
        }
    }

    public static final class integer {
        public static final int bottomsheet_grid_columns = 0x7f0a0005;

        private integer() {
        }
    }

    public static final class layout {
        public static final int bottomsheetbuilder_grid_adapter = 0x7f0c003f;
        public static final int bottomsheetbuilder_list_adapter = 0x7f0c0040;
        public static final int bottomsheetbuilder_list_divider = 0x7f0c0041;
        public static final int bottomsheetbuilder_list_header = 0x7f0c0042;
        public static final int bottomsheetbuilder_sheet_grid = 0x7f0c0043;
        public static final int bottomsheetbuilder_sheet_list = 0x7f0c0044;
        public static final int include_pickerview_topbar = 0x7f0c008b;
        public static final int layout_basepickerview = 0x7f0c0098;
        public static final int layout_tab = 0x7f0c00a0;
        public static final int layout_tab_bottom = 0x7f0c00a1;
        public static final int layout_tab_left = 0x7f0c00a2;
        public static final int layout_tab_right = 0x7f0c00a3;
        public static final int layout_tab_segment = 0x7f0c00a4;
        public static final int layout_tab_top = 0x7f0c00a5;
        public static final int lv_item_filter = 0x7f0c00a8;
        public static final int merge_filter_list = 0x7f0c00b7;
        public static final int pickerview_custom_time = 0x7f0c00e6;
        public static final int pickerview_options = 0x7f0c00e7;
        public static final int pickerview_time = 0x7f0c00e8;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110095;
        public static final int pickerview_cancel = 0x7f11039d;
        public static final int pickerview_day = 0x7f11039e;
        public static final int pickerview_hours = 0x7f11039f;
        public static final int pickerview_minutes = 0x7f1103a0;
        public static final int pickerview_month = 0x7f1103a1;
        public static final int pickerview_seconds = 0x7f1103a2;
        public static final int pickerview_submit = 0x7f1103a3;
        public static final int pickerview_year = 0x7f1103a4;

        private string() {
        }
    }

    public static final class style {
        public static final int AnimationPreview = 0x7f120011;
        public static final int BottomSheetBuilder_BottomSheetStyle = 0x7f1200f7;
        public static final int BottomSheetBuilder_DialogStyle = 0x7f1200f8;
        public static final int bubble_dialog = 0x7f12031d;
        public static final int bubble_dialog1 = 0x7f12031e;
        public static final int dialog_pickview = 0x7f120329;
        public static final int pickerview_dialogAnim = 0x7f120336;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BubbleLayout_bubbleColor = 0x00000000;
        public static final int BubbleLayout_bubblePadding = 0x00000001;
        public static final int BubbleLayout_bubbleRadius = 0x00000002;
        public static final int BubbleLayout_lookAt = 0x00000003;
        public static final int BubbleLayout_lookLength = 0x00000004;
        public static final int BubbleLayout_lookPosition = 0x00000005;
        public static final int BubbleLayout_lookWidth = 0x00000006;
        public static final int BubbleLayout_shadowColor = 0x00000007;
        public static final int BubbleLayout_shadowRadius = 0x00000008;
        public static final int BubbleLayout_shadowX = 0x00000009;
        public static final int BubbleLayout_shadowY = 0x0000000a;
        public static final int CommonTabLayout_tl_divider_color = 0x00000000;
        public static final int CommonTabLayout_tl_divider_padding = 0x00000001;
        public static final int CommonTabLayout_tl_divider_width = 0x00000002;
        public static final int CommonTabLayout_tl_iconGravity = 0x00000003;
        public static final int CommonTabLayout_tl_iconHeight = 0x00000004;
        public static final int CommonTabLayout_tl_iconMargin = 0x00000005;
        public static final int CommonTabLayout_tl_iconVisible = 0x00000006;
        public static final int CommonTabLayout_tl_iconWidth = 0x00000007;
        public static final int CommonTabLayout_tl_indicator_anim_duration = 0x00000008;
        public static final int CommonTabLayout_tl_indicator_anim_enable = 0x00000009;
        public static final int CommonTabLayout_tl_indicator_bounce_enable = 0x0000000a;
        public static final int CommonTabLayout_tl_indicator_color = 0x0000000b;
        public static final int CommonTabLayout_tl_indicator_corner_radius = 0x0000000c;
        public static final int CommonTabLayout_tl_indicator_gravity = 0x0000000d;
        public static final int CommonTabLayout_tl_indicator_height = 0x0000000e;
        public static final int CommonTabLayout_tl_indicator_margin_bottom = 0x0000000f;
        public static final int CommonTabLayout_tl_indicator_margin_left = 0x00000010;
        public static final int CommonTabLayout_tl_indicator_margin_right = 0x00000011;
        public static final int CommonTabLayout_tl_indicator_margin_top = 0x00000012;
        public static final int CommonTabLayout_tl_indicator_style = 0x00000013;
        public static final int CommonTabLayout_tl_indicator_width = 0x00000014;
        public static final int CommonTabLayout_tl_tab_padding = 0x00000015;
        public static final int CommonTabLayout_tl_tab_space_equal = 0x00000016;
        public static final int CommonTabLayout_tl_tab_width = 0x00000017;
        public static final int CommonTabLayout_tl_textAllCaps = 0x00000018;
        public static final int CommonTabLayout_tl_textBold = 0x00000019;
        public static final int CommonTabLayout_tl_textSelectColor = 0x0000001a;
        public static final int CommonTabLayout_tl_textUnselectColor = 0x0000001b;
        public static final int CommonTabLayout_tl_textsize = 0x0000001c;
        public static final int CommonTabLayout_tl_underline_color = 0x0000001d;
        public static final int CommonTabLayout_tl_underline_gravity = 0x0000001e;
        public static final int CommonTabLayout_tl_underline_height = 0x0000001f;
        public static final int IndexBar_indexBarPressBackground = 0x00000000;
        public static final int IndexBar_indexBarTextSize = 0x00000001;
        public static final int InfiniteCardView_animAddRemoveDelay = 0x00000000;
        public static final int InfiniteCardView_animAddRemoveDuration = 0x00000001;
        public static final int InfiniteCardView_animDuration = 0x00000002;
        public static final int InfiniteCardView_animType = 0x00000003;
        public static final int InfiniteCardView_cardRatio = 0x00000004;
        public static final int MsgView_mv_backgroundColor = 0x00000000;
        public static final int MsgView_mv_cornerRadius = 0x00000001;
        public static final int MsgView_mv_isRadiusHalfHeight = 0x00000002;
        public static final int MsgView_mv_isWidthHeightEqual = 0x00000003;
        public static final int MsgView_mv_strokeColor = 0x00000004;
        public static final int MsgView_mv_strokeWidth = 0x00000005;
        public static final int SegmentTabLayout_tl_bar_color = 0x00000000;
        public static final int SegmentTabLayout_tl_bar_stroke_color = 0x00000001;
        public static final int SegmentTabLayout_tl_bar_stroke_width = 0x00000002;
        public static final int SegmentTabLayout_tl_divider_color = 0x00000003;
        public static final int SegmentTabLayout_tl_divider_padding = 0x00000004;
        public static final int SegmentTabLayout_tl_divider_width = 0x00000005;
        public static final int SegmentTabLayout_tl_indicator_anim_duration = 0x00000006;
        public static final int SegmentTabLayout_tl_indicator_anim_enable = 0x00000007;
        public static final int SegmentTabLayout_tl_indicator_bounce_enable = 0x00000008;
        public static final int SegmentTabLayout_tl_indicator_color = 0x00000009;
        public static final int SegmentTabLayout_tl_indicator_corner_radius = 0x0000000a;
        public static final int SegmentTabLayout_tl_indicator_height = 0x0000000b;
        public static final int SegmentTabLayout_tl_indicator_margin_bottom = 0x0000000c;
        public static final int SegmentTabLayout_tl_indicator_margin_left = 0x0000000d;
        public static final int SegmentTabLayout_tl_indicator_margin_right = 0x0000000e;
        public static final int SegmentTabLayout_tl_indicator_margin_top = 0x0000000f;
        public static final int SegmentTabLayout_tl_tab_padding = 0x00000010;
        public static final int SegmentTabLayout_tl_tab_space_equal = 0x00000011;
        public static final int SegmentTabLayout_tl_tab_width = 0x00000012;
        public static final int SegmentTabLayout_tl_textAllCaps = 0x00000013;
        public static final int SegmentTabLayout_tl_textBold = 0x00000014;
        public static final int SegmentTabLayout_tl_textSelectColor = 0x00000015;
        public static final int SegmentTabLayout_tl_textUnselectColor = 0x00000016;
        public static final int SegmentTabLayout_tl_textsize = 0x00000017;
        public static final int SlidingTabLayout_tl_divider_color = 0x00000000;
        public static final int SlidingTabLayout_tl_divider_padding = 0x00000001;
        public static final int SlidingTabLayout_tl_divider_width = 0x00000002;
        public static final int SlidingTabLayout_tl_indicator_color = 0x00000003;
        public static final int SlidingTabLayout_tl_indicator_corner_radius = 0x00000004;
        public static final int SlidingTabLayout_tl_indicator_gravity = 0x00000005;
        public static final int SlidingTabLayout_tl_indicator_height = 0x00000006;
        public static final int SlidingTabLayout_tl_indicator_margin_bottom = 0x00000007;
        public static final int SlidingTabLayout_tl_indicator_margin_left = 0x00000008;
        public static final int SlidingTabLayout_tl_indicator_margin_right = 0x00000009;
        public static final int SlidingTabLayout_tl_indicator_margin_top = 0x0000000a;
        public static final int SlidingTabLayout_tl_indicator_style = 0x0000000b;
        public static final int SlidingTabLayout_tl_indicator_width = 0x0000000c;
        public static final int SlidingTabLayout_tl_indicator_width_equal_title = 0x0000000d;
        public static final int SlidingTabLayout_tl_tab_padding = 0x0000000e;
        public static final int SlidingTabLayout_tl_tab_space_equal = 0x0000000f;
        public static final int SlidingTabLayout_tl_tab_width = 0x00000010;
        public static final int SlidingTabLayout_tl_textAllCaps = 0x00000011;
        public static final int SlidingTabLayout_tl_textBold = 0x00000012;
        public static final int SlidingTabLayout_tl_textSelectColor = 0x00000013;
        public static final int SlidingTabLayout_tl_textUnselectColor = 0x00000014;
        public static final int SlidingTabLayout_tl_textsize = 0x00000015;
        public static final int SlidingTabLayout_tl_underline_color = 0x00000016;
        public static final int SlidingTabLayout_tl_underline_gravity = 0x00000017;
        public static final int SlidingTabLayout_tl_underline_height = 0x00000018;
        public static final int pickerview_pickerview_dividerColor = 0x00000000;
        public static final int pickerview_pickerview_gravity = 0x00000001;
        public static final int pickerview_pickerview_lineSpacingMultiplier = 0x00000002;
        public static final int pickerview_pickerview_textColorCenter = 0x00000003;
        public static final int pickerview_pickerview_textColorOut = 0x00000004;
        public static final int pickerview_pickerview_textSize = 0x00000005;
        public static final int pickerview_wheelview_dividerColor = 0x00000006;
        public static final int pickerview_wheelview_dividerWidth = 0x00000007;
        public static final int pickerview_wheelview_gravity = 0x00000008;
        public static final int pickerview_wheelview_lineSpacingMultiplier = 0x00000009;
        public static final int pickerview_wheelview_textColorCenter = 0x0000000a;
        public static final int pickerview_wheelview_textColorOut = 0x0000000b;
        public static final int pickerview_wheelview_textSize = 0x0000000c;
        public static final int[] BubbleLayout = new int[]{
                0x7f04007f,
                0x7f040080,
                0x7f040081,
                0x7f040289,
                0x7f04028a,
                0x7f04028b,
                0x7f04028c,
                0x7f0403aa,
                0x7f0403ab,
                0x7f0403ad,
                0x7f0403ae
        };
        public static final int[] CommonTabLayout = new int[]{
                0x7f0404c2,
                0x7f0404c3,
                0x7f0404c4,
                0x7f0404c5,
                0x7f0404c6,
                0x7f0404c7,
                0x7f0404c8,
                0x7f0404c9,
                0x7f0404ca,
                0x7f0404cb,
                0x7f0404cc,
                0x7f0404cd,
                0x7f0404ce,
                0x7f0404cf,
                0x7f0404d0,
                0x7f0404d1,
                0x7f0404d2,
                0x7f0404d3,
                0x7f0404d4,
                0x7f0404d5,
                0x7f0404d6,
                0x7f0404d8,
                0x7f0404d9,
                0x7f0404da,
                0x7f0404db,
                0x7f0404dc,
                0x7f0404dd,
                0x7f0404de,
                0x7f0404df,
                0x7f0404e0,
                0x7f0404e1,
                0x7f0404e2
        };
        public static final int[] IndexBar = new int[]{
                0x7f0401e2,
                0x7f0401e3
        };
        public static final int[] InfiniteCardView = new int[]{
                0x7f04002e,
                0x7f04002f,
                0x7f040030,
                0x7f040031,
                0x7f040097
        };
        public static final int[] MsgView = new int[]{
                0x7f0402e6,
                0x7f0402e7,
                0x7f0402e8,
                0x7f0402e9,
                0x7f0402ea,
                0x7f0402eb
        };
        public static final int[] SegmentTabLayout = new int[]{
                0x7f0404bf,
                0x7f0404c0,
                0x7f0404c1,
                0x7f0404c2,
                0x7f0404c3,
                0x7f0404c4,
                0x7f0404ca,
                0x7f0404cb,
                0x7f0404cc,
                0x7f0404cd,
                0x7f0404ce,
                0x7f0404d0,
                0x7f0404d1,
                0x7f0404d2,
                0x7f0404d3,
                0x7f0404d4,
                0x7f0404d8,
                0x7f0404d9,
                0x7f0404da,
                0x7f0404db,
                0x7f0404dc,
                0x7f0404dd,
                0x7f0404de,
                0x7f0404df
        };
        public static final int[] SlidingTabLayout = new int[]{
                0x7f0404c2,
                0x7f0404c3,
                0x7f0404c4,
                0x7f0404cd,
                0x7f0404ce,
                0x7f0404cf,
                0x7f0404d0,
                0x7f0404d1,
                0x7f0404d2,
                0x7f0404d3,
                0x7f0404d4,
                0x7f0404d5,
                0x7f0404d6,
                0x7f0404d7,
                0x7f0404d8,
                0x7f0404d9,
                0x7f0404da,
                0x7f0404db,
                0x7f0404dc,
                0x7f0404dd,
                0x7f0404de,
                0x7f0404df,
                0x7f0404e0,
                0x7f0404e1,
                0x7f0404e2
        };
        public static final int[] pickerview = new int[]{
                0x7f04031d,
                0x7f04031e,
                0x7f04031f,
                0x7f040320,
                0x7f040321,
                0x7f040322,
                0x7f040528,
                0x7f040529,
                0x7f04052a,
                0x7f04052b,
                0x7f04052c,
                0x7f04052d,
                0x7f04052e
        };

        private styleable() {
        }
    }
}
