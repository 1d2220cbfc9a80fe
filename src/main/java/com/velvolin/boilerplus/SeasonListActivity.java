/*
 * Shows a list picker chosen by the int extra "request": 1 lists seasons, 2 lists modes and 8
 * lists setpoints. Each case builds rows from a string array and an icon typed array and shows
 * them through ArrayAdapterWithIcon. A row tap returns its zero-based position under that case's
 * result key with RESULT_OK, then closes the activity. Any other request value sets no adapter and
 * no title.
 */
package com.velvolin.boilerplus;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SeasonListActivity extends ListActivity {
    /**
     * The caller must read the key that matches its request: season for 1, mode for 2 and
     * setpoints for 8.
     */
    public static String RESULT_SEASON = "season";
    public static String RESULT_MODE = "mode";
    public static String RESULT_SETPOINTS = "setpoints";


    public SeasonListActivity() {
        //Empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closing by a tap outside never calls setResult, so the caller gets the default
        // RESULT_CANCELED with no data.
        setFinishOnTouchOutside(true);
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case and leaves the list empty.
        int request = intent.getIntExtra("request", 0);
         float scale  = getResources().getDisplayMetrics().density;
        // Converts 8 dp to pixels with rounding by adding 0.5 before truncation. At density 2.0,
        // 8*2+0.5 is 16.5, which becomes 16 px; at density 1.5 it gives 12.5, which becomes 12 px.
        int dpAsPixels = (int) (8*scale + 0.5f);
        // Zero dp always truncates to 0 px, so the list has top padding only.
        int dpBottom = (int) (0*scale + 0.5f);
        TypedArray imgs_season;
        TypedArray imgs_mode;
        TypedArray imgs_setpoints;

        switch(request) {
            case 1:
                // The flag given to each row is true only where its index equals this extra, so
                // the default 0 flags the first season.
                int initSeason = intent.getIntExtra("init_season", 0);
                // Create the adapter to convert the array to views
                List<Item> items = new ArrayList<Item>();

                // Construct the data source
                String[] seasons_list = getResources().getStringArray(R.array.seasons_menu_items);
                imgs_season = getResources().obtainTypedArray(R.array.season_icon);

                // Exactly three entries are read; the string and icon arrays must each hold at
                // least three items or the index goes out of bounds.
                for (int i=0; i<3; i++) {
                    items.add(new Item(seasons_list[i], imgs_season.getDrawable(i), i==initSeason));
                }
                // The drawables are read, so the typed array goes back to the pool whether a row
                // is picked or not.
                imgs_season.recycle();

                ListAdapter adapter = new ArrayAdapterWithIcon(this, items);
                // Attach the adapter to a ListView
                setListAdapter(adapter);
                getListView().setPadding(0,dpAsPixels,0,dpBottom);
                setTitle(getString(R.string.season_choice_title));

                getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick (AdapterView <?> parent, View view,int position, long id){

                        // Return result
                        Intent returnIntent = new Intent();
                        // The position is the row index in resource order, so reordering
                        // R.array.seasons_menu_items changes the meaning of the returned value.
                        returnIntent.putExtra(RESULT_SEASON, position);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                });
                break;
            case 2:
                // Works like the season case but with the mode arrays and the "init_mode" extra.
                int initIndex = intent.getIntExtra("init_mode", 0);

                // Create the adapter to convert the array to views
                List<Item> items2 = new ArrayList<Item>();

                // Construct the data source
                String[] modes_list = getResources().getStringArray(R.array.modes_menu_items);
                imgs_mode = getResources().obtainTypedArray(R.array.mode_icon);

                for (int i = 0; i < 3; i++) {
                    items2.add(new Item(modes_list[i], imgs_mode.getDrawable(i), i==initIndex));
                }
                imgs_mode.recycle();
                ListAdapter adapter2 = new ArrayAdapterWithIcon(this, items2);

                // Attach the adapter to a ListView
                setListAdapter(adapter2);
                getListView().setPadding(0,dpAsPixels,0,dpBottom);
                setTitle(getString(R.string.mode_choice_title));

                getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Return result
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(RESULT_MODE, position);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();

                    }
                });

                break;
            case 8:

                // Construct the data source
                List<Item> items3 = new ArrayList<Item>();
                String[] setpoints_list = getResources().getStringArray(R.array.setpoint_items);
                imgs_setpoints = getResources().obtainTypedArray(R.array.setpoints_icon);

                // Four setpoint rows are built and none is flagged, since this case reads no
                // initial index.
                for (int i = 0; i < 4; i++) {
                    items3.add(new Item(setpoints_list[i], imgs_setpoints.getDrawable(i), false));
                }
                imgs_setpoints.recycle();
                ListAdapter adapter3 = new ArrayAdapterWithIcon(this, items3);

                // Attach the adapter to a ListView
                setListAdapter(adapter3);
                getListView().setPadding(0,dpAsPixels,0,dpBottom);
                setTitle(getString(R.string.setpoints_choice_title));

                getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Return result
                        Intent returnIntent = new Intent();
                        // Returns the position of the tapped setpoint row, from 0 to 3.
                        returnIntent.putExtra(RESULT_SETPOINTS, position);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();

                    }
                });

                break;
        }
    }


}
