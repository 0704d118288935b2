/*
 * Stand-in for the rating prompt library (not served here), written from the app's calls: a dialog
 * with the app's icon and name on a header, five stars and a rate button. A rating of four stars
 * or more opens the app's store page; a lower one opens an email to the feedback address.
 */
package com.a.b;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class d extends DialogFragment {

    private static final float HIGH_RATING = 4;

    private a settings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView header = new TextView(activity);
        header.setText(settings.appName);
        header.setTextColor(settings.headerTextColor);
        header.setBackgroundColor(settings.headerColor);
        header.setCompoundDrawablesWithIntrinsicBounds(settings.icon, 0, 0, 0);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setTextSize(20);
        layout.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final RatingBar stars = new RatingBar(activity);
        stars.setId(android.R.id.progress);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setProgressTintList(ColorStateList.valueOf(settings.starColor));
        layout.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button rate = new Button(activity);
        rate.setId(android.R.id.button1);
        rate.setText("Rate");
        rate.setTextColor(settings.buttonTextColor);
        rate.setBackgroundColor(settings.buttonColor);
        rate.setOnClickListener(v -> rate(activity, stars.getRating()));
        layout.addView(rate);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        setCancelable(settings.cancelable);
        return dialog;
    }

    private void rate(Activity activity, float rating) {
        c.a outcome;
        if (rating >= HIGH_RATING) {
            outcome = c.a.HIGH_RATING_WENT_TO_GOOGLE_PLAY;
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + settings.packageName));
            if (store.resolveActivity(activity.getPackageManager()) == null) {
                store.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + settings.packageName));
            }
            activity.startActivity(store);
        } else {
            outcome = c.a.LOW_RATING_WENT_TO_EMAIL;
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + settings.email));
            email.putExtra(Intent.EXTRA_SUBJECT, settings.appName);
            activity.startActivity(Intent.createChooser(email, settings.appName));
        }
        if (settings.listener != null) {
            settings.listener.a(outcome, rating);
        }
        dismiss();
    }

    /** Builder of the prompt, for the app's package and name. */
    public static class a {

        private final String packageName;
        private final String appName;
        private String email;
        private int headerColor;
        private int headerTextColor;
        private int buttonTextColor;
        private int buttonColor;
        private int starColor;
        private boolean cancelable;
        private int icon;
        private c listener;

        public a(String packageName, String appName) {
            this.packageName = packageName;
            this.appName = appName;
        }

        /** The feedback address for a low rating. */
        public a a(String email) {
            this.email = email;
            return this;
        }

        /** The header's colour. */
        public a a(int color) {
            headerColor = color;
            return this;
        }

        /** The colour of the app's name on the header. */
        public a b(int color) {
            headerTextColor = color;
            return this;
        }

        /** The rate button's text colour. */
        public a c(int color) {
            buttonTextColor = color;
            return this;
        }

        /** The rate button's colour. */
        public a e(int color) {
            buttonColor = color;
            return this;
        }

        /** The stars' colour. */
        public a f(int color) {
            starColor = color;
            return this;
        }

        /** Whether a tap outside or back closes the prompt. */
        public a a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The app's icon, shown on the header. */
        public a d(int icon) {
            this.icon = icon;
            return this;
        }

        public a a(c listener) {
            this.listener = listener;
            return this;
        }

        public d a() {
            d dialog = new d();
            dialog.settings = this;
            return dialog;
        }
    }
}
