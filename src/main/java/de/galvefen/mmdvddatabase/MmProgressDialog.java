/*
 * Lets a worker thread drive a ProgressDialog. Every method except sleep posts its work to the
 * given Handler, so the dialog is touched only on that handler's thread, the UI thread in
 * DvdListActivity. show must be called before setTitle, setMessage or dismiss, because pd is
 * assigned only inside show's posted runnable; a Handler runs posted runnables in the order they
 * were posted, so later calls then find it set.
 */
package de.galvefen.mmdvddatabase;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class MmProgressDialog {
    private static final String TAG = "MmProgressDialog";
    private Context context;
    private Handler handler;
    /**
     * Stays null until show's posted runnable has run.
     */
    private ProgressDialog pd;

    MmProgressDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void show(final String title, final String message, final boolean indeterminate, final boolean cancelable) {
        Log.d(TAG, "show called.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                pd = ProgressDialog.show(context, title, message, indeterminate, cancelable);
            }
        });
    }

    public void setTitle(final String title) {
        Log.d(TAG, "setTitle called.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                pd.setTitle(title);
            }
        });
    }

    public void setMessage(final String message) {
        Log.d(TAG, "setMessage called.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                pd.setMessage(message);
            }
        });
    }

    /**
     * Runs on the caller's thread instead of being posted, so it blocks the worker, keeping the
     * last message on screen; zero or negative values return at once.
     */
    public void sleep(final long ms) {
        Log.d(TAG, "sleep called.");
        if (ms > 0) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {
        Log.d(TAG, "dismiss called.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
            }
        });
    }
}
