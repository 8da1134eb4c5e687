/*
 * Gson data model for one content page from the content pages API, holding text, colours, image
 * URLs, layout, access settings and attached static files. Fields annotated with SerializedName
 * map snake_case JSON keys onto camelCase fields, and the rest read the JSON key that matches the
 * field name under Gson's default naming. The getters and setters are plain accessors with no
 * validation. Any object field missing from the response therefore stays null, while the boolean
 * and int fields stay false and 0.
 */
package com.tormelor.content.core.model.contentpages;

import com.tormelor.content.core.model.staticfile.StaticFile;
import com.tormelor.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentPage extends BaseData {

    @Expose
    private String action;
    @Expose
    private String bgcolor;
    @Expose
    private String body;
    @Expose
    private String color;
    @Expose
    private String description;
    @Expose
    private String details;
    @Expose
    private String heading;
    @SerializedName("heading_color")
    @Expose
    private String headingColor;
    /**
     * The JSON key is heading_bgcolor; the Java name uses a lower-case bg, unlike headingColor
     * just above, and its accessors keep that spelling.
     */
    @SerializedName("heading_bgcolor")
    @Expose
    private String headingbgColor;
    @SerializedName("image1_bg")
    @Expose
    private String image1bg;
    /**
     * Three image URL variants arrive under image_url, original_image_url and thumb_image_url;
     * this model stores each one independently and does not choose between them.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @Expose
    private String label;
    @SerializedName("layout_id")
    @Expose
    private String layoutId;
    @Expose
    private String name;
    @SerializedName("original_image_url")
    @Expose
    private String originalImageUrl;
    /**
     * page_access and page_type are kept as raw strings; no allowed values are checked here.
     */
    @SerializedName("page_access")
    @Expose
    private String pageAccess;
    @SerializedName("page_type")
    @Expose
    private String pageType;
    /**
     * The JSON key is require_login, singular, while the field and its isRequiresLogin getter say
     * requires; a missing key leaves it false.
     */
    @SerializedName("require_login")
    @Expose
    private boolean requiresLogin;
    /**
     * Left null rather than empty when static_files is absent, unlike StaticFiles, whose list
     * starts out empty.
     */
    @SerializedName("static_files")
    @Expose
    private List<StaticFile> staticFiles;
    @Expose
    private String subheading;
    @Expose
    private String subject;
    /**
     * A primitive int, so an absent template_set_version_id reads as 0 and cannot be told apart
     * from a real 0.
     */
    @SerializedName("template_set_version_id")
    @Expose
    private int templateSetVersionId;
    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageUrl;
    /**
     * ContentNotificationJobService parses this url and opens it with a view intent after loading
     * the page.
     */
    @Expose
    private String url;

    public String getAction() {
        return action;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getBody() {
        return body;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getHeading() {
        return heading;
    }

    public String getHeadingColor() {
        return headingColor;
    }

    public String getHeadingbgColor() {
        return headingbgColor;
    }

    public String getImage1bg() {
        return image1bg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getPageAccess() {
        return pageAccess;
    }

    public String getPageType() {
        return pageType;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this page's list.
     */
    public List<StaticFile> getStaticFiles() {
        return staticFiles;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getSubject() {
        return subject;
    }

    public int getTemplateSetVersionId() {
        return templateSetVersionId;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRequiresLogin() {
        return requiresLogin;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setHeadingColor(String headingColor) {
        this.headingColor = headingColor;
    }

    public void setHeadingbgColor(String headingbgColor) {
        this.headingbgColor = headingbgColor;
    }

    public void setImage1bg(String image1bg) {
        this.image1bg = image1bg;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setPageAccess(String pageAccess) {
        this.pageAccess = pageAccess;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setRequiresLogin(boolean requiresLogin) {
        this.requiresLogin = requiresLogin;
    }

    /**
     * Stores the list reference as given, so any later change made by the caller shows through
     * this page.
     */
    public void setStaticFiles(List<StaticFile> staticFiles) {
        this.staticFiles = staticFiles;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTemplateSetVersionId(int templateSetVersionId) {
        this.templateSetVersionId = templateSetVersionId;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
