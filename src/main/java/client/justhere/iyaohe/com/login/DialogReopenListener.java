/*
 * Reflectively writes true into the mShowing field that the dialog's superclass declares, which
 * undoes the false written by PasswordConfirmListener after a rejected entry.
 */
package client.justhere.iyaohe.com.login;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 描述：设置dialog重新打开
 */
class DialogReopenListener implements DialogInterface.OnClickListener {
    final ResetPasswordActivity activity;

    DialogReopenListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            //利用反射,设置属性值让他显示
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            // setAccessible is needed because mShowing is not public; any lookup or access failure
            // is only printed and leaves the flag as it was.
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            //捕获异常
            e.printStackTrace();
        }
    }

}
