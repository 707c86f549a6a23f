package com.solbeno.feimeng.api;

import com.solbeno.feimeng.bean.WxToken;
import com.solbeno.feimeng.bean.WxUserInfo;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * WeChat OAuth calls. They return WeChat's own JSON, not a BaseModel envelope.
 */
public interface ApiWxService {

    //用code换取access_token
    @GET("sns/oauth2/access_token")
    Flowable<WxToken> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                     @Query("code") String code, @Query("grant_type") String grantType);

    //获取微信用户信息
    @GET("sns/userinfo")
    Flowable<WxUserInfo> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
}
