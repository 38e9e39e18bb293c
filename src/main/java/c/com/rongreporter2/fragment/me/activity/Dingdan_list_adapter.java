/*
 * RecyclerView adapter for exchange-order rows, each showing a goods picture, title and points
 * cost. Rows are inflated from adapter_shop_list and held in Holderviewss. Binding fills the texts
 * and loads the picture with Glide. Tapping a row opens Shop_DetailsActivity, passing the order
 * id, the credits and the goods fields as intent extras.
 */
package c.com.rongreporter2.fragment.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.intresult.ShopJilu_bean;

import com.bumptech.glide.Glide;

import java.util.List;

public class Dingdan_list_adapter extends RecyclerView.Adapter<Dingdan_list_adapter.Holderviewss> {
    private Context context;
    /**
     * Held by reference, not copied: the owning fragment appends to and clears this same list,
     * then calls notifyDataSetChanged.
     */
    private List<ShopJilu_bean.DataBean.ListBean> list;


    public Dingdan_list_adapter(Context context, List<ShopJilu_bean.DataBean.ListBean> list) {

        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public Dingdan_list_adapter.Holderviewss onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_list, parent, false);
        return new Dingdan_list_adapter.Holderviewss(view);
    }


    @Override
    public void onBindViewHolder(@NonNull Dingdan_list_adapter.Holderviewss holder, int position) {

        holder.title.setText(list.get(position).getGoods().getTitle());
        // Credits are shown with the points suffix; for example 50 is displayed as 50积分.
        holder.jifen.setText(list.get(position).getCredits() + "积分");
        Glide.with(context)
                .load(list.get(position).getGoods().getPic())
                .into(holder.tupian);


        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Shop_DetailsActivity.class);
                // The id is turned into a String by appending an empty string, so the receiving
                // screen must read "id" as a String. Credits and price go in with whatever type
                // their getters return.
                intent.putExtra("id", list.get(position).getId() + "");
                intent.putExtra("title", list.get(position).getGoods().getTitle());
                intent.putExtra("jinbi", list.get(position).getCredits());
                intent.putExtra("yuanjia", list.get(position).getGoods().getPrice());
                intent.putExtra("content", list.get(position).getGoods().getContent());
                intent.putExtra("datu", list.get(position).getGoods().getPic());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's image, title and points views once per inflated row, so binding does not
     * search for them again; view keeps the whole row as the click target.
     */
    public class Holderviewss extends RecyclerView.ViewHolder {

        public ImageView tupian;
        public TextView title, jifen;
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
