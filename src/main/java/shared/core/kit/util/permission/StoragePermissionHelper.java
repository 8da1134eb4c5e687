package shared.core.kit.util.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tormelor.bakers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without view that asks for the camera permission (and, up to Android 9, the storage
 * permission) and tells its activity, which must implement {@link Callback}, the outcome.
 */
public class StoragePermissionHelper extends Fragment {

    private static final int REQUEST_CAMERA_STORAGE = 7001;

    /** Implemented by the activity that adds the helper. */
    public interface Callback {
        void onCameraStorageGranted();

        void onCameraStorageDenied();
    }

    private static String[] permissions() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[] {Manifest.permission.CAMERA};
    }

    /** Answers at once when the permissions are held, else after the user's answer. */
    public void requestCameraStorage() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback().onCameraStorageGranted();
        } else {
            requestPermissions(missing.toArray(new String[0]), REQUEST_CAMERA_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_STORAGE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback().onCameraStorageGranted();
        } else {
            callback().onCameraStorageDenied();
        }
    }

    /** The message to show when the permission was refused. */
    public String getDeniedMessage() {
        return requireContext().getString(R.string.camera_storage_permission_denied);
    }

    private Callback callback() {
        return (Callback) requireActivity();
    }
}
