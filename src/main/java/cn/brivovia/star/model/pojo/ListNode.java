/*
 * Generic JSON holder whose single field carries a list of parsed items.
 */
package cn.brivovia.star.model.pojo;

import cn.brivovia.library.annotation.ModelRef;

import java.util.List;

@ModelRef
public class ListNode<T> {
    public List<T> list;
}
