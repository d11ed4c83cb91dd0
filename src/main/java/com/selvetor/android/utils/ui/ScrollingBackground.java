package com.selvetor.android.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * A class that enable auto scrolling background in different views such as scroll view, recycler view, and view pager.
 */
public class ScrollingBackground {

    /**
     * Method used to set auto scrolling background to scroll view
     *
     * @param context the context of the current activity
     * @param scrollView the scroll view that you want to put the auto scrolling background to
     * @param scrollingSpeed that is represented as enum for the background scrolling speed it can take values [LOW, MEDIUM, HIGH]
     * @param backgroundBitmap the bitmap of the background
     */
    public void setAutoScrollBackground(Context context, final ViewGroup scrollView, final ScrollingSpeed scrollingSpeed, final Bitmap backgroundBitmap) {
        // Nothing happens when the view is null; otherwise the work waits for the first global
        // layout, because the height used for scaling is zero before the view is measured.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Layout passes with zero height are ignored and the listener stays
                    // registered, so initialisation runs only once, on the first pass with a real
                    // height.
                    if (scrollView.getHeight() > 0) {
                        if (context != null && scrollView != null && scrollingSpeed != null && backgroundBitmap != null) {
                            initAutoScrollBG(context, scrollView, backgroundBitmap, scrollingSpeed);
                        }
                        // The listener is removed once the view has a height, even if an argument
                        // was null, so a missing bitmap or speed is never retried.
                        if (Build.VERSION.SDK_INT < 16) {
                            scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    private void initAutoScrollBG(Context context, final ViewGroup scrollView, Bitmap backgroundBitmap, final ScrollingSpeed scrollingSpeed) {
        // Scales the bitmap to the container height and keeps its aspect ratio, e.g. a 400x200
        // bitmap in a 600 px tall view gives factor 3 and a 1200x600 image.
        float factor = (float) scrollView.getHeight() / (float) backgroundBitmap.getHeight();
        Bitmap mCurrentBackground = Bitmap.createScaledBitmap(backgroundBitmap, (int) (backgroundBitmap.getWidth() * factor), scrollView.getHeight(), false);
        // The caller's bitmap is recycled here, so it must not be drawn or reused after this call;
        // when it already has the container's height, scaling returns it as is and it is kept.
        if (mCurrentBackground != backgroundBitmap) {
            backgroundBitmap.recycle();
        }

        final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 places the background behind the container's existing children. A scroll view
        // can hold only one child, so its background goes behind it in its parent instead.
        (scrollView instanceof ScrollView ? (ViewGroup) scrollView.getParent() : scrollView).addView(horizontalScrollView, 0);
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops the user from scrolling the background by hand; only
                // the animation or listeners move it.
                return true;
            }
        });

        final ImageView scrollingImageView = new ImageView(context);
        horizontalScrollView.addView(scrollingImageView);
        scrollingImageView.setImageBitmap(mCurrentBackground);
        ViewTreeObserver vto = scrollingImageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The animation distance depends on the measured image width, so setup waits until
                // the image has been laid out.
                if (scrollingImageView.getWidth() > 0) {
                    // Moves the image left by its width minus the visible width, e.g. 1200 - 400 =
                    // 800 px, so its right edge ends flush with the view.
                    Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, scrollingImageView.getWidth() * -1 + horizontalScrollView.getWidth(),
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f);
                    // The duration in milliseconds comes from the speed, so a larger value means a
                    // slower scroll.
                    translateAnimation.setDuration(scrollingSpeed.getValue());
                    translateAnimation.setRepeatCount(0);
                    translateAnimation.setRepeatMode(-1);
                    translateAnimation.setInterpolator(new LinearInterpolator());
                    // Fill-after keeps the image at its end offset instead of jumping back to the
                    // start when the animation ends.
                    translateAnimation.setFillAfter(true);
                    scrollingImageView.setAnimation(translateAnimation);
                    if (Build.VERSION.SDK_INT < 16) {
                        scrollingImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        scrollingImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Method used to set background to recycler view and this method also handle scrolling for this background
     *
     * @param context the context of the current activity
     * @param recyclerView the recycler view that you want to put the background to
     * @param backgroundParentView the parent view of the recycler view, to put the background on it
     * @param bitmap the bitmap of the background
     */
    public void setRecyclerViewBackground(Context context, final RecyclerView recyclerView, final RelativeLayout backgroundParentView, Bitmap bitmap) throws Exception {
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (recyclerView.getHeight() > 0) {
                        // The bitmap is scaled to the parent's height, not the recycler's height;
                        // the recycler's height only decides when layout is ready.
                        if (context != null && backgroundParentView != null && bitmap != null) {
                            initRecyclerViewBG(context, recyclerView, backgroundParentView, bitmap);
                        }
                        if (Build.VERSION.SDK_INT < 16) {
                            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    private void initRecyclerViewBG(Context context, final RecyclerView recyclerView, final RelativeLayout backgroundParentView, Bitmap bitmap) {
        float factor = (float) backgroundParentView.getHeight() / (float) bitmap.getHeight();
        Bitmap mCurrentBackground = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor), backgroundParentView.getHeight(), false);
        // The caller's bitmap is recycled here and must not be used afterwards, unless scaling
        // returned it as is.
        if (mCurrentBackground != bitmap) {
            bitmap.recycle();
        }

        final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        backgroundParentView.addView(horizontalScrollView, 0);
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final ImageView scrollingImageView = new ImageView(context);
        horizontalScrollView.addView(scrollingImageView);
        scrollingImageView.setImageBitmap(mCurrentBackground);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Maps the recycler's horizontal scroll range onto the extra width of the image.
                // The divisor is zero when the content is exactly as wide as the recycler, and the
                // result is then Infinity or NaN.
                float scrollFactor = (scrollingImageView.getWidth() - recyclerView.getWidth()) / (float) (recyclerView.computeHorizontalScrollRange() - recyclerView.getWidth());
                // The background scrolls in proportion to the list, so it reaches its right edge
                // when the list does.
                horizontalScrollView.scrollTo((int) (recyclerView.computeHorizontalScrollOffset() * scrollFactor), 0);
            }
        });
    }

