/*
 * Describes one profile field: its name, display label, data type and the rules that apply to it,
 * such as required, read-only and maximum length. ProfileInterface's getProfileMetadata returns a
 * list of these, and Profile looks an entry up by name to check a value's declared type before
 * casting it. Fields whose JSON key is absent keep Java defaults, so a missing boolean reads as
 * false and a missing max_length as 0.
 */
package com.tormelor.profile.core.model;

import androidx.annotation.StringDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Metadata {
    /**
     * Possible values of type; Profile compares them with the type field ignoring case, so
     * "Boolean" matches BOOLEAN.
     */
    public static final String STRING = "string";
    public static final String INTEGER = "integer";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String URLTYPE = "url";
    public static final String BOOLEAN = "boolean";
    public static final String DATE = "date";
    public static final String DATETIME = "datetime";
    public static final String DECIMAL = "decimal";
    public static final String TABLE = "table";
    /**
     * Includes the brackets, so the type string must be list[string] exactly, apart from letter
     * case.
     */
    public static final String LIST_STRING = "list[string]";
    @Expose
    private String label;
    @Expose
    private String type;
    @Expose
    private String description;
    @Expose
    @SerializedName("required")
    private boolean isRequired;
    @Expose
    private Domain domain;
    @Expose
    @SerializedName("read_only")
    private boolean isReadOnly;
    @Expose
    @SerializedName("max_length")
    private int maxLength;
    @Expose
    private String condition;
    @Expose
    @SerializedName("is_static")
    private boolean isStatic;
    /**
     * Key under which the field's value is stored in a Profile; Profile matches it ignoring case.
     */
    @Expose
    private String name;
    @Expose
    @SerializedName("explorer_flag")
    private boolean isExplorer;
    /**
     * The JSON key is default, which is a Java keyword, hence the different field name.
     */
    @Expose
    @SerializedName("default")
    private String defaultValue;
    @Expose
    @SerializedName("bu_specific")
    private boolean buSpecific;
    @Expose
    private boolean common;
    @Expose
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public String getCondition() {
        return condition;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getLabel() {
        return label;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isBuSpecific() {
        return buSpecific;
    }

    public boolean isCommon() {
        return common;
    }

    public boolean isExplorer() {
        return isExplorer;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setBuSpecific(boolean buSpecific) {
        this.buSpecific = buSpecific;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCommon(boolean common) {
        this.common = common;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setExplorer(boolean explorer) {
        isExplorer = explorer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setStatic(boolean aStatic) {
        isStatic = aStatic;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lint-time check that limits annotated Strings to the type constants; SOURCE retention keeps
     * it out of the compiled class.
     */
    @StringDef({STRING, PHONE, EMAIL, URLTYPE, BOOLEAN, DATE, DATETIME, DECIMAL, INTEGER, TABLE, LIST_STRING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {
    }
}
