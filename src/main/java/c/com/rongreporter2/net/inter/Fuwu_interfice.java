package c.com.rongreporter2.net.inter;

import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.Banshi_bena;
import c.com.rongreporter2.net.intresult.Banshi_deta_bean;
import c.com.rongreporter2.net.intresult.Fuw_bean;
import c.com.rongreporter2.net.intresult.Rexian_bean;
import c.com.rongreporter2.net.intresult.Zhengfu_bean;
import c.com.rongreporter2.net.intresult.Zhengfu_details_bean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//服务
public interface Fuwu_interfice {

    //服务-上方数组
    @FormUrlEncoded
    @POST("api/v1_0_0.handy/index")
    Call<Fuw_bean> fuwu_data(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token);

    //联系市民热线
    @FormUrlEncoded
    @POST("api/v1_0_0.hotline/index")
    Call<Rexian_bean> rexian_data(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token);

    //政务反馈
    @FormUrlEncoded
    @POST("api/v1_0_0.feedback/index")
    Call<Zhengfu_bean> zhengfudata(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("page") String page,
            @Field("page_size") String page_size,
            @Field("title") String title);

    //政务反馈详情
    @FormUrlEncoded
    @POST("api/v1_0_0.feedback/read")
    Call<Zhengfu_details_bean> zhengfudetails(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("id") String id);

    //服务--添加政务问题
    @FormUrlEncoded
    @POST("api/v1_0_0.feedback/store")
    Call<Add_zhengfu_bean> addzhengfu(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("title") String title,
            @Field("content") String content,
            @Field("is_anonymous") String is_anonymous);





    //办事指南
    @FormUrlEncoded
    @POST("api/v1_0_0.guide/index")
    Call<Banshi_bena> banshidata(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("page") String page,
            @Field("page_size") String page_size,
            @Field("title") String title

    );
    //办事指南详情
    @FormUrlEncoded
    @POST("api/v1_0_0.guide/read")
    Call<Banshi_deta_bean> banshideta(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("id") String id
    );

}
