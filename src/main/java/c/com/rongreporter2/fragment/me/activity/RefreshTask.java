/*
 * Restarts the points shop list: it clears the list, redraws it empty, resets to page 1 with 10
 * items and fetches again.
 */
package c.com.rongreporter2.fragment.me.activity;

class RefreshTask implements Runnable {
    final Shoping_JifenActivity activity;

    RefreshTask(Shoping_JifenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.list.clear();
        activity.shopListadatater.notifyDataSetChanged();
        activity.page = 1;
        activity.pagesize = 10;
        activity.infodata();
    }
}
