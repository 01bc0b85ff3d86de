/*
 * Validates the account dialog's two fields, sends a create-account request and reports the
 * server's answer in a toast, closing the dialog only on success.
 */
package com.game.mrr.dialogs;

import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.game.mrr.util.Logger;

/**
 * Checks the fields and sends the account creation request
 * when the create button is pressed
 */
class CreateAccountClickListener implements View.OnClickListener {

    final CreateAccountDialog dialog;

    CreateAccountClickListener(CreateAccountDialog createAccountDialog) {
        dialog = createAccountDialog;
    }

    @Override
    public void onClick(View view) {
        // Login and email must both be non-empty; otherwise only a toast is shown and nothing is
        // sent.
        if (dialog.login.getText().length() == 0
                || dialog.email.getText().length() == 0) {
            Toast.makeText(dialog.context,
                    "Заполните все поля.", Toast.LENGTH_LONG).show();
        } else {
            try {
                // The login is Base64-encoded from its default-charset bytes; Base64.DEFAULT ends
                // the output with a newline, which trim removes, so "ab" is sent as "YWI=".
                ServerResponse r = AccountApi.createAccount(
                        Base64.encodeToString(dialog.login.getText().toString().getBytes(), Base64.DEFAULT).trim(),
                        dialog.email.getText().toString());
                if (!r.success)
                    Toast.makeText(dialog.context, r.getMessage(),
                            Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(dialog.context, r.getValues()[0],
                            Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                // A failed request or malformed response is logged, and the dialog stays open with
                // no toast.
                Logger.error(getClass().getSimpleName(),
                        "CREATE_ACCOUNT", ex);
                ex.printStackTrace();
            }
        }
    }
}
