/*
 * Shows the signed-in user's profile screen: avatar, user name, nickname and four counters that
 * are filled in asynchronously. onCreateView inflates the layout, caches its views and builds the
 * avatar display options. onResume then reads the session's login model, loads the avatar, sets
 * the names, requests the full user info and wires the two buttons. StatsCallback writes the
 * counts into the package-visible views and only then attaches click handling to the stat rows.
 * onResume depends on the views and options set in onCreateView.
 */
package client.justhere.iyaohe.com.justhere;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.ui.MainScreenFragment;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MineFragment extends MainScreenFragment {
    private ImageView settingButton;
    private ImageView userIcon;
    private TextView userNameView;
    private TextView nickNameView;
    private Button compileDataButton;

    /**
     * Package-visible so StatsCallback can write each count into its TextView and attach clicks to
     * the matching row layout.
     */
    View myFriendLayout;
    TextView myFriendView;
    View upMesLayout;
    TextView upMesView;
    View findMsgLayout;
    TextView findMsgView;
    View notFoundMsgLayout;
    TextView notFoundMsgView;

    private LoginModel loginModel;
    private DisplayImageOptions imageOptions;
    /**
     * Both listeners hold this fragment and are created once per fragment instance, so every
     * resume reuses the same objects.
     */
    private ApiBase.ResultCallback statsListener = new StatsCallback(this);
    View.OnClickListener clickListener = new MineClickListener(this);

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        settingButton = (ImageView) view.findViewById(R.id.mine_setting);
        userIcon = (ImageView) view.findViewById(R.id.mine_user_icon);
        userNameView = (TextView) view.findViewById(R.id.mine_user_name);
        nickNameView = (TextView) view.findViewById(R.id.mine_nike_name);
        compileDataButton = (Button) view.findViewById(R.id.mine_compile_data);

        myFriendLayout = view.findViewById(R.id.mine_my_friend_layout);
        myFriendView = (TextView) view.findViewById(R.id.mine_my_friend);
        upMesLayout = view.findViewById(R.id.mine_up_mes_layout);
        upMesView = (TextView) view.findViewById(R.id.mine_up_msg);
        findMsgLayout = view.findViewById(R.id.mine_find_msg_layout);
        findMsgView = (TextView) view.findViewById(R.id.mine_find_msg);
        notFoundMsgLayout = view.findViewById(R.id.mine_not_found_msg_layout);
        notFoundMsgView = (TextView) view.findViewById(R.id.mine_not_found_msg);

        // The placeholder icon covers loading, failure and an empty URI; the builder keeps a
        // single displayer, so the later CircleBitmapDisplayer call replaces the fade-in one and
        // avatars are drawn through it.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon)
                .showImageOnLoading(R.drawable.touxiang_details_icon)
                .showImageForEmptyUri(R.drawable.touxiang_details_icon)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .displayer(new CircleBitmapDisplayer(this.getResources()))
                .resetViewBeforeLoading(true)
                .build();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on each resume, so changes to the session's login model show up when the user
        // returns to this screen.
        loginModel = SessionManager.getInstance().getLoginModel(getActivity());
        // The avatar URL is the fixed host followed directly by userHead, so userHead has to be a
        // path that starts right after the host.
        ImageLoader.getInstance().displayImage("http://api.service.example" + loginModel.userHead, userIcon, imageOptions);

        userNameView.setText(loginModel.userName);
        nickNameView.setText(loginModel.nickName);

        // The user id is sent both as an int and as its string form; the reply goes to
        // statsListener, which fills the counters.
        FriendApi2.getInstance().getUserFullInfo(loginModel.userID.intValue(), loginModel.userID.toString(), statsListener);

        // Only the two buttons get listeners here; the stat rows get theirs in
        // StatsCallback.onObject, after counts have arrived.
        settingButton.setOnClickListener(clickListener);
        compileDataButton.setOnClickListener(clickListener);
    }
}
