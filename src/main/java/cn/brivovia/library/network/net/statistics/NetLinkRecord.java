/*
 * Holds the timing, network and outcome data of one network request. The uploader turns each
 * record into a single line through toString and sends those lines in batches, and only part of
 * the fields reach that line.
 */
package cn.brivovia.library.network.net.statistics;

public final class NetLinkRecord {

    public String api;
    public int httpTime = 0;
    public int t0 = 0;
    public int t1 = 0;
    public int t2 = 0;
    public int t3 = 0;
    public int networkType;
    public boolean success = false;
    public int failCount;
    public String host;
    public long timestamp;
    public String ip = "";
    public Boolean hitCache = false;
    public int requestCountStart;
    public int requestCountEnd;
    public String bizCode;
    /** Timings (ms) and sizes DataDroidHttp fills in while statistics are gathered. */
    public int connectTime;
    public int firstConnectTime;
    public int encodeTime;
    public int headerTime;
    public int totalTime;
    public int requestSize;
    public int contentLength;
    public long responseStartTime;
    public String resultCode;
    /**
     * Stays -1 in the ft entry when no failure type was set.
     */
    public int failType = -1;
    public int responseSize;
    public int postSize;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("api=").append(api)
                .append("`ht=").append(httpTime)
                .append("`t0=").append(t0)
                .append("`t1=").append(t1)
                .append("`t2=").append(t2)
                .append("`t3=").append(t3)
                .append("`nt=").append(networkType)
                .append("`st=").append(success ? "1" : "0")
                .append("`fc=").append(failCount)
                .append("`host=").append(host)
                .append("`tm=").append(timestamp)
                .append("`ip=").append(ip)
                .append("`hc=").append(hitCache ? "1" : "0")
                .append("`rc=").append(requestCountEnd - requestCountStart)
                .append("`bc=").append(bizCode)
                .append("`ft=").append(failType)
                .append("`rs=").append(responseSize)
                .append("`ps=").append(postSize);
        return sb.toString();
    }
}
