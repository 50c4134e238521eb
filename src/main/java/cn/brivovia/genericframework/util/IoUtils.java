/*
 * Closes a Closeable for use in finally blocks, ignoring null and swallowing any IOException
 * thrown by close.
 */
package cn.brivovia.genericframework.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
