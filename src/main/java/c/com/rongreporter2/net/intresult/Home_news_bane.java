// Response bean for api/v1_0_0.index/index_list; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

/**
 * Holds one page of home news items under a status code. Each item carries its id, channel id,
 * title, picture, view count, and the stick_out and out_url values. Gson maps the fields by name,
 * and a missing key leaves its field null.
 */
public class Home_news_bane {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String type_id;
            private String title;
            private String pic;
            /**
             * The view count arrives as a String, so it must be parsed before any arithmetic.
             */
            private String watch_count;
            private String stick_out;
            private String out_url;

            public String getId() { return id; }
            public String getType_id() { return type_id; }
            public String getTitle() { return title; }
            public String getPic() { return pic; }
            public String getWatch_count() { return watch_count; }
            public String getStick_out() { return stick_out; }
            public String getOut_url() { return out_url; }
        }
    }
}
