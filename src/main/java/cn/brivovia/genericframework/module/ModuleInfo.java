/*
 * Plain holder for a module's id, version, signature and build time. id is public, while the rest
 * are package-private and set by ModuleParser in this package. ModuleParser never sets buildTime,
 * so parsed modules print 0. toString lists all four between marker lines for logging.
 */
package cn.brivovia.genericframework.module;

/**
 * 模块信息
 */
public final class ModuleInfo {

    /** ID */
    public String id;

    /** 版本 */
    String version;

    /** 签名 */
    String signature;

    /** 构建时间 */
    long buildTime;

    @Override
    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
        result.append("name:").append(id).append("\n");
        result.append("version:").append(version).append("\n");
        result.append("signature:").append(signature).append("\n");
        result.append("buildTime:").append(buildTime).append("\n");
        result.append("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n");
        return result.toString();
    }
}
