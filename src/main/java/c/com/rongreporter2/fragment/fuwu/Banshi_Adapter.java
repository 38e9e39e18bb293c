/*
 * Lists items by title and opens a detail screen for the one tapped. onCreateViewHolder inflates
 * adapter_banshilayout, and Hollder keeps the whole row view as the tap target along with its name
 * text view. onBindViewHolder sets the title and installs a click listener. The tap starts
 * Banshi_Details with the item's id under the "id" extra, the only data handed to that screen.
 */
package c.com.rongreporter2.fragment.fuwu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.com.rongreporter2.R;
import c.com.rongreporter2.fragment.fuwu.activity.Banshi_Details;
import c.com.rongreporter2.net.intresult.Banshi_bena;

import java.util.List;

public class Banshi_Adapter extends RecyclerView.Adapter<Banshi_Adapter.Hollder> {

    private Context context;
    private List<Banshi_bena.DataBean.ListBean> list;

    public Banshi_Adapter(Context context, List<Banshi_bena.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Hollder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_banshilayout, parent, false);
        return new Hollder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Hollder holder, int position) {
        holder.name.setText(list.get(position).getTitle());
        // A new listener replaces the old one on every bind. It reads the item through the
        // position captured at bind time and launches the activity through the adapter's context.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Banshi_Details.class);
                intent.putExtra("id", list.get(position).getId() );
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class Hollder extends RecyclerView.ViewHolder {
        public TextView name;
        public View view;

        public Hollder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            name = itemView.findViewById(R.id.name);
        }
    }
}
