/*
 * Stand-in support shared by the ad SDK stand-ins in stubs/ (AdMob, Facebook, StartApp, Appnext).
 * No ad network is reached: a load succeeds when it was given a non-empty id, and an ad is a plain
 * full-screen dialog that names its network.
 */
package standin;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandInAd {

    private StandInAd() {
    }

    /** Ends a load later on the main thread: true when the id is non-empty. */
    public static void load(final String id, final Consumer<Boolean> done) {
        new Handler(Looper.getMainLooper()).post(() -> done.accept(id != null && !id.isEmpty()));
    }

    /**
     * Shows the ad: a tap on its text is a click (android.R.id.text1), and only its close button
     * (android.R.id.button1) closes it.
     */
    public static void show(Context context, String network, Runnable clicked, Runnable closed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView ad = new TextView(context);
        ad.setId(android.R.id.text1);
        ad.setText(network + " ad");
        ad.setTextSize(32);
        ad.setOnClickListener(v -> clicked.run());
        Button close = new Button(context);
        close.setId(android.R.id.button1);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            closed.run();
        });
        layout.addView(ad);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** A banner: the network's name on a plain strip. */
    public static void banner(TextView view, String network) {
        view.setText(network + " banner");
        view.setTextColor(0xFF000000);
        view.setBackgroundColor(0xFFFFE082);
    }
}
