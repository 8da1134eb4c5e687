package com.tormelor.content.core.api.contentpages;

import java.util.HashMap;
import java.util.Map;

/** Which content page to load: its name (or id). */
public class ContentPageRequest {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Query parameters sent with the call; none so far. */
    Map<String, Object> getQueryParams() {
        return new HashMap<>();
    }
}
