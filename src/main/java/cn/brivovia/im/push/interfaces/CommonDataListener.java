package cn.brivovia.im.push.interfaces;

import cn.brivovia.im.push.model.message.CommonDataInfo;

/**
 * Receives the common data (behaviour notices) that the server pushes by type name.
 */
public interface CommonDataListener {

    boolean onReceiveCommonData(CommonDataInfo commonDataInfo);
}
