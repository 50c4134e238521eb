// Stand-in for the download library's constants (cn.uc.downloadlib): result codes, task states and
// the kinds of extra server resource.
package cn.uc.downloadlib.parameter;

public final class Constant {
    /** Result of a call that worked. */
    public static final int OK = 10000;
    public static final int ERR_NOT_INIT = 10001;
    public static final int ERR_BAD_PARAM = 10002;
    public static final int ERR_NO_TASK = 10003;

    /** Task states as TaskInfo.mTaskStatus reports them. */
    public static final int TASK_STOPPED = 0;
    public static final int TASK_RUNNING = 1;
    public static final int TASK_SUCCESS = 2;
    public static final int TASK_FAILED = 3;

    public static final class ResourceType {
        public static final int RES_TYPE_ORIGIN = 0;
        public static final int RES_TYPE_TIANLEI = 1;
        public static final int RES_TYPE_HTTPS = 2;
    }
}
