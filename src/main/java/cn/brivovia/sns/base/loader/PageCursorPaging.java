/*
 * Tracks cursor flags for cursor-based paging over a TaskParams. updateFlags reads a field named
 * pageFlag from the first and last items of a result list. withCursor installs a given flag as the
 * params' PageCursor, and putMaxPageFlag later sends it as maxPageFlag.
 */
package cn.brivovia.sns.base.loader;

import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.base.Checks;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class PageCursorPaging {
    private String lastFlag;
    public TaskParams params;
	private String firstFlag;

    public PageCursorPaging() {
    }

    public PageCursorPaging(TaskParams params) {
        Checks.checkNotNull(params);
        this.params = params;
    }

    public final TaskParams withCursor(String cursor) {
        Checks.checkNotNull(params);
        // The "cursor" argument is only null-checked; the new PageCursor keeps just the cursor
        // value.
        params.pageCursor = (TaskParams.PageCursor) TaskParams.CursorPageFactory.INSTANCE
                .apply("cursor", cursor);
        return params;
    }

	public final void updateFlags(Object result) {
		// Results that are not an ArrayList, and empty lists, leave both flags unchanged.
		if ((result instanceof ArrayList)) {
			ArrayList list = (ArrayList) result;
			int size = list.size();
			if (size > 0) {
				Object first = list.get(0);
				Object last = list.get(size - 1);

				if (first != null)
					firstFlag = getPageFlag(first);
				if (last != null)
					lastFlag = getPageFlag(last);
			}
		}
	}

    private static String getPageFlag(Object item) {
        String id = null;
        try {
            // getDeclaredField sees only fields declared on the item's own class, not inherited
            // ones.
            Field field = item.getClass().getDeclaredField("pageFlag");
            field.setAccessible(true);
            Object result = field.get(item);
            id = result.toString();
        } catch (Exception e) {
            StatLogger.warn("PageCursorPaging#getId  pageFlag == null");
        }
        return id;
    }

    public final String getLastFlag() {
        // A null or empty flag is returned as "".
        return TextUtils.isEmpty(lastFlag) ? "" : lastFlag;
    }

    @Override
    public final int hashCode() {
        return params.hashCode();
    }

}
