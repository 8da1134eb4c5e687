/*
 * Loads challenges through StellarChallenges.getChallenges with the current categoryFilter and
 * puts them into a ChallengeAdapter, or shows a message in emptyTextView when there are none or
 * the request fails. The filter starts from the argument. Each time the categories tab posts a
 * fragment result under REQUEST_CATEGORY, the filter is replaced and the challenges load again. A
 * row tap hands the tapped Challenge to ChallengeDetailsActivity.createIntent.
 */
package com.tormelor.challenge.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormelor.challenge.core.Challenge;
import com.tormelor.challenge.core.ChallengeList;
import com.tormelor.challenge.core.StellarChallenges;
import com.tormelor.challenge.ui.ChallengeDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import sdk.challenges.R;

/**
 * The list tab: the challenges of api/challenges, in the category of the "category_filter"
 * argument (all when none) or the one chosen on the categories tab. A tap opens the challenge.
 */
public class ChallengesListFragment extends Fragment {

    /**
     * Also the key of the category inside the REQUEST_CATEGORY result bundle.
     */
    public static final String ARG_CATEGORY_FILTER = "category_filter";
    /** Fragment result key under which the categories tab hands over a chosen category. */
    public static final String REQUEST_CATEGORY = "challenges_category";

    /**
     * Null loads all categories.
     */
    private String categoryFilter;
    private ArrayAdapter<Challenge> adapter;
    private TextView emptyTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenges_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            categoryFilter = getArguments().getString(ARG_CATEGORY_FILTER);
        }
        emptyTextView = view.findViewById(R.id.challenges_empty_text_view);
        adapter = new ChallengeAdapter(new ArrayList<>());
        ListView listView = view.findViewById(R.id.challenges_list_view);
        listView.setAdapter(adapter);
        // createIntent puts the challenge in the intent as JSON, so the details screen needs no
        // second request.
        listView.setOnItemClickListener((parent, item, position, id) ->
                startActivity(ChallengeDetailsActivity.createIntent(requireContext(), adapter.getItem(position))));

        // Bound to the view's lifecycle, so the listener goes away with the view; a null category
        // (All categories) clears the filter.
        getParentFragmentManager().setFragmentResultListener(REQUEST_CATEGORY, getViewLifecycleOwner(), (key, result) -> {
            categoryFilter = result.getString(ARG_CATEGORY_FILTER);
            loadChallenges();
        });
        loadChallenges();
    }

    private void loadChallenges() {
        StellarChallenges.getChallenges(false, 1, null, null, categoryFilter, new StellarChallenges.ChallengesListener() {
            @Override
            public void success(ChallengeList data) {
                if (getView() == null) {
                    return;
                }
                // A null answer or a null list counts as no challenges and shows the empty text.
                List<Challenge> challenges = data != null && data.getChallenges() != null
                        ? data.getChallenges() : new ArrayList<>();
                adapter.clear();
                adapter.addAll(challenges);
                // The message is null when there are rows, which hides the message view.
                showMessage(challenges.isEmpty() ? getString(R.string.challenges_empty) : null);
            }

            @Override
            public void failure(String error) {
                if (getView() == null) {
                    return;
                }
                // Rows of an earlier load are removed so they don't show beside the error.
                adapter.clear();
                showMessage(error);
            }
        });
    }

    private void showMessage(String message) {
        emptyTextView.setText(message);
        emptyTextView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /**
     * An inner class, since its constructor takes the fragment's context through requireContext;
     * it must be built while the fragment is attached.
     */
    private class ChallengeAdapter extends ArrayAdapter<Challenge> {

        ChallengeAdapter(List<Challenge> challenges) {
            super(requireContext(), R.layout.item_challenge, challenges);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused as it is; both of its text views are set again below.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_challenge, parent, false);
            Challenge challenge = getItem(position);
            ((TextView) view.findViewById(R.id.challenge_item_heading_text_view)).setText(challenge.getHeading());
            ((TextView) view.findViewById(R.id.challenge_item_category_text_view)).setText(challenge.getCategory());
            return view;
        }
    }
}
