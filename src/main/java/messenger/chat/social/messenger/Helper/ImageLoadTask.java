/*
 * Downloads an image from a URL on an AsyncTask worker thread and decodes it into a drawable. The
 * result, or null, is passed to the subclass on the main thread through onImageLoaded. Subclasses
 * only supply onImageLoaded, and the caller starts the work with execute().
 */
package messenger.chat.social.messenger.Helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class ImageLoadTask extends AsyncTask<Void, Void, Drawable> {

    private String url;

    public ImageLoadTask(String url) {
        this.url = url;
    }

    @Override
    protected Drawable doInBackground(Void... voids) {
        // d stays null on any failure, such as a bad URL, a network error or bytes that are not an
        // image, so subclasses receive null instead of an exception.
        Drawable d = null;
        InputStream input = null;
        try {
            URL urlConnection = new URL(url);
            URLConnection connection = urlConnection
                    .openConnection();
            input = (InputStream) connection.getContent();
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, so the whole body is buffered in memory
            // before decoding.
            byte[] b = new byte[4096];
            int n;
            while ((n = input.read(b)) != -1) {
                byteBuffer.write(b, 0, n);
            }
            byte[] data = byteBuffer.toByteArray();
            // decodeByteArray returns null for bytes it cannot decode, which leaves d null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                d = new BitmapDrawable(bitmap);
            }
            input.close();
            byteBuffer.close();
            return d;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the stream on the error path; any failure during that close is ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return d;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);
        onImageLoaded(drawable);
    }

    public abstract void onImageLoaded(Drawable drawable);
}
