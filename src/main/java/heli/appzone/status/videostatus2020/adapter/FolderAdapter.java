/*
 * Binds a list of strings to RecyclerView rows, setting each as a title in the Lobster font, and
 * forwards row clicks to one optional listener along with the row's adapter position. Each holder
 * registers itself as click handler for both the row and its inner layout. setItemClickListener
 * can be called at any time, and clicks before that are ignored.
 */
package heli.appzone.status.videostatus2020.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import heli.appzone.status.videostatus2020.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private OnItemClickListener itemClickListener;
    private Context context;
    private List<String> items;

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public FolderAdapter(Context context2, List<String> list) {
        this.context = context2;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
        String str = this.items.get(i);
        // The font is read from assets again on each bind.
        Typeface createFromAsset = Typeface.createFromAsset(this.context.getAssets(), "fonts/Lobster_1.3.otf");
        folderViewHolder.title.setTypeface(createFromAsset);
        folderViewHolder.title.setText(str);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_row, viewGroup, false));
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        LinearLayout cardView;

        public FolderViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.txt_description);
            this.cardView = (LinearLayout) view.findViewById(R.id.cardview);
            view.setTag(view);
            view.setOnClickListener(this);
            // Both the row root and the inner layout route clicks to the same onClick, so either
            // reports this row's position.
            this.cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (FolderAdapter.this.itemClickListener != null) {
                // getAdapterPosition gives the current position, which can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed or before layout.
                FolderAdapter.this.itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
