/*
 * Wraps one private SharedPreferences file, named by AppConfig.CONFIG_TXT, holding string and int
 * values, a user's three login fields, and a cart kept as a JSON list. The cart methods chain:
 * writeCar reads the list through readCar, changes it, and hands it to upCar. upCar stores the
 * JSON under CAR_LIST and the list size under CAR_NUM. Every write uses commit, so it is finished
 * before the call returns.
 */
package com.valvirix.hdb.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvirix.hdb.app.activity.user.bean.UserBean;
import com.valvirix.hdb.app.bean.CarBean;
import com.valvirix.hdb.app.constants.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(AppConfig.CONFIG_TXT, Context.MODE_PRIVATE);
    }

    public static String read(Context context, String key) {
        // Returns null when the key is absent.
        return sp(context).getString(key, null);
    }

    public static void write(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static int readInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void writeInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static void writeUser(Context context, UserBean user) {
        write(context, AppConfig.UID, user.getUid());
        write(context, AppConfig.CODE, user.getCode());
        write(context, AppConfig.TID, user.getTid());
    }

    public static void clearUser(Context context) {
        // Removes only the three user keys; other settings, the cart included, stay.
        sp(context).edit().remove(AppConfig.UID).remove(AppConfig.CODE).remove(AppConfig.TID).commit();
    }

    /**
     * 购物车列表
     */
    public static List<CarBean> readCar(Context context) {
        String json = read(context, "CAR_LIST");
        // With no stored cart a fresh empty list is returned, so callers can add to it straight
        // away.
        if (json == null) {
            return new ArrayList<CarBean>();
        }
        return new Gson().fromJson(json, new TypeToken<List<CarBean>>() {
        }.getType());
    }

    /**
     * 加入购物车：已有的商品累加数量
     */
    public static void writeCar(Context context, String shopId, String num, String state) {
        List<CarBean> list = readCar(context);
        for (CarBean car : list) {
            // Matching is by id only, and the matching entry keeps its old state. Stored num "2"
            // plus num "3" becomes "5"; both counts must parse as ints or parseInt throws.
            if (car.getId().equals(shopId)) {
                car.setNum(String.valueOf(Integer.parseInt(car.getNum()) + Integer.parseInt(num)));
                upCar(context, list);
                return;
            }
        }
        list.add(new CarBean(shopId, num, state));
        upCar(context, list);
    }

    public static void upCar(Context context, List<CarBean> list) {
        write(context, "CAR_LIST", new Gson().toJson(list));
        // CAR_NUM counts distinct cart entries, not the total quantity.
        writeInt(context, "CAR_NUM", list.size());
    }
}
