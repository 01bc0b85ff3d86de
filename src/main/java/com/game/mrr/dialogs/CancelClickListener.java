package com.game.mrr.dialogs;

import android.view.View;

/**
 * Closes the dialog when the cancel button is pressed
 */
class CancelClickListener implements View.OnClickListener {
    final CreateAccountDialog dialog;

    CancelClickListener(CreateAccountDialog createAccountDialog) {
        dialog = createAccountDialog;
    }

    @Override
    public void onClick(View view) {
        // Closes without sending anything.
        dialog.dismiss();
    }
}
