/*
 * onMeasure measures every child against the available width and then runs arrange without placing
 * anything, only to learn the size the lines take. onLayout runs the same arrange again with
 * placing on. Both passes therefore wrap at the same points as long as the width matches, and
 * onLayout relies on the measured sizes from the pass before.
 */
package francais.archigenie.il_etait_une_histoire.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, each at its own size, and starts a new line when the next
 * child does not fit. The width and height of the layout params given with a child are the gaps
 * kept after it, across and down.
 */
public class PredicateLayout extends ViewGroup {

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // A child added with plain ViewGroup.LayoutParams fails this check, so addView converts
        // its params through generateLayoutParams, which is what lets arrange cast every child's
        // params.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The given width and height become the gaps, so new ViewGroup.LayoutParams(20, 20) means
        // 20 pixels after the child across and 20 below it.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = getPaddingLeft() + getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // An unbounded width becomes Integer.MAX_VALUE, so nothing ever wraps and all children sit
        // on one line.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) - padding : Integer.MAX_VALUE;
        int childWidthSpec = bounded ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            // Children may take any height but at most the inner width, so a wide child is capped
            // to one full line.
            getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int[] size = arrange(width, false);
        setMeasuredDimension(resolveSize(size[0] + padding, widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Walks the children in lines of the given width; returns the width and height they take. */
    private int[] arrange(int width, boolean layout) {
        int x = 0, y = 0, lineHeight = 0, right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The x > 0 test keeps a child wider than the line on a line of its own instead of
            // wrapping before anything is placed. x already includes the previous gap: at width
            // 150 with 60-wide children and gaps of 20, the third child would start at x 160, so
            // it wraps.
            if (x > 0 && x + childWidth > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x, top = getPaddingTop() + y;
                child.layout(left, top, left + childWidth, top + childHeight);
            }
            right = Math.max(right, x + childWidth);
            // right is taken before the gap is added, so the trailing horizontal gap never widens
            // the result, while the vertical gap is part of each line's height, the last line's
            // included.
            x += childWidth + lp.horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight + lp.verticalSpacing);
        }
        // For three 60 by 30 children with gaps of 20 in a width of 150, two lines of height 50
        // give {140, 100}.
        return new int[]{right, y + lineHeight};
    }
}
