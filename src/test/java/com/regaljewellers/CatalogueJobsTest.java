/*
 * Drives the catalogue screens against the local backend: the home's three collection sections and
 * its pull-to-refresh, the version check that can put an update alert in place of the categories,
 * and the chain from a collection through three sub-category levels to a product. Each test
 * launches a screen, runs the main looper until replies fill its lists, then taps rows and checks
 * the intent started next, often launching that same intent as the next screen. Failure cases
 * point MyApplication.baseUrl at a closed port; the next test's fresh application restores it in
 * onCreate.
 */
package com.regaljewellers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.FirstLevel.CustomerSubCategoryActivity;
import com.example.regaljewellers.MarketingModule.CustomerSubCategory.SecondLevel.CustomerSubCategorySecondLevelActivity;
import com.example.regaljewellers.MarketingModule.CustomerSubCategory.ThirdLevel.CustomerSubCategoryThirdLevelActivity;
import com.example.regaljewellers.MarketingModule.Home.HomeActivity;
import com.example.regaljewellers.MarketingModule.ProductDetailActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.listing.ItemModel;
import app.network.VolleyHelper;

/** Catalogue jobs: the home collections and the three sub-category levels. */
public class CatalogueJobsTest extends JobTestBase {

    /** Lays the list out and returns the row at {@code position}. */
    private static View row(RecyclerView list, int position) {
        // Robolectric does no layout by itself, so without this measure and layout pass the list
        // binds no rows; with the width fixed at 1080 px and the height capped at 1920 px, only
        // rows that fit get a holder, and asking for any other position makes the next line throw
        // a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A set drops repeated titles, so a grid that loaded the same items twice compares equal to
     * one that loaded them once.
     */
    private static Set<String> titles(List<ItemModel> items) {
        return items.stream().map(i -> i.title).collect(Collectors.toSet());
    }

    private static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key, value pairs: ("catID", "1", "sucID", "1") puts two string extras,
        // while three arguments would read extras[3] and throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void homeFillsTheThreeSectionsAndRefreshes() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        // All three sections must reach two items each; if any stays short, the wait fails after
        // the base class's 10 s.
        waitFor("three sections", () -> home.dailyWearsItems.size() == 2 && home.weddingItems.size() == 2
                && home.diamondsItems.size() == 2);
        assertEquals("Daily Wears", home.dailyWearsTitle.getText().toString());
        assertEquals("2 Collections", home.weddingSubtitle.getText().toString());
        View cell = row(home.dailyWearsRecycler, 0);
        assertEquals("Rings\n3 Designs\n", texts(cell));
        ImageView image = cell.findViewById(R.id.iv_collection_img);
        // Picasso batches its results 200 ms apart: let the clock run
        waitFor("Picasso image", () -> {
            // The base wait only runs tasks that are already due; moving the looper clock 100 ms
            // per round lets Picasso's delayed batch reach the ImageView.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });

        // Tapping the first Daily Wears cell opens the first sub-category level with that
        // collection's ids and the section title as headName.
        cell.findViewById(R.id.rl_home_collection).performClick();
        Intent open = waitForStart(CustomerSubCategoryActivity.class);
        assertEquals("1", open.getStringExtra("catID"));
        assertEquals("1", open.getStringExtra("sucID"));
        assertEquals("Daily Wears", open.getStringExtra("headName"));

        // pull to refresh: the attached listener reloads without the blocking dialog
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(home.swipeRefresh, "mListener");
        // A one-slot array lets the lambda change the count; it adds one for each request the
        // shared Volley queue finishes from here on.
        int[] answered = {0};
        VolleyHelper.instance.requestQueue.<String>addRequestFinishedListener(r -> answered[0]++);
        // Setting the spinner first mirrors the state a real pull leaves, so the later check
        // proves the activity turned it off itself.
        home.swipeRefresh.setRefreshing(true);
        refresh.onRefresh();
        // isRefreshing is already true when onRefresh returns, before any reply has arrived.
        assertTrue(home.isRefreshing);
        assertFalse(home.progressDialog.isShowing());
        waitFor("refresh end", () -> !home.isRefreshing);
        assertFalse(home.swipeRefresh.isRefreshing());
        // the list and its three sections all answer before the backend stops
        waitFor("every reply", () -> answered[0] == 4);
    }

    @Test
    public void aNewerBuildShowsTheUpdateAlertInsteadOfCategories() throws Exception {
        // reseed restarts the backend with one seed row's text swapped, so the home's version
        // check gets a different answer.
        reseed("latest|a|33|", "latest|a|34|");
        HomeActivity home = launch(HomeActivity.class);
        waitFor("update alert", () -> dialogText().contains("older version"));
        assertTrue(dialogText().startsWith("Alert\n"));
        assertTrue(home.categoryItems.isEmpty());
    }

    @Test
    public void aVersionCheckWithNoRowLoadsCategoriesAndAFailedOneAlerts() throws Exception {
        reseed("latest|a|33|", "latest|x|33|"); // no row for this platform: no newer build
        HomeActivity home = launch(HomeActivity.class);
        waitFor("categories", () -> home.dailyWearsItems.size() == 2 && home.weddingItems.size() == 2
                && home.diamondsItems.size() == 2);

        // Only the second launch sees the closed port; the first home has already finished
        // loading.
        MyApplication.baseUrl = "http://127.0.0.1:1/"; // nothing listens there
        HomeActivity offline = launch(HomeActivity.class);
        // A dialog whose last line is its OK button marks the error alert; with no reply,
        // categoryItems stays empty.
        waitFor("error alert", () -> dialogText().endsWith("OK\n"));
        assertTrue(offline.categoryItems.isEmpty());
    }

    @Test
    public void threeLevelsFromACollectionToAProduct() throws Exception {
        // These are the same extras the home's tap sends for the first Daily Wears collection.
        CustomerSubCategoryActivity first = launch(CustomerSubCategoryActivity.class,
                intent(CustomerSubCategoryActivity.class, "catID", "1", "headName", "Daily Wears", "sucID", "1"));
        // Robolectric's Spinner.setSelection also calls the listener itself, so the levels may load
        // twice and the grid repeat its items: compare the distinct titles.
        waitFor("levels and items", () -> first.category_items.size() == 2 && !first.mProgressDialog.isShowing()
                && titles(first.arrayListSubCategoryItems).equals(Set.of("Classic Band Ring", "Ruby Cocktail Ring", "Slim Office Ring")));
        assertEquals("Rings", first.categories.get(first.spinnerSubCat.getSelectedItemPosition()).name);
        assertEquals("Casual Rings", first.category_items.get(0).title);
        row(first.recyclerview_subCategory_main, 0).performClick();
        Intent open = waitForStart(CustomerSubCategorySecondLevelActivity.class);
        // The second level is titled with the first level's selected name, Rings, not with the
        // tapped row's title Casual Rings.
        assertEquals("Rings", open.getStringExtra("activityHeader"));

        CustomerSubCategorySecondLevelActivity second = launch(CustomerSubCategorySecondLevelActivity.class, open);
        // the grid holds the items of every list in the strip
        waitFor("second-level strip and items", () -> second.secondLevelCategories.size() == 2 && !second.progressDialog.isShowing()
                && titles(second.products).equals(Set.of("Classic Band Ring", "Ruby Cocktail Ring")));
        // The spinner opens on Casual Rings, the row tapped on the first level.
        assertEquals("Casual Rings", second.subCategories.get(second.categorySpinner.getSelectedItemPosition()).name);
        assertEquals("Stone Studded\n", texts(row(second.secondLevelRecycler, 1)));
        // Row 1 of the strip, Stone Studded, sends sslID 2 and the header Stone Studded Rings,
        // with sucID and sulID both 1.
        row(second.secondLevelRecycler, 1).performClick();
        open = waitForStart(CustomerSubCategoryThirdLevelActivity.class);
        assertEquals("1", open.getStringExtra("sucID"));
        assertEquals("1", open.getStringExtra("sulID"));
        assertEquals("2", open.getStringExtra("sslID"));
        assertEquals("Stone Studded Rings", open.getStringExtra("activityHeader"));

        CustomerSubCategoryThirdLevelActivity third = launch(CustomerSubCategoryThirdLevelActivity.class, open);
        // Third level 2 holds one product, Ruby Cocktail Ring, whose tap opens the product screen
        // with itm_ID 2.
        waitFor("items", () -> third.products.size() == 1);
        assertEquals("Ruby Cocktail Ring\n", texts(row(third.productsRecycler, 0)));
        row(third.productsRecycler, 0).performClick();
        assertEquals("2", waitForStart(ProductDetailActivity.class).getStringExtra("itm_ID"));

        // picking a level with no second level empties the strip and the grid
        second.categorySpinner.setSelection(1);
        // The second level is still alive after the third was launched, so its spinner can change
        // here; waiting for the progress dialog to close makes sure both lists are checked after
        // the reply.
        waitFor("no data", () -> second.noDataView.getVisibility() == View.VISIBLE && !second.progressDialog.isShowing());
        assertTrue(second.secondLevelCategories.isEmpty());
        assertTrue(second.products.isEmpty());
    }

    @Test
    public void theTappedLevelOpensPreselectedOnTheSecondLevel() throws Exception {
        CustomerSubCategoryActivity first = launch(CustomerSubCategoryActivity.class,
                intent(CustomerSubCategoryActivity.class, "catID", "1", "sucID", "1"));
        waitFor("levels", () -> first.category_items.size() == 2 && !first.mProgressDialog.isShowing());
        // Tapping row 1, Office Rings, sends that level so the next screen opens with it selected.
        row(first.recyclerview_subCategory_main, 1).performClick();
        Intent open = waitForStart(CustomerSubCategorySecondLevelActivity.class);

        CustomerSubCategorySecondLevelActivity second = launch(CustomerSubCategorySecondLevelActivity.class, open);
        waitFor("levels", () -> second.subCategories.size() == 2);
        assertEquals("Office Rings", second.subCategories.get(second.categorySpinner.getSelectedItemPosition()).name);
        // Office Rings has no second level: the no-data view shows
        waitFor("no data", () -> second.noDataView.getVisibility() == View.VISIBLE && !second.progressDialog.isShowing());
    }

    @Test
    public void emptyRepliesShowNoDataAndFailuresAnAlert() throws Exception {
        // Collection 9 under sub-category 9 has no levels, so the first level shows its no-data
        // text and keeps categories empty.
        CustomerSubCategoryActivity first = launch(CustomerSubCategoryActivity.class,
                intent(CustomerSubCategoryActivity.class, "catID", "9", "sucID", "9"));
        waitFor("no sub-categories", () -> first.tv_nodata_subcategory.getVisibility() == View.VISIBLE);
        assertTrue(first.categories.isEmpty());

        CustomerSubCategoryThirdLevelActivity third = launch(CustomerSubCategoryThirdLevelActivity.class,
                intent(CustomerSubCategoryThirdLevelActivity.class, "sucID", "1", "sulID", "1", "sslID", "9"));
        waitFor("no items", () -> third.noDataText.getVisibility() == View.VISIBLE && !third.progressDialog.isShowing());

        MyApplication.baseUrl = "http://127.0.0.1:1/"; // nothing listens there
        CustomerSubCategoryThirdLevelActivity offline = launch(CustomerSubCategoryThirdLevelActivity.class,
                intent(CustomerSubCategoryThirdLevelActivity.class, "sucID", "1", "sulID", "1", "sslID", "1"));
        waitFor("error alert", () -> dialogText().endsWith("OK\n"));
        // The failure path closes the progress dialog as well as showing the alert.
        assertFalse(offline.progressDialog.isShowing());
    }
}
