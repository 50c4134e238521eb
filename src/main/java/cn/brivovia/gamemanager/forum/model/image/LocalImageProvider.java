/*
 * Lists images from the device's external media store for a multi-image chooser. getImagePaths
 * returns the file paths of JPEG and PNG images, newest modified first, and can be limited to one
 * bucket. getImageBuckets returns one summary row per bucket, with a cover path and an image
 * count. Both methods query MediaStore through the context's content resolver and close the cursor
 * they open. The public bucketId field is the only state shared between calls: set it before
 * getImagePaths to filter, or leave it null to list every bucket.
 */
package cn.brivovia.gamemanager.forum.model.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalImageProvider
        implements MultiImageChooser.ImageSource
{
    /**
     * When non-null, getImagePaths adds a bucket_id condition and passes this value as the first
     * selection argument; null means no bucket filter.
     */
    public String bucketId;
    private Context context;

    public LocalImageProvider(Context context)
    {
        this.context = context;
    }

    @Override
    public final List<String> getImagePaths() {
        List imagePaths = null;
        ContentResolver resolver = this.context.getContentResolver();
        StringBuilder selectionBuilder = new StringBuilder();
        // The bucket clause and its argument are added under the same null test, so placeholders
        // and arguments stay in step. With bucketId set, the selection is "bucket_id=?  and
        // (mime_type=? or mime_type=? or mime_type=? )" with four arguments; otherwise it has
        // three.
        if (this.bucketId != null)
            selectionBuilder.append("bucket_id=?  and ");
        selectionBuilder.append("(");
        selectionBuilder.append("mime_type=?");
        selectionBuilder.append(" or ");
        selectionBuilder.append("mime_type=?");
        selectionBuilder.append(" or ");
        selectionBuilder.append("mime_type=?");
        selectionBuilder.append(" )");
        String selection = selectionBuilder.toString();
        String[] selectionArgs;
        if (this.bucketId != null)
            selectionArgs = new String[] { this.bucketId, "image/jpeg", "image/png", "image/jpg" };
        else
            selectionArgs = new String[] { "image/jpeg", "image/png", "image/jpg" };
        String sortOrder = "date_modified DESC";
        // A null projection requests every column, so _data is there for the path lookup below.
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, sortOrder);
        if (cursor == null)
        {
            // A null cursor gives an empty list rather than null.
            imagePaths = Collections.emptyList();
        }
        else
        {
            ArrayList paths = new ArrayList(cursor.getCount());
            while (cursor.moveToNext())
            {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                // Rows whose _data path is empty, or whose file no longer exists on disk, are
                // dropped, so the list can be shorter than the cursor count.
                if ((!TextUtils.isEmpty(path)) && (new File(path).exists()))
                    paths.add(path);
            }
            cursor.close();
            imagePaths = paths;
        }

        return imagePaths;
    }

    /**
     * Returns null, not an empty list, when the query gives no cursor or no rows, so callers must
     * check for null before using the result.
     */
    public final List<LocalImageProvider.ImageBucket> getImageBuckets() {
        List buckets = null;
        String[] projection = { "bucket_id", "bucket_display_name", "datetaken", "_id", "_data", "count(_id)" };
        // the selection closes the WHERE clause early so the rows are grouped per bucket
        Cursor cursor = MediaStore.Images.Media.query(this.context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        if ((cursor != null) && (cursor.moveToFirst()))
        {
            buckets = new ArrayList(cursor.getCount());
            do
            {
                LocalImageProvider.ImageBucket bucket = new LocalImageProvider.ImageBucket();
                cursor.getInt(cursor.getColumnIndex("_id"));
                // path and coverPath both come from the same _data column of the row that the
                // grouped query returns for the bucket.
                bucket.path = cursor.getString(cursor.getColumnIndex("_data"));
                bucket.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                bucket.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                bucket.coverPath = cursor.getString(cursor.getColumnIndex("_data"));
                // The count(_id) column is read by its position in the projection, index 5, not by
                // name.
                bucket.count = cursor.getInt(5);
                buckets.add(bucket);
            }
            while (cursor.moveToNext());
            try {
                cursor.close();
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
        else if (cursor != null)
        {
            cursor.close();
        }

        return buckets;
    }

    public static final class ImageBucket
    {
        public String bucketId;
        public String path;
        public String name;
        public String coverPath;
        public int count;
    }
}
