/*
 * Full-screen chat window: shows messages in a list, lets the user pick a recipient from a
 * spinner, and sends text through package-private listener classes that read and update this
 * dialog's fields. selectedTarget is the shared state; the placeholder "всем" means everyone, and
 * any other value is a player name. Showing the dialog locks SwingCounter, and cancelling it
 * unlocks it and closes its popups. Admins also get a button that opens a moderation panel.
 */
package com.game.mrr.gui_helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.fishing.GameSettings;
import com.game.fishing.R;
import com.game.mrr.effects.SwingCounter;
import com.game.mrr.gui_helpers.popup.ActionItem;
import com.game.mrr.gui_helpers.popup.PopupMenu;
import com.game.mrr.gui_helpers.popup.TooltipPopup;
import com.game.mrr.util.ChatMessage;
import com.game.mrr.util.MessageAdapter;

import java.util.List;

public class ChatDialog extends Dialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnShowListener {

	Context context;
	private XSpiner targetSpinner;
	private TooltipPopup chatHistory;
	PopupMenu playerList;
	PopupMenu objectList;
	private MessageAdapter listAdapter;
	String selectedTarget;
	ListView listView;
	TextView input;

	/**
	 * Action ids for popup items; the listeners switch on the literal values 10001 and 10002, so
	 * these must stay equal to them.
	 */
	private final int playerPageId = 10001;
	private final int userInfoId = 10002;

	/**
	 * Admin popup currently open, or null; set by AdminPanelListener and cleared by the kick and
	 * silence actions.
	 */
	Dialog adminPanel;

	/**
	 * Runs on cancel, such as Back, and not on a plain dismiss(); it closes the popups and
	 * releases the SwingCounter lock taken in onShow.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		chatHistory.dismiss();
		playerList.dismiss();
		SwingCounter.unlock();
		if (adminPanel != null)
			adminPanel.dismiss();
	}

	public ChatDialog(Context context, List<ChatMessage> users) {
		super(context, R.style.FullHeightDialog);
		setContentView(R.layout.chat);

		// The window is stretched to the full screen and the status bar is hidden.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.context = context;

		chatHistory = new TooltipPopup(this.context);

		playerList = new PopupMenu(this.context);
		playerList.addItem(new ActionItem(playerPageId, "Страница игрока",
				ResourcesCompat.getDrawable(this.context.getResources(),
						R.drawable.userinfo, null)));
		playerList
				.setOnItemClickListener(new PlayerListListener(this));

		// This menu's tag is the selected name as a String, unlike playerList, which gets a
		// ChatMessage.
		objectList = new PopupMenu(this.context, PopupMenu.VERTICAL);
		objectList.addItem(new ActionItem(playerPageId, "Страница игрока",
				ResourcesCompat.getDrawable(this.context.getResources(),
						R.drawable.userinfo, null)));
		objectList
				.setOnItemClickListener(new ObjectListListener(this));

		listAdapter = new MessageAdapter(this.context, users);
		// Starts addressed to everyone, matching the spinner's only initial entry.
		selectedTarget = "всем";

		listView = (ListView) this.findViewById(R.id.chat_listview);
		listView.setAdapter(listAdapter);

		targetSpinner = (XSpiner) this.findViewById(R.id.chat_combobox);
		ArrayAdapter spinnerAdapter = new ArrayAdapter(this.context,
				R.layout.users);
		spinnerAdapter.add("всем");
		targetSpinner.setAdapter(spinnerAdapter);
		targetSpinner
				.setOnItemSelectedListener(new SpinnerSelectionListener(
						this));

		Button sendButton = (Button) this.findViewById(R.id.chat_sendbutton);
		sendButton.setOnClickListener(new SendButtonListener(this));

		ImageButton userButton = (ImageButton) this
				.findViewById(R.id.chat_userbutton);
		userButton.setOnClickListener(new UserListListener(this));

		input = (TextView) this.findViewById(R.id.chat_textview);
		input.setOnKeyListener(new InputKeyListener(this));

		listView.setOnItemClickListener(new MessageClickListener(this));

		// Registering this object as both listeners pairs the lock in onShow with the unlock in
		// onCancel.
		setOnShowListener(this);
		setOnCancelListener(this);

		addAdminButton();
	}

	public void refresh() {
		listAdapter.notifyDataSetChanged();
	}

	private void addAdminButton() {
		// The admin button is added only while GameSettings.isAdmin is true.
		if (!GameSettings.isAdmin)
			return;
		ImageButton adminButton = new ImageButton(context);
		adminButton.setImageResource(R.drawable.police);
		adminButton
				.setOnClickListener(new AdminPanelListener(this));
		((LinearLayout) this.findViewById(R.id.chatpanel_3))
				.addView(adminButton);
	}

	/**
	 * ArrayAdapter keeps the given list as its data, so add() appends the placeholder to the
	 * caller's list. Because that list then holds "всем", a target missing from users falls back
	 * to it: users ["Bob"] with target "Ann" gives ["Bob","всем"] and a selection at position 1.
	 */
	public void updateUsers(List<String> users) {
		ArrayAdapter spinnerAdapter = new ArrayAdapter(this.context,
				R.layout.users, users);
		spinnerAdapter.add("всем");
		if (!users.contains(selectedTarget))
			selectedTarget = "всем";
		targetSpinner.setAdapter(spinnerAdapter);
		targetSpinner.setSelection(spinnerAdapter.getPosition(selectedTarget));
	}

	@Override
	public void onShow(DialogInterface dialog) {
		SwingCounter.lock();
	}
}
