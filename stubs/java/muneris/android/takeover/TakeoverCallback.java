package muneris.android.takeover;

import muneris.android.takeover.exception.TakeoverException;

/** Stand-in for Muneris' takeover callback: the steps of one takeover request. */
public interface TakeoverCallback {
    void onTakeoverRequestStart(TakeoverEvent takeoverEvent);

    void onTakeoverLoad(TakeoverEvent takeoverEvent, TakeoverResponse takeoverResponse);

    void onTakeoverDismiss(TakeoverEvent takeoverEvent);

    void onTakeoverRequestEnd(TakeoverEvent takeoverEvent);

    void onTakeoverFail(TakeoverEvent takeoverEvent, TakeoverException error);
}
