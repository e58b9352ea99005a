/*
 * Loads the sample catalog through CatalogRule.firstStart, taps a main-menu tile found by its type
 * tag and checks the detail_act that opens: product order and count, the sort popup, and the
 * filter popup with its self-answering questions. It also checks the product page in item_act with
 * its link and share intents. A row counts as selected when highlighted finds a plain colour
 * background equal to R.color.text.
 */
package com.velvabex.netgear.act;

import static com.velvabex.netgear.act.CatalogRule.idle;
import static com.velvabex.netgear.act.CatalogRule.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.widget.popupWinFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing a stored catalog: a type's list, its sort and filter popups, and a product's page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Rule
    public CatalogRule catalog = new CatalogRule();

    detail_act open(String type) {
        // Every test starts from a fresh download and store, so the database holds the sample
        // catalog.
        main_act main = catalog.firstStart();
        main.getWindow().getDecorView().findViewWithTag(type).performClick();
        return CatalogRule.next(main, detail_act.class);
    }

    static boolean highlighted(View row) {
        // Compares colours, so a row with any other background, or none, counts as not
        // highlighted.
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == row.getResources().getColor(R.color.text);
    }

    @Test
    public void listShowsTheTypeByNameDescending() {
        detail_act detail = open("1000");
        assertEquals("SWITCHES", detail.txtTitle.getText().toString());
        // The default order is by name, descending as strings: S8 before S48 before S24, since '8'
        // > '4' > '2'.
        assertEquals(Arrays.asList("S8 Basic", "S48 Max", "S24 Pro"), names(detail.grid));
        assertEquals("3 items found", detail.txtCount.getText().toString());
    }

    @Test
    public void listLongerThanOneCursorWindowShowsWhole() {
        main_act main = catalog.firstStart();
        DatabaseHelper db = new DatabaseHelper(catalog.app);
        // S100's properties are read back and set on the copy before it is inserted again.
        BeanItem product = db.getProductsOne("S100");
        product.setPropertyValues(db.getProductProperty("S100"));
        // 600 copies with 4000 characters each come to about 2.4 MB of descriptions, more than
        // SQLite's usual 2 MB cursor window, so the list must still read every row: 3 sample
        // switches plus 600 copies is 603.
        product.setDescription("x".repeat(4000));
        List<BeanItem> many = new ArrayList<>();
        for (int i = 0; i < 600; i++) {
            many.add(product);
        }
        db.insertProducts(many);
        main.getWindow().getDecorView().findViewWithTag("1000").performClick();
        detail_act detail = CatalogRule.next(main, detail_act.class);
        assertEquals("603 items found", detail.txtCount.getText().toString());
    }

    @Test
    public void sortPopupReordersAndMovesTheHighlight() {
        detail_act detail = open("1001");
        detail.btnOrder.performClick();
        idle();
        assertTrue(detail.popUpSor.isShowing());
        ListView sort = detail.popUpSor.getContentView().findViewById(R.id.lsSort);
        // Four sort choices; the fourth is highlighted before any pick, so the list opens in that
        // order.
        assertEquals(4, sort.getChildCount());
        assertTrue(highlighted(sort.getChildAt(3)));

        // Picking a row re-sorts the grid and moves the highlight to that row.
        sort.getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList("F90 Edge", "F10 Home", "F50 Office"), names(detail.grid));
        assertTrue(highlighted(sort.getChildAt(1)));
        assertFalse(highlighted(sort.getChildAt(3)));

        // The third choice gives name order ascending: F10 before F50 before F90.
        sort.getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList("F10 Home", "F50 Office", "F90 Edge"), names(detail.grid));
    }

    @Test
    public void filterNarrowsAutoSelectsClearsAndKeepsExpandedGroups() {
        detail_act detail = open("1000");
        ArrayList<View> filterControl = new ArrayList<>();
        // The filter control is found by its visible text, not by an id.
        detail.getWindow().getDecorView().findViewsWithText(filterControl, "Filter", View.FIND_VIEWS_WITH_TEXT);
        filterControl.get(0).performClick();
        idle();
        // The overlay is shown while the filter popup is open.
        assertEquals(View.VISIBLE, detail.overlay.getVisibility());
        ExpandableListView questions = detail.popUpFil.getContentView().findViewById(R.id.lsFilter);
        // Groups: 0 size (radio), 1 features (checkbox), 2 place (radio)
        questions.performItemClick(questions.getChildAt(1), 1, 1);
        idle();
        // Expanding a group shifts the rows below it: with features open, its options are rows 2
        // and 3 and the place header moves to row 4.
        assertTrue(questions.isGroupExpanded(1));
        // Checking this features option leaves the two switches that have it.
        CompoundButton cloud = questions.getChildAt(3).findViewById(R.id.rbOptionC);
        cloud.performClick();
        idle();
        assertEquals(Arrays.asList("S48 Max", "S24 Pro"), names(detail.grid));
        assertEquals("2 items found", detail.txtCount.getText().toString());
        // Both results go in a rack, so the place question answers itself
        assertTrue(highlighted(questions.getChildAt(4)));
        // Expanding place puts its options at rows 5 and 6; the answer filled in by itself is
        // checked and disabled so it can't be changed by hand.
        questions.performItemClick(questions.getChildAt(4), 4, 4);
        idle();
        CompoundButton rack = questions.getChildAt(6).findViewById(R.id.rbOptionR);
        assertTrue(rack.isChecked());
        assertFalse(rack.isEnabled());
        // A new popupWinFilter for the same type opens with features still expanded, so the
        // expanded groups outlive one popup instance.
        assertTrue(new popupWinFilter(detail, "1000").filter().getContentView()
                .<ExpandableListView>findViewById(R.id.lsFilter).isGroupExpanded(1));

        // Expanding size (row 0) makes its options rows 1 and 2; the first size option together
        // with the features pick matches no product, so the grid is hidden.
        questions.performItemClick(questions.getChildAt(0), 0, 0);
        idle();
        questions.getChildAt(1).findViewById(R.id.rbOptionR).performClick();
        idle();
        assertEquals("0 items found", detail.txtCount.getText().toString());
        assertEquals(View.GONE, detail.grid.getVisibility());

        // Clear drops every answer: all three switches come back and no option row stays
        // highlighted.
        detail.popUpFil.getContentView().findViewById(R.id.txtClear).performClick();
        idle();
        assertEquals(3, detail.grid.getChildCount());
        assertEquals(View.VISIBLE, detail.grid.getVisibility());
        assertFalse(highlighted(questions.getChildAt(2)));

        // See closes the popup and makes the overlay invisible rather than gone.
        detail.popUpFil.getContentView().findViewById(R.id.txtSee).performClick();
        idle();
        assertFalse(detail.popUpFil.isShowing());
        assertEquals(View.INVISIBLE, detail.overlay.getVisibility());
    }

    @Test
    public void filterUndoesAutoSelectionsWhenAllOtherQuestionsWouldBeAnsweredOrNoneIsPicked() {
        detail_act detail = open("1000");
        // Calling filter with an unrelated view still opens the filter popup.
        detail.filter(detail.btnOrder);
        idle();
        ExpandableListView questions = detail.popUpFil.getContentView().findViewById(R.id.lsFilter);
        questions.performItemClick(questions.getChildAt(1), 1, 1);
        idle();
        questions.getChildAt(3).findViewById(R.id.rbOptionC).performClick();
        idle();
        assertTrue(highlighted(questions.getChildAt(4)));

        // Power over Ethernet too leaves one product, whose size and place would both answer themselves
        questions.getChildAt(2).findViewById(R.id.rbOptionC).performClick();
        idle();
        assertEquals(Arrays.asList("S24 Pro"), names(detail.grid));
        // When the picks leave one product, no question answers itself, even those its single
        // result would settle.
        assertFalse(highlighted(questions.getChildAt(0)));
        assertFalse(highlighted(questions.getChildAt(4)));

        // Unchecking Power over Ethernet brings back the place question's own answer.
        questions.getChildAt(2).findViewById(R.id.rbOptionC).performClick();
        idle();
        assertTrue(highlighted(questions.getChildAt(4)));
        // Unchecking the last manual pick restores all three products and also removes the answer
        // that place had given itself.
        questions.getChildAt(3).findViewById(R.id.rbOptionC).performClick();
        idle();
        assertEquals(3, detail.grid.getChildCount());
        assertFalse(highlighted(questions.getChildAt(4)));
    }

    @Test
    public void productPageShowsTheProductAndSharesIt() {
        detail_act detail = open("1003");
        // The third cell of the wireless list opens item_act for that product.
        detail.grid.getChildAt(2).performClick();
        item_act item = CatalogRule.next(detail, item_act.class);
        assertNotNull(item.imgPreview.getDrawable());
        assertEquals("W5 Indoor", item.txtTitleProduct.getText().toString());
        assertEquals("Indoor access point", item.txtshortDesc.getText().toString());
        assertEquals("The W5 Indoor is a indoor access point.", item.txtPDContent.getText().toString().trim());
        // Two specification rows, the first keyed Model.
        assertEquals(2, item.ls.getAdapter().getCount());
        assertEquals("Model", ((TextView) item.ls.getChildAt(0).findViewById(R.id.txtOptionkey)).getText().toString());

        // link works with a null view and starts a chooser wrapping an intent whose data is the
        // product page address.
        item.link(null);
        Intent chooser = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://www.example.com/products/W100", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());

        // share sends text made of name, a dash, short description, a blank line and the page
        // address.
        item.share(null);
        String text = shadowOf(item).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("W5 Indoor-Indoor access point\n\nProduct page: https://www.example.com/products/W100\n"));

        // close finishes item_act.
        item.close(null);
        assertTrue(item.isFinishing());
    }

    @Test
    public void backClosesTheList() {
        detail_act detail = open("1002");
        // back finishes the list screen.
        detail.back(null);
        assertTrue(detail.isFinishing());
    }
}
