/*
 * Moves the points shop to its next page and fetches it; the results are appended to the shown
 * list.
 */
package c.com.rongreporter2.fragment.me.activity;

class LoadMoreTask implements Runnable {
    final Shoping_JifenActivity activity;

    LoadMoreTask(Shoping_JifenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page++;
        activity.infodata();
    }
}
