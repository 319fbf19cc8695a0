/*
 * Shows the currently open post's image full screen, using the shared Volley image loader.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;

/**
 * The image of the open post, CricketAddaPostDetailsFragment.post_image_url, on the whole screen.
 */
public class CricketAddaImagePreviewFragment extends Fragment {

    ImageView ivImagePreview;

    public CricketAddaImagePreviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cricketadda_image_preview, container, false);
        ivImagePreview = (ImageView) rootView.findViewById(R.id.ivImagePreview);
        // Reads the static URL at view creation, so it must be set before this fragment is pushed.
        // The avatar drawable shows while loading and the alert icon shows if loading fails.
        AppController.getInstance().getImageLoader().get(CricketAddaPostDetailsFragment.post_image_url,
                ImageLoader.getImageListener(ivImagePreview, R.drawable.avatar, android.R.drawable.ic_dialog_alert));
        return rootView;
    }
}
