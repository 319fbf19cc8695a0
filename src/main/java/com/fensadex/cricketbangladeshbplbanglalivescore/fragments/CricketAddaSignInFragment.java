/*
 * Signs in by e-mail and password, or through Facebook, and can push the sign-up form. The e-mail
 * form checks for empty fields and for a connection, then hands off to
 * UserLoginRegistration.getUserNativeLogin. The Facebook path logs in, fetches the profile, stores
 * its id, name and picture in this class's static fields and then calls getSocialRegistration. The
 * sign-up link pushes onto MainActivity's fragment stack in the same way other deeper screens do.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.UserLoginRegistration;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.List;

/**
 * Sign in with e-mail and password, or with Facebook, which registers the Facebook profile; a link
 * opens the sign up form.
 */
public class CricketAddaSignInFragment extends Fragment {
    /**
     * Set from the Facebook profile just before getSocialRegistration is called; they keep their
     * last values between sign-ins.
     */
    public static String social_id = "", social_name = "", social_avatar = "";

    EditText etSignInEmail, etSignInPassword;
    TextView tvSignIn, tvFacebookSignIn, tvGoToSignUp;

    public CricketAddaSignInFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cricketadda_sign_in, container, false);
        ((MainActivity) getActivity()).setTitle("সাইন ইন");

        etSignInEmail = (EditText) rootView.findViewById(R.id.etSignInEmail);
        etSignInPassword = (EditText) rootView.findViewById(R.id.etSignInPassword);
        tvSignIn = (TextView) rootView.findViewById(R.id.tvSignIn);
        tvFacebookSignIn = (TextView) rootView.findViewById(R.id.tvFacebookSignIn);
        tvGoToSignUp = (TextView) rootView.findViewById(R.id.tvGoToSignUp);
        tvSignIn.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFacebookSignIn.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvGoToSignUp.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etSignInEmail.getText().toString().trim();
                String password = etSignInPassword.getText().toString();
                // matches("") is true only for an empty string. The e-mail is trimmed but the
                // password is not, so a password of spaces counts as filled.
                if (email.matches("") || password.matches("")) {
                    Toast.makeText(getActivity(), "ইমেইল ও পাসওয়ার্ড লিখুন", Toast.LENGTH_LONG).show();
                } else if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    UserLoginRegistration.getUserNativeLogin(getActivity(), email, password);
                } else {
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        tvFacebookSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signinWithFacebook();
            }
        });

        tvGoToSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push order matters. The current top must be read for onPause and hide before
                // the new fragment is pushed on top of it. onPause is called by hand because hide
                // does not run it, which pairs with the onResume call in onBackPressed.
                Fragment fragment = new CricketAddaSignUpFragment();
                FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.frame_container, fragment);
                MainActivity.fragmentStack.lastElement().onPause();
                fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                MainActivity.fragmentStack.push(fragment);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    private void signinWithFacebook() {
        // Uses the instance MainActivity fetched in onResume; the login result comes back through
        // MainActivity.onActivityResult.
        MainActivity.simpleFacebook.login(new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions,
                                List<Permission> declinedPermissions) {
                MainActivity.simpleFacebook.getProfile(new OnProfileListener() {
                    @Override
                    public void onComplete(Profile profile) {
                        social_id = profile.getId();
                        social_name = profile.getName();
                        social_avatar = profile.getPicture();
                        // Runs inside the profile callback, after the three fields above are set.
                        UserLoginRegistration.getSocialRegistration(getActivity(), CricketBangladeshFlags.FACEBOOK);
                    }
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(String reason) {
                Log.e("Login", "Failed" + reason);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("Exception", "" + throwable);
            }
        });
    }
}
