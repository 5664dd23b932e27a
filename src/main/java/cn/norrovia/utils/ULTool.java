package cn.norrovia.utils;

import cn.norrovia.core.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import java.util.Random;

public class ULTool {
    private static final Random random = new Random();

    public static String[] getStrArray(String... strings) {
        return strings;
    }

    public static boolean GetJsonValBoolean(JsonObject json, String key, boolean def) {
        return json.getBoolean(key, def);
    }

    /**
     * One part of value split by regex, picked at random.
     */
    public static String getRandomParamBySplit(String value, String regex) {
        String[] params = value.split(regex);
        return params[random.nextInt(params.length)];
    }

    /**
     * The string under key in the config that the game handed to NorroViaManager.init, or def.
     */
    public static String getCopOrConfigString(String key, String def) {
        return NorroViaManager.getConfig().getString(key, def);
    }
}
