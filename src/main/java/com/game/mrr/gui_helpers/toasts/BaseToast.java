package com.game.mrr.gui_helpers.toasts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Базовый класс для создания уведомлений в игре
 * - наследники должны делать Inflate собственной разметки,
 * <p/>
 * Каждое уведомление должно содержать всю информацию внутри себя
 */
public abstract class BaseToast {

    /**
     * Вид уведомления, создается по разметке наследника
     */
    private View view;

    /**
     * Флаг первого показа, если первый
     * вызываем метод
     * bindViews
     * для связывания вьюшек
     */
    private boolean shown = false;

    private Context context;

    public BaseToast(Context context) {
        this.context = context;
        // Runs from the base constructor, before any subclass field is assigned, so getLayoutId
        // must return a constant and not read subclass state.
        view = inflate(getLayoutId());
    }

    /**
     * Called from the constructor, so it may only return a fixed resource id.
     */
    protected abstract int getLayoutId();

    /**
     * Called once, on the first getView, when subclass fields are already set.
     */
    protected abstract void bindViews(View view);

    /**
     * Возвращаем лейаут уведомления
     * при первом вызове звоним
     * bindViews
     * для связывания вьюшек с контентом
     */
    public View getView() {
        // Binding is put off to here because subclass constructors assign their fields only after
        // super() returns.
        if (!shown) {
            bindViews(view);
            shown = true;
        }
        return view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Subclasses override this to change the display time.
     */
    public long getDuration() {
        return 1000L;
    }

    private LayoutInflater getInflater() {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View inflate(int layoutResId) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        return getInflater().inflate(layoutResId, null);
    }


}
