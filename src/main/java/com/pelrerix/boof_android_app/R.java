package com.pelrerix.boof_android_app;

public final class R {
  private R() {
  }

  public static final class color {
    public static int accent = 2131034137;

    public static int background_dark = 2131034142;

    public static int black = 2131034147;

    public static int gray = 2131034166;

    public static int purple_200 = 2131034191;

    public static int purple_500 = 2131034192;

    public static int purple_700 = 2131034193;

    public static int teal_200 = 2131034206;

    public static int teal_700 = 2131034207;

    public static int text_primary = 2131034208;

    public static int text_secondary = 2131034209;

    public static int white = 2131034214;

    private color() {
    }
  }

  public static final class drawable {
    public static int boof_logo = 2131165264;

    public static int cyan_boof_logo = 2131165273;

    public static int ic_launcher_background = 2131165280;

    public static int ic_launcher_foreground = 2131165281;

    public static int iran_flag_icon = 2131165282;

    private drawable() {
    }
  }

  public static final class font {
    public static int vazirmatn_black = 2131230720;

    public static int vazirmatn_bold = 2131230721;

    public static int vazirmatn_extrabold = 2131230722;

    public static int vazirmatn_extralight = 2131230723;

    public static int vazirmatn_light = 2131230724;

    public static int vazirmatn_medium = 2131230725;

    public static int vazirmatn_regular = 2131230726;

    public static int vazirmatn_semibold = 2131230727;

    public static int vazirmatn_thin = 2131230728;

    private font() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131623964;

    public static int app_name_local = 2131623965;

    public static int back_to_chat = 2131623966;

    public static int chat_account_type = 2131623974;

    public static int chat_button_label = 2131623975;

    public static int chat_new = 2131623976;

    public static int chat_placeholder = 2131623977;

    public static int chat_profile = 2131623978;

    public static int chat_settings = 2131623979;

    public static int chat_title = 2131623980;

    public static int coming_soon = 2131623983;

    public static int edit = 2131623987;

    public static int enter_code_hint = 2131623988;

    public static int error_generic = 2131623989;

    public static int form_placeholder = 2131623990;

    public static int login = 2131623992;

    public static int no_data = 2131624050;

    public static int phone_hint = 2131624052;

    public static int phone_number = 2131624053;

    public static int profile_invite = 2131624054;

    public static int profile_last_login = 2131624055;

    public static int profile_phone = 2131624056;

    public static int profile_status = 2131624057;

    public static int profile_title = 2131624058;

    public static int profile_username = 2131624059;

    public static int remaining_time = 2131624062;

    public static int resend_code = 2131624063;

    public static int send = 2131624066;

    public static int verify_description = 2131624076;

    public static int verify_title = 2131624077;

    public static int welcome_text = 2131624078;

    public static int wrong_number = 2131624079;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Boofandroidapp = 2131689741;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131820544;

    public static int data_extraction_rules = 2131820545;

    public static int network_security_config = 2131820546;

    private xml() {
    }
  }
}
