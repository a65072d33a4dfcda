/*
 * FileUtil.createObject builds one, and writeObjectToFile stores it as one Gson JSON line.
 */
package com.easemob.redpacketsdk.bean;

import java.io.Serializable;

/**
 * One entry of the error log: what happened, at which URL, when, and its message.
 */
public class ErrorLogBean implements Serializable {
    public String event;
    public String url;
    public String time;
    public String message;
}
