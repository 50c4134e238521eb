// Stand-in for the download library's stat holder (cn.uc.downloadlib): one map per finished task.
package cn.uc.downloadlib.parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetAllStat {
    public List<Map<String, String>> mAllStat = new ArrayList<Map<String, String>>();
}
