package cn.brivovia.library.stat.behavior;

/**
 * One stored row. data holds one encrypted or encoded JSON object of counters. StatAggregator
 * writes priority 2 or 3.
 */
public final class StatRecord {
    public byte[] data;
    public int extraInt;
    public String extraString;
    public int id;
    public int priority;
    public long time;

    public StatRecord(int i, byte[] bArr, int i2, long j) {
        this.id = i;
        this.data = bArr;
        this.priority = i2;
        this.time = j;
    }

    public StatRecord(int i, byte[] bArr, int i2, long j, int i3, String str) {
        this(i, bArr, i2, j);
        this.extraInt = i3;
        this.extraString = str;
    }
}
