package cn.brivovia.gamemanager.home.main.home;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * 和下载按钮交互回调
 */
public interface DownloadButtonListener {

    /**
     * 获取页面统计名称
     * @return 页面统计名称
     */
    String getPageName();

    /**
     * 上报按钮点击统计
     * @param wrapper 当前点击的应用数据
     */
    void reportDownloadStat(DownLoadItemDataWrapper wrapper);

    /**
     * 下载附加点击统计，包含click点击和ad统计
     */
    void attachStatInfo(DownLoadItemDataWrapper wrapper);

    /**
     * 统计 打开 或 立即启动 点击
     */
    void reportOpenClick(DownLoadItemDataWrapper wrapper);

    /**
     * 点击安装后回调
     */
    void onDownloadNoop(DownLoadItemDataWrapper wrapper);

    /**
     * 上报点击预约
     */
    void reportBookClick(DownLoadItemDataWrapper wrapper);

    /**
     * 上报预约成功
     */
    void reportBookSuccess(DownLoadItemDataWrapper wrapper);

    /**
     * 上报点击升级
     */
    void reportUpgradeClick(DownLoadItemDataWrapper wrapper);
}
