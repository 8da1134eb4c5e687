/*
 * Checks the history screen for a signed-in member in two cases. A member with seeded history sees
 * a list ending in three known entries, and a new member with none sees the empty view instead.
 * Each test first signs someone in through SignedIn.member in the @Before method; the second test
 * then swaps the stored tokens for those of a member it adds to the LoyaltyServer itself. Both
 * wait with Screens.until for the list or the empty view to become visible before asserting.
 */
package com.tormelor.bakers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelor.bakers.R;
import com.tormelor.bakers.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.base.core.common.TokenStore;
import sdk.loyalty.core.navigation.IntentActions;
import stub.server.LoyaltyServer;
import stub.server.Members;
import com.tormelor.bakers.Screens;

@RunWith(RobolectricTestRunner.class)
public class BakersHistoryActivityTest {

    @Before
    public void signIn() throws Exception {
        SignedIn.member();
    }

    @Test
    public void listsTheMembersHistoryNewestFirst() throws Exception {
        // The intent carries the ACTIVITY_LIST action built by IntentActions, while the activity
        // class is still named directly in buildActivity.
        Intent intent = new Intent(IntentActions.build(RuntimeEnvironment.getApplication(), "ACTIVITY_LIST"));
        BakersHistoryActivity history = Robolectric.buildActivity(BakersHistoryActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.history_list);
        Screens.until("the screen", () -> list.getVisibility() == View.VISIBLE);
        // A RecyclerView binds view holders only after a layout pass, so the list is laid out at
        // 1080 by 1920 before title looks rows up. Rows beyond that height would have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The seeded responses are the oldest; responses made by other tests come before them.
        int count = list.getAdapter().getItemCount();
        assertTrue(count >= 3);
        // With two responses from other tests, count is 5 and the seeded titles sit at positions
        // 2, 3 and 4.
        assertEquals("Free coffee with any loaf", title(list, count - 3));
        assertEquals("Half-price scones", title(list, count - 2));
        assertEquals("$5 off your next order", title(list, count - 1));
        assertEquals(View.GONE, history.findViewById(R.id.history_empty_view).getVisibility());
    }

    @Test
    public void aMemberWithoutHistorySeesTheEmptyState() throws Exception {
        // Adds a confirmed member with no history and stores its token pair in TokenStore,
        // replacing the member signed in by @Before.
        Members.Member member = new Members.Member();
        member.email = "history-empty@example.com";
        member.password = "Password1";
        member.confirmed = true;
        LoyaltyServer server = LoyaltyServer.startDefault();
        String[] tokens = server.members().issueTokens(server.members().add(member));
        TokenStore.setTokens(RuntimeEnvironment.getApplication(), tokens[0], tokens[1]);

        BakersHistoryActivity history = Robolectric.buildActivity(BakersHistoryActivity.class).setup().get();
        View emptyView = history.findViewById(R.id.history_empty_view);
        Screens.until("the screen", () -> emptyView.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, history.findViewById(R.id.history_list).getVisibility());
    }

    /**
     * Needs the row at that position to be bound. For an unbound position
     * findViewHolderForAdapterPosition returns null, and this throws a NullPointerException.
     */
    private static String title(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.history_title_text_view)).getText().toString();
    }
}
