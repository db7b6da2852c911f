package com.solrito.xcloud.lib_xbanner;

public final class R {
  private R() {}

  public static final class attr {
    public static final int AutoPlayTime = 0x7f040000;
    public static final int bannerBottomMargin = 0x7f040050;
    public static final int clipChildrenLeftMargin = 0x7f0400c0;
    public static final int clipChildrenRightMargin = 0x7f0400c1;
    public static final int clipChildrenTopBottomMargin = 0x7f0400c2;
    public static final int indicatorDrawable = 0x7f0401e9;
    public static final int isAutoPlay = 0x7f0401f5;
    public static final int isClickSide = 0x7f0401f6;
    public static final int isClipChildrenMode = 0x7f0401f7;
    public static final int isClipChildrenModeLessThree = 0x7f0401f8;
    public static final int isHandLoop = 0x7f0401fa;
    public static final int isShowIndicatorOnlyOne = 0x7f040200;
    public static final int isShowNumberIndicator = 0x7f040204;
    public static final int isShowTips = 0x7f040209;
    public static final int isTipsMarquee = 0x7f04020c;
    public static final int numberIndicatorBacgroud = 0x7f0402f5;
    public static final int pageChangeDuration = 0x7f040309;
    public static final int placeholderDrawable = 0x7f040342;
    public static final int pointContainerLeftRightPadding = 0x7f040348;
    public static final int pointContainerPosition = 0x7f040349;
    public static final int pointLeftRightPadding = 0x7f04034a;
    public static final int pointNormal = 0x7f04034b;
    public static final int pointSelect = 0x7f04034c;
    public static final int pointTopBottomPadding = 0x7f04034d;
    public static final int pointsContainerBackground = 0x7f04034e;
    public static final int pointsPosition = 0x7f04034f;
    public static final int pointsVisibility = 0x7f040350;
    public static final int scaleTypeIndex = 0x7f040399;
    public static final int showIndicatorInCenter = 0x7f0403bc;
    public static final int tipTextColor = 0x7f0404af;
    public static final int tipTextSize = 0x7f0404b0;
    public static final int viewpagerMargin = 0x7f04051b;

    private attr() {}
  }

  public static final class color {
    public static final int dkplayer_background_color = 0x7f06019f;
    public static final int dkplayer_theme_color = 0x7f0601a0;
    public static final int dkplayer_theme_color_error = 0x7f0601a1;
    public static final int dkplayer_theme_color_translucent = 0x7f0601a2;

    private color() {}
  }

  public static final class dimen {
    public static final int dkplayer_controller_height = 0x7f0700fe;
    public static final int dkplayer_controller_height_btn = 0x7f0700ff;
    public static final int dkplayer_controller_icon_padding = 0x7f070100;
    public static final int dkplayer_controller_seekbar_max_size = 0x7f070101;
    public static final int dkplayer_controller_seekbar_size_n = 0x7f070102;
    public static final int dkplayer_controller_seekbar_size_s = 0x7f070103;
    public static final int dkplayer_controller_text_size = 0x7f070104;
    public static final int dkplayer_controller_time_text_size = 0x7f070105;
    public static final int dkplayer_default_spacing = 0x7f070106;
    public static final int dkplayer_play_btn_size = 0x7f070107;
    public static final int dkplayer_play_load = 0x7f070108;

    private dimen() {}
  }