    /**
     * Method used to set background to view pager and this method also handle scrolling for this background
     *
     * @param context the context of the current activity
     * @param viewPager the view pager that you want to put the background to
     * @param backgroundParentView the parent view of the view pager, to put the background on it
     * @param bitmap the bitmap of the background
     */
    public void setViewPagerBackground(Context context, final ViewPager viewPager, final RelativeLayout backgroundParentView, Bitmap bitmap) throws Exception {
        if (viewPager != null) {
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (viewPager.getHeight() > 0) {
                        if (context != null && backgroundParentView != null && bitmap != null) {
                            initViewPagerBG(context, viewPager, backgroundParentView, bitmap);
                        }
                        if (Build.VERSION.SDK_INT < 16) {
                            viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    private void initViewPagerBG(Context context, final ViewPager viewPager, final RelativeLayout backgroundParentView, Bitmap bitmap) {
        float factor = (float) backgroundParentView.getHeight() / (float) bitmap.getHeight();
        Bitmap mCurrentBackground = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor), backgroundParentView.getHeight(), false);
        // The caller's bitmap is recycled here and must not be used afterwards, unless scaling
        // returned it as is.
        if (mCurrentBackground != bitmap) {
            bitmap.recycle();
        }

        final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        backgroundParentView.addView(horizontalScrollView, 0);
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final ImageView scrollingImageView = new ImageView(context);
        horizontalScrollView.addView(scrollingImageView);
        scrollingImageView.setImageBitmap(mCurrentBackground);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This gives each page gap an equal share of the image overflow. The division is
                // integer division; a single page has no gap, and its share is zero.
                float pageImageWidth = viewPager.getAdapter().getCount() > 1 ? (scrollingImageView.getWidth() - horizontalScrollView.getWidth()) / (viewPager.getAdapter().getCount() - 1) : 0;
                float oxb = pageImageWidth * position;
                // On the last page the offset grows with the pager width instead of the per-page
                // share.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    oxb += viewPager.getWidth() * positionOffset;
                } else {
                    oxb += (positionOffset * pageImageWidth);
                }
                horizontalScrollView.setScrollX((int) oxb);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each speed is an animation duration in milliseconds; a larger value gives a slower scroll.
     */
    public enum ScrollingSpeed {
        LOW(30000),
        MEDIUM(20000),
        HIGH(10000);

        private int value;

        /**
         * Values are clamped to the three buckets 10000, 20000 and 30000, e.g. 15000 becomes
         * 20000.
         */
        ScrollingSpeed(int value) {
            if (value <= 10000) {
                this.value = 10000;
            } else if (value <= 20000 && value > 10000) {
                this.value = 20000;
            } else {
                this.value = 30000;
            }
        }

        public int getValue() {
            return value;
        }
    }
}
