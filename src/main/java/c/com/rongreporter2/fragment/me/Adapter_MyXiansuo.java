/*
 * Lists the user's own submissions, each with a cover image, title, time, content and a status
 * label, and a delete control on each row. Tapping delete passes only the item's id to the
 * listener registered through getshanjiekou. Removing the item and refreshing the view is left to
 * that listener.
 */
package c.com.rongreporter2.fragment.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.net.intresult.My_Xinwen;

import com.bumptech.glide.Glide;

import java.util.List;

/*
* 我的线索详情
* */
public class Adapter_MyXiansuo extends RecyclerView.Adapter<Adapter_MyXiansuo.HolderVview> {
    private Context context;
    /**
     * Held by reference, so the owner must call a notify method after changing it.
     */
    private List<My_Xinwen.DataBean.ListBean> list;

    public Adapter_MyXiansuo(Context context, List<My_Xinwen.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public HolderVview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_myxiansuo_lauout, parent, false);
        HolderVview holderVview = new HolderVview(inflate);
        return holderVview;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderVview holder, int position) {
        Glide.with(context).load(list.get(position).getCover()).into(holder.icontu);
        holder.title.setText(list.get(position).getTitle());
        holder.time.setText(list.get(position).getCreate_time());
        holder.contented.setText(list.get(position).getContent());
        // Status must not be null, since equals is called on it. "1", "2" and "3" map to
        // unreviewed, reviewed and rejected. Any other value leaves whatever text a recycled
        // holder showed before.
        String status = list.get(position).getStatus();
        if (status.equals("1")) {
            holder.state.setText("未审核");
        } else if (status.equals("2")) {
            holder.state.setText("已审核");
        } else if (status.equals("3")) {
            holder.state.setText("已拒绝");
        }
        // The position is captured at bind time, so the list must be rebound after a deletion for
        // later clicks to send the right id.
        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mjiekou.getdianshan(list.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class HolderVview extends RecyclerView.ViewHolder {

        public ImageView icontu;
        public TextView title;
        public TextView state, contented;
        public TextView time, shanchu;

        public HolderVview(@NonNull View itemView) {
            super(itemView);
            icontu = itemView.findViewById(R.id.icon_tu);
            title = itemView.findViewById(R.id.title);
            state = itemView.findViewById(R.id.state);
            contented = itemView.findViewById(R.id.contented);
            time = itemView.findViewById(R.id.time);
            shanchu = itemView.findViewById(R.id.shanchu);
        }
    }

    /**
     * Stays null until getshanjiekou is called, and a delete tap before that throws.
     */
    private dian_shanchu mjiekou;

    public void getshanjiekou(dian_shanchu jiekou) {
        mjiekou = jiekou;
    }

    public interface dian_shanchu {
        void getdianshan(String id);
    }

}
