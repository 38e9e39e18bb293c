// Response bean for SERVER2 user/login and credits; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Login2_bean {
    private int code;
    private String data;

    public int getCode() { return code; }
    public String getData() { return data; }
}
