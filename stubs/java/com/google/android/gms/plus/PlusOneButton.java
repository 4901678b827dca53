/*
 * A plain Button labelled "+1" that prints each call, whereas the Play services +1 button is a
 * FrameLayout.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

/** Stand-in for Google Play services' +1 button: a plain button that reads "+1". */
public class PlusOneButton extends Button {

    public PlusOneButton(Context context) {
        super(context);
        System.out.println("Google PlusOneButton stand-in: new PlusOneButton(" + context + ")");
        setText("+1");
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        System.out.println("Google PlusOneButton stand-in: setLayoutParams(" + params + ")");
        super.setLayoutParams(params);
    }

    @Override
    public void setVisibility(int visibility) {
        System.out.println("Google PlusOneButton stand-in: setVisibility(" + visibility + ")");
        super.setVisibility(visibility);
    }
}
