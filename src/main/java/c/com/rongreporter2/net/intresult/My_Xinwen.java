// Response bean for api/v1_0_0.userknock/index; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

/**
 * Holds the user's own submitted items under a status code. Each item carries id, title, content,
 * cover, creation time and status, all as Strings, filled by Gson by field name. A missing list
 * stays null rather than empty.
 */
public class My_Xinwen {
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
            private String content;
            private String cover;
            private String create_time;
            /**
             * Status is text, so any check against it must compare strings, not numbers.
             */
            private String status;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getContent() { return content; }
            public String getCover() { return cover; }
            public String getCreate_time() { return create_time; }
            public String getStatus() { return status; }
        }
    }
}
