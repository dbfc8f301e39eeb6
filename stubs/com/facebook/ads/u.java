/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the native ad's
 * content as the app reads it: c() the icon, e() the title, g() the body, a(View) registers the
 * view for clicks, a(icon, ImageView) puts the icon in a view.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class u extends AdLoader {
    private final String placementId;

    u(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public Drawable c() {
        return new ColorDrawable(Color.rgb(66, 103, 178));
    }

    public String e() {
        return "Sponsored";
    }

    public String g() {
        return placementId;
    }

    public void a(View view) {
    }

    public static void a(Drawable icon, ImageView view) {
        view.setImageDrawable(icon);
    }
}
