// Stand-in for the host app's SDK: the sign-in state, from the setting attention.login ("false" = logged out).
package com.jingdong.common.login;

public class LoginState {
    public static boolean isLoggedIn() {
        return !"false".equals(System.getProperty("attention.login"));
    }

    /** For tests: changes the setting. */
    public static void setLoggedIn(Boolean loggedIn) {
        System.setProperty("attention.login", String.valueOf(loggedIn));
    }
}
