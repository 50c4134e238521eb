/*
 * Request body for a combined call: it carries a list of item requests as its data, on top of the
 * fields inherited from ReqBodyEx.
 */
package cn.brivovia.library.network.net.model;

import cn.brivovia.library.annotation.ModelRef;

import java.util.List;

/**
 * 组合接口的Simple Client Bean
 *
 */
@ModelRef
public final class ReqCombineEx extends ReqBodyEx {

    public List<ReqItemEx> data;

    public final void setData(List<ReqItemEx> data) {
        this.data = data;
    }

    public final List<ReqItemEx> getData() {
        return data;
    }

}
