package com.tormelor.challenge.core;

import com.tormelor.corekit.models.data.BaseData;

/**
 * Answer of api/challenges/{id}/respond. No caller reads its fields yet.
 */
public class RespondResult extends BaseData {
}
