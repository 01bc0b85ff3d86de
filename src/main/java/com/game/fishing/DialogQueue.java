/*
 * Queues game dialogs on two tracks and shows each one as a question with two buttons or an inform
 * with one. Non-skippable entries go to the primary queue and show one at a time on their own, the
 * next opening when the current one is answered or cancelled. Skippable entries wait in the
 * secondary queue until a caller runs showNextSecondary, and the added listener hears of each new
 * one. Answering or cancelling a secondary dialog never opens the next, and only runs
 * queueEmptyListener once that queue is empty. Every handler receives the entry's action string.
 */
package com.game.fishing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.mrr.callbacks.Action;
import com.game.mrr.callbacks.ObjectConsumer;

import java.util.ArrayList;
import java.util.List;

public class DialogQueue {

	/**
	 * Non-null only while a primary dialog is on screen, and enqueue checks it to decide whether
	 * to start showing.
	 */
	private Dialog primaryDialog;
	/**
	 * Package-visible so SecondaryDialogCancelListener can read the queue and close and clear this
	 * dialog.
	 */
	Dialog secondaryDialog;
	private List<QueuedDialog> primaryQueue;
	List<QueuedDialog> secondaryQueue;
	private ObjectConsumer primaryYesHandler;
	/**
	 * Package-visible so PrimaryDialogCancelListener can call them on cancel.
	 */
	ObjectConsumer primaryNoHandler, primaryInformHandler;
	private ObjectConsumer secondaryYesHandler;
	ObjectConsumer secondaryNoHandler, secondaryInformHandler;
	Action queueEmptyListener;
	private Action secondaryAddedListener;
	private Context context;

	public DialogQueue(Context _context) {
		context = _context;
		primaryQueue = new ArrayList<QueuedDialog>();
		secondaryQueue = new ArrayList<QueuedDialog>();
	}

	public void setPrimaryHandlers(ObjectConsumer _yes, ObjectConsumer _no,
			ObjectConsumer _inform) {
		primaryYesHandler = _yes;
		primaryNoHandler = _no;
		primaryInformHandler = _inform;
	}

	public void setHandlers(ObjectConsumer _yes, ObjectConsumer _no,
			ObjectConsumer _inform, Action newAddedListener,
			Action queueEmptyListener) {
		secondaryYesHandler = _yes;
		secondaryNoHandler = _no;
		secondaryInformHandler = _inform;
		this.secondaryAddedListener = newAddedListener;
		this.queueEmptyListener = queueEmptyListener;
	}

	public synchronized void enqueue(String _action, String _header,
			String _message, boolean _question, boolean _skippable) {
		// A non-skippable entry is shown at once only when no primary dialog is open. For example,
		// three quick enqueues show the first and leave two waiting.
		if (!_skippable) {
			primaryQueue.add(new QueuedDialog(_action, _header, _message,
					_question));
			if (primaryDialog == null) {
				showNextPrimary();
			}
		} else {
			secondaryQueue.add(new QueuedDialog(_action, _header, _message,
					_question));
			// Skippable entries are never shown here, and the listener decides when to call
			// showNextSecondary.
			if (this.secondaryAddedListener != null)
				secondaryAddedListener.run();
		}
	}

	public synchronized void showNextSecondary() {
		// Any open secondary dialog is closed first, so calling this again skips the current one.
		if (secondaryDialog != null) {
			secondaryDialog.dismiss();
			secondaryDialog = null;
		}
		// With nothing left, only the empty listener runs and no dialog opens.
		if (secondaryQueue.size() == 0) {
			if (this.queueEmptyListener != null)
				queueEmptyListener.run();
		} else {
			// The oldest entry is taken first.
			QueuedDialog next = secondaryQueue.remove(0);

			secondaryDialog = new Dialog(context, R.style.FullHeightDialog);

			TextView header, text;
			Button b1, b2;

			// Both buttons pass the same action, and only the handler chosen tells yes from no.
			if (next.isQuestion) {
				secondaryDialog.setContentView(R.layout.question);
				header = (TextView) secondaryDialog
						.findViewById(R.id.question_headertext);
				text = (TextView) secondaryDialog
						.findViewById(R.id.question_text_text);
				b1 = (Button) secondaryDialog.findViewById(R.id.question_button_1);
				b2 = (Button) secondaryDialog.findViewById(R.id.question_button_2);

				header.setText(next.header);
				text.setText(next.message);

				b1.setOnClickListener(new SecondaryAnswerClickListener(
						this.secondaryYesHandler, next.action));
				b2.setOnClickListener(new SecondaryAnswerClickListener(
						this.secondaryNoHandler, next.action));
			} else {
				secondaryDialog.setContentView(R.layout.inform);
				header = (TextView) secondaryDialog
						.findViewById(R.id.question_headertext2);
				text = (TextView) secondaryDialog
						.findViewById(R.id.question_text_text2);
				b1 = (Button) secondaryDialog.findViewById(R.id.question_button_12);

				header.setText(next.header);
				text.setText(next.message);

				b1.setOnClickListener(new SecondaryAnswerClickListener(
						this.secondaryInformHandler, next.action));
			}

			// Back or an outside touch counts as a no or inform answer, through
			// SecondaryDialogCancelListener.
			secondaryDialog.setOnCancelListener(new SecondaryDialogCancelListener(
					this, next));

			secondaryDialog.show();
		}
	}

