// Stand-in for the Baidu search SDK's SuggestionSearch: lets a screen run on what the user types. It answers
// the typed keyword itself as the one suggestion, placed at the stand-in place's coordinates and district
// (System property utu.location, see com.baidu.location.StandInPlace) in the option's city (the stand-in
// place's city when the option names none); there is no list of places. An empty keyword finds nothing.
// Answers are posted to the main thread; a destroyed SuggestionSearch answers nothing.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInPlace;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        if (keyword.length() > 0) {
            StandInPlace place = StandInPlace.current();
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = keyword;
            info.city = option.city == null || option.city.length() == 0 ? place.city : option.city;
            info.district = place.district;
            info.pt = new LatLng(place.latitude, place.longitude);
            suggestions.add(info);
        }
        final SuggestionResult result = new SuggestionResult(suggestions);
        if (suggestions.isEmpty()) {
            result.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
