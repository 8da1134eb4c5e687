package com.tormelor.bakers.contentpage;

import com.tormelor.content.ui.page.base.BaseContentPageFragment;

/** The app's content page: the SDK's page loading and display as they are. */
public class ContentPageFragment extends BaseContentPageFragment {
}
