package com.evdavel.android;

public final class R {

    // Attribute index constants and the int arrays that map each styleable to its attribute ids.
    public static final class styleable {
        public static final int BallPulseFooter_srlAccentColor = 0;
        public static final int BallPulseFooter_srlAnimatingColor = 1;
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 2;
        public static final int BallPulseFooter_srlNormalColor = 3;
        public static final int BallPulseFooter_srlPrimaryColor = 4;
        public static final int[] BallPulseFooter = {
                2130969560, 2130969561, 2130969562, 2130969612, 2130969613
        };

        public static final int BezierRadarHeader_srlAccentColor = 0;
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;
        public static final int BezierRadarHeader_srlPrimaryColor = 2;
        public static final int[] BezierRadarHeader = {
                2130969560, 2130969580, 2130969613
        };

        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlDrawableArrow = 2;
        public static final int ClassicsFooter_srlDrawableArrowSize = 3;
        public static final int ClassicsFooter_srlDrawableMarginRight = 4;
        public static final int ClassicsFooter_srlDrawableProgress = 5;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6;
        public static final int ClassicsFooter_srlDrawableSize = 7;
        public static final int ClassicsFooter_srlFinishDuration = 8;
        public static final int ClassicsFooter_srlPrimaryColor = 9;
        public static final int ClassicsFooter_srlTextFailed = 10;
        public static final int ClassicsFooter_srlTextFinish = 11;
        public static final int ClassicsFooter_srlTextLoading = 12;
        public static final int ClassicsFooter_srlTextNothing = 13;
        public static final int ClassicsFooter_srlTextPulling = 14;
        public static final int ClassicsFooter_srlTextRefreshing = 15;
        public static final int ClassicsFooter_srlTextRelease = 16;
        public static final int ClassicsFooter_srlTextSizeTitle = 17;
        public static final int[] ClassicsFooter = {
                2130969560, 2130969562, 2130969566,
                2130969567, 2130969568, 2130969569,
                2130969570, 2130969571, 2130969596,
                2130969613, 2130969617, 2130969618, 2130969619,
                2130969620, 2130969621, 2130969622, 2130969623,
                2130969626
        };

        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        public static final int ClassicsHeader_srlEnableLastTime = 8;
        public static final int ClassicsHeader_srlFinishDuration = 9;
        public static final int ClassicsHeader_srlPrimaryColor = 10;
        public static final int ClassicsHeader_srlTextFailed = 11;
        public static final int ClassicsHeader_srlTextFinish = 12;
        public static final int ClassicsHeader_srlTextLoading = 13;
        public static final int ClassicsHeader_srlTextPulling = 14;
        public static final int ClassicsHeader_srlTextRefreshing = 15;
        public static final int ClassicsHeader_srlTextRelease = 16;
        public static final int ClassicsHeader_srlTextSecondary = 17;
        public static final int ClassicsHeader_srlTextSizeTime = 18;
        public static final int ClassicsHeader_srlTextSizeTitle = 19;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 20;
        public static final int ClassicsHeader_srlTextUpdate = 21;
        public static final int[] ClassicsHeader = {
                2130969560, 2130969562, 2130969566,
                2130969567, 2130969568, 2130969569,
                2130969570, 2130969571, 2130969581,
                2130969596, 2130969613, 2130969617, 2130969618,
                2130969619, 2130969621, 2130969622, 2130969623,
                2130969624, 2130969625, 2130969626,
                2130969627, 2130969628
        };

        public static final int CornerImageView_circleRadius = 0;
        public static final int CornerImageView_imageResource = 1;
        public static final int CornerImageView_paintColor = 2;
        public static final int CornerImageView_pureColor = 3;
        public static final int CornerImageView_resId = 4;
        public static final int CornerImageView_selectedState = 5;
        public static final int[] CornerImageView = {
                2130968765, 2130969054, 2130969354, 2130969437,
                2130969484, 2130969511
        };

        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;
        public static final int[] FullscreenAttrs = {
                2130969017, 2130969018
        };

        public static final int HIndicator_hi_bgColor = 0;
        public static final int HIndicator_hi_indicatorColor = 1;
        public static final int[] HIndicator = {
                2130969030, 2130969031
        };

