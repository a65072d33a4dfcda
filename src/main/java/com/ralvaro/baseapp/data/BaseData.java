/*
 * Holds a reply's code and info, with getters only; when unset, code reads 0 and info reads null.
 */
package com.ralvaro.baseapp.data;

/**
 * A server reply: its code and the info text that goes with it.
 */
public class BaseData {
    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
