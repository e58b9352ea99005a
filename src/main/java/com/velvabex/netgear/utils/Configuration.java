/*
 * Static helpers for persisted app settings: building server URLs, two completion flags, and four
 * cached lists. fnUrl and fnUrlCategory prefer a base address saved in the default
 * SharedPreferences under keypre_url, and otherwise fall back to a value read from the bundled
 * properties through Utilitario.readProperties. Each flag or list lives in its own private
 * preferences file as a boolean or a Gson JSON string. Every setter clears its whole file before
 * writing and commits synchronously, so each file holds only one key. A getter called before its
 * setter returns false for a flag, or the result of parsing an empty string for a list.
 */
package com.velvabex.netgear.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.velvabex.netgear.R;
import com.velvabex.netgear.bean.BeanCategory;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.bean.BeanQuestion;
import com.velvabex.netgear.bean.BeanSort;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds only static members and keeps no instance state, so callers use the class name directly.
 */
public class Configuration {
    /**
     * Constant names returned as strings by fnTypeProduct; toString on an enum constant gives its
     * declared name, such as "STORAGE".
     */
    public enum EnumUrl {
        SWITCHES
                , SECURITY
                , STORAGE
                , WIRELESS
        ;
    }

    /**
     * TIPO PRODUCTO
     */
    public static final String SWITCHES = "1000";
    /**
     * Product type codes matched by fnTypeProduct; each code pairs with the EnumUrl constant of
     * the same name.
     */
    public static final String SECURITY = "1001";
    public static final String STORAGE = "1002";
    public static final String WIRELESS = "1003";

    /**
     * Maps a product type code to its name.
     * @param typeProduct
     * @return
     */
    public static String fnTypeProduct(String typeProduct){
        // Empty string is the result for any code that matches none of the four constants.
        String result = "";
        // Calls equals on the argument, so a null typeProduct throws NullPointerException.
        // Example: "1002" fails the first two tests and matches STORAGE, giving "STORAGE".
        if(typeProduct.equals(SWITCHES)){
            result = EnumUrl.SWITCHES.toString();
        }
        else if(typeProduct.equals(SECURITY)){
            result = EnumUrl.SECURITY.toString();
        }
        else if(typeProduct.equals(STORAGE)){
            result = EnumUrl.STORAGE.toString();
        }
        else if(typeProduct.equals(WIRELESS)){
            result = EnumUrl.WIRELESS.toString();
        }

        return result;
    }

    public static String fnUrl(Context poContext, String poEnumUrl) {
        // Requires the default properties asset to load, because readProperties returns null on
        // failure and getProperty would then be called on null.
        String lsIpServer = Utilitario.readProperties(poContext).getProperty(Utilitario.IP_SERVER);
        String lsUrl = "";
        SharedPreferences loSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(poContext);
        // A saved keypre_url value takes precedence; the properties value is used only when that
        // preference was never stored.
        String lsRuta = loSharedPreferences.getString(
                poContext.getString(R.string.keypre_url), lsIpServer);
        // Plain concatenation with no separator, so any slash between base and suffix must already
        // be in one of the two parts.
        lsUrl = lsRuta +  poEnumUrl;
        return lsUrl;
    }

    public static String fnUrlCategory(Context poContext) {
        // Reads the IP_SERVER_CATEGORY property as the fallback instead of IP_SERVER.
        String lsIpServer = Utilitario.readProperties(poContext).getProperty("IP_SERVER_CATEGORY");
        String lsUrl = "";
        SharedPreferences loSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(poContext);
        // Looks up the same keypre_url preference as fnUrl, so once that key is saved both methods
        // start from the same stored base.
        String lsRuta = loSharedPreferences.getString(
                poContext.getString(R.string.keypre_url), lsIpServer);
        lsUrl = lsRuta;
        return lsUrl;
    }

    public static Boolean getRequestComplete(Context ctx) {
        SharedPreferences mPrefs = ctx.getSharedPreferences("reqC", ctx.MODE_PRIVATE);
        // Defaults to false when the flag was never written or the file was cleared.
        Boolean isComplete = mPrefs.getBoolean("reqCOMPLETE", false);
        return isComplete;
    }

