/*
 * Lets scripts open a modal text-input AlertDialog and get the typed text back through named
 * script callbacks. "Dialog.showInput" takes seven positional strings and packs them into a
 * Bundle. "Dialog.showEdit" takes a Bundle directly, which can also carry height and gravity. Both
 * paths end in showEdit, which builds the dialog on the UI thread. An optional filter callback can
 * rewrite the text after each edit.
 */
package com.teltavel.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.teltavel.engine.Mod;
import com.teltavel.engine.ModLog;
import com.teltavel.engine.ModScript;

import java.io.UnsupportedEncodingException;

public class Dialog
{
	/**
	 * Stored by onRegisterScript and used as the context for the builder and EditText, so
	 * registration must come first.
	 */
	private static Activity	activity	= null;

	public static void onRegisterScript(Activity activity)
	{
		Dialog.activity = activity;

		ScriptEngine.register("Dialog.showInput", new ScriptFunction()
		{
			@Override
			public void execute(ScriptEngine engine)
			{
				// Arguments are consumed in a fixed order: title, hint, positive label, positive
				// callback, negative label, negative callback, filter callback.
				Bundle bundle = new Bundle();
				bundle.putString("title", engine.nextString());
				bundle.putString("hint", engine.nextString());
				bundle.putString("positiveButton", engine.nextString());
				bundle.putString("positiveCallback", engine.nextString());
				bundle.putString("negativeButton", engine.nextString());
				bundle.putString("negativeCallback", engine.nextString());
				bundle.putString("charFilter", engine.nextString());
				Dialog.showEdit(bundle);
			}
		});

		ScriptEngine.register("Dialog.showEdit", new ScriptFunction()
		{
			@Override
			public void execute(ScriptEngine engine)
			{
				Bundle bundle = engine.nextBundle();
				Dialog.showEdit(bundle);
			}
		});
	}

	public static void showEdit(final Bundle bundle)
	{
		// All view and dialog creation happens inside the posted Runnable, so showEdit can be
		// called from the script engine's thread.
		Mod.postToUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				final String title = bundle.getString("title");
				final String hint = bundle.getString("hint");
				final String positiveButton = bundle.getString("positiveButton");
				final String positiveCallback = bundle.getString("positiveCallback");
				final String negativeButton = bundle.getString("negativeButton");
				final String negativeCallback = bundle.getString("negativeCallback");
				final String charFilter = bundle.getString("charFilter");

				// getInt yields 0 for a missing key, and a height of 0 or less leaves the
				// EditText's default height.
				Integer height = bundle.getInt("height");
				String gravity = bundle.getString("gravity");

				AlertDialog.Builder builder = new AlertDialog.Builder(Dialog.activity);

				// Every string option is optional: a null key leaves that part of the dialog out,
				// and with both button labels null the dialog has no buttons.
				if (title != null)
				{
					builder.setTitle(title);
				}

				final EditText text = new EditText(Dialog.activity);

				if (hint != null)
				{
					text.setHint(hint);
				}

				if (height > 0)
				{
					text.setHeight(height);
				}

				if (gravity != null)
				{
					text.setGravity(Util.parseGravity(gravity));
				}

				text.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s)
					{
						// The filter runs synchronously through doCallback because its returned
						// text is needed immediately.
						if ((s.length() > 0) && (charFilter != null))
						{
							try
							{
								String currentText = new String(s.toString().getBytes(), "UTF-8");
								String filteredText = ModScript.doCallback(charFilter, currentText);
								// clear() and append() fire this watcher again. The loop settles
								// only when the callback returns its input unchanged or returns
								// null.
								if ((filteredText != null) && (!filteredText.equals(currentText)))
								{
									s.clear();
									s.append(filteredText);
								}
							}
							catch (UnsupportedEncodingException e)
							{
								ModLog.e("UnsupportedEncodingException", e);
							}
						}
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}

					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
					}
				});
				builder.setView(text);

				if (positiveButton != null)
				{
					builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// Both buttons send the current text. Callbacks are queued with
							// postCallback, and the dialog is dismissed whether or not a callback
							// name was given.
							String result = text.getText().toString();

							if (positiveCallback != null)
							{
								ModScript.postCallback(positiveCallback, result);
							}

							dialog.dismiss();
						}
					});
				}

				if (negativeButton != null)
				{
					builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							String result = text.getText().toString();

							if (negativeCallback != null)
							{
								ModScript.postCallback(negativeCallback, result);
							}

							dialog.dismiss();
						}
					});
				}

				builder.show();
			}
		});
	}
}
