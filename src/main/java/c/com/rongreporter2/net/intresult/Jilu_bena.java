// Response bean for api/v1_0_0.invoicedraw/read; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

import java.util.List;

/**
 * Holds a list of draw records under a status code. Each record has its code, number, money, date,
 * type and address, all kept as Strings. Gson maps the fields by name, and any field absent from
 * the JSON stays null.
 */
public class Jilu_bena {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * This per-record code is a String and is separate from the int status code at the top
             * of the reply.
             */
            private String code;
            private String number;
            private String money;
            private String date;
            private String type;
            private String address;

            public String getCode() { return code; }
            public String getNumber() { return number; }
            public String getMoney() { return money; }
            public String getDate() { return date; }
            public String getType() { return type; }
            public String getAddress() { return address; }
        }
    }
}
