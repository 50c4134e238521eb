package cn.brivovia.share.qq.wbSso;

/**
 * Token of a Tencent Weibo sign-in.
 */
public final class WbSsoToken {
    public String accessToken;
    public long expiresIn;
    public String openId;
}
