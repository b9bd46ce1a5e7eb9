package com.ktplay.open;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for KTPlay's account manager: accounts live in memory, keyed by the game user id
 * they log in with.
 */
public class KTAccountManager {

    public interface KTGameUserLoginListener {
        void onLoginResult(boolean isSuccess, String gameUserId, KTUser user, KTError error);
    }

    public interface OnGetUserInfoListener {
        void onGetUserInfoResult(boolean isSuccess, String userId, KTUser user, KTError error);
    }

    public interface OnUpdateProfileListener {
        void onUpdateProfileResult(boolean isSuccess, KTUser user, KTError error);
    }

    /** Lock bits of setUserProfileLocks: a locked field is not changed by updateProfile. */
    public static final int LOCK_NICKNAME = 1;
    public static final int LOCK_AVATAR = 2;
    public static final int LOCK_GENDER = 4;

    private static final Map<String, KTUser> users = new HashMap<String, KTUser>();
    private static KTUser current;
    private static int locks;

    public static boolean isLoggedIn() {
        return current != null;
    }

    public static KTUser currentAccount() {
        return current;
    }

    public static void loginWithGameUser(String gameUserId, KTGameUserLoginListener listener) {
        if (gameUserId == null || gameUserId.isEmpty()) {
            listener.onLoginResult(false, gameUserId, null,
                    new KTError(100, "empty game user id", "no user id", "pass the game's user id"));
            return;
        }
        KTUser user = users.get("kt_" + gameUserId);
        if (user == null) {
            user = new KTUser();
            user.userId = "kt_" + gameUserId;
            user.gameUserId = gameUserId;
            user.nickname = "player" + gameUserId;
            users.put(user.userId, user);
        }
        current = user;
        listener.onLoginResult(true, gameUserId, user, null);
    }

    public static void logout() {
        current = null;
    }

    public static void userProfile(String userId, OnGetUserInfoListener listener) {
        KTUser user = users.get(userId);
        if (user == null) {
            listener.onGetUserInfoResult(false, userId, null,
                    new KTError(404, "unknown user " + userId, "no such user", "log the user in first"));
        } else {
            listener.onGetUserInfoResult(true, userId, user, null);
        }
    }

    public static void setUserProfileLocks(int lockFlags) {
        locks = lockFlags;
    }

    public static void updateProfile(String nickname, String avatarPath, int gender, OnUpdateProfileListener listener) {
        if (current == null) {
            listener.onUpdateProfileResult(false, null,
                    new KTError(401, "not logged in", "no current account", "log in first"));
            return;
        }
        if ((locks & LOCK_NICKNAME) == 0 && nickname != null) {
            current.nickname = nickname;
            current.needPresentNickname = false;
        }
        if ((locks & LOCK_AVATAR) == 0 && avatarPath != null) {
            current.headerUrl = avatarPath;
        }
        if ((locks & LOCK_GENDER) == 0) {
            current.gender = gender;
        }
        listener.onUpdateProfileResult(true, current, null);
    }
}
