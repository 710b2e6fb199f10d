package ixrano.platform6.api.session;

import ixrano.platform6.Platform6Application;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's sign-in session helper (sign-in is not rebuilt): the values come from settings.
 */
public class SessionHelper {

    public static String getCurrentOrgIdentity(HttpServletRequest request) {
        return Platform6Application.setting("platform6.session.org-identity");
    }

    public static String getApplicationId() {
        return Platform6Application.setting("platform6.session.application-id");
    }
}
