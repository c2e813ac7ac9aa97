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

import com.d.a.b.c_2;
import com.d.a.b.d_2;

/**
 * Profile tab showing the logged-in user's name, avatar and activity counts, with links to
 * settings, profile editing and the message lists.
 */
public class MineFragment extends MainScreenFragment {
    private ImageView settingButton;
    private ImageView userIcon;
    private TextView userNameView;
    private TextView nickNameView;
    private Button compileDataButton;

    /**
     * Package-private so StatsCallback and MineClickListener can fill these views and attach
     * listeners to them.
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
    private c_2 imageOptions;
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

        // The single drawable serves as the placeholder for loading, empty and failed avatar
        // loads; the circle displayer crops the result round.
        imageOptions = new c_2.a_2()
                .d(true)
                .b(true)
                .d(R.drawable.touxiang_details_icon)
                .b(R.drawable.touxiang_details_icon)
                .c(R.drawable.touxiang_details_icon)
                .a(Bitmap.Config.ARGB_8888)
                .a(com.d.a.b.a.d.EXACTLY)
                .a(new com.d.a.b.c.b_2(200, true, false, false))
                .a(new CircleBitmapDisplayer(this.getResources()))
                .a(true)
                .d();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume so edits made in EditUserInfoActivity show when the user
        // returns; assumes the session already holds a login model, as set by LauncherActivity.
        loginModel = SessionManager.getInstance().getLoginModel(getActivity());
        // The avatar path is appended to the base host, so userHead is expected to start with a
        // slash.
        d_2.a().a("http://api.service.example" + loginModel.userHead, userIcon, imageOptions);

        userNameView.setText(loginModel.userName);
        nickNameView.setText(loginModel.nickName);

        // The same user ID is passed both as a number and as a string.
        FriendApi2.getInstance().getUserFullInfo(loginModel.userID.intValue(), loginModel.userID.toString(), statsListener);

        // Listeners are set on every resume; setting the same listener again only replaces it.
        settingButton.setOnClickListener(clickListener);
        compileDataButton.setOnClickListener(clickListener);
    }
}
