package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * The answer of a group member operation ("im_group_group_member_manage", the ban messages):
 * {result, result_msg}; read it with MessageResultUtil.
 */
abstract class MessageBoxResult extends IResultListener {
}
