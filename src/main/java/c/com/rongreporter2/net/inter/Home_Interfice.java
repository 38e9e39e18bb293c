/*
 * Declares the Retrofit calls behind the home screen: banner data, the news list and search, news
 * detail, favouriting and unfavouriting, view counting, credit increase and push-id binding. Most
 * are form-encoded POSTs carrying user_id and user_token, with page numbers and ids passed as
 * strings. home_banner sends no fields and is not form-encoded.
 */
package c.com.rongreporter2.net.inter;

import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.Home_bean;
import c.com.rongreporter2.net.intresult.Home_news_bane;
import c.com.rongreporter2.net.intresult.Login2_bean;
import c.com.rongreporter2.net.intresult.New_XInwen_bean;
import c.com.rongreporter2.net.intresult.News_details_bean;
import c.com.rongreporter2.net.intresult.Tongyong_bean;
import c.com.rongreporter2.net.result.Json_login;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Home_Interfice {

    //首页： 轮播图和停车缴费
    @POST("api/v1_0_0.index/index")
    Call<Home_bean> home_banner();

    //首页：首页：新闻
    @FormUrlEncoded
    @POST("api/v1_0_0.index/index_list")

    Call<Home_news_bane> home_news(
            @Field("page") String page,
            @Field("page_size") String page_size
    );

    //首页：新闻详情

    @FormUrlEncoded
    @POST("api/v1_0_0.news/read")
    Call<News_details_bean> xinwenxiang(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("type_id") String type_id,
            @Field("id") String id
    );

    //首页：新闻详情--》收藏
    @FormUrlEncoded
    @POST("api/v1_0_0.news/favourite")
    Call<Add_zhengfu_bean> shoucang(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("type_id") String type_id,
            @Field("id") String id
    );

    //首页：新闻详情--》取消收藏
    @FormUrlEncoded
    @POST("api/v1_0_0.news/cancel_favourite")
    Call<Add_zhengfu_bean> quxiaoshoucang(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("type_id") String type_id,
            @Field("id") String id
    );

//首页：新闻列表
    @FormUrlEncoded
    @POST("api/v1_0_0.news/index")
    Call<New_XInwen_bean> xiwen2(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("type") String type,
            @Field("page") String page,
            @Field("page_size") String page_size
    );


//首页：增加闪币
    @FormUrlEncoded
    @POST("api/v1_0_0.credits/increase")
    Call<Tongyong_bean> zeng(
            @Field("user_id") String user_id,
            @Field("newsId") String newsId,
            @Field("typeId") String typeId,
            @Field("user_token") String user_token
    );

    //首页：搜索
    @FormUrlEncoded
    @POST("api/v1_0_0.index/index_list")
    Call<Home_news_bane> home_news1(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("title") String title
    );

//首页：个用户添加推送id
    @FormUrlEncoded
    @POST("api/v1_0_0.user/bind_jpush")
    Call<Add_zhengfu_bean> tuisongid(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("jpushid") String jpushid
    );


//首页：增加浏览量
    @FormUrlEncoded
    @POST("api/v1_0_0.news/savewatch")
    Call<Add_zhengfu_bean> guankan(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("type_id") String type_id,
            @Field("id") String id
    );

    /**
     * Unlike the calls above, this path and the login one below lack the api/v1_0_0 prefix, so
     * they resolve to a different route under whatever base URL the service is built with. The
     * token here travels as a request header, not a form field.
     */
    @GET("credits")
    Call<Login2_bean> cha(@Header("token") String token);

    /**
     * Sends the login object as the request body, serialized by the converter configured on the
     * Retrofit instance, instead of as form fields.
     */
    @POST("user/login")
    Call<Login2_bean> deng(@Body Json_login json_login);


}
