/*
 * Builds its entries from Locale's ISO country codes, sorted by display name through a TreeMap,
 * and maps a chosen name back to its code for each registered listener. The constructors set no
 * adapter, so init must run before the spinner shows anything. Listeners may be added before or
 * after init, because the selection callback reads the listener list when it fires.
 */
package com.dalsalix.albassam.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Spinner of the world's countries by name (from java.util.Locale). Choosing one reports its ISO
 * code to the listeners.
 */
public class CountrySpinner extends Spinner {

    public interface CountryIsoSelectedListener {
        void onCountryIsoSelected(String countryIso);
    }

    private final Map<String, String> mCountries = new TreeMap<>();
    private final List<CountryIsoSelectedListener> mListeners = new ArrayList<>();

    public CountrySpinner(Context context) {
        super(context);
    }

    public CountrySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the list and selects the country with the given display name, if there is one.
     */
    public void init(String defaultCountry) {
        for (String iso : Locale.getISOCountries()) {
            // Names come from the default locale. If two codes share a display name, the map keeps
            // only the later code.
            mCountries.put(new Locale("", iso).getDisplayName(), iso);
        }
        List<String> names = new ArrayList<>(mCountries.keySet());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        // binarySearch is valid here because names comes from the TreeMap's keys, already in
        // natural String order. An unknown name leaves the default first position, and a null name
        // throws NullPointerException.
        int index = Collections.binarySearch(names, defaultCountry);
        if (index >= 0) {
            setSelection(index);
        }
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String iso = mCountries.get((String) parent.getItemAtPosition(position));
                for (CountryIsoSelectedListener listener : mListeners) {
                    listener.onCountryIsoSelected(iso);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void addCountryIsoSelectedListener(CountryIsoSelectedListener listener) {
        mListeners.add(listener);
    }
}
