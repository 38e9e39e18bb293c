// Response bean for api/common/upload/do_upload; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class Tupian_bean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String file_url;

        public String getFile_url() { return file_url; }
    }
}
