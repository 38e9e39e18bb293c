// Response bean for api/v1_0_0.live/index; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

public class Zhibo_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String title;
            private String cover;
            private String type;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getCover() { return cover; }
            public String getType() { return type; }
        }
    }
}
