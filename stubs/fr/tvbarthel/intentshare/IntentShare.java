// Replacement for the IntentShare library: sends the share as an ACTION_SEND chooser, with per-app text and image overrides.
package fr.tvbarthel.intentshare;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class IntentShare {
    private static final String MAIL_PACKAGE = "com.google.android.gm";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private final Context context;
    private String text;
    private String mailSubject;
    private String mailBody;
    private String twitterBody;
    private Uri imageUri;
    private final List<ExtraProvider> extraProviders = new ArrayList<ExtraProvider>();
    private IntentShareListener listener;

    private IntentShare(Context context) {
        this.context = context;
    }

    public static IntentShare with(Context context) {
        return new IntentShare(context);
    }

    public IntentShare text(String text) {
        this.text = text;
        return this;
    }

    public IntentShare mailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
        return this;
    }

    public IntentShare mailBody(String mailBody) {
        this.mailBody = mailBody;
        return this;
    }

    public IntentShare twitterBody(String tweet) {
        this.twitterBody = tweet;
        return this;
    }

    public IntentShare image(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public IntentShare addExtraProvider(ExtraProvider extraProvider) {
        extraProviders.add(extraProvider);
        return this;
    }

    public IntentShare listener(IntentShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reports canceled when no app takes the share, else completed (with an empty package name,
     * as the chosen app is not known) once the chooser is started.
     */
    public void deliver() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        if (imageUri != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, imageUri);
            send.setClipData(ClipData.newRawUri(null, imageUri));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        if (send.resolveActivity(context.getPackageManager()) == null) {
            if (listener != null) listener.onCanceled();
            return;
        }

        // Extras that replace the common ones when the user picks the named app.
        Bundle replacements = new Bundle();
        replacementFor(replacements, MAIL_PACKAGE).putString(Intent.EXTRA_TEXT, mailBody);
        replacementFor(replacements, TWITTER_PACKAGE).putString(Intent.EXTRA_TEXT, twitterBody);
        for (ExtraProvider provider : extraProviders) {
            if (provider.imageDisabled) {
                replacementFor(replacements, provider.packageName).putParcelable(Intent.EXTRA_STREAM, null);
            }
        }

        Intent chooser = Intent.createChooser(send, null);
        chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, replacements);
        context.startActivity(chooser);
        if (listener != null) listener.onCompleted("");
    }

    private static Bundle replacementFor(Bundle replacements, String packageName) {
        Bundle extras = replacements.getBundle(packageName);
        if (extras == null) {
            extras = new Bundle();
            replacements.putBundle(packageName, extras);
        }
        return extras;
    }

    public static class ExtraProvider {
        private final String packageName;
        private boolean imageDisabled;

        public ExtraProvider(String packageName) {
            this.packageName = packageName;
        }

        public ExtraProvider disableImage() {
            imageDisabled = true;
            return this;
        }
    }
}