	/**
	 * Follows the same steps as showNextSecondary for the primary track, except that an empty
	 * queue just leaves primaryDialog null, so the next enqueue shows at once.
	 */
	final synchronized void showNextPrimary() {
		if (primaryDialog != null) {
			primaryDialog.dismiss();
			primaryDialog = null;
		}
		if (primaryQueue.size() != 0) {
			QueuedDialog next = primaryQueue.remove(0);
			primaryDialog = new Dialog(context, R.style.FullHeightDialog);

			TextView header, text;
			Button b1, b2;
			if (next.isQuestion) {
				primaryDialog.setContentView(R.layout.question);
				header = (TextView) primaryDialog
						.findViewById(R.id.question_headertext);
				text = (TextView) primaryDialog
						.findViewById(R.id.question_text_text);
				b1 = (Button) primaryDialog.findViewById(R.id.question_button_1);
				b2 = (Button) primaryDialog.findViewById(R.id.question_button_2);

				header.setText(next.header);
				text.setText(next.message);

				b1.setOnClickListener(new PrimaryAnswerClickListener(
						this.primaryYesHandler, next.action));
				b2.setOnClickListener(new PrimaryAnswerClickListener(
						this.primaryNoHandler, next.action));
			} else {
				primaryDialog.setContentView(R.layout.inform);
				header = (TextView) primaryDialog
						.findViewById(R.id.question_headertext2);
				text = (TextView) primaryDialog
						.findViewById(R.id.question_text_text2);
				b1 = (Button) primaryDialog.findViewById(R.id.question_button_12);

				header.setText(next.header);
				text.setText(next.message);

				b1.setOnClickListener(new PrimaryAnswerClickListener(
						this.primaryInformHandler, next.action));
			}

			primaryDialog.setOnCancelListener(new PrimaryDialogCancelListener(
					this, next));

			primaryDialog.show();

		}
	}

	/**
	 * Drops pending entries, closes both dialogs and clears every handler and listener, so they
	 * must be set again before new dialogs are answered.
	 */
	public synchronized void reset() {
		primaryQueue.clear();
		secondaryQueue.clear();
		if (primaryDialog != null) {
			primaryDialog.dismiss();
			primaryDialog = null;
		}
		if (secondaryDialog != null) {
			secondaryDialog.dismiss();
			secondaryDialog = null;
		}
		this.secondaryNoHandler = null;
		this.secondaryInformHandler = null;
		this.secondaryYesHandler = null;

		this.primaryNoHandler = null;
		this.primaryInformHandler = null;
		this.primaryYesHandler = null;

		this.queueEmptyListener = null;
		this.secondaryAddedListener = null;
	}

	class QueuedDialog {
		public String action, header, message;
		public boolean isQuestion;

		public QueuedDialog(String _action, String _header, String _message,
				boolean _isQuestion) {
			this.action = _action;
			this.header = _header;
			this.message = _message;
			this.isQuestion = _isQuestion;
		}
	}

	private class SecondaryAnswerClickListener implements View.OnClickListener {
		ObjectConsumer handler;
		String itemId;

		public SecondaryAnswerClickListener(ObjectConsumer _handler,
				String _itemId) {
			this.handler = _handler;
			this.itemId = _itemId;
		}

		/**
		 * Calls the handler, runs the empty listener if no secondary entries remain, then closes
		 * this dialog without opening the next.
		 */
		@Override
		public void onClick(View v) {
			this.handler.accept(this.itemId);
			if (secondaryQueue.isEmpty()) {
				if (queueEmptyListener != null)
					queueEmptyListener.run();
			}
			if (secondaryDialog != null) {
				secondaryDialog.dismiss();
				secondaryDialog = null;
			}
		}
	}

	private class PrimaryAnswerClickListener implements View.OnClickListener {
		ObjectConsumer handler;
		String itemId;

		public PrimaryAnswerClickListener(ObjectConsumer _handler,
				String _itemId) {
			this.handler = _handler;
			this.itemId = _itemId;
		}

		/**
		 * showNextPrimary dismisses this dialog, which does not fire its cancel listener, so the
		 * handler runs only once.
		 */
		@Override
		public void onClick(View v) {
			this.handler.accept(this.itemId);
			showNextPrimary();
		}
	}

}
