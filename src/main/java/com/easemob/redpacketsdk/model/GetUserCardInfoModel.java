/*
 * Request for the user's card and withdrawal info.
 */
package com.easemob.redpacketsdk.model;

public interface GetUserCardInfoModel {
    void getUserCardInfo();
}
