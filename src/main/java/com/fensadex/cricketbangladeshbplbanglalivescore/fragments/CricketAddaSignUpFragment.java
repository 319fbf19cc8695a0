/*
 * A sign-up form asking for name, e-mail, password and an avatar picked from the gallery. The
 * picked image is saved through MainActivity.saveImage and its path kept in imageFileLocation. On
 * submit, all four values are required and a connection is checked before
 * UserLoginRegistration.getNativeRegistration is called with only the activity. The form values
 * are put in this class's static fields just before that call.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.UserLoginRegistration;

import java.io.File;

/**
 * Sign up with name, e-mail, password and an avatar picked from the gallery.
 */
public class CricketAddaSignUpFragment extends Fragment {
    /**
     * Static, so they outlive the view; they are set on each submit before registration is called.
     */
    public static String user_name = "", password = "", user_email = "", imageFileLocation = "";

    EditText etSignUpName, etSignUpEmail, etSignUpPassword;
    ImageView ivSignUpAvatar;
    TextView tvSignUp;

    public CricketAddaSignUpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cricketadda_sign_up, container, false);
        ((MainActivity) getActivity()).setTitle("সাইন আপ");
        // Cleared on every view creation, so an avatar from an earlier visit does not satisfy the
        // check below.
        imageFileLocation = "";

        etSignUpName = (EditText) rootView.findViewById(R.id.etSignUpName);
        etSignUpEmail = (EditText) rootView.findViewById(R.id.etSignUpEmail);
        etSignUpPassword = (EditText) rootView.findViewById(R.id.etSignUpPassword);
        ivSignUpAvatar = (ImageView) rootView.findViewById(R.id.ivSignUpAvatar);
        tvSignUp = (TextView) rootView.findViewById(R.id.tvSignUp);
        tvSignUp.setTypeface(MainActivity.typefaceSolaimanLipi);

        ivSignUpAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 1 is handled in onActivityResult below.
                startActivityForResult(intent, 1);
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_name = etSignUpName.getText().toString().trim();
                user_email = etSignUpEmail.getText().toString().trim();
                password = etSignUpPassword.getText().toString();
                // The avatar counts as required: an empty path means no image was saved yet.
                if (user_name.matches("") || user_email.matches("") || password.matches("") || imageFileLocation.matches("")) {
                    Toast.makeText(getActivity(), "নাম, ইমেইল, পাসওয়ার্ড ও ছবি দিন", Toast.LENGTH_LONG).show();
                } else if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    UserLoginRegistration.getNativeRegistration(getActivity());
                } else {
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with code 1 is handled. If saving fails, the path stays empty and
        // submit remains blocked.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            File file = MainActivity.saveImage(getActivity(), data);
            if (file != null) {
                imageFileLocation = file.getAbsolutePath();
                // Previews the avatar by decoding the saved copy from disk, not the picker's URI.
                ivSignUpAvatar.setImageBitmap(BitmapFactory.decodeFile(imageFileLocation));
            }
        }
    }
}
