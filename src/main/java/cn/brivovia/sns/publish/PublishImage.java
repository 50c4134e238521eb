/*
 * Image picked for a post that can be stored through Java serialization. The two Uri fields are
 * transient, so they are written by hand as strings after the default fields and parsed back in
 * the same order. writeObject and readObject must therefore stay in step.
 */
package cn.brivovia.sns.publish;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class PublishImage implements Serializable {
    public transient Uri uri;
    public String localPath;
    public transient Uri thumbnailUri;
    public String displayName;
    /**
     * Zero until set by the code that fills in the image.
     */
    public int width = 0;
    public int height = 0;
    public int fileSize = 0;

    public PublishImage(Uri u) {
        uri = u;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null Uri is written as null and read back as null instead of being parsed.
        out.writeObject(uri == null ? null : uri.toString());
        out.writeObject(thumbnailUri == null ? null : thumbnailUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String u = (String) in.readObject();
        String t = (String) in.readObject();
        uri = u == null ? null : Uri.parse(u);
        thumbnailUri = t == null ? null : Uri.parse(t);
    }
}
