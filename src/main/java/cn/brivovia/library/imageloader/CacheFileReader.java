/*
 * Turns a local path into an image address by putting one of three source prefixes in front of it;
 * every accessor gives the same result as wrap.
 */
package cn.brivovia.library.imageloader;

/**
 * 图片地址的来源前缀：drawable://资源ID、assets://路径、file://路径
 */
public enum CacheFileReader {
    DRAWABLE("drawable://"), ASSETS("assets://"), FILE("file://");

    private final String prefix;

    CacheFileReader(String prefix) {
        this.prefix = prefix;
    }

    /** 加上本来源的前缀 */
    public String wrap(String path) {
        return path != null && path.startsWith(prefix) ? path : prefix + path;
    }

    public String getUri(String path) {
        return wrap(path);
    }

    public String getResourceUri(String path) {
        return wrap(path);
    }

    public String toUri(String path) {
        return wrap(path);
    }

    public String getPath(String path) {
        return wrap(path);
    }

    /** 本地路径对应的图片地址 */
    public String read(String path) {
        return wrap(path);
    }
}
