/*
 * Holds the shared state of one topic publish and the single on-disk draft. publish stores the
 * topic as pendingPost, marks publishing and hands a PublishTopicTask to the executor; that task
 * and UploadCallback then read pendingPost and write uploadProgress and publishing directly
 * through package access. The draft is one file, topic_draft in the app's files directory, written
 * with Java serialization by saveDraft, read back by loadDraft and removed by deleteDraft. Two
 * helpers classify a topic for statistics by share type, text and photo count.
 */
package cn.brivovia.sns.base.draft;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ImageCompressUtil;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.model.FeedModel.TopicEntity;
import cn.brivovia.sns.publish.PublishTypes;

/**
 * 管理话题草稿 任务对象
 */
public class TopicDraftManager {

    /**
     * Set by publish; cleared by the no-photo path, by upload failure and by resetPostingState.
     * Read through isPublishing.
     */
    static boolean publishing = false;

    /**
     * Topic being published; null after resetPostingState, so the publish task and upload
     * callbacks must run between publish and reset.
     */
    static TopicEntity pendingPost;
    /**
     * Whole percent from 0 to 100, written by the publish task and the upload callback.
     */
    static int uploadProgress;// 上传图片的进度

    private static TopicDraftManager instance;

    public static int getUploadProgress() {
        return uploadProgress;
    }

    public static TopicDraftManager getInstance() {
        if (instance == null) {
            synchronized (TopicDraftManager.class) {
                instance = new TopicDraftManager();
            }
        }
        return instance;
    }

    /**
     * pendingPost and publishing are set before the task is queued, because the task reads
     * pendingPost when it runs.
     */
    public static void publish(TopicEntity topic) {
        TopicDraftManager.pendingPost = topic;
        publishing = true;
        TaskExecutor.execute(new PublishTopicTask(TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, topic));
    }

    public static void saveDraft(TopicEntity topic) {
        // Any earlier draft is deleted first, so only the latest topic is kept; createNewFile then
        // recreates an empty file for the write.
        File fileTopicDraft = new File(getDraftPath());
        if (fileTopicDraft.exists()) {
            fileTopicDraft.delete();
        }

        ObjectOutputStream objectOutputStream = null;
        try {
            fileTopicDraft.createNewFile();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(fileTopicDraft));
            objectOutputStream.writeObject(topic);
        } catch (IOException e) {
            StatLogger.error("%s 保存postEntity到本地失败 ", "BackPostTopic");
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns null when no file exists or when reading or casting the stored object fails; each
     * failure is logged.
     */
    public static TopicEntity loadDraft() {
        TopicEntity pendingTopic = null;
        File fileTopicDraft = new File(getDraftPath());
        if (fileTopicDraft.exists()) {

            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(fileTopicDraft));
                pendingTopic = (TopicEntity) objectInputStream.readObject();
            } catch (IOException e) {
                StatLogger.error("%s 获取话题草稿失败 ", "BackPostTopic");
            } catch (ClassNotFoundException e) {
                StatLogger.error("%s 获取话题草稿失败 ", "BackPostTopic");
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return pendingTopic;
    }

    public static void deleteDraft() {
        File fileTopicDraft = new File(getDraftPath());
        if (fileTopicDraft.exists()) {
            fileTopicDraft.delete();
            StatLogger.info("%s 删除草稿", "BackPostTopic");
        }
    }

    private static String getDraftPath() {
        // Builds the files directory path plus the separator plus topic_draft, using a builder
        // from ToastUtil.obtainStringBuilder.
        StringBuilder temp = ToastUtil.obtainStringBuilder();
        temp.append(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath())
                .append(File.separator).append("topic_draft");
        return temp.toString();
    }

    public static boolean isPublishing() {
        return publishing;
    }

    /** Ends the publish in progress: no pending post, no progress. */
    static void resetPostingState() {
        publishing = false;
        pendingPost = null;
        uploadProgress = 0;
    }

    /** Deletes the compressed copies of the draft's pictures. */
    public static void deleteDraftImages() {
        // Removes every file in the compression directory that PublishTopicTask writes to; a null
        // directory or a failed listing deletes nothing.
        File dir = ImageCompressUtil.getCompressDir(BrivoViaClientApplication.getInstance());
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // 统计用的话题类型标记：转发、文字加图片、图片、文字
    static String getStatTag(TopicEntity topic) {
        // An empty tag comes back for a null topic or one with neither text nor photos. A share
        // post gets fx whatever its content; text with 2 photos gives wztp_2. photos is read
        // without a null check, so it must be set on non-share topics.
        String tag = "";
        if (topic != null) {
            if (topic.publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.typeCode) {
                tag = "fx";
            } else if (!TextUtils.isEmpty(topic.text) && !topic.photos.isEmpty()) {
                tag = "wztp_" + topic.photos.size();
            } else if (!topic.photos.isEmpty()) {
                tag = "tp_" + topic.photos.size();
            } else if (!TextUtils.isEmpty(topic.text)) {
                tag = "wz";
            }
        }
        return tag;
    }

    // 话题内容类型：1 文字，2 图片，3 文字加图片，0 其他
    static int getContentType(TopicEntity topic) {
        // Share posts are not told apart here and count by their text and photos; with text and 3
        // photos the type is 3. photos must be non-null.
        int type = 0;
        if (topic != null) {
            if (!TextUtils.isEmpty(topic.text) && !topic.photos.isEmpty()) {
                type = 3;
            } else if (!topic.photos.isEmpty()) {
                type = 2;
            } else if (!TextUtils.isEmpty(topic.text)) {
                type = 1;
            }
        }
        return type;
    }
}
