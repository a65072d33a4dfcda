/*
 * Shows a list of BaseDialogData items in an AlertDialog whose body is a vertical RecyclerView.
 * The getInstance factories store the list, the item layout and the title in the fragment's
 * arguments, and onCreateDialog reads them back when the dialog is built. Item clicks pass from
 * BaseDialogAdapter through the onItemClickListener field.
 */
package com.ralvaro.baseapp.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvaro.baseapp.R;
import com.ralvaro.baseapp.adapter.BaseDialogAdapter;
import com.ralvaro.baseapp.callback.OnItemClickListener;
import com.ralvaro.baseapp.data.BaseDialogData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewDialog extends DialogFragment {

    public OnItemClickListener onItemClickListener;

    /**
     * Creates a dialog with a custom item layout and title.
     *
     * @param resId item layout, or 0 for the default one
     */
    public static RecyclerViewDialog getInstance(List<BaseDialogData> list, @LayoutRes int resId, String title) {
        RecyclerViewDialog recyclerViewDialog = new RecyclerViewDialog();

        Bundle bundle = new Bundle();
        // The list is stored as Serializable, so callers must pass an implementation that is one,
        // such as ArrayList; otherwise this cast throws ClassCastException.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putInt("resId", resId);
        bundle.putString("title", title);
        recyclerViewDialog.setArguments(bundle);

        return recyclerViewDialog;
    }

    /**
     * Creates a dialog with the default item layout and no title.
     */
    public static RecyclerViewDialog getInstance(List<BaseDialogData> list) {
        // Zero selects the default item layout in onCreateDialog, and a null title leaves the
        // dialog without a title.
        return getInstance(list, 0, null);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int resId = 0;
        String title = null;
        List<BaseDialogData> list = new ArrayList();

        Bundle bundle = getArguments();
        if (bundle != null) {
            list = (List<BaseDialogData>) bundle.getSerializable("list");
            resId = bundle.getInt("resId");
            title = bundle.getString("title");
        }

        // A resId of 0 falls back to the default item layout, whether it was passed in or was
        // missing from the arguments, since getInt then returns 0.
        if (resId == 0) {
            resId = R.layout.item_recyclerview_dialog_rv;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // There is no parent yet, so the view is inflated with a null root, and the AlertDialog
        // attaches it through setView.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_recyclerview, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        BaseDialogAdapter adapter = new BaseDialogAdapter<>(list, resId);
        // The field is read on each click rather than captured here, so a listener set after the
        // dialog is built still gets clicks; with none set, clicks are ignored.
        adapter.setOnItemClickListener((position, v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, v);
            }
        });
        recyclerView.setAdapter(adapter);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .create();
    }
}
