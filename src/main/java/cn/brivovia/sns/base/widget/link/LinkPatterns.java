package cn.brivovia.sns.base.widget.link;

import java.util.regex.Pattern;

/**
 * Patterns of the links found in feed and chat text.
 */
public final class LinkPatterns {

    /** A web address, with or without scheme. */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "((https?|ftp)://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#!]*[\\w\\-@?^=%&/~+#])?",
            Pattern.CASE_INSENSITIVE);

    /** An e-mail address. */
    public static final Pattern EMAIL_PATTERN = Pattern.compile("[\\w.%+\\-]+@[\\w.\\-]+\\.[a-zA-Z]{2,}");

    /** A phone number: 7 to 12 digits, optionally with a leading + or area code and dashes. */
    public static final Pattern PHONE_PATTERN = Pattern.compile("(\\+?\\d{2,4}-?)?\\d{7,12}");

    private LinkPatterns() {
    }
}
