package lib.profile.core.utils;

import java.util.Locale;

/**
 * Country names and ISO 3166-1 alpha-2 codes.
 */
public final class CountryUtils {

    private CountryUtils() {
    }

    /**
     * The code of a country name in the default locale or English, ignoring case ("Australia"
     * gives "AU"); a two-letter value is taken as a code; any other text is returned unchanged.
     */
    public static String toCountryCode(String country) {
        if (country == null || country.length() <= 2) {
            return country == null ? null : country.toUpperCase(Locale.US);
        }
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            if (country.equalsIgnoreCase(locale.getDisplayCountry())
                    || country.equalsIgnoreCase(locale.getDisplayCountry(Locale.ENGLISH))) {
                return code;
            }
        }
        return country;
    }
}
