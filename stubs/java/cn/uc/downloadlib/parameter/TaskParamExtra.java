// Stand-in for the download library's extra task data (cn.uc.downloadlib): the size the server
// gave and the ids that go into the stats.
package cn.uc.downloadlib.parameter;

public class TaskParamExtra {
    public long fileSize;
    public int hashSize;
    public String headMd5;
    public String tailCrc;
    public int gameId;
    public int downloadId;
    public int contentType;
}
