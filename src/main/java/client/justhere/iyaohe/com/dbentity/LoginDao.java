/*
 * Reads and writes the locally stored login record: the signed-in user's credentials, token and
 * profile. Each method does nothing, or returns null, unless it gets a non-null activity whose app
 * reports an open database. saveLogin wipes the table before inserting, so afterwards the table
 * holds just that login, and findCurrentLogin returns the first row. The update methods edit that
 * row and then push it into SessionManager so the in-memory session matches storage.
 */
package client.justhere.iyaohe.com.dbentity;

import android.app.Activity;

import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.JHApp;
import client.justhere.iyaohe.com.util.SessionManager;

import java.util.List;

public class LoginDao {

    public static void saveLogin(Activity activity, LoginModel loginModel) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            LoginModel.deleteAll(LoginModel.class);
            loginModel.save();
        }
    }

    /**
     * Matches on both the user_name and password columns; returns the first match, or null when
     * none exists.
     */
    public static LoginModel findLogin(Activity activity, String userName, String pwd) {
        LoginModel loginModel = null;
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            List<LoginModel> list = LoginModel.find(LoginModel.class,
                    " user_name = ? and password = ?", userName, pwd);
            if (list != null && list.size() > 0) {
                loginModel = list.get(0);
            }
        }
        return loginModel;
    }

    /**
     * Looks the login up by its stored access token; returns null when no row carries that token.
     */
    public static LoginModel findLoginByToken(Activity activity, String accessToken) {
        LoginModel loginModel = null;
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            List<LoginModel> list = LoginModel.find(LoginModel.class,
                    " ACCESS_TOKEN = ? ", accessToken);
            if (list != null && list.size() > 0) {
                loginModel = list.get(0);
            }
        }
        return loginModel;
    }

    public static LoginModel findCurrentLogin(Activity activity) {
        LoginModel loginModel = null;
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            List<LoginModel> loginModels = LoginModel.find(LoginModel.class, "");
            if (loginModels != null && loginModels.size() > 0) {
                loginModel = loginModels.get(0);
            }
        }
        return loginModel;
    }

    /**
     * Updates the avatar in three places, in order: the stored login row, the session's login
     * model, and every cached sender and recipient row belonging to this user, through
     * ToSelfDao.updateUserHead.
     */
    public static void updateUserHead(Activity activity, String userHead) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            LoginModel loginModel = LoginDao.findCurrentLogin(activity);
            loginModel.userHead = userHead;
            loginModel.save();
            SessionManager.getInstance().setLoginModel(loginModel);
            ToSelfDao.updateUserHead(activity, userHead);
        }
    }

    /**
     * Deletes the rows one at a time, whereas deleteAllLogins removes them in a single bulk call.
     */
    public static void clearLogins(Activity activity) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            List<LoginModel> loginModels = LoginModel.find(LoginModel.class, "");
            for (LoginModel loginModel : loginModels) {
                loginModel.delete();
            }
        }
    }

    /**
     * Only these four profile fields change; the credentials and token on the stored row stay as
     * they were.
     */
    public static void updateProfile(Activity activity, String phone, String email, String sex, String nickName) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            LoginModel loginModel = findCurrentLogin(activity);
            loginModel.telphone = phone;
            loginModel.email = email;
            loginModel.sex = sex;
            loginModel.nickName = nickName;
            loginModel.save();

            SessionManager.getInstance().setLoginModel(loginModel);
        }
    }

    public static void deleteAllLogins(Activity activity) {
        if (activity != null && JHApp.from(activity).isDatabaseOpen()) {
            LoginModel.deleteAll(LoginModel.class);
        }
    }
}
