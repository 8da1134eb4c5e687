/*
 * Wraps the profile endpoints. Each public method builds its call on the one shared interface
 * instance and enqueues it with the caller's listener, so results arrive through that listener
 * rather than as return values. Every call passes a fresh, empty map as its first argument. No
 * other state is kept, so the calls can be made in any order.
 */
package com.tormelor.profile.core.api;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.profile.core.model.Avatar;
import com.tormelor.profile.core.model.MemberAttributes;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.core.model.Profile;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import shared.core.kit.util.upload.FilePart;

/**
 * The signed-in member's profile through {@link ProfileInterface}: the member, the field
 * metadata, changes and the avatar upload.
 */
public class ProfileApi extends Controller {

    /**
     * Created once, when the ProfileApi is constructed, and shared by all four methods.
     */
    private final ProfileInterface api = createRetrofitInterface(ProfileInterface.class);

    public void getProfile(Listener<Profile> listener) {
        api.getProfile(new HashMap<String, Object>()).enqueue(listener);
    }

    public void getProfileMetadata(ListenerModel<BaseModel<List<Metadata>>, List<Metadata>> listener) {
        api.getProfileMetadata(new HashMap<String, Object>()).enqueue(listener);
    }

    /** Sends the changed fields (field name to new value). */
    public void updateProfile(Map<String, Object> changes,
                              ListenerModel<BaseModel<MemberAttributes>, MemberAttributes> listener) {
        // The changes map goes as the second argument, e.g. {"gender": "M"} for a gender field
        // changed to M.
        api.updateProfile(new HashMap<String, Object>(), changes).enqueue(listener);
    }

    /** Uploads the file as the multipart part "avatar". */
    public void updateAvatar(FilePart filePart, ListenerModel<BaseModel<Avatar>, Avatar> listener) {
        // The file's contents become the body with the file part's MIME type. For example, a file
        // /cache/me.jpg of type image/jpeg becomes a part named avatar with filename me.jpg.
        RequestBody body = RequestBody.create(MediaType.parse(filePart.getMimeType()), filePart.getFile());
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", filePart.getFile().getName(), body);
        api.updateAvatar(new HashMap<String, Object>(), part).enqueue(listener);
    }

}
