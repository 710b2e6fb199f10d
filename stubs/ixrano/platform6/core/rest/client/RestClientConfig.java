package ixrano.platform6.core.rest.client;

import ixrano.platform6.Platform6Application;

/**
 * Stand-in for the platform's REST host registry: the host of a service is the setting platform6.rest.host.&lt;name&gt;.
 */
public class RestClientConfig {

    public static String getRestHost(String name) {
        return Platform6Application.setting("platform6.rest.host." + name);
    }
}
