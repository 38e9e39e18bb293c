// Response bean for the plain {code, msg} answers (credits/increase, credits/exchange, user/bindingThirdparty); Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Tongyong_bean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
