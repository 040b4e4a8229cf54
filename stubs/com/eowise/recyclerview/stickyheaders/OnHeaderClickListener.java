// Stand-in for the RecyclerView sticky headers library (com.eowise, not served by any registry): a tap on a
// header.
package com.eowise.recyclerview.stickyheaders;

import android.view.View;

public interface OnHeaderClickListener {
    void onHeaderClick(View header, long headerId);
}
