// Stand-in for the maker's task base class: a Runnable whose run() calls the subclass's onExecute().
package com.daltedex.dialer.base.baseutil.thread;

public abstract class TTask implements Runnable {
    /** The code given and the flag (false in the app's one subclass) are taken; nothing in the app reads them back. */
    public TTask(int what, boolean flag) {
    }

    protected abstract void onExecute();

    @Override
    public void run() {
        onExecute();
    }
}
