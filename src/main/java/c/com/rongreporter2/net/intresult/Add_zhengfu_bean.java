// Response bean for the plain {code, msg} answers (favourite, savewatch, feedback/store, userknock/save, ...); Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Add_zhengfu_bean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
