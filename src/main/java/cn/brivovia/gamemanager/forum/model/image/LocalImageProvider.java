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

/**
 * Supplies local image paths from MediaStore, optionally limited to one bucket, and a per-bucket
 * summary for choosing a folder.
 */
public final class LocalImageProvider
        implements MultiImageChooser.ImageSource
{
    /**
     * Null means images from all buckets. Set it before calling getImagePaths.
     */
    public String bucketId;
    private Context context;

    public LocalImageProvider(Context paramContext)
    {
        this.context = paramContext;
    }

    @Override
    public final List<String> getImagePaths() {
        List localList = null;
        ContentResolver localContentResolver = this.context.getContentResolver();
        StringBuilder localStringBuilder = new StringBuilder();
        // The bucket clause and its argument are both added only when bucketId is set, so the
        // placeholders and selection args stay aligned: four args with a bucket, three without.
        if (this.bucketId != null)
            localStringBuilder.append("bucket_id=?  and ");
        localStringBuilder.append("(");
        localStringBuilder.append("mime_type=?");
        localStringBuilder.append(" or ");
        localStringBuilder.append("mime_type=?");
        localStringBuilder.append(" or ");
        localStringBuilder.append("mime_type=?");
        localStringBuilder.append(" )");
        String str1 = localStringBuilder.toString();
        String[] arrayOfString;
        if (this.bucketId != null)
            arrayOfString = new String[] { this.bucketId, "image/jpeg", "image/png", "image/jpg" };
        else
            arrayOfString = new String[] { "image/jpeg", "image/png", "image/jpg" };
        // Newest modified images come first.
        String str2 = "date_modified DESC";
        Cursor localCursor = MediaStore.Images.Media.query(localContentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, str1, arrayOfString, str2);
        // A null cursor yields an empty immutable list, never null.
        if (localCursor == null)
        {
            localList = Collections.emptyList();
        }
        else
        {
            ArrayList localArrayList = new ArrayList(localCursor.getCount());
            while (localCursor.moveToNext())
            {
                String str3 = localCursor.getString(localCursor.getColumnIndex("_data"));
                // Rows with an empty path or a file that no longer exists are skipped, so the list
                // can be shorter than the cursor count.
                if ((!TextUtils.isEmpty(str3)) && (new File(str3).exists()))
                    localArrayList.add(str3);
            }
            localCursor.close();
            localList = localArrayList;
        }

        return localList;
    }

    public final List<LocalImageProvider.ImageBucket> getImageBuckets() {
        List localList1 = null;
        // count(_id) is column 5 and is read by position below, since its name is an expression.
        String[] arrayOfString1 = { "bucket_id", "bucket_display_name", "datetaken", "_id", "_data", "count(_id)" };
        // the selection closes the WHERE clause early so the rows are grouped per bucket
        Cursor localCursor = MediaStore.Images.Media.query(this.context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString1, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        // Returns null, not an empty list, when the cursor is null or has no rows.
        if ((localCursor != null) && (localCursor.moveToFirst()))
        {
            int i = localCursor.getCount();
            localList1 = new ArrayList(i);
            do
            {
                LocalImageProvider.ImageBucket localImageBucket1 = new LocalImageProvider.ImageBucket();
                localCursor.getInt(localCursor.getColumnIndex("_id"));
                localImageBucket1.path = localCursor.getString(localCursor.getColumnIndex("_data"));
                localImageBucket1.name = localCursor.getString(localCursor.getColumnIndex("bucket_display_name"));
                localImageBucket1.bucketId = localCursor.getString(localCursor.getColumnIndex("bucket_id"));
                // Path and cover both use the _data of the row the grouping returned for that
                // bucket.
                localImageBucket1.coverPath = localCursor.getString(localCursor.getColumnIndex("_data"));
                localImageBucket1.count = localCursor.getInt(5);
                localList1.add(localImageBucket1);
            }
            while (localCursor.moveToNext());
            try {
                localCursor.close();
            } catch (Exception localException) {
                StatLogger.error(localException);
            }
        }
        else if (localCursor != null)
        {
            localCursor.close();
        }

        return localList1;
    }

    /**
     * Summary of one image folder; count is the number of images grouped under it.
     */
    public static final class ImageBucket
    {
        public String bucketId;
        public String path;
        public String name;
        public String coverPath;
        public int count;
    }
}
