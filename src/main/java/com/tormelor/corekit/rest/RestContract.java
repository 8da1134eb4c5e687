package com.tormelor.corekit.rest;

/**
 * Marks the REST controllers (see com.tormelor.corekit.models.module.Controller).
 */
public interface RestContract {
}
