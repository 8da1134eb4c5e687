package com.tormelor.corekit.authentication.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters sent with a member's API call (the session itself goes in the Authorization
 * header, see SessionInterceptor). Built with {@link Builder}.
 */
public class ApiRequestOptions {

    private final Map<String, Object> params;

    private ApiRequestOptions(Map<String, Object> params) {
        this.params = params;
    }

    /** The query parameters of the call. */
    public Map<String, Object> toParams() {
        return new HashMap<>(params);
    }

    public static class Builder {

        private final Map<String, Object> params = new HashMap<>();

        public ApiRequestOptions build() {
            return new ApiRequestOptions(new HashMap<>(params));
        }
    }
}
