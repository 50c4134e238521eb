package cn.brivovia.account.core.db;

/**
 * Escapes text for a quoted SQL literal: each single quote is doubled.
 */
public final class SqlEscaper {
    private SqlEscaper() {
    }

    public static String escape(String text) {
        return text == null ? "" : text.replace("'", "''");
    }
}