  public static final class drawable {
    public static final int dkplayer_battery_level = 0x7f080193;
    public static final int dkplayer_ic_action_arrow_back = 0x7f080194;
    public static final int dkplayer_ic_action_autorenew = 0x7f080195;
    public static final int dkplayer_ic_action_battery = 0x7f080196;
    public static final int dkplayer_ic_action_battery_10 = 0x7f080197;
    public static final int dkplayer_ic_action_battery_20 = 0x7f080198;
    public static final int dkplayer_ic_action_battery_30 = 0x7f080199;
    public static final int dkplayer_ic_action_battery_40 = 0x7f08019a;
    public static final int dkplayer_ic_action_battery_50 = 0x7f08019b;
    public static final int dkplayer_ic_action_battery_60 = 0x7f08019c;
    public static final int dkplayer_ic_action_battery_70 = 0x7f08019d;
    public static final int dkplayer_ic_action_battery_80 = 0x7f08019e;
    public static final int dkplayer_ic_action_battery_90 = 0x7f08019f;
    public static final int dkplayer_ic_action_brightness = 0x7f0801a0;
    public static final int dkplayer_ic_action_close = 0x7f0801a1;
    public static final int dkplayer_ic_action_fast_forward = 0x7f0801a2;
    public static final int dkplayer_ic_action_fast_rewind = 0x7f0801a3;
    public static final int dkplayer_ic_action_fullscreen = 0x7f0801a4;
    public static final int dkplayer_ic_action_fullscreen_exit = 0x7f0801a5;
    public static final int dkplayer_ic_action_pause = 0x7f0801a6;
    public static final int dkplayer_ic_action_pause_normal = 0x7f0801a7;
    public static final int dkplayer_ic_action_play_arrow = 0x7f0801a8;
    public static final int dkplayer_ic_action_replay = 0x7f0801a9;
    public static final int dkplayer_ic_action_volume_off = 0x7f0801aa;
    public static final int dkplayer_ic_action_volume_up = 0x7f0801ab;
    public static final int dkplayer_layer_progress_bar = 0x7f0801ac;
    public static final int dkplayer_progress_loading = 0x7f0801ad;
    public static final int dkplayer_seekbar_thumb = 0x7f0801ae;
    public static final int dkplayer_seekbar_thumb_normal = 0x7f0801af;
    public static final int dkplayer_seekbar_thumb_pressed = 0x7f0801b0;
    public static final int dkplayer_selector_full_screen_button = 0x7f0801b1;
    public static final int dkplayer_selector_play_button = 0x7f0801b2;
    public static final int dkplayer_selector_play_button_normal = 0x7f0801b3;
    public static final int dkplayer_shape_back_bg = 0x7f0801b4;
    public static final int dkplayer_shape_play_bg = 0x7f0801b5;
    public static final int dkplayer_shape_standard_controller_top_bg = 0x7f0801b6;
    public static final int dkplayer_shape_stardard_controller_bottom_bg = 0x7f0801b7;
    public static final int dkplayer_shape_status_view_btn = 0x7f0801b8;
    public static final int home_banner_video_start = 0x7f080213;
    public static final int shape_point_normal = 0x7f080467;
    public static final int shape_point_select = 0x7f080468;
    public static final int video_load = 0x7f080547;

    private drawable() {}
  }

  public static final class id {
    public static final int BOTTOM = 0x7f090003;
    public static final int CENTER = 0x7f09000a;
    public static final int LEFT = 0x7f09000f;
    public static final int RIGHT = 0x7f090015;
    public static final int TOP = 0x7f09001d;
    public static final int back = 0x7f09006f;
    public static final int bottom_container = 0x7f09007b;
    public static final int bottom_progress = 0x7f09007d;
    public static final int center_container = 0x7f090098;
    public static final int complete_container = 0x7f0900b8;
    public static final int curr_time = 0x7f0900c6;
    public static final int fullscreen = 0x7f090125;
    public static final int iv_battery = 0x7f090166;
    public static final int iv_icon = 0x7f090173;
    public static final int iv_play = 0x7f09017d;
    public static final int iv_play2 = 0x7f09017e;
    public static final int iv_replay = 0x7f09017f;
    public static final int loading = 0x7f0901bd;
    public static final int lock = 0x7f0901c1;
    public static final int message = 0x7f0901fe;
    public static final int pro_percent = 0x7f09026c;
    public static final int seekBar = 0x7f0902b5;
    public static final int status_btn = 0x7f0902f1;
    public static final int stop_fullscreen = 0x7f0902f3;
    public static final int sys_time = 0x7f0902f9;
    public static final int title = 0x7f090329;
    public static final int title_container = 0x7f09032d;
    public static final int total_time = 0x7f090336;
    public static final int tv_percent = 0x7f090372;
    public static final int xbanner_pointId = 0x7f0903eb;

