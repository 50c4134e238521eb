/*
 * Deletes the file at path off the calling thread, under newFansLock, so it cannot overlap the
 * new-fans file save, append or load.
 */
package cn.brivovia.sns.user.relationship.model;

import cn.brivovia.library.util.FileUtil;

final class DeleteCacheFileTask implements Runnable {
  final RelationshipModel owner;
  final String path;

  DeleteCacheFileTask(RelationshipModel relationshipModel, String path) {
    this.owner = relationshipModel;
    this.path = path;
  }

  @Override
  public final void run() {
    synchronized (owner.newFansLock) {
      FileUtil.delete(path);
    }
  }
}
