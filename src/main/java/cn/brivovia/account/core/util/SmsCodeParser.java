package cn.brivovia.account.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the code out of a verification SMS.
 */
public final class SmsCodeParser {
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private SmsCodeParser() {
    }

    /** A message that names a verification code (验证码) and holds one. */
    public static boolean isVerificationSms(String sender, String message) {
        return message != null && message.contains("验证码") && CODE.matcher(message).find();
    }

    /** The first 4 to 6 digit number of the message, "" when none. */
    public static String extractCode(String message) {
        Matcher m = CODE.matcher(message == null ? "" : message);
        return m.find() ? m.group(1) : "";
    }
}
