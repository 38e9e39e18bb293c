/*
 * Carries one message code plus a WeChat user's profile fields from the sender to its subscriber.
 * Every field is set only in the constructor and read back through getters, and no setters exist.
 */
package c.com.rongreporter2.activity;

/** Sticky event posted by WXEntryActivity once the WeChat user's info is known; msg 1 is a login. */
public class Event_fragment {
    private int msg;
    private String openid, nickname, city, province, country, unionid, language, headimgurl;
    private int sex;

    /**
     * Nothing is checked here. Null strings are kept as given and come back unchanged from the
     * getters.
     */
    public Event_fragment(int msg, String openid, String nickname, String city, String province, String country,
                          String unionid, String language, String headimgurl, int sex) {
        this.msg = msg;
        this.openid = openid;
        this.nickname = nickname;
        this.city = city;
        this.province = province;
        this.country = country;
        this.unionid = unionid;
        this.language = language;
        this.headimgurl = headimgurl;
        this.sex = sex;
    }

    public int getMsg() {
        return msg;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getLanguage() {
        return language;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * Sex is stored as an int but handed out as text, so callers never see the number itself; for
     * example, 1 comes back as "1".
     */
    public String getSex() {
        return String.valueOf(sex);
    }
}
