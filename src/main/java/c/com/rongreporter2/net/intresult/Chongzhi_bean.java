// Response bean for api/v1_0_0.login/setpassword; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Chongzhi_bean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
