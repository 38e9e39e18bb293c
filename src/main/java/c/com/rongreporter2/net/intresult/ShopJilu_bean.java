// Response bean for api/v1_0_0.credits/exchangeHis; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

/**
 * Holds the user's exchange history under a status code. Each record keeps its id and the credits
 * spent, and a nested goods object holds the item's title, picture, price and content. Gson fills
 * all of it by field name.
 */
public class ShopJilu_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String credits;
            /**
             * Goods is a nested JSON object, and it stays null if the reply omits it, so callers
             * reading its fields should check it first.
             */
            private GoodsBean goods;

            public String getId() { return id; }
            public String getCredits() { return credits; }
            public GoodsBean getGoods() { return goods; }

            public static class GoodsBean {
                private String title;
                private String pic;
                private String price;
                private String content;

                public String getTitle() { return title; }
                public String getPic() { return pic; }
                public String getPrice() { return price; }
                public String getContent() { return content; }
            }
        }
    }
}
