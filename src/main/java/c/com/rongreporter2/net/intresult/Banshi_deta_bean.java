// Response bean for api/v1_0_0.guide/read; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Banshi_deta_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private GuideBean guide;

        public GuideBean getGuide() { return guide; }

        public static class GuideBean {
            private String title;
            private String content;

            public String getTitle() { return title; }
            public String getContent() { return content; }
        }
    }
}
