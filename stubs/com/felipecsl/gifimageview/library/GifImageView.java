/*
 * Small working replacement for GifImageView (com.felipecsl.gifimageview.library), which no
 * registry here serves: decodes the GIF with Android's own ImageDecoder and plays it. Only the
 * members that the app calls.
 */
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Before Android 9 there is no animated decoder: the first frame shows. */
    public void setBytes(byte[] bytes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            return;
        }
        try {
            setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes))));
        } catch (IOException e) {
            setImageDrawable(null);
        }
    }

    public void startAnimation() {
        if (getDrawable() instanceof Animatable)
            ((Animatable) getDrawable()).start();
    }
}
