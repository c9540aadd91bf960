// Replacement for the IntentShare library's listener: told whether the share was handed to an app.
package fr.tvbarthel.intentshare;

public abstract class IntentShareListener {
    public abstract void onCompleted(String packageName);

    public abstract void onCanceled();
}
