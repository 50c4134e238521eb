package cn.brivovia.sns.user.hobby.model.pojo;

import java.util.ArrayList;

/**
 * The hobby tags last chosen for the own home page, kept until the page shows them.
 */
public final class HobbyTagHelper {
    private static final HobbyTagHelper INSTANCE = new HobbyTagHelper();

    public final ArrayList<UserHobbyTag> tags = new ArrayList<UserHobbyTag>();
    /** Set when the chosen tags could not be shown from here and the page must load them again. */
    public boolean needsRefresh;

    private HobbyTagHelper() {
    }

    public static HobbyTagHelper getInstance() {
        return INSTANCE;
    }

    /** Forgets the chosen tags. */
    public void clear() {
        tags.clear();
        needsRefresh = false;
    }
}
