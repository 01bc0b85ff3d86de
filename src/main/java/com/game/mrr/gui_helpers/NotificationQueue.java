package com.game.mrr.gui_helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.game.fishing.R;
import com.game.mrr.gui_helpers.toasts.BaseToast;
import com.game.mrr.gui_helpers.toasts.TextToast;
import com.game.mrr.util.Logger;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Менеджер, управляющий очередью всплывающих сообщений
 * Существует два типа такого рода элементов: Toast-сообщения
 * и всплывающие окна (PopupWindow)
 */
public class NotificationQueue {
	// Укзатель на активное Toast-сообщение
	static Toast toast;
	
	// Укзатель на активное Window-сообщение
	static PopupWindow windowPopup;
	
	// Очередь всплывающих сообщений
	static Queue<BaseToast> windowQueue = new ArrayDeque<BaseToast>();
	
	// Очередь Toast-сообщений
	static Queue<BaseToast> toastQueue = new ArrayDeque<BaseToast>();
	
	// Хендлер очереди сообщений
	static Handler handler = new NotificationHandler();
	
	/**
	 * Ставит текстовое сообщение в очередь показа
	 */
	public static void showToast(Context context, String text, int duration) {
	
		enqueueToast(new TextToast(context, text, duration));
	}
	
/**
 * Показывает сообщение Toast или помещает его в очередь
 */
static synchronized public void enqueueToast(final BaseToast toast) {
	try {
		// A non-null toast means one is on screen; new ones wait until its close message runs.
		if (NotificationQueue.toast != null) {
			// Если очерель уже слишком переполнена
			if (toastQueue.size() > 3) {
				// Caps the backlog. With 4 waiting, the oldest is dropped before adding, so at
				// most 4 ever wait.
				toastQueue.remove(); // Удаляем самый первый элемент
			}
			
			toastQueue.offer(toast);
			Logger.info("GAMENOTIFICATION","ADD TO TOAST QUEUE. COUNT:" + String.valueOf(toastQueue.size()));
		} else if (ContextUtils.isContextFinishing(toast.getContext())) {
			Logger.info("GAMENOTIFICATION","CONTEXT FINISHING. TOAST TEXT: " + toast.toString());
			// This toast is dropped, and the close message moves on to the next queued one, which
			// may have a live context.
			handler.sendEmptyMessage(NotificationHandler.CONTROL_TOAST_CLOSE);
		} else {
			Logger.info("GAMENOTIFICATION",toast.toString());
			
			// LENGTH_LONG only bounds the system timer. The close message below cancels the toast
			// after getDuration(), which is treated as milliseconds.
			NotificationQueue.toast = Toast.makeText(toast.getContext(), null, Toast.LENGTH_LONG);	
			
			NotificationQueue.toast.setView(toast.getView());
			NotificationQueue.toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 4);
			
			handler.sendEmptyMessageDelayed(NotificationHandler.CONTROL_TOAST_CLOSE, toast.getDuration());
			NotificationQueue.toast.show();
		}
	} catch (Exception ex) {
		ex.printStackTrace();
		// Any failure still posts a close, so the queue keeps draining instead of stalling.
		handler.sendEmptyMessage(NotificationHandler.CONTROL_TOAST_CLOSE);
	}
}

/**
 * Показывает всплывающее окно или помещает его в очередь
 */
static synchronized public void enqueueWindow(final BaseToast notification) {
	// A null notification is ignored and does not advance the queue.
	if (notification != null) {
		try {
			if (windowPopup != null) {
				// Unlike the toast queue, this one has no size cap.
				windowQueue.add(notification);
				Logger.info("GAMENOTIFICATION","ADD TO WINDOWS QUEUE. COUNT:" + String.valueOf(windowQueue.size()));
			} else if (ContextUtils.isContextFinishing(notification.getContext())) {
				Logger.info("GAMENOTIFICATION","CONTEXT FINISHING. WINDOW TEXT: " + notification.toString());
				// Skips this window and lets the close message try the next queued one.
				handler.sendEmptyMessage(NotificationHandler.CONTROL_WINDOW_CLOSE);
			} else {
				Logger.info("GAMENOTIFICATION","SHOW WINDOW");
				// A tap on the content closes the window and brings up the next one.
				notification.getView().setOnClickListener(new WindowClickListener());
				
				windowPopup = new PopupWindow(notification.getContext());

				// A transparent background, so only the content view is visible.
				windowPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				windowPopup.setWidth(LayoutParams.WRAP_CONTENT);
				windowPopup.setHeight(LayoutParams.WRAP_CONTENT);
				windowPopup.setOutsideTouchable(true);
				windowPopup.setTouchable(true);
				windowPopup.setFocusable(true);
				windowPopup.setContentView(notification.getView());
				
				windowPopup.setAnimationStyle(R.style.VerticalSlideFadeAnimation);
				// The queue also advances when the popup is closed by something other than a tap
				// on its content.
				windowPopup.setOnDismissListener(new WindowDismissListener());
				windowPopup.showAtLocation(notification.getView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(NotificationHandler.CONTROL_WINDOW_CLOSE);
		}
	}
}

/**
 * Полная очистка всей очереди Toast и всплывающих сообщений
 */
static public void dismissAll() {
	// The queues are emptied first, so the close message from the dismiss listener finds nothing
	// left to show.
	windowQueue.clear();
	toastQueue.clear();
	
	// The toast now on screen is not cancelled here; it closes on its own timer.
	if (windowPopup != null) {
		windowPopup.dismiss();
		windowPopup = null;
	}
}

}
