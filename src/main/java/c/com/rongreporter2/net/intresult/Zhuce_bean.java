// Response bean for api/v1_0_0.login/index and user/thirdpartyLogin; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Zhuce_bean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String user_id;
        private String user_token;
        private String signature;

        public String getUser_id() { return user_id; }
        public String getUser_token() { return user_token; }
        public String getSignature() { return signature; }
    }
}
