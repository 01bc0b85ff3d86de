/*
 * Shows the bag as a full-screen tab activity with four tabs, each hosting one Bagpocket activity.
 * onCreate prepares the TabHost and starts LoadTabsTask. That task builds the four tab specs on
 * the UI thread in onPreExecute while a progress dialog is shown. Its background step does no work
 * and returns null. In onPostExecute it adds the specs to the host, dismisses the dialog and
 * empties its list. onDestroy clears the tabs from the host.
 */
package com.game.fishing;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.game.mrr.data.SoundManager;
import com.game.mrr.gui_helpers.ProgressDialog;
import com.game.mrr.util.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class BagMain extends TabActivity {
    /**
     * Shared sound manager taken from GameApplication. It is protected, so subclasses can use it.
     */
    protected SoundManager soundManager;
    private TabHost tabHost;
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or Android rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bag_main);
        context = this;
        soundManager = ((GameApplication)this.getApplication()).getSoundManager();
        tabHost = getTabHost();

        tabHost.setup();
        tabHost.setOnTabChangedListener(new BagTabChangeListener(this));
        // execute(new String[0]) passes that String[] as the varargs array itself, so the cast in
        // doInBackground succeeds.
        new LoadTabsTask().execute(new String[0]);

    }
    private class LoadTabsTask extends AsyncTask {
        ProgressDialog progressDialog;
        /**
         * Filled on the UI thread in onPreExecute and drained in addTabsToHost, so it only holds
         * specs between those two steps.
         */
        List<TabHost.TabSpec> tabSpecs = new ArrayList<>();
        @Override
        protected Object doInBackground(Object... params) {
            return loadTabs((String[]) params);
        }
        @Override
        protected void onPostExecute(Object result) {
            addTabsToHost((String) result);
        }
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, getString(R.string.Wait), getString(R.string.Loading));
            // Each spec gets a tag from "1" to "4", an image indicator and an Intent for its
            // Bagpocket activity. They are added in this order.
            TabHost.TabSpec spec = tabHost.newTabSpec("1").setIndicator(createTabIndicator(context, R.drawable.tabimage1)).setContent(new Intent().setClass(context, Bagpocket_1.class));
            tabSpecs.add(spec);
            spec = tabHost.newTabSpec("2").setIndicator(createTabIndicator(context, R.drawable.tabimage2)).setContent(new Intent().setClass(context, Bagpocket_2.class));
            tabSpecs.add(spec);
            spec = tabHost.newTabSpec("3").setIndicator(createTabIndicator(context, R.drawable.tabimage3)).setContent(new Intent().setClass(context, Bagpocket_3.class));
            tabSpecs.add(spec);
            spec = tabHost.newTabSpec("4").setIndicator(createTabIndicator(context, R.drawable.tabimage4)).setContent(new Intent().setClass(context, Bagpocket_4.class));
            tabSpecs.add(spec);
            super.onPreExecute();
        }
        protected String loadTabs(String... strings){
            // Always returns null, so onPostExecute receives null, and casting that to String is
            // allowed.
            return null;
        }
        protected void addTabsToHost(String result){
            for (TabHost.TabSpec tabSpec : tabSpecs)
                tabHost.addTab(tabSpec);
            // The null check covers the case where the dialog was never assigned.
            if (progressDialog != null)
                progressDialog.dismiss();
            // Emptying the list keeps specs from being added twice if this runs again.
            tabSpecs.clear();
            super.onPostExecute(result);
        }
    }
    @Override
    protected void finalize() throws Throwable {
        Logger.info(this.getClass().getSimpleName(), "FINALIZE");
        super.finalize();
    }
    /**
     * Inflates the customtab layout with no parent, which is why the class suppresses
     * InflateParams. It then sets the given image resource on its ImageView.
     */
    private static View createTabIndicator(Context context, int resource) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View tabIndicator = inflater.inflate(R.layout.customtab, null);
        ImageView image = (ImageView) tabIndicator.findViewById(R.id.customtab_image);
        image.setImageResource(resource);
        return tabIndicator;
    }
    @Override
    protected void onDestroy() {
        // Removes every tab from the host before the activity is torn down.
        tabHost.clearAllTabs();
        super.onDestroy();
    }
}
