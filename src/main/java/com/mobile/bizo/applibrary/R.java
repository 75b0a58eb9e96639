package com.mobile.bizo.applibrary;

public final class R {
    public static final class anim {
        public static final int undobar_classic_in_anim = 2130968576;
        public static final int undobar_classic_out_anim = 2130968577;
        public static final int undobar_material_in_anim = 2130968578;
        public static final int undobar_material_out_anim = 2130968579;
    }
    public static final class attr {
        public static final int textRelPadding = 2130771968;
        public static final int textRelPaddingBottom = 2130771972;
        public static final int textRelPaddingLeft = 2130771969;
        public static final int textRelPaddingRight = 2130771971;
        public static final int textRelPaddingTop = 2130771970;
        public static final int ub_buttonStyle = 2130771978;
        public static final int ub_containerStyle = 2130771976;
        public static final int ub_dividerStyle = 2130771979;
        public static final int ub_inAnimation = 2130771974;
        public static final int ub_messageStyle = 2130771977;
        public static final int ub_outAnimation = 2130771975;
        public static final int undoBarStyle = 2130771973;
    }
    public static final class color {
        public static final int info_popup_bg_color = 2131165185;
        public static final int info_popup_button_color = 2131165186;
        public static final int info_popup_button_pressed_color = 2131165187;
        public static final int undoBarBackgroundColor = 2131165184;
        public static final int undobar_material_button_text_color = 2131165213;
    }
    public static final class dimen {
        public static final int marginBottom = 2131230727;
        public static final int marginLeft = 2131230725;
        public static final int marginRight = 2131230726;
        public static final int undoBarCornerRadius = 2131230724;
        public static final int undobarBackgroundColor = 2131230723;
        public static final int undobarMarginBottom = 2131230722;
        public static final int undobarMarginLeft = 2131230720;
        public static final int undobarMarginRight = 2131230721;
    }
    public static final class drawable {
        public static final int ads_close = 2130837504;
        public static final int color_effect = 2130837510;
        public static final int coloreffect = 2130837511;
        public static final int et = 2130837538;
        public static final int eteacher = 2130837539;
        public static final int eyecolor = 2130837540;
        public static final int ic_launcher = 2130837541;
        public static final int ic_retry = 2130837546;
        public static final int ic_undobar_undo = 2130837547;
        public static final int info_popup_button_selector = 2130837551;
        public static final int komornik = 2130837552;
        public static final int movie_booth = 2130837553;
        public static final int share_bluetooth = 2130837557;
        public static final int share_email = 2130837558;
        public static final int share_email_pressed = 2130837559;
        public static final int share_email_selector = 2130837560;
        public static final int share_fb = 2130837561;
        public static final int share_fb_pressed = 2130837562;
        public static final int share_fb_selector = 2130837563;
        public static final int share_gplus = 2130837564;
        public static final int share_gplus_pressed = 2130837565;
        public static final int share_gplus_selector = 2130837566;
        public static final int share_instagram = 2130837567;
        public static final int share_instagram_pressed = 2130837568;
        public static final int share_instagram_selector = 2130837569;
        public static final int share_mms = 2130837570;
        public static final int share_mms_pressed = 2130837571;
        public static final int share_mms_selector = 2130837572;
        public static final int share_other = 2130837573;
        public static final int share_other_pressed = 2130837574;
        public static final int share_other_selector = 2130837575;
        public static final int toast_frame_holo = 2130837576;
        public static final int toast_frame_holo_button = 2130837577;
        public static final int toast_frame_holo_button_pressed = 2130837578;
        public static final int undobar = 2130837588;
        public static final int undobar_button = 2130837589;
        public static final int undobar_button_focused = 2130837590;
        public static final int undobar_button_pressed = 2130837591;
        public static final int undobar_divider = 2130837592;
        public static final int undobar_material_bg = 2130837593;
        public static final int undobar_material_button = 2130837594;
    }
    public static final class id {
        public static final int _undobar = 2131427366;
        public static final int ads_close_button = 2131427355;
        public static final int ads_image = 2131427354;
        public static final int ads_text = 2131427356;
        public static final int info_dismiss = 2131427358;
        public static final int info_text = 2131427357;
        public static final int more_apps_bannersLayout = 2131427363;
        public static final int more_apps_layout = 2131427361;
        public static final int more_apps_title = 2131427362;
        public static final int rate_rating = 2131427365;
        public static final int rate_text = 2131427364;
        public static final int undobar_button = 2131427369;
        public static final int undobar_divider = 2131427368;
        public static final int undobar_message = 2131427367;
    }
    public static final class layout {
        public static final int ads_window = 2130903040;
        public static final int info_popup = 2130903041;
        public static final int more_apps = 2130903043;
        public static final int rate_dialog = 2130903044;
        public static final int undobar = 2130903045;
    }
    public static final class string {
        public static final int app_name = 2131296256;
        public static final int batch_unlock_cancel_button = 2131296268;
        public static final int batch_unlock_connection_error = 2131296270;
        public static final int batch_unlock_key_error = 2131296271;
        public static final int batch_unlock_message = 2131296266;
        public static final int batch_unlock_server_error = 2131296269;
        public static final int batch_unlock_success = 2131296274;
        public static final int batch_unlock_title = 2131296265;
        public static final int batch_unlock_unlock_button = 2131296267;
        public static final int batch_veryfing = 2131296272;
        public static final int billing_item_bought = 2131296273;
        public static final int billing_launch_purchase_error = 2131296275;
        public static final int billing_not_supported = 2131296258;
        public static final int feedback_confirm = 2131296279;
        public static final int feedback_confirm_toast = 2131296280;
        public static final int feedback_message_hint = 2131296278;
        public static final int feedback_rate_hint = 2131296277;
        public static final int feedback_title = 2131296276;
        public static final int info_popup_message = 2131296289;
        public static final int loading = 2131296288;
        public static final int offline = 2131296286;
        public static final int rate_contact_contact = 2131296283;
        public static final int rate_contact_message = 2131296282;
        public static final int rate_contact_title = 2131296281;
        public static final int retry = 2131296285;
        public static final int undo = 2131296284;
        public static final int unknown_error_try_again_contact = 2131296287;
        public static final int unlock_confirmation = 2131296257;
        public static final int upgrade_dialog_buy = 2131296262;
        public static final int upgrade_dialog_cancel = 2131296264;
        public static final int upgrade_dialog_message_buy = 2131296260;
        public static final int upgrade_dialog_message_unlock = 2131296261;
        public static final int upgrade_dialog_title = 2131296259;
        public static final int upgrade_dialog_unlock = 2131296263;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int UndoBar = 2131361794;
        public static final int UndoBarButton = 2131361796;
        public static final int UndoBarButtonClassic = 2131361805;
        public static final int UndoBarButtonKitKat = 2131361808;
        public static final int UndoBarButtonMaterial = 2131361811;
        public static final int UndoBarClassic = 2131361803;
        public static final int UndoBarClassicStyle = 2131361799;
        public static final int UndoBarDefaultStyle = 2131361798;
        public static final int UndoBarDivider = 2131361797;
        public static final int UndoBarDividerClassic = 2131361806;
        public static final int UndoBarKitKat = 2131361807;
        public static final int UndoBarKitKatStyle = 2131361800;
        public static final int UndoBarLayout = 2131361802;
        public static final int UndoBarMaterial = 2131361810;
        public static final int UndoBarMaterialStyle = 2131361801;
        public static final int UndoBarMessage = 2131361795;
        public static final int UndoBarMessageClassic = 2131361804;
        public static final int UndoBarMessageKitKat = 2131361809;
        public static final int UndoBarMessageMaterial = 2131361812;
        public static final int UndoBarNoDivider = 2131361813;
    }
    public static final class styleable {
        public static final int[] TextFitButton = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972 };
        public static final int TextFitButton_textRelPadding = 0;
        public static final int TextFitButton_textRelPaddingBottom = 4;
        public static final int TextFitButton_textRelPaddingLeft = 1;
        public static final int TextFitButton_textRelPaddingRight = 3;
        public static final int TextFitButton_textRelPaddingTop = 2;
        public static final int[] Undobar = { 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
        public static final int Undobar_ub_buttonStyle = 5;
        public static final int Undobar_ub_containerStyle = 3;
        public static final int Undobar_ub_dividerStyle = 6;
        public static final int Undobar_ub_inAnimation = 1;
        public static final int Undobar_ub_messageStyle = 4;
        public static final int Undobar_ub_outAnimation = 2;
        public static final int Undobar_undoBarStyle = 0;
    }
}
