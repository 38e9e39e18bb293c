package c.com.rongreporter2.net.inter;

import c.com.rongreporter2.net.intresult.Chongzhi_bean;
import c.com.rongreporter2.net.intresult.Tongyong_bean;
import c.com.rongreporter2.net.intresult.Yanzheng_bran;
import c.com.rongreporter2.net.intresult.Zhuce_bean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//已注册登录
public interface Login_Interfice {

    //短信
    @FormUrlEncoded
    @POST("api/v1_0_0.sendmsg/do_sendmsg")
    Call<Yanzheng_bran> sendVCode(
            @Field("phone") String phone,
            @Field("datetime") String datetime,
            @Field("sign") String sign);

    //验证码登录 密码登录
    @FormUrlEncoded
    @POST("api/v1_0_0.login/index")
    Call<Zhuce_bean> login(
            @Field("phone") String phone,
            @Field("yzm") String yzm,
            @Field("password") String password,
            @Field("login_type") String login_type);

        //修改密码
    @FormUrlEncoded
    @POST("api/v1_0_0.login/setpassword")
    Call<Chongzhi_bean> chongzhidata(
            @Field("phone") String phone,
            @Field("yzm") String yzm,
            @Field("password") String password);


    //微信登录
    @FormUrlEncoded
    @POST("api/v1_0_0.user/thirdpartyLogin")
    Call<Zhuce_bean> wxlogin(
            @Field("thirdpartyId") String thirdpartyId,
            @Field("thirdpartytype") String thirdpartytype);

//微信绑定登录
    @FormUrlEncoded
    @POST("api/v1_0_0.user/bindingThirdparty")
    Call<Tongyong_bean> bangdingbean(
            @Field("user_id") String user_id,
            @Field("thirdpartyId") String thirdpartyId,
            @Field("thirdpartytype") String thirdpartytype);

}
