package com.mivorio.dev552033.app595969;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that widens the span count at runtime so each column's width is as close as
 * possible to a preferred width derived from the screen.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Computes the ideal span count.
     *
     *
     * @param defaultSpanCount The original span count set for this RecyclerView.
     * @return the computed span count.
     */
    protected final int computeSpanCount(final int defaultSpanCount) {

        int spanCount = defaultSpanCount;

        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            if (recyclerView.getWidth() == 0) {
                // not laid out yet; recompute once the width is known
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
            } else {

                final Context context = recyclerView.getContext();

                // pick the span count whose column width is closest to the preferred column width
                if (ScreenUtils.shouldAdjustColumns(context)) {

                    final int recyclerViewWidth = recyclerView.getWidth();
                    // The preferred total grid width is split by the original span count, giving
                    // the target width of one column.
                    final int preferredColumnWidth = ScreenUtils.getPreferredGridWidth(context) / defaultSpanCount;
                    final int maxSpanIncrease = 8;

                    int absoluteDiff = -1;
                    int previousAbsoluteDiff = Integer.MAX_VALUE;
                    int bestSpanCount = spanCount;
                    int bestAbsoluteDiff = Integer.MAX_VALUE;
                    // Tries the default span count plus 0 to 8 extra columns. With width 1080 and
                    // a target of 200, counts 2..6 give column widths 540, 360, 270, 216, 180; 6
                    // wins with a diff of 20.
                    for (int i = 0; i <= maxSpanIncrease; i++) {
                        final int testSpanCount = defaultSpanCount + i;
                        final int actualColumnWidth = recyclerViewWidth / testSpanCount;
                        absoluteDiff = Math.abs(actualColumnWidth - preferredColumnWidth);
                        // Ties keep the smaller span count, because the diff must be strictly
                        // lower to replace the best.
                        if (absoluteDiff < bestAbsoluteDiff) {
                            bestAbsoluteDiff = absoluteDiff;
                            bestSpanCount = testSpanCount;
                        } else if (absoluteDiff > previousAbsoluteDiff) {
                            // if the absolute difference is greater than the previous one, then we passed the best result
                            break;
                        }
                        previousAbsoluteDiff = absoluteDiff;

                    }

                    spanCount = bestSpanCount;
                }
            }

        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // Held weakly and cleared on detach, so the layout manager does not keep a detached
        // RecyclerView alive.
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Stores the span count set from outside, the base of each recompute. Computed counts are
        // applied through super, so attaching again does not start from a widened count.
        this.spanCount = spanCount;
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The recycler view
         */
        private RecyclerView recyclerView;

        /**
         * Creates a new {@link SpanUpdateListener}.
         *
         * @param recyclerView The <code>RecyclerView</code> whose span count is updated after layout.
         */
        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {

            // The listener removes itself before recomputing, so it runs at most once per
            // registration. Older API levels only offer the deprecated removal method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));

        }
    }


}
