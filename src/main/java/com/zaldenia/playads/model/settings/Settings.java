/*
 * Parses the whole settings object eagerly in the constructor. ad_formats, assets, colors and
 * strings are required objects, and getJSONObject throws JSONException when one is missing. Fields
 * inside those objects fall back to empty, zero or false instead. Every nested class implements
 * Serializable, so the whole tree travels as a single intent extra to PlayAdsActivity.
 */
package com.zaldenia.playads.model.settings;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings as the ad server sends them: which ad formats run and how often on each
 * connection, when installed apps are reported, and the images, colours and texts of the screens.
 */
public class Settings implements Serializable {

    /** When the list of installed apps may be sent. */
    public enum AppListSubmit {
        /**
         * The constant names must match the app_list_submit text exactly, because the constructor
         * maps the text with the case-sensitive valueOf.
         */
        NEVER, WLAN_ONLY, ANY_CONNECTION
    }

    /** One ad format: whether it runs and its weights in a random choice on each connection. */
    public static class Format implements Serializable {
        /**
         * optBoolean reads an absent enabled key as false, so such a format counts as disabled.
         */
        public final boolean enabled;
        /**
         * Missing weights read as 0, like any absent optInt value.
         */
        public final int wlanWeight;
        public final int mobileWeight;

        Format(JSONObject obj) {
            enabled = obj.optBoolean("enabled");
            wlanWeight = obj.optInt("wlan_weight");
            mobileWeight = obj.optInt("mobile_weight");
        }
    }

    public static class Assets implements Serializable {
        public final List<Asset> headerBarLogos;
        public final List<Asset> gamesListBackgroundImages;
        public final List<Asset> giftBackgroundImages;
        public final List<Asset> giftWrapOverlays;
        public final List<Asset> memoryCardImages;

        /**
         * A key that is absent or not an array yields an empty list rather than an exception; see
         * assets below.
         */
        Assets(JSONObject obj) throws JSONException {
            headerBarLogos = assets(obj, "header_bar_logos");
            gamesListBackgroundImages = assets(obj, "games_list_background_images");
            giftBackgroundImages = assets(obj, "gift_background_images");
            giftWrapOverlays = assets(obj, "gift_wrap_overlays");
            memoryCardImages = assets(obj, "memory_card_images");
        }
    }

    /** Colours as ARGB; 0 where the server names none. */
    public static class Colors implements Serializable {
        public final int downloadButton;
        public final int downloadButtonList;
        public final int gamesListHeaderBarStart;
        public final int gamesListHeaderBarEnd;
        public final int gamesListPriceLabelBackground;
        public final int gamesListPriceLabelText;
        public final int slotMachineBackgroundColor;
        public final int slotMachineButtonColor;
        public final int slotMachineTextColor;

        Colors(JSONObject obj) {
            downloadButton = color(obj, "download_button");
            downloadButtonList = color(obj, "download_button_list");
            gamesListHeaderBarStart = color(obj, "games_list_header_bar_start");
            gamesListHeaderBarEnd = color(obj, "games_list_header_bar_end");
            gamesListPriceLabelBackground = color(obj, "games_list_price_label_background");
            gamesListPriceLabelText = color(obj, "games_list_price_label_text");
            slotMachineBackgroundColor = color(obj, "slot_machine_background");
            slotMachineButtonColor = color(obj, "slot_machine_button");
            slotMachineTextColor = color(obj, "slot_machine_text");
        }
    }

    public static class Strings implements Serializable {
        public final String downloadButton;
        public final String downloadButtonList;
        public final String priceFree;
        public final String slotMachineSpinPrompt;
        public final String slotMachineSpinning;
        public final String slotMachineButton;
        public final String slotMachineWon;
        public final String slotMachineAgain;

        /**
         * Absent texts become empty strings.
         */
        Strings(JSONObject obj) {
            downloadButton = obj.optString("download_button");
            downloadButtonList = obj.optString("download_button_list");
            priceFree = obj.optString("price_free");
            slotMachineSpinPrompt = obj.optString("slot_machine_spin_prompt");
            slotMachineSpinning = obj.optString("slot_machine_spinning");
            slotMachineButton = obj.optString("slot_machine_button");
            slotMachineWon = obj.optString("slot_machine_won");
            slotMachineAgain = obj.optString("slot_machine_again");
        }
    }

    /** By the key of SettingsUtil.fromType. */
    public final Map<String, Format> formats = new HashMap<String, Format>();
    public final AppListSubmit appListSubmit;
    public final int appSubmitFrequencyDays;
    public final Assets assets;
    public final Colors colors;
    public final Strings strings;

    public Settings(JSONObject obj) throws JSONException {
        // Only the keys the server sends are stored. formats.get returns null for a type the
        // server leaves out, rather than a disabled Format.
        JSONObject formatsObj = obj.getJSONObject("ad_formats");
        for (Iterator<?> it = formatsObj.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            formats.put(key, new Format(formatsObj.getJSONObject(key)));
        }
        // An absent key defaults to NEVER. Any other text that is not exactly NEVER, WLAN_ONLY or
        // ANY_CONNECTION makes valueOf throw IllegalArgumentException, which is not a
        // JSONException.
        appListSubmit = AppListSubmit.valueOf(obj.optString("app_list_submit", "NEVER"));
        // 0 when the key is absent.
        appSubmitFrequencyDays = obj.optInt("app_submit_frequency_days");
        assets = new Assets(obj.getJSONObject("assets"));
        colors = new Colors(obj.getJSONObject("colors"));
        strings = new Strings(obj.getJSONObject("strings"));
    }

    private static List<Asset> assets(JSONObject obj, String key) throws JSONException {
        List<Asset> list = new ArrayList<Asset>();
        JSONArray arr = obj.optJSONArray(key);
        // Testing arr != null in the loop condition lets an absent key produce an empty list. An
        // element that is not an object still throws from getJSONObject.
        for (int i = 0; arr != null && i < arr.length(); i++) {
            list.add(new Asset(arr.getJSONObject(i)));
        }
        return list;
    }

    private static int color(JSONObject obj, String key) {
        String val = obj.optString(key);
        // An empty or absent value maps to 0, which is transparent black. Otherwise
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name and throws
        // IllegalArgumentException on anything else. For example, "#80FF0000" gives 0x80FF0000, a
        // half-transparent red.
        return val.isEmpty() ? 0 : Color.parseColor(val);
    }
}
