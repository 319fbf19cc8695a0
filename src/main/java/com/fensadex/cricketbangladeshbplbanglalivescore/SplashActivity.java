/*
 * Shows a splash screen whose progress bar fills over three seconds, then opens MainActivity and
 * finishes itself. onCreate starts a background thread that sleeps in 200 ms steps and reports the
 * elapsed time to updateProgress. The thread's finally block starts MainActivity only while the
 * mythread field is still set. onDestroy clears that field and interrupts the thread, so a splash
 * that is already destroyed does not start the next screen.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

public class SplashActivity extends Activity {
    /**
     * Total splash time in milliseconds, used both as the loop limit and as the denominator when
     * scaling progress.
     */
    private static final int splashDuration = 3000;
    volatile Thread mythread;
    private ProgressBar progressBar;
    private boolean splashActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_splash);
        Log.e("BPL splassh", "call");
        getActionBar().hide();
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.mythread = new Thread() {
            @Override
            public void run() {
                // Set on the worker thread just before the loop, so the loop condition starts
                // true.
                SplashActivity.this.splashActive = true;
                try {
                    int waited = 0;
                    // Each pass adds 200 ms, so an uninterrupted run makes 15 passes before waited
                    // reaches 3000 and the loop exits.
                    while (SplashActivity.this.splashActive && waited < SplashActivity.splashDuration) {
                        sleep(200L);
                        // Checked again after the sleep, so a flag cleared during the sleep stops
                        // progress from advancing.
                        if (SplashActivity.this.splashActive) {
                            waited += 200;
                            SplashActivity.this.updateProgress(waited);
                        }
                    }
                } catch (Exception e) {
                    // interrupted when the activity is destroyed
                } finally {
                    // Both normal completion and an interrupt from onDestroy reach this block, and
                    // only the first still finds the field non-null.
                    if (SplashActivity.this.mythread != null) {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity instead
                        // of stacking a second copy on top.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SplashActivity.this.startActivity(i);
                        SplashActivity.this.finish();
                    }
                }
            }
        };
        this.mythread.start();
    }

    @Override
    public void onDestroy() {
        // Nulling the field first is what stops the thread's finally block from starting
        // MainActivity. The interrupt then ends the sleep early.
        Thread thread = this.mythread;
        if (thread != null) {
            this.mythread = null;
            thread.interrupt();
        }
        super.onDestroy();
    }

    public void updateProgress(int timePassed) {
        if (this.progressBar != null) {
            // Multiplying before dividing keeps integer division from truncating to zero, e.g. max
            // 100 at 1400 ms gives 100 * 1400 / 3000 = 46, and 3000 ms gives exactly 100.
            int progress = (this.progressBar.getMax() * timePassed) / splashDuration;
            this.progressBar.setProgress(progress);
        }
    }
}
