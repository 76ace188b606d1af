/*
 * Tells a tap from a drag and moves a window position while dragging. A press records the starting
 * window and raw pointer positions; a move past a radius switches to drag mode, after which
 * params.x and params.y follow the pointer and onDrag runs; a release outside drag mode runs
 * onClick.
 */
package app.touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DragOrClickListener implements View.OnTouchListener {
    private final Function0<Unit> onClick;
    private final Function0<Unit> onDrag;
    private final WindowManager.LayoutParams params;
    private final int dragThreshold;
    /**
     * Set on the first move past the threshold and cleared only by the next ACTION_DOWN.
     */
    private boolean isDragging;
    private int startParamX;
    private int startParamY;
    private float downRawX;
    private float downRawY;

    public DragOrClickListener(WindowManager.LayoutParams wmLayoutParams,
                              int dragThreshold,
                              Function0<Unit> onClick,
                              Function0<Unit> onDrag) {

        this.params = wmLayoutParams;
        this.dragThreshold = dragThreshold;
        this.onClick = onClick;
        this.onDrag = onDrag;
    }


    private boolean isBeyondDragThreshold (MotionEvent event) {
        // Compares squared distances, so no square root is needed: with a threshold of 10, a move
        // of (6, 8) gives 100 and is still a tap, while (6, 9) gives 117 and starts a drag.
        return (Math.pow(event.getRawX() - downRawX, 2.0) + Math.pow(event.getRawY() - downRawY, 2.0)) > dragThreshold * dragThreshold;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {

        boolean handled = false;
        // Masking drops the pointer-index bits, the same as getActionMasked.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isDragging = false;
                startParamX = params.x;
                startParamY = params.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                handled = true;
                break;
            }
            // After a drag, the release returns false and onClick is not invoked.
            case MotionEvent.ACTION_UP: {
                if (!isDragging) {
                    if (onClick != null) {
                        onClick.invoke();
                    }
                    handled = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isDragging && isBeyondDragThreshold(event)) {
                    isDragging = true;
                }
                if (!isDragging) {
                    handled = true;
                } else {
                    // Offsets are measured from the press, not added per move: start x 100, press
                    // at raw 50 and pointer at raw 80 give x = 130. Only params is written here.
                    params.x = startParamX + (int) (event.getRawX() - downRawX);
                    params.y = startParamY + (int) (event.getRawY() - downRawY);
                    if (onDrag == null) {
                        handled = true;
                    } else {
                        onDrag.invoke();
                        handled = true;
                    }
                }
                break;
            }
            default: {
                handled = false;
                break;
            }
        }
        return handled;

    }


}
