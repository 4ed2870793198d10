package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plain stand-in for android-gif-drawable's GifDrawable, whose native decoder can't load on the JVM
 * host: it shows the GIF's first frame, decoded by BitmapFactory, and does not animate.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, decode(assets.open(assetName)));
    }

    public GifDrawable(File file) throws IOException {
        super(null, decode(new FileInputStream(file)));
    }

    private static Bitmap decode(InputStream in) throws IOException {
        try (in) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a GIF");
            }
            return bitmap;
        }
    }

    public void start() {
    }

    public void stop() {
    }
}