        public static final int SmartRefreshLayout_android_clipChildren = 0;
        public static final int SmartRefreshLayout_android_clipToPadding = 1;
        public static final int SmartRefreshLayout_srlAccentColor = 2;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 3;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 4;
        public static final int SmartRefreshLayout_srlDragRate = 5;
        public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 6;
        public static final int SmartRefreshLayout_srlEnableAutoLoadmore = 7;
        public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 8;
        public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 9;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 10;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 11;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 12;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 13;
        public static final int SmartRefreshLayout_srlEnableLoadMore = 14;
        public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 15;
        public static final int SmartRefreshLayout_srlEnableLoadmore = 16;
        public static final int SmartRefreshLayout_srlEnableLoadmoreWhenContentNotFull = 17;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 18;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 19;
        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 20;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 21;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 22;
        public static final int SmartRefreshLayout_srlEnableRefresh = 23;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 24;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 25;
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 26;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 27;
        public static final int SmartRefreshLayout_srlFooterHeight = 28;
        public static final int SmartRefreshLayout_srlFooterInsetStart = 29;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 30;
        public static final int SmartRefreshLayout_srlFooterTranslationViewId = 31;
        public static final int SmartRefreshLayout_srlFooterTriggerRate = 32;
        public static final int SmartRefreshLayout_srlHeaderHeight = 33;
        public static final int SmartRefreshLayout_srlHeaderInsetStart = 34;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 35;
        public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 36;
        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 37;
        public static final int SmartRefreshLayout_srlPrimaryColor = 38;
        public static final int SmartRefreshLayout_srlReboundDuration = 39;
        public static final int[] SmartRefreshLayout = {
                16842986, 16842987, 2130969560,
                2130969563, 2130969564,
                2130969565, 2130969572, 2130969573,
                2130969574, 2130969575,
                2130969576, 2130969577,
                2130969578, 2130969579,
                2130969582, 2130969583,
                2130969584, 2130969585,
                2130969586, 2130969587,
                2130969588, 2130969589,
                2130969591, 2130969592,
                2130969593, 2130969594,
                2130969597, 2130969598, 2130969601,
                2130969602, 2130969603, 2130969604,
                2130969605, 2130969606, 2130969607,
                2130969608, 2130969609, 2130969610,
                2130969613, 2130969614
        };

        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
        public static final int[] SmartRefreshLayout_Layout = {
                2130969197, 2130969198
        };

        public static final int UnityTilterBar_bgColor = 0;
        public static final int UnityTilterBar_closeImage = 1;
        public static final int UnityTilterBar_closeImageVisiable = 2;
        public static final int UnityTilterBar_leftImage = 3;
        public static final int UnityTilterBar_leftImageVisiable = 4;
        public static final int UnityTilterBar_midText = 5;
        public static final int UnityTilterBar_midTextFontColor = 6;
        public static final int UnityTilterBar_midTextFontSize = 7;
        public static final int UnityTilterBar_midTextVisiable = 8;
        public static final int UnityTilterBar_rightImage = 9;
        public static final int UnityTilterBar_rightImageVisiable = 10;
        public static final int UnityTilterBar_rightText = 11;
        public static final int UnityTilterBar_rightTextFontColor = 12;
        public static final int UnityTilterBar_rightTextFontSize = 13;
        public static final int UnityTilterBar_rightTextVisiable = 14;
        public static final int UnityTilterBar_titleTheme = 15;
        public static final int[] UnityTilterBar = {
                2130968672, 2130968782, 2130968783, 2130969199,
                2130969200, 2130969278, 2130969279, 2130969280,
                2130969281, 2130969486, 2130969487, 2130969488,
                2130969489, 2130969490, 2130969491, 2130969790
        };

        public static final int YLCircleImageView_borderColorYL = 0;
        public static final int YLCircleImageView_borderSpaceYL = 1;
        public static final int YLCircleImageView_borderWidthYL = 2;
        public static final int YLCircleImageView_bottomLeftRadiusYL = 3;
        public static final int YLCircleImageView_bottomLeftRadius_xYL = 4;
        public static final int YLCircleImageView_bottomLeftRadius_yYL = 5;
        public static final int YLCircleImageView_bottomRightRadiusYL = 6;
        public static final int YLCircleImageView_bottomRightRadius_xYL = 7;
        public static final int YLCircleImageView_bottomRightRadius_yYL = 8;
        public static final int YLCircleImageView_radiusYL = 9;
        public static final int YLCircleImageView_scaleTypeYL = 10;
        public static final int YLCircleImageView_topLeftRadiusYL = 11;
        public static final int YLCircleImageView_topLeftRadius_xYL = 12;
        public static final int YLCircleImageView_topLeftRadius_yYL = 13;
        public static final int YLCircleImageView_topRightRadiusYL = 14;
        public static final int YLCircleImageView_topRightRadius_xYL = 15;
        public static final int YLCircleImageView_topRightRadius_yYL = 16;
        public static final int[] YLCircleImageView = {
                2130968673, 2130968674, 2130968676, 2130968679,
                2130968680, 2130968681, 2130968683,
                2130968684, 2130968685, 2130969473,
                2130969498, 2130969835, 2130969836,
                2130969837, 2130969838, 2130969839,
                2130969840
        };

        private styleable() {}
    }
}
