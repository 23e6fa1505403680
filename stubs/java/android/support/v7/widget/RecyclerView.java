// Stand-in for the types RecyclerView.Adapter and RecyclerView.ViewHolder of recyclerview-v7,
// whose served build drags in the 28.0.0 support tree that clashes with support-v4 r7.
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

public class RecyclerView {

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }
}
