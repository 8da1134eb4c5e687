/*
 * Builds the category list from the challenges that StellarChallenges.getChallenges returns
 * (called without a category argument), keeping the categories list and the adapter rows in the
 * same order so one row position indexes both. Choosing a row sends the category to
 * ChallengesListFragment as a fragment result under REQUEST_CATEGORY on the parent fragment
 * manager. The list tab reloads on that result, and this fragment then switches the parent pager
 * to tab 0.
 */
package com.tormelor.challenge.ui.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormelor.challenge.core.Challenge;
import com.tormelor.challenge.core.ChallengeList;
import com.tormelor.challenge.core.StellarChallenges;
import com.tormelor.challenge.ui.list.ChallengesListFragment;
import com.tormelor.uikit.widget.TabsPagerFragment;

import java.util.ArrayList;
import java.util.List;

import sdk.challenges.R;

/**
 * The categories tab: "All categories" and the categories of the challenges, the one of the
 * "category_name" argument checked. Choosing one filters the list tab and shows it.
 */
public class ChallengeCategoriesFragment extends Fragment {

    public static final String ARG_CATEGORY_NAME = "category_name";

    /** Categories in list order; null stands for all categories. */
    private final List<String> categories = new ArrayList<>();
    /**
     * Category to check; null means all. It is set from the argument, then by each choice.
     */
    private String chosenCategory;
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenge_categories, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            chosenCategory = getArguments().getString(ARG_CATEGORY_NAME);
        }
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        listView = view.findViewById(R.id.challenge_categories_list_view);
        listView.setAdapter(adapter);
        // The position maps straight into categories because the adapter rows are added from it in
        // the same order.
        listView.setOnItemClickListener((parent, item, position, id) -> choose(categories.get(position)));
        loadCategories();
    }

    private void loadCategories() {
        StellarChallenges.getChallenges(false, 1, null, null, new StellarChallenges.ChallengesListener() {
            @Override
            public void success(ChallengeList data) {
                // The answer can arrive after the view is gone; then there are no views to fill.
                if (getView() == null) {
                    return;
                }
                categories.clear();
                // Row 0 is always "All categories", whose filter value is null.
                categories.add(null);
                if (data != null && data.getChallenges() != null) {
                    for (Challenge challenge : data.getChallenges()) {
                        String category = challenge.getCategory();
                        // Keeps the first appearance of each non-empty name: categories Bread,
                        // Cake, Bread give the rows All, Bread, Cake.
                        if (category != null && !category.isEmpty() && !categories.contains(category)) {
                            categories.add(category);
                        }
                    }
                }
                adapter.clear();
                for (String category : categories) {
                    adapter.add(category == null ? getString(R.string.challenges_all_categories) : category);
                }
                // indexOf also finds the null of "All categories"; a chosen category that is not
                // in the list gives -1, so row 0 is checked instead.
                int chosen = categories.indexOf(chosenCategory);
                listView.setItemChecked(chosen < 0 ? 0 : chosen, true);
            }

            @Override
            public void failure(String error) {
                // The categories stay empty; the list tab shows the error of its own request.
            }
        });
    }

    private void choose(String category) {
        chosenCategory = category;
        Bundle result = new Bundle();
        result.putString(ChallengesListFragment.ARG_CATEGORY_FILTER, category);
        // A null category goes through too and clears the list tab's filter; the result reaches
        // that tab only when both fragments share this fragment manager.
        getParentFragmentManager().setFragmentResult(ChallengesListFragment.REQUEST_CATEGORY, result);
        if (getParentFragment() instanceof TabsPagerFragment) {
            ((TabsPagerFragment) getParentFragment()).selectTab(0);
        }
    }
}
