/*
 * Fields of one banner entry; isVideo is kept as an int rather than a boolean.
 */
package cn.brivovia.star.model.pojo;

import cn.brivovia.library.annotation.ModelRef;

/**
 * Top Banner 图
 */
@ModelRef
public class TopBannerInfo {
    public long id;
    public String picUrl;
    public int isVideo;
    public String redirectUrl;
}
