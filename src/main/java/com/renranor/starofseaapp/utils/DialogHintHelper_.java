/*
 * Builds a new DialogHintHelper on each getInstance_ call; init_ adds no setup.
 */
package com.renranor.starofseaapp.utils;

import android.content.Context;

public final class DialogHintHelper_
    extends DialogHintHelper
{

    private Context context_;

    private DialogHintHelper_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static DialogHintHelper_ getInstance_(Context context) {
        return new DialogHintHelper_(context);
    }

    /**
     * Only context_ changes; the superclass still builds its dialogs with the context given to the
     * constructor.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
