/*
 * Keeps a product catalogue and a category questionnaire in a local SQLite database and reads them
 * back as bean objects. onCreate builds five tables: products, with their specification rows and
 * property-value rows, and category questions, with their answer options. Child rows are tied to
 * their parents only by matching text ids, with no keys or constraints. The insert methods write
 * each parent row followed by its children, and the clear methods empty groups of tables. The read
 * methods rebuild beans, and some call getProductProperty, getSpecifications or getOptions to
 * attach children; most readers close the shared database when done, while getProductProperty and
 * getOptions leave it open for their caller.
 */
package com.velvabex.netgear.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvabex.netgear.bean.BeanCategory;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.bean.BeanItemDetails;
import com.velvabex.netgear.bean.BeanOptions;
import com.velvabex.netgear.bean.BeanProperty;
import com.velvabex.netgear.bean.BeanQuestion;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name passed to SQLiteOpenHelper when a helper is constructed. Because the field is
     * public and not final, assigning it before construction makes later helpers open a different
     * file.
     */
    public static String DATABASE_NAME = "db_netgear"; //definimos el nombre de la base de datos
    /**
     * Raising this number makes onUpgrade run on the next open, and onUpgrade drops every table
     * together with its rows.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String TBL_CATEGORYS = "category";
    private static final String TBL_PRODUCTS = "products";
    private static final String TBL_PRODUCTS_SPECIFICATIONS = "products_details";
    private static final String TBL_PRODUCTS_PROPERTYS = "products_propertys";
    private static final String TBL_CATEGORY_QUESTIONS = "category_question";
    private static final String TBL_CATEGORY_OPTIONS = "category_options";


    /**
     * Several names are shared by more than one table (ProductId, PropertyId, Optionkey,
     * IdCategory, IdQuestion), and those shared text columns are the only link between parent and
     * child rows. KEY_NAME and KEY_CATEGORYNAME both map to the same "Name" column text.
     */
    private static final String KEY_CATEGORYID = "IdCategory";
    private static final String KEY_CATEGORYNAME = "Name";
    private static final String KEY_PRODUCTID = "ProductId";
    private static final String KEY_DESCRIPTION = "Description";
    private static final String KEY_NAME = "Name";
    private static final String KEY_PRODUCTFAMILY = "productFamily";
    private static final String KEY_SHORTDESC = "ShortDesc";
    private static final String KEY_THUMBIMAGE = "ThumbImageURL";
    private static final String KEY_SITEURL = "ProductSiteURL";
    private static final String KEY_PRODUCTTYPE = "ProductType";
    private static final String KEY_URLIMAGE = "ImageURL";
    private static final String KEY_OPTIONKEY = "Optionkey";
    private static final String KEY_PROPERTYDESC = "PropertyDesc";
    private static final String KEY_PROPERTYID = "PropertyId";
    private static final String KEY_PROPERTYVALUE = "PropertyValueId";
    private static final String KEY_QUESTIONID = "IdQuestion";
    private static final String KEY_QUESTIONTYPE = "OptionType";
    private static final String KEY_QUESTIONTEXT = "QuestionText";
    private static final String KEY_OPTIONID = "PropertyOptionId";
    private static final String KEY_ID      = "Id";






    /**
     * Every data column is TEXT and only the generated Id is a key, so ProductId is not unique.
     * Inserting the same list twice stores each product twice, and the readers then return both
     * copies.
     */
    private static final String CREATE_TBL_PRODUCTS = "CREATE TABLE " +
                        TBL_PRODUCTS + "(" +
                            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                            KEY_PRODUCTID  + " TEXT," +
                            KEY_DESCRIPTION  + " TEXT," +
                            KEY_NAME + " TEXT," +
                            KEY_PRODUCTFAMILY  + " TEXT," +
                            KEY_SHORTDESC + " TEXT," +
                            KEY_THUMBIMAGE + " TEXT," +
                            KEY_SITEURL + " TEXT," +
                            KEY_PRODUCTTYPE + " TEXT," +
                            KEY_URLIMAGE + " TEXT" +

                        ");";

    /**
     * Holds one row per specification line of a product; getSpecifications finds these rows by
     * ProductId text, not by the products Id.
     */
    private static final String CREATE_TBL_PRODUCT_SPECIFICATIONS = "CREATE TABLE " +
                                TBL_PRODUCTS_SPECIFICATIONS + "(" +
                                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                    KEY_PRODUCTID + " TEXT," +
                                    KEY_OPTIONKEY + " TEXT," +
                                    KEY_PROPERTYDESC + " TEXT" +

                                ");";

    /**
     * Maps a product to the property value ids it has. getProductsFilters and
     * countProductosProperty filter on PropertyValueId in this table.
     */
    private static final String CREATE_TBL_PRODUCT_PROPERTY= "CREATE TABLE " +
                                                            TBL_PRODUCTS_PROPERTYS + "(" +
                                                            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                            KEY_PRODUCTID  + " TEXT," +
                                                            KEY_PROPERTYID  + " TEXT," +
                                                            KEY_PROPERTYVALUE + " TEXT" +
                                                            ");";


    /**
     * Holds one row per question, carrying the category id copied from its BeanCategory. No
     * category table is created, so a category exists here only through its questions.
     */
    private static final String CREATE_TBL_CATEGORY_QUESTIONS = "CREATE TABLE " +
                                                                TBL_CATEGORY_QUESTIONS + "(" +
                                                                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                    KEY_CATEGORYID  + " TEXT," +
                                                                    KEY_QUESTIONID  + " TEXT," +
                                                                    KEY_PROPERTYID  + " TEXT," +
                                                                    KEY_QUESTIONTYPE  + " TEXT," +
                                                                    KEY_QUESTIONTEXT + " TEXT" +
                                                                    ");";

    /**
     * Options carry both the category id and the question id, which matches the two-column filter
     * in getOptions.
     */
    private static final String CREATE_TBL_CATEGORY_OPTIONS = "CREATE TABLE " +
                                                                 TBL_CATEGORY_OPTIONS + "(" +
                                                                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                    KEY_CATEGORYID  + " TEXT," +
                                                                    KEY_QUESTIONID  + " TEXT," +
                                                                    KEY_OPTIONKEY  + " TEXT," +
                                                                    KEY_OPTIONID + " TEXT" +
                                                                        ");";


    /**
     * No database is opened here. SQLiteOpenHelper creates or upgrades the file on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. The tables do not reference each other,
     * so the order of creation has no effect.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TBL_PRODUCTS);
        db.execSQL(CREATE_TBL_PRODUCT_SPECIFICATIONS);
        db.execSQL(CREATE_TBL_PRODUCT_PROPERTY);
        db.execSQL(CREATE_TBL_CATEGORY_QUESTIONS);
        db.execSQL(CREATE_TBL_CATEGORY_OPTIONS);


    }

    /**
     * Both version numbers are ignored. Every upgrade discards all stored rows and rebuilds the
     * empty schema, so the data has to be loaded again afterwards.
     */
    @Override
    public void onUpgrade (SQLiteDatabase db,int oldVersion,int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TBL_PRODUCTS);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_PRODUCTS_SPECIFICATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_PRODUCTS_PROPERTYS);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_CATEGORY_QUESTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_CATEGORY_OPTIONS);

        onCreate(db);

    }

    /**
     * A delete with a null where clause removes every row but keeps the tables. The AUTOINCREMENT
     * Id counters are not reset, so new rows continue from the old highest Id.
     */
    public void clearDB()
    {
        SQLiteDatabase db =this.getWritableDatabase();
        db.delete(TBL_PRODUCTS,null,null);
        db.delete(TBL_PRODUCTS_SPECIFICATIONS,null,null);
        db.delete(TBL_PRODUCTS_PROPERTYS,null,null);
        db.delete(TBL_CATEGORY_QUESTIONS,null,null);
        db.delete(TBL_CATEGORY_OPTIONS,null,null);

    }

    /**
     * Empties only the questionnaire tables, so products stay stored while categories are
     * reloaded.
     */
    public void clearCATEGORY()
    {
        SQLiteDatabase db =this.getWritableDatabase();
        db.delete(TBL_CATEGORY_QUESTIONS,null,null);
        db.delete(TBL_CATEGORY_OPTIONS,null,null);
    }

    /**
     * Empties a product table together with both of its child tables in one call, so no
     * specification or property rows are left pointing at removed products.
     */
    public void clearPRODUCTS()
    {
        SQLiteDatabase db =this.getWritableDatabase();
        db.delete(TBL_PRODUCTS,null,null);
        db.delete(TBL_PRODUCTS_SPECIFICATIONS,null,null);
        db.delete(TBL_PRODUCTS_PROPERTYS,null,null);
    }

    //Insertamos los Productos
    public void insertProducts(List<BeanItem> lista)
    {
        // Each row is inserted on its own, without a surrounding transaction. insert returns -1
        // for a failed row instead of throwing, so such a row is skipped without notice. An
        // exception ends the loop with earlier rows kept, and it is logged and passed to the
        // caller.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv;

        try {

                for (BeanItem oRow : lista) {
                    cv = new ContentValues();
                    cv.put(KEY_PRODUCTID,oRow.getProductId());
                    cv.put(KEY_DESCRIPTION,oRow.getDescription());
                    cv.put(KEY_NAME, oRow.getName());
                    cv.put(KEY_PRODUCTFAMILY, oRow.getProductFamily());
                    cv.put(KEY_SHORTDESC, oRow.getShortDesc());
                    cv.put(KEY_THUMBIMAGE, oRow.getThumbImageURL());
                    cv.put(KEY_SITEURL,oRow.getProductSiteURL());
                    cv.put(KEY_PRODUCTTYPE, oRow.getProductType());
                    cv.put(KEY_URLIMAGE, oRow.getImageURL());
                    db.insert(TBL_PRODUCTS, null, cv);

                    // Child rows store the parent's ProductId and not the generated Id, because
                    // the readers look them up by ProductId. If getSpecifications or
                    // getPropertyValues returns null, the for-each throws, and the catch below
                    // rethrows with the earlier rows kept.
                    for (BeanItemDetails details : oRow.getSpecifications()) {
                        cv = new ContentValues();
                        cv.put(KEY_PRODUCTID, oRow.getProductId());
                        cv.put(KEY_OPTIONKEY, details.getOptionkey());
                        cv.put(KEY_PROPERTYDESC, details.getPropertyDesc());
                        db.insert(TBL_PRODUCTS_SPECIFICATIONS, null, cv);
                    }

                    for (BeanProperty property : oRow.getPropertyValues()) {
                        cv = new ContentValues();
                        cv.put(KEY_PRODUCTID, oRow.getProductId());
                        cv.put(KEY_PROPERTYID, property.getPropertyId());
                        cv.put(KEY_PROPERTYVALUE, property.getPropertyValueId());
                        db.insert(TBL_PRODUCTS_PROPERTYS, null, cv);
                    }
                }

            Log.v("OK", "Saved Information");


        }catch (Exception e)
        {
            Log.e("Error in transaction",e.toString());
            // Wrapping the exception lets the method declare no checked exception while the caller
            // still receives the failure.
            throw new RuntimeException(e);
        }
    }



    /**
     * Writes question and option rows for each category, one insert at a time and without a
     * transaction, so a failure leaves earlier rows in place. A category with no questions leaves
     * no trace in the database.
     */
    public void insertCategorys(List<BeanCategory> lista)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv;

        try {

            for (BeanCategory oRow : lista)
            {
                for(BeanQuestion qRow: oRow.getQuestions())
                {
                    cv = new ContentValues();
                    cv.put(KEY_CATEGORYID, oRow.getId());
                    cv.put(KEY_QUESTIONID,qRow.getQuestionId());
                    cv.put(KEY_PROPERTYID, qRow.getPropertyId());
                    cv.put(KEY_QUESTIONTYPE, qRow.getOptionType());
                    cv.put(KEY_QUESTIONTEXT, qRow.getQuestionText());

                    db.insert(TBL_CATEGORY_QUESTIONS, null, cv);

                    // Each option repeats both the category id and the question id of its parent,
                    // because getOptions selects options by that pair.
                    for(BeanOptions oprow:qRow.getOptions())
                    {
                        cv = new ContentValues();
                        cv.put(KEY_CATEGORYID, oRow.getId());
                        cv.put(KEY_QUESTIONID,qRow.getQuestionId());
                        cv.put(KEY_OPTIONKEY, oprow.getOptionkey());
                        cv.put(KEY_OPTIONID, oprow.getPropertyOptionId());
                        db.insert(TBL_CATEGORY_OPTIONS, null, cv);

                    }


                }
            }

            Log.v("OK", "Saved Information");
        }catch (Exception e)
        {
            // The exception is only logged and the method returns normally, so the caller cannot
            // tell a partial write from a complete one.
            Log.e("Error in transaction",e.toString());
        }
    }

    /**
     * getReadableDatabase opens, and if needed creates, the database before the check. The method
     * therefore ends with it closed whether or not it was open before.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }



    /**
     * Returns products of productType that have every value in propertyID, sorted by OrderByColumn
     * in the direction orderBy. Each product gets its property rows but no specifications.
     */
    public List<BeanItem> getProductsFilters(String productType,List<String> propertyID,String OrderByColumn,String orderBy)
    {
        List<BeanItem> list = new ArrayList<>();
        StringBuilder script = new StringBuilder();
        // Values are bound as arguments; String.valueOf keeps a null value as the text 'null'
        List<String> args = new ArrayList<>();

        // ProductSiteURL is not in the select list. The loop below never sets the site URL or the
        // product type, so those bean fields keep the values a new BeanItem starts with.
        script.append("SELECT tbl0.Id,tbl0.ProductId,tbl0.Description,tbl0.Name,tbl0.productFamily,tbl0.")
              .append("ShortDesc,tbl0.ThumbImageURL,tbl0.ProductType,tbl0.ImageURL ")
              .append(" FROM ");

        if(propertyID.size()>0){

            // One subquery per selected option, joined on ProductId so only products matching all options remain
            for(int i =0; i<propertyID.size();i++)
            {
                // The first subquery opens the FROM clause, and each later one is joined to the
                // one before it. For propertyID ["a","b"] the text becomes (..PropertyValueId = ?)
                // AS TBL0 inner join(..PropertyValueId = ?) AS TBL1 on TBL0.ProductId
                // =TBL1.ProductId, with args [type,"a",type,"b"].
                if(i==0)
                {
                    script.append("(SELECT DISTINCT P.* FROM products_propertys PP INNER JOIN products P ON PP.ProductId=P.ProductId ");
                    script.append("WHERE  P.ProductType=? AND  PP.PropertyValueId = ?) AS TBL" + String.valueOf(i) + " ");
                }
                else
                {
                    script.append("inner join");
                    script.append("(SELECT DISTINCT P.* FROM products_propertys PP INNER JOIN products P ON PP.ProductId=P.ProductId ");
                    script.append("WHERE  P.ProductType=? AND  PP.PropertyValueId = ?) AS TBL" + String.valueOf(i) + " ");
                    script.append("on TBL" + String.valueOf(i-1)+".ProductId =TBL" + String.valueOf(i) + ".ProductId ");
                }
                // Two arguments are added per subquery, in the same order as its two placeholders,
                // so that the positional binding lines up.
                args.add(String.valueOf(productType));
                args.add(String.valueOf(propertyID.get(i)));
            }

        }
        else
        {
            // With no options selected the join to products_propertys still applies. A product of
            // this type that has no property row is therefore not returned, and DISTINCT folds
            // products that have several property rows into one.
            script.append("(SELECT DISTINCT P.* FROM products_propertys PP INNER JOIN products P ON PP.ProductId=P.ProductId ");
            script.append("WHERE  P.ProductType=?) as TBL0 ");
            args.add(String.valueOf(productType));
        }


        // Placeholders cannot stand for a column name or a sort keyword, so both are written into
        // the SQL text. For "Name" and "ASC" the text is "Order by tbl0.Name ASC", and tbl0
        // resolves to the alias TBL0 because SQLite compares identifiers without regard to case.
        String lsOrder = "Order by tbl0." + OrderByColumn + " " + orderBy;

        script.append(lsOrder);

        // The match is case-sensitive against "productFamily". When sorting by family, the name
        // becomes the second sort key, as in "Order by tbl0.productFamily DESC,tbl0.Name ASC".
        if(OrderByColumn.equals(KEY_PRODUCTFAMILY) ){
            script.append(",tbl0.Name ASC");
        }
        SQLiteDatabase db = this.getWritableDatabase();

        Log.v("DB", script.toString());

        Cursor cursor = db.rawQuery(script.toString(), args.toArray(new String[0]));


        // On an empty result moveToFirst returns false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                BeanItem bean = new BeanItem();
                bean.setProductId(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTID)));
                bean.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
                bean.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                bean.setProductFamily(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTFAMILY)));
                bean.setShortDesc(cursor.getString(cursor.getColumnIndex(KEY_SHORTDESC)));
                bean.setThumbImageURL(cursor.getString(cursor.getColumnIndex(KEY_THUMBIMAGE)));
                bean.setImageURL(cursor.getString(cursor.getColumnIndex(KEY_URLIMAGE)));
                // Runs one extra query per product while this cursor is still open.
                // getProductProperty shares the same database object, which is why it does not
                // close it.
                bean.setPropertyValues(getProductProperty(bean.getProductId()));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }



    /**
     * Counts the distinct products whose ProductType equals categoryID and that have at least one
     * of the given values. IN acts as an OR here, whereas getProductsFilters requires every value
     * to be present.
     */
    public int countProductosProperty(List<String> propertyID,String categoryID)  throws Exception
    {
        StringBuilder filters = new StringBuilder();
        List<String> args = new ArrayList<>();

        // Builds one placeholder per id, with commas only between them. For ["x","y","z"] the text
        // is "?,?,?" and args become [x,y,z,categoryID].
        for (int i =0; i<propertyID.size(); i++)
        {
            if(i==propertyID.size()-1){filters.append("?");}
            else {filters.append("?,");}
            args.add(String.valueOf(propertyID.get(i)));
        }
        // The category argument goes last because its placeholder follows the IN list in the SQL
        // text.
        args.add(String.valueOf(categoryID));

        StringBuilder script = new StringBuilder();
        script.append("SELECT count(distinct PP.ProductId) ")
                .append("FROM products_propertys PP inner join products P on PP.ProductId=P.ProductId");
        script.append(" WHERE PP.PropertyValueId in (" + filters.toString() + ") AND  P.ProductType=?");

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor mCount= db.rawQuery(script.toString(), args.toArray(new String[0]));
        // An aggregate with no GROUP BY always yields exactly one row, so moveToFirst and
        // getInt(0) need no check even when nothing matches, in which case the count is 0.
        mCount.moveToFirst();
        int count= mCount.getInt(0);
        mCount.close();
        db.close();

        return count;
    }

    /**
     * Counts every product row of every type, and duplicate ProductIds are counted each time they
     * occur.
     */
    public int countProductos()  throws Exception
    {

        StringBuilder script = new StringBuilder();
        script.append("SELECT count(*) ")
              .append("FROM products");

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor mCount= db.rawQuery(script.toString(), null);
        mCount.moveToFirst();
        int count= mCount.getInt(0);
        mCount.close();
        db.close();

        return count;
    }


    //Obtenemos la lista de productos.
    public List<BeanItem> getProducts(String productType) {
        // Returns products whose ProductType equals the argument exactly, with no specifications
        // or properties attached. The query has no ORDER BY, so the row order is not defined.
        List<BeanItem> list = new ArrayList<>();
        String[] laColumnas = {KEY_ID, KEY_PRODUCTID, KEY_DESCRIPTION, KEY_NAME, KEY_PRODUCTFAMILY, KEY_SHORTDESC, KEY_THUMBIMAGE, KEY_SITEURL, KEY_PRODUCTTYPE, KEY_URLIMAGE};
        String lsTablas = TBL_PRODUCTS;

        String lsWhere = KEY_PRODUCTTYPE + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(lsTablas, laColumnas, lsWhere, new String[]{String.valueOf(productType)}, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                BeanItem bean = new BeanItem();
                bean.setProductId(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTID)));
                bean.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
                bean.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                bean.setProductFamily(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTFAMILY)));
                bean.setShortDesc(cursor.getString(cursor.getColumnIndex(KEY_SHORTDESC)));
                bean.setThumbImageURL(cursor.getString(cursor.getColumnIndex(KEY_THUMBIMAGE)));
                bean.setProductSiteURL(cursor.getString(cursor.getColumnIndex(KEY_SITEURL)));
                bean.setProductType(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTTYPE)));
                bean.setProductId(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTID)));
                bean.setImageURL(cursor.getString(cursor.getColumnIndex(KEY_URLIMAGE)));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    //Obtenemos un producto con sus especificaciones.
    public BeanItem getProductsOne(String productId) {
        // Reads only the first row with this productId. If none exists, the bean keeps the field
        // values a new BeanItem starts with.
        BeanItem bean = new BeanItem();

        String[] laColumnas = {KEY_ID, KEY_PRODUCTID, KEY_DESCRIPTION, KEY_NAME, KEY_PRODUCTFAMILY, KEY_SHORTDESC, KEY_THUMBIMAGE,
                                KEY_SITEURL, KEY_PRODUCTTYPE, KEY_URLIMAGE};
        String lsTablas = TBL_PRODUCTS;

        String lsWhere = KEY_PRODUCTID + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(lsTablas, laColumnas, lsWhere, new String[]{String.valueOf(productId)}, null, null, null);

        if (cursor.moveToFirst()) {
            bean.setProductId(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTID)));
            bean.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
            bean.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            bean.setProductFamily(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTFAMILY)));
            bean.setShortDesc(cursor.getString(cursor.getColumnIndex(KEY_SHORTDESC)));
            bean.setThumbImageURL(cursor.getString(cursor.getColumnIndex(KEY_THUMBIMAGE)));
            bean.setProductSiteURL(cursor.getString(cursor.getColumnIndex(KEY_SITEURL)));
            bean.setProductType(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTTYPE)));
            bean.setProductId(cursor.getString(cursor.getColumnIndex(KEY_PRODUCTID)));
            bean.setImageURL(cursor.getString(cursor.getColumnIndex(KEY_URLIMAGE)));
        }
        cursor.close();
        db.close();

        // Runs after db.close(); getSpecifications reopens the database through the helper and
        // closes it again before returning.
        bean.setSpecifications(getSpecifications(bean.getProductId()));

        return bean;
    }

    /**
     * Returns the specification lines of one product. This method closes the database, so it must
     * not run while another cursor from this helper is still being read.
     */
    public List<BeanItemDetails> getSpecifications(String productId) {

        List<BeanItemDetails> list = new ArrayList<>();

        String[] laColumnas = {KEY_PRODUCTID, KEY_OPTIONKEY, KEY_PROPERTYDESC};
        String lsTablas = TBL_PRODUCTS_SPECIFICATIONS;
        String lsWhere = KEY_PRODUCTID + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(lsTablas, laColumnas, lsWhere, new String[]{String.valueOf(productId)}, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                BeanItemDetails bean = new BeanItemDetails();
                bean.setOptionkey(cursor.getString(cursor.getColumnIndex(KEY_OPTIONKEY)));
                bean.setPropertyDesc(cursor.getString(cursor.getColumnIndex(KEY_PROPERTYDESC)));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Returns the property value rows of one product, in the same shape getProductsFilters
     * attaches to each of its results.
     */
    public List<BeanProperty> getProductProperty(String productId) {

        List<BeanProperty> list = new ArrayList<>();

        String[] laColumnas = {KEY_PRODUCTID, KEY_PROPERTYID, KEY_PROPERTYVALUE};
        String lsTablas = TBL_PRODUCTS_PROPERTYS;
        String lsWhere = KEY_PRODUCTID + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(lsTablas, laColumnas, lsWhere, new String[]{String.valueOf(productId)}, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                BeanProperty bean = new BeanProperty();
                bean.setPropertyId(cursor.getString(cursor.getColumnIndex(KEY_PROPERTYID)));
                bean.setPropertyValueId(cursor.getString(cursor.getColumnIndex(KEY_PROPERTYVALUE)));
                list.add(bean);
            } while (cursor.moveToNext());
        }

        // The database stays open: it is shared with the caller, whose own cursor on it may still
        // be reading.
        cursor.close();

        return list;
    }

    /**
     * Rebuilds the questions of one category, each with its options, and closes the database only
     * after all nested getOptions calls have finished.
     */
    public List<BeanQuestion> getQuestions(String categoryId) {

        List<BeanQuestion> list = new ArrayList<>();

        String[] laColumnas = {KEY_QUESTIONID, KEY_PROPERTYID, KEY_QUESTIONTYPE, KEY_QUESTIONTEXT};
        String lsTablas = TBL_CATEGORY_QUESTIONS;
        String lsWhere = KEY_CATEGORYID + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(lsTablas, laColumnas, lsWhere, new String[]{String.valueOf(categoryId)}, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                BeanQuestion bean = new BeanQuestion();
                bean.setQuestionId(cursor.getString(cursor.getColumnIndex(KEY_QUESTIONID)));
                bean.setPropertyId(cursor.getString(cursor.getColumnIndex(KEY_PROPERTYID)));
                bean.setOptionType(cursor.getString(cursor.getColumnIndex(KEY_QUESTIONTYPE)));
                // The parent id is filled from the PropertyId column, the same value passed to
                // setPropertyId above.
                bean.setQuestionParentId(cursor.getString(cursor.getColumnIndex(KEY_PROPERTYID)));
                bean.setQuestionText(cursor.getString(cursor.getColumnIndex(KEY_QUESTIONTEXT)));
                // Options are looked up by the category id argument together with the question id
                // just read.
                bean.setOptions(getOptions(categoryId,bean.getQuestionId()));
                list.add(bean);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return list;
    }


    /**
     * Returns the answer options for one question within one category; rows must match both ids.
     */
    public List<BeanOptions> getOptions(String categoryId,String questionId) {

        List<BeanOptions> list = new ArrayList<>();

        String[] laColumnas = {KEY_OPTIONID, KEY_OPTIONKEY, KEY_QUESTIONID, KEY_CATEGORYID};
        String lsTablas = TBL_CATEGORY_OPTIONS;
        String lsWhere = KEY_CATEGORYID + " = ? and " + KEY_QUESTIONID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(lsTablas, laColumnas, lsWhere, new String[]{String.valueOf(categoryId), String.valueOf(questionId)}, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                BeanOptions bean = new BeanOptions();
                bean.setPropertyOptionId(cursor.getString(cursor.getColumnIndex(KEY_OPTIONID)));
                // The option value comes from the Optionkey column that insertCategorys filled.
                // QuestionId and IdCategory are selected but not read into the bean.
                bean.setOptionValue(cursor.getString(cursor.getColumnIndex(KEY_OPTIONKEY)));
                list.add(bean);
            } while (cursor.moveToNext());
        }

        // The database stays open: it is shared with the caller, whose own cursor on it may still
        // be reading.
        cursor.close();

        return list;
    }


}
