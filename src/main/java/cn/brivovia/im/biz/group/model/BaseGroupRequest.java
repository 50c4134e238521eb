package cn.brivovia.im.biz.group.model;

import cn.brivovia.library.network.net.operation.BaseNetOperation;

/**
 * 基础请求
 *
 */
public abstract class BaseGroupRequest extends BaseNetOperation {

}
