/*
 * Holds app-wide constants: a debug flag that gates logging in L, an upload token string, and
 * integer operation codes mapped to progress messages by BaseFragment.
 */
package com.ralvaro.baseapp.config;

public class Config {
    public static final boolean isDebug = false;
    /**
     * The upload token: accessKey:sign:base64url of its policy, {"scope":"feigewallet","deadline":2000000000}.
     */
    public static final String TOKEN = "feigewallet:bG9jYWw=:eyJzY29wZSI6ImZlaWdld2FsbGV0IiwiZGVhZGxpbmUiOjIwMDAwMDAwMDB9";

    /**
     * Of these codes, only delete, download, upload, login, check and update show a message in
     * BaseFragment.
     */
    public static final int download = 0;
    public static final int upload = 1;
    public static final int login = 2;
    public static final int delete = 3;
    public static final int check = 4;
    public static final int cancel = 5;
    public static final int logout = 6;
    public static final int scaning = 7;
    public static final int update = 8;
    public static final int create = 9;


}
