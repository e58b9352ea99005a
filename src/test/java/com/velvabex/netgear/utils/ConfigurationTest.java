/*
 * Checks how Configuration builds server addresses and type names: from params.properties by
 * default, from the saved preference URL once one is stored, and an empty name for an unknown
 * code.
 */
package com.velvabex.netgear.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.velvabex.netgear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server addresses and type names that the download and list jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void addressesComeFromParamsUntilAUrlIsSaved() {
        Context app = RuntimeEnvironment.getApplication();
        String base = Utilitario.readProperties(app).getProperty("IP_SERVER");
        // fnUrl appends the type code to the base: base plus 1003.
        assertEquals(base + "1003", Configuration.fnUrl(app, "1003"));
        assertEquals(Utilitario.readProperties(app).getProperty("IP_SERVER_CATEGORY"), Configuration.fnUrlCategory(app));

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.keypre_url), "http://localhost:9/shop/").commit();
        assertEquals("http://localhost:9/shop/1000", Configuration.fnUrl(app, "1000"));
        assertEquals("http://localhost:9/shop/", Configuration.fnUrlCategory(app));
    }

    @Test
    public void typeCodesNameTheirTypeAndOthersNothing() {
        assertEquals("WIRELESS", Configuration.fnTypeProduct(Configuration.WIRELESS));
        assertEquals("SECURITY", Configuration.fnTypeProduct("1001"));
        // An unknown code gives an empty string, not null.
        assertEquals("", Configuration.fnTypeProduct("1004"));
    }
}
