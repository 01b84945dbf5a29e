/*
 * Routes amount parsing through StringUtils.parseDouble, which trims the text before parsing it.
 */
package com.seltaza.igas.utils;

/**
 * 金额计算工具
 */
public class CalculateUtil {

    /**
     * 安全地把文本转成 double：null、空串或无法解析（如占位符 "--"）都返回 0
     */
    public static double safeParseDouble(String s) {
        return StringUtils.parseDouble(s);
    }
}
