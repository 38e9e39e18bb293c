// Response bean for api/v1_0_0.hotline/index; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

/**
 * Holds hotline numbers in two levels under a status code: named groups, each with its own list of
 * title and phone entries. Gson maps the fields by name, and a group without entries keeps a null
 * list.
 */
public class Rexian_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBeanX> list;

        public List<ListBeanX> getList() { return list; }

        /**
         * Both the outer and the inner level read from a JSON key named list, and only the nesting
         * tells them apart.
         */
        public static class ListBeanX {
            private String name;
            private List<ListBean> list;

            public String getName() { return name; }
            public List<ListBean> getList() { return list; }

            public static class ListBean {
                private String title;
                private String phone;

                public String getTitle() { return title; }
                public String getPhone() { return phone; }
            }
        }
    }
}
