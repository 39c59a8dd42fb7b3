// Stand-in for the support library's alert-dialog builder, built on android.app.AlertDialog.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogBuilder {
    public final AlertDialog.Builder builder;
    public final Params params = new Params();

    public DialogBuilder(Context context) { builder = new AlertDialog.Builder(context); }

    public final DialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public final DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public final DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public final DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public final AlertDialog show() { return builder.setMessage(params.message).show(); }

    public static final class Params {
        public CharSequence message;
    }
}
