/*
 * Base type that holds the lazily created TopicRepository singleton and the plain data types of
 * the feed model: TopicSource, TopicEntity for composing a new topic, and LikeStateListener.
 * getInstance uses double-checked locking on the class together with a volatile field, so
 * concurrent first calls still create one repository.
 */
package cn.brivovia.sns.feed.model;

import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import java.io.Serializable;
import java.util.List;

public abstract class FeedModel {
    /**
     * Volatile so a thread that sees a non-null value without taking the lock also sees a fully
     * constructed repository.
     */
    private static volatile TopicRepository instance;

    public static final class TopicSource {
        public String key;
        public long updatedAt;
        public String ownerId;
    }

    /**
     * Fields read by TopicRepository.addTopic to build the publish request.
     */
    public static final class TopicEntity implements Serializable, Cloneable {
        public String text;
        public int type;
        public int publishType;
        public List<String> photos;
        public String videoUrl;
        public double lat;
        public double lng;
        public boolean showCoordinate;
        public TopicShareInfo shareInfo;

        @Override
        public Object clone() {
            return this.copy();
        }

        public TopicEntity copy() {
            TopicEntity entity = null;
            try {
                // Object.clone makes a shallow copy, so the photos list and shareInfo are shared
                // with the original.
                entity = (TopicEntity) super.clone();
            } catch (CloneNotSupportedException e) {
            }
            return entity;
        }
    }


    public static TopicRepository getInstance() {
        if (instance == null) {
            synchronized (FeedModel.class) {
                if (instance == null) {
                    instance = new TopicRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Notified after a cached topic has been changed.
     */
    public interface LikeStateListener {

        void onLikeChanged(boolean liked);
    }


}
