package com.galvitor.admin.lib;

/**
 * Carries a value out of an anonymous class (e.g. a call run as another user).
 */
public class HolderClass<T> {
    /**
     * A lambda or anonymous class cannot assign a captured local, but it can set this. The value
     * is null until set.
     */
    private T val;

    public HolderClass() {
    }

    public HolderClass(T val) {
        this.val = val;
    }

    public T getVal() {
        return val;
    }

    public void setVal(T val) {
        this.val = val;
    }
}
