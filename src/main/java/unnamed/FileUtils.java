/*
 * Downloads one URL into a file by way of a temporary sibling file.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    /** GETs url into file; on failure it throws and leaves neither the file nor a partial one. */
    public static void downloadFile(File file, String url) throws IOException {
        // Data goes to name.part first and is renamed only when complete, so the target file never
        // holds a partial body.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, 204 included, throws before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                in.transferTo(out);
            }
            // renameTo reports failure by returning false rather than throwing, so that case
            // becomes an IOException here.
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            // After a successful rename the part file no longer exists, so this delete only
            // removes leftovers of a failed attempt.
            part.delete();
            connection.disconnect();
        }
    }
}
