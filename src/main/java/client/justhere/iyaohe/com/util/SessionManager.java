package client.justhere.iyaohe.com.util;

import android.app.Activity;

import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;

/**
 * Holds the logged-in user in memory; every getter hands out the same LoginModel, read back from
 * the database when nothing is held (for example after the process was restarted).
 */
public class SessionManager {
    private static SessionManager instance;

    private LoginModel loginModel;

    private SessionManager() {
    }

    /**
     * Created lazily. Synchronized so that all threads share one instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setLoginModel(LoginModel loginModel) {
        // Memory only: nothing is written to the database.
        this.loginModel = loginModel;
    }

    public LoginModel getLoginModel(Activity activity) {
        if (loginModel == null) {
            // A null result stays null and is looked up again on the next call.
            loginModel = LoginDao.findCurrentLogin(activity);
        }
        return loginModel;
    }

    public String getUserId(Activity activity) {
        // Throws NullPointerException when no login is stored.
        return String.valueOf(getLoginModel(activity).userID);
    }

    public String getToken(Activity activity) {
        return getLoginModel(activity).accessToken;
    }

    /**
     * 退出登录时清除当前用户
     */
    public void clear() {
        loginModel = null;
    }
}
