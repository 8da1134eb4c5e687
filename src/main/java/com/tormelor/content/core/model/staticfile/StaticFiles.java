/*
 * Gson model for one page of static files from the static files list endpoint. It inherits paging
 * data from PaginatedListData and holds the entries under static_files.
 */
package com.tormelor.content.core.model.staticfile;

import com.tormelor.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaticFiles extends PaginatedListData {

    /**
     * Starts as an empty list, so a response with no static_files key yields an empty list instead
     * of null.
     */
    @Expose
    @SerializedName("static_files")
    private List<StaticFile> staticFiles = new ArrayList<>();

    /**
     * @return The staticFiles
     */
    public List<StaticFile> getStaticFiles() {
        return staticFiles;
    }

    /**
     * @param staticFiles The static_files
     */
    public void setStaticFiles(List<StaticFile> staticFiles) {
        this.staticFiles = staticFiles;
    }

}
