/*
 * Loads stores page by page from the places API into one list that both the RecyclerView adapter
 * and the map markers read, so each successful load refreshes both. The first request uses the
 * argument params as given; later pages are built from their limit and the next page number, and
 * the fields pagesLoaded, loading and lastPageLoaded decide whether another page may be requested.
 * The map arrives asynchronously, so markers are drawn by whichever comes last, map readiness or a
 * finished load. The MapView receives its lifecycle calls from the fragment.
 */
package com.tormelor.bakers.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.tormelor.bakers.R;
import com.tormelor.bakers.location.details.BakersPlaceDetailsActivity;
import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.locations.core.api.LocationParams;
import com.tormelor.locations.core.api.PlacesApi;
import com.tormelor.locations.core.model.Place;
import com.tormelor.locations.core.model.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores as a list (tab 0) and as map markers (tab 1), on the TabLayout the activity gives
 * ({@link #setTabLayout(TabLayout)}). The request parameters are the LocationParams under
 * "primary_params" in the "places_list_bundle" argument; scrolling the list to its end loads the
 * next page with the same limit. A store opens its details.
 */
public class BakersPlacesFragment extends Fragment {

    public static final int TAB_LIST = 0;
    public static final int TAB_MAP = 1;

    private TabLayout tabLayout;
    private RecyclerView listView;
    private MapView mapView;
    private View progressView;
    private TextView messageView;
    /**
     * Shared by the adapter and showMarkers; a page-1 load replaces its contents and later pages
     * append to it.
     */
    private final List<Place> places = new ArrayList<>();
    private final PlacesAdapter adapter = new PlacesAdapter();
    private GoogleMap map;
    /**
     * Number of the last page received; it stays 0 until the first success, which stops scrolling
     * from asking for page 2 before page 1 is in.
     */
    private int pagesLoaded;
    /**
     * True while a request is in flight, so scroll events at the bottom cannot stack up requests.
     */
    private boolean loading;
    /**
     * Set when a page comes back shorter than the limit, or without a limit or a place list; it
     * stops further paging until page 1 is loaded again.
     */
    private boolean lastPageLoaded;

    /**
     * Must be set before onViewCreated for the tabs to be built; if it is set later, only
     * getCurrentTab and setCurrentTab use it.
     */
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public int getCurrentTab() {
        // Without a tab layout the list tab is reported, which matches what setupTabs shows in
        // that case.
        return tabLayout == null ? TAB_LIST : tabLayout.getSelectedTabPosition();
    }

    public void setCurrentTab(int position) {
        // A missing layout or an out-of-range position does nothing.
        TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /** The result of a request the activity made for this screen: on success the stores reload. */
    public void onRequestResult(boolean success) {
        // Skipped once the view is gone, because loadPlaces touches its views.
        if (success && getView() != null) {
            loadPlaces();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_places, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.places_list);
        mapView = view.findViewById(R.id.places_map);
        progressView = view.findViewById(R.id.places_progress);
        messageView = view.findViewById(R.id.places_message);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom of the list, and this fires on
                // every scroll event there, so loadNextPage carries its own guards.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        // The MapView must get onCreate with the saved state before its other calls; onResume,
        // onPause and onDestroyView forward the rest further down.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            // Each marker's tag is its Place, set in showMarkers; tapping an info window opens
            // that place.
            map.setOnInfoWindowClickListener(marker -> openPlace((Place) marker.getTag()));
            // Places may have loaded before the map was ready, so markers are also drawn here.
            showMarkers();
        });
        // Tapping the message, whether the empty or the error one, retries from page 1.
        messageView.setOnClickListener(v -> loadPlaces());

        setupTabs();
        // Tabs are set up first so the right view is visible while the first page loads.
        loadPlaces();
    }

    private void setupTabs() {
        if (tabLayout == null) {
            showTab(TAB_LIST);
            return;
        }
        // Clearing first keeps a recreated view from adding a second set of tabs and listeners to
        // the same layout.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        // The list tab is added already selected and the listener comes afterwards, so the showTab
        // call at the end applies the initial state.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.places_tab_list), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.places_tab_map));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(getCurrentTab());
    }

    private void showTab(int position) {
        // Any position other than TAB_MAP shows the list.
        listView.setVisibility(position == TAB_MAP ? View.GONE : View.VISIBLE);
        mapView.setVisibility(position == TAB_MAP ? View.VISIBLE : View.GONE);
    }

    private LocationParams getParams() {
        Bundle arguments = getArguments();
        Bundle bundle = arguments == null ? null : arguments.getBundle("places_list_bundle");
        // Returns null when the arguments or the inner bundle are absent; otherwise the parcelable
        // is cast to LocationParams.
        return bundle == null ? null : (LocationParams) bundle.getParcelable("primary_params");
    }

    private void loadPlaces() {
        // Page 1 always uses the argument params as they are and replaces the list on success.
        loadPage(getParams(), 1);
    }

    /** The page after the last one loaded, until a page comes back with fewer places than the limit. */
    private void loadNextPage() {
        // Nothing loads while a request is running, after the last page, or before the first page
        // has arrived.
        if (loading || lastPageLoaded || pagesLoaded == 0) {
            return;
        }
        // Only the limit and the page number are set on the new params. For example, limit 10 with
        // pagesLoaded 2 requests page 3 with limit 10.
        LocationParams params = new LocationParams();
        params.setLimit(getParams().getLimit());
        params.setPage(pagesLoaded + 1);
        loadPage(params, pagesLoaded + 1);
    }

    private void loadPage(final LocationParams params, final int page) {
        // Set before the request and cleared in both callbacks once the view is still present.
        loading = true;
        progressView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        new PlacesApi().getPlaces(params, new ListenerModel<BaseModel<Places>, Places>() {
            @Override
            public void success(Places data) {
                // A response that arrives after the view is gone is ignored, because the views
                // touched below belong to it.
                if (getView() == null) {
                    return;
                }
                loading = false;
                progressView.setVisibility(View.GONE);
                // Page 1 is a fresh load, so the old stores are dropped; later pages are added
                // after them.
                if (page == 1) {
                    places.clear();
                }
                List<Place> received = data == null ? null : data.getPlaces();
                if (received != null) {
                    places.addAll(received);
                }
                pagesLoaded = page;
                Integer limit = params == null ? null : params.getLimit();
                // With limit 10, for example, 10 places back means more may follow and 7 back
                // makes this the last page. A null limit or a null place list ends paging after
                // this page.
                lastPageLoaded = limit == null || received == null || received.size() < limit;
                adapter.notifyDataSetChanged();
                // Markers are redrawn from the full list, not only from the new page.
                showMarkers();
                // The message appears only when nothing at all is loaded; an empty later page
                // leaves the list as it is.
                if (places.isEmpty()) {
                    showMessage(getString(R.string.places_empty));
                }
            }

            @Override
            public void failure(String error) {
                if (getView() == null) {
                    return;
                }
                loading = false;
                progressView.setVisibility(View.GONE);
                // Stores already shown stay in place; the message shows the server's text, or a
                // generic one when that text is empty.
                showMessage(TextUtils.isEmpty(error) ? getString(R.string.error_generic) : error);
            }
        });
    }

    private void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    private void showMarkers() {
        if (map == null) {
            return;
        }
        // Clearing and redrawing on every call keeps the markers matching the list after a reload.
        map.clear();
        for (Place place : places) {
            LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
            Marker marker = map.addMarker(new MarkerOptions().position(latLng).title(place.getLabel())
                    .snippet(place.getAddress()));
            // The tag is read back by the info window listener set in onViewCreated.
            marker.setTag(place);
        }
        if (!places.isEmpty()) {
            Place first = places.get(0);
            // The camera moves to the first store at zoom level 11; an empty list leaves the
            // camera where it was.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(first.getLatitude(), first.getLongitude()), 11));
        }
    }

    private void openPlace(Place place) {
        // Guards against a marker or an item that carries no Place.
        if (place == null) {
            return;
        }
        Intent intent = new Intent(requireContext(), BakersPlaceDetailsActivity.class);
        intent.putExtra("primary_id", place.getId());
        // The params used for the list go to the details screen along with the store id.
        intent.putExtra("primary_params", getParams());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment; it is destroyed in onDestroyView because it
        // belongs to the view.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    private final class PlacesAdapter extends RecyclerView.Adapter<PlaceHolder> {

        @NonNull
        @Override
        public PlaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlaceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PlaceHolder holder, int position) {
            final Place place = places.get(position);
            holder.label.setText(place.getLabel());
            // When both are set they are joined as "address, city", so address "A" and city "B"
            // give "A, B"; otherwise whichever one is non-empty is shown.
            holder.address.setText(TextUtils.isEmpty(place.getCity()) ? place.getAddress()
                    : TextUtils.isEmpty(place.getAddress()) ? place.getCity() : place.getAddress() + ", " + place.getCity());
            // The listener is set on every bind, so a recycled row opens the place now bound to
            // it.
            holder.itemView.setOnClickListener(v -> openPlace(place));
        }

        @Override
        public int getItemCount() {
            return places.size();
        }
    }

    private static final class PlaceHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView address;

        /**
         * Both text views are looked up once per holder rather than on every bind.
         */
        PlaceHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.place_label_text_view);
            address = itemView.findViewById(R.id.place_address_text_view);
        }
    }
}
