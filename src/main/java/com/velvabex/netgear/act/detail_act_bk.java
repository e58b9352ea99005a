/*
 * Shows a grid of products of one type, with a filter popup and a sort popup, and turns checkbox
 * changes into database queries. init must run first because it sets up the database helper, the
 * views, the first result, the question list and both popups, and every other method uses them.
 * The sort keys and the filter list are shared by every requery, so sorting keeps the current
 * filter and filtering keeps the current sort. onQuestionCheckedChanged reads the question list
 * stored through Configuration, rebuilds the filter, requeries, and then auto-checks and locks
 * options in other groups that every product in the result shares.
 */
package com.velvabex.netgear.act;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.adap.itemAdapter;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.bean.BeanProperty;
import com.velvabex.netgear.bean.BeanQuestion;
import com.velvabex.netgear.dal.DatabaseHelper;
import com.velvabex.netgear.utils.Configuration;
import com.velvabex.netgear.widget.popupWinFilter;
import com.velvabex.netgear.widget.popupWinSort;

import java.util.ArrayList;
import java.util.List;

public class detail_act_bk extends Activity {
    //OBJECTS
    itemAdapter productAdapter = null;
    DatabaseHelper db;
    /**
     * Refers to this activity once init has run, and every item adapter is built with it.
     */
    public detail_act_bk act = null;
    //TEXTVIEW
    TextView txtCount;
    TextView txtTitle;
    //GRIDVIEW
    GridView grid;
    //FRAMELAYOUT
    FrameLayout overlay;
    //IMAGEBUTTON
    ImageButton btnOrder;

    //VARIABLES
    String productType = "";
    /**
     * Current result. onItemClick indexes into it by grid position, so every requery assigns it
     * and a new adapter over it together.
     */
    List<BeanItem> lProducts = new ArrayList<BeanItem>();
    List<BeanQuestion> lQuestion = new ArrayList<BeanQuestion>();
    /**
     * Property option ids of user-checked options. It is rebuilt on each checkbox change and
     * reused by orderBySelected and cleared by onClearFilters.
     */
    ArrayList<String> filter;
    String KEY_COLUMN_SELECTED = "Name";
    String KEY_TYPE_ORDER_SELECTED = "DESC";
    /**
     * Only read once, when the sort popup is built in init, so later changes do not reach a popup
     * that already exists.
     */
    int KEY_ORDER = 3;

