/*
 * RecyclerView adapter that shows each redeemable item as a title, a point cost and an image, and
 * opens Shop_DetailsActivity for the tapped item. It keeps the list instance that the owning
 * activity fills, so the activity changes that list and calls notifyDataSetChanged instead of
 * passing new data in.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.intresult.Shangchengbean;

import com.bumptech.glide.Glide;

import java.util.List;

public class ShopListadatater extends RecyclerView.Adapter<ShopListadatater.Holderviewss> {

    /**
     * Held by reference, so getItemCount and binding always see the activity's current contents.
     */
    private List<Shangchengbean.DataBean.ListBean> list;
    private Context context;


    public ShopListadatater(Context context, List<Shangchengbean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public Holderviewss onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_list, parent, false);
        return new Holderviewss(view);
    }

    @Override
    public void onBindViewHolder(final Holderviewss holder, final int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.jifen.setText(list.get(position).getCredits()+"积分");
        Glide.with(context).load(list.get(position).getPic()).into(holder.tupian);
        // The listener is replaced on every bind and uses the position from that bind to pick
        // which item's data goes into the Intent.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Shop_DetailsActivity.class);
                // The id is joined to an empty string so that it is sent as a String, because the
                // detail screen reads it with getStringExtra.
                intent.putExtra("id",""+list.get(position).getId());
                intent.putExtra("title",list.get(position).getTitle());
                intent.putExtra("jinbi",list.get(position).getCredits());
                intent.putExtra("yuanjia",list.get(position).getPrice());
                intent.putExtra("content",list.get(position).getContent());
                intent.putExtra("datu",list.get(position).getPic());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's image, title and cost views so binding does not search the layout again.
     */
    public class Holderviewss extends RecyclerView.ViewHolder {

        public TextView title, jifen;
        public ImageView tupian;

        public View view;

        public Holderviewss(View itemView) {
            super(itemView);
            view = itemView;
            tupian = itemView.findViewById(R.id.tupian);
            title = itemView.findViewById(R.id.title);
            jifen = itemView.findViewById(R.id.jifen);


        }
    }
}
