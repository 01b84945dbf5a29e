/*
 * Rebuilds the text the edit would produce and keeps the edit only when that text is empty or
 * passes ToolUtils.matchPayFeeZdyEditText.
 */
package com.seltaza.igas.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：最多 6 位整数（不超过 Constants.MAX_CHARGE_MONEY）、2 位小数
 */
public class EditInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        if (result.isEmpty() || ToolUtils.matchPayFeeZdyEditText(result)) {
            return null;
        }
        // Returning an empty string in place of the inserted text drops the edit, while null keeps
        // it as typed.
        return "";
    }
}
