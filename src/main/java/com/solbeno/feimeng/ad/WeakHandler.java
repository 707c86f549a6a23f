package com.solbeno.feimeng.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its owner weakly, so a pending message does not keep a finished
 * screen alive. Messages that arrive after the owner is gone are dropped.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mOwner;

    public WeakHandler(IHandler owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler owner = mOwner.get();
        if (owner != null) {
            owner.handleMsg(msg);
        }
    }
}
