/*
 * One top article entry in the combined club response. contentType is a plain int code with no
 * checks applied here.
 */
package cn.brivovia.star.model.pojo;

import cn.brivovia.library.annotation.ModelRef;

@ModelRef
public class TopArticleInfo {
    /**
     * 文章编号
     */
    public long id;

    /**
     * 文章小图
     */
    public String picUrl;

    /**
     * 跳转地址
     */
    public String redirectUrl;
    /**
     * 文章标题
     */
    public String title;
    /**
     * 文章内容
     */
    public String brief;
    public int contentType;
}
