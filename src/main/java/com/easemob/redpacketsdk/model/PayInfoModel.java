/*
 * Request for the user's pay info, with no arguments.
 */
package com.easemob.redpacketsdk.model;

public interface PayInfoModel {
    void getPayInfo();
}
