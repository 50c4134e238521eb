package cn.brivovia.framework.adapter;

import java.io.Serializable;

/**
 * A pair of values that travels in a Bundle (the listener inside stays in this process).
 */
public class ValueHolder<F, S> implements Serializable {
    public F first;
    public S second;
}
