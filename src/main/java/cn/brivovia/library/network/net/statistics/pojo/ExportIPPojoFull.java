package cn.brivovia.library.network.net.statistics.pojo;

import cn.brivovia.library.network.net.model.RespBodyEx;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The answer of client.upload.getIp: data.ip is the client's address as the server sees it.
 */
public class ExportIPPojoFull extends RespBodyEx {

    /** The data part of the answer. */
    public static class ExportIPPojoData {
        private String ip;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }

    private ExportIPPojoData exportIPPojoData;

    @JSONField(name = "data")
    public ExportIPPojoData getExportIPPojoData() {
        return exportIPPojoData;
    }

    @JSONField(name = "data")
    public void setExportIPPojoData(ExportIPPojoData data) {
        exportIPPojoData = data;
    }
}
