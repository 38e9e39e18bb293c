package c.com.rongreporter2.net.inter;

import c.com.rongreporter2.net.intresult.Zhibo_bean;
import c.com.rongreporter2.net.intresult.Zhibodetails_bean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//直播
public interface Zhibi_interfice {

    //直播列表
    @FormUrlEncoded
    @POST("api/v1_0_0.live/index")
    Call<Zhibo_bean> zhibo_data(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("page") String page,
            @Field("page_size") String page_size,
            @Field("type") int type
    );

    //直播详情
    @FormUrlEncoded
    @POST("api/v1_0_0.live/read")
    Call<Zhibodetails_bean> zhibodeta_data(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("id") String id,
            @Field("type") String type
    );
}
