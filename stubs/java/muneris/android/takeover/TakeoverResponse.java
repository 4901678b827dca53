/*
 * Needs setActivity on the event first, or the callbacks get onTakeoverFail and nothing shows; the
 * listener-less Close button simply dismisses the dialog, which fires onTakeoverDismiss.
 */
package muneris.android.takeover;

import android.app.AlertDialog;
import android.content.DialogInterface;

import muneris.android.Muneris;
import muneris.android.takeover.exception.TakeoverException;

/** Stand-in for Muneris' takeover response: the loaded takeover, shown as a plain dialog. */
public class TakeoverResponse {

    private final TakeoverEvent event;
    private final String title;

    TakeoverResponse(TakeoverEvent event, String title) {
        this.event = event;
        this.title = title;
    }

    /** Shows the takeover over the event's Activity; closing it tells the callbacks. */
    public void showBuiltInView() {
        System.out.println("Muneris Takeovers stand-in: TakeoverResponse.showBuiltInView()");
        if (event.activity == null) {
            for (TakeoverCallback callback : Muneris.getCallbacks(TakeoverCallback.class))
                callback.onTakeoverFail(event, new TakeoverException("No activity to show the takeover over"));
            return;
        }
        AlertDialog view = new AlertDialog.Builder(event.activity).setTitle(title).setPositiveButton("Close", null).create();
        view.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (TakeoverCallback callback : Muneris.getCallbacks(TakeoverCallback.class))
                    callback.onTakeoverDismiss(event);
            }
        });
        view.show();
    }
}
