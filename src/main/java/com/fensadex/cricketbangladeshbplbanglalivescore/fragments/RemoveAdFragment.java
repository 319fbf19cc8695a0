/*
 * Lets the user buy one of three ad-removal products through the BillingProcessor held statically
 * by MainActivity. When the view is created, owned purchases are refreshed from Google Play. If
 * any of the three products is owned, its option is checked, the layout is resized, and the radio
 * group and subscribe button are dimmed and made unclickable. Otherwise everything is enabled with
 * the one-week option preselected. Tapping subscribe starts the purchase for the checked option
 * unless that product is already owned, and first sets a matching static flag.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class RemoveAdFragment extends Fragment implements View.OnClickListener {
    TextView tvRemoveAdTitle;
    LinearLayout linLayoutRemoveAd;
    Button btnSubscribe;
    RadioGroup radioGroupAdCategory;
    RadioButton rbOneWeek, rbOneMonth, rbThreeMonths;
    /**
     * Static flags set to true just before a purchase flow starts; nothing here resets them.
     */
    public static boolean isOneWeek, isOneMonth, isThreeMonths;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad_remove, container, false);
        initializeView(rootView);
        // Refreshes the billing library's cached purchases so the isPurchased checks below reflect
        // the store rather than stale local data.
        MainActivity.billingProcessor.loadOwnedPurchasesFromGoogle();
        if (MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.oneweekremovead") ||
                MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.onemonthremovead") ||
                MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.threemonthsremovead")) {
            // Width fills the parent; height 0 with weight 100 means the height comes from the
            // weight inside the parent LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100);
            linLayoutRemoveAd.setLayoutParams(layoutParams);

            // Checks the products in order: one week, then one month, otherwise three months. If
            // several are owned, the first match wins.
            if (MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.oneweekremovead")) {
                rbOneWeek.setChecked(true);
            } else if (MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.onemonthremovead")){
                rbOneMonth.setChecked(true);
            } else {
                rbThreeMonths.setChecked(true);
            }
            // Half alpha signals the disabled state, and setClickable(false) on each control stops
            // further taps.
            radioGroupAdCategory.setAlpha(.5f);
            rbOneWeek.setClickable(false);
            rbOneMonth.setClickable(false);
            rbThreeMonths.setClickable(false);

            btnSubscribe.setAlpha(.5f);
            btnSubscribe.setClickable(false);

        } else {
            radioGroupAdCategory.setAlpha(1f);
            rbOneWeek.setClickable(true);
            rbOneMonth.setClickable(true);
            rbThreeMonths.setClickable(true);
            // Preselecting one week ensures that a plain tap on subscribe finds a checked id that
            // matches a case in onClick.
            rbOneWeek.setChecked(true);
            btnSubscribe.setAlpha(1f);
            btnSubscribe.setClickable(true);
        }

        return rootView;
    }

    private void loadBannerAd() {
        MainActivity.adView = new AdView(getActivity());
        MainActivity.adView.setAdSize(AdSize.SMART_BANNER);
        MainActivity.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C20B8FE0B124B9D8A842671E0D86AE6C")
                .build();

        MainActivity.adView.loadAd(request);
    }

    private void initializeView(View rootView) {
        linLayoutRemoveAd = (LinearLayout) rootView.findViewById(R.id.linLayoutRemoveAd);
        tvRemoveAdTitle = (TextView) rootView.findViewById(R.id.tvRemoveAdTitle);
        tvRemoveAdTitle.setTypeface(MainActivity.typefaceSolaimanLipi);

        radioGroupAdCategory = (RadioGroup) rootView.findViewById(R.id.radioGroupAdCategories);
        rbOneWeek = (RadioButton) rootView.findViewById(R.id.rbOneWeekAd);
        rbOneWeek.setTypeface(MainActivity.typefaceSolaimanLipi);
        rbOneMonth = (RadioButton) rootView.findViewById(R.id.rbOneMonthAd);
        rbOneMonth.setTypeface(MainActivity.typefaceSolaimanLipi);
        // The three-month button uses the view id rbSixMonthAd, and onClick maps that id to the
        // three-month product.
        rbThreeMonths = (RadioButton) rootView.findViewById(R.id.rbSixMonthAd);
        rbThreeMonths.setTypeface(MainActivity.typefaceSolaimanLipi);

        btnSubscribe = (Button) rootView.findViewById(R.id.btnSubscribe);
        btnSubscribe.setOnClickListener(this);
        btnSubscribe.setTypeface(MainActivity.typefaceSolaimanLipi);

    }

    @Override
    public void onClick(View view) {
        // Only the subscribe button is registered with this listener; other views are ignored.
        if (view.getId() == R.id.btnSubscribe) {

            // Branches on the checked option; if nothing is checked the id matches no case and no
            // purchase starts.
            switch (radioGroupAdCategory.getCheckedRadioButtonId()) {
                case R.id.rbOneMonthAd:
                    // The toast is shown only when the billing service is available and the
                    // product is owned. If the service is unavailable, the else branch still calls
                    // purchase.
                    if (BillingProcessor.isIabServiceAvailable(getActivity())
                            && MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.onemonthremovead")) {
                        Toast.makeText(getActivity(), "\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09bf\u09aa\u09cd\u09b8\u09b9\u09cd\u09a8\u099f\u09bf \u099a\u09be\u09b2\u09c1 \u0986\u099b\u09c7", Toast.LENGTH_LONG).show();
                    } else {
                        // The flag is set before the purchase flow launches, whether or not the
                        // purchase later completes.
                        isOneMonth = true;
                        MainActivity.billingProcessor.purchase(getActivity(), "com.dream71.cricketbangladesh.onemonthremovead");
                    }
                    break;

                case R.id.rbOneWeekAd:
                    if (BillingProcessor.isIabServiceAvailable(getActivity())
                            && MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.oneweekremovead")) {
                        Toast.makeText(getActivity(), "\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09bf\u09aa\u09cd\u09b8\u09b9\u09cd\u09a8\u099f\u09bf \u099a\u09be\u09b2\u09c1 \u0986\u099b\u09c7", Toast.LENGTH_LONG).show();
                    } else {
                        // Same pattern for the one-week product.
                        isOneWeek = true;
                        MainActivity.billingProcessor.purchase(getActivity(), "com.dream71.cricketbangladesh.oneweekremovead");
                    }
                    break;
                case R.id.rbSixMonthAd:
                    if (BillingProcessor.isIabServiceAvailable(getActivity())
                            && MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.threemonthsremovead")) {
                        Toast.makeText(getActivity(), "\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u09be\u09ac\u09b8\u09cd\u0995\u09cd\u09b0\u09bf\u09aa\u09cd\u09b8\u09b9\u09cd\u09a8\u099f\u09bf \u099a\u09be\u09b2\u09c1 \u0986\u099b\u09c7", Toast.LENGTH_LONG).show();
                    } else {
                        // Same pattern for the three-month product.
                        isThreeMonths = true;
                        MainActivity.billingProcessor.purchase(getActivity(), "com.dream71.cricketbangladesh.threemonthsremovead");
                    }
                    break;

            }
        }
    }
}
