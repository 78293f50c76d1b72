package com.lanvarex.u3d.libgygame;

public final class R {

    public static final class color {
        public static final int colorAccent = 2130837504;
        public static final int colorPrimary = 2130837505;
        public static final int colorPrimaryDark = 2130837506;
        public static final int crop__button_bar = 2130837507;
        public static final int crop__button_text = 2130837508;
        public static final int crop__selector_focused = 2130837509;
        public static final int crop__selector_pressed = 2130837510;

        private color() {
        }
    }

    public static final class dimen {
        public static final int crop__bar_height = 2130903040;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int crop__divider = 2130968576;
        public static final int crop__ic_cancel = 2130968577;
        public static final int crop__ic_done = 2130968578;
        public static final int crop__selectable_background = 2130968579;
        public static final int crop__texture = 2130968580;
        public static final int crop__tile = 2130968581;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 2131034135;
        public static final int btn_done = 2131034136;
        public static final int crop_image = 2131034137;
        public static final int done_cancel_bar = 2131034138;

        private id() {
        }
    }

    public static final class layout {
        public static final int crop__activity_crop = 2131099648;
        public static final int crop__layout_done_cancel = 2131099649;

        private layout() {
        }
    }

    public static final class string {
        public static final int crop__cancel = 2131230721;
        public static final int crop__done = 2131230722;
        public static final int crop__pick_error = 2131230723;
        public static final int crop__saving = 2131230724;
        public static final int crop__wait = 2131230725;
        public static final int game_view_content_description = 2131230726;
        public static final int gy_camera_select_failed = 2131230727;
        public static final int gy_camera_snap_failed = 2131230728;
        public static final int gy_cancel = 2131230729;
        public static final int gy_continue = 2131230730;
        public static final int gy_datail = 2131230731;
        public static final int gy_login_no_network = 2131230732;
        public static final int gy_no_storage = 2131230733;
        public static final int gy_quit = 2131230734;
        public static final int gy_quit_ask_desc = 2131230735;
        public static final int gy_share_auth_failed = 2131230736;
        public static final int gy_share_cancelled = 2131230737;
        public static final int gy_share_failed = 2131230738;
        public static final int gy_share_no_picture = 2131230739;
        public static final int gy_share_success = 2131230740;
        public static final int gy_update_connect_failed = 2131230741;
        public static final int gy_update_create_file_error = 2131230742;
        public static final int gy_update_download_error = 2131230743;
        public static final int gy_update_msg = 2131230744;
        public static final int gy_update_no_apk = 2131230745;
        public static final int gy_update_prepare_error = 2131230746;
        public static final int gy_update_title = 2131230747;
        public static final int gy_update_url_error = 2131230748;
        public static final int jy_confirm = 2131230749;
        public static final int jy_hint = 2131230750;
        public static final int jy_init_failed = 2131230751;
        public static final int permission_again = 2131230752;
        public static final int permission_audio_record = 2131230753;
        public static final int permission_camera = 2131230754;
        public static final int permission_cancel = 2131230755;
        public static final int permission_deny_content = 2131230756;
        public static final int permission_deny_content_first = 2131230757;
        public static final int permission_deny_content_necessary = 2131230758;
        public static final int permission_deny_content_second = 2131230759;
        public static final int permission_deny_title = 2131230760;
        public static final int permission_exit = 2131230761;
        public static final int permission_goset = 2131230762;
        public static final int permission_iknow = 2131230763;
        public static final int permission_phone_state = 2131230764;
        public static final int permission_read_storage = 2131230765;
        public static final int permission_write_storage = 2131230766;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131296256;
        public static final int Crop = 2131296257;
        public static final int Crop_ActionButton = 2131296258;
        public static final int Crop_ActionButtonText = 2131296259;
        public static final int Crop_ActionButtonText_Cancel = 2131296260;
        public static final int Crop_ActionButtonText_Done = 2131296261;
        public static final int Crop_DoneCancelBar = 2131296262;
        public static final int GYGameFullScreen = 2131296263;
        public static final int UnityThemeSelector = 2131296264;
        public static final int UnityThemeSelector_Translucent = 2131296265;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131361792;
        public static final int network_security_config = 2131361793;

        private xml() {
        }
    }

    private R() {
    }
}
