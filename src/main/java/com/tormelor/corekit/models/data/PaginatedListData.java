package com.tormelor.corekit.models.data;

/**
 * Base of the list payloads (places, categories, addresses, static files); each subclass holds
 * its list under its own key.
 */
public class PaginatedListData extends BaseData {
}
