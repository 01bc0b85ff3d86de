/*
 * Toast announcing a completed achievement: a fixed title, the quote wrapped in double quotes, and
 * the picture for the achievement id. The fields are assigned after the base constructor inflates
 * the layout. This works because binding waits until getView first runs.
 */
package com.game.mrr.gui_helpers.toasts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fishing.R;
import com.game.mrr.util.AssetUtils;

/**
 * Показывается когда получено новое достижение
 */
public class AchievementCompleteToast extends BaseToast {

    private String quote;

    private int achievementId;


    public AchievementCompleteToast(Context context, int achievementId, String quote) {
        super(context);
        this.achievementId = achievementId;
        this.quote = quote;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.achiv_complite;
    }

    @Override
    protected void bindViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.achivecomplite_title);
        TextView quoteView = (TextView) view.findViewById(R.id.achivecomplite_text);
        ImageView picture = (ImageView) view.findViewById(R.id.achivecomplite_image);

        title.setText(R.string.new_achievement);
        quoteView.setText(String.format("\"%s\"", this.quote));
        // The drawable name is built from the id, so id 7 looks up "ach_7".
        picture.setImageDrawable(AssetUtils.getDrawableByName(getContext(), String.format("ach_%s", achievementId)));
        view.requestLayout();
    }

    @Override
    public String toString() {
        return String.format("%s:Новое достижение %s", this.getClass().getSimpleName(), String.format("\"%s\"", quote));
    }
}
