package c.com.rongreporter2.fragment.me.activity;

class RefreshTask implements Runnable {
    final Shoping_JifenActivity owner;

    RefreshTask(Shoping_JifenActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.list.clear();
        owner.shopListadatater.notifyDataSetChanged();
        owner.page = 1;
        owner.pagesize = 10;
        owner.infodata();
    }
}
