/*
 * Loads an image from a URL string or a drawable resource id into an ImageView through Picasso.
 */
package com.garmetia.englishpronunciation.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageShower {
    /**
     * Kept for each Picasso.with call.
     */
    private Context mContext;

    public ImageShower(Context context) {
        this.mContext = context;
    }

    public void showImage(String url, ImageView destinationImageView) {
        // fit() scales the image to the view's measured size.
        Picasso.with(mContext)
                .load(url)
                .fit()
                .into(destinationImageView);
    }

    public void showImage(int drawableId, ImageView destinationImageView) {
        Picasso.with(mContext)
                .load(drawableId)
                .fit()
                .into(destinationImageView);
    }
}
