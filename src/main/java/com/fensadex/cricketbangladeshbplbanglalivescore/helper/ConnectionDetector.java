/*
 * Network and GPS checks, an alert that offers to open the Wi-Fi settings screen, and a shared
 * static busy dialog that is shown and dismissed around network requests. The checks and the alert
 * get their system services and dialog builder from MainActivity.mContext, so that field must be
 * set before they run.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;

public class ConnectionDetector {

    /**
     * Shared busy dialog. It must be assigned before show_dialog or dismiss_dialog is called,
     * because both methods dereference it directly.
     */
    public static Dialog ballDialog;

    public ConnectionDetector(Context con) {

    }

    public static boolean isInternetAvailable(Context _context) {

        ConnectivityManager con_manager = (ConnectivityManager) MainActivity.mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (con_manager != null) {
            // Walks every network from getAllNetworkInfo and returns true at the first one in
            // CONNECTED state. A null manager or a null array gives false.
            NetworkInfo[] info = con_manager.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    public static boolean isGPSAvailable(Context _context) {
        LocationManager lm = (LocationManager) MainActivity.mContext.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is enabled in settings, not whether a location fix
        // is available.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void internetConnectivityAlert(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mContext);
        builder.setTitle("ইন্টারনেট সংযোগ সতর্কতা!");
        builder.setMessage("আপনার ইন্টারনেট সংযোগটি বন্ধ আছে। আপনি কি সংযোগটি চালু করতে চান?");
        // Not cancelable, so the user has to pick one of the two buttons to close it.
        builder.setCancelable(false);

        builder.setPositiveButton("হ্যাঁ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The positive button starts the Wi-Fi settings screen with the passed context,
                // then closes the alert.
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(i);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("না", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void dismiss_dialog() {
        // The isShowing guard turns repeated calls into no-ops once the dialog is closed; the
        // login callbacks call this more than once.
        if (ballDialog.isShowing()) {
            ballDialog.dismiss();
        }
    }
    public static void show_dialog(Context con) {
        // The content layout is set again on every show, before the dialog is displayed.
        ballDialog.setContentView(R.layout.dialog_ball_alert);
        ballDialog.show();
    }
}
