/*
 * Part of the stand-ins, not of any outside library: the plain placeholder that the ad stand-ins in
 * stubs/ show in place of a full-screen ad. One solid block with a word on it; a tap on it is a click
 * on the ad, and closing the dialog (back, or dismiss) closes the ad.
 */
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class PlaceholderDialog extends Dialog {
    public PlaceholderDialog(Context context, String word, int colour, final Runnable onClick, final Runnable onClose) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView view = new TextView(context);
        paint(view, word, colour);
        view.setGravity(Gravity.CENTER);
        view.setMinimumHeight(400);
        view.setOnClickListener(v -> onClick.run());
        setContentView(view);
        setOnDismissListener(dialog -> onClose.run());
    }

    /** Turns a view into the placeholder of an ad: the word in white on one solid colour. */
    public static void paint(TextView view, String word, int colour) {
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
    }
}
