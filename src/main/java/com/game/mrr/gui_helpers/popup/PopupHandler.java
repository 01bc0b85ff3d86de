/*
 * On POPUP_DISMISS, closes the owning popup's window if it is showing; any other message code is
 * ignored.
 */
package com.game.mrr.gui_helpers.popup;

import android.os.Handler;
import android.os.Message;

/**
 *  Закрывает попап по сообщению POPUP_DISMISS
 */
class PopupHandler extends Handler {


    public static final int POPUP_DISMISS = 100;

    final BasePopup popup;

    PopupHandler(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {

            case POPUP_DISMISS:

                // Dismisses the window directly, bypassing BasePopup.dismiss and any subclass
                // override of it.
                if (popup.popupWindow != null && popup.popupWindow.isShowing()) {
                    popup.popupWindow.dismiss();
                }

                break;

        }


    }
}
