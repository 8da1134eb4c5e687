/*
 * History screen whose only customization is supplying a HistoryDataSource as its history source.
 */
package com.tormelor.bakers.activities;

import sdk.loyalty.member.history.BaseHistoryActivity;
import sdk.loyalty.member.history.HistorySource;

public class BakersHistoryActivity extends BaseHistoryActivity {

  @Override
  protected HistorySource createHistorySource() {
    return new HistoryDataSource();
  }
}
