/*
 * Renders service tiles from a Fuw_bean list with the same layout and tap routing as Fuwu_Adapter.
 * Each bind loads the icon with Glide, shows the title minus its final character, and sets a tap
 * handler. The handler opens Fuwu_Web_Details for URLs containing "htt"; for other entries it
 * opens one of four native screens chosen by exact title.
 */
package c.com.rongreporter2.fragment.fuwu;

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
import c.com.rongreporter2.fragment.fuwu.activity.Banshi;
import c.com.rongreporter2.fragment.fuwu.activity.Bianmin_Rexian;
import c.com.rongreporter2.fragment.fuwu.activity.Fuwu_Web_Details;
import c.com.rongreporter2.fragment.fuwu.activity.Map_lukuang;
import c.com.rongreporter2.fragment.fuwu.activity.Zhengfua;
import c.com.rongreporter2.net.intresult.Fuw_bean;

import com.bumptech.glide.Glide;

import java.util.List;

public class Zheng_Adapter extends RecyclerView.Adapter<Zheng_Adapter.Holdervview> {
    private Context context;
    private List<Fuw_bean.DataBean.ListBean> list;

    public Zheng_Adapter(Context context, List<Fuw_bean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holdervview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_fuwu, parent, false);
        return new Holdervview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holdervview holder, int position) {
        Glide.with(context).load(list.get(position).getIcon()).into(holder.tu);
        String title = list.get(position).getTitle();
        // The title needs at least one character; "实时路况1" is displayed as "实时路况".
        String sub_title = title.substring(0, title.length() - 1);
        holder.title.setText(sub_title);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the URL at tap time through the position captured at bind, not the value
                // seen during binding.
                String url = list.get(position).getUrl();
                if (url.indexOf("htt") != -1) {
                    Intent intent = new Intent(context, Fuwu_Web_Details.class);
                    String title = list.get(position).getTitle();
                    String sub_title = title.substring(0, title.length() - 1);
                    // The web screen gets the trimmed title for display and the URL unchanged.
                    intent.putExtra("title",sub_title);
                    intent.putExtra("url", list.get(position).getUrl());
                    context.startActivity(intent);
                } else {
                    // Matching here uses the full title including its last character, so only
                    // "便民热线1", "办事指南1", "意见建议1" and "实时路况1" open a screen. They lead to
                    // Bianmin_Rexian, Banshi, Zhengfua and Map_lukuang in that order, and any
                    // other title does nothing on tap.
                    String title = list.get(position).getTitle();
                    if (title.equals("便民热线1")){
                        Intent intent = new Intent(context, Bianmin_Rexian.class);
                        context.startActivity(intent);
                    }else if (title.equals("办事指南1")){
                        Intent intent = new Intent(context, Banshi.class);
                        context.startActivity(intent);
                    }else if(title.equals("意见建议1")){
                        Intent intent = new Intent(context, Zhengfua.class);
                        context.startActivity(intent);
                    }else if (title.equals("实时路况1")){
                        Intent intent = new Intent(context, Map_lukuang.class);
                        context.startActivity(intent);
                    }



                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the held list's size; the list is kept by reference, not copied.
        return list.size();
    }

    public class Holdervview extends RecyclerView.ViewHolder {
        public View view;
        public ImageView tu;
        public TextView title;

        public Holdervview(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            tu = itemView.findViewById(R.id.tu);
            title = itemView.findViewById(R.id.title);
        }
    }
}
