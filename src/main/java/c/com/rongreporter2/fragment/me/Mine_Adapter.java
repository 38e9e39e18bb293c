/*
 * Fills a grid with drawable resource ids, loading each into its cell's image view with Glide, and
 * reuses rows through a holder kept in each view's tag.
 */
package c.com.rongreporter2.fragment.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import c.com.rongreporter2.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class Mine_Adapter extends BaseAdapter {
    Context context;
    List<Integer> list;
    public Mine_Adapter(Context context,List<Integer> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids simply follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder vh = null;
        // A new row inflates the layout once and stores its holder in the tag; a reused row takes
        // the holder back instead of searching its views again.
        if (convertView == null) {
            vh = new Viewholder();
            convertView = View.inflate(context, R.layout.mine_icon_adapter, null);
            vh.img_view = convertView.findViewById(R.id.img_view);
            convertView.setTag(vh);
        } else {
            vh = (Viewholder) convertView.getTag();
        }
        // Glide loads the resource id into the reused image view, replacing whatever image that
        // row showed before.
        Glide.with(context).load(list.get(position)).into(vh.img_view);
        return convertView;
    }

    class Viewholder {
        ImageView img_view;
        TextView text_view;
    }
}
