// Stand-in for the Baidu map SDK's BitmapDescriptor: an image for a marker. The stand-in draws
// nothing, so it keeps what it was made from (getSource: the View, the Integer resource id or the
// asset name String given to BitmapDescriptorFactory).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final Object source;
    private boolean recycled;

    BitmapDescriptor(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    /** Frees the image; the descriptor keeps its source but counts as recycled. */
    public void recycle() {
        // Only a flag is set here, while the SDK's descriptor recycles the bitmap it holds.
        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
