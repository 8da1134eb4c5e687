package com.tormelor.challenge.core;

import com.tormelor.corekit.models.data.PaginatedListData;

/**
 * One page of the member's challenge responses (api/challenges/responses). No caller reads its fields yet.
 */
public class ChallengeResponseList extends PaginatedListData {
}
