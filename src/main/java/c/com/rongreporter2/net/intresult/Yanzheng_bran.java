// Response bean for api/v1_0_0.sendmsg/do_sendmsg; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Yanzheng_bran {
    private int code;

    public int getCode() { return code; }
}
