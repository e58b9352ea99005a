/*
 * Lists the products of the type named by the "productType" intent extra in a grid, with a result
 * count, a sort popup and a filter popup over a fading overlay. init runs from onCreate and must
 * come first: it sets the views, the DatabaseHelper and the empty filter, then runs the first
 * query. It also stores the type's questions through Configuration. The public callbacks re-query
 * getProductsFilters from the shared fields filter, KEY_COLUMN_SELECTED and
 * KEY_TYPE_ORDER_SELECTED, and rebuild the adapter each time. onQuestionCheckedChanged also
 * auto-selects options that every remaining product shares and writes the question state back to
 * Configuration.
 */
package com.velvabex.netgear.act;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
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

public class detail_act extends Activity {

    DatabaseHelper db;
    GridView grid;
    itemAdapter productAdapter = null;
    /**
     * Set to this in init and read by nothing in this class.
     */
    public detail_act act = null;
    TextView txtCount, txtTitle;
    FrameLayout overlay;
    /**
     * Read once from the intent in init, then used for the title, the questions and every product
     * query.
     */
    String productType = "";
    ImageButton btnOrder;
    PopupWindow popUpSor, popUpFil;
    /**
     * Current query result; onItemClick indexes into it, so each re-query replaces it together
     * with the adapter built from it.
     */
    List<BeanItem> lProducts = new ArrayList<BeanItem>();
    List<BeanQuestion> lQuestion = new ArrayList<BeanQuestion>();
    /**
     * Property option IDs that narrow the query; it is null until init creates it, and an empty
     * list means no filtering.
     */
    ArrayList<String> filter;

