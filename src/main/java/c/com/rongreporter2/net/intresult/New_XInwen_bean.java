// Response bean for api/v1_0_0.news/index; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

/**
 * Holds one page of news items under a status code. Each item has id, channel id, title, picture,
 * stick_out, creation time and out_url, all as Strings. Gson matches these fields to JSON keys by
 * name, so renaming a field breaks its mapping. A missing key leaves the field null.
 */
public class New_XInwen_bean {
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
            private String stick_out;
            private String create_time;
            private String out_url;

            public String getId() { return id; }
            public String getType_id() { return type_id; }
            public String getTitle() { return title; }
            public String getPic() { return pic; }
            public String getStick_out() { return stick_out; }
            public String getCreate_time() { return create_time; }
            public String getOut_url() { return out_url; }
        }
    }
}
