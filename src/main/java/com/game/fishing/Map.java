/*
 * Shows a map of selectable location points read from a bundled raw text resource, and moves the
 * player to the chosen location. Each start runs LoadMapTask, which reads the resource off the UI
 * thread and then builds one ToggleRadioButton per point record on the map layout. All sizes and
 * positions are scaled to the layout width. A first tap on a point shows its name. A tap on a
 * point that is already checked stores the location in GameSettings and broadcasts a "go" request;
 * the reply either opens the Location screen or is shown as a toast.
 */
package com.game.fishing;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.gui_helpers.ToggleRadioButton;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.Logger;
import com.game.mrr.util.MessageCenter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Map extends BaseActivity {

    /**
     * Point buttons in record order. CheckedListener walks this list to uncheck points, so it must
     * match what showPoints added to the layout.
     */
    private List<ToggleRadioButton> pointViews = new ArrayList<ToggleRadioButton>();
    /**
     * Static, so ids keep growing across every Map instance and every reload instead of restarting
     * at zero.
     */
    private static int nextViewId = 0;
    /**
     * Last scale animation built by showPoints. After loading, it is the one without a start
     * offset, and ClickListener replays it on each tap.
     */
    private Animation pointAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
    }

    @Override
    public void onStart() {
        // Runs on every start, not only after onCreate, so the points are read and laid out again
        // each time the screen starts; showPoints first removes the previous ones.
        super.onStart();
        new LoadMapTask().execute();
    }

    @Override
    protected void onDestroy() {
        pointViews.clear();
        RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.maprelative);
        mapLayout.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void onServerCommand(String cmd, String[] args, String result) {
        if (cmd.equals("jupdate")) {
            handleUpdate(result);
        }
        if (cmd.equals("go")) {
            handleLocationReply(args[1]);
        }
    }

    @Override
    protected void onBroadcastMessage(String data) {
        dismissWaitDialog();
        Intent intent = new Intent(Map.this, Auth.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Anything other than the exact text "ok" is shown as a 1.5 second toast and the map stays
     * open. On "ok" the message center is emptied before Location starts and this screen finishes.
     */
    private void handleLocationReply(String data) {
        dismissWaitDialog();
        if (!data.equals("ok")) {
            NotificationQueue.showToast(context, data, 1500);
        } else {
            MessageCenter.getInstance().clear();
            Intent intent = new Intent(Map.this, Location.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Parses the reply from its ninth character on (8 is the length of "jupdate" plus one). An
     * empty player name afterwards triggers a private error broadcast.
     */
    private void handleUpdate(String data) {
        dismissWaitDialog();
        GameState.parseSaveData(data.substring(8));

        if (GameState.getPlayerName().length() <= 0) {
            BroadcastSender.broadcastPrivate(context, "Ошибка обновления");
        }
    }

    private class LoadMapTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showWaitDialog("Загрузка карты");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return readMapFile(params);
        }

        @Override
        protected void onPostExecute(String result) {
            applyPoints(result);
        }

        /**
         * Reads the resource as UTF-8, one char at a time, then flattens line breaks. Each '\r'
         * and '\n' becomes '-', and every "--" is removed, so "\r\n" vanishes. For example,
         * "1/2/A/a/0,\r\n3/4/B/b/1" becomes "1/2/A/a/0,3/4/B/b/1". A lone '\n' stays as one '-'.
         * Read errors are printed and logged.
         */
        protected String readMapFile(String... params) {
            Resources resource = context.getResources();
            InputStream inputStream = resource.openRawResource(R.raw.mappoint);
            InputStreamReader inputreader;
            StringBuffer data = null;
            try {
                if (inputStream != null) {
                    inputreader = new InputStreamReader(inputStream, "UTF-8");
                    data = new StringBuffer();
                    int readedChar;
                    while ((readedChar = inputreader.read()) > -1) {
                        data.append((char) readedChar);
                    }
                    if (inputreader != null) {
                        inputreader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } else {
                    throw new Exception("File Does Not Exis");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.error(getClass().getSimpleName(), "MAP_LOAD", ex);
            }

             return data.toString().replace('\r', '-').replace('\n', '-').replaceAll("--", "");
        }

        /**
         * Runs on the UI thread. Splits the flattened text on commas into point records, lays them
         * out, then closes the wait dialog opened in onPreExecute.
         */
        protected void applyPoints(String data) {
            List<String> listpoints = Arrays.asList(data.split("\\,"));
            showPoints(listpoints);
            dismissWaitDialog();
            super.onPostExecute(data);
        }

    }

    /**
     * Rebuilds the map from scratch, so repeated loads do not stack points. Each record is
     * "left/top/name/locationCode/textVisible". Records with fewer than five fields, such as an
     * empty one, are skipped. A non-numeric coordinate or fifth field throws.
     */
    private void showPoints(List<String> listpoints) {
        RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.maprelative);
        mapLayout.removeAllViews();
        pointViews.clear();
        ToggleRadioButton v;
        for (int i = 0; i < listpoints.size(); i++) {
            String item = listpoints.get(i);
            String[] fields = item.split("\\/");
            if (fields.length < 5) {
                continue;
            }
            v = createPoint(fields[2], fields[3], Integer.parseInt(fields[4]), Float.valueOf(fields[0]), Float.valueOf(fields[1]), i + 1);
            // Each point gets its own animation from 0.7 to 1.3 times size around a pivot 13 map
            // units from its corner. Starts are staggered by 5 ms per index, so index 10 starts 50
            // ms late. This replaces the animation that createPoint attached.
            pointAnimation = new ScaleAnimation(0.7f, 1.3f, 0.7f, 1.3f,
                    mapUnitsToPx(13f),
                    mapUnitsToPx(13f)
            );
            pointAnimation.setDuration(150);
            pointAnimation.setStartOffset(i * 5);
            v.setAnimation(pointAnimation);
            mapLayout.addView(v);
            pointViews.add(v);
        }
        // A fresh animation with no start offset is kept for taps, so a tapped point animates at
        // once.
        pointAnimation = new ScaleAnimation(0.7f, 1.3f, 0.7f, 1.3f,
                mapUnitsToPx(13f),
                mapUnitsToPx(13f)
        );
        pointAnimation.setDuration(150);
    }

    /**
     * Builds a point 32 map units tall, placed by left and top margins converted with
     * mapUnitsToPx. Its PointTag carries the record fields for the click handler, and it takes the
     * next id from the static counter.
     */
    private ToggleRadioButton createPoint(String name, String locationCode, int textVisible, Float left, Float top, int num) {
        ToggleRadioButton view = new ToggleRadioButton(this);
        view.setButtonDrawable(R.drawable.pointer_checker);

        RelativeLayout.LayoutParams viewPoint = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mapUnitsToPx(32f));
        viewPoint.setMargins(mapUnitsToPx(left), mapUnitsToPx(top), 0, 0);
        view.setLayoutParams(viewPoint);
        view.setTag(new PointTag(name, locationCode, textVisible));
        // toggle switch behavior: only one selected
        view.setOnCheckedChangeListener(new CheckedListener());

        view.setOnClickListener(new ClickListener());

        view.setId(nextViewId);
        view.setAnimation(pointAnimation);
        nextViewId++;
        return view;
    }

    /**
     * Treats the layout width as 240 units. At 720 px, one unit is 3 px, so 13 units give 39 px.
     * The result is truncated to an int and is 0 before the layout is measured.
     */
    private int mapUnitsToPx(Float units) {
        RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.maprelative);
        return (int) (mapLayout.getWidth() / 240f * units);
    }

    private class PointTag {
        public String name;
        public String locationCode;
        /**
         * Holds the fifth point field.
         */
        public int textVisible;

        public PointTag(String name, String locationCode, int textVisible) {
            this.name = name;
            this.locationCode = locationCode;
            this.textVisible = textVisible;
        }
    }

    /**
     * Unchecks every point, then restores the state just set on the changed button.
     */
    private class CheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (RadioButton v : pointViews) {
                v.setChecked(false);
            }
            buttonView.setChecked(isChecked);
        }
    }

    /**
     * Plays the click sound when effects are on and replays the shared animation. If
     * tappedWhileChecked is false, the tap only writes the name into map_name. Otherwise it stores
     * the name and the path "/location/<code>/", shows a wait dialog and broadcasts "go/1/<name>".
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ToggleRadioButton btn = (ToggleRadioButton) v;
            if (GameSettings.effectsEnabled) {
                soundPlayer.click.accept(GameSettings.soundVolume);
            }
            v.startAnimation(pointAnimation);
            if (!btn.tappedWhileChecked) {
                TextView nameView = (TextView) findViewById(R.id.map_name);
                PointTag tag = (PointTag) btn.getTag();
                nameView.setText(tag.name);
            } else {
                PointTag tag = (PointTag) v.getTag();

                GameSettings.locationName = tag.name;
                GameSettings.locationPath = "/location/" + tag.locationCode + "/";

                showWaitDialog("Переезжаем");
                BroadcastSender.broadcastPublic(context, "go/1/" + tag.name);
            }
        }
    }
}
