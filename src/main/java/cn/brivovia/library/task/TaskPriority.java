/*
 * Integer task types with display labels; LABELS is indexed by the constant values 0 to 21, so a
 * new type needs its label at the matching position. Only UI, MAIN and bizType count as
 * main-thread types.
 */
package cn.brivovia.library.task;

/**
 * 任务类别，PriorityTask构造时绑定；UI类任务由TaskExecutor投递到主线程执行
 */
public final class TaskPriority {
    public static final int DEFAULT = 0;
    public static final int NORMAL = 1;
    public static final int HIGH = 2;
    public static final int LOW = 3;
    public static final int UI = 4;
    public static final int MAIN = 5;
    public static final int BACKGROUND = 6;
    public static final int NETWORK = 7;
    public static final int IO = 8;
    public static final int STAT = 9;
    public static final int FLUSH = 10;
    public static final int STARTUP = 11;
    public static final int SPLASH = 12;
    public static final int INIT = 13;
    public static final int ACCOUNT = 14;
    public static final int IMAGE = 15;
    public static final int URGENT = 16;
    public static final int PRIMARY = 17;
    public static final int owner = 18;
    public static final int targetId = 19;
    public static final int startIndex = 20;
    /** 业务界面回调（提示、列表刷新），在主线程执行 */
    public static final int bizType = 21;
    /**
     * These share values with existing constants, so they reuse those labels and isUiType results.
     */
    public static final int normal = NORMAL;
    public static final int backgroundType = BACKGROUND;
    public static final int DEFAULT_TYPE = DEFAULT;

    private static final String[] LABELS = {"default", "normal", "high", "low", "ui", "main", "background",
            "network", "io", "stat", "flush", "startup", "splash", "init", "account", "image", "urgent",
            "primary", "owner", "target", "start", "biz"};

    private TaskPriority() {
    }

    /** 任务类别的显示名 */
    public static String labelOf(int type) {
        // Out-of-range types print as their number: 25 gives "25" and -1 gives "-1".
        return type >= 0 && type < LABELS.length ? LABELS[type] : String.valueOf(type);
    }

    /** 该类别的任务是否须在主线程执行 */
    public static boolean isUiType(int type) {
        // URGENT and PRIMARY are background types here; only these three values return true.
        return type == UI || type == MAIN || type == bizType;
    }
}
