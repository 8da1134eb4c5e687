package com.tormelor.bakers;

import sdk.loyalty.services.provider.DefaultServicesProvider;

/**
 * The Bakers app's services: the SDK defaults.
 */
public class AppServicesProvider extends DefaultServicesProvider {
}
