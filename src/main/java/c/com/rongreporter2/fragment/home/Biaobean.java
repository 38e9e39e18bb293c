package c.com.rongreporter2.fragment.home;

/** One home tab: its name, the channel's sort ("100" news, "200" web page), id and target URL. */
public class Biaobean {
    private String name;
    private String sort;
    private String id;
    private String url;

    public Biaobean(String name, String sort, String id, String url) {
        this.name = name;
        this.sort = sort;
        this.id = id;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
