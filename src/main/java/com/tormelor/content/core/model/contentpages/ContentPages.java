/*
 * Holds one paginated page of content pages, which Gson reads from the "content_pages" JSON array.
 */
package com.tormelor.content.core.model.contentpages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/** A page of content pages. */
public class ContentPages extends PaginatedListData {

    /**
     * Starts empty, so when the key is missing from the JSON the getter returns an empty list, not
     * null.
     */
    @Expose
    @SerializedName("content_pages")
    private List<ContentPage> contentPages = new ArrayList<>();

    public List<ContentPage> getContentPages() {
        // Returns the field itself, not a copy, so callers that change the list change this page.
        return contentPages;
    }
}
