/*
 * Bridges a Unity game to the merged JJYXSDK login, payment and role-data services. It turns JSON
 * requests from the game into SDK calls and SDK callbacks into messages sent through
 * UnityMessageSender. initSDK registers one listener and then starts SDK init; the listener's
 * onInitResult sets mInited, which login checks before opening the SDK login. Login results pass
 * through sendLoginResult2Game, which stores the user id in userId. purchase and extraAPI later
 * attach that id to their SDK requests, and the logout callbacks clear it. SDK calls made on the
 * game's behalf are posted to the activity's UI thread with runOnUiThread.
 */
package com.lanvarex.u3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.jjyou.mergesdk.JJYXSDK;
import com.jjyou.mergesdk.bean.InitResult;
import com.jjyou.mergesdk.bean.LogoutResult;
import com.jjyou.mergesdk.bean.PayParams;
import com.jjyou.mergesdk.bean.PayResult;
import com.jjyou.mergesdk.bean.UToken;
import com.jjyou.mergesdk.bean.UserExtraData;
import com.jjyou.mergesdk.interfaces.DefaultJJYSDKListener;
import com.jjyou.mergesdk.interfaces.IUserExtraCallback;
import com.jjyou.mergesdk.interfaces.IexitCallback;
import com.jjyou.mergesdk.plugin.JJYXPay;
import com.jjyou.mergesdk.plugin.JJYXUser;
import com.lanvarex.u3d.usersystem.IUserSystem;
import com.lanvarex.u3d.usersystem.UserSystemBase;
import com.lanvarex.u3d.utils.LanguageUtil;
import com.lanvarex.u3d.utils.LogUtil;
import com.lanvarex.u3d.utils.MathUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance. The listener callbacks and the game-facing methods all read and
 * write the same userId, and rely on mActivity and mInited from UserSystemBase.
 */
public class UserSystemImpl extends UserSystemBase {
    private static UserSystemImpl sInstance = null;
    // 用本地变量记录下用户id
    private String userId = "";
    // extraAPI 的 flag 到 SDK 数据类型的映射
    private Map<Integer, Integer> recordMap = new HashMap<Integer, Integer>() {{
        // Keys are the SDK_RECORD_* flags from the base class, and each value is handed to
        // UserExtraData.setDataType by extraAPI.
        put(SDK_RECORD_CREATE_ROLE, 2);
        put(SDK_RECORD_ENTER_SERVER, 3);
        put(SDK_RECORD_LEVEL_UPDATE, 4);
        put(SDK_RECORD_SELECT_SERVER, 1);
        put(SDK_RECORD_LOGIN_OUT, 5);
    }};

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserSystemImpl getInstance() {
        if (sInstance == null) {
            sInstance = new UserSystemImpl();
        }
        return sInstance;
    }

