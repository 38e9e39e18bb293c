// Response bean for WeChat's sns/oauth2/access_token and sns/userinfo; Gson maps the JSON keys onto these fields (only what the app reads).
package c.com.rongreporter2.net.intresult;

public class WXcode_bean {
    private String access_token;
    private String openid;
    private String unionid;
    private String nickname;
    private int sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headimgurl;

    public String getAccess_token() { return access_token; }
    public String getOpenid() { return openid; }
    public String getUnionid() { return unionid; }
    public String getNickname() { return nickname; }
    public int getSex() { return sex; }
    public String getLanguage() { return language; }
    public String getCity() { return city; }
    public String getProvince() { return province; }
    public String getCountry() { return country; }
    public String getHeadimgurl() { return headimgurl; }
}
