/*
 * Loads an image URL into an ImageView with Glide, showing the loading drawable until the image
 * arrives and the default drawable on failure, without the fade-in animation. The shorter
 * overloads supply the news drawables and no size override.
 */
package net.cybelia.football.time.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import net.cybelia.football.time.R;

public class GlideDisplayUtils {

    public static void display(Context context, ImageView imageView, String url){
        display(context, imageView, url,R.drawable.ic_news_default,R.drawable.ic_news_loading);
    }

    public static void display(Context context, ImageView imageView, String url, int defaultRes, int loadingRes){
        display(context, imageView, url, defaultRes, loadingRes, 0, 0);
    }

    public static void display(Context context, ImageView imageView, String url, int defaultRes, int loadingRes, int overrideWidth, int overrideHeight){
        DrawableTypeRequest<String> request = Glide.with(context).load(url);
        request.placeholder(loadingRes);
        request.error(defaultRes);
        // Resizing and center cropping happen only when both sizes are positive, so the 0, 0
        // default leaves sizing to Glide.
        if(overrideWidth > 0 && overrideHeight > 0){
            request.override(overrideWidth, overrideHeight);
            request.centerCrop();
        }
        request.dontAnimate();
        request.into(imageView);
    }

}
