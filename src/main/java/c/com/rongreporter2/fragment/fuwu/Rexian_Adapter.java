/*
 * Shows hotline categories by name and hands the tapped category's own entry list to a listener
 * instead of acting on it. The caller registers that listener with messjiekou. onBindViewHolder
 * sets each row's name and a click handler that pulls getList() from the item at the bound
 * position and passes it to Getjikeou.Clickjiekou. That list's type matches the one
 * Rexian2_Adapter displays.
 */
package c.com.rongreporter2.fragment.fuwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.intresult.Rexian_bean;

import java.util.List;

public class Rexian_Adapter extends RecyclerView.Adapter<Rexian_Adapter.Hollserview> {
    private Context context;
    private List<Rexian_bean.DataBean.ListBeanX> list;
    /**
     * Stays null until messjiekou is called, so the listener must be registered before the first
     * row is tapped.
     */
    private Getjikeou mess_click_jiekou;

    public Rexian_Adapter(Context context, List<Rexian_bean.DataBean.ListBeanX> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Hollserview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_rexian_layout, parent, false);
        return new Hollserview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Hollserview holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Rexian_bean.DataBean.ListBeanX.ListBean> messList = list.get(position).getList();
                mess_click_jiekou.Clickjiekou(messList);


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void messjiekou(Getjikeou mess_click_jiekou) {
        this.mess_click_jiekou = mess_click_jiekou;
    }

    /**
     * The callback receives the inner list of the tapped category as returned by getList().
     */
    public interface Getjikeou {
        public void Clickjiekou(List<Rexian_bean.DataBean.ListBeanX.ListBean> messList);
    }


    public class Hollserview extends RecyclerView.ViewHolder {

        public TextView name;
        public View view;

        public Hollserview(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            name = itemView.findViewById(R.id.name);
        }
    }
}
