/*
 * Turns list scroll events into up or down calls on an OnScrollListener. onScroll compares each
 * event with the first visible row and top offset that it stored on the previous call.
 */
package francais.archigenie.il_etait_une_histoire.listener;

import android.view.View;
import android.widget.AbsListView;

public class LVScrollListener implements AbsListView.OnScrollListener {
    private int mPreviousFirstVisibleItem;
    private int mLastScrollY;
    private OnScrollListener listener;


    public LVScrollListener(OnScrollListener listener){
        this.listener=listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list leaves the stored row and offset unchanged.
        if (totalItemCount == 0) return;

        if (firstVisibleItem == mPreviousFirstVisibleItem){
            int currentScrollY=getTopItemScrollY(absListView);
            int deltaY=currentScrollY-mLastScrollY;
            // Within the same row, a move counts only when the top offset changed by more than 16.
            // For example, a top going from -10 to -40 gives a delta of -30 and calls onScrollUp.
            // The offset is stored even after smaller moves, so a slow drag of 16 or less per
            // event reports nothing.
            if (Math.abs(deltaY) > 16){
                if (mLastScrollY > currentScrollY){
                    listener.onScrollUp();

                } else {
                    listener.onScrollDown();

                }
            }
            mLastScrollY=currentScrollY;
        } else {
            // When the first visible row changes, a higher index counts as up, and the offset is
            // re-based on the new top row.
            if (firstVisibleItem > mPreviousFirstVisibleItem) {
                listener.onScrollUp();

            } else {
                listener.onScrollDown();

            }

            mLastScrollY=getTopItemScrollY(absListView);
            mPreviousFirstVisibleItem = firstVisibleItem;
        }
    }

    private int getTopItemScrollY(AbsListView absListView) {
        // With no child laid out, the offset is taken as 0.
        if (absListView == null || absListView.getChildAt(0) == null) return 0;

        View topChild=absListView.getChildAt(0);
        return topChild.getTop();
    }


    public interface OnScrollListener{

        void onScrollUp();

        void onScrollDown();
    }
}
