/*
 * Application subclass that enables MultiDex when its base context is attached and hands out one
 * lazily created services provider.
 */
package com.tormelor.bakers;

import android.content.Context;

import androidx.multidex.MultiDex;

import sdk.loyalty.core.app.AppState;
import sdk.loyalty.core.app.base.BaseApplication;
import sdk.loyalty.services.provider.DefaultServicesProvider;

public class BakersApplication extends BaseApplication {

  private DefaultServicesProvider servicesProvider;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);

    MultiDex.install(this);
  }

  @Override
  public AppState.ServicesProvider getServicesProvider() {
    // Created on the first call, and the same instance is returned on every later call.
    if (servicesProvider == null) {
      servicesProvider = new AppServicesProvider();
    }

    return servicesProvider;
  }
}
