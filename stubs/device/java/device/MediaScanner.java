// Stands in for the device's media scanner (MediaProvider's scan_file call): Android scans a file:// picture output that
// an app of target SDK below 30 hands to the camera, and passes the camera the scanned Uri. Here the file keeps its own
// file:// Uri, which the camera writes to. Used by the device console and by tests (@Config(shadows = MediaScanner.class)).
package device;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

@Implements(MediaStore.class)
public class MediaScanner extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
