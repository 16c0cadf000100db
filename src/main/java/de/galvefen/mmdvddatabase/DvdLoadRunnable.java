package de.galvefen.mmdvddatabase;

// Loads the DVD list and then calls runOnUiThread so that the filter
// runnable is executed on the GUI thread.
class DvdLoadRunnable implements Runnable {
    final MmProgressDialog progressDialog;
    final DvdListActivity activity;

    DvdLoadRunnable(final DvdListActivity activity, final MmProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on a worker thread. The progress dialog posts its own updates through its handler.
        activity.dvdArrayList.loadDatabase(activity.getApplicationContext(), progressDialog);
        // Filtering is handed to the UI thread because it changes views.
        activity.runOnUiThread(new DvdFilterRunnable(this));
    }
}
