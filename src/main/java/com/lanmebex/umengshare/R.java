package com.lanmebex.umengshare;

public final class R {

    public static final class style {
        public static final int ACPLDialog = 2131361958;
        public static final int Theme_UMDefault = 2131362173;
        public static final int Theme_UMDialog = 2131362174;
        public static final int umeng_socialize_action_bar_item_im = 2131362268;
        public static final int umeng_socialize_action_bar_item_tv = 2131362269;
        public static final int umeng_socialize_action_bar_itemlayout = 2131362270;
        public static final int umeng_socialize_divider = 2131362271;
        public static final int umeng_socialize_edit_padding = 2131362272;
        public static final int umeng_socialize_list_item = 2131362273;
        public static final int umeng_socialize_popup_dialog = 2131362274;
    }

    public static final class string {
        public static final int app_name = 2131230790;
        public static final int umeng_example_home_btn_plus = 2131231265;
        public static final int umeng_socialize_cancel_btn_str = 2131231266;
        public static final int umeng_socialize_content_hint = 2131231267;
        public static final int umeng_socialize_female = 2131231268;
        public static final int umeng_socialize_mail = 2131231269;
        public static final int umeng_socialize_male = 2131231270;
        public static final int umeng_socialize_send_btn_str = 2131231271;
        public static final int umeng_socialize_share = 2131231272;
        public static final int umeng_socialize_sharetodouban = 2131231273;
        public static final int umeng_socialize_sharetolinkin = 2131231274;
        public static final int umeng_socialize_sharetorenren = 2131231275;
        public static final int umeng_socialize_sharetosina = 2131231276;
        public static final int umeng_socialize_sharetotencent = 2131231277;
        public static final int umeng_socialize_sharetotwitter = 2131231278;
        public static final int umeng_socialize_sina = 2131231279;
        public static final int umeng_socialize_sms = 2131231280;
        public static final int umeng_socialize_text_add_custom_platform = 2131231281;
        public static final int umeng_socialize_text_alipay_key = 2131231282;
        public static final int umeng_socialize_text_dingding_key = 2131231283;
        public static final int umeng_socialize_text_douban_key = 2131231284;
        public static final int umeng_socialize_text_dropbox_key = 2131231285;
        public static final int umeng_socialize_text_evernote_key = 2131231286;
        public static final int umeng_socialize_text_facebook_key = 2131231287;
        public static final int umeng_socialize_text_facebookmessager_key = 2131231288;
        public static final int umeng_socialize_text_flickr_key = 2131231289;
        public static final int umeng_socialize_text_foursquare_key = 2131231290;
        public static final int umeng_socialize_text_googleplus_key = 2131231291;
        public static final int umeng_socialize_text_instagram_key = 2131231292;
        public static final int umeng_socialize_text_kakao_key = 2131231293;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131231294;
        public static final int umeng_socialize_text_line_key = 2131231295;
        public static final int umeng_socialize_text_linkedin_key = 2131231296;
        public static final int umeng_socialize_text_more_key = 2131231297;
        public static final int umeng_socialize_text_pinterest_key = 2131231298;
        public static final int umeng_socialize_text_pocket_key = 2131231299;
        public static final int umeng_socialize_text_qq_key = 2131231300;
        public static final int umeng_socialize_text_qq_zone_key = 2131231301;
        public static final int umeng_socialize_text_renren_key = 2131231302;
        public static final int umeng_socialize_text_sina_key = 2131231303;
        public static final int umeng_socialize_text_tencent_key = 2131231304;
        public static final int umeng_socialize_text_tumblr_key = 2131231305;
        public static final int umeng_socialize_text_twitter_key = 2131231306;
        public static final int umeng_socialize_text_vkontakte_key = 2131231307;
        public static final int umeng_socialize_text_waitting_share = 2131231308;
        public static final int umeng_socialize_text_weixin_circle_key = 2131231309;
        public static final int umeng_socialize_text_weixin_fav_key = 2131231310;
        public static final int umeng_socialize_text_weixin_key = 2131231311;
        public static final int umeng_socialize_text_wenxin_fav = 2131231312;
        public static final int umeng_socialize_text_whatsapp_key = 2131231313;
        public static final int umeng_socialize_text_ydnote_key = 2131231314;
        public static final int umeng_socialize_text_yixin_key = 2131231315;
        public static final int umeng_socialize_text_yixincircle_key = 2131231316;
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2130968807;
        public static final int umeng_socialize_oauth_dialog = 2130968809;
        public static final int umeng_socialize_share = 2130968810;
    }

