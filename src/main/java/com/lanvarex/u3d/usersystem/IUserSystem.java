/*
 * Defines the constants a channel user system works with: int keys grouped by numeric range (log
 * types 0 to 4, SDK records 100 to 109, channel and extra keys around 1000, regional features from
 * 2000 to 5101), string parameter names, log tags, and payment and status codes. The interface
 * declares no methods, so UserSystemBase and its subclasses only inherit these values, which are
 * implicitly public static final.
 */
package com.lanvarex.u3d.usersystem;

public interface IUserSystem {
  // 消息类型定义
  int LogTypeError = 0;
  int LogTypeAssert = 1;
  int LogTypeWarning = 2;
  int LogTypeLog = 3;
  int LogTypeException = 4;

  /**
   * Int keys all pass through one parameter, such as extraAPI's extraKey, so each new key must
   * differ from every existing one. The 1000s are already dense: 999 to 1002 are the channel and
   * device keys, 1003 to 1008 are extra keys, 1009 is EXTRA_SHOW_ROLL_TIPS and 1010 is
   * EXTRA_KEY_SDK_VERSION.
   */
  int SDK_RECORD_CREATE_ROLE = 100;
  int SDK_RECORD_ENTER_SERVER = 101;
  int SDK_RECORD_LEVEL_UPDATE = 102;
  int SDK_LOGIN_VERIFICATION = 103;
  int SDK_RECORD_PAY = 104;
  int SDK_RECORD_CONSUME = 105;
  int SDK_GET_USER_CERTIFICATION = 106;
  int SDK_SHOW_PRIVACY_POLICY = 107;
  int SDK_RECORD_LOGIN_OUT = 108;
  int SDK_RECORD_SELECT_SERVER = 109;
  // 扩展SDK接口
  int EXTRA_KEY_CUTOUT = 1003;
  int EXTRA_KEY_STATUS_BAR = 1004;
  int EXTRA_KEY_SDK_UI_OPEN = 1005;
  int EXTRA_KEY_WATERFALL = 1006;
  int EXTRA_KEY_MEMORY_WARNING = 1007; //手机内存不足的提示
  int EXTRA_KEY_SCREEN_INCH = 1008;
  int EXTRA_KEY_SDK_VERSION = 1010;

  // 各个渠道特殊提示
  int EXTRA_SHOW_ROLL_TIPS = 1009;

  // 渠道变量获取
  int CHANNEL_VAR_APP_ID = 999;
  int CHANNEL_VAR_PACKAGE_ID = 1000;
  int CHANNEL_VAR_CHANNEL_ID = 1001;

  // 游戏设备获取
  int GAME_DEVICE_MODEL = 1002;

  // 游戏配置参数
  int TIP_NOT_SUPPORT_CAMERA = 1500;

  // Facebook接口
  int FT_EVENT_TRACK = 2000;
  int FT_FB_SHARE_IMG_ACTION = 2001;
  int FT_UNLOCK_ACHIEVEMENT = 2002;
  int FT_SHOW_ACHIEVEMENT = 2003;
  int FT_FB_SHARE_URL = 2004;
  int FT_GET_PRODUCT_DISPLAY = 2005;
  int FT_SHOW_USER_CENTER = 2007;
  int FT_LYGY = 2008;
  int FT_CHANGE_PASSWORD = 2009;
  int FT_JOIN_GUILD = 2010;
  int FT_EVENT_TRACK_ADJUST = 2011;

  // 日本账号扩展接口
  int JP_USE_PROTOCOL = 3000;
  int JP_GOTO_FLOAT_VIEW = 3001;
  int JP_TWITTER_SHARE = 3002;
  int JP_EMAIL_FEEDBACK = 3003;
  int JP_FEEDBACK = 3004;
  int JP_TWITTER_SHARE_TITLE = 3005;
  int JP_SHOW_FAQ = 3006;
  int JP_SHOW_TAKEOVER_LOGIN = 3007;
  int JP_GOTO_CUSTOMER = 3008;

  // 韩国渠道接口
  int KR_NAVER_BBS = 4000;
  int KR_QUERYPRE_RECORD = 4001;
  int KR_KAKAO_SHARE = 4002;
  int KR_GOTO_CUSTOMR = 4003;

  // VN SDK 接口
  int VN_INIT = 5000;
  int VN_INITSDK = 5001;
  int VN_INITSDKONESIGNAL = 5002;
  int VN_PAYMENT = 5003;
  int VN_PAYMENTNATIVE = 5004;
  int VN_TEST1 = 5005;
  int VN_TEST2 = 5006;
  int VN_DASHBOARD = 5007;
  int VN_SAVECHARACTER = 5008;
  int VN_GETMESSINGAME = 5009;
  int VN_TRACKING = 5010;

  // VN SDK KEY
  int VN_KEY_ISLOGINED = 5100;
  int VN_KEY_SESSIONID = 5101;

  //扩展参数字符串定义
  String KEY_LOGIN_APP_ID = "app_id";
  String KEY_LOGIN_UID = "uid";
  String KEY_LOGIN_OCCODE = "osCode";
  String KEY_LOGIN_PHP_REQ_PARAMS = "phpReqParams";
  String KEY_LOGIN_TOKEN_KEY = "session_id";
  String KEY_LOGIN_CHANNEL_ID = "channelId";
  String KEY_LOGIN_PACKAGEID = "packageid";
  // 游戏ID
  String KEY_LOGIN_GAME_ID = "game_id";
  // 游戏渠道ID
  String KEY_LOGIN_GAME_CHANNEL_ID = "game_channel_id";
  String KEY_LOGIN_URL_TYPE = "url_type";
  String KEY_LOGIN_TYPE = "type";

  String LOGD_TAG = "Guangyv US Debug";
  String LOGE_TAG = "Guangyv US Error";

  /**
   * Zero means cancelled rather than failed, so a test such as result <= 0 treats both the same.
   */
  class USPayResult {
    public static int SUCCESS = 1; // 支付成功
    public static int FAILED = -1; // 支付失败
    public static int CANCELED = 0; // 支付取消
  }

  /**
   * Declaration order fixes the ordinals, kStatusSuccess 0 through kStatusNotInit 3, which do not
   * line up with USPayResult's numbers.
   */
  enum USStatusCode {
    kStatusSuccess,
    kStatusFail,
    kStatusCancel,
    kStatusNotInit
  }
}
