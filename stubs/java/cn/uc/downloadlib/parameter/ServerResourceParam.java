// Stand-in for the download library's extra server resource (cn.uc.downloadlib): another URL of
// the same file, tried when the task's own URL fails.
package cn.uc.downloadlib.parameter;

public class ServerResourceParam {
    public String mUrl;
    public int mResType;
}
