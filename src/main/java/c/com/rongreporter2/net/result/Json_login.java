// JSON body of SERVER2's user/login (Retrofit's Gson converter writes {"user_id": ...}).
package c.com.rongreporter2.net.result;

public class Json_login {
    private String user_id;

    public Json_login(String userId) {
        this.user_id = userId;
    }
}
