// Response bean for api/v1_0_0.invoicedraw/rule; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Chou_gui_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String content;

        public String getContent() { return content; }
    }
}
