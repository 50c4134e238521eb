package cn.brivovia.star.model;

import cn.brivovia.library.network.net.model.RespBodyEx;

/**
 * An answer body whose data is of type T (read by fastjson from the subclass's type argument).
 */
public class SimpleRespBodyEx<T> extends RespBodyEx {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
