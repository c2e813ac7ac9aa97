/*
 * Collects the email, nickname and gender from FinishUserActivity, together with the device model,
 * the current avatar path and the user ID. It sends them through FriendApi2.finishUserInfo, and
 * the reply goes to the activity's userInfoCallback.
 */
package client.justhere.iyaohe.com.login;

import android.os.Build;
import android.view.View;

import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.justhere.R;

class SubmitInfoClickListener implements View.OnClickListener {

    final FinishUserActivity activity;

    SubmitInfoClickListener(FinishUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String emailAddress = activity.emailEdit.getText().toString();
        String nickName = activity.nickNameEdit.getText().toString();
        String phoneModel = Build.MODEL;
        // Gender becomes "0" when the female button is checked and "1" for any other state.
        String sex = "1";
        if (activity.genderGroup.getCheckedRadioButtonId() == R.id.finish_gender_female) {
            sex = "0";
        }

        // The text fields are sent untrimmed, and userHead holds whatever path the last avatar
        // upload stored, if any.
        FriendApi2.getInstance().finishUserInfo(activity.loginModel.userHead, "",
                emailAddress, sex, nickName, "", "", "1", phoneModel, activity.loginModel.userID.toString(), activity.userInfoCallback);
    }

}
