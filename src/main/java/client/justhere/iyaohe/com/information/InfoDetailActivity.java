/*
 * Shows one post's detail: onCreate reads the post id from the intent, routes the title-bar and
 * bottom-bar clicks to one InfoDetailClickListener, and requests the detail with the session
 * token, handing the reply to DetailLoadCallback. The bottom area switches between the button bar
 * and the comment input through setInputMode, which also drops the reply target when leaving
 * input. A sent comment comes back through CommentPostCallback, which builds a Comment from the
 * logged-in user and adds it to the adapter. On finish, if the adapter reports a change and the
 * post was loaded, its counts are posted on EventBus as an InfoChangedEvent.
 */
package client.justhere.iyaohe.com.information;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.dbentity.model.Comment;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.event.InfoChangedEvent;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 要合详情：显示一条要合和它的评论，可以评论、回复、赞、分享和举报
 */
public class InfoDetailActivity extends TitleBarActivity {
    /**
     * Holds the comment rows; its isChanged result decides in finish whether counts are posted.
     */
    InfoDetailAdapter detailAdapter;
    ListView commentList;
    EditText inputEdit;
    /**
     * Comment being replied to, or null for a plain comment; CommentPostCallback reads it for
     * commentedId and setInputMode(0) sets it back to null.
     */
    Comment repliedComment;
    LoginModel loginUser;
    /**
     * Loaded post; null until assigned, which is why finish checks it, and share and
     * CommentPostCallback must only run after it is set.
     */
    ToSelfModel yaohe;
    /**
     * Shown while a comment is being sent; both outcomes of CommentPostCallback hide it again.
     */
    View sendingView;
    TextView zanView;
    /**
     * Rebuilt from a fresh layout on every showQuestionPopup call.
     */
    PopupWindow questionPopup;
    View detailLayout;
    String userToken;
    /**
     * One callback instance for this activity, created with the field rather than per request.
     */
    ApiBase.ResultCallback reportCallback = new ReportCallback(this);
    com.umeng.socialize.controller.UMSocialService shareService =
            com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * The bottom bar with share, comment and like, and the comment input bar that replaces it.
     */
    private View buttonBar;
    private View inputBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconRes(R.drawable.edit_information_left_back_icon);
        setTitleText(getString(R.string.info_details_title));
        setRightText(getString(R.string.info_details_report));
        // A single listener instance serves the back and report buttons in the title bar and each
        // button in the bottom bar.
        View.OnClickListener clickListener = new InfoDetailClickListener(this);
        setBackClickListener(clickListener);
        setRightClickListener(clickListener);
        setContentView(R.layout.activity_info_detail);

        // A missing extra gives 0, which is passed to the detail request unchanged.
        int yaoheId = getIntent().getIntExtra(InfoIntentKeys.INTENT_KEY_YAOHE_ID, 0);
        userToken = SessionManager.getInstance().getToken(this);
        loginUser = SessionManager.getInstance().getLoginModel(this);

        detailLayout = findViewById(R.id.info_details_root);
        sendingView = findViewById(R.id.info_details_sending);
        buttonBar = findViewById(R.id.info_details_button_bar);
        inputBar = findViewById(R.id.info_details_input_bar);
        inputEdit = (EditText) findViewById(R.id.info_details_input);
        zanView = (TextView) findViewById(R.id.info_details_zan);
        // The bottom-bar buttons are looked up before the list has rows, because the comment rows
        // reuse the id info_details_comment.
        findViewById(R.id.info_details_send_comment).setOnClickListener(clickListener);
        findViewById(R.id.info_details_share).setOnClickListener(clickListener);
        findViewById(R.id.info_details_comment).setOnClickListener(clickListener);
        zanView.setOnClickListener(clickListener);

        detailAdapter = new InfoDetailAdapter(this);
        // Like toggles made in the adapter report their new state through ZanStateListener.
        detailAdapter.setGoodStateListener(new ZanStateListener(this));
        commentList = (ListView) findViewById(R.id.info_details_list);
        commentList.setOnItemClickListener(new CommentItemClickListener(this));

