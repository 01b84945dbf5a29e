/*
 * Null-tolerant string helpers. Numeric parsing falls back to 0, decimal formatting goes through
 * BigDecimal in the private scale method, and getBuyString maps meter types to button text
 * resources.
 */
package com.seltaza.igas.utils;

import android.content.Context;

import com.seltaza.igas.R;
import com.seltaza.igas.enums.MeterTypeEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean istelphonenum(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /**
     * 解析失败返回 0
     */
    public static int parseInt(String s) {
        try {
            // trim lets padded input parse. null throws NullPointerException, which the catch
            // turns into 0 just like bad text.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 解析失败返回 0
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 保留两位小数，如 "25.3" → "25.30"；空或无法解析为 "0.00"
     */
    public static String formatDot2(String s) {
        return scale(s, 2);
    }

    public static String formatDot2(double d) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds HALF_UP to "2.68"
        // instead of following the binary value.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 取整数部分，如 "12.0" → "12"
     */
    public static String getIntStr(String s) {
        return scale(s, 0);
    }

    public static String trimNull(String s) {
        // Unlike the two-argument form, this trims.
        return s == null ? "" : s.trim();
    }

    /**
     * 为空时返回 def
     */
    public static String trimNull(String s, String def) {
        // No trimming here: a blank string such as " " is returned unchanged, and only null or ""
        // gives def.
        return isEmpty(s) ? def : s;
    }

    /**
     * 绑定成功页“去购气”按钮的文字，按表类型区分
     */
    public static String getBuyString(MeterTypeEnum meterType, Context context) {
        // A null meter type gets the default buy-gas text.
        if (meterType == null) {
            return context.getString(R.string.buy_gas_now);
        }
        switch (meterType) {
            case MECMETER:
            case SELTAZA_MECMETER:
                return context.getString(R.string.pay_bill_now);
            case IOTMETER:
            case SELTAZA_IOTMETER:
                return context.getString(R.string.charge_now);
            default:
                return context.getString(R.string.buy_gas_now);
        }
    }

    private static String scale(String s, int scale) {
        BigDecimal value;
        try {
            value = new BigDecimal(s.trim());
        } catch (Exception e) {
            value = BigDecimal.ZERO;
        }
        // Scale 0 truncates toward zero, e.g. "12.9" gives "12" and "-12.9" gives "-12". Other
        // scales round half up, e.g. "25.305" gives "25.31". toPlainString avoids exponent
        // notation.
        return value.setScale(scale, scale == 0 ? RoundingMode.DOWN : RoundingMode.HALF_UP).toPlainString();
    }
}
