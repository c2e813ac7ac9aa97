/*
 * Click handler shared by EditUserInfoActivity for the title-bar save button and the change-avatar
 * text. Saving validates the phone first and then sends the form through FriendApi2 with
 * saveCallback. The avatar click builds the popup on first use and shows it at the bottom of the
 * root layout.
 */
package client.justhere.iyaohe.com.mine;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

class EditUserInfoClickListener implements View.OnClickListener {

    final EditUserInfoActivity activity;

    EditUserInfoClickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_right:
                //发送到服务器保存
                String phone = activity.phoneInput.getText().toString();
                // A phone is accepted only when it has 11 characters and matches phonePattern; for
                // example, 13812345678 passes, while 12812345678 fails on its second digit.
                if (!TextUtils.isEmpty(phone) && (phone.length() == 11 & activity.phonePattern.matcher(phone).matches())) {

                    String email = activity.emailInput.getText().toString();
                    String nick = activity.nicknameInput.getText().toString();
                    String phoneSystem = Build.MODEL;
                    // Gender is sent as "0" when the female button is checked and as "1"
                    // otherwise, which matches how onCreate maps sex to the buttons.
                    String gender = activity.genderGroup.getCheckedRadioButtonId() == R.id.edit_gender_female ? "0" : "1";

                    FriendApi2.getInstance().finishUserInfo(activity.userModel.userHead, phone, email, gender, nick, "", "", "1",
                            phoneSystem, activity.userModel.userID.toString(), activity.saveCallback);
                } else {
                    ToastUtils.showShortToast(activity, RequestResult.SUCCESS, R.string.register_please_input_right);
                }
                break;
            case R.id.edit_update_icon:
                if (activity.iconPopup == null) activity.createIconPopup();
                // The isShowing check stops a repeated tap from showing the popup again while it
                // is open.
                if (activity.iconPopup != null && !activity.iconPopup.isShowing()) {
                    activity.iconPopup.showAtLocation(activity.rootLayout, Gravity.BOTTOM, 0, 0);
                }
                break;
        }

    }
}
