package com.tormelor.challenge.core;

import com.tormelor.corekit.models.data.BaseData;

/**
 * A member's response to a challenge (api/challenges/responses/{id}). No caller reads its fields yet.
 */
public class ChallengeResponse extends BaseData {
}
