package com.lanvarex.u3d;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_merge_dialog_enter = 0x7f010000;
        public static final int anim_merge_dialog_exit = 0x7f010001;
        private anim() {
        }
    }

    public static final class color {
        public static final int colorAccent = 0x7f020000;
        public static final int colorPrimary = 0x7f020001;
        public static final int colorPrimaryDark = 0x7f020002;
        public static final int crop__button_bar = 0x7f020003;
        public static final int crop__button_text = 0x7f020004;
        public static final int crop__selector_focused = 0x7f020005;
        public static final int crop__selector_pressed = 0x7f020006;
        public static final int merge_color_abc_list_selector_holo_light = 0x7f020007;
        public static final int splash_bg_color = 0x7f020008;
        private color() {
        }
    }

    public static final class dimen {
        public static final int crop__bar_height = 0x7f030000;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int crop__divider = 0x7f040000;
        public static final int crop__ic_cancel = 0x7f040001;
        public static final int crop__ic_done = 0x7f040002;
        public static final int crop__selectable_background = 0x7f040003;
        public static final int crop__texture = 0x7f040004;
        public static final int crop__tile = 0x7f040005;
        public static final int launch_screen = 0x7f040006;
        public static final int merge_abc_list_selector_holo_light = 0x7f040007;
        public static final int merge_abc_list_selector_holo_light_ba_yellow = 0x7f040008;
        public static final int merge_abc_list_selector_white = 0x7f040009;
        public static final int merge_all_dialog_background = 0x7f04000a;
        public static final int merge_dr_loading_anim = 0x7f04000b;
        public static final int merge_dr_toolbar_shadow = 0x7f04000c;
        public static final int merge_en = 0x7f04000d;
        public static final int merge_ic_guanbi = 0x7f04000e;
        public static final int merge_ic_guangbi = 0x7f04000f;
        public static final int merge_ic_qianwang = 0x7f040010;
        public static final int merge_ic_weixin = 0x7f040011;
        public static final int merge_ic_xuanze = 0x7f040012;
        public static final int merge_ic_yinlian = 0x7f040013;
        public static final int merge_ic_zhifubao = 0x7f040014;
        public static final int merge_progress_1 = 0x7f040015;
        public static final int merge_progress_10 = 0x7f040016;
        public static final int merge_progress_11 = 0x7f040017;
        public static final int merge_progress_12 = 0x7f040018;
        public static final int merge_progress_2 = 0x7f040019;
        public static final int merge_progress_3 = 0x7f04001a;
        public static final int merge_progress_4 = 0x7f04001b;
        public static final int merge_progress_5 = 0x7f04001c;
        public static final int merge_progress_6 = 0x7f04001d;
        public static final int merge_progress_7 = 0x7f04001e;
        public static final int merge_progress_8 = 0x7f04001f;
        public static final int merge_progress_9 = 0x7f040020;
        public static final int merge_shape_loading = 0x7f040021;
        public static final int merge_shape_loading2 = 0x7f040022;
        public static final int merge_shape_radius10_white = 0x7f040023;
        private drawable() {
        }
    }

    public static final class id {
        public static final int bt_colse_trl = 0x7f050000;
        public static final int bt_login_create = 0x7f050001;
        public static final int bt_login_fail = 0x7f050002;
        public static final int bt_login_succeed = 0x7f050003;
        public static final int bt_login_upuser = 0x7f050004;
        public static final int bt_out_game_cancel = 0x7f050005;
        public static final int bt_out_game_fail = 0x7f050006;
        public static final int bt_out_game_ok = 0x7f050007;
        public static final int bt_outlog_fail = 0x7f050008;
        public static final int bt_outlog_succeed = 0x7f050009;
        public static final int bt_pay_cancel = 0x7f05000a;
        public static final int bt_pay_fail = 0x7f05000b;
        public static final int bt_pay_gopay = 0x7f05000c;
        public static final int bt_pay_succeed = 0x7f05000d;
        public static final int bt_person_logout = 0x7f05000e;
        public static final int bt_realNameData = 0x7f05000f;
        public static final int bt_redPacketData = 0x7f050010;
        public static final int bt_redPacketData_fail = 0x7f050011;
        public static final int bt_submitExtraData = 0x7f050012;
        public static final int bt_submitExtraData_fail = 0x7f050013;
        public static final int bt_swilogin_fail = 0x7f050014;
        public static final int bt_swilogin_succeed = 0x7f050015;
        public static final int bt_switeUser = 0x7f050016;
        public static final int btn_cancel = 0x7f050017;
        public static final int btn_done = 0x7f050018;
        public static final int crop_image = 0x7f050019;
        public static final int done_cancel_bar = 0x7f05001a;
        public static final int image_loadingImageView_trl = 0x7f05001b;
        public static final int imageview2_trl = 0x7f05001c;
        public static final int imageview3_trl = 0x7f05001d;
        public static final int imageview4_trl = 0x7f05001e;
        public static final int iv_weixin_trl = 0x7f05001f;
        public static final int iv_yinlian_trl = 0x7f050020;
        public static final int iv_zhifubao_trl = 0x7f050021;
        public static final int jjyx_splash_img = 0x7f050022;
        public static final int jjyx_splash_layout = 0x7f050023;
        public static final int ll_login = 0x7f050024;
        public static final int ll_login1 = 0x7f050025;
        public static final int ll_out_game = 0x7f050026;
        public static final int ll_outlog = 0x7f050027;
        public static final int ll_pay = 0x7f050028;
        public static final int ll_pay1 = 0x7f050029;
        public static final int ll_person = 0x7f05002a;
        public static final int ll_realNameData = 0x7f05002b;
        public static final int ll_redPacketData = 0x7f05002c;
        public static final int ll_submitExtraData = 0x7f05002d;
        public static final int ll_swilogin = 0x7f05002e;
        public static final int ll_title_trl = 0x7f05002f;
        public static final int ll_user = 0x7f050030;
        public static final int lv_chose_trl = 0x7f050031;
        public static final int merge_user_agreement_dialog_webview = 0x7f050032;
        public static final int pb_empty_view = 0x7f050033;
        public static final int rl_empty_view = 0x7f050034;
        public static final int rl_guanbi_trl = 0x7f050035;
        public static final int rl_pay_trl = 0x7f050036;
        public static final int rl_sucess_trl = 0x7f050037;
        public static final int rl_title_trl = 0x7f050038;
        public static final int rl_weixin_trl = 0x7f050039;
        public static final int rl_yinlian_trl = 0x7f05003a;
        public static final int rl_zhifubao_trl = 0x7f05003b;
        public static final int textview4_trl = 0x7f05003c;
        public static final int textview5_trl = 0x7f05003d;
        public static final int tv_coupon_amount_trl = 0x7f05003e;
        public static final int tv_empty_view = 0x7f05003f;
        public static final int tv_error_result = 0x7f050040;
        public static final int tv_hint = 0x7f050041;
        public static final int tv_loadingImageView_message_trl = 0x7f050042;
        public static final int tv_login_hint = 0x7f050043;
        public static final int tv_none = 0x7f050044;
        public static final int tv_order_amount_trl = 0x7f050045;
        public static final int tv_order_name_trl = 0x7f050046;
        public static final int tv_order_num_trl = 0x7f050047;
        public static final int tv_orderid = 0x7f050048;
        public static final int tv_out_game_hint = 0x7f050049;
        public static final int tv_pay_pay_platform_seletor_hint = 0x7f05004a;
        public static final int tv_tip = 0x7f05004b;
        public static final int tv_total_amount_trl = 0x7f05004c;
        public static final int tv_uplogin_user = 0x7f05004d;
        public static final int tv_yes_no_trl = 0x7f05004e;
        public static final int view = 0x7f05004f;
        public static final int view_devide1 = 0x7f050050;
        public static final int view_devide2 = 0x7f050051;
        public static final int viewstub = 0x7f050052;
        public static final int web_webview_trl = 0x7f050053;
        private id() {
        }
    }

    public static final class layout {
        public static final int crop__activity_crop = 0x7f060000;
        public static final int crop__layout_done_cancel = 0x7f060001;
        public static final int jjyx_splash = 0x7f060002;
        public static final int merge_activity_coupon = 0x7f060003;
        public static final int merge_content_load_result = 0x7f060004;
        public static final int merge_debug_window = 0x7f060005;
        public static final int merge_empty_view = 0x7f060006;
        public static final int merge_loadingprogressdialog = 0x7f060007;
        public static final int merge_pay_port_layout = 0x7f060008;
        public static final int merge_user_agreement_dialog = 0x7f060009;
        private layout() {
        }
    }

    public static final class mipmap {
        public static final int app_icon = 0x7f070000;
        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int crop__cancel = 0x7f080001;
        public static final int crop__done = 0x7f080002;
        public static final int crop__pick_error = 0x7f080003;
        public static final int crop__saving = 0x7f080004;
        public static final int crop__wait = 0x7f080005;
        public static final int game_view_content_description = 0x7f080006;
        public static final int gy_camera_select_failed = 0x7f080007;
        public static final int gy_camera_snap_failed = 0x7f080008;
        public static final int gy_cancel = 0x7f080009;
        public static final int gy_continue = 0x7f08000a;
        public static final int gy_datail = 0x7f08000b;
        public static final int gy_login_no_network = 0x7f08000c;
        public static final int gy_no_storage = 0x7f08000d;
        public static final int gy_quit = 0x7f08000e;
        public static final int gy_quit_ask_desc = 0x7f08000f;
        public static final int gy_share_auth_failed = 0x7f080010;
        public static final int gy_share_cancelled = 0x7f080011;
        public static final int gy_share_failed = 0x7f080012;
        public static final int gy_share_no_picture = 0x7f080013;
        public static final int gy_share_success = 0x7f080014;
        public static final int gy_update_connect_failed = 0x7f080015;
        public static final int gy_update_create_file_error = 0x7f080016;
        public static final int gy_update_download_error = 0x7f080017;
        public static final int gy_update_msg = 0x7f080018;
        public static final int gy_update_no_apk = 0x7f080019;
        public static final int gy_update_prepare_error = 0x7f08001a;
        public static final int gy_update_title = 0x7f08001b;
        public static final int gy_update_url_error = 0x7f08001c;
        public static final int jy_confirm = 0x7f08001d;
        public static final int jy_hint = 0x7f08001e;
        public static final int jy_init_failed = 0x7f08001f;
        public static final int permission_again = 0x7f080020;
        public static final int permission_audio_record = 0x7f080021;
        public static final int permission_camera = 0x7f080022;
        public static final int permission_cancel = 0x7f080023;
        public static final int permission_deny_content = 0x7f080024;
        public static final int permission_deny_content_first = 0x7f080025;
        public static final int permission_deny_content_necessary = 0x7f080026;
        public static final int permission_deny_content_second = 0x7f080027;
        public static final int permission_deny_title = 0x7f080028;
        public static final int permission_exit = 0x7f080029;
        public static final int permission_goset = 0x7f08002a;
        public static final int permission_iknow = 0x7f08002b;
        public static final int permission_phone_state = 0x7f08002c;
        public static final int permission_read_storage = 0x7f08002d;
        public static final int permission_write_storage = 0x7f08002e;
        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 0x7f090000;
        public static final int Crop = 0x7f090001;
        public static final int Crop_ActionButton = 0x7f090002;
        public static final int Crop_ActionButtonText = 0x7f090003;
        public static final int Crop_ActionButtonText_Cancel = 0x7f090004;
        public static final int Crop_ActionButtonText_Done = 0x7f090005;
        public static final int Crop_DoneCancelBar = 0x7f090006;
        public static final int GYGameFullScreen = 0x7f090007;
        public static final int UnityThemeSelector = 0x7f090008;
        public static final int UnityThemeSelector_Translucent = 0x7f090009;
        public static final int merge_dialog_anim_jjyx = 0x7f09000a;
        public static final int merge_public_dialog_style = 0x7f09000b;
        public static final int merge_style_LoadingprogressDialog = 0x7f09000c;
        public static final int merge_useragreement_dialog_style = 0x7f09000d;

        private style() {
        }
    }

    public static final class xml {
        /**
         * 安全配置
         */
        public static final int network_security_config = 0x7f0a0001;
        public static final int file_paths = 0x7f0a0000;

        private xml() {
        }
    }

}
