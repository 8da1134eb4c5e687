package com.tormelor.profile.core.api;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.profile.core.model.Avatar;
import com.tormelor.profile.core.model.MemberAttributes;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.core.model.Profile;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import shared.core.kit.util.upload.FilePart;

/**
 * The signed-in member's profile through {@link ProfileInterface}: the member, the field
 * metadata, changes and the avatar upload. Listeners are called on the main thread (Retrofit does
 * that by itself only on a device).
 */
public class ProfileApi extends Controller {

    private final ProfileInterface api = createRetrofitInterface(ProfileInterface.class);

    public void getProfile(Listener<Profile> listener) {
        api.getProfile(new HashMap<String, Object>()).enqueue(onMainThread(listener));
    }

    public void getProfileMetadata(ListenerModel<BaseModel<List<Metadata>>, List<Metadata>> listener) {
        api.getProfileMetadata(new HashMap<String, Object>()).enqueue(onMainThread(listener));
    }

    /** Sends the changed fields (field name to new value). */
    public void updateProfile(Map<String, Object> changes,
                              ListenerModel<BaseModel<MemberAttributes>, MemberAttributes> listener) {
        api.updateProfile(new HashMap<String, Object>(), changes).enqueue(onMainThread(listener));
    }

    /** Uploads the file as the multipart part "avatar". */
    public void updateAvatar(FilePart filePart, ListenerModel<BaseModel<Avatar>, Avatar> listener) {
        RequestBody body = RequestBody.create(MediaType.parse(filePart.getMimeType()), filePart.getFile());
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", filePart.getFile().getName(), body);
        api.updateAvatar(new HashMap<String, Object>(), part).enqueue(onMainThread(listener));
    }

    private static <T> Callback<T> onMainThread(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Callback<T>() {
            @Override
            public void onResponse(final Call<T> call, final Response<T> response) {
                handler.post(() -> callback.onResponse(call, response));
            }

            @Override
            public void onFailure(final Call<T> call, final Throwable t) {
                handler.post(() -> callback.onFailure(call, t));
            }
        };
    }
}