    /**
     * isComplete is unboxed for putBoolean, so a null argument throws NullPointerException.
     */
    public static void setRequestComplete(Context ctx, Boolean isComplete) {
        SharedPreferences mPrefs = ctx.getSharedPreferences("reqC", ctx.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        // Clearing first removes every other key in the reqC file, leaving only reqCOMPLETE.
        prefsEditor.clear();
        prefsEditor.putBoolean("reqCOMPLETE", isComplete);
        // commit writes synchronously on the calling thread, so a following getRequestComplete
        // sees the new value.
        prefsEditor.commit();
    }

    public static Boolean getSyncComplete(Context ctx) {
        SharedPreferences mPrefs = ctx.getSharedPreferences("synC", ctx.MODE_PRIVATE);
        // Returns false until setSyncComplete has stored a value.
        Boolean isComplete = mPrefs.getBoolean("synCOMPLETE", false);
        return isComplete;
    }

    /**
     * Same clear-then-commit pattern as setRequestComplete, applied to the separate synC file; a
     * null isComplete fails when unboxed.
     */
    public static void setSyncComplete(Context ctx, Boolean isComplete) {
        SharedPreferences mPrefs = ctx.getSharedPreferences("synC", ctx.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.clear();
        prefsEditor.putBoolean("synCOMPLETE", isComplete);
        prefsEditor.commit();
    }

    public static List<BeanQuestion> getListQuestion(Context ctx) {
        Gson gson = new Gson();
        SharedPreferences mPrefs = ctx.getSharedPreferences("questions", ctx.MODE_PRIVATE);
        // An empty default means a list that was never saved reaches Gson as an empty string, and
        // Gson returns null for that input.
        String lstquestionsTMP = mPrefs.getString("lstquestions", "");
        /**
         * Simple conversion to list object
         */
        Type listType = new TypeToken<List<BeanQuestion>>() {}.getType();
        // The TypeToken keeps the generic element type, so Gson builds BeanQuestion objects rather
        // than untyped maps.
        List<BeanQuestion> lstQuestions = gson.fromJson(lstquestionsTMP, listType);
        return lstQuestions;
    }

    public static void setListQuestion(Context ctx, List<BeanQuestion> lst) {
        Gson gson = new Gson();
        // Gson turns a null list into the text "null", and the getter then parses it back to null.
        String sbQuestions = gson.toJson(lst);
        // Logs the whole serialized list at verbose level on every save.
        Log.v("lstQ", sbQuestions.toString());
        SharedPreferences mPrefs = ctx.getSharedPreferences("questions", ctx.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        // Clear, put and commit run in this order so the file holds only the new list.
        prefsEditor.clear();
        prefsEditor.putString("lstquestions", sbQuestions);
        prefsEditor.commit();
    }

    public static List<BeanSort> getListSort(Context ctx) {
        Gson gson = new Gson();
        SharedPreferences mPrefs = ctx.getSharedPreferences("sort", ctx.MODE_PRIVATE);
        // Returns null from the later parse when nothing was saved, as getListQuestion does.
        String lstsortTMP = mPrefs.getString("lstsort", "");
        /**
         * Simple conversion to list object
         */
        Type listType = new TypeToken<List<BeanSort>>() {}.getType();
        List<BeanSort> lstSort = gson.fromJson(lstsortTMP, listType);
        return lstSort;
    }

    public static void setListSort(Context ctx, List<BeanSort> lst) {
        Gson gson = new Gson();
        // Serializes the list to JSON, which then replaces the whole contents of the sort file.
        String sbSort = gson.toJson(lst);
        SharedPreferences mPrefs = ctx.getSharedPreferences("sort", ctx.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.clear();
        prefsEditor.putString("lstsort", sbSort);
        prefsEditor.commit();
    }

    /**
     * Category
     * @param ctx
     * @return
     */
    public static List<BeanCategory> getListCategory(Context ctx) {
        Gson gson = new Gson();
        SharedPreferences mPrefs = ctx.getSharedPreferences("category", ctx.MODE_PRIVATE);
        // With nothing stored, the empty default makes Gson return null rather than an empty list.
        String lstTMP = mPrefs.getString("lstcategory", "");
        /**
         * Simple conversion to list object
         */
        Type listType = new TypeToken<List<BeanCategory>>() {}.getType();
        List<BeanCategory> lstCategory = gson.fromJson(lstTMP, listType);
        return lstCategory;
    }

    /**
     * Category
     * @param ctx
     * @param lst
     */
    public static void setListCategory(Context ctx, List<BeanCategory> lst) {
        Gson gson = new Gson();
        // A null list is stored as the text "null" and is read back as null.
        String sb = gson.toJson(lst);
        SharedPreferences mPrefs = ctx.getSharedPreferences("category", ctx.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.clear();
        prefsEditor.putString("lstcategory", sb);
        prefsEditor.commit();
    }

    /**
     * Product
     * @param ctx
     * @return
     */
    public static List<BeanItem> getListProducts(Context ctx) {
        Gson gson = new Gson();
        SharedPreferences mPrefs = ctx.getSharedPreferences("product", ctx.MODE_PRIVATE);
        // Reads from the product file; an empty default again yields null from the parse below.
        String lstTMP = mPrefs.getString("lstproduct", "");
        /**
         * Simple conversion to list object
         */
        Type listType = new TypeToken<List<BeanItem>>() {}.getType();
        List<BeanItem> lst = gson.fromJson(lstTMP, listType);
        return lst;
    }

    /**
     * Product
     * @param ctx
     * @param lst
     */
    public static void setListProducts(Context ctx, List<BeanItem> lst) {
        Gson gson = new Gson();
        // The JSON string replaces whatever was stored before, because the editor clears the file
        // first.
        String sb = gson.toJson(lst);
        SharedPreferences mPrefs = ctx.getSharedPreferences("product", ctx.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.clear();
        prefsEditor.putString("lstproduct", sb);
        prefsEditor.commit();
    }
}
