/*
 * Shows a help screen: a toolbar whose back icon closes the activity, above a vertical list of
 * twenty-four rows, each with an icon, a title and a description. onCreate builds the rows in
 * getHelpDataSet from MainActivity's static icon arrays and from drawable and string resources,
 * then hands the list to HelpAdapter. onDestroy detaches that adapter again. The order of the rows
 * matters, because HelpAdapter picks each icon's background colour by position.
 */
package com.velvolin.boilerplus;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity {
    private RecyclerView rvHelp;
    private Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // The toolbar must already be found before this call, or it throws a NullPointerException;
        // the drawable is the same back icon that row 23 of the help list explains.
        this.toolbar.setNavigationIcon(R.drawable.app_bar_back);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ending the activity returns the user to whichever screen started it.
                HelpActivity.this.finish();
            }
        });
        this.rvHelp = (RecyclerView) findViewById(R.id.rvHelp);
        // A LinearLayoutManager with default settings stacks the rows vertically.
        this.rvHelp.setLayoutManager(new LinearLayoutManager(this));
        // The list is rebuilt on every onCreate, so when the activity is recreated, for example
        // after a locale change, the texts are read again from the resources for the new
        // configuration.
        this.rvHelp.setAdapter(new HelpAdapter(getHelpDataSet()));
    }

    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy after onCreate stopped before rvHelp was assigned;
        // clearing the adapter drops the RecyclerView's reference to it and to the list it holds.
        if (this.rvHelp != null) {
            this.rvHelp.setAdapter(null);
        }
    }

    /**
     * Each add uses an index equal to the list's current size, so it acts as a plain append;
     * inserting at any other index would shift the later rows and change which ones HelpAdapter
     * treats as position 14 and above.
     */
    private ArrayList<HelpDataObject> getHelpDataSet() {
        ArrayList<HelpDataObject> results = new ArrayList<>();
        // Rows 0 to 2 pair the entry of MainActivity.seasons_imageId with the entry at the same
        // index in the seasons_menu_items array, so both arrays must keep the same order and hold
        // at least three items, or an ArrayIndexOutOfBoundsException is thrown.
        results.add(0, new HelpDataObject(MainActivity.seasons_imageId[0].intValue(), getResources().getStringArray(R.array.seasons_menu_items)[0], getString(R.string.off_description_help_item)));
        results.add(1, new HelpDataObject(MainActivity.seasons_imageId[1].intValue(), getResources().getStringArray(R.array.seasons_menu_items)[1], getString(R.string.summer_description_help_item)));
        results.add(2, new HelpDataObject(MainActivity.seasons_imageId[2].intValue(), getResources().getStringArray(R.array.seasons_menu_items)[2], getString(R.string.winter_description_help_item)));
        // Rows 3 to 5 use the same index pairing for modes_imageId and modes_menu_items.
        results.add(3, new HelpDataObject(MainActivity.modes_imageId[0].intValue(), getResources().getStringArray(R.array.modes_menu_items)[0], getString(R.string.auto_description_help_item)));
        results.add(4, new HelpDataObject(MainActivity.modes_imageId[1].intValue(), getResources().getStringArray(R.array.modes_menu_items)[1], getString(R.string.overtime_description_help_item)));
        results.add(5, new HelpDataObject(MainActivity.modes_imageId[2].intValue(), getResources().getStringArray(R.array.modes_menu_items)[2], getString(R.string.manual_description_help_item)));
        results.add(6, new HelpDataObject(R.drawable.delete, getString(R.string.discard_title_help_item), getString(R.string.discard_description_help_item)));
        results.add(7, new HelpDataObject(R.drawable.cloud, getString(R.string.update_title_help_item), getString(R.string.update_description_help_item)));
        // Rows 8 to 11 take icons 0 to 3 from MainActivity.permissions_imageId, so that array
        // needs at least four entries; their titles come from separate strings, not from an array.
        results.add(8, new HelpDataObject(MainActivity.permissions_imageId[0].intValue(), getString(R.string.no_permission_title_help_item), getString(R.string.no_permission_description_help_item)));
        results.add(9, new HelpDataObject(MainActivity.permissions_imageId[1].intValue(), getString(R.string.readwrite_title_help_item), getString(R.string.readwrite_description_help_item)));
        results.add(10, new HelpDataObject(MainActivity.permissions_imageId[2].intValue(), getString(R.string.readonly_title_help_item), getString(R.string.readonly_description_help_item)));
        results.add(11, new HelpDataObject(MainActivity.permissions_imageId[3].intValue(), getString(R.string.local_usage_title_help_item), getString(R.string.local_usage_description_help_item)));
        results.add(12, new HelpDataObject(R.drawable.check_btn5, getString(R.string.system_ok_title_help_item), getString(R.string.system_ok_description_help_item)));
        results.add(13, new HelpDataObject(R.drawable.system_error, getString(R.string.system_error_title_help_title), getString(R.string.system_error_description_help_title)));
        // Row 14 is the first row HelpAdapter draws on the items_color background, so rows 14 to
        // 23 stand out from the white-backed rows 0 to 13.
        results.add(14, new HelpDataObject(R.drawable.boiler_on, getString(R.string.flame_on_text), getString(R.string.flame_on_description_help_title)));
        results.add(15, new HelpDataObject(R.drawable.app_bar_setpoints, getString(R.string.setpoints_title_help_item), getString(R.string.setpoints_description_help_item)));
        results.add(16, new HelpDataObject(R.drawable.app_bar_slaves, getString(R.string.slaves_settings_title), getString(R.string.slave_settings_description_help_item)));
        results.add(17, new HelpDataObject(R.drawable.app_bar_zoom, getString(R.string.text_Zoom), getString(R.string.zoom_description_help_item)));
        results.add(18, new HelpDataObject(R.drawable.app_bar_copy, getString(R.string.text_Copy), getString(R.string.copy_description_help_item)));
        results.add(19, new HelpDataObject(R.drawable.app_bar_paste, getString(R.string.text_Paste), getString(R.string.paste_description_help_item)));
        results.add(20, new HelpDataObject(R.drawable.app_bar_previous, getString(R.string.text_Previous), getString(R.string.previous_description_help_item)));
        results.add(21, new HelpDataObject(R.drawable.app_bar_next, getString(R.string.text_Next), getString(R.string.next_description_help_item)));
        results.add(22, new HelpDataObject(R.drawable.app_bar_check, getString(R.string.confirm_key), getString(R.string.confirm_description_help_item)));
        results.add(23, new HelpDataObject(R.drawable.app_bar_back, getString(R.string.text_Back), getString(R.string.back_description_help_item)));
        // The caller passes this list straight to the adapter, which keeps the same reference and
        // reads it by position.
        return results;
    }
}
