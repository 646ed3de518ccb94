/*
 * Shows a horizontally paging carousel that appears endless and advances by itself. The adapter
 * reports Integer.MAX_VALUE items and maps each position onto the real list by modulo, and setData
 * starts near the middle so it can scroll far either way. PagerSnapHelper stops on one page at a
 * time, side padding lets neighbours show, and a scroll listener shrinks children by their
 * distance from the centre. A Handler posts itself every 3 seconds to scroll on by one, and
 * touches pause it until the finger lifts.
 */
package com.syvetra.microbusiness.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.utils.tree.ItemViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerRecyclerView extends RecyclerView {

    private BannerPagerAdapter adapter;
    private LinearLayoutManager layoutManager;

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With clipping off, the neighbouring pages inside the side padding and the scaled
        // children still draw.
        setClipToPadding(false);
        setClipChildren(false);

        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // progress is the centre distance divided by twice the width. With the view at x 0
                // and 1080 wide, a child centred 540 px off gives 540 / 1080 / 2 = 0.25.
                int center = (int) (getX() + getWidth() / 2);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    int childCenter = (int) (child.getX() + child.getWidth() / 2);
                    float progress = Math.abs(center - childCenter) * 1F / getWidth() / 2;
                    applyScale(child, progress);
                }
            }
        });
    }

    private void applyScale(View view, float progress) {
        // Scale is 1 at the centre and shrinks towards 0.65: progress 0.25 gives 0.65 + 0.75 *
        // 0.35 = 0.9125.
        float scale = 0.65f + (1 - Math.abs(progress)) * (1 - 0.65f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event, so a scrolling parent does not take over drags that start on the
        // banner.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public BannerRecyclerView(Context context) {
        this(context, null);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean autoScrolling = false;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A touch pauses auto scrolling for the whole gesture. Lifting or cancelling
                // schedules the next step 3 seconds later.
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
        }
        return super.onTouchEvent(e);
    }

    private AutoScrollHandler autoScrollHandler;

    /**
     * The handler exists only while scrolling; stop() drops it, so a later start() builds a new
     * one before posting.
     */
    public void start() {
        if (!autoScrolling && autoScrollHandler == null) {
            autoScrollHandler = new AutoScrollHandler(this);
        }

        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
        autoScrolling = true;
    }

    public void stop() {
        if (autoScrolling && autoScrollHandler != null) {
            // Removing the pending message ends the self-posting chain.
            autoScrollHandler.removeMessages(0);
            autoScrollHandler = null;
        }

        autoScrolling = false;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // Each side gets one twelfth of the width, for example 90 px at 1080, leaving room for
        // neighbouring pages to show.
        int paddingLR = getMeasuredWidth() / 12;

        setPadding(paddingLR, getPaddingTop(), paddingLR, getPaddingBottom());
    }

    public <T> void setData(List<T> data, BannerBinder<T> binder) {
        adapter = new BannerPagerAdapter<T>(data, getContext(), R.layout.item_banner) {
            @Override
            protected void bindItem(ItemViewHolder holder, int position, T item) {
                binder.bind(holder, position, item);
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        };
        setAdapter(adapter);

        // Posted so the scroll runs after layout, when getWidth() is known.
        post(new Runnable() {
            @Override
            public void run() {
                // 显示在中间
                layoutManager.scrollToPositionWithOffset(Integer.MAX_VALUE / 2,
                        (getWidth() - adapter.getPageWidth()) / 2);
            }
        });
    }

    /**
     * Holds the view weakly, so queued messages do not keep a detached banner alive. Once the view
     * is collected, nothing reposts and the chain stops.
     */
    private static class AutoScrollHandler extends Handler {

        private WeakReference<BannerRecyclerView> viewRef;

        public AutoScrollHandler(BannerRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            BannerRecyclerView bannerView = viewRef.get();

            if (bannerView != null) {
                LinearLayoutManager lm = bannerView.layoutManager;

                // The next target is the first visible position plus one, with a wrap to 0 at
                // Integer.MAX_VALUE.
                int curPos = lm.findFirstVisibleItemPosition();
                int nextPos;
                if (curPos == Integer.MAX_VALUE) {
                    nextPos = 0;
                } else {
                    nextPos = curPos + 1;
                }
                bannerView.smoothScrollToPosition(nextPos);
                // Reposting here keeps the loop going until stop() removes the message.
                sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    public static abstract class BannerPagerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
        private List<T> items;
        private Context context;
        private int layoutId;

        private int pageWidth;

        public BannerPagerAdapter(List<T> items, Context context, int layoutId) {
            // The list is kept by reference, so changes to it show after notifyDataSetChanged.
            this.items = items;
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            if (pageWidth == 0) {
                // Recorded once from the first holder's parent and not updated afterwards.
                pageWidth = parent.getWidth();
            }
            return new ItemViewHolder(view);
        }

        public int getPageWidth() {
            return pageWidth;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // With 5 items, the starting position Integer.MAX_VALUE / 2 = 1073741823 maps to
            // 1073741823 % 5 = 3, so the first centred page shows item 3.
            int realPos = position % items.size();
            bindItem(holder, realPos, items.get(realPos));
        }

        protected abstract void bindItem(ItemViewHolder holder, int position, T item);

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }
    }

    private PagerSnapHelper snapHelper;

    private BannerItemClickListener onItemClickListener;

    public void setOnItemClickListener(BannerItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void notifyDataSetChanged() {
        // setData must have run first, since adapter is only created there. After rebinding, the
        // view jumps back to the middle position.
        adapter.notifyDataSetChanged();
        post(new Runnable() {
            @Override
            public void run() {
                // 显示在中间
                layoutManager.scrollToPositionWithOffset(Integer.MAX_VALUE / 2,
                        (getWidth() - adapter.getPageWidth()) / 2);
            }
        });
    }
}
