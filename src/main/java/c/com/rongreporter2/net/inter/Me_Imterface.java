/*
 * Declares the Retrofit calls for the personal-centre screens: the profile and avatar update, file
 * upload, invoice-draw records and invoice entry, the credit store with exchange and exchange
 * history, the favourites list, and the user's own posts with their types, saving and deletion.
 * Most are form-encoded POSTs carrying user_id and user_token. chou_guize and leibieda send no
 * fields, and uploadFile posts a caller-built RequestBody unchanged.
 */
package c.com.rongreporter2.net.inter;

import c.com.rongreporter2.net.intresult.Add_zhengfu_bean;
import c.com.rongreporter2.net.intresult.Chou_gui_bean;
import c.com.rongreporter2.net.intresult.Jilu_bena;
import c.com.rongreporter2.net.intresult.Leibie_bean;
import c.com.rongreporter2.net.intresult.Me_bean;
import c.com.rongreporter2.net.intresult.My_Xinwen;
import c.com.rongreporter2.net.intresult.Shangchengbean;
import c.com.rongreporter2.net.intresult.ShopJilu_bean;
import c.com.rongreporter2.net.intresult.Shoucang_llist_bean;
import c.com.rongreporter2.net.intresult.Tongyong_bean;
import c.com.rongreporter2.net.intresult.Tupian_bean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every form field is a String, so numeric values such as money, credit, goods_id, page and
 * page_size must be formatted by the caller. A null argument is dropped from the form by Retrofit.
 * shangcheng is the only paged list here that sends no user_id or user_token. tianjiadaa passes
 * cover and files as plain strings alongside the text fields of the post.
 */
public interface Me_Imterface {


    //首页-个人中心
    @FormUrlEncoded
    @POST("api/v1_0_0.user/index")
    Call<Me_bean> medata(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token
    );

    //首页-个人中心-抽奖规则
    @POST("api/v1_0_0.invoicedraw/rule")
    Call<Chou_gui_bean> chou_guize();

    //首页-个人中心-编辑
    @FormUrlEncoded
    @POST("api/v1_0_0.user/update")
    Call<Add_zhengfu_bean> bianji(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("avatar") String avatar
    );

    //上传图片
    @POST("api/common/upload/do_upload")
    Call<Tupian_bean> uploadFile(@Body RequestBody fileRequestBody);


    //首页-个人中心-记录
    @FormUrlEncoded
    @POST("api/v1_0_0.invoicedraw/read")
    Call<Jilu_bena> jilu(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token
    );

    //首页-个人中心-添加发票
    @FormUrlEncoded
    @POST("api/v1_0_0.invoicedraw/save")
    Call<Add_zhengfu_bean> fapiaoadd(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("code") String code,
            @Field("number") String number,
            @Field("money") String money,
            @Field("date") String date,
            @Field("type") String type,
            @Field("address") String address
    );

    //首页-个人中心-商城列表
    @FormUrlEncoded
    @POST("api/v1_0_0.credits/store")
    Call<Shangchengbean> shangcheng(
            @Field("page") String page,
            @Field("page_size") String page_size
    );


    //首页-个人中心-兑换记录
    @FormUrlEncoded
    @POST("api/v1_0_0.credits/exchangeHis")
    Call<ShopJilu_bean> duijilu(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("page") String page,
            @Field("status") String status,
            @Field("page_size") String page_size
    );

    //首页-个人中心-兑换
    @FormUrlEncoded
    @POST("api/v1_0_0.credits/exchange")
    Call<Tongyong_bean> duihuadaa(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("goods_id") String goods_id,
            @Field("credit") String credit
    );


    //首页-个人中心-收藏列表
    @FormUrlEncoded
    @POST("api/v1_0_0.user/favourite_list")
    Call<Shoucang_llist_bean> shoucanglist(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("page") String page,
            @Field("page_size") String page_size

    );

    //首页-个人中心-我的现搭
    @FormUrlEncoded
    @POST("api/v1_0_0.userknock/index")
    Call<My_Xinwen> myxianda(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token
    );

    //首页-个人中心-我的现搭-类别
    @POST("api/v1_0_0.userknock/type_list")
    Call<Leibie_bean> leibieda();

    //首页-个人中心-我的现搭-保存
    @FormUrlEncoded
    @POST("api/v1_0_0.userknock/save")
    Call<Add_zhengfu_bean> tianjiadaa(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("type_id") String type_id,
            @Field("title") String title,
            @Field("content") String content,
            @Field("cover") String cover,
            @Field("kp") String kp,
            @Field("kpt") String kpt,
            @Field("files") String files
    );




    //首页-个人中心-我的现搭-删除
    @FormUrlEncoded
    @POST("api/v1_0_0.userknock/delete")
    Call<Add_zhengfu_bean> shanchu(
            @Field("user_id") String user_id,
            @Field("user_token") String user_token,
            @Field("id") String id
    );


}