        // The request goes out last, so every view field above is already assigned when
        // DetailLoadCallback runs.
        YaoheApi.getInstance().getYaoheDetail(yaoheId, userToken, new DetailLoadCallback(this));
    }

    /**
     * @param mode 1 shows the input bar with the keyboard; 0 brings back the button bar and drops
     *             the reply target
     */
    void setInputMode(int mode) {
        // Any mode other than 1, not just 0, takes the closing branch; for example setInputMode(2)
        // hides the input bar.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == 1) {
            buttonBar.setVisibility(View.GONE);
            inputBar.setVisibility(View.VISIBLE);
            // Focus comes before showSoftInput because the keyboard opens for the focused view;
            // SHOW_IMPLICIT asks for it without forcing it.
            inputEdit.requestFocus();
            imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // The keyboard is hidden through the EditText's window token before the input bar is
            // set to GONE.
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            // Dropping the reply target and restoring the default hint makes the next comment a
            // plain one again.
            repliedComment = null;
            inputEdit.setHint(R.string.info_details_comment_hit);
            inputBar.setVisibility(View.GONE);
            buttonBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 举报弹窗：六种举报原因和取消
     */
    void showQuestionPopup() {
        // Inflated with no parent, so the popup's size comes from the MATCH_PARENT by WRAP_CONTENT
        // given to the PopupWindow below.
        View view = getLayoutInflater().inflate(R.layout.popup_report, null);
        View.OnClickListener reportListener = new ReportPopupClickListener(this);
        view.findViewById(R.id.question_renshenggongji).setOnClickListener(reportListener);
        view.findViewById(R.id.question_baoliseqing).setOnClickListener(reportListener);
        view.findViewById(R.id.question_xujiaxinxi).setOnClickListener(reportListener);
        view.findViewById(R.id.question_guanggao).setOnClickListener(reportListener);
        view.findViewById(R.id.question_weifaweigui).setOnClickListener(reportListener);
        view.findViewById(R.id.question_qita).setOnClickListener(reportListener);
        view.findViewById(R.id.question_cancel).setOnClickListener(reportListener);

        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        questionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        questionPopup.setAnimationStyle(R.style.edi_popup_icon_anim);
        questionPopup.setTouchable(true);
        questionPopup.setOutsideTouchable(true);
        questionPopup.setFocusable(true);
        // A background drawable, here fully transparent, is needed for outside touches to dismiss
        // a PopupWindow on older platform versions.
        questionPopup.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 分享内容为要合的内容，详情加载后调用
     */
    void share() {
        shareService.setShareContent(yaohe.context);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the comment input.
        if (inputBar.getVisibility() == View.VISIBLE) {
            setInputMode(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Likes and comments made here are handed to the feed.
        if (detailAdapter != null && detailAdapter.isChanged() && yaohe != null) {
            InfoChangedEvent event = new InfoChangedEvent();
            event.yaoheId = yaohe.yaoheId;
            event.goodCount = yaohe.goodCount;
            // The comment count is taken from the size of the loaded comment list, not from a
            // stored counter.
            event.commentCount = yaohe.comments.size();
            event.goodBySelf = yaohe.goodBySelf;
            EventBus.getDefault().post(event);
        }
        super.finish();
    }

    /**
     * Hook the adapter calls when the like state changes; ZanStateListener implements it here.
     */
    interface GoodStateListener {
        void onGoodStateChanged(int newState);
    }

    /**
     * 评论或回复发送完成：把新评论加到列表最前面，清空输入框
     */
    class CommentPostCallback implements ApiBase.ResultCallback {
        /**
         * Text captured when sending, so the callback uses what was sent even if the box changes
         * while waiting.
         */
        final String content;

        CommentPostCallback(String content) {
            this.content = content;
        }

        @Override
        public void onObject(JSONObject object) {
            sendingView.setVisibility(View.GONE);
            Comment comment = new Comment();
            // Only the new id comes from the server response; optInt yields 0 when the key is
            // absent.
            comment.commentId = object.optInt("commentID");
            comment.yaoheId = yaohe.yaoheId;
            comment.userFromId = loginUser.userID;
            // Must be read before setInputMode(0) below, which clears repliedComment; 0 marks a
            // comment that replies to nothing.
            comment.commentedId = repliedComment != null ? repliedComment.commentId : 0;
            comment.content = content;
            // Creation time is the device's current time in the default time zone, in the pattern
            // yyyy-MM-dd HH:mm:ss.
            comment.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            comment.userName = loginUser.userName;
            comment.nickName = loginUser.nickName;
            comment.userHead = loginUser.userHead;
            detailAdapter.addComment(comment);
            // The box is emptied first; setInputMode(0) then hides the keyboard, resets the hint
            // and brings back the button bar.
            inputEdit.setText("");
            setInputMode(0);
        }

        @Override
        public void onArray(JSONArray array) {

        }

        @Override
        public void onError(int errcode, Throwable e) {
            // The sending view is hidden on failure too, so the screen does not stay busy.
            sendingView.setVisibility(View.GONE);
            ToastUtils.showLongToast(InfoDetailActivity.this, RequestResult.fromCode(errcode), e.getMessage());
        }
    }
}
