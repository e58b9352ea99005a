/*
 * Starts product_act for type 1002 after a first start has stored the catalog, and checks its
 * title, item count and grid order, by name descending: N8 Rack before N4 Quad before N2 Duo.
 */
package com.velvabex.netgear.act;

import static com.velvabex.netgear.act.CatalogRule.idle;
import static com.velvabex.netgear.act.CatalogRule.names;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** product_act loads one type's products into the grid through its loader. */
@RunWith(RobolectricTestRunner.class)
public class ProductActTest {

    @Rule
    public CatalogRule catalog = new CatalogRule();

    @Test
    public void showsTheTypesProductsAndTheirCount() {
        catalog.firstStart();
        Intent intent = new Intent(catalog.app, product_act.class).putExtra("productType", "1002");
        product_act products = Robolectric.buildActivity(product_act.class, intent).setup().get();
        // Lets the loader's results reach the grid before it is read.
        idle();
        assertEquals("STORAGE", products.txtTitle.getText().toString());
        assertEquals("3 items found", products.txtCount.getText().toString());
        assertEquals(Arrays.asList("N8 Rack", "N4 Quad", "N2 Duo"), names(products.grid));
    }
}
