/*
 * Language picker shown with a native ad. It builds a fixed list of fourteen languages, moves the
 * device language near the top, preselects the saved language and shows the list in a
 * RecyclerView. Tapping a row records that position as the selection, redraws the list and applies
 * the language at once. The confirm button shows an interstitial, saves the selected code and
 * restarts into the main screen on a fresh task. selectedIndex is the shared state: the row
 * callback writes it and the confirm handler reads it.
 */
package com.lornerex.autoclicker.screen.language.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.lornerex.autoclicker.R;
import com.lornerex.autoclicker.ads.TemplateView;
import com.lornerex.autoclicker.screen.main.MainActivity;

import model.Country;

import kotlin.collections.CollectionsKt;

import language.LanguageAdapter;

import utils.AdManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class LanguageActivity extends AppCompatActivity implements LanguageAdapter.OnItemLanguageListener {
    private ArrayList<Country> languages;
    private LanguageAdapter adapter;
    private List<String> languageCodes;
    private int selectedIndex;

    public LanguageActivity() {
        this.languageCodes = CollectionsKt.listOf(new String[]{"en", "es", "fr", "hi", "vi", "pt", "de", "it", "ja", "ar", "iw", "ko", "nl"});
    }

    private final void setupConfirmButton() {
        ImageView btnConfirm = (ImageView)this.findViewCached(ViewIds.btnConfirm);
        btnConfirm.setOnClickListener(view -> confirmSelection(LanguageActivity.this, view));
    }
    private static final void confirmSelection(LanguageActivity activity, View view) {
        AdManager.INSTANCE.showInterstitialAd(activity);
        ArrayList list = activity.languages;
        Intent i;

        // Saves the code at the current selectedIndex, which is 0 when the user picked nothing and
        // no saved language matched.
        AdManager.INSTANCE.saveLanguage(((Country)list.get(activity.selectedIndex)).getCode(), (Context)activity);
        i = new Intent((Context)activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the current task, so pressing back from
        // the main screen cannot return here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
    }


    /**
     * Each entry pairs a flag drawable, a localized name and a language code. The order below is
     * the default display order, with English first.
     */
    private final void loadLanguages() {
        this.languages = new ArrayList();
        ArrayList list = this.languages;

        String name = this.getString(R.string.english);
        list.add(new Country(R.drawable.ic_flag_english, name, "en"));
        list = this.languages;

        name = this.getString(R.string.spain);
        list.add(new Country(R.drawable.ic_flag_spain, name, "es"));
        list = this.languages;

        name = this.getString(R.string.french);
        list.add(new Country(R.drawable.ic_flag_france, name, "fr"));
        list = this.languages;

        name = this.getString(R.string.india);
        list.add(new Country(R.drawable.ic_flag_india, name, "hi"));
        list = this.languages;

        name = this.getString(R.string.vietnamese);
        list.add(new Country(R.drawable.ic_flag_vietnam, name, "vi"));
        list = this.languages;

        name = this.getString(R.string.portugal);
        list.add(new Country(R.drawable.ic_flag_portugal, name, "pt"));
        list = this.languages;

        name = this.getString(R.string.germany);
        list.add(new Country(R.drawable.ic_flag_germany, name, "de"));
        list = this.languages;

        name = this.getString(R.string.italy);
        list.add(new Country(R.drawable.ic_flag_italy, name, "it"));
        list = this.languages;

        name = this.getString(R.string.japan);
        list.add(new Country(R.drawable.ic_flag_japan, name, "ja"));
        list = this.languages;

        name = this.getString(R.string.indonesian);
        list.add(new Country(R.drawable.ic_flag_indonesia, name, "in"));
        list = this.languages;

        name = this.getString(R.string.uae);
        list.add(new Country(R.drawable.ic_flag_uae, name, "ar"));
        list = this.languages;

        name = this.getString(R.string.korea);
        list.add(new Country(R.drawable.ic_flag_korea, name, "ko"));
        list = this.languages;

        name = this.getString(R.string.georgian);
        list.add(new Country(R.drawable.ic_flag_georgia, name, "ka"));
        list = this.languages;

        name = this.getString(R.string.turkish);
        list.add(new Country(R.drawable.ic_flag_turkey, name, "tr"));
        Iterable iterable = (Iterable)this.languages;

        Iterator iterator = iterable.iterator();

        // Find the entry matching the device language
        Object element;
        Country deviceLanguage;
        while(true) {
            if (iterator.hasNext()) {
                element = iterator.next();
                deviceLanguage = (Country)element;
                // The check compares against the default locale's language code, and the first
                // entry whose code equals it is taken; no match leaves element null.
                if (!Objects.equals(deviceLanguage.getCode(), Locale.getDefault().getLanguage())) {
                    continue;
                }
                break;
            }

            element = null;
            break;
        }

        deviceLanguage = (Country)element;
        // A non-English device language is moved to position 2
        if (deviceLanguage != null) {
            Log.d("113333", deviceLanguage.getCode());
            if (!Objects.equals(deviceLanguage.getCode(), "en")) {
                list = this.languages;

                // Removal happens before insertion, so indices shift. A device language of ja at
                // index 8 ends at 2 with fr pushed to 3, while es at index 1 ends at 2 behind fr.
                // English never moves from index 0.
                list.remove(deviceLanguage);
                list = this.languages;

                list.add(2, deviceLanguage);
            }
        }

        ArrayList languageList = this.languages;

        Iterator languageIterator = languageList.iterator();

        // Preselect the saved language, falling back to the first entry
        int index = 0;

        // getSavedLanguage is called once per entry, each time with the application context. The
        // loop stops at the first match with index at its position, or sets -1 when nothing
        // matches.
        while(true) {
            if(languageIterator.hasNext()) {
                Object item = languageIterator.next();
                Country country = (Country)item;
                String code = country.getCode();
                AdManager adManager = AdManager.INSTANCE;
                Context applicationContext = this.getApplicationContext();
                if (Objects.equals(code, adManager.getSavedLanguage(applicationContext))) {
                    break;
                }
                index++;
                continue;
            }
            index = -1;
            break;
        }

        this.selectedIndex = index;
        // A missing match falls back to 0, which is English because English is never moved from
        // the front.
        if (this.selectedIndex >= 0) {
            languageList = this.languages;

            if (this.selectedIndex >= languageList.size()) {
                this.selectedIndex = 0;
            }
        } else {
            this.selectedIndex = 0;
        }

        Log.d("23333333", String.valueOf(this.selectedIndex));
        languageList = this.languages;

        // This activity is passed as the item listener, so row taps arrive in onLanguageSelected.
        this.adapter = new LanguageAdapter((Context)this, languageList, this);
        View recyclerView = this.findViewCached(ViewIds.rvLanguages);
        ((RecyclerView)recyclerView).setAdapter(this.adapter);
    }


    private final void setupNativeAd() {
        // Looks the template up directly rather than through the view cache, so the result is not
        // stored there.
        TemplateView template = (TemplateView)this.findViewById(R.id.my_template);
        AdManager.INSTANCE.loadNativeAd((Context)this, template, this.getString(R.string.ads_native_setting_id));
    }

    /**
     * Memoizes findViewById by id in viewCache. A null result is not cached, so a lookup made
     * before setContentView is retried later.
     */
    public View findViewCached(final int id) {
        Map viewCache = this.viewCache;
        Object view = viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return (View)view;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because every later step finds views in it. The language list is
        // built before the confirm button is wired, so a click always finds languages filled.
        this.setContentView(R.layout.activity_language);
        AdManager.INSTANCE.setFirstLaunch(true);
        this.setupNativeAd();
        this.loadLanguages();
        this.setupConfirmButton();
    }

    @Override
    public void onLanguageSelected(final int position) {
        Log.d("111222222", position + "   " + this.selectedIndex);
        // position is used unchecked as an index into languages, so it must come from the adapter
        // built on this same list.
        this.selectedIndex = position;
        LanguageAdapter languageAdapter = this.adapter;

        // The whole list is redrawn, so both the old and the new selected rows refresh.
        languageAdapter.notifyDataSetChanged();
        AdManager adManager = AdManager.INSTANCE;
        ArrayList list = this.languages;

        // The language is applied here on each tap; its code is saved in the confirm handler.
        adManager.applyLanguage(((Country)list.get(position)).getCode(), (Context)this);
    }

    public Map<Integer,View> viewCache = new LinkedHashMap();

}
