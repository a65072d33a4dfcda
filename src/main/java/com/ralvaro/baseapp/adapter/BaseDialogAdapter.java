/*
 * Binds a list of BaseDialogData rows to views inflated from one layout. Clicks are reported by
 * adapter position to an optional listener, which can be set before or after rows are bound.
 */
package com.ralvaro.baseapp.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvaro.baseapp.callback.OnItemClickListener;
import com.ralvaro.baseapp.data.BaseDialogData;
import com.ralvaro.baseapp.viewholder.BaseDialogViewHolder;

import java.util.List;

/**
 * Shows each item's name in the R.id.text view of the given item layout.
 */
public class BaseDialogAdapter<T extends BaseDialogData> extends RecyclerView.Adapter<BaseDialogViewHolder> {

    private List<T> list;
    private int resId;
    private OnItemClickListener onItemClickListener;

    public BaseDialogAdapter(List<T> list, @LayoutRes int resId) {
        this.list = list;
        this.resId = resId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent still
        // supplies the layout params.
        return new BaseDialogViewHolder(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseDialogViewHolder holder, int position) {
        // A layout that lacks the name view still binds; only the click handler is set.
        if (holder.itemNameTv != null) {
            holder.itemNameTv.setText(list.get(position).getName());
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition is read at click time, so the position stays right after rows
                // move. The listener is also read at that moment.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
