package ixrano.platform6.core.filter.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's Redis session store (not rebuilt): it holds no session.
 */
public class RedisSessionService {

    private static final RedisSessionService INSTANCE = new RedisSessionService();

    public static RedisSessionService getInstance() {
        return INSTANCE;
    }

    public Map getSessionById(String sessionId) {
        return new HashMap<>();
    }
}
