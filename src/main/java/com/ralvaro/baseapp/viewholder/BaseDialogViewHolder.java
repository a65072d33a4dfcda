/*
 * Holds one RecyclerView row and keeps a reference to its TextView with id text, so the view is
 * looked up only once.
 */
package com.ralvaro.baseapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvaro.baseapp.R;

public class BaseDialogViewHolder extends RecyclerView.ViewHolder {

    public TextView itemNameTv;
    public BaseDialogViewHolder(View itemView) {
        super(itemView);
        itemNameTv = itemView.findViewById(R.id.text);
    }
}
