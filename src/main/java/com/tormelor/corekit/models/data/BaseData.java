package com.tormelor.corekit.models.data;

/**
 * Base of the objects carried in the "data" member of a {@link com.tormelor.corekit.models.BaseModel}.
 */
public class BaseData {
}
