/*
 * Feeds a RecyclerView of special-topic news rows that share one layout with an image, a title and
 * a create time. Each bind fills the row from the list, sets a tap that opens
 * News_Details_Activity with the item's id and type_id, and sizes the image to 16:9 of width1.
 */
package c.com.rongreporter2.fragment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.fragment.home.News_Details_Activity;
import c.com.rongreporter2.net.intresult.New_XInwen_bean;

import com.bumptech.glide.Glide;

import java.util.List;

//专题新闻adapter
public class Adapter_Zhuanti_news extends RecyclerView.Adapter<Adapter_Zhuanti_news.Homelview> {

    private Context context;
    private List<New_XInwen_bean.DataBean.ListBean> list;
    private int width1;

    public Adapter_Zhuanti_news(Context context, List<New_XInwen_bean.DataBean.ListBean> list, int width1) {
        this.context = context;
        this.list = list;
        this.width1 = width1;

    }


    @Override
    public Homelview onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only one row style exists, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_zhaunti_news, parent, false);

        return new Homelview(view);
    }

    @Override
    public void onBindViewHolder(Homelview homelview, int i) {

        // An empty or null pic loads the zhanwei placeholder, so a recycled row drops the last
        // item's image.
        if (TextUtils.isEmpty(list.get(i)
                .getPic())) {
            Glide.with(context)
                    .load(R.drawable.zhanwei)
                    .into(homelview.ic_imag);
        }else {
            Glide.with(context)
                    .load(list.get(i)
                            .getPic())
                    .into(homelview.ic_imag);
        }
        homelview.tv_title.setText(list.get(i)
                .getTitle());
        homelview.time.setText(list.get(i)
                .getCreate_time());


        homelview.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, News_Details_Activity.class);
                // The tap reads the item at the index bound for this row; only id and type_id are
                // passed on.
                intent.putExtra("id", list.get(i)
                        .getId());
                intent.putExtra("type_id",list.get(i)
                        .getType_id());
                context.startActivity(intent);
            }
        });

        // Image takes a 16:9 height based on the given width
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homelview.ic_imag.getLayoutParams();

        // The cast above needs iv_img's parent to be a LinearLayout. Division comes first, so a
        // width1 of 1080 gives 67*9 = 603 pixels; the height is set again on each bind.
        layoutParams.height = width1 / 16 * 9;
        homelview.ic_imag.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row's views once per holder so that binds reuse them.
     */
    public class Homelview extends RecyclerView.ViewHolder {
        public View view;
        public ImageView ic_imag;
        public TextView tv_title, time;

        public Homelview(View itemView) {
            super(itemView);
            view=itemView;
            ic_imag = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.time);

        }
    }
}
