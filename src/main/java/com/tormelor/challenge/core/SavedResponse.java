package com.tormelor.challenge.core;

import com.tormelor.corekit.models.data.BaseData;

/**
 * Answer of a saved challenge response (api/challenges/{id}/responses/{response_id}). No caller reads its fields yet.
 */
public class SavedResponse extends BaseData {
}
