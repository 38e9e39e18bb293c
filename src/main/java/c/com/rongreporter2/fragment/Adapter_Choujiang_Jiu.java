/*
 * Shows a list of record entries in a RecyclerView, one row per element of the list given to the
 * constructor. Each row inflates adapter_choujiangjilu_lauout, HolderVview looks up its six text
 * views once, and onBindViewHolder copies the element's code, number, money, date, type and
 * address into them. The adapter keeps the caller's list reference rather than a copy, so the list
 * size and contents it shows are whatever that list holds when RecyclerView asks.
 */
package c.com.rongreporter2.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.intresult.Jilu_bena;

import java.util.List;

public class Adapter_Choujiang_Jiu extends RecyclerView.Adapter<Adapter_Choujiang_Jiu.HolderVview> {
    private Context context;
    private List<Jilu_bena.DataBean.ListBean> list;

    public Adapter_Choujiang_Jiu(Context context, List<Jilu_bena.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public HolderVview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choujiangjilu_lauout, parent, false);
        return new HolderVview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderVview holder, int position) {
        // Each bind reads the element at the requested position and overwrites all six fields, so
        // a recycled row never keeps text from its previous item.
        Jilu_bena.DataBean.ListBean listBean = list.get(position);
        holder.daima.setText(listBean.getCode());
        holder.haoma.setText(listBean.getNumber());
        holder.jine.setText(listBean.getMoney());
        holder.riqi.setText(listBean.getDate());
        holder.leixing.setText(listBean.getType());
        holder.guishu.setText(listBean.getAddress());
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list directly; an empty list yields no rows.
        return list.size();
    }

    public class HolderVview extends RecyclerView.ViewHolder {

        public TextView daima;
        public TextView haoma;
        public TextView jine;
        public TextView riqi;
        public TextView leixing;
        public TextView guishu;


        public HolderVview(@NonNull View itemView) {
            super(itemView);
            daima = itemView.findViewById(R.id.daima);
            haoma = itemView.findViewById(R.id.haoma);
            jine = itemView.findViewById(R.id.jine);
            riqi = itemView.findViewById(R.id.riqi);
            leixing = itemView.findViewById(R.id.leixing);
            guishu = itemView.findViewById(R.id.guishu);
        }

    }

}
