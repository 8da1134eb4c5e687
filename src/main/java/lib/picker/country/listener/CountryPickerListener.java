package lib.picker.country.listener;

/**
 * Told which country the user picked in the country picker.
 */
public interface CountryPickerListener {

    /**
     * @param name               the country's display name
     * @param code               its ISO 3166-1 alpha-2 code
     * @param dialCode           its international dialling code, e.g. "+61"
     * @param flagDrawableResId  its flag drawable, or 0 when there is none
     */
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResId);
}
