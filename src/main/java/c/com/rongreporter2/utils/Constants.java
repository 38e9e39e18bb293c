package c.com.rongreporter2.utils;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Constants {
    /** The WeChat API registered by the login screens. */
    public static IWXAPI wx_api;
}
