/*
 * Retrofit's Gson converter fills codemsg from the reply field of that name.
 */
package com.evvavia.feigewallet.data.result;

import com.ralvaro.baseapp.data.BaseData;

/**
 * The reply to fetchSmsCode, with the code that was sent.
 */
public class SmsCode extends BaseData {
    private String codemsg;

    public String getCodemsg() {
        return codemsg;
    }
}
