/*
 * Builds a two-line label with the count on top and the hint below, styling each part separately.
 * Example: count 128 and hint "fans" give "128\nfans". The count spans 0 to 3 in dark gray at
 * 21dip; 3 to 8, the newline plus the hint, is lighter gray at 10dip.
 */
package cn.brivovia.sns.user.homepage.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.lt.R;

/**
 * 格式化为两行文字：上行为数量，下行为提示
 */
public final class CountFormatter {
    public static SpannableStringBuilder format(int count, String hint) {
        String countString = String.valueOf(count);
        // The hint's styling starts right after the digits, so the newline gets the hint's small
        // size.
        int hintStart = countString.length();

        SpannableStringBuilder ssbud = new SpannableStringBuilder();
        ssbud.append(countString).append("\n").append(hint);

        int hintEnd = ssbud.length();
        ssbud.setSpan(
                new ForegroundColorSpan(BrivoViaClientApplication
                        .getInstance().getResources()
                        .getColor(R.color.color_ff595959)),
                0,
                hintStart,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // The true flag gives the size in dip rather than pixels.
        ssbud.setSpan(new AbsoluteSizeSpan(21, true), 0, hintStart,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssbud.setSpan(
                new ForegroundColorSpan(BrivoViaClientApplication
                        .getInstance().getResources()
                        .getColor(R.color.color_999999)),
                hintStart,
                hintEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssbud.setSpan(new AbsoluteSizeSpan(10, true), hintStart, hintEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssbud;
    }
}
