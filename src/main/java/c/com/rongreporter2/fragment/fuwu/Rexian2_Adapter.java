/*
 * Lists hotline entries by name and phone number and opens the phone dialer for the one tapped.
 * Hollder binds the code_name and code_iph text views and keeps the row itself as the tap target.
 * onBindViewHolder fills them from the item and sets a click listener.
 */
package c.com.rongreporter2.fragment.fuwu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.intresult.Rexian_bean;

import java.util.List;

public class Rexian2_Adapter extends RecyclerView.Adapter<Rexian2_Adapter.Hollder> {
    private Context context;
    private List<Rexian_bean.DataBean.ListBeanX.ListBean> list;


    public Rexian2_Adapter(Context context, List<Rexian_bean.DataBean.ListBeanX.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Hollder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_rexian2_layout, parent, false);
        return new Hollder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Hollder holder, int position) {
        holder.codename.setText(list.get(position).getTitle());
        holder.code_iph.setText(list.get(position).getPhone());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in but
                // does not place the call, so no call permission is needed. A phone value of
                // "12345" becomes "tel:12345".
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + list.get(position).getPhone()));
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per element of the held list, which holds the inner ListBean entries of a single
        // Rexian_bean category.
        return list.size();
    }

    public class Hollder extends RecyclerView.ViewHolder {
        public TextView codename;
        public TextView code_iph;
        public View view;

        public Hollder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            codename = itemView.findViewById(R.id.code_name);
            code_iph = itemView.findViewById(R.id.code_iph);


        }
    }
}
