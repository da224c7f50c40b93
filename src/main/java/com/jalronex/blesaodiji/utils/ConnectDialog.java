/*
 * Shows the connect_dialog layout with the given message. Because the dialog cannot be cancelled,
 * only a call to dismiss closes it.
 */
package com.jalronex.blesaodiji.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalronex.blesaodiji.R;

/**
 * Shown while a connection is being made: a spinning progress indicator and a message.
 */
public class ConnectDialog extends Dialog {
    private final String message;

    public ConnectDialog(Context context, String message) {
        super(context);
        this.message = message;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_dialog);
        TextView messageTv = findViewById(R.id.connect_message_tv);
        // An empty message keeps the layout's own text. message must not be null, since isEmpty is
        // called on it.
        if (!message.isEmpty()) {
            messageTv.setText(message);
        }
    }
}
