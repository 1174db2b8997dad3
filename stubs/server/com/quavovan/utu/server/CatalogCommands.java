/*
 * Backend replacement (test code): the car catalogue that the car model picker reads -- brands
 * (with their index letter), a brand's series, a series' models -- from the seed tables "brands",
 * "series" and "autocars".
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers the three catalogue commands the car model picker calls in turn: BrandList, then
 * SeriesList for one brand_id, then AutocarList for one series_id. Each copies only the fields the
 * picker shows from the seed rows into new objects, so the stored rows are not handed out, and
 * passes the list with the request to Store.page for paging. SeriesList and AutocarList first look
 * up the parent row with s.row, which is given the message to refuse with (品牌不存在 or 车系不存在) when
 * the id matches no row.
 */
public class CatalogCommands implements Area {

    @Override
    public void register(Registry r) {
        r.command("BrandList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject b : s.table("brands")) {
                    JSONObject o = new JSONObject();
                    o.put("brand_id", b.optInt("brand_id"));
                    o.put("name", b.optString("name"));
                    o.put("index", b.optString("index"));
                    o.put("icon", b.optString("icon", ""));
                    o.put("is_hot", b.optInt("is_hot"));
                    rows.add(o);
                }
                // By index letter, as the picker's A-Z list expects.
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        // Plain String.compareTo is case-sensitive, so "Z" sorts before "a".
                        // Collections.sort is stable, so brands sharing a letter keep their seed
                        // order.
                        return a.optString("index").compareTo(b.optString("index"));
                    }
                });
                // Sorting comes before paging, so each page continues the A-Z order rather than
                // sorting only its own slice.
                return Store.page(rows, in);
            }
        });
        r.command("SeriesList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject brand = s.row("brands", "brand_id", in.optString("brand_id"), "品牌不存在");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                // Children are matched on the found brand's id read as an int, not on the
                // request's brand_id string.
                for (JSONObject x : s.findAll("series", "brand_id", brand.optInt("brand_id"))) {
                    rows.add(new JSONObject().put("series_id", x.optInt("series_id"))
                            .put("name", x.optString("name")).put("icon", x.optString("icon", "")));
                }
                // The brand's own id, name and icon are added beside the paged list, so the series
                // screen can show its header.
                JSONObject out = Store.page(rows, in);
                out.put("brand_id", brand.optInt("brand_id"));
                out.put("name", brand.optString("name"));
                out.put("icon", brand.optString("icon", ""));
                return out;
            }
        });
        r.command("AutocarList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject series = s.row("series", "series_id", in.optString("series_id"), "车系不存在");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                // Models are matched on the found series' id read as an int, not on the request's
                // series_id string.
                for (JSONObject car : s.findAll("autocars", "series_id", series.optInt("series_id"))) {
                    rows.add(new JSONObject().put("autocar_id", car.optInt("autocar_id"))
                            .put("car_name", car.optString("car_name"))
                            .put("car_year", car.optString("car_year"))
                            .put("car_price", car.optString("car_price")));
                }
                return Store.page(rows, in);
            }
        });
    }
}
