// Stand-in for the download library's task parameters (cn.uc.downloadlib): the URL and where the
// file goes (mFilePath ends with '/').
package cn.uc.downloadlib.parameter;

public class TaskParam {
    public String mUrl;
    public String mFilePath;
    public String mFileName;
    public TaskParamExtra mExtra;
}
