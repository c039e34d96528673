package com.pelvonor.ztk101.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * AlertDialog helpers. A 0 resource id leaves that title, message or button out.
 */
public class Utils_Alert {

    public static AlertDialog.Builder getDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder getDialogBuilder(Context context, int title, int message, boolean cancelable,
                                                       int positive, DialogInterface.OnClickListener positiveListener,
                                                       int negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = getDialogBuilder(context).setCancelable(cancelable);
        if (title != 0) builder.setTitle(title);
        if (message != 0) builder.setMessage(message);
        if (positive != 0) builder.setPositiveButton(positive, positiveListener);
        if (negative != 0) builder.setNegativeButton(negative, negativeListener);
        return builder;
    }

    public static AlertDialog showAlertDialog(Context context, String title, int message, boolean cancelable,
                                              int positive, DialogInterface.OnClickListener positiveListener,
                                              int negative, DialogInterface.OnClickListener negativeListener,
                                              DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = getDialogBuilder(context, 0, message, cancelable, positive, positiveListener, negative, negativeListener);
        if (title != null) builder.setTitle(title);
        return show(builder, cancelListener);
    }

    public static AlertDialog showAlertDialog(Context context, int title, String message, boolean cancelable,
                                              int positive, DialogInterface.OnClickListener positiveListener,
                                              int negative, DialogInterface.OnClickListener negativeListener,
                                              DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = getDialogBuilder(context, title, 0, cancelable, positive, positiveListener, negative, negativeListener);
        if (message != null) builder.setMessage(message);
        return show(builder, cancelListener);
    }

    private static AlertDialog show(AlertDialog.Builder builder, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = builder.setOnCancelListener(cancelListener).create();
        dialog.show();
        return dialog;
    }
}
