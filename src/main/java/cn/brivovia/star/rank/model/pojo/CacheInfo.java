package cn.brivovia.star.rank.model.pojo;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.List;

/**
 * A rank list kept in the cache with the page it ended on.
 */
public class CacheInfo {
    private PageInfo pageInfo;
    private List<StarRankInfo> datas;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<StarRankInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<StarRankInfo> datas) {
        this.datas = datas;
    }
}
