// Response bean for api/v1_0_0.news/read; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class News_details_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String title;
        private String content;
        private String is_favourite;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getIs_favourite() { return is_favourite; }
    }
}
