package ixrano.platform6.api.sysuser;

import ixrano.platform6.Platform6Application;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's user directory: a user's name is the setting platform6.users.&lt;id&gt;.
 */
@Component
public class SysUserAPI {

    public String getSysUserNameById(String id) {
        String name = Platform6Application.setting("platform6.users." + id);
        return name != null ? name : id;
    }
}
