/*
 * Backs a grid of chosen media paths, with one trailing "add" cell while the count is below
 * maxImages. Each path cell loads a thumbnail and has a delete button. A delete reports the path
 * to the Shanjiekouname listener, removes it from the shared list, then reports the old index to
 * the Shanjiekou listener. A path containing ".mp4" can be deleted only when the name passed to
 * the constructor is non-empty.
 */
package c.com.rongreporter2.fragment.me;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GridViewAddImgesAdpter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Caps how many paths are shown before the add cell disappears.
     */
    private int maxImages = 10;
    /**
     * If empty or null, video paths cannot be deleted.
     */
    private String videona;

    public GridViewAddImgesAdpter(List<String> list, Context context ,String name) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.videona=name;
    }

    /**
     * This only swaps the reference; the caller must still call notifyDataSetChanged.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * 最多添加maxImages张图片 *
     */
    @Override
    public int getCount() {
        // For example, 3 paths with a max of 10 give 4 cells, the last being the add cell; 10
        // paths give exactly 10 cells, with no add cell.
        if (list.size() < maxImages) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        //第一步：判断convertView是否为null
        if (convertView == null) {
            //第二步：从item.xml中加载布局
            convertView = inflater.inflate(R.layout.item_published_grid, parent, false);
            //第三步：初始化holder
            holder = new ViewHolder(convertView);
            //第四步：设置holder
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions below the list size are media cells. The one extra position, equal to the
        // size, is the add cell.
        if (list != null && position < list.size()) {
            //加载图片
            Log.e("TAG", list.get(position));
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.colorPrimary);
            Glide.with(context).asBitmap().load(list.get(position)).apply(options).into(holder.ivimage);
            holder.btdel.setVisibility(View.VISIBLE);
            //删除按钮的点击事件处理
            holder.btdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners must be set before a delete. The path goes out before removal
                    // and the index after. For example, deleting position 1 of [a, b, c] sends
                    // "b", leaves [a, c], then sends 1.
                    if (list.size() > 0) {
                        if (list.get(position).indexOf(".mp4")!=-1){
                            if (!TextUtils.isEmpty(videona)) {
                                clickjiekouname.shanindexname(list.get(position));
                                list.remove(position);
                                clickjiekou.shanindex(position);
                            }else {
                                // A video path with no uploaded name stays in the list, and the
                                // user sees a toast.
                                ToastUtils.getToast(context,"视频未上传成功，暂不可删除！");
                            }
                        }else {
                            clickjiekouname.shanindexname(list.get(position));
                            list.remove(position);
                            clickjiekou.shanindex(position);
                        }

                    }
                    // Rebinding every cell refreshes the positions captured by the click listeners
                    // and restores the add cell if the count drops below the max.
                    notifyDataSetChanged();
                }
            });

        } else {
            //已经没有照片了，显示添加按钮，并且不显示删除按钮
            Glide.with(context).asBitmap().load(R.drawable.add_imag).into(holder.ivimage);
            // The add cell hides the delete button, so tapping it is handled by whatever
            // item-click listener the grid's owner sets.
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.btdel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached in the convertView tag so recycled cells skip findViewById.
     */
    public class ViewHolder {
        public final View root;
        public final ImageView ivimage;
        public final Button btdel;

        public ViewHolder(View root) {
            ivimage = root.findViewById(R.id.iv_image);
            btdel = root.findViewById(R.id.bt_del);
            this.root = root;
        }
    }

    private Shanjiekouname clickjiekouname;

    public void getshanchuname(Shanjiekouname clickjiekou) {
        this.clickjiekouname = clickjiekou;
    }

    public interface Shanjiekouname {
        void shanindexname(String name);
    }

    private Shanjiekou clickjiekou;

    public void getshanchu(Shanjiekou clickjiekou) {
        this.clickjiekou = clickjiekou;
    }

    public interface Shanjiekou {
        void shanindex(int positon);
    }
}
