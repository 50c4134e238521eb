// Stand-in for the push SDK's duplicate-message check (no registry serves the SDK).
package org.android.agoo.client;

import java.util.LinkedHashSet;
import java.util.Iterator;

/** Remembers the last bodies delivered so a message sent twice is shown once. */
public class MessageFilter {
    private static final int KEEP = 50;
    private static final LinkedHashSet<String> seen = new LinkedHashSet<String>();

    /** True if the same body was already delivered recently. */
    public static synchronized boolean isDuplicate(String body) {
        if (body == null) {
            return false;
        }
        if (!seen.add(body)) {
            return true;
        }
        if (seen.size() > KEEP) {
            Iterator<String> it = seen.iterator();
            it.next();
            it.remove();
        }
        return false;
    }
}
