// Response bean for api/v1_0_0.guide/index; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

public class Banshi_bena {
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

            public String getId() { return id; }
            public String getTitle() { return title; }
        }
    }
}
