/*
 * Tracks the results of a fixed number of requests keyed by integer id and fires a completion
 * callback once that many distinct ids have reported. Each recordAction stores the value for its
 * id. Values 1 and 3 first tell the StateListener whether that id was still pending, then check
 * the distinct-id count against the capacity given to the constructor.
 */
package cn.brivovia.sns.feed.detail;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public final class ActionStateTracker {
    private int capacity;

    private SparseIntArray actionValues;
    private SparseBooleanArray pendingFlags;

    public interface StateListener {
        void onResult(boolean pending);
    }

    public interface CompleteListener {
        void onComplete();
    }

    public StateListener listener;
    CompleteListener completeListener;

    public ActionStateTracker(int capacity) {
        this.capacity = capacity;
        this.actionValues = new SparseIntArray(this.capacity);
        this.pendingFlags = new SparseBooleanArray(this.capacity);
    }

    public final void recordAction(int id, int value) {
        boolean exists = false;
        SparseIntArray values = this.actionValues;
        int N = values.size();
        for (int ii = 0; ii < N; ii++) {
            if (id == values.keyAt(ii)) {
                exists = true;
                break;
            }
        }
        // Only the first record of an id marks it pending. A repeat keeps the current flag, so
        // while a listener is set it sees true at most once per id.
        if (!exists) {
            this.pendingFlags.append(id, true);
        }
        this.actionValues.append(id, value);
        switch (value) {
            case 1:
            case 3:
                if (this.listener != null) {
                    this.listener.onResult(this.pendingFlags.get(id));
                    this.pendingFlags.append(id, false);
                    this.actionValues.append(id, 0);
                }
                // Example: with capacity 2, recordAction(7, 1) leaves one id and stops here.
                // recordAction(9, 3) then makes two and calls onComplete. Any later 1 or 3 record
                // fires it again, since the count stays 2.
                if (this.completeListener != null && this.capacity == this.actionValues.size()) {
                    int ii;
                    N = this.actionValues.size();
                    for (ii = 0; ii < N; ii++) {
                        int i = this.actionValues.keyAt(ii);
                        if (this.pendingFlags.get(i)) {
                            break;
                        }
                    }
                    N = this.actionValues.size();
                    for (ii = 0; ii < N; ii++) {
                        int v = this.actionValues.valueAt(ii);
                    }
                    int t = this.actionValues.size();

                    this.completeListener.onComplete();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
