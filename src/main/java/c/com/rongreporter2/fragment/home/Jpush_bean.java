/*
 * Holds a news id and a type id as strings, set in the constructor and read or replaced through
 * getters and setters.
 */
package c.com.rongreporter2.fragment.home;

public class Jpush_bean {
    private String news_id;
    private String type_id;
    public Jpush_bean(String news_id,String type_id) {
        this.news_id=news_id;
        this.type_id=type_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
