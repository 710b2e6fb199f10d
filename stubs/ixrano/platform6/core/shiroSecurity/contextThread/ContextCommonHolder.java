package ixrano.platform6.core.shiroSecurity.contextThread;

/**
 * Stand-in for the platform's security context holder (sign-in is not rebuilt): there is no session cookie.
 */
public class ContextCommonHolder {

    public static String getCookeMid() {
        return null;
    }
}
