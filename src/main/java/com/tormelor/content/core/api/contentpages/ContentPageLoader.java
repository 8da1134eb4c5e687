package com.tormelor.content.core.api.contentpages;

import com.tormelor.content.core.model.contentpages.ContentPage;
import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Controller;
import com.tormelor.corekit.models.module.ListenerModel;

/** Loads content pages through {@link ContentPagesInterface}; results arrive on the main thread. */
public class ContentPageLoader extends Controller {

    /**
     * Loads api/content_pages/{name}. With forceRefresh a cached answer for the page is dropped
     * first.
     */
    public void load(ContentPageRequest request, boolean forceRefresh,
                     ListenerModel<BaseModel<ContentPage>, ContentPage> listener) {
        if (forceRefresh) {
            removeResponsesFromCache("api/content_pages/" + request.getName());
        }
        createRetrofitInterface(ContentPagesInterface.class)
                .getContentPage(request.getName(), request.getQueryParams())
                .enqueue(listener);
    }
}
