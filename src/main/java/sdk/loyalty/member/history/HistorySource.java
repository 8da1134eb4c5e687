package sdk.loyalty.member.history;

import android.content.Context;

import java.util.List;

/** Where the history screen gets the member's history from. */
public interface HistorySource {

    /** One line of the history: what happened and when (display text). */
    final class Entry {
        private final String title;
        private final String date;

        public Entry(String title, String date) {
            this.title = title;
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }
    }

    /** Receives the result on the main thread. */
    interface Callback {
        void onLoaded(List<Entry> entries);

        void onFailed(String message);
    }

    void load(Context context, Callback callback);
}
