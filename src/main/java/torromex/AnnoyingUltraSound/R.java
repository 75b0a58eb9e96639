package torromex.AnnoyingUltraSound;

public final class R {
	public static final class anim {
		public static final int undobar_classic_in_anim=0x7f040000;
		public static final int undobar_classic_out_anim=0x7f040001;
		public static final int undobar_material_in_anim=0x7f040002;
		public static final int undobar_material_out_anim=0x7f040003;
		}
	public static final class attr {
		public static final int liteMode=0x7f010018;
		public static final int mapType=0x7f010012;
		public static final int uiCompass=0x7f010019;
		public static final int uiRotateGestures=0x7f01001a;
		public static final int uiScrollGestures=0x7f01001b;
		public static final int uiTiltGestures=0x7f01001c;
		public static final int uiZoomControls=0x7f01001d;
		public static final int uiZoomGestures=0x7f01001e;
		public static final int useViewLifecycle=0x7f01001f;
		public static final int zOrderOnTop=0x7f010020;
		public static final int uiMapToolbar=0x7f010021;
		public static final int appTheme=0x7f010022;
		public static final int buyButtonAppearance=0x7f010029;
		public static final int buyButtonHeight=0x7f010026;
		public static final int buyButtonText=0x7f010028;
		public static final int buyButtonWidth=0x7f010027;
		public static final int environment=0x7f010023;
		public static final int fragmentMode=0x7f010025;
		public static final int fragmentStyle=0x7f010024;
		public static final int maskedWalletDetailsBackground=0x7f01002c;
		public static final int maskedWalletDetailsButtonBackground=0x7f01002e;
		public static final int maskedWalletDetailsButtonTextAppearance=0x7f01002d;
		public static final int maskedWalletDetailsHeaderTextAppearance=0x7f01002b;
		public static final int maskedWalletDetailsLogoImageType=0x7f010030;
		public static final int maskedWalletDetailsLogoTextColor=0x7f01002f;
		public static final int maskedWalletDetailsTextAppearance=0x7f01002a;
		public static final int windowTransitionStyle=0x7f010031;
		public static final int secondsToRefresh=0x7f010032;
		public static final int backgroundColor=0x7f010033;
		public static final int textSize=0x7f010034;
		public static final int textColor=0x7f010035;
		public static final int isTestMode=0x7f010036;
		public static final int bannerType=0x7f010037;
		public static final int deliverOnlyText=0x7f010038;
		public static final int adSize = 0x7f01000c;
		public static final int adSizes = 0x7f01000d;
		public static final int adUnitId = 0x7f01000e;
		public static final int imageAspectRatio = 0x7f010010;
		public static final int imageAspectRatioAdjust = 0x7f01000f;
		public static final int circleCrop = 0x7f010011;
		public static final int cameraBearing = 0x7f010013;
		public static final int cameraTargetLat = 0x7f010014;
		public static final int cameraTargetLng = 0x7f010015;
		public static final int cameraTilt = 0x7f010016;
		public static final int cameraZoom = 0x7f010017;
		public static final int textRelPadding = 0x7f010000;
		public static final int textRelPaddingLeft = 0x7f010001;
		public static final int textRelPaddingTop = 0x7f010002;
		public static final int textRelPaddingRight = 0x7f010003;
		public static final int textRelPaddingBottom = 0x7f010004;
		public static final int undoBarStyle = 0x7f010005;
		public static final int ub_inAnimation = 0x7f010006;
		public static final int ub_outAnimation = 0x7f010007;
		public static final int ub_containerStyle = 0x7f010008;
		public static final int ub_messageStyle = 0x7f010009;
		public static final int ub_buttonStyle = 0x7f01000a;
		public static final int ub_dividerStyle = 0x7f01000b;
	}
	public static final class color {
		public static final int undobar_material_button_text_color=0x7f07001d;
		public static final int undoBarBackgroundColor=0x7f070000;
		public static final int info_popup_bg_color=0x7f070001;
		public static final int info_popup_button_color=0x7f070002;
		public static final int info_popup_button_pressed_color=0x7f070003;
		public static final int common_action_bar_splitter=0x7f07000d;
		public static final int common_signin_btn_dark_text_default=0x7f070004;
		public static final int common_signin_btn_dark_text_disabled=0x7f070006;
		public static final int common_signin_btn_dark_text_focused=0x7f070007;
		public static final int common_signin_btn_dark_text_pressed=0x7f070005;
		public static final int common_signin_btn_default_background=0x7f07000c;
		public static final int common_signin_btn_light_text_default=0x7f070008;
		public static final int common_signin_btn_light_text_disabled=0x7f07000a;
		public static final int common_signin_btn_light_text_focused=0x7f07000b;
		public static final int common_signin_btn_light_text_pressed=0x7f070009;
		public static final int common_signin_btn_text_dark=0x7f07001b;
		public static final int common_signin_btn_text_light=0x7f07001c;
		public static final int wallet_bright_foreground_disabled_holo_light=0x7f070013;
		public static final int wallet_bright_foreground_holo_dark=0x7f07000e;
		public static final int wallet_bright_foreground_holo_light=0x7f070014;
		public static final int wallet_dim_foreground_disabled_holo_dark=0x7f070010;
		public static final int wallet_dim_foreground_holo_dark=0x7f07000f;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f070012;
		public static final int wallet_dim_foreground_inverse_holo_dark=0x7f070011;
		public static final int wallet_highlighted_text_holo_dark=0x7f070018;
		public static final int wallet_highlighted_text_holo_light=0x7f070017;
		public static final int wallet_hint_foreground_holo_dark=0x7f070016;
		public static final int wallet_hint_foreground_holo_light=0x7f070015;
		public static final int wallet_holo_blue_light=0x7f070019;
		public static final int wallet_link_text_light=0x7f07001a;
		public static final int wallet_primary_text_holo_light=0x7f07001e;
		public static final int wallet_secondary_text_holo_dark=0x7f07001f;
		}
	public static final class dimen {
		public static final int undobarBackgroundColor=0x7f080003;
		public static final int undobarMarginRight=0x7f080001;
		public static final int marginLeft=0x7f080005;
		public static final int marginBottom=0x7f080007;
		public static final int marginRight=0x7f080006;
		public static final int undoBarCornerRadius=0x7f080004;
		public static final int undobarMarginLeft=0x7f080000;
		public static final int undobarMarginBottom=0x7f080002;
		}
	public static final class drawable {
		public static final int ads_close=0x7f020000;
		public static final int cast_ic_notification_0=0x7f020001;
		public static final int cast_ic_notification_1=0x7f020002;
		public static final int cast_ic_notification_2=0x7f020003;
		public static final int cast_ic_notification_connecting=0x7f020004;
		public static final int cast_ic_notification_on=0x7f020005;
		public static final int color_effect=0x7f020006;
		public static final int coloreffect=0x7f020007;
		public static final int common_full_open_on_phone=0x7f020008;
		public static final int common_ic_googleplayservices=0x7f020009;
		public static final int common_signin_btn_icon_dark=0x7f02000a;
		public static final int common_signin_btn_icon_disabled_dark=0x7f02000b;
		public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000c;
		public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000d;
		public static final int common_signin_btn_icon_disabled_light=0x7f02000e;
		public static final int common_signin_btn_icon_focus_dark=0x7f02000f;
		public static final int common_signin_btn_icon_focus_light=0x7f020010;
		public static final int common_signin_btn_icon_light=0x7f020011;
		public static final int common_signin_btn_icon_normal_dark=0x7f020012;
		public static final int common_signin_btn_icon_normal_light=0x7f020013;
		public static final int common_signin_btn_icon_pressed_dark=0x7f020014;
		public static final int common_signin_btn_icon_pressed_light=0x7f020015;
		public static final int common_signin_btn_text_dark=0x7f020016;
		public static final int common_signin_btn_text_disabled_dark=0x7f020017;
		public static final int common_signin_btn_text_disabled_focus_dark=0x7f020018;
		public static final int common_signin_btn_text_disabled_focus_light=0x7f020019;
		public static final int common_signin_btn_text_disabled_light=0x7f02001a;
		public static final int common_signin_btn_text_focus_dark=0x7f02001b;
		public static final int common_signin_btn_text_focus_light=0x7f02001c;
		public static final int common_signin_btn_text_light=0x7f02001d;
		public static final int common_signin_btn_text_normal_dark=0x7f02001e;
		public static final int common_signin_btn_text_normal_light=0x7f02001f;
		public static final int common_signin_btn_text_pressed_dark=0x7f020020;
		public static final int common_signin_btn_text_pressed_light=0x7f020021;
		public static final int et=0x7f020022;
		public static final int eteacher=0x7f020023;
		public static final int eyecolor=0x7f020024;
		public static final int ic_launcher=0x7f020025;
		public static final int ic_plusone_medium_off_client=0x7f020026;
		public static final int ic_plusone_small_off_client=0x7f020027;
		public static final int ic_plusone_standard_off_client=0x7f020028;
		public static final int ic_plusone_tall_off_client=0x7f020029;
		public static final int ic_retry=0x7f02002a;
		public static final int ic_undobar_undo=0x7f02002b;
		public static final int icon=0x7f02002c;
		public static final int ikona1=0x7f02002d;
		public static final int ikona2=0x7f02002e;
		public static final int info_popup_button_selector=0x7f02002f;
		public static final int komornik=0x7f020030;
		public static final int movie_booth=0x7f020031;
		public static final int myshape=0x7f020032;
		public static final int powered_by_google_dark=0x7f020033;
		public static final int powered_by_google_light=0x7f020034;
		public static final int share_bluetooth=0x7f020035;
		public static final int share_email=0x7f020036;
		public static final int share_email_pressed=0x7f020037;
		public static final int share_email_selector=0x7f020038;
		public static final int share_fb=0x7f020039;
		public static final int share_fb_pressed=0x7f02003a;
		public static final int share_fb_selector=0x7f02003b;
		public static final int share_gplus=0x7f02003c;
		public static final int share_gplus_pressed=0x7f02003d;
		public static final int share_gplus_selector=0x7f02003e;
		public static final int share_instagram=0x7f02003f;
		public static final int share_instagram_pressed=0x7f020040;
		public static final int share_instagram_selector=0x7f020041;
		public static final int share_mms=0x7f020042;
		public static final int share_mms_pressed=0x7f020043;
		public static final int share_mms_selector=0x7f020044;
		public static final int share_other=0x7f020045;
		public static final int share_other_pressed=0x7f020046;
		public static final int share_other_selector=0x7f020047;
		public static final int toast_frame_holo=0x7f020048;
		public static final int toast_frame_holo_button=0x7f020049;
		public static final int toast_frame_holo_button_pressed=0x7f02004a;
		public static final int transmiter=0x7f02004b;
		public static final int transmiter_czekam=0x7f02004c;
		public static final int transmiter_czekam1=0x7f02004d;
		public static final int transmiter_czekam2=0x7f02004e;
		public static final int transmiter_czekam3=0x7f02004f;
		public static final int transmiter_czekam4=0x7f020050;
		public static final int transmiter_czekam5=0x7f020051;
		public static final int transmiter_czekam6=0x7f020052;
		public static final int transmiter_klik=0x7f020053;
		public static final int undobar=0x7f020054;
		public static final int undobar_button=0x7f020055;
		public static final int undobar_button_focused=0x7f020056;
		public static final int undobar_button_pressed=0x7f020057;
		public static final int undobar_divider=0x7f020058;
		public static final int undobar_material_bg=0x7f020059;
		public static final int undobar_material_button=0x7f02005a;
		}
	public static final class id {
		public static final int undobar_message=0x7f0b0027;
		public static final int wrap_content=0x7f0b0011;
		public static final int adjust_height=0x7f0b0003;
		public static final int selectionDetails=0x7f0b000f;
		public static final int book_now=0x7f0b0014;
		public static final int classic=0x7f0b0016;
		public static final int _undobar=0x7f0b0026;
		public static final int hybrid=0x7f0b0007;
		public static final int info_dismiss=0x7f0b001e;
		public static final int none=0x7f0b0001;
		public static final int satellite=0x7f0b0005;
		public static final int adView=0x7f0b0020;
		public static final int ads_image=0x7f0b001a;
		public static final int adjust_width=0x7f0b0002;
		public static final int ads_close_button=0x7f0b001b;
		public static final int mylayout=0x7f0b001f;
		public static final int donate_with_google=0x7f0b0015;
		public static final int normal=0x7f0b0004;
		public static final int slide=0x7f0b0019;
		public static final int info_text=0x7f0b001d;
		public static final int rate_text=0x7f0b0024;
		public static final int match_parent=0x7f0b0010;
		public static final int terrain=0x7f0b0006;
		public static final int buyButton=0x7f0b000e;
		public static final int more_apps_title=0x7f0b0022;
		public static final int holo_light=0x7f0b0009;
		public static final int cast_notification_id=0x7f0b0000;
		public static final int more_apps_bannersLayout=0x7f0b0023;
		public static final int monochrome=0x7f0b0018;
		public static final int rate_rating=0x7f0b0025;
		public static final int undobar_button=0x7f0b0029;
		public static final int buy_with_google=0x7f0b0012;
		public static final int production=0x7f0b000a;
		public static final int test=0x7f0b000b;
		public static final int grayscale=0x7f0b0017;
		public static final int buy_now=0x7f0b0013;
		public static final int undobar_divider=0x7f0b0028;
		public static final int sandbox=0x7f0b000c;
		public static final int strict_sandbox=0x7f0b000d;
		public static final int holo_dark=0x7f0b0008;
		public static final int ads_text=0x7f0b001c;
		public static final int more_apps_layout=0x7f0b0021;
		public static final int TextView01=0x7f0b002a;
		}
	public static final class integer {
		public static final int google_play_services_version=0x7f0c0000;
		}
	public static final class layout {
		public static final int info_popup=0x7f030001;
		public static final int main=0x7f030002;
		public static final int ads_window=0x7f030000;
		public static final int more_apps=0x7f030003;
		public static final int rate_dialog=0x7f030004;
		public static final int widget_layout=0x7f030006;
		public static final int undobar=0x7f030005;
		}
	public static final class raw {
		public static final int sound1=0x7f060002;
		public static final int sonic=0x7f060001;
		public static final int gtm_analytics=0x7f060000;
		}
	public static final class string {
		public static final int app_name=0x7f090000;
		public static final int unlock_confirmation=0x7f090001;
		public static final int batch_unlock_message=0x7f09000a;
		public static final int auth_google_play_services_client_facebook_display_name=0x7f090029;
		public static final int auth_google_play_services_client_google_display_name=0x7f090028;
		public static final int common_android_wear_notification_needs_update_text=0x7f09002f;
		public static final int common_android_wear_update_text=0x7f09003c;
		public static final int common_android_wear_update_title=0x7f09003a;
		public static final int common_google_play_services_api_unavailable_text=0x7f09004a;
		public static final int common_google_play_services_enable_button=0x7f090038;
		public static final int common_google_play_services_enable_text=0x7f090037;
		public static final int common_google_play_services_enable_title=0x7f090036;
		public static final int common_google_play_services_error_notification_requested_by_msg=0x7f090031;
		public static final int common_google_play_services_install_button=0x7f090035;
		public static final int common_google_play_services_install_text_phone=0x7f090033;
		public static final int common_google_play_services_install_text_tablet=0x7f090034;
		public static final int common_google_play_services_install_title=0x7f090032;
		public static final int common_google_play_services_invalid_account_text=0x7f090042;
		public static final int common_google_play_services_invalid_account_title=0x7f090041;
		public static final int common_google_play_services_needs_enabling_title=0x7f090030;
		public static final int common_google_play_services_network_error_text=0x7f090040;
		public static final int common_google_play_services_network_error_title=0x7f09003f;
		public static final int common_google_play_services_notification_needs_update_title=0x7f09002e;
		public static final int common_google_play_services_notification_ticker=0x7f09002d;
		public static final int common_google_play_services_sign_in_failed_text=0x7f09004c;
		public static final int common_google_play_services_sign_in_failed_title=0x7f09004b;
		public static final int common_google_play_services_unknown_issue=0x7f090043;
		public static final int common_google_play_services_unsupported_text=0x7f090045;
		public static final int common_google_play_services_unsupported_title=0x7f090044;
		public static final int common_google_play_services_update_button=0x7f090046;
		public static final int common_google_play_services_update_text=0x7f09003b;
		public static final int common_google_play_services_update_title=0x7f090039;
		public static final int common_google_play_services_updating_text=0x7f09003e;
		public static final int common_google_play_services_updating_title=0x7f09003d;
		public static final int common_open_on_phone=0x7f090049;
		public static final int common_signin_button_text=0x7f090047;
		public static final int common_signin_button_text_long=0x7f090048;
		public static final int cast_notification_connected_message=0x7f09002b;
		public static final int cast_notification_connecting_message=0x7f09002a;
		public static final int cast_notification_disconnect=0x7f09002c;
		public static final int hello=0x7f09004e;
		public static final int store_picture_message=0x7f090023;
		public static final int undo=0x7f09001c;
		public static final int create_calendar_message=0x7f090027;
		public static final int accept=0x7f090024;
		public static final int upgrade_dialog_message_buy=0x7f090004;
		public static final int store_picture_title=0x7f090022;
		public static final int rate_contact_contact=0x7f09001b;
		public static final int unknown_error_try_again_contact=0x7f09001f;
		public static final int upgrade_dialog_buy=0x7f090006;
		public static final int batch_veryfing=0x7f090010;
		public static final int batch_unlock_cancel_button=0x7f09000c;
		public static final int rate_contact_title=0x7f090019;
		public static final int info_popup_message=0x7f090021;
		public static final int rate_contact_message=0x7f09001a;
		public static final int upgrade_dialog_cancel=0x7f090008;
		public static final int billing_item_bought=0x7f090011;
		public static final int wallet_buy_button_place_holder=0x7f09004d;
		public static final int feedback_title=0x7f090014;
		public static final int feedback_rate_hint=0x7f090015;
		public static final int feedback_message_hint=0x7f090016;
		public static final int feedback_confirm_toast=0x7f090018;
		public static final int retry=0x7f09001d;
		public static final int billing_launch_purchase_error=0x7f090013;
		public static final int loading=0x7f090020;
		public static final int batch_unlock_connection_error=0x7f09000e;
		public static final int feedback_confirm=0x7f090017;
		public static final int batch_unlock_server_error=0x7f09000d;
		public static final int batch_unlock_key_error=0x7f09000f;
		public static final int upgrade_dialog_title=0x7f090003;
		public static final int batch_unlock_title=0x7f090009;
		public static final int upgrade_dialog_unlock=0x7f090007;
		public static final int batch_unlock_success=0x7f090012;
		public static final int batch_unlock_unlock_button=0x7f09000b;
		public static final int upgrade_dialog_message_unlock=0x7f090005;
		public static final int offline=0x7f09001e;
		public static final int billing_not_supported=0x7f090002;
		public static final int create_calendar_title=0x7f090026;
		public static final int decline=0x7f090025;
		}
	public static final class style {
		public static final int UndoBarClassic=0x7f0a000b;
		public static final int UndoBarDefaultStyle=0x7f0a0006;
		public static final int UndoBarButtonClassic=0x7f0a000d;
		public static final int UndoBarButtonKitKat=0x7f0a0010;
		public static final int AppTheme=0x7f0a0001;
		public static final int AppBaseTheme=0x7f0a0000;
		public static final int UndoBarDivider=0x7f0a0005;
		public static final int UndoBarKitKat=0x7f0a000f;
		public static final int UndoBar=0x7f0a0002;
		public static final int UndoBarButton=0x7f0a0004;
		public static final int WalletFragmentDefaultStyle=0x7f0a001a;
		public static final int UndoBarKitKatStyle=0x7f0a0008;
		public static final int UndoBarClassicStyle=0x7f0a0007;
		public static final int UndoBarMaterialStyle=0x7f0a0009;
		public static final int UndoBarLayout=0x7f0a000a;
		public static final int UndoBarNoDivider=0x7f0a0015;
		public static final int WalletFragmentDefaultButtonTextAppearance=0x7f0a0019;
		public static final int UndoBarMessageMaterial=0x7f0a0014;
		public static final int Theme_IAPTheme=0x7f0a0016;
		public static final int UndoBarButtonMaterial=0x7f0a0013;
		public static final int WalletFragmentDefaultDetailsTextAppearance=0x7f0a0017;
		public static final int UndoBarMessageClassic=0x7f0a000c;
		public static final int UndoBarMessageKitKat=0x7f0a0011;
		public static final int UndoBarMessage=0x7f0a0003;
		public static final int UndoBarDividerClassic=0x7f0a000e;
		public static final int UndoBarMaterial=0x7f0a0012;
		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f0a0018;
		}
	public static final class styleable {
		/** <p>Attributes for a AdsAttrs.</p>
@see #AdsAttrs_adSize
@see #AdsAttrs_adSizes
@see #AdsAttrs_adUnitId
*/
public static final int[] AdsAttrs = { 0x7f01000c, 0x7f01000d, 0x7f01000e };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#adSize}
attribute's value can be found in the {@link #AdsAttrs} array.
@attr name torromex.AnnoyingUltraSound:adSize
*/
public static final int AdsAttrs_adSize = 0;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#adSizes}
attribute's value can be found in the {@link #AdsAttrs} array.
@attr name torromex.AnnoyingUltraSound:adSizes
*/
public static final int AdsAttrs_adSizes = 1;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#adUnitId}
attribute's value can be found in the {@link #AdsAttrs} array.
@attr name torromex.AnnoyingUltraSound:adUnitId
*/
public static final int AdsAttrs_adUnitId = 2;
		/** <p>Attributes for a CustomWalletTheme.</p>
@see #CustomWalletTheme_windowTransitionStyle
*/
public static final int[] CustomWalletTheme = { 0x7f010031 };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#windowTransitionStyle}
attribute's value can be found in the {@link #CustomWalletTheme} array.
@attr name torromex.AnnoyingUltraSound:windowTransitionStyle
*/
public static final int CustomWalletTheme_windowTransitionStyle = 0;
		/** <p>Attributes for a LoadingImageView.</p>
@see #LoadingImageView_circleCrop
@see #LoadingImageView_imageAspectRatio
@see #LoadingImageView_imageAspectRatioAdjust
*/
public static final int[] LoadingImageView = { 0x7f01000f, 0x7f010010, 0x7f010011 };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#circleCrop}
attribute's value can be found in the {@link #LoadingImageView} array.
@attr name torromex.AnnoyingUltraSound:circleCrop
*/
public static final int LoadingImageView_circleCrop = 2;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#imageAspectRatio}
attribute's value can be found in the {@link #LoadingImageView} array.
@attr name torromex.AnnoyingUltraSound:imageAspectRatio
*/
public static final int LoadingImageView_imageAspectRatio = 1;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#imageAspectRatioAdjust}
attribute's value can be found in the {@link #LoadingImageView} array.
@attr name torromex.AnnoyingUltraSound:imageAspectRatioAdjust
*/
public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		/** <p>Attributes for a MapAttrs.</p>
@see #MapAttrs_cameraBearing
@see #MapAttrs_cameraTargetLat
@see #MapAttrs_cameraTargetLng
@see #MapAttrs_cameraTilt
@see #MapAttrs_cameraZoom
@see #MapAttrs_liteMode
@see #MapAttrs_mapType
@see #MapAttrs_uiCompass
@see #MapAttrs_uiMapToolbar
@see #MapAttrs_uiRotateGestures
@see #MapAttrs_uiScrollGestures
@see #MapAttrs_uiTiltGestures
@see #MapAttrs_uiZoomControls
@see #MapAttrs_uiZoomGestures
@see #MapAttrs_useViewLifecycle
@see #MapAttrs_zOrderOnTop
*/
public static final int[] MapAttrs = { 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021 };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#cameraBearing}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:cameraBearing
*/
public static final int MapAttrs_cameraBearing = 1;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#cameraTargetLat}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:cameraTargetLat
*/
public static final int MapAttrs_cameraTargetLat = 2;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#cameraTargetLng}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:cameraTargetLng
*/
public static final int MapAttrs_cameraTargetLng = 3;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#cameraTilt}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:cameraTilt
*/
public static final int MapAttrs_cameraTilt = 4;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#cameraZoom}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:cameraZoom
*/
public static final int MapAttrs_cameraZoom = 5;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#liteMode}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:liteMode
*/
public static final int MapAttrs_liteMode = 6;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#mapType}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:mapType
*/
public static final int MapAttrs_mapType = 0;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#uiCompass}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:uiCompass
*/
public static final int MapAttrs_uiCompass = 7;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#uiMapToolbar}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:uiMapToolbar
*/
public static final int MapAttrs_uiMapToolbar = 15;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#uiRotateGestures}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:uiRotateGestures
*/
public static final int MapAttrs_uiRotateGestures = 8;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#uiScrollGestures}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:uiScrollGestures
*/
public static final int MapAttrs_uiScrollGestures = 9;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#uiTiltGestures}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:uiTiltGestures
*/
public static final int MapAttrs_uiTiltGestures = 10;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#uiZoomControls}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:uiZoomControls
*/
public static final int MapAttrs_uiZoomControls = 11;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#uiZoomGestures}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:uiZoomGestures
*/
public static final int MapAttrs_uiZoomGestures = 12;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#useViewLifecycle}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:useViewLifecycle
*/
public static final int MapAttrs_useViewLifecycle = 13;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#zOrderOnTop}
attribute's value can be found in the {@link #MapAttrs} array.
@attr name torromex.AnnoyingUltraSound:zOrderOnTop
*/
public static final int MapAttrs_zOrderOnTop = 14;
		/** <p>Attributes for a TextFitButton.</p>
@see #TextFitButton_textRelPadding
@see #TextFitButton_textRelPaddingBottom
@see #TextFitButton_textRelPaddingLeft
@see #TextFitButton_textRelPaddingRight
@see #TextFitButton_textRelPaddingTop
*/
public static final int[] TextFitButton = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#textRelPadding}
attribute's value can be found in the {@link #TextFitButton} array.
@attr name torromex.AnnoyingUltraSound:textRelPadding
*/
public static final int TextFitButton_textRelPadding = 0;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#textRelPaddingBottom}
attribute's value can be found in the {@link #TextFitButton} array.
@attr name torromex.AnnoyingUltraSound:textRelPaddingBottom
*/
public static final int TextFitButton_textRelPaddingBottom = 4;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#textRelPaddingLeft}
attribute's value can be found in the {@link #TextFitButton} array.
@attr name torromex.AnnoyingUltraSound:textRelPaddingLeft
*/
public static final int TextFitButton_textRelPaddingLeft = 1;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#textRelPaddingRight}
attribute's value can be found in the {@link #TextFitButton} array.
@attr name torromex.AnnoyingUltraSound:textRelPaddingRight
*/
public static final int TextFitButton_textRelPaddingRight = 3;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#textRelPaddingTop}
attribute's value can be found in the {@link #TextFitButton} array.
@attr name torromex.AnnoyingUltraSound:textRelPaddingTop
*/
public static final int TextFitButton_textRelPaddingTop = 2;
		/** <p>Attributes for a Undobar.</p>
@see #Undobar_ub_buttonStyle
@see #Undobar_ub_containerStyle
@see #Undobar_ub_dividerStyle
@see #Undobar_ub_inAnimation
@see #Undobar_ub_messageStyle
@see #Undobar_ub_outAnimation
@see #Undobar_undoBarStyle
*/
public static final int[] Undobar = { 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#ub_buttonStyle}
attribute's value can be found in the {@link #Undobar} array.
@attr name torromex.AnnoyingUltraSound:ub_buttonStyle
*/
public static final int Undobar_ub_buttonStyle = 5;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#ub_containerStyle}
attribute's value can be found in the {@link #Undobar} array.
@attr name torromex.AnnoyingUltraSound:ub_containerStyle
*/
public static final int Undobar_ub_containerStyle = 3;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#ub_dividerStyle}
attribute's value can be found in the {@link #Undobar} array.
@attr name torromex.AnnoyingUltraSound:ub_dividerStyle
*/
public static final int Undobar_ub_dividerStyle = 6;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#ub_inAnimation}
attribute's value can be found in the {@link #Undobar} array.
@attr name torromex.AnnoyingUltraSound:ub_inAnimation
*/
public static final int Undobar_ub_inAnimation = 1;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#ub_messageStyle}
attribute's value can be found in the {@link #Undobar} array.
@attr name torromex.AnnoyingUltraSound:ub_messageStyle
*/
public static final int Undobar_ub_messageStyle = 4;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#ub_outAnimation}
attribute's value can be found in the {@link #Undobar} array.
@attr name torromex.AnnoyingUltraSound:ub_outAnimation
*/
public static final int Undobar_ub_outAnimation = 2;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#undoBarStyle}
attribute's value can be found in the {@link #Undobar} array.
@attr name torromex.AnnoyingUltraSound:undoBarStyle
*/
public static final int Undobar_undoBarStyle = 0;
		/** <p>Attributes for a WalletFragmentOptions.</p>
@see #WalletFragmentOptions_appTheme
@see #WalletFragmentOptions_environment
@see #WalletFragmentOptions_fragmentMode
@see #WalletFragmentOptions_fragmentStyle
*/
public static final int[] WalletFragmentOptions = { 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025 };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#appTheme}
attribute's value can be found in the {@link #WalletFragmentOptions} array.
@attr name torromex.AnnoyingUltraSound:appTheme
*/
public static final int WalletFragmentOptions_appTheme = 0;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#environment}
attribute's value can be found in the {@link #WalletFragmentOptions} array.
@attr name torromex.AnnoyingUltraSound:environment
*/
public static final int WalletFragmentOptions_environment = 1;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#fragmentMode}
attribute's value can be found in the {@link #WalletFragmentOptions} array.
@attr name torromex.AnnoyingUltraSound:fragmentMode
*/
public static final int WalletFragmentOptions_fragmentMode = 3;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#fragmentStyle}
attribute's value can be found in the {@link #WalletFragmentOptions} array.
@attr name torromex.AnnoyingUltraSound:fragmentStyle
*/
public static final int WalletFragmentOptions_fragmentStyle = 2;
		/** <p>Attributes for a WalletFragmentStyle.</p>
@see #WalletFragmentStyle_buyButtonAppearance
@see #WalletFragmentStyle_buyButtonHeight
@see #WalletFragmentStyle_buyButtonText
@see #WalletFragmentStyle_buyButtonWidth
@see #WalletFragmentStyle_maskedWalletDetailsBackground
@see #WalletFragmentStyle_maskedWalletDetailsButtonBackground
@see #WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance
@see #WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance
@see #WalletFragmentStyle_maskedWalletDetailsLogoImageType
@see #WalletFragmentStyle_maskedWalletDetailsLogoTextColor
@see #WalletFragmentStyle_maskedWalletDetailsTextAppearance
*/
public static final int[] WalletFragmentStyle = { 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030 };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#buyButtonAppearance}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:buyButtonAppearance
*/
public static final int WalletFragmentStyle_buyButtonAppearance = 3;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#buyButtonHeight}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:buyButtonHeight
*/
public static final int WalletFragmentStyle_buyButtonHeight = 0;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#buyButtonText}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:buyButtonText
*/
public static final int WalletFragmentStyle_buyButtonText = 2;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#buyButtonWidth}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:buyButtonWidth
*/
public static final int WalletFragmentStyle_buyButtonWidth = 1;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#maskedWalletDetailsBackground}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:maskedWalletDetailsBackground
*/
public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#maskedWalletDetailsButtonBackground}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:maskedWalletDetailsButtonBackground
*/
public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#maskedWalletDetailsButtonTextAppearance}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:maskedWalletDetailsButtonTextAppearance
*/
public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#maskedWalletDetailsHeaderTextAppearance}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:maskedWalletDetailsHeaderTextAppearance
*/
public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#maskedWalletDetailsLogoImageType}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:maskedWalletDetailsLogoImageType
*/
public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#maskedWalletDetailsLogoTextColor}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:maskedWalletDetailsLogoTextColor
*/
public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#maskedWalletDetailsTextAppearance}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
@attr name torromex.AnnoyingUltraSound:maskedWalletDetailsTextAppearance
*/
public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
		/** <p>Attributes for a de_madvertise_android_sdk_MadView.</p>
@see #de_madvertise_android_sdk_MadView_backgroundColor
@see #de_madvertise_android_sdk_MadView_bannerType
@see #de_madvertise_android_sdk_MadView_deliverOnlyText
@see #de_madvertise_android_sdk_MadView_isTestMode
@see #de_madvertise_android_sdk_MadView_secondsToRefresh
@see #de_madvertise_android_sdk_MadView_textColor
@see #de_madvertise_android_sdk_MadView_textSize
*/
public static final int[] de_madvertise_android_sdk_MadView = { 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038 };
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#backgroundColor}
attribute's value can be found in the {@link #de_madvertise_android_sdk_MadView} array.
@attr name torromex.AnnoyingUltraSound:backgroundColor
*/
public static final int de_madvertise_android_sdk_MadView_backgroundColor = 1;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#bannerType}
attribute's value can be found in the {@link #de_madvertise_android_sdk_MadView} array.
@attr name torromex.AnnoyingUltraSound:bannerType
*/
public static final int de_madvertise_android_sdk_MadView_bannerType = 5;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#deliverOnlyText}
attribute's value can be found in the {@link #de_madvertise_android_sdk_MadView} array.
@attr name torromex.AnnoyingUltraSound:deliverOnlyText
*/
public static final int de_madvertise_android_sdk_MadView_deliverOnlyText = 6;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#isTestMode}
attribute's value can be found in the {@link #de_madvertise_android_sdk_MadView} array.
@attr name torromex.AnnoyingUltraSound:isTestMode
*/
public static final int de_madvertise_android_sdk_MadView_isTestMode = 4;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#secondsToRefresh}
attribute's value can be found in the {@link #de_madvertise_android_sdk_MadView} array.
@attr name torromex.AnnoyingUltraSound:secondsToRefresh
*/
public static final int de_madvertise_android_sdk_MadView_secondsToRefresh = 0;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#textColor}
attribute's value can be found in the {@link #de_madvertise_android_sdk_MadView} array.
@attr name torromex.AnnoyingUltraSound:textColor
*/
public static final int de_madvertise_android_sdk_MadView_textColor = 3;
		/** <p>This symbol is the offset where the {@link torromex.AnnoyingUltraSound.R.attr#textSize}
attribute's value can be found in the {@link #de_madvertise_android_sdk_MadView} array.
@attr name torromex.AnnoyingUltraSound:textSize
*/
public static final int de_madvertise_android_sdk_MadView_textSize = 2;
		}
	public static final class xml {
		public static final int widget_info=0x7f050000;
		}
	}
