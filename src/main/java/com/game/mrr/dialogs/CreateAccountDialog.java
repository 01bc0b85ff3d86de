/*
 * Dialog holding login and email fields with create and cancel buttons; its click listeners read
 * the fields and the context through package-private members.
 */
package com.game.mrr.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.game.fishing.R;

public class CreateAccountDialog extends Dialog {

	TextView login;
	TextView email;
	Context context;
		
	public CreateAccountDialog(Context context) {
		super(context, R.style.FullDialog);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.createaccountdialog);
		this.context = context;
		login = findViewById(R.id.accountlogin);
		email = findViewById(R.id.accountemail);
		Button create = findViewById(R.id.accountcreate);
		Button cancel = findViewById(R.id.accountcancel);
		create.setOnClickListener(new CreateAccountClickListener(this));
		cancel.setOnClickListener(new CancelClickListener(this));
	}
}
