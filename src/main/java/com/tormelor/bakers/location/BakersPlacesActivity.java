/*
 * Hosts a places fragment whose list and map tabs use the TabLayout from this activity's own
 * layout. onCreate sets up the toolbar and then builds, configures and installs the fragment.
 * Result callbacks are forwarded to the fragment. A back press first moves from the map tab to the
 * list tab, and only then leaves the screen.
 */
package com.tormelor.bakers.location;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.tormelor.bakers.R;
import com.tormelor.locations.core.api.factory.ParamsFactory;
import com.google.android.material.tabs.TabLayout;

/**
 * {@link android.app.Activity} that hosts the places fragment with its list and map tabs.
 */
public class BakersPlacesActivity extends kit.common.ui.base.activity.basic.BaseAppActivity {

  private BakersPlacesFragment placesFragment;

  private void setupPlacesFragment() {
    TabLayout tabLayout = findViewById(R.id.tabs);

    // Looks up an instance under the same tag that the replace below uses, so a recreated activity
    // reuses that fragment instead of building a second one.
    placesFragment = (BakersPlacesFragment) getSupportFragmentManager().findFragmentByTag("BakersPlaces");
    if (placesFragment == null) {
      placesFragment = new BakersPlacesFragment();
    }

    // The params are nested two levels deep: the parcelable sits under "primary_params" inside an
    // inner bundle, which is stored as "places_list_bundle". The fragment must read both keys to
    // reach them.
    com.tormelor.corekit.rest.params.RequestParams params = new ParamsFactory().createParams();
    params.setLimit(10);

    Bundle arguments = new Bundle();
    arguments.putParcelable("primary_params", params);

    Bundle bundle = new Bundle();
    bundle.putBundle("places_list_bundle", arguments);

    placesFragment.setArguments(bundle);
    placesFragment.setTabLayout(tabLayout);

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.nearby_places_fragment, placesFragment, "BakersPlaces");
    fragmentTransaction.commit();
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 4567 is reported as true; the result code and the data are not passed on.
    placesFragment.onRequestResult(requestCode == 4567);
  }

  @Override
  public void onBackPressed() {
    // On the map tab, back returns to the list tab instead of finishing; from any other tab the
    // default back handling runs.
    if (placesFragment.getCurrentTab() == BakersPlacesFragment.TAB_MAP) {
      placesFragment.setCurrentTab(BakersPlacesFragment.TAB_LIST);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_map);
    setupToolbar();
    setupPlacesFragment();
  }
}