    /**
     * Builds the OnLogin message for the game from an SDK login token. Code 0 means success:
     * userId is stored, and a junhai/gyLogin request is built whose phpReqParams carry the encoded
     * session token, the channel, uid, app id, osCode 2 and package id. Any other code sends type
     * cancelLogin instead. A message is sent in every case, even an empty or partly filled object
     * if a JSON or encoding exception is caught.
     */
    private void sendLoginResult2Game(UToken token) {
        JSONObject jsonObj = new JSONObject();

        if (token.getCode() == 0) {
            userId = token.getUserID();
            String sessionId = token.getToken();
            // The channel gets a _2 suffix, so channel id 7 becomes 7_2. getChannel and
            // getChannelVar(1001) build the same form.
            String channelId = String.format("%s_2", token.getChannelid());

            String appId = JJYXSDK.getInstance().getAppID();
            String packageid = JJYXSDK.getInstance().getSDKParams().getString("JJYX_PACKAGE_ID");

            try {
                JSONObject phpParams = new JSONObject();

                // The token is URL-encoded as UTF-8 before it goes into the JSON, so characters
                // such as + or / arrive as %2B and %2F.
                phpParams.put("session_id", URLEncoder.encode(sessionId, "UTF-8"));
                phpParams.put("channelId", channelId);
                phpParams.put("uid", userId);
                phpParams.put("app_id", appId);
                phpParams.put("osCode", 2);
                phpParams.put("packageid", packageid);

                jsonObj.put("type", "junhai");
                jsonObj.put("url_type", "gyLogin");
                jsonObj.put("phpReqParams", phpParams);

                LogUtil.LOGD("登陆成功!");

            } catch (JSONException | UnsupportedEncodingException e) {
                LogUtil.LOGD("json异常,登陆失败!!");
                e.printStackTrace();
            }

            LogUtil.LOGI("登录成功" + "  userId==" + userId + "    channelid==" + channelId + "");
        } else {
            try {
                jsonObj.put("type", "cancelLogin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.LOGI("登录失败" + "  mag=" + token.getMsg() + "   code==" + token.getCode() + "");
        }

        UnityMessageSender.sendToGame("OnLogin", jsonObj.toString());
    }

    @Override
    public void initSDK(Activity activity) {
        // Registering the listener before init means onInitResult and every later callback reach
        // this object. mInited stays false until onInitResult reports code 0.
        super.initSDK(activity);

        // 设置sdk回调
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {

            @Override
            public void sdkLogout() {
                LogUtil.LOGI("用户点击注销，游戏需要清理数据并回到登录首页");
                userId = "";
                UnityMessageSender.sendToGame("OnLogout");
            }

            @Override
            public void onSdkSwitchAccount(UToken token) {
                userId = token.getUserID();
                String channelId = token.getChannelid();

                LogUtil.LOGI("SDK要求切换登录" + "  userId==" + userId + "    channelid==" + channelId + "");

                // 统一调用游戏的注销方法
                UnityMessageSender.sendToGame("OnLogout");

                sendLoginResult2Game(token);
            }

            @Override
            public void onPayResult(PayResult arg0) {
                JSONObject jsonObj = new JSONObject();

                try {
                    switch (arg0.getCode()) {
                        case 103:
                            LogUtil.LOGI("支付完成" + "  orderID==" + arg0.getOrderID() + "");
                            jsonObj.put("result", IUserSystem.USPayResult.SUCCESS);
                            break;
                        case 104: //　支付取消
                            LogUtil.LOGI("支付取消" + "  orderID==" + arg0.getOrderID() + "");
                            jsonObj.put("result", IUserSystem.USPayResult.CANCELED);
                            break;
                        default:
                            jsonObj.put("result", IUserSystem.USPayResult.FAILED);
                            LogUtil.LOGI("失败" + "  code==" + arg0.getCode() + "msg==" + arg0.getMsg() + "    orderID==" + arg0.getOrderID() + "");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UnityMessageSender.sendToGame("OnPurchase", jsonObj.toString());
            }

            @Override
            public void onNewMessageReminder(int count) {
                Log.e("新消息通知", count + "");
            }

            @Override
            public void onLoginResult(UToken token) {
                sendLoginResult2Game(token);

                if (token.getCode() == 0) {
                    userId = token.getUserID();
                    String channelId = String.format("%s_2", token.getChannelid());

                    LogUtil.LOGI("登录成功" + "  userId==" + userId + "    channelid==" + channelId + "");
                } else {
                    LogUtil.LOGI("登录失败" + "  mag=" + token.getMsg() + "   code==" + token.getCode() + "");
                }
            }

            @Override
            public void onInitResult(InitResult result) {
                if (result.getCode() == 0) {
                    mInited = true;

                    UnityMessageSender.sendToGame("OnInit");
                } else {
                    LogUtil.LOGI("初始化失败" + "  mag=" + result.getMsg() + "   code==" + result.getCode() + "");
                    mInited = false;

                    // Posted to the UI thread because Android dialogs must be created and shown
                    // there.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    mActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                                    .setTitle(LanguageUtil.getString("jy_hint"))
                                    .setMessage(LanguageUtil.getString("jy_init_failed"))
                                    .setCancelable(false)
                                    .setPositiveButton(LanguageUtil.getString("jy_confirm"), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The dialog is not cancelable, so confirming is the
                                            // only way out. Confirming finishes the activity
                                            // unless it is already finishing, runs the SDK exit
                                            // flow, and then ends the process with status 1.
                                            dialog.dismiss();
                                            if (!mActivity.isFinishing()) {
                                                mActivity.finish();
                                            }
                                            UserSystemImpl.this.exitGame();

                                            // 直接退出
                                            System.exit(1);
                                        }
                                    }).create();
                            alertDialog.show();
                        }
                    });
                }
            }

            @Override
            public void cpLogout(LogoutResult result) {
                if (result.getCode() == 0) {
                    userId = "";
                    LogUtil.LOGI("退出成功");
                    UnityMessageSender.sendToGame("OnLogout");
                } else {
                    LogUtil.LOGI("退出失败" + "  mag=" + result.getMsg() + "   code==" + result.getCode() + "");
                }
            }

            @Override
            public void debugMothod(String message) {
                // SDK调试信息,为了调试方便这个消息以Log的方式输出，同时输出的还有其他日志信息，过滤出"MergeDemo"这个TAG即可
                Log.i("MergeDemo", message);
            }
        });

        // 初始化SDK
        JJYXSDK.getInstance().init(mActivity);
    }

    @Override
    public void login() {
        // Refuses to open the SDK login until onInitResult has set mInited. The refusal is only
        // logged, so the game gets no OnLogin reply.
        if (mInited) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JJYXUser.getInstance().login();
                }
            });
        } else {
            LogUtil.LOGD("SDK is not inited, can't do login.");
        }
    }

    @Override
    public void logout() {
        // Unlike login, no mInited check is made before the SDK logout is posted.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JJYXUser.getInstance().logout();
            }
        });
    }

    @Override
    public void exitGame() {
        // 游戏退出,SDK弹窗
        JJYXUser.getInstance().exit(new IexitCallback() {
            @Override
            public void onExitFinish(int code) {
                switch (code) {
                    case 108:
                        LogUtil.LOGD("退出游戏");
                        break;
                    case 107:
                        LogUtil.LOGD("取消");
                        break;
                    case 109:
                        LogUtil.LOGD("显示自己的对话框");
                        break;
                }
            }
        });
    }

    @Override
    public void purchase(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            String orderId = jsonObj.getString("orderId");
            int payMoney = jsonObj.getInt("payMoney");

            String roleId = jsonObj.getString("roleId");
            String roleName = jsonObj.getString("roleName");
            String roleLevel = jsonObj.getString("roleLevel");
            String zoneId = jsonObj.getString("serverId");
            String zoneName = jsonObj.getString("serverName");
            String extension;
            // orderExpand is optional: a missing or null value counts as "0".
            if(!jsonObj.isNull("orderExpand")){
                extension = jsonObj.getString("orderExpand");
            }else{
                extension = "0";
            }

            // 没有额外参数时使用订单号
            if ("0".equals(extension)) {
                // Example: with orderExpand absent or "0" and orderId A100, the extension becomes
                // A100. Any other orderExpand value is passed as it is.
                extension = orderId;
            }

            String productId = jsonObj.getString("productId");
            String productName = jsonObj.getString("productName");
            String productDesc = jsonObj.getString("productDesc");

            // 购买数量
            int productCount = jsonObj.getInt("productCount");

            // 回调地址，用来收支付的异步通知
            String callbackURL = jsonObj.getString("notifyURL");

            LogUtil.LOGD("支付参数: %s", jsonStr);

            // 调用支付的参数
            final PayParams data = new PayParams();
            // 商品购买的单位数量
            data.setBuyNum(productCount);
            data.setCoinNum(productCount);

            // 额外参数，游戏方需要同步到SDK方
            data.setExtension(extension);
            // 游戏的icon
            data.setIcon("http://static.example/images/800_480.png");
            // CP订单号，游戏方需要同步到SDK方
            data.setCporderID(orderId);
            // 支付结果异步回调地址
            data.setPayNotifyUrl(callbackURL);
            // 角色所要支付的金额
            data.setPrice(payMoney);
            // 商品描述，游戏方需要同步到SDK方
            data.setProductDesc(productDesc);
            // 商品id
            data.setProductId(productId);
            // 商品名字
            data.setProductName(productName);
            // 角色id，游戏方需要同步到SDK方
            data.setRoleId(roleId);
            // 角色级别，游戏方需要同步到SDK方
            data.setRoleLevel(roleLevel);
            // 角色名字，游戏方需要同步到SDK方
            data.setRoleName(roleName);
            // 游戏的服务器id，游戏方需要同步到SDK方
            data.setServerId(zoneId);
            // 游戏的服务器名字，游戏方需要同步到SDK方
            data.setServerName(zoneName);
            // 发起时间,游戏方需要同步到SDK方
            data.setTime(System.currentTimeMillis());
            // 用户id,游戏需要保存用户登录成功的用户id
            data.setUserID(userId);

            // data is final so the posted Runnable can use it. pay runs on the UI thread after
            // purchase has already returned, with the userId that was read when data was built.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //调用SDK支付方法
                    JJYXPay.getInstance().pay(data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void extraAPI(int flag, String jsonStr) {
        LogUtil.LOGD("flag: %d, msg:%s", flag, jsonStr);

        // The three role records share one path and differ only in the data type taken from
        // recordMap. Unlisted flags do nothing.
        switch (flag) {
            case SDK_RECORD_CREATE_ROLE:
            case SDK_RECORD_ENTER_SERVER:
            case SDK_RECORD_LEVEL_UPDATE:
                try {
                    // A malformed jsonStr throws here, and the record is skipped after the trace
                    // is printed.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // optString returns "" for a missing key, so absent fields are sent as empty
                    // strings (as 0 for the two numbers below) rather than failing.
                    String zoneId = jsonObj.optString("uServerId");
                    String zoneName = jsonObj.optString("serverName");
                    String roleId = jsonObj.optString("roleId");
                    String roleName = jsonObj.optString("roleName");
                    String roleLv = jsonObj.optString("roleLevel");
                    String roleCreateTime = jsonObj.optString("roleCreateTime");
                    String gold = jsonObj.optString("remainGold");

                    // 定义一个对象用来存储角色相关信息
                    final UserExtraData userExtraData = new UserExtraData();
                    userExtraData.setServerID(zoneId);
                    userExtraData.setServerName(zoneName);
                    userExtraData.setRoleID(roleId);
                    userExtraData.setRoleName(roleName);
                    userExtraData.setRoleLevel(roleLv);
                    // roleCreateTime and remainGold are numeric strings; a missing or bad one gives 0.
                    userExtraData.setRoleCreatetimer(MathUtil.string2Long(roleCreateTime));
                    userExtraData.setMoneyNum(MathUtil.string2Long(gold));
                    // Entering the server gives data type 3.
                    userExtraData.setDataType(recordMap.get(flag));
                    // Attaches the id from the last successful login, which is empty after
                    // sdkLogout or a successful cpLogout.
                    userExtraData.setUserId(userId);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 同步角色相关信息
                            JJYXUser.getInstance().submitExtraData(userExtraData, new IUserExtraCallback() {

                                @Override
                                public void onUserExtraCallback(int code) {
                                    // 105 and 106 are only logged, and the game is not told
                                    // whether the submission succeeded.
                                    switch (code) {

                                        case 105:
                                            // 提交玩家信息失败
                                            LogUtil.LOGD("同步数据失败");
                                            break;
                                        case 106:
                                            // 提交玩家信息成功
                                            LogUtil.LOGD("同步数据成功");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SDK_LOGIN_VERIFICATION:		// 登录时回调用户信息
                try {
                    // getJSONObject and getString throw JSONException when loginInfo or any of its
                    // three fields is missing. The exception is caught below and printed.
                    JSONObject jsObj = new JSONObject(jsonStr);
                    JSONObject loginInfo = jsObj.getJSONObject("loginInfo");
                    loginInfo.getString("access_token");
                    loginInfo.getString("user_id");
                    loginInfo.getString("unique_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getChannel() {
        // Current SDK channel with the same _2 suffix used in the login parameters, so 7 becomes
        // 7_2.
        return String.format("%s_2", JJYXSDK.getInstance().getCurrChannel());
    }

    @Override
    public String getChannelVar(int flag) {
        String retValue = "";

        // 999 returns the app ID, 1000 the app key, and 1001 the suffixed channel as in
        // getChannel. Any other flag returns an empty string.
        switch (flag) {
            case 999:
                retValue = JJYXSDK.getInstance().getAppID();
                break;
            case 1000:
                retValue = JJYXSDK.getInstance().getAppKey();
                break;
            case 1001:
                retValue = String.format("%s_2", JJYXSDK.getInstance().getCurrChannel());
                break;
        }

        return retValue;
    }

    @Override
    public String getSDKVersion() {
        // Returns the SDK's own version code string unchanged.
        return JJYXSDK.getInstance().getSDKVersionCode();
    }
}
