package com.game.mrr.gui_helpers;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.mrr.util.Logger;

/**
 * Subclasses supply the layout and bind its views. The callback and handler stay null until the
 * owner sets them; FragmentTabAdapter sets only the callback.
 */
public abstract class BaseFragment extends Fragment {
	protected FragmentCallback callback;
	protected Handler handler;

	/**
	 * Вызывается при создании View фрагмента
	 * @param mInflater - специальный объект, позволяющий создавать View
	 * @param container - контейнер, в котором будет находиться выбранный фрагмент
	 */
	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View viewRoot = mInflater.inflate(getLayoutResId(), container, false);

		// Whatever initView returns becomes the fragment's root view.
		return initView(viewRoot);
	}
	
	/**
	 * Передает в фрагмент объект обратного вызова
	 */
	public void setCallback(FragmentCallback callback) {
		this.callback = callback;
	}

	/**
	 * Передает в фрагмент обработчик
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Logging here shows whether fragment instances are being collected.
	 */
	protected void finalize() throws Throwable {
		Logger.info(getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	};
	
	@Override
	public void onDestroy() {
		Logger.info(getClass().getSimpleName(), "DESTROY");
		super.onDestroy();
	};

	/**
	 * Возвращает Id xml разметки
	 */
	abstract public int getLayoutResId();

	/**
	 * Инициализирует View-элементы созданного контейнера
	 * и возвращает корневой View фрагмента
	 */
	abstract public View initView(View view);

	abstract public void onServerCommand(String event, String[] args, String data);

	public abstract void setupViews();
}
