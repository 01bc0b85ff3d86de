/*
 * Wraps a PopupWindow around a content view. Subclasses build that view once in createView and
 * refill it in bindView before every show. Each show method first checks that the context is not
 * finishing, then runs prepareWindow, computes an on-screen point with computePosition, and calls
 * showAtLocation with absolute coordinates. The timed variant queues a dismiss message on the
 * shared PopupHandler. dismiss clears any such message, so a stale timer cannot close a later
 * showing.
 */
package com.game.mrr.gui_helpers.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.game.fishing.R;
import com.game.mrr.gui_helpers.ContextUtils;
import com.game.mrr.util.Logger;

/**
 * Реализация базового попапа который имеет в себе вью лейаут
 */
public abstract class BasePopup {

	protected Context context;

	protected PopupWindow popupWindow;

	protected WindowManager windowManager;

	protected LayoutInflater inflater;

	protected Drawable background;

	protected View contentView;

	/**
	 * Created with each instance and holds a reference back to it, so delayed POPUP_DISMISS
	 * messages reach this popup's window.
	 */
	Handler handler = new PopupHandler(this);

    public BasePopup(Context context) {

		this.context = context;

		/*
		 * Создаем базовое окно, пустое, без лейаута, заголовков и подзаголовков.
		 */
		popupWindow = new PopupWindow(this.context);

		// Default background; prepareWindow replaces it only when the background field has been
		// set.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

		// Runs inside the base constructor, before any subclass constructor body, so fields a
		// subclass assigns there are not yet set when createView reads them.
		contentView=createView(this.context,this.inflater);

	}

	/**
	 * Создавай попап по собственной разметке
	 */
	protected abstract View createView(Context context, LayoutInflater inflater);

	protected abstract void bindView(View view, LayoutInflater inflater);

	protected void prepareWindow() {

        // Closing first also drops any pending timed dismiss, since dismiss removes that message.
        if (isShowing()) {
			dismiss();
		}

		// Binding happens on every show, so data changed since the last show, such as tooltip
		// text, is applied now.
		bindView(contentView,inflater);

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(contentView);
		popupWindow.setAnimationStyle(R.style.ToolTipAnimation);
		if (background != null) {
			popupWindow.setBackgroundDrawable(background);
		}

	}

	/*
	 * //Просчитываем в какую позицию положить попап, чтобы он не вышел за границы экрана
	 */
	protected Point computePosition(final View anchor, View contentView) {

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		return computePosition(new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor
				.getHeight()), contentView);

	}

	protected Point computePosition(Rect rect, final View contentView) {

		int x, y;

		// Reads the content view's current measured size; this method does not call measure
		// itself.
		final int height = contentView.getMeasuredHeight();

		int width = contentView.getMeasuredWidth();

		if (width == 0) {
			width = contentView.getMeasuredWidth();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		final int screenWidth = metrics.widthPixels;

		final int screenHeight = metrics.heightPixels;

		// If the popup would overflow the right edge, its right edge is aligned with the anchor's:
		// for rect 1000..1060, width 200 and screen 1080, x = 1000 - 140 = 860, clamped at 0. A
		// wider anchor centres the popup; otherwise it starts at the anchor's left.
		if (rect.left + width > screenWidth) {
			x = rect.left - (width - rect.width());

			// x не может быть меньше 0
			x = (x < 0) ? 0 : x;
		} else if (rect.width() > width) {
			x = rect.centerX() - width / 2;
		} else {
			x = rect.left;
		}

		// The popup goes above the anchor when there is more room above it than below it.
		final boolean onTop = (rect.top > screenHeight - rect.bottom);

		if (onTop) {
			if (height > rect.top) {
				// When the popup is too tall for the space above, it is pinned 15 px from the top
				// instead of going off-screen.
				y = 15;
			} else {
				y = rect.top - height;
			}
		} else {
			y = rect.bottom;
		}

		return new Point(x, y);

	}

	public void showOnView(final View anchor) {

		if(ContextUtils.isContextFinishing(context)){
			// The exception is only created for the log and is not thrown; the method returns
			// without showing.
			Logger.error(getClass().getSimpleName(),"SHOW ON VIEW",new WindowManager.BadTokenException());
			return;
		}

		prepareWindow();

		Point position = computePosition(anchor, contentView);

		// NO_GRAVITY makes x and y absolute screen coordinates.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY
				, position.x
				, position.y);

	}

	/*
	 * Показ на координатах
	 */
	public void showAtPoint(Point point) {

		if (ContextUtils.isContextFinishing(context)) {
			Logger.error(getClass().getSimpleName(), "SHOW ON POSITION", new WindowManager.BadTokenException());
			return;
		}

		prepareWindow();

		final int offset = 50;
		// Wraps the point in a 100 by 100 square so the usual anchor logic applies, then shows
		// against the activity's decor view.
		Point position = computePosition(new Rect(point.x - offset, point.y - offset, point.x + offset, point.y + offset), contentView);
		popupWindow.showAtLocation(((android.app.Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, position.x, position.y);

	}

	/*
	 * Показ всплывающей подсказки с таймером
	 */
	public void showOnViewDelayed(final View anchor) {

		if(ContextUtils.isContextFinishing(context)){
			Logger.error(getClass().getSimpleName(),"SHOW ON TIME",new WindowManager.BadTokenException());
			return;
		}

		prepareWindow();

		// These flags and the null background last only for this show; prepareWindow sets touch
		// and focus back to true the next time.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(null);

		Point position = computePosition(anchor, contentView);

		// Closes the popup after one second through PopupHandler.
		handler.sendEmptyMessageDelayed(PopupHandler.POPUP_DISMISS, 1000);

		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY
				, position.x
				, position.y);
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void dismiss() {

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		// Ensures that a dismiss scheduled by showOnViewDelayed cannot fire after a manual close
		// or during a new show.
		handler.removeMessages(PopupHandler.POPUP_DISMISS);

	}

}
