package c.com.rongreporter2.fragment.me.activity;

class LoadMoreTask implements Runnable {
    final Shoping_JifenActivity owner;

    LoadMoreTask(Shoping_JifenActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.page++;
        owner.infodata();
    }
}
