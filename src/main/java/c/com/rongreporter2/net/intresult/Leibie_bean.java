// Response bean for api/v1_0_0.userknock/type_list; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

public class Leibie_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<TypesBean> types;

        public List<TypesBean> getTypes() { return types; }

        public static class TypesBean {
            private String id;
            private String name;

            public String getId() { return id; }
            public String getName() { return name; }
        }
    }
}
