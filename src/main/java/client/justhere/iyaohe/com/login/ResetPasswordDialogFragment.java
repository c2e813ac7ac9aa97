/*
 * A dialog fragment with two password fields, a cancel view and a confirm button, handed out as
 * one lazily created shared instance. Callers register an OnPasswordSetListener and call showIn.
 * onClick accepts the entry only when both trimmed inputs are non-empty and equal; it then passes
 * the password to the listener and dismisses, otherwise it shows a toast and the dialog stays
 * open. onCreateDialog removes the title and makes the window background transparent, so only the
 * inflated layout is visible.
 */
package client.justhere.iyaohe.com.login;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import client.justhere.iyaohe.com.justhere.R;

/**
 * 描述：自定义重置密码dialog
 */
public class ResetPasswordDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Every getInstance call returns this one fragment, so a listener set by one caller stays in
     * place until another call replaces it.
     */
    private static ResetPasswordDialogFragment instance;
    private boolean dismissPending;
    private EditText passwordInput;
    private EditText confirmInput;
    private TextView cancelView;
    private Button confirmButton;

    /**
     * Double-checked lazy creation: the null check is repeated inside the lock so two threads that
     * both pass the first check still create only one instance.
     */
    public static ResetPasswordDialogFragment getInstance() {
        if (instance == null) {
            synchronized (ResetPasswordDialogFragment.class) {
                if (instance == null) {
                    instance = new ResetPasswordDialogFragment();
                }
            }
        }
        return instance;
    }

    /**
     * May be null; a valid entry then still dismisses the dialog without reporting the password.
     */
    private OnPasswordSetListener resultListener;

    public void setPasswordSetListener(OnPasswordSetListener listener) {
        resultListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_reset_password, container,
                false);
        passwordInput = (EditText) view.findViewById(R.id.reset_password);
        confirmInput = (EditText) view.findViewById(R.id.reset_password_again);
        cancelView = (TextView) view.findViewById(R.id.reset_dialog_dismiss);
        confirmButton = (Button) view.findViewById(R.id.reset_passwordbtn);
        // Both clickable views share this fragment's onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // A window feature must be requested before the dialog's content is set, so it is done
        // here on the newly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void showIn(FragmentManager manager) {
        // isAdded stops the shared instance from being shown again while it is already attached;
        // the tag is a fixed string.
        if (!isAdded()) {
            show(manager, "InputIpDialog");
        }
    }

    /**
     * The cancel view and a successful confirm both close the dialog through this method.
     */
    public void dismissAllowingStateLoss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_dialog_dismiss:
                dismissAllowingStateLoss();
                break;
            case R.id.reset_passwordbtn:
                String pwd = passwordInput.getText().toString().trim();
                String cpw = confirmInput.getText().toString().trim();
                // With "abc" and " abc " both fields pass, because they are trimmed first. A blank
                // field gives please_input_password, and a mismatch gives password_no_right; in
                // both cases the dialog stays open.
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(cpw)) {
                    if (pwd.equals(cpw)) {
                        // The listener runs before dismissal, while the fragment is still shown.
                        if (resultListener != null)
                            resultListener.onPasswordSet(pwd);
                        dismissAllowingStateLoss();
                    } else {
                        Toast.makeText(getActivity(), R.string.password_no_right,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
                }

                break;
            default:

                break;
        }
    }

    /**
     * Receives the trimmed password after both fields have matched.
     */
    public interface OnPasswordSetListener {
        public void onPasswordSet(String password);
    }

}
