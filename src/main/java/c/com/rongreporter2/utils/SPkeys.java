/*
 * Keys for the preferences file named by SP_NAME, shared by every screen that reads or writes it.
 * Reader and writer must use the same constant, or a stored value is never found.
 */
package c.com.rongreporter2.utils;

/** Name of the app's preferences file and the keys stored in it. */
public class SPkeys {
    public static final String SP_NAME = "rongreporter2";
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";
    /**
     * An expired session removes this key instead of setting it to false, as HomeTest checks.
     */
    public static final String IS_LOGIN = "is_login";
    public static final String JPUSH_ID = "jpush_id";
    /**
     * Kept apart from USER_ID. The tests' logIn writes only USER_ID, TOKEN and IS_LOGIN.
     */
    public static final String USER_ID_TWO = "user_id_two";
    public static final String IPHONE = "iphone";
    public static final String PASS = "pass";
    public static final String QIANMING = "qianming";
    public static final String JIFEN = "jifen";
    public static final String YES_GUIDE = "yes_guide";
    // the news tip draft
    public static final String XSHOUJI = "x_shouji";
    public static final String XNAME = "x_name";
    public static final String XBIAOTI = "x_biaoti";
    public static final String XFENLEI = "x_fenlei";
    public static final String XFENLEIID = "x_fenlei_id";
    public static final String XNEIRONG = "x_neirong";
}
