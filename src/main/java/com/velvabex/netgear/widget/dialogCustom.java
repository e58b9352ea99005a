package com.velvabex.netgear.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velvabex.netgear.act.main_act;

/**
 * Shows a title and a message. DIALOGOK has one button that closes it; DIALOGYESNO asks main_act
 * whether to reload, and Yes starts the reload.
 */
public class dialogCustom {

    public enum EnumTipo {
        DIALOGOK
        , DIALOGYESNO
        ;
    }

    Activity activity;

    public dialogCustom(Activity activity) {
        this.activity = activity;
    }

    public void showCustomDialog(String title, String message, EnumTipo tipo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);

        if (tipo == EnumTipo.DIALOGYESNO) {
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((main_act) activity).onYESClick();
                }
            });
            builder.setNegativeButton("No", null);
        } else {
            builder.setPositiveButton("OK", null);
        }

        builder.show();
    }
}