    /**
     * Sort state shared by every query, starting as Name DESC; KEY_ORDER is passed to
     * popupSort.sort only in init, where the sort popup is built once.
     */
    String KEY_COLUMN_SELECTED="Name";
    String KEY_TYPE_ORDER_SELECTED="DESC";
    int KEY_ORDER=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up its views.
        setContentView(R.layout.items);
        init();
    }
    /**
     * Queries again with no filter values and goes back to the Name DESC order, which later
     * queries keep. The grid is shown even when nothing is found.
     */
    public void onClearFilters(){
        KEY_COLUMN_SELECTED="Name";
        KEY_TYPE_ORDER_SELECTED="DESC";
        Resources res = getResources();
        // A new empty list replaces the field, so later orderBySelected calls also run unfiltered.
        filter = new ArrayList<String>();
        lProducts = db.getProductsFilters(productType,filter,KEY_COLUMN_SELECTED,KEY_TYPE_ORDER_SELECTED);
        productAdapter = new itemAdapter( this,lProducts, res );
        grid.setAdapter( productAdapter );
        grid.setVisibility(View.VISIBLE);
        txtCount.setText(String.valueOf(lProducts.size())+ " items found");
    }
    /**
     * Keeps the current filter and only changes the sort state, which later filter and question
     * queries reuse.
     */
    public void orderBySelected(String column,String typeOrder,int posOrder){


        KEY_COLUMN_SELECTED= column;
        KEY_TYPE_ORDER_SELECTED=typeOrder;
        KEY_ORDER = posOrder;


        Resources res = getResources();
        lProducts = db.getProductsFilters(productType,filter,KEY_COLUMN_SELECTED,KEY_TYPE_ORDER_SELECTED);
        productAdapter = new itemAdapter(detail_act.this,lProducts, res );
        grid.setAdapter( productAdapter );


        // The grid is hidden when no product matches.
        if (lProducts.size()>0)
            grid.setVisibility(View.VISIBLE);
        else
            grid.setVisibility(View.GONE);


    }
    private void init() {

        productType=getIntent().getStringExtra("productType");
        txtCount = (TextView) findViewById(R.id.txtCountItems);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnOrder=(ImageButton)findViewById(R.id.btnOrder);
        grid = (GridView) findViewById(R.id.gridView);
        overlay = (FrameLayout) findViewById(R.id.overlay);
        act=this;

        txtTitle.setText(Configuration.fnTypeProduct(productType));
        db = new DatabaseHelper(getApplicationContext());

        // With an empty filter, the first query lists every product of the type in Name DESC
        // order.
        filter = new ArrayList<String>();
        lProducts = db.getProductsFilters(productType,filter,KEY_COLUMN_SELECTED,KEY_TYPE_ORDER_SELECTED);
        Resources res = getResources();
        productAdapter = new itemAdapter( this, lProducts, res );
        grid.setAdapter( productAdapter );
        grid.setVisibility(View.VISIBLE);
        // onQuestionCheckedChanged reads the questions back from Configuration, so the list stored
        // here holds the check state the filter is built from.
        lQuestion = db.getQuestions(productType);
        Configuration.setListQuestion(getApplicationContext(),lQuestion);

        txtCount.setText(String.valueOf(lProducts.size())+ " items found");


        popupWinFilter popupFilter=  new popupWinFilter(this,productType);

        // Each popup is built once and reused; its null check guards against building it again.
        if(popUpFil == null){
            popUpFil = popupFilter.filter();
            popUpFil.setOutsideTouchable(true);
            // Runs on an outside touch or on any dismiss, fading the overlay out over 500 ms
            // before hiding it.
            popUpFil.setOnDismissListener( new PopupWindow.OnDismissListener() {
                @Override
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


        // The popup receives the list and adapter that exist now; later re-queries replace those
        // fields with new objects.
        popupWinSort popupSort=  new popupWinSort(this,lProducts,productAdapter);
        if(popUpSor == null){
            popUpSor = popupSort.sort(KEY_ORDER);
            popUpSor.setOutsideTouchable(true);
            popUpSor.setOnDismissListener( new PopupWindow.OnDismissListener() {
                @Override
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
     * @param v is a button press
     * @see android.widget.PopupWindow
     */
    public void popWin(View v) {

        /*überlagerten Bildschirm aktivieren*/
        overlay.setVisibility(View.VISIBLE);
        // Shows the overlay with a 500 ms fade-in, then drops the sort popup below v, offset 50 px
        // right and 20 px up.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        overlay.setAnimation(fadeIn);
        popUpSor.showAsDropDown(v, 50, -20);


    }
    public void seeResult() {

        /*Disable blurred screen*/
        Animation fadeOut = new AlphaAnimation(1, 0);
        // Uses the same fade-out as the filter popup's dismiss listener, then closes that popup.
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        overlay.setAnimation(fadeOut);
        overlay.setVisibility(View.INVISIBLE);
        popUpFil.dismiss();

    }
    /**
     * @param v is a button press
     * @see android.widget.PopupWindow
     */
    public void filter(View v) {

        /*überlagerten Bildschirm aktivieren*/
        overlay.setVisibility(View.VISIBLE);
        // Same overlay fade-in as popWin, but for the filter popup.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        overlay.setAnimation(fadeIn);
        popUpFil.showAsDropDown(v, 50, -20);

    }

    public void onItemClick(int mPosition)
    {
        Intent intent = new Intent(this, item_act.class);
        // mPosition must be a valid index into lProducts, the list behind the current adapter.
        intent.putExtra("productId",lProducts.get(mPosition).getProductId());
        startActivity(intent);
    }


    public void back(View v){
        finish();
    }

    public void onQuestionCheckedChanged(int indexGroup,int indexChild,boolean isChecked){

        // Replaces the helper created in init with a new one.
        db = new DatabaseHelper(getApplicationContext());
        Resources res = getResources();
        List<BeanQuestion> lstQuestions = Configuration.getListQuestion(getApplicationContext());

        filter = new ArrayList<String>();
        // Only options that are both checked and selected by the user enter the filter; options
        // that were auto-selected (checked but not user-selected) do not narrow the query.
        for(int i =0;i<lstQuestions.size();i++){//recorrer Preguntas
            for(int j =0;j<lstQuestions.get(i).getOptions().size();j++){//Recorro lista de opciones.
                if((lstQuestions.get(i).getOptions().get(j).getChecked()==true)&&
                        (lstQuestions.get(i).getOptions().get(j).getSelectedUser()==true))
                    filter.add(lstQuestions.get(i).getOptions().get(j).getPropertyOptionId());
            }
        }

        lProducts = db.getProductsFilters(productType,filter,KEY_COLUMN_SELECTED,KEY_TYPE_ORDER_SELECTED);
        productAdapter = new itemAdapter( this, lProducts, res );
        grid.setAdapter( productAdapter );
        txtCount.setText(String.valueOf(lProducts.size())+ " items found");

        if (lProducts.size()>0)
            grid.setVisibility(View.VISIBLE);
        else
            grid.setVisibility(View.GONE);





        // Collects the same question objects as lstQuestions, so later changes to lstQuestions
        // also show up here.
        List<BeanQuestion> lstQuestions2 = new ArrayList<BeanQuestion>();
        Log.v("siz",String.valueOf(filter.size()));
        // With a filter active, every question except indexGroup is tried for auto-selection
        // against the new result.
        if(filter.size()>0){

            int cantQuestion =0;


            for(int i =0;i<lstQuestions.size();i++){//recorrer Preguntas



                BeanQuestion beQuestion = lstQuestions.get(i);
                int cantProductos=0,cantOptionsChecked=0,optionindex=0;
                // The changed question is only copied; its counters stay 0, so it is never
                // auto-selected here.
                if(i!=indexGroup){
                    for(int j =0;j<lstQuestions.get(i).getOptions().size();j++) {//Recorro lista de opciones.
                        // The scan stops at the first user-selected option; options before it have
                        // already been reset, and options after it keep their state.
                        if (beQuestion.getOptions().get(j).getSelectedUser()==true)
                            break;
                        beQuestion.setAutoselection(false);
                        beQuestion.getOptions().get(j).setChecked(false);
                        beQuestion.getOptions().get(j).setDisabled(false);
                        beQuestion.getOptions().get(j).setSelectedUser(false);
                        int cantProductosxxx=0;
                        cantProductos=0;
                        // For each product, the first property whose value ID equals the option is
                        // counted only if it also belongs to this question's property.
                        for(BeanItem item:lProducts){
                            for(BeanProperty property :item.getPropertyValues()) {
                                if(property.getPropertyValueId().equalsIgnoreCase(beQuestion.getOptions().get(j).getPropertyOptionId())) {
                                    if(property.getPropertyId().equalsIgnoreCase(beQuestion.getPropertyId())) {
                                        cantProductosxxx++;
                                        cantProductos++;
                                    }
                                    break;
                                }
                            }
                        }



                        // An option is a candidate when every product carries it. Example: with 5
                        // products, option A on 5 and option B on 2, only A qualifies. With an
                        // empty result, every scanned option qualifies, because 0 equals 0.
                        if(cantProductos==lProducts.size()) {//Si la cantidad de productos es igual a la consultada anteriormente, entonces se marca la opción
                            cantOptionsChecked++;
                            optionindex = j;
                            Log.v("fil",beQuestion.getQuestionText());
                            Log.v("fil",beQuestion.getOptions().get(j).getOptionValue());
                            Log.v("fil","cantProductos:"+String.valueOf(cantProductos)+" cantProductosxxx:"+String.valueOf(cantProductosxxx));
                        }
                    }

                }



                // Exactly one candidate is checked automatically and locks the whole question by
                // disabling all of its options; zero or several candidates leave the question
                // open.
                if(cantOptionsChecked==1){
                    Log.v("filAS",beQuestion.getQuestionText());
                    Log.v("filAS",beQuestion.getOptions().get(optionindex).getOptionValue());
                    beQuestion.setAutoselection(true);
                    cantQuestion = cantQuestion +1;
                    beQuestion.getOptions().get(optionindex).setChecked(true);
                    for(int z =0;z<beQuestion.getOptions().size();z++){//Recorro lista de opciones.
                        beQuestion.getOptions().get(z).setDisabled(true);

                    }


                }

                lstQuestions2.add(beQuestion);
            }



            // When the number of auto-selected questions equals the question count, every option
            // and flag is cleared and the full list is stored.
            if(cantQuestion==lstQuestions.size()) {//si todas las preguntas fueron contestadas con una opción, entonces se reestablecen todas
                for(int i =0;i<lstQuestions.size();i++){
                    for(int j =0;j<lstQuestions.get(i).getOptions().size();j++) {
                        lstQuestions.get(i).getOptions().get(j).setSelectedUser(false);
                        lstQuestions.get(i).getOptions().get(j).setChecked(false);
                        lstQuestions.get(i).getOptions().get(j).setDisabled(false);
                    }
                    lstQuestions.get(i).setAutoselection(false);
                }

                lstQuestions2= lstQuestions;
            }



            // Counts auto-selected questions other than indexGroup.
            int cantAutoSelected=0;


            for(int i =0;i<lstQuestions.size();i++){
                if(i!=indexGroup)
                    if(lstQuestions.get(i).getAutoselection())
                        cantAutoSelected++;
            }
            // If every other question ended up auto-selected, those auto-selections are undone.
            // Example: with 3 questions, indexGroup 0 and questions 1 and 2 auto-selected, 2
            // equals 3-1, so both are reset.
            if(lstQuestions.size()-1==cantAutoSelected)
                for(int i =0;i<lstQuestions.size();i++){
                    if(lstQuestions.get(i).getAutoselection()) {
                        lstQuestions.get(i).setAutoselection(false);
                        for (int j = 0; j < lstQuestions.get(i).getOptions().size(); j++) {
                            lstQuestions.get(i).getOptions().get(j).setChecked(false);
                            lstQuestions.get(i).getOptions().get(j).setDisabled(false);
                            lstQuestions.get(i).getOptions().get(j).setSelectedUser(false);
                        }
                    }
                }



            // The result is written back, and the next call reads this state to rebuild the
            // filter.
            Configuration.setListQuestion(getApplicationContext(),lstQuestions2);


        }
        else
        {


            // With no option selected, every question and option is reset, leaving none checked,
            // disabled or auto-selected.
            for(int i =0;i<lstQuestions.size();i++){//recorrer Preguntas

                BeanQuestion beQuestion = lstQuestions.get(i);
                beQuestion.setAutoselection(false);
                for(int j =0;j<lstQuestions.get(i).getOptions().size();j++) {
                    beQuestion.getOptions().get(j).setChecked(false);
                    beQuestion.getOptions().get(j).setDisabled(false);
                    beQuestion.getOptions().get(j).setSelectedUser(false);

                }

                lstQuestions2.add(beQuestion);
            }
            Configuration.setListQuestion(getApplicationContext(),lstQuestions2);

        }
    }
}
