/*
 * Builds a profile screen that loads the stored avatar URL and user name from UserInfoUtils into
 * the view, then reacts to taps on its rows. Tapping the photo row opens a two-item dialog that
 * launches the camera or the gallery through BastiGallery; other rows start activities. The
 * fragment is registered with EventBus while its view exists, so an UpdateAvater event reloads the
 * avatar image in place. On saving state, it copies the host activity's conflict or
 * account-removed flag into the bundle.
 */
package com.evvavia.feigewallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ralvaro.gallerylib.BastiGallery;

import com.bumptech.glide.Glide;
import com.evvavia.feigewallet.R;
import com.evvavia.feigewallet.circle.ui.FriendCircle1Activity;
import com.evvavia.feigewallet.eventbus.UpdateAvater;
import com.evvavia.feigewallet.utils.UserInfoUtils;
import com.ralvaro.baseapp.data.BaseDialogData;
import com.ralvaro.baseapp.widget.RecyclerViewDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Setting1Fragment extends Fragment implements View.OnClickListener {
    private ImageView imaPhoto;
    private TextView name;
    private RelativeLayout photo, xiangce,shoucang,qianbao,kabao,biaoqing,setting;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_conversation_setting1, container, false);
        initLayout(view);
        // Registration is paired with the unregister in onDestroyView, so events only arrive while
        // imaPhoto belongs to a live view. Registering a subscriber that is already registered
        // makes EventBus throw, so a recreated view relies on that unregister.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initLayout(View view) {
        photo = view.findViewById(R.id.photo);
        imaPhoto = view.findViewById(R.id.img_photo);
        name = view.findViewById(R.id.name);
        xiangce = view.findViewById(R.id.xiangce);
        shoucang = view.findViewById(R.id.shoucang);
        qianbao = view.findViewById(R.id.qianbao);
        kabao = view.findViewById(R.id.kabao);
        biaoqing = view.findViewById(R.id.biaoqing);
        setting = view.findViewById(R.id.setting);
        photo.setOnClickListener(this);
        xiangce.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        qianbao.setOnClickListener(this);
        kabao.setOnClickListener(this);
        biaoqing.setOnClickListener(this);
        setting.setOnClickListener(this);
        // Avatar and name are only shown once the user has an avatar URL
        if (!TextUtils.isEmpty(UserInfoUtils.getAppUserUrl(getActivity()))) {
            // The URL is looked up a second time here rather than reused from the check above;
            // both reads go through UserInfoUtils with the same activity.
            Glide.with(this).load(UserInfoUtils.getAppUserUrl(getActivity())).into(imaPhoto);
            name.setText(UserInfoUtils.getUserName(getActivity()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
                showSelectPhotoDialog();
                break;
            case R.id.xiangce:
                startActivity(new Intent(getActivity(), FriendCircle1Activity.class));
                break;
            case R.id.setting:
                getActivity().startActivity(new Intent(getActivity(), Settings2Fragment.class));
                break;
            case R.id.kabao:
                startActivity(new Intent(getActivity(),QRCodeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Each entry's id, not its list position, selects the action, and that same id is passed on to
     * BastiGallery as its second argument, so id 0 opens the camera with 0 and id 1 opens the
     * gallery with 1.
     */
    private void showSelectPhotoDialog() {
        List<BaseDialogData> dialogData = new ArrayList<>();
        dialogData.add(new BaseDialogData("相机", 0));
        dialogData.add(new BaseDialogData("图片", 1));
        RecyclerViewDialog viewDialog = RecyclerViewDialog.getInstance(dialogData);
        viewDialog.show(getActivity().getSupportFragmentManager(), "");
        viewDialog.setOnItemClickListener((position, data) -> {
            // A position outside 0 to 1 is ignored, and the dialog then stays open because dismiss
            // is only reached inside this check.
            if (position >= 0 && position < dialogData.size()) {
                BaseDialogData dialogData1 = dialogData.get(position);
                switch (dialogData1.getId()) {
                    case 0:
                        BastiGallery.openCamera(getActivity(), dialogData1.getId());
                        break;
                    case 1:
                        BastiGallery.openGallery(getActivity(), dialogData1.getId());
                        break;
                    default:
                        break;
                }
                viewDialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The host must be a MainActivity, or this cast throws ClassCastException. Only one flag
        // is written: if isConflict is true, account_removed is not checked.
        if (((MainActivity) getActivity()).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((MainActivity) getActivity()).getCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateAvater event) {
        // ThreadMode.MAIN delivers this on the UI thread, which Glide needs to load into an
        // ImageView. The event's URL is used as given, with no empty check like the one in
        // initLayout.
        Glide.with(getActivity()).load(event.getUrl()).into(imaPhoto);
    }
}
