/*
 * Assembles a styled two-button message dialog: callers set text and listeners on the Builder,
 * then create() inflates one layout, fills it and wires each button to its listener. The Builder
 * caches what it built, so it produces at most one dialog.
 */
package cn.valsalor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valsalor.R;

/**
 * 带标题、内容和确定/取消按钮的提示框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The dialog of this builder, built on the first call; later calls return the same one.
		 * A button without text is hidden.
		 */
		public CustomDialog create() {
			// Because the cached dialog is returned unchanged, setters called after the first
			// create() have no visible effect.
			if (dialog != null) {
				return dialog;
			}
			dialog = new CustomDialog(context, R.style.Dialog);
			// The layout must contain the title, message, positiveButton and negativeButton ids
			// looked up below.
			View layout = View.inflate(context, R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only null hides the button; an empty string still shows a button with no label.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			// A click does not dismiss the dialog, so a listener that should close it must call
			// dismiss itself.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a null listener the button is shown, but a click does nothing.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
