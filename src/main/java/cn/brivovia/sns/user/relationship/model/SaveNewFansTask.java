/*
 * Rewrites the file at path from the owner's newFans list as decimal ucids, one per line, with the
 * append flag false. Copying and writing both happen while newFansLock is held, so the delete,
 * append and load work on that lock waits until the write is done.
 */
package cn.brivovia.sns.user.relationship.model;

import cn.brivovia.library.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class SaveNewFansTask implements Runnable {
    final RelationshipModel owner;
    final String path;

    SaveNewFansTask(RelationshipModel relationshipModel, String path) {
        this.owner = relationshipModel;
        this.path = path;
    }

    @Override
    public final void run() {
        synchronized (owner.newFansLock) {
            ArrayList arrayList = new ArrayList(owner.newFans.size());
            Iterator it = owner.newFans.iterator();
            while (it.hasNext()) {
                long longValue = ((Long) it.next()).longValue();
                arrayList.add(String.valueOf(longValue));
            }
            FileUtil.writeLines(path, arrayList, false);
        }
    }
}
