package de.galvefen.mmdvddatabase;

// Called on the GUI thread (via runOnUiThread) after the load runnable has finished;
// it re-applies the filter of the activity.
class DvdFilterRunnable implements Runnable {
    final DvdLoadRunnable loader;

    DvdFilterRunnable(final DvdLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // filter() touches views and the adapter, so this must only run on the UI thread.
        loader.activity.filter();
    }
}
