/*
 * Callback reporting a tapped item by its position and the clicked view.
 */
package com.ralvaro.baseapp.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
