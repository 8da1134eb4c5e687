/*
 * Gson-mapped page of Category results, inheriting pagination fields from PaginatedListData; the
 * list is null when absent.
 */
package com.tormelor.locations.core.model;

import com.tormelor.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class Categories extends PaginatedListData {
    @Expose
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
