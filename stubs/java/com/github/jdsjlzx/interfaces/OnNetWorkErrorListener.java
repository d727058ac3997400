// Stand-in for LRecyclerView (com.github.jdsjlzx, not served): called when the network-error footer is tapped.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
