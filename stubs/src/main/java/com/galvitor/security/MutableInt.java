// Stand-in for the platform's security layer (see README): an int the security calls return an error number in.
package com.galvitor.security;

public class MutableInt {
    private int value;

    public int GetValue() {
        return value;
    }

    public void SetValue(int value) {
        this.value = value;
    }
}
