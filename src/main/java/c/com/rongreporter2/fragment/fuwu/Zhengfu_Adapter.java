/*
 * Shows each list entry's title as one row inflated from adapter_banshilayout and, on a tap, opens
 * Zhengfu_Details with that entry's id under the "id" extra. The list passed in is held rather
 * than copied, so its size and order decide what the RecyclerView shows.
 */
package c.com.rongreporter2.fragment.fuwu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.fragment.fuwu.activity.Zhengfu_Details;
import c.com.rongreporter2.net.intresult.Zhengfu_bean;

import java.util.List;

public class Zhengfu_Adapter extends RecyclerView.Adapter<Zhengfu_Adapter.Hollder> {
    private Context context;
    private List<Zhengfu_bean.DataBean.ListBean> list;
    public Zhengfu_Adapter(Context context, List<Zhengfu_bean.DataBean.ListBean> list) {
    this.context=context;
    this.list=list;
    }

    @Override
    public Hollder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.adapter_banshilayout,viewGroup,false);
        return new Hollder(view);
    }

    @Override
    public void onBindViewHolder(Hollder hollder, final int position) {
    // Binding sets the text and replaces the click listener, so a recycled holder never keeps the
    // listener of the row it showed before.
    hollder.name.setText(list.get(position).getTitle());
    hollder.view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(context, Zhengfu_Details.class);
            intent.putExtra("id",list.get(position).getId());
            context.startActivity(intent);
        }
    });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Hollder extends RecyclerView.ViewHolder {
        public TextView name;
        public View view;
        /**
         * The holder looks up the name TextView once and keeps the row's root view as the click
         * target.
         */
        public Hollder(View itemView) {
            super(itemView);
            view=itemView;
            name=itemView.findViewById(R.id.name);

        }
    }
}