    PopupWindow popUpFil;
    PopupWindow popUpSor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items);
        init();
    }

    /**
     * Resets the column and direction but keeps KEY_ORDER, and unlike orderBySelected it leaves
     * the grid visible even when the result is empty.
     */
    public void onClearFilters() {
        KEY_COLUMN_SELECTED = "Name";
        KEY_TYPE_ORDER_SELECTED = "DESC";
        Resources res = getResources();
        filter = new ArrayList<String>();

        lProducts = db.getProductsFilters(productType, filter, KEY_COLUMN_SELECTED, KEY_TYPE_ORDER_SELECTED);
        productAdapter = new itemAdapter(act, lProducts, res);
        grid.setAdapter(productAdapter);

        grid.setVisibility(View.VISIBLE);

        txtCount.setText(String.valueOf(lProducts.size()) + " items found");
    }

    /**
     * Requeries with the new sort and the current filter, and hides the grid when nothing matches.
     */
    public void orderBySelected(String column, String typeOrder, int posOrder) {
        KEY_COLUMN_SELECTED = column;
        KEY_TYPE_ORDER_SELECTED = typeOrder;
        KEY_ORDER = posOrder;

        Resources res = getResources();
        lProducts = db.getProductsFilters(productType, filter, KEY_COLUMN_SELECTED, KEY_TYPE_ORDER_SELECTED);
        productAdapter = new itemAdapter(act, lProducts, res);
        grid.setAdapter(productAdapter);

        if (lProducts.size() > 0) {
            grid.setVisibility(View.VISIBLE);
        } else {
            grid.setVisibility(View.GONE);
        }
    }

    private void init() {

        // Used for the title, every query, the questions and the filter popup.
        productType = getIntent().getStringExtra("productType");

        txtCount = (TextView) findViewById(R.id.txtCountItems);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        btnOrder = (ImageButton) findViewById(R.id.btnOrder);

        grid = (GridView) findViewById(R.id.gridView);

        overlay = (FrameLayout) findViewById(R.id.overlay);
        act = detail_act_bk.this;

        txtTitle.setText(Configuration.fnTypeProduct(productType));

        db = new DatabaseHelper(getApplicationContext());
        filter = new ArrayList<String>();

        lProducts = db.getProductsFilters(productType, filter, KEY_COLUMN_SELECTED, KEY_TYPE_ORDER_SELECTED);

        Resources res = getResources();
        productAdapter = new itemAdapter(act, lProducts, res);

        grid.setAdapter(productAdapter);
        grid.setVisibility(View.VISIBLE);

        // The question list is stored through Configuration here because onQuestionCheckedChanged
        // reads it back from there, so this must run before any checkbox change.
        lQuestion = db.getQuestions(productType);
        Configuration.setListQuestion(getApplicationContext(), lQuestion);

        txtCount.setText(String.valueOf(lProducts.size()) + " items found");

        //POPUPWINDOW
        //FILTERS
        popupWinFilter popupFilter = new popupWinFilter(this, productType);

        // Both popups are built only while their fields are still null. On dismiss each one fades
        // the overlay out over 500 ms.
        if (popUpFil == null) {
            popUpFil = popupFilter.filter();
            popUpFil.setOutsideTouchable(true);
            popUpFil.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    Animation fadeOut = new AlphaAnimation(1, 0);
                    fadeOut.setInterpolator(new AccelerateInterpolator());
                    fadeOut.setDuration(500);

                    overlay.setAnimation(fadeOut);
                    overlay.setVisibility(View.INVISIBLE);
                    popUpFil.dismiss();
                }
            });
        }

        //SORTS
        popupWinSort popupSort = new popupWinSort(this, lProducts, productAdapter);

        if (popUpSor == null) {
            popUpSor = popupSort.sort(KEY_ORDER);
            popUpSor.setOutsideTouchable(true);
            popUpSor.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    Animation fadeOut = new AlphaAnimation(1, 0);
                    fadeOut.setInterpolator(new AccelerateInterpolator());
                    fadeOut.setDuration(500);

                    overlay.setAnimation(fadeOut);
                    overlay.setVisibility(View.INVISIBLE);
                    popUpSor.dismiss();
                }
            });
        }
    }

    /**
     * Fades the dimming overlay in over 500 ms and opens the sort popup just below the tapped
     * view, offset 50 px right and 20 px up.
     */
    public void popWin(View v) {
        overlay.setVisibility(View.VISIBLE);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        overlay.setAnimation(fadeIn);

        popUpSor.showAsDropDown(v, 50, -20);
    }

    /**
     * Closes the filter popup with the same fade-out as its dismiss listener.
     */
    public void seeResult() {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);

        overlay.setAnimation(fadeOut);

        overlay.setVisibility(View.INVISIBLE);
        popUpFil.dismiss();
    }

    /**
     * Same fade-in and offset as popWin, but it opens the filter popup.
     */
    public void filter(View v) {
        overlay.setVisibility(View.VISIBLE);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        overlay.setAnimation(fadeIn);
        popUpFil.showAsDropDown(v, 50, -20);
    }

    /**
     * mPosition must be a valid index into lProducts, and the product id is passed under the
     * "productId" extra that item_act reads.
     */
    public void onItemClick(int mPosition) {

        Intent intent = new Intent(detail_act_bk.this, item_act.class);
        intent.putExtra("productId", lProducts.get(mPosition).getProductId());
        startActivity(intent);
    }

    public void back(View v) {
        finish();
    }

    /**
     * Records the toggled option as both checked and chosen by the user, builds the filter from
     * the stored questions and requeries. When there are results, it reworks the auto-selection of
     * every other group and saves the list back.
     */
    public void onQuestionCheckedChanged(int indexGroup, int indexChild, boolean isChecked) {
        List<BeanQuestion> lstQuestions = Configuration.getListQuestion(getApplicationContext());
        lstQuestions.get(indexGroup).getOptions().get(indexChild).setChecked(isChecked);
        lstQuestions.get(indexGroup).getOptions().get(indexChild).setSelectedUser(isChecked);

        db = new DatabaseHelper(getApplicationContext());
        filter = new ArrayList<String>();

        // An option counts only if it is checked, not disabled and chosen by the user. Options
        // that auto-selection checked and locked never enter the filter.
        for (int i = 0; i < lstQuestions.size(); ++i) {
            for (int j = 0; j < lstQuestions.get(i).getOptions().size(); ++j) {
                if (lstQuestions.get(i).getOptions().get(j).getChecked() && !lstQuestions.get(i).getOptions().get(j).getDisabled() && lstQuestions.get(i).getOptions().get(j).getSelectedUser()) {
                    filter.add(lstQuestions.get(i).getOptions().get(j).getPropertyOptionId());
                }
            }
        }

        Resources res = getResources();
        // Uses the sort that is currently selected, so a filter change keeps the user's ordering.
        lProducts = db.getProductsFilters(productType, filter, KEY_COLUMN_SELECTED, KEY_TYPE_ORDER_SELECTED);
        productAdapter = new itemAdapter(act, lProducts, res);
        grid.setAdapter(productAdapter);

        txtCount.setText(String.valueOf(lProducts.size()) + " items found");

        if (lProducts.size() > 0) {
            grid.setVisibility(View.VISIBLE);

            // The group just toggled is skipped, so the user's own change is never overridden by
            // auto-selection.
            for (int i = 0; i < lstQuestions.size(); ++i) {
                if (i != indexGroup) {
                    int j = 0;

                    // An earlier auto-selection is worked out again from these results, so its
                    // check and lock are cleared first.
                    lstQuestions.get(i).setAutoselection(false);
                    for (int z = 0; z < lstQuestions.get(i).getOptions().size(); ++z) {
                        // Options the user picked keep their check, and everything else in the
                        // group is unchecked before it is re-evaluated.
                        if (!lstQuestions.get(i).getOptions().get(z).getSelectedUser()) {
                            lstQuestions.get(i).getOptions().get(z).setChecked(false);
                        }
                        lstQuestions.get(i).getOptions().get(z).setDisabled(false);
                    }

                    // scan options until one picked by the user is reached
                    while (true) {
                        if (j < lstQuestions.get(i).getOptions().size()) {
                            // The scan tests only options before the first user-picked one. With
                            // options A, B and C where the user picked B, only A is tested.
                            if (!lstQuestions.get(i).getOptions().get(j).getSelectedUser()) {
                                int cantProductos = 0;

                                for (BeanItem item : lProducts) {
                                    for (BeanProperty property : item.getPropertyValues()) {
                                        // A product matches when any of its property value ids
                                        // equals the option id, compared as strings.
                                        if (property.getPropertyValueId().toString().equals(lstQuestions.get(i).getOptions().get(j).getPropertyOptionId().toString())) {
                                            ++cantProductos;
                                            break;
                                        }
                                    }
                                }

                                // Every product in the result carries this value, so the group is
                                // auto-selected and locked. For example, 4 products with 4 matches
                                // means checked. A product listing the same value twice counts once.
                                if (cantProductos == lProducts.size()) {
                                    lstQuestions.get(i).setAutoselection(true);
                                    lstQuestions.get(i).getOptions().get(j).setChecked(true);

                                    for (int z = 0; z < lstQuestions.get(i).getOptions().size(); ++z) {
                                        lstQuestions.get(i).getOptions().get(z).setDisabled(true);
                                    }
                                }
                            } else
                                break;

                            ++j;
                        } else
                            break;
                    }

                    // Counts options that are both checked and locked, which after the scan means
                    // auto-selected ones.
                    int cantOptionsChecked = 0;
                    for (j = 0; j < lstQuestions.get(i).getOptions().size(); ++j) {
                        if (lstQuestions.get(i).getOptions().get(j).getChecked() && lstQuestions.get(i).getOptions().get(j).getDisabled()) {
                            ++cantOptionsChecked;
                        }
                    }

                    // If two options in a group are shared by every product, for example both
                    // counts equal 4 with 4 products, the group is not auto-selected. All its
                    // options are unchecked and unlocked, and user picks are unchecked too.
                    if (cantOptionsChecked > 1) {
                        lstQuestions.get(i).setAutoselection(false);
                        for (j = 0; j < lstQuestions.get(i).getOptions().size(); ++j) {
                            lstQuestions.get(i).getOptions().get(j).setChecked(false);
                            lstQuestions.get(i).getOptions().get(j).setDisabled(false);
                        }
                    }
                }
            }

            // Counts auto-selected groups other than the toggled one.
            int cantAutoSelected = 0;
            for (int i = 0; i < lstQuestions.size(); ++i) {
                if (i != indexGroup) {
                    if (lstQuestions.get(i).getAutoselection()) {
                        ++cantAutoSelected;
                    }
                }
            }

            // When every other group ended up auto-selected, all auto-selections are undone. For
            // example, with 4 groups where group 0 was toggled and groups 1 to 3 are
            // auto-selected, 4 − 1 equals 3 and all three are cleared.
            if (lstQuestions.size() - 1 == cantAutoSelected) {
                for (int i = 0; i < lstQuestions.size(); ++i) {
                    if (lstQuestions.get(i).getAutoselection()) {
                        lstQuestions.get(i).setAutoselection(false);

                        for (int j = 0; j < lstQuestions.get(i).getOptions().size(); ++j) {
                            lstQuestions.get(i).getOptions().get(j).setChecked(false);
                            lstQuestions.get(i).getOptions().get(j).setDisabled(false);
                        }
                    }
                }
            }

        } else {
            // With no results, the other groups keep their previous checks and locks, and only the
            // toggled option has changed.
            grid.setVisibility(View.GONE);
        }

        // Saved in both branches, so the toggled option's new state is always kept.
        Configuration.setListQuestion(getApplicationContext(), lstQuestions);
    }
}
