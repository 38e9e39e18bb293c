/*
 * Adapter that shows live entries as cards with a cover image and a title. Tapping a card opens
 * Zhibo_DetailActivity with the entry's id and type under the "id" and "type" extras, which that
 * activity reads back. The adapter keeps the list it was given, so the row count follows any
 * changes the caller makes to that list.
 */
package c.com.rongreporter2.fragment.zhibo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.intresult.Zhibo_bean;

import com.bumptech.glide.Glide;

import java.util.List;

public class Live_zaixian_Adapter extends RecyclerView.Adapter<Live_zaixian_Adapter.Holdervview> {
    private Context context;
    private List<Zhibo_bean.DataBean.ListBean> list;
    /**
     * Stores the caller's list itself, not a copy; callers must notify the adapter after changing
     * it.
     */
    public Live_zaixian_Adapter(Context context, List<Zhibo_bean.DataBean.ListBean> livedata_Bean) {
        this.context=context;
        this.list=livedata_Bean;
    }
    @Override
    public Holdervview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_zaixian_live, parent, false);
        return new Holdervview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holdervview holder, int position) {
        // TextUtils.isEmpty is true for both null and "", so an entry without a cover shows the
        // zhanwei placeholder.
        if (TextUtils.isEmpty(list.get(position).getCover())) {
            Glide.with(context).load(R.drawable.zhanwei).into(holder.tu);
        }else {
            Glide.with(context).load(list.get(position).getCover()).into(holder.tu);
        }

        holder.title.setText(list.get(position).getTitle());
        // The listener captures the position used at bind time.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Zhibo_DetailActivity.class);
                // The "id" and "type" keys must match the getStringExtra calls in
                // Zhibo_DetailActivity.
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("type",list.get(position).getType());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the row's root view, which takes the click, plus the cover image and title views.
     */
    public class Holdervview extends RecyclerView.ViewHolder{
        public View view;
        public ImageView tu;
        public TextView title;
        public Holdervview(@NonNull View itemView) {
            super(itemView);
            view=itemView;
            tu = itemView.findViewById(R.id.tu);
            title = itemView.findViewById(R.id.title);
        }
    }
}
