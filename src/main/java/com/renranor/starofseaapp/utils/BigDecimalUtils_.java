/*
 * Creates a new BigDecimalUtils on each getInstance_ call and stores the given context, which
 * neither this class nor the superclass uses; init_ and rebind do no further setup.
 */
package com.renranor.starofseaapp.utils;

import android.content.Context;

public final class BigDecimalUtils_
    extends BigDecimalUtils
{

    private Context context_;

    private BigDecimalUtils_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static BigDecimalUtils_ getInstance_(Context context) {
        return new BigDecimalUtils_(context);
    }

    /**
     * Only swaps the stored context; the superclass keeps no context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
