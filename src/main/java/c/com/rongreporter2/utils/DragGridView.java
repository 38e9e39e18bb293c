/*
 * A long press marks the pressed item as the drag source and dims it to half opacity. From then on
 * onTouchEvent takes every event until the finger lifts or the gesture is cancelled. On lift, the
 * item under the finger becomes the target, and the listener receives both positions. The grid
 * moves nothing itself, so the listener has to reorder the adapter's data.
 */
package c.com.rongreporter2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/** A GridView whose items are moved by long-press and drag; the listener is told from and to. */
public class DragGridView extends GridView {
    private OnChanageListener onChanageListener;
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragPosition = position;
            dragView = view;
            view.setAlpha(0.5f);
            return true;
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the grid scrolls and handles clicks as usual.
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragPosition;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            dragView.setAlpha(1f);
            dragPosition = INVALID_POSITION;
            dragView = null;
            // A cancel, a lift outside every item, or a lift on the source item only restores the
            // view. Lifting item 2 over item 5 reports onChange(2, 5).
            if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from && onChanageListener != null) {
                onChanageListener.onChange(from, to);
            }
        }
        // Events during a drag are consumed, so the grid does not scroll while an item is held.
        return true;
    }

    public interface OnChanageListener {
        void onChange(int from, int to);
    }
}
