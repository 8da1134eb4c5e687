package sdk.loyalty.services.provider;

import sdk.loyalty.core.app.AppState;

/**
 * The SDK's default services; an app extends it to replace some of them.
 */
public class DefaultServicesProvider implements AppState.ServicesProvider {
}
