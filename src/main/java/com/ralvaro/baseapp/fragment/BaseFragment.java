/*
 * Base fragment that inflates the layout a subclass names and gives it a shared progress dialog
 * and toast helper. Both are created in onCreateView, so the show methods depend on it having run.
 * The dialog is dismissed and dropped in onDestroyView. Operation codes from Config are turned
 * into string resources before the dialog is shown.
 */
package com.ralvaro.baseapp.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvaro.baseapp.R;
import com.ralvaro.baseapp.config.Config;
import com.ralvaro.baseapp.util.ToastUtils;

public abstract class BaseFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    private ToastUtils mToastUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(provideContentView(), container, false);
        mToastUtils = new ToastUtils(getActivity());
        // Indeterminate and not cancelable, so the dialog stays up until showProgressBar(false) or
        // onDestroyView closes it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);

        return view;
    }

    protected abstract int provideContentView();

    public void showProgressBar(boolean show){
        showProgressBar(show, "");
    }

    protected void showProgressBar(boolean show, String message){
        // The dialog is null after onDestroyView, so calls made then are ignored.
        if(null != mProgressDialog){
            if(show){
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }else{
                // Hiding keeps the dialog for reuse; only onDestroyView dismisses it.
                mProgressDialog.hide();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    protected void showProgressBar(boolean show,int message){
        showProgressBar(show, this.getString(message));
    }

    /**
     * For example, Config.login shows the logining string. Codes with no case here, such as cancel
     * or logout, show nothing and leave the dialog as it was.
     */
    public void showProgressBar(int type){
        switch (type){
            case Config.delete:
                this.showProgressBar(true, R.string.deleting);
                break;
            case Config.download:
                this.showProgressBar(true, R.string.searching);
                break;
            case Config.upload:
                this.showProgressBar(true, R.string.upload);
                break;
            case Config.login:
                this.showProgressBar(true, R.string.logining);
                break;
            case Config.check:
                this.showProgressBar(true, R.string.checking);
                break;
            case Config.update:
                this.showProgressBar(true, R.string.update);
                break;
            default:
                break;
        }
    }

    public void showInfo(int id){
        // getResources needs the fragment attached to an activity, so the message is dropped when
        // it is not.
        if(this.isAdded()) {
            mToastUtils.show(this.getResources().getString(id));
        }
    }

    /**
     * Unlike the resource overload, there is no attachment check; mToastUtils is set only once
     * onCreateView has run.
     */
    public void showInfo(String info){
        mToastUtils.show(info);
    }

    @Override
    public void onDestroyView() {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroyView();
    }
}