    public static final class id {
        public static final int progress_bar_parent = 2131690087;
        public static final int root = 2131690088;
        public static final int socialize_image_view = 2131690079;
        public static final int socialize_text_view = 2131690080;
        public static final int umeng_back = 2131690083;
        public static final int umeng_del = 2131690096;
        public static final int umeng_image_edge = 2131690093;
        public static final int umeng_share_btn = 2131690084;
        public static final int umeng_share_icon = 2131690094;
        public static final int umeng_socialize_follow = 2131690085;
        public static final int umeng_socialize_follow_check = 2131690086;
        public static final int umeng_socialize_share_bottom_area = 2131690092;
        public static final int umeng_socialize_share_edittext = 2131690090;
        public static final int umeng_socialize_share_titlebar = 2131690089;
        public static final int umeng_socialize_share_word_num = 2131690091;
        public static final int umeng_socialize_titlebar = 2131690081;
        public static final int umeng_title = 2131690082;
        public static final int umeng_web_title = 2131690095;
        public static final int webView = 2131689671;
    }

    public static final class drawable {
        public static final int retry_btn_default = 2130837848;
        public static final int retry_btn_press = 2130837849;
        public static final int retry_btn_selector = 2130837850;
        public static final int umeng_socialize_back_icon = 2130837950;
        public static final int umeng_socialize_btn_bg = 2130837951;
        public static final int umeng_socialize_copy = 2130837952;
        public static final int umeng_socialize_copyurl = 2130837953;
        public static final int umeng_socialize_delete = 2130837954;
        public static final int umeng_socialize_edit_bg = 2130837955;
        public static final int umeng_socialize_fav = 2130837956;
        public static final int umeng_socialize_menu_default = 2130837957;
        public static final int umeng_socialize_more = 2130837958;
        public static final int umeng_socialize_qq = 2130837959;
        public static final int umeng_socialize_qzone = 2130837960;
        public static final int umeng_socialize_share_music = 2130837961;
        public static final int umeng_socialize_share_video = 2130837962;
        public static final int umeng_socialize_share_web = 2130837963;
        public static final int umeng_socialize_sina = 2130837964;
        public static final int umeng_socialize_wechat = 2130837965;
        public static final int umeng_socialize_wxcircle = 2130837966;
        public static final int weibosdk_common_shadow_top = 2130837972;
        public static final int weibosdk_empty_failed = 2130837973;
    }

    public static final class dimen {
        public static final int alphabet_size = 2131296359;
        public static final int umeng_socialize_pad_window_height = 2131296599;
        public static final int umeng_socialize_pad_window_width = 2131296600;
    }

    public static final class color {
        public static final int umeng_socialize_color_group = 2131558503;
        public static final int umeng_socialize_comments_bg = 2131558504;
        public static final int umeng_socialize_divider = 2131558505;
        public static final int umeng_socialize_edit_bg = 2131558506;
        public static final int umeng_socialize_grid_divider_line = 2131558507;
        public static final int umeng_socialize_list_item_bgcolor = 2131558508;
        public static final int umeng_socialize_list_item_textcolor = 2131558509;
        public static final int umeng_socialize_shareactivity = 2131558510;
        public static final int umeng_socialize_shareactivitydefault = 2131558511;
        public static final int umeng_socialize_text_friends_list = 2131558512;
        public static final int umeng_socialize_text_share_content = 2131558513;
        public static final int umeng_socialize_text_time = 2131558514;
        public static final int umeng_socialize_text_title = 2131558515;
        public static final int umeng_socialize_text_ucenter = 2131558516;
        public static final int umeng_socialize_ucenter_bg = 2131558517;
        public static final int umeng_socialize_web_bg = 2131558518;
    }
}
