/*
 * Feeds a RecyclerView of current-affairs news items in two row styles picked by each item's
 * stick_out flag: a big-image row with a title, or a thumbnail row with a title and a create time.
 * getItemViewType chooses the style, onCreateViewHolder inflates the layout and builds the holder,
 * and onBindViewHolder fills the row according to the holder's class. A tap on either style starts
 * News_Details_Activity with the item's id, type_id and out_url.
 */
package c.com.rongreporter2.fragment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.fragment.home.News_Details_Activity;
import c.com.rongreporter2.net.intresult.New_XInwen_bean;

import com.bumptech.glide.Glide;

import java.util.List;

// 时政新闻adpater
public class Adapter_Shizheng_news extends RecyclerView.Adapter {
    /**
     * Ids linking getItemViewType to onCreateViewHolder: 1 for the big-image row, 2 for the
     * thumbnail row.
     */
    private final int TYPRONE = 1;
    private final int TYPETWO = 2;
    private Context context;
    private List<New_XInwen_bean.DataBean.ListBean> list;
    /**
     * Base width for the big image's 16:9 height, used directly as a pixel height source.
     */
    private int width1;

    public Adapter_Shizheng_news(Context context, List<New_XInwen_bean.DataBean.ListBean> list, int width1) {
        this.context = context;
        // The caller's list is stored by reference and read on each count and bind, so changes
        // must be followed by a RecyclerView notify.
        this.list = list;
        this.width1 = width1;
    }

    @Override
    public int getItemViewType(int position) {
        String stick_out = list.get(position).getStick_out();

        // Only "1" makes a big-image row; every other value, including "0" or an empty string,
        // makes a thumbnail row.
        if (stick_out.equals("1")) {
            return TYPRONE;
        } else {
            return TYPETWO;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View view;
        switch (viewType) {
            case TYPRONE:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_pageadapter_bigimag, null);
                viewHolder = new ImageViewHolder(view);

                break;
            case TYPETWO:
                // attachToRoot false with parent given lets the layout take params for the parent
                // while RecyclerView adds the view itself.
                view = LayoutInflater.from(context).inflate(R.layout.adapter_shizheng_news, parent, false);

                viewHolder = new Homelview(view);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder class so each block only touches the views its holder found.
        if (holder instanceof Homelview) {
            // A missing pic falls back to the zhanwei placeholder, so a recycled row never keeps
            // the previous item's image.
            if (TextUtils.isEmpty(list.get(position)
                    .getPic())) {
                Glide.with(context)
                        .load(R.drawable.zhanwei)
                        .into(((Homelview) holder).ic_imag);
            }else {
                Glide.with(context)
                        .load(list.get(position)
                                .getPic())
                        .into(((Homelview) holder).ic_imag);
            }
            ((Homelview) holder).tv_title.setText(list.get(position)
                    .getTitle());
            ((Homelview) holder).time.setText(list.get(position)
                    .getCreate_time());


            ((Homelview) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the list at the index bound for this row, so the item is
                    // looked up when tapped.
                    Intent intent = new Intent(context, News_Details_Activity.class);
                    intent.putExtra("id", list.get(position)
                            .getId());
                    intent.putExtra("type_id",list.get(position)
                            .getType_id());
                    intent.putExtra("url",list.get(position)
                            .getOut_url());
                    context.startActivity(intent);
                }
            });

        }
        if (holder instanceof ImageViewHolder) {
            // Big image takes a 16:9 height based on the given width
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageViewHolder) holder).imag.getLayoutParams();
            // Needs imag inside a RelativeLayout for the cast above. Integer division first: a
            // width1 of 720 gives 720/16 = 45, then 45*9 = 405 pixels tall.
            layoutParams.height = width1 / 16 * 9;
            ((ImageViewHolder) holder).imag.setLayoutParams(layoutParams);

            Glide.with(context)
                    .load(list.get(position)
                            .getPic())
                    .into(((ImageViewHolder) holder).imag);
            // Glide lets a newer request on the same ImageView replace the earlier one, so this
            // choice is what ends up shown.
            if (TextUtils.isEmpty(list.get(position)
                    .getPic())) {
                Glide.with(context)
                        .load(R.drawable.zhanwei)
                        .into(((ImageViewHolder) holder).imag);
            }else {
                Glide.with(context)
                        .load(list.get(position)
                                .getPic())
                        .into(((ImageViewHolder) holder).imag);
            }
            ((ImageViewHolder) holder).con_title.setText(list.get(position)
                    .getTitle());

            ((ImageViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, News_Details_Activity.class);
                    intent.putExtra("id",list.get(position)
                            .getId());
                    intent.putExtra("type_id",list.get(position)
                            .getType_id());
                    intent.putExtra("url",list.get(position)
                            .getOut_url());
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
     * Finds the thumbnail row's image, title and time views once per holder for reuse across
     * binds.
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

    /**
     * Keeps the big-image row's image and title views; being static, it holds no reference to the
     * adapter.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        public final View view;
        public final ImageView imag;
        public final TextView con_title;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imag = this.view.findViewById(R.id.imag);
            con_title = this.view.findViewById(R.id.con_title);
        }
    }
}
