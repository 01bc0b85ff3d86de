package com.game.fishing;

import android.view.View;

import com.game.mrr.dialogs.CreateAccountDialog;

/**
 * Opens the account dialog from Auth when clicked.
 */
class ShowDialogClickListener implements View.OnClickListener {

    final Auth auth;

    ShowDialogClickListener(Auth auth) {
        this.auth = auth;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click, using the Auth screen's context.
        new CreateAccountDialog(this.auth.context).show();
    }

}
