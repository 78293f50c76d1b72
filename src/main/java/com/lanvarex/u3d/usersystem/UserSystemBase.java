/*
 * Default IUserSystem implementation for channel subclasses to override: initSDK only stores the
 * activity, the action methods do nothing, and the queries return fixed values ("gygame", empty
 * strings, false). Nothing here sets mInited, so isInited stays false unless a subclass sets it.
 */
package com.lanvarex.u3d.usersystem;

import android.app.Activity;

public class UserSystemBase implements IUserSystem {
  protected Activity mActivity = null;
  protected boolean mInited = false;

  public boolean isInited() {
    return mInited;
  }

  public String getChannel() {
    return "gygame";
  }

  public void initSDK(Activity activity) {
    mActivity = activity;
  }

  public void login() {
  }

  public void logout() {
  }

  /**
   * @param billInfo 订单信息字符串
   */
  public void purchase(String billInfo) {
  }

  public void exitGame() {
  }

  public String getSDKVersion() {
    return "";
  }

  public void extraAPI(int extraKey, String params) {
  }

  /**
   * 扩展API提供字符串返回
   *
   * @param varKey 输入的key
   * @return 返回的输出，如果无返回需要返回空字符串
   */
  public String getChannelVar(int varKey) {
    return "";
  }

  /**
   * 关闭渠道的其它界面
   */
  public boolean closeSDKUI() {
    return false;
  }
}
