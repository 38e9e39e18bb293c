// Response bean for api/v1_0_0.user/index; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Me_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String credits;
        private String username;
        private String avatar;

        public String getCredits() { return credits; }
        public String getUsername() { return username; }
        public String getAvatar() { return avatar; }
    }
}
