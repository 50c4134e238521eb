package cn.brivovia.sns.publish;

import android.net.Uri;

import java.io.Serializable;

/**
 * Serializable image entry for a post; width, height and fileSize stay 0 until assigned.
 */
public final class PublishImage implements Serializable {
    public Uri uri;
    public String localPath;
    public Uri thumbnailUri;
    public String displayName;
    public int width = 0;
    public int height = 0;
    public int fileSize = 0;

    public PublishImage(Uri u) {
        uri = u;
    }
}
