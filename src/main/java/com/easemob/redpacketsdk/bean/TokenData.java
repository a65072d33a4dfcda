/*
 * RPTokenPresenter turns it with Gson into the JSON body of the token request.
 */
package com.easemob.redpacketsdk.bean;

/**
 * What the server needs to issue a token.
 */
public class TokenData {
    public String primaryParam;
    public String secondaryParam;
    public String imUserId;
    public String appUserId;
    public String imToken;
}
