/*
 * Subclass of DialogListHelper created only through getInstance_, which builds a new instance on
 * every call; rebind replaces the stored context_ and runs init_ again.
 */
package com.renranor.starofseaapp.utils;

import android.content.Context;

public final class DialogListHelper_
    extends DialogListHelper
{

    private Context context_;

    private DialogListHelper_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static DialogListHelper_ getInstance_(Context context) {
        return new DialogListHelper_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
