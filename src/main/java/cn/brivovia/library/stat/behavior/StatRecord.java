/*
 * Plain holder for one stat database row, created by StatAggregator.saveToDb with id 0 and read
 * back from StatStore.query with the ids later used for deletion.
 */
package cn.brivovia.library.stat.behavior;

public final class StatRecord {
    public byte[] data;
    public int extraInt;
    public String extraString;
    public int id;
    public int priority;
    public long time;

    public StatRecord(int id, byte[] data, int priority, long time) {
        this.id = id;
        this.data = data;
        this.priority = priority;
        this.time = time;
    }

    public StatRecord(int id, byte[] data, int priority, long time, int extraInt, String extraString) {
        this(id, data, priority, time);
        this.extraInt = extraInt;
        this.extraString = extraString;
    }
}
