/*
 * Appends a single line to the file at path, in append mode, while holding the owner's
 * newFansLock. That lock is also taken by the new-fans load, save and delete work, so those cannot
 * run at the same time as this write.
 */
package cn.brivovia.sns.user.relationship.model;

import cn.brivovia.library.util.FileUtil;

import java.util.Collections;

public final class AppendLineTask implements Runnable {
    final RelationshipModel owner;
    final String path;
    final String line;

    public AppendLineTask(RelationshipModel relationshipModel, String path, String line) {
        this.owner = relationshipModel;
        this.path = path;
        this.line = line;
    }

    @Override
    public final void run() {
        synchronized (owner.newFansLock) {
            FileUtil.writeLines(path, Collections.singletonList(line), true);
        }
    }
}
