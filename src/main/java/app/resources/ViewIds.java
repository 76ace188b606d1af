package app.resources;

import com.lornerex.autoclicker.R;

/**
 * The app's view ids under the names its screens use: each one is R.id in snake_case.
 */
public final class ViewIds {
    public static final int adContainer = R.id.ad_container;
    public static final int backButton = R.id.back_button;
    public static final int btnClose = R.id.btn_close;
    public static final int btnConfirm = R.id.btn_confirm;
    public static final int btnLater = R.id.btn_later;
    public static final int btnMove = R.id.btn_move;
    public static final int btnMultiMode = R.id.btn_multi_mode;
    public static final int btnOpenSettings = R.id.btn_open_settings;
    public static final int btnPlay = R.id.btn_play;
    public static final int btnSecondary = R.id.btn_secondary;
    public static final int btnSingleMode = R.id.btn_single_mode;
    public static final int btnUpdate = R.id.btn_update;
    public static final int circleRadius = R.id.circle_radius;
    public static final int countInput = R.id.count_input;
    public static final int delayInput = R.id.delay_input;
    public static final int edtInterval = R.id.edt_interval;
    public static final int edtRepeatCount = R.id.edt_repeat_count;
    public static final int hourPicker = R.id.hour_picker;
    public static final int icon = R.id.icon;
    public static final int imgBack = R.id.img_back;
    public static final int imgFlag = R.id.img_flag;
    public static final int itemCommonSetting = R.id.item_common_setting;
    public static final int itemMultiExtra = R.id.item_multi_extra;
    public static final int itemMultiInstruction = R.id.item_multi_instruction;
    public static final int itemMultiSetting = R.id.item_multi_setting;
    public static final int itemShop = R.id.item_shop;
    public static final int itemSingleInstruction = R.id.item_single_instruction;
    public static final int itemSingleSetting = R.id.item_single_setting;
    public static final int itemTroubleShooting = R.id.item_trouble_shooting;
    public static final int ivCircle = R.id.iv_circle;
    public static final int label = R.id.label;
    public static final int layoutAdLoading = R.id.layout_ad_loading;
    public static final int layoutFeedback = R.id.layout_feedback;
    public static final int layoutGuide = R.id.layout_guide;
    public static final int layoutLanguage = R.id.layout_language;
    public static final int layoutPrivacyPolicy = R.id.layout_privacy_policy;
    public static final int layoutRate = R.id.layout_rate;
    public static final int layoutShare = R.id.layout_share;
    public static final int layoutToggle = R.id.layout_toggle;
    public static final int layoutTutorial = R.id.layout_tutorial;
    public static final int minutePicker = R.id.minute_picker;
    public static final int multiModeLayout = R.id.multi_mode_layout;
    public static final int myTemplate = R.id.my_template;
    public static final int radioFirst = R.id.radio_first;
    public static final int radioSecond = R.id.radio_second;
    public static final int radioThird = R.id.radio_third;
    public static final int rbLanguage = R.id.rb_language;
    public static final int root = R.id.root;
    public static final int rvLanguages = R.id.rv_languages;
    public static final int secondPicker = R.id.second_picker;
    public static final int seekBarRadius = R.id.seek_bar_radius;
    public static final int singleModeLayout = R.id.single_mode_layout;
    public static final int spinnerTime = R.id.spinner_time;
    public static final int subscribeLayout = R.id.subscribe_layout;
    public static final int switchStatus = R.id.switch_status;
    public static final int timePickerCancel = R.id.time_picker_cancel;
    public static final int timePickerConfirm = R.id.time_picker_confirm;
    public static final int timeSpinner = R.id.time_spinner;
    public static final int timeText = R.id.time_text;
    public static final int tvModeTitle = R.id.tv_mode_title;
    public static final int tvName = R.id.tv_name;
    public static final int tvStatus = R.id.tv_status;
    public static final int txtCancel = R.id.txt_cancel;
    public static final int txtGrantPermission = R.id.txt_grant_permission;
    public static final int txtPermissionGuide = R.id.txt_permission_guide;

    private ViewIds() {
    }
}
