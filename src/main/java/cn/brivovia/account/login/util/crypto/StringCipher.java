package cn.brivovia.account.login.util.crypto;

/**
 * Reads text that was saved as four-digit numbers, each a character XORed with the key's
 * character at the same place (the key repeats), as the skin info is saved.
 */
public final class StringCipher {

    /** The plain text, or null when the saved text is not in that form. */
    public static String decrypt(String text, String key) {
        if (text == null || key == null || key.isEmpty() || text.length() % 4 != 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() / 4);
        try {
            for (int i = 0, j = 0; i < text.length(); i += 4, j++) {
                int code = Integer.parseInt(text.substring(i, i + 4));
                sb.append((char) (code ^ key.charAt(j % key.length())));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return sb.toString();
    }
}
