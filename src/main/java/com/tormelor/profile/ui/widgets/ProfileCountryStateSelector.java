/*
 * Extends a country/state picker so a profile screen can seed it with a stored country code and
 * state code plus their metadata, and later report only what the user changed.
 * initializeMailingCountry and initializeMailingState may be called in either order. Each records
 * its original value, and the second call, finding the other original already set, picks the
 * matching state through setMailingState. The change getters compare the current selection with
 * those originals and return null when nothing differs.
 */
package com.tormelor.profile.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.tormelor.profile.core.model.Metadata;
import com.tormelor.uikit.widget.CountryDialog;
import com.tormelor.uikit.widget.CountryStateSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProfileCountryStateSelector extends CountryStateSelector{
    protected LinkedHashMap<String, String> mCountryMapping;
    protected Metadata mCountryMetadata;
    protected Metadata mStateMetadata;
    /**
     * Country code passed to initializeMailingCountry; it is the baseline for
     * getCountryDataChanges and, once non-null, lets initializeMailingState select the state.
     */
    protected String originalCountryData;
    /**
     * State code passed to initializeMailingState; it is the baseline for getStateDataChanges and
     * is what setMailingState selects.
     */
    protected String originalStateData;

    public ProfileCountryStateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(isInEditMode()) return;
    }

    /**
     * Merges every map in the domain list into one ordered map, so a repeated code keeps its first
     * position but takes the last name. Returns null when the domain or its list is missing, and
     * an empty list when the list has no entries. For example, [{"US":"United
     * States"},{"CA":"Canada"}] gives US then CA.
     */
    private List<CountryDialog.Country> getCountriesFromMetadata(Metadata metadata){
        List<CountryDialog.Country> countries = new ArrayList<>();
        LinkedHashMap<String, String> countryMap = new LinkedHashMap<>();
        if(metadata.getDomain() != null && metadata.getDomain().getList() != null) {
            for( Map<String, String> item: metadata.getDomain().getList()) {
                countryMap.putAll(item);
            }
        }else{
            return null;
        }
        int i = 0;
        // Values and keys of a LinkedHashMap iterate in the same order, so index i pairs each code
        // with its own name.
        CharSequence[] countryNames = countryMap.values()
                .toArray(new CharSequence[countryMap.size()]);
        for(String countryCode : countryMap.keySet()){
            CountryDialog.Country country = new CountryDialog.Country();
            country.setCode(countryCode);
            country.setName(countryNames[i].toString());
            country.setFlagResId(getFlagResId(countryCode));
            countries.add(country);
            i++;
        }
        return countries;
    }

    /**
     * Looks for an exact code match in the current country list. A code that is not listed still
     * gets a name from Locale, in the default locale's language.
     */
    private String getCountryNameFromCountryCode(String countryCode) {
        List<CountryDialog.Country> countries =  new ArrayList<>();
        countries = getCountryList();

        for(int i=0; i < countries.size(); i++){
            if(countries.get(i).getCode().equals(countryCode)){
                return countries.get(i).getName();
            }
        }
        Locale locale = new Locale("", countryCode);
        return locale.getDisplayCountry();
    }

    /**
     * Builds a drawable name from the lower-cased code, so "US" looks up "country_us".
     * getIdentifier yields 0 when no such drawable exists, and any exception is logged and also
     * gives 0.
     */
    private int getFlagResId(String countryCode){
        try {
            return getResources().getIdentifier("country_"+countryCode.toLowerCase(Locale.ENGLISH), "drawable", getContext().getPackageName());
        } catch (Exception e) {
            Log.e("CountryStateSelector", e.getMessage());
        }
        return 0;
    }
    /**
     * Inverse of getStateNameFromStateCode. It finds the country's state data by its lower-cased
     * name, then returns the code at the index of the exactly matching state name. The name comes
     * back unchanged when the country, the name or a code at that index is missing.
     */
    private String getStateCodeFromStateName(String countryName,String stateName) {
        HashMap<String, CountryStateSelector.CountryStateData> stateMap = getCountryStateList();
        CountryStateSelector.CountryStateData countryState =  null;
        countryState = stateMap.get(countryName.toLowerCase());
        String stateCode = stateName;
        if(countryState != null){
            CountryStateSelector.CountryStateData countryData = stateMap.get(countryName.toLowerCase());
            for(int i = 0;i<countryData.getStateNames().length;i++) {
                if(countryData.getStateNames()[i].equals(stateName)){
                    if(i < countryData.getStateCodes().length){
                        stateCode = countryData.getStateCodes()[i];
                        break;
                    }
                }
            }
        }
        return stateCode;
    }
    /**
     * Takes a country name, not a code. It shows the stored state as a name while keeping its
     * code, and highlights it in the picker only when a position other than -1 is found.
     */
    private void setMailingState(String country) {
        String selecedState = getStateNameFromStateCode(country, originalStateData);
        setStateValue(selecedState , originalStateData);
        int position = getStatePositionInModal(country, originalStateData);
        if(position != -1){
            setCurrentStateSelected(position);
        }
    }

    public String getCountryDataChanges() {
        String selectedCountry = getCountryCode();
        if(selectedCountry.equals(originalCountryData)){
            selectedCountry = null;
        }
        return selectedCountry;
    }

    public Metadata getCountryMetadata() {
        return mCountryMetadata;
    }

    /**
     * Converts the selected state name back to a code so that it can be compared with the stored
     * code.
     */
    public String getStateDataChanges() {
        String country = getSelectedCountry();
        String selecedState = getSelectedState();
        selecedState = getStateCodeFromStateName(country, selecedState);
        if(selecedState.equals(originalStateData)) {
            selecedState = null;
        }
        return selecedState;
    }

    public Metadata getStateMetadata() {
        return mStateMetadata;
    }

    /**
     * Returns the translated name only when stateCode is listed among the country's codes.
     * Otherwise the code itself is returned, so unknown codes still display.
     */
    public String getStateNameFromStateCode(String countryName,String stateCode) {
        HashMap<String, CountryStateSelector.CountryStateData> stateMap = getCountryStateList();
        CountryStateSelector.CountryStateData countryState =  null;
        countryState = stateMap.get(countryName.toLowerCase());
        String selecedState = stateCode;
        if(countryState != null){
            CountryStateSelector.CountryStateData countryData = stateMap.get(countryName.toLowerCase());
            for(String text:countryData.getStateCodes()){
                if(text.equals(stateCode)){
                    selecedState = countryData.translateState(stateCode);
                    break;
                }
            }
        }
        return selecedState;
    }

    /**
     * The name is resolved before the metadata list replaces the country list, so the lookup uses
     * the list already set. The list is replaced only when the metadata yields at least one
     * country.
     */
    public void initializeMailingCountry(String countryCode, Metadata mCountryMetadata) {
        String countryName = getCountryNameFromCountryCode(countryCode);
        setCountryValue(countryName);
        setCountryCode(countryCode);
        if(mCountryMetadata != null) {
            setCountryMetadata(mCountryMetadata);
            setCountryLabel(mCountryMetadata.getLabel());
            List<CountryDialog.Country> countries =  getCountriesFromMetadata(mCountryMetadata);
            if(countries != null && countries.size() > 0){
                setCountryList(countries);
            }
        }
        originalCountryData = countryCode;
        if(originalStateData != null) {
            setMailingState(countryName);
        }
    }

    /**
     * The code is stored first because setMailingState reads it. The country name is re-resolved
     * from the stored code against the current list.
     */
    public void initializeMailingState(String stateCode, Metadata mStateMetadata) {
        originalStateData = stateCode;
        if(mStateMetadata != null) {
            setStateMetadata(mStateMetadata);
            setStateLabel(mStateMetadata.getLabel());
        }
        if(originalCountryData != null) {
            String countryName = getCountryNameFromCountryCode(originalCountryData);
            setMailingState(countryName);
        }

    }

    public void setCountryMetadata(Metadata mCountryMetadata) {
        this.mCountryMetadata = mCountryMetadata;
    }

    /**
     * Enables or disables both pickers together.
     */
    public void setIsInEditMode(boolean enabled) {
        this.enableCountry(enabled);
        this.enableState(enabled);
    }

    public void setStateMetadata(Metadata mStateMetadata) {
        this.mStateMetadata = mStateMetadata;
    }
}
