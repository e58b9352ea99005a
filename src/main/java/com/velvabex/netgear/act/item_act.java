/*
 * Shows one product, found by the "productId" extra, with its image read from a local file, its
 * title, short description, HTML description and a list of specifications. Its buttons close the
 * screen, open the product's web page through an app chooser, or share a plain-text summary.
 */
package com.velvabex.netgear.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvabex.netgear.R;
import com.velvabex.netgear.adap.specificationAdapter;
import com.velvabex.netgear.bean.BeanItem;
import com.velvabex.netgear.dal.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class item_act extends Activity {
    DatabaseHelper db;
    String productId = "";
    specificationAdapter adapter;
    BeanItem bean = new BeanItem();

    ListView ls;
    ImageView imgPreview;

    TextView txtTitleProduct;
    TextView txtPDContent;
    TextView txtshortDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailitem);

        productId = getIntent().getStringExtra("productId");

        db = new DatabaseHelper(getApplicationContext());
        // Replaces the empty placeholder bean, so the record must exist for the later getters to
        // have data.
        bean = db.getProductsOne(productId);

        adapter = new specificationAdapter(this, bean.getSpecifications());

        ls = (ListView) findViewById(R.id.lstSpecifications);
        imgPreview = (ImageView) findViewById(R.id.imgPreview);
        txtTitleProduct = (TextView) findViewById(R.id.txtTitleProduct);
        txtshortDesc = (TextView) findViewById(R.id.txtshortDesc);
        txtPDContent = (TextView) findViewById(R.id.txtPDContent);

        // Lets a long description scroll inside its own TextView.
        txtPDContent.setMovementMethod(new ScrollingMovementMethod());

        // The image URL from the record is used as a path on the device's file system, not fetched
        // over the network.
        File file = new File(bean.getImageURL());
        try {
            InputStream fileInputStream = new FileInputStream(file);
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // false means the whole bitmap is decoded, not just its size.
            bitmapOptions.inJustDecodeBounds = false;
            Bitmap imageBitmap = BitmapFactory.decodeStream(fileInputStream, null, bitmapOptions);

            imgPreview.setImageBitmap(imageBitmap);
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        txtTitleProduct.setText(bean.getName());
        txtshortDesc.setText(bean.getShortDesc());
        // The description is stored as HTML markup and is rendered as styled text.
        txtPDContent.setText(Html.fromHtml(bean.getDescription()));
        ls.setAdapter(adapter);

    }

    public void close(View v){
        finish();
    }

    public void link(View v){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(bean.getProductSiteURL()));
        // The chooser is shown with this title, so the user picks the browser every time.
        startActivity(Intent.createChooser(i, "This Web Link will leave the APP..."));
    }

    public void share(View v){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.app_name));
        StringBuilder sb = new StringBuilder();

        // The text reads as the name, a hyphen, the short description, a blank line, then "Product
        // page: " with the URL, then a fixed sign-off line.
        sb.append(bean.getName()).append("-").append(bean.getShortDesc()).append("\n\n");
        sb.append("Product page: ").append(bean.getProductSiteURL()).append("\n");
        sb.append("Sent from the ").append("NETGEAR Business Product Selector").append(" App");

        sharingIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(sharingIntent);
    }
}
