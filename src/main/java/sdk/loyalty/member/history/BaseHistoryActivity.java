/*
 * Loads the member's history once per onCreate and switches among four views. The list, loading,
 * empty and error views are looked up from the layout, and showOnly makes exactly one of them
 * visible. Loading is shown first; the source's callback then shows the list, the empty view or
 * the error text. Callbacks arriving after the activity is destroyed are ignored. The private
 * adapter keeps its own copy of the entries and redraws all rows on each update.
 */
package sdk.loyalty.member.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelor.bakers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's history as a list, loaded from {@link #createHistorySource()} when the screen
 * opens; an empty history shows the empty view, a failure the error message.
 */
public abstract class BaseHistoryActivity extends AppCompatActivity {

    private RecyclerView listView;
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;
    /**
     * Created with the activity, so each recreation starts with an empty list until the new load
     * completes.
     */
    private final HistoryAdapter adapter = new HistoryAdapter();

    /**
     * Called on every onCreate, so a recreated activity gets a new source and loads again.
     */
    protected abstract HistorySource createHistorySource();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        listView = findViewById(R.id.history_list);
        loadingView = findViewById(R.id.history_loading_view);
        emptyView = findViewById(R.id.history_empty_view);
        errorView = findViewById(R.id.history_error_view);
        // Without a layout manager, a RecyclerView lays out no rows.
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        // Loading is shown before load is called, because the callback may arrive later.
        showOnly(loadingView);
        createHistorySource().load(this, new HistorySource.Callback() {
            @Override
            public void onLoaded(List<HistorySource.Entry> entries) {
                // Stops a late result from touching the views of an activity that has already been
                // destroyed.
                if (isDestroyed()) {
                    return;
                }
                adapter.setEntries(entries);
                // Zero entries shows the empty view; three entries shows the list with three rows.
                showOnly(entries.isEmpty() ? emptyView : listView);
            }

            @Override
            public void onFailed(String message) {
                if (isDestroyed()) {
                    return;
                }
                // A null or empty message falls back to the generic error text.
                errorView.setText(TextUtils.isEmpty(message) ? getString(R.string.error_generic) : message);
                showOnly(errorView);
            }
        });
    }

    private void showOnly(View shown) {
        // All four views must exist in the layout; each call hides every view except the one
        // passed in.
        for (View view : new View[] {listView, loadingView, emptyView, errorView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    private static final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

        /**
         * setEntries copies the references in, so later changes to the caller's list do not change
         * the rows.
         */
        private final List<HistorySource.Entry> entries = new ArrayList<>();

        static final class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView date;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.history_title_text_view);
                date = itemView.findViewById(R.id.history_date_text_view);
            }
        }

        void setEntries(List<HistorySource.Entry> newEntries) {
            entries.clear();
            entries.addAll(newEntries);
            // Redraws all rows, since the whole list was replaced.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view to the parent
            // itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // position is always below getItemCount, i.e. within entries.
            HistorySource.Entry entry = entries.get(position);
            holder.title.setText(entry.getTitle());
            holder.date.setText(entry.getDate());
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
