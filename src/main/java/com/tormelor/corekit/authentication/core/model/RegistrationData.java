package com.tormelor.corekit.authentication.core.model;

import com.tormelor.corekit.models.data.BaseData;

/**
 * Data of api/devices (the device registration); no caller reads its members.
 */
public class RegistrationData extends BaseData {
}
