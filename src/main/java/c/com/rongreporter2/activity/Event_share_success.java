/*
 * Carries one integer message as an event payload, set by the constructor or the setter.
 */
package c.com.rongreporter2.activity;

public class Event_share_success {
    private int msg;
    public Event_share_success(int msg){
        this.msg=msg;
    }

    public Event_share_success(){

    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
