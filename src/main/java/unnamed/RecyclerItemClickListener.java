/*
 * Turns raw touches on a RecyclerView into item click and long-click calls that carry the child
 * view and its adapter position. onInterceptTouchEvent feeds events to a GestureDetector, and a
 * completed single tap fires onItemClick there. A long press fires onItemLongClick from the
 * detector's own callback instead. onInterceptTouchEvent always returns false, so the RecyclerView
 * keeps handling scrolls and child touches.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the ACTION_UP of
                // a tap, which is the signal onInterceptTouchEvent uses to fire onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // Because of the short-circuit, the detector is fed events only while a child lies under
        // the pointer and a listener is set. The child is looked up at this event's point, so a
        // tap reports the item under the finger when it lifts. The position can be
        // RecyclerView.NO_POSITION (-1) for a view that is being removed.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
