/*
 * Toast showing progress towards an achievement: its picture, its title, and the description
 * followed by progress over total. The constructor only stores the values, and bindViews fills the
 * inflated layout on the first getView.
 */
package com.game.mrr.gui_helpers.toasts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fishing.R;
import com.game.mrr.util.AssetUtils;

public class AchievementToast extends BaseToast {

    private int total;

    private int progress;

    private String description;

    private int achievementId;

    private String title;

    public AchievementToast(Context context, int achievementId, String description, String title, int progress, int total) {
        super(context);
        this.achievementId = achievementId;
        this.description = description;
        this.progress = progress;
        this.total = total;
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.achievemet_toast_layout;
    }

    @Override
    protected void bindViews(View view) {
        ImageView achievementImage = (ImageView) view.findViewById(R.id.toast_achiv_image);
        TextView achievementDescription = (TextView) view.findViewById(R.id.toast_achive_text);
        TextView achievementTitle = (TextView) view.findViewById(R.id.toast_achiv_title);

        achievementImage.setImageDrawable(AssetUtils.getDrawableByName(getContext(), String.format("ach_%s", achievementId)));
        // For example, description "Catch fish", progress 3 and total 10 give "Catch fish 3/10";
        // the values are shown exactly as given, with no clamping.
        achievementDescription.setText(String.format("%s %s/%s", description, progress, total));
        achievementTitle.setText(title);
        view.requestLayout();
    }

    @Override
    public long getDuration() {
        // Stays up for 2000, twice the base default of 1000.
        return 2000;
    }

    @Override
    public String toString() {
        return String.format("%s:%s %s", this.getClass().getSimpleName(), title, String.format("%s %s/%s", description, progress, total));
    }
}
