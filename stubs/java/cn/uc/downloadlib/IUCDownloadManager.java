// Stand-in for the download library's manager interface (cn.uc.downloadlib): the calls the app's
// DownloadManagerThread makes. Every call returns Constant.OK (10000) on success.
package cn.uc.downloadlib;

import android.content.Context;

import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;

public interface IUCDownloadManager {
    int init(Context context, InitParam param);

    int uninit();

    int createTask(TaskParam param, GetTaskId outId);

    int startTask(long taskId);

    int stopTask(long taskId);

    int releaseTask(long taskId);

    int getTaskInfo(long taskId, TaskInfo outInfo);

    int addServerResource(long taskId, ServerResourceParam param);

    int getAllStat(GetAllStat outStat);
}
