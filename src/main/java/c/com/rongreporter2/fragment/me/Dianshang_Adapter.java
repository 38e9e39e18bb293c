/*
 * Lists category names for picking a type when uploading news. Tapping a row passes that
 * category's name and id to the dian_check listener registered through getdianclick. The adapter
 * keeps no selection state of its own.
 */
package c.com.rongreporter2.fragment.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.intresult.Leibie_bean;

import java.util.List;

/*
* 上传新闻的点选
* */
public class Dianshang_Adapter extends RecyclerView.Adapter<Dianshang_Adapter.HolderViewd> {
    private Context context;
    private List<Leibie_bean.DataBean.TypesBean> list;

    public Dianshang_Adapter(Context context, List<Leibie_bean.DataBean.TypesBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public HolderViewd onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_dianshang_layout, parent, false);
        HolderViewd viewd = new HolderViewd(inflate);
        return viewd;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderViewd holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed as the second argument, named type_id in the interface. The tap
                // throws if no listener has been registered.
                mdian_check.getdiancheck(list.get(position).getName(), list.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class HolderViewd extends RecyclerView.ViewHolder {
        public TextView name;
        public View view;

        public HolderViewd(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            name = view.findViewById(R.id.name);
        }
    }

    /**
     * Null until getdianclick is called.
     */
    private dian_check mdian_check;

    public void getdianclick(dian_check dian_check) {
        mdian_check = dian_check;
    }

    public interface dian_check {
        void getdiancheck(String name, String type_id);
    }
}
