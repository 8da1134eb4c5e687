package shared.core.kit.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Taking a photo with the camera app: it writes the picture to one default file in the app's
 * cache ("camera/photo.jpg"), shared with it through the app's FileProvider
 * (authority: package name + ".fileprovider").
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    private static File getDefaultImageFile(Context context) {
        return new File(new File(context.getCacheDir(), "camera"), "photo.jpg");
    }

    /** An image capture intent whose photo goes to the default file (an earlier photo is removed). */
    public static Intent createCaptureIntent(Context context) {
        File file = getDefaultImageFile(context);
        file.getParentFile().mkdirs();
        file.delete();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** The path of the photo the camera wrote to the default file, or null when there is none. */
    public static String getDefaultImagePath(Context context) {
        File file = getDefaultImageFile(context);
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
    }
}
