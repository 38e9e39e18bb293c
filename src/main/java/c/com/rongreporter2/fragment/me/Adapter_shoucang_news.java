/*
 * Shows saved news items in two row styles, chosen per item by its stick_out flag. "1" gives a
 * large image with a title, and anything else gives a thumbnail row with a title and view count.
 * Both styles open News_Details_Activity with the item's id, type_id and out_url as extras. An
 * empty cover falls back to the zhanwei drawable.
 */
package c.com.rongreporter2.fragment.me;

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
import c.com.rongreporter2.fragment.home.News_Details_Activity;
import c.com.rongreporter2.net.intresult.Shoucang_llist_bean;

import com.bumptech.glide.Glide;

import java.util.List;

public class Adapter_shoucang_news extends RecyclerView.Adapter {
    private Context context;
    private List<Shoucang_llist_bean.DataBean.NListBean> list;
    /**
     * These view-type codes tie getItemViewType to onCreateViewHolder and must stay distinct.
     */
    private final int TYPRONE = 1;
    private final int TYPETWO = 2;

    public Adapter_shoucang_news(Context context, List<Shoucang_llist_bean.DataBean.NListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // A null stick_out throws here. Any value other than "1", including an empty string, gets
        // the thumbnail style.
        if (list.get(position).getStick_out().equals("1")) {
            return TYPRONE;
        } else {
            return TYPETWO;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null only for a view type other than 1 or 2, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPRONE) {
            // Inflating with a null parent drops the layout_ attributes of the layout's root,
            // unlike the thumbnail row below, which is inflated against parent.
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_pageadapter_bigimag, null);
            holder = new ImageViewHolder(inflate);
        } else if (viewType == TYPETWO) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_home_news, parent, false);
            holder = new Homelview(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Homelview) {
            // A null or empty cover shows the local placeholder in place of a network load.
            if (TextUtils.isEmpty(list.get(position).getCover())) {
                Glide.with(context).load(R.drawable.zhanwei).into(((Homelview) holder).ic_imag);
            } else {
                Glide.with(context).load(list.get(position).getCover()).into(((Homelview) holder).ic_imag);
            }
            ((Homelview) holder).tv_title.setText(list.get(position).getTitle());
            ((Homelview) holder).chakan.setText(list.get(position).getWatch_count());
            ((Homelview) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, News_Details_Activity.class);
                    // The detail screen reads these three extras by the keys "id", "type_id" and
                    // "url".
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type_id", list.get(position).getType_id());
                    intent.putExtra("url", list.get(position).getOut_url());
                    context.startActivity(intent);
                }
            });
        }
        // This is a separate if, not an else; the two holder classes are unrelated, so only one
        // branch runs for any holder.
        if (holder instanceof ImageViewHolder) {
            Glide.with(context).load(list.get(position).getCover()).into(((ImageViewHolder) holder).imag);
            // Loading into the same ImageView again replaces the earlier Glide request, so the
            // placeholder-or-cover choice here decides what is shown.
            if (TextUtils.isEmpty(list.get(position).getCover())) {
                Glide.with(context).load(R.drawable.zhanwei).into(((ImageViewHolder) holder).imag);
            } else {
                Glide.with(context).load(list.get(position).getCover()).into(((ImageViewHolder) holder).imag);
            }
            ((ImageViewHolder) holder).con_title.setText(list.get(position).getTitle());
            ((ImageViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, News_Details_Activity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type_id", list.get(position).getType_id());
                    intent.putExtra("url", list.get(position).getOut_url());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, unlike Homelview, so it holds no reference to the adapter.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final ImageView imag;
        public final TextView con_title;

        public ImageViewHolder(View inflate) {
            super(inflate);
            view = inflate;
            imag = view.findViewById(R.id.imag);
            con_title = view.findViewById(R.id.con_title);
        }
    }

    public class Homelview extends RecyclerView.ViewHolder {
        public View view;
        public ImageView ic_imag;
        public TextView tv_title, chakan;

        public Homelview(View inflate) {
            super(inflate);
            view = inflate;
            ic_imag = view.findViewById(R.id.iv_img);
            tv_title = view.findViewById(R.id.tv_title);
            chakan = view.findViewById(R.id.chakan);
        }
    }
}
