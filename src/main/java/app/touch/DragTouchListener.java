/*
 * Drags a window by its move button and keeps it on screen. Touches on other views are refused. A
 * press clamps the current position and stores the pointer's offset inside the window, and each
 * move places the window at the pointer minus that offset. A release calls performClick only if
 * neither axis moved past 25, then runs onClick whenever it is set.
 */
package app.touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import utils.PermissionUtil;

public final class DragTouchListener implements View.OnTouchListener {
    private final Function0<Unit> onClick;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final View targetView;
    private final ImageButton moveButton;

    public DragTouchListener(WindowManager windowManager,
                             WindowManager.LayoutParams layoutParams,
                             View target,
                             ImageButton btnMove,
                             Function0<Unit> onClick) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.targetView = target;
        this.moveButton = btnMove;
        this.onClick = onClick;
    }

    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Checked per axis, not as a distance: a move of 20 horizontally and 20 vertically stays below
     * it.
     */
    private final int dragThreshold = 25;
    private boolean isDragging;
    private float downRawX;
    private float downRawY;

    private boolean onActionDown(MotionEvent event) {
        isDragging = false;
        // Re-applies the current position through the clamp, so a window left outside the screen
        // bounds snaps back on the next press.
        moveWindowTo(layoutParams.x, layoutParams.y);
        touchOffsetX = (int) (event.getRawX() - layoutParams.x);
        touchOffsetY = (int) (event.getRawY() - layoutParams.y);
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        return true;
    }

    private boolean onActionMove(MotionEvent event) {
        boolean shouldBeDragging = false;
        shouldBeDragging = shouldBeDragging || Math.abs(event.getRawX() - downRawX) > dragThreshold;
        shouldBeDragging = shouldBeDragging || Math.abs(event.getRawY() - downRawY) > dragThreshold;
        if (!isDragging && shouldBeDragging) {
            isDragging = true;
        }
        // The window follows the pointer even before the threshold is crossed; isDragging only
        // decides whether the release counts as a click.
        int newX = (int) event.getRawX();
        int newY = (int) event.getRawY();
        moveWindowTo(newX - touchOffsetX, newY - touchOffsetY);
        return true;
    }

    private boolean onActionUp(View view) {
        if (!isDragging) {
            view.performClick();
        }
        if (onClick != null) {
            onClick.invoke();
        }
        return true;
    }

    private void moveWindowTo(int tx, int ty) {
        // Clamps to the screen: with a screen width of 1080 and a window width of 200, maxX is
        // 880, so x = -30 becomes 0 and x = 950 becomes 880. If the window is wider than the
        // screen, maxX is negative and x takes that value.
        int maxX = PermissionUtil.getScreenWidth() - layoutParams.width;
        int maxY = PermissionUtil.getScreenHeight() - layoutParams.height;
        layoutParams.x = Math.min(Math.max(tx, 0), maxX);
        layoutParams.y = Math.min(Math.max(ty, 0), maxY);
        windowManager.updateViewLayout(targetView, layoutParams);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Compared by id, so another view sharing the move button's id is handled too.
        if (v.getId() != moveButton.getId()) {
            return false;
        }
        boolean isHandled;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                isHandled = onActionDown(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                isHandled = onActionUp(v);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                isHandled = onActionMove(event);
                break;
            }
            default: {
                isHandled = false;
                break;
            }
        }
        return isHandled;
    }
}
