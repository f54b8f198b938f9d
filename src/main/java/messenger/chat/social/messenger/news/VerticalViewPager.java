/*
 * Turns the horizontal ViewPager into a vertical one. Touch coordinates are mapped between the
 * axes before the base class sees them, so vertical drags drive its horizontal paging. A page
 * transformer cancels the horizontal slide and moves or scales pages along Y instead, and
 * over-scroll effects are turned off.
 */
package messenger.chat.social.messenger.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        setupTransformer();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTransformer();
    }

    /**
     * Both constructors call this, so pagers built in code and from XML behave alike; the true
     * argument makes ViewPager draw pages in reverse order.
     */
    private void setupTransformer() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Swapped for the intercept decision and swapped back afterwards, because a second swap
        // restores the original point; child views then receive the original coordinates if the
        // event is not intercepted.
        swapAxes(event);
        boolean intercepted = super.onInterceptTouchEvent(event);
        swapAxes(event);

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        swapAxes(event);

        return super.onTouchEvent(event);
    }

    /**
     * Maps each coordinate proportionally onto the other axis and changes the event in place. On a
     * 1080x1920 view, a touch at (540, 480) becomes (480/1920*1080, 540/1080*1920) = (270, 960).
     */
    private MotionEvent swapAxes(MotionEvent event) {

        //  Swap axes.
        final float width = getWidth();
        final float height = getHeight();

        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    /**
     * position is a page's offset from the current page: 0 is centred, -1 is one page before and 1
     * is one page after.
     */
    private class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)

                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]

                view.setAlpha(1);
                // Cancelling the horizontal slide and translating by position times height moves
                // an outgoing page upward; at -0.5 it sits half a height above its place.
                view.setTranslationX(view.getWidth() * -position);

                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]

                view.setAlpha(1);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);

                // Incoming pages stay in place and grow from 75% to full size as they arrive; at
                // position 0.5 the scale is 0.75 + 0.25*0.5 = 0.875.
                float scaleFactor = 0.75f + (1 - 0.75f) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]

                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }


}
