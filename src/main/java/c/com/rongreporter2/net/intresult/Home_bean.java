// Response bean for api/v1_0_0.index/index; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

/**
 * Holds the home screen's reply: a status code and three lists. The lists are banner images with
 * link targets, center images each with a numeric sort, and channel entries with id, name, sort
 * and target URL. Gson fills the private fields by name, so each field must match its JSON key
 * exactly, underscores included. A list absent from the JSON stays null rather than empty.
 */
public class Home_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<BannerImgBean> banner_img;
        private List<CenterImgBean> center_img;
        private List<TypeListBean> type_list;

        public List<BannerImgBean> getBanner_img() { return banner_img; }
        public List<CenterImgBean> getCenter_img() { return center_img; }
        public List<TypeListBean> getType_list() { return type_list; }

        public static class BannerImgBean {
            private String img_url;
            private String target_url;

            public String getImg_url() { return img_url; }
            public String getTarget_url() { return target_url; }
        }

        public static class CenterImgBean {
            private int sort;
            private String img_url;

            public int getSort() { return sort; }
            public String getImg_url() { return img_url; }
        }

        public static class TypeListBean {
            private int id;
            private String name;
            /**
             * Sort is an int here, while Biaobean keeps sort as a String such as "100" or "200",
             * so building tabs needs a conversion.
             */
            private int sort;
            private String target_url;

            public int getId() { return id; }
            public String getName() { return name; }
            public int getSort() { return sort; }
            public String getTarget_url() { return target_url; }
        }
    }
}
