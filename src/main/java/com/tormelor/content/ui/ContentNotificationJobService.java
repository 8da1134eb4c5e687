/*
 * JobService that reads a content page id from the job extras and loads that page through
 * ContentPageLoader. It then opens the page's url in an activity that handles a view intent, or
 * shows an error message when none can. onStartJob stores the JobParameters and returns true, so
 * the job keeps running until a loader callback calls finishJob. Both success and failure end the
 * job without asking for a reschedule.
 */
package com.tormelor.content.ui;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import com.tormelor.content.core.api.contentpages.ContentPageLoader;
import com.tormelor.content.core.api.contentpages.ContentPageRequest;
import com.tormelor.content.core.model.contentpages.ContentPage;
import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.ListenerModel;

import com.tormelor.content.ui.R;
import shared.core.common.dialog.AlertDialogHelper;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ContentNotificationJobService extends JobService {

    private static final String TAG = ContentNotificationJobService.class.getSimpleName();

    /**
     * Set in onStartJob and read by finishJob from the asynchronous callback; it holds only the
     * latest job's parameters.
     */
    private JobParameters jobParameters;
    private ContentPageLoader loader;

    private void finishJob() {
        jobFinished(jobParameters, false);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        // getInt returns 0 when target_id is missing, and that value is then requested as page
        // name "0".
        int contentPageId = extras.getInt("target_id");
        jobParameters = params;
        loadContentPage(contentPageId);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells the scheduler not to retry the job if it is stopped before it
        // finishes.
        return false;
    }

    /**
     * Lazily creates one loader per service instance; it is protected so a subclass can supply a
     * different loader.
     */
    protected ContentPageLoader getLoader() {
        if (loader == null) {
            loader = new ContentPageLoader();
        }
        return loader;
    }

    private void loadContentPage(int contentPageId) {
        ContentPageRequest request = new ContentPageRequest();
        // The page is requested by its numeric id turned into a name string, so 42 becomes "42".
        request.setName(Integer.toString(contentPageId));
        ListenerModel<BaseModel<ContentPage>, ContentPage> listener = new ListenerModel<BaseModel<ContentPage>, ContentPage>() {
            @Override
            public void success(ContentPage result) {
                Log.i(TAG, "Successfully get content page");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl()));
                // NEW_TASK is required because the activity starts from a service context rather
                // than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checks that some activity can handle the url before starting it, because
                // startActivity with no match would throw.
                List<ResolveInfo> activities = getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
                if (activities.size() > 0) {
                    startActivity(intent);
                } else {
                    AlertDialogHelper.showMessage(getApplicationContext(), R.string.error_browser_install);
                }
                finishJob();
            }

            @Override
            public void failure(String message) {
                Log.i(TAG, "Failed to get content page");
                finishJob();
            }
        };
        getLoader().load(request, true, listener);
    }
}
