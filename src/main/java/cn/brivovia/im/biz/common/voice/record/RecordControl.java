package cn.brivovia.im.biz.common.voice.record;

/**
 * The calls from the UI that drive one recording session: start, then stop or cancel.
 */
public interface RecordControl {

    /**
     * 开始录音， 在录音准备完成之前不会有多余操作被执行。
     */
    void startRecord();

    /**
     * 停止录音。
     */
    void stopRecord();

    /**
     * 取消录音。
     */
    void cancelRecord();

    /**
     * 设置是否为取消录音状态，UI会给予正/负面的提示。
     * @param hint true 提示录音将被取消。
     */
    void setCancelHint(boolean hint);

}
