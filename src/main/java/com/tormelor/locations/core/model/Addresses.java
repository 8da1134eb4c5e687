/*
 * Gson-mapped page of Address results; pagination fields come from PaginatedListData, and the list
 * is null when absent.
 */
package com.tormelor.locations.core.model;

import com.tormelor.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class Addresses extends PaginatedListData {
    @Expose
    private List<Address> addresses;

    public List<Address> getAddresses() {
        return addresses;
    }
}
