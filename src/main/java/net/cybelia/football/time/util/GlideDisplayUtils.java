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

    /**
     * The loading image shows during the request and the default image shows on error. Resize and
     * center-crop apply only when both sizes are positive; the shorter overloads pass 0 and 0.
     */
    public static void display(Context context, ImageView imageView, String url, int defaultRes, int loadingRes, int overwrite_x, int overwrite_y){
        DrawableTypeRequest<String> load = Glide.with(context).load(url);
        load.placeholder(loadingRes);
        load.error(defaultRes);
        if(overwrite_x > 0 && overwrite_y > 0){
            load.override(overwrite_x, overwrite_y);
            load.centerCrop();
        }
        // Shows the image without the usual fade transition.
        load.dontAnimate();
        load.into(imageView);
    }

}
