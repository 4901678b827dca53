package muneris.android.takeover;

import android.app.Activity;

/** Stand-in for Muneris' takeover event: the reported event a takeover belongs to. */
public class TakeoverEvent {

    private final String event;
    Activity activity;

    TakeoverEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        System.out.println("Muneris Takeovers stand-in: TakeoverEvent.getEvent()");
        return event;
    }

    /** The Activity that the built-in view shows over. */
    public void setActivity(Activity activity) {
        System.out.println("Muneris Takeovers stand-in: TakeoverEvent.setActivity(" + activity + ")");
        this.activity = activity;
    }

    /** The stand-in holds one takeover for each event, so each one is the last. */
    public boolean isLast() {
        System.out.println("Muneris Takeovers stand-in: TakeoverEvent.isLast()");
        return true;
    }
}
