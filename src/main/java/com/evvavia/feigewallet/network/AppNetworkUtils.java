/*
 * Builds, once and lazily, the Retrofit client for the wallet server's form-encoded POST calls,
 * with Gson turning replies into SmsCode or BaseData. DemoHelper.init must already have run,
 * because the base address is read through its context.
 */
package com.evvavia.feigewallet.network;

import com.evvavia.feigewallet.DemoHelper;
import com.evvavia.feigewallet.R;
import com.evvavia.feigewallet.data.result.SmsCode;
import com.ralvaro.baseapp.data.BaseData;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AppNetworkUtils {

    /**
     * The wallet server's API.
     */
    public interface AppApi {
        @FormUrlEncoded
        @POST("fetchSmsCode")
        Call<SmsCode> fetchSmsCode(@Field("phone") String phone);

        @FormUrlEncoded
        @POST("register")
        Call<BaseData> register(@Field("username") String username, @Field("pwd") String pwd, @Field("code") String code);

        @FormUrlEncoded
        @POST("register1")
        Call<BaseData> register1(@Field("mobile") String mobile, @Field("name") String name, @Field("pwd") String pwd,
                                 @Field("nick") String nick, @Field("code") String code, @Field("avatar") String avatar);

        @FormUrlEncoded
        @POST("updatenickname")
        Call<BaseData> updatenickname(@Field("userId") String userId, @Field("nick") String nick, @Field("avatar") String avatar);
    }

    private static AppApi api;

    /**
     * The API on the server whose address is the app_server_url setting.
     */
    public static synchronized AppApi initRetrofitApi() {
        // Built on the first call only, then reused. Retrofit throws IllegalArgumentException for
        // a base URL whose path does not end in a slash, which the relative endpoint paths need.
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(DemoHelper.getInstance().getAppContext().getString(R.string.app_server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AppApi.class);
        }
        return api;
    }
}
