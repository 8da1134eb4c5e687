package com.tormelor.content.core.model.staticfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormelor.corekit.models.data.BaseData;

/** A file kept on the server for content pages (a stylesheet, an image...), by name and URL. */
public class StaticFile extends BaseData {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
