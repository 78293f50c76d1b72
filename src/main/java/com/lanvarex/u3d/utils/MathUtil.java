/*
 * Parses text as floating point and truncates toward zero, so "3.9" becomes 3 and "-3.9" becomes
 * -3. Unparsable or null input is logged and yields 0.
 */
package com.lanvarex.u3d.utils;

public final class MathUtil {
  public static int string2Int(String value) {
    float v = 0;
    try {
      v = Float.parseFloat(value);
    } catch (Exception e) {
      LogUtil.LOGE("string2Int转换失败:%s", value);
    }
    return (int) v;
  }

  public static long string2Long(String value) {
    double v = 0;
    try {
      v = Double.parseDouble(value);
    } catch (Exception e) {
      LogUtil.LOGE("string2Long转换失败:%s", value);
    }
    return (long) v;
  }
}
