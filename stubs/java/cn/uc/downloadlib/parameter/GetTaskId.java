// Stand-in for the download library's out-parameter of createTask (cn.uc.downloadlib).
package cn.uc.downloadlib.parameter;

public class GetTaskId {
    private long mTaskId;

    public long getTaskId() {
        return mTaskId;
    }

    public void setTaskId(long taskId) {
        mTaskId = taskId;
    }
}
