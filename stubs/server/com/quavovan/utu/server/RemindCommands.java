/*
 * Backend replacement (test code): the car owner's reminders -- insurance (bx), maintenance (by),
 * annual inspection (nj) and the periodic vehicle check (jc) -- saved into "reminders" rows
 * {customer_id, kind, alarm_date, expire_date, ...} that HomeCommands' Remind??Info commands read,
 * and the list of checkable devices. Dates are kept as "yyyy-MM-dd HH:mm:ss"; a check's
 * expire_date is its start_date plus cycle_day days.
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RemindCommands implements Area {

    @Override
    public void register(Registry r) {
        dates(r, "RemindBxSave", "bx");
        dates(r, "RemindNjSave", "nj");
        r.command("RemindBySave", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject row = reminder(s, "by");
                String now = in.optString("now_mileage", "").trim();
                String next = in.optString("next_mileage", "").trim();
                if (!HomeCommands.isNumber(now) || !HomeCommands.isNumber(next)) {
                    throw new Refused("请填写保养里程");
                }
                putDates(row, in);
                row.put("now_mileage", now).put("next_mileage", next);
                return view(row);
            }
        });
        r.command("RemindJcSave", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                List<Integer> devices = Store.ints(in.opt("devices"));
                for (int id : devices) {
                    s.row("devices", "device_id", id, "检查项目不存在");
                }
                int cycle = in.optInt("cycle_day");
                if (devices.isEmpty() || cycle < 1) {
                    throw new Refused("请选择提醒项目和周期");
                }
                Date start = date(in.optString("start_date"));
                JSONObject row = reminder(s, "jc");
                row.put("devices", new JSONArray(devices)).put("cycle_day", cycle)
                        .put("start_date", format(start))
                        .put("expire_date", format(new Date(start.getTime() + cycle * 86400000L)));
                return view(row);
            }
        });
        r.command("DeviceList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                JSONArray list = new JSONArray();
                for (JSONObject d : s.table("devices")) {
                    int id = d.optInt("device_id");
                    list.put(new JSONObject().put("device_id", id).put("name", d.optString("name"))
                            .put("icon_android_gray_3x", s.fileUrl("art_device_" + id + "_gray.png"))
                            .put("icon_android_color_3x", s.fileUrl("art_device_" + id + "_color.png")));
                }
                return new JSONObject().put("totalCount", list.length()).put("LIST", list);
            }
        });
    }

    /** A Save of alarm_date + expire_date. */
    private static void dates(Registry r, String name, final String kind) {
        r.command(name, new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject row = reminder(s, kind);
                putDates(row, in);
                return view(row);
            }
        });
    }

    /** The caller's reminder row of this kind (created when absent). */
    static JSONObject reminder(Store s, String kind) throws Refused, JSONException {
        int customerId = s.customerId();
        for (JSONObject row : s.findAll("reminders", "customer_id", customerId)) {
            if (kind.equals(row.optString("kind"))) {
                return row;
            }
        }
        JSONObject row = new JSONObject().put("customer_id", customerId).put("kind", kind);
        s.table("reminders").add(row);
        return row;
    }

    static void putDates(JSONObject row, JSONObject in) throws Refused, JSONException {
        Date alarm = date(in.optString("alarm_date"));
        Date expire = date(in.optString("expire_date"));
        row.put("alarm_date", format(alarm)).put("expire_date", format(expire)).put("datetime", Store.now());
    }

    static JSONObject view(JSONObject row) throws JSONException {
        JSONObject o = Store.copy(row);
        o.remove("kind");
        return o;
    }

    /** "2018-7-5 00:00:00" (months and days with or without a leading zero). */
    static Date date(String text) throws Refused {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            throw new Refused("日期格式错误");
        }
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }
}