    private id() {}
  }

  public static final class layout {
    public static final int dkplayer_layout_complete_view = 0x7f0c0070;
    public static final int dkplayer_layout_error_view = 0x7f0c0071;
    public static final int dkplayer_layout_gesture_control_view = 0x7f0c0072;
    public static final int dkplayer_layout_standard_controller = 0x7f0c0073;
    public static final int dkplayer_layout_title_view = 0x7f0c0074;
    public static final int dkplayer_layout_vod_control_view = 0x7f0c0075;
    public static final int xbanner_item_image = 0x7f0c0131;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f110095;
    public static final int dkplayer_continue_play = 0x7f11018c;
    public static final int dkplayer_error_message = 0x7f11018d;
    public static final int dkplayer_lock_tip = 0x7f11018e;
    public static final int dkplayer_locked = 0x7f11018f;
    public static final int dkplayer_replay = 0x7f110190;
    public static final int dkplayer_retry = 0x7f110191;
    public static final int dkplayer_unlocked = 0x7f110192;
    public static final int dkplayer_wifi_tip = 0x7f110193;

    private string() {}
  }

  public static final class styleable {
    public static final int XBanner_AutoPlayTime = 0;
    public static final int XBanner_bannerBottomMargin = 1;
    public static final int XBanner_clipChildrenLeftMargin = 2;
    public static final int XBanner_clipChildrenRightMargin = 3;
    public static final int XBanner_clipChildrenTopBottomMargin = 4;
    public static final int XBanner_indicatorDrawable = 5;
    public static final int XBanner_isAutoPlay = 6;
    public static final int XBanner_isClickSide = 7;
    public static final int XBanner_isClipChildrenMode = 8;
    public static final int XBanner_isClipChildrenModeLessThree = 9;
    public static final int XBanner_isHandLoop = 10;
    public static final int XBanner_isShowIndicatorOnlyOne = 11;
    public static final int XBanner_isShowNumberIndicator = 12;
    public static final int XBanner_isShowTips = 13;
    public static final int XBanner_isTipsMarquee = 14;
    public static final int XBanner_numberIndicatorBacgroud = 15;
    public static final int XBanner_pageChangeDuration = 16;
    public static final int XBanner_placeholderDrawable = 17;
    public static final int XBanner_pointContainerLeftRightPadding = 18;
    public static final int XBanner_pointContainerPosition = 19;
    public static final int XBanner_pointLeftRightPadding = 20;
    public static final int XBanner_pointNormal = 21;
    public static final int XBanner_pointSelect = 22;
    public static final int XBanner_pointTopBottomPadding = 23;
    public static final int XBanner_pointsContainerBackground = 24;
    public static final int XBanner_pointsPosition = 25;
    public static final int XBanner_pointsVisibility = 26;
    public static final int XBanner_scaleTypeIndex = 27;
    public static final int XBanner_showIndicatorInCenter = 28;
    public static final int XBanner_tipTextColor = 29;
    public static final int XBanner_tipTextSize = 30;
    public static final int XBanner_viewpagerMargin = 31;
    public static final int[] XBanner = {
      0x7f040000, 0x7f040050, 0x7f0400c0, 0x7f0400c1, 0x7f0400c2,
      0x7f0401e9, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7, 0x7f0401f8,
      0x7f0401fa, 0x7f040200, 0x7f040204, 0x7f040209, 0x7f04020c,
      0x7f0402f5, 0x7f040309, 0x7f040342, 0x7f040348, 0x7f040349,
      0x7f04034a, 0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f04034e,
      0x7f04034f, 0x7f040350, 0x7f040399, 0x7f0403bc, 0x7f0404af,
      0x7f0404b0, 0x7f04051b
    };

    private styleable() {}
  }
}
