/*
 * Stand-in for the ZoomView library, which no registry serves: a FrameLayout whose content a
 * double tap zooms in around the tapped point, and the next double tap zooms back out; a drag
 * pans the content while it is zoomed.
 */
package pl.polidea.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ZoomView extends FrameLayout {

    private static final float ZOOM = 2f;
    private final GestureDetector gestureDetector;

    public ZoomView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                View child = getChildAt(0);
                if (child.getScaleX() > 1f) {
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                    child.setTranslationX(0f);
                    child.setTranslationY(0f);
                } else {
                    child.setPivotX(e.getX() - child.getLeft());
                    child.setPivotY(e.getY() - child.getTop());
                    child.setScaleX(ZOOM);
                    child.setScaleY(ZOOM);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                View child = getChildAt(0);
                if (child.getScaleX() <= 1f) {
                    return false;
                }
                child.setTranslationX(child.getTranslationX() - distanceX);
                child.setTranslationY(child.getTranslationY() - distanceY);
                return true;
            }
        });
    }

    /**
     * Every touch reaches the gesture detector once, and the children as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = getChildCount() > 0 && gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event) || handled;
    }
}
