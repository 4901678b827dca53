/*
 * Runs the scratch-card ad page. A front overlay image is fetched and faded in over a back page
 * that shows one promo's image, name, free label and download button. After the fade-in, touch is
 * enabled and a background thread checks once a second whether half the overlay is cleared. When
 * it is, the thread fades the overlay out and arms a timer that reveals the promo text. Horizontal
 * swipes move between flipper pages when there is more than one, and the download button opens the
 * store for the current page's promo. onResume, onPause and onDestroy start, flag and interrupt
 * the checking thread.
 */
package com.zaldenia.playads.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.http.image.ImageFetchListenerAdapter;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.ui.anim.AnimationHelper;
import com.zaldenia.playads.ui.widget.ScratchView;
import com.zaldenia.playads.util.Res;

import org.droidparts.contract.AlterableContent;
import org.droidparts.util.L;

public class ScratchScreenDelegate extends AbstractDelegate implements View.OnTouchListener {
    /**
     * Delay in milliseconds before the promo text box opens by itself, after the overlay is
     * cleared or a page changes.
     */
    private static final long SHOW_INFO_TIMEOUT = 3000L;

    /**
     * Set when the info timer is armed and cleared by any showGameInfo call, so a pending timer
     * does nothing once the box was already opened or closed.
     */
    protected boolean isTimeToShowGameInfo;

    private Runnable mGameInfoTask;
    private ScratchView mScratchView;

    private ViewFlipper mSlideFlipper;

    private ScratchBackView mCurrentDailyHitView;
    private ScratchCheckRunnable mScratchCheckRunnable;

    private Thread mScratchTaskThread;

    /**
     * Written on the UI thread and read by the checking thread, hence volatile.
     */
    private volatile boolean mScratchTaskCancelled;

    /**
     * Set when the overlay fade-out ends. From then on startScratchTask starts no thread.
     */
    private boolean mScratchViewUncovered;

    private boolean bGameInfoBoxVisible = false;

    private ImageView scratchImageTarget;

    /**
     * X of the last ACTION_DOWN, compared on ACTION_UP against SLIDE_MIN_PATH to detect a swipe.
     */
    private float mTouchFromPosition = 0;
    private static final float SLIDE_MIN_PATH = 100f;

    int mMaxPagedDepth = 0;
    int mCurrentPage = 0;

    private Promo mGame;

    public ScratchScreenDelegate(PlayAdsActivity act, Settings settings, Promo game) {
        super(act, settings);
        this.mGame = game;
    }

    @Override
    protected PlayAdsType getType() {
        return PlayAdsType.SCRATCH_SCREEN;
    }

    @Override
    protected String getContentViewLayoutName() {
        return "al_activity_scratch_screen";
    }

    @Override
    public void onCreate(Runnable callback) {
        super.onCreate(callback);
        mSlideFlipper = findViewById("al_slide_flipper");
        mScratchView = findViewById("scratch_view");

        // The overlay fetch starts first. The single back page for the promo is then added to the
        // flipper and becomes the current page, and initScratchView keeps the scratch view hidden.
        loadScratchImage(imgUrlUtil.getScratchFrontImgUrl());
        ScratchBackView view = new ScratchBackView(act);
        view.setContent(mGame);

        mSlideFlipper.addView(view);
        mCurrentDailyHitView = (ScratchBackView) mSlideFlipper.getCurrentView();
        initScratchView();
    }

    private void slide(boolean next) {
        // With a single page there is nothing to slide to, so timers and the info box are left as
        // they are.
        if (mSlideFlipper.getChildCount() == 1) {
            return;
        }

        // The pending info timer is removed and the old page's box is closed before the switch. A
        // new timer is then armed for the page that is now current.
        cancelTimers();
        showGameInfo(mCurrentDailyHitView, true);
        if (next) {
            mSlideFlipper
                    .setInAnimation(Res.animation(act, "al_slide_next_in"));
            mSlideFlipper
                    .setOutAnimation(Res.animation(act, "al_slide_next_out"));
            mSlideFlipper.showNext();
        } else {
            mSlideFlipper
                    .setInAnimation(Res.animation(act, "al_slide_prev_in"));
            mSlideFlipper
                    .setOutAnimation(Res.animation(act, "al_slide_prev_out"));
            mSlideFlipper.showPrevious();
        }
        mCurrentDailyHitView = (ScratchBackView) mSlideFlipper.getCurrentView();
        showGameFragmentContent();
        prepareGameInfoTimer(mCurrentDailyHitView);
    }

    private void initScratchView() {
        mScratchView.setOverlayButton(closeBtn);
        ScratchView.Listener listener = new ScratchView.Listener() {
            @Override
            public void onFadeInStart() {
            }

            @Override
            public void onFadeInComplete() {
                if (mCurrentDailyHitView == null
                        || mScratchView == null) {
                    return;
                }
                // The back page is revealed through runOnUiThread. Enabling touch afterwards lets
                // scratching begin and satisfies the first condition in startScratchTask.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentDailyHitView != null)
                            mCurrentDailyHitView.setVisibility(View.VISIBLE);
                    }
                });
                mScratchView.setTouchEnabled(true);
                startScratchTask();

            }

            @Override
            public void onFadeOutComplete() {
                // Marks the card as done, so onResume no longer restarts the checking thread.
                mScratchViewUncovered = true;
            }
        };
        mScratchView.setFadingListener(listener);
        // Stays hidden until ScratchBackView.showContent makes it visible.
        mScratchView.setVisibility(View.GONE);
    }

    private void loadScratchImage(String url) {
        scratchImageTarget = new ImageView(act);
        // Adds one to the screen's pending-load count. It is balanced by the countingListener call
        // after the overlay is set up, or when the image fails.
        countingListener.incrementCount(1);
        imageFetcher.attachAsIs(url, scratchImageTarget, new ImageFetchListenerAdapter() {
            @Override
            public void onFetchCompleted(ImageView imageView, String imgUrl, Bitmap bm) {
                // The back content is shown before the overlay is set and faded in, and the
                // counting listener is told only after that. A failed fetch only reports to the
                // counting listener and never fades anything in.
                finalizeScratchViewLoading(bm);
                ScratchScreenDelegate.this.countingListener.onFetchCompleted(imageView, imgUrl, bm);
            }

            @Override
            public void onFetchFailed(ImageView imageView, String imgUrl, Exception e) {
                ScratchScreenDelegate.this.countingListener.onFetchFailed(imageView, imgUrl, e);
            }
        });
    }

    private void showGameFragmentContent() {
        try {
            mCurrentDailyHitView.showContent();
            // Before the overlay has faded in, the page stays hidden until onFadeInComplete.
            if (mScratchView.isTouchEnabled())
                mCurrentDailyHitView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            L.wtf(e);
        }
    }

    private void finalizeScratchViewLoading(Bitmap overlay) {
        showGameFragmentContent();
        mScratchView.setOverlayImage(overlay);
        mScratchView.fadeIn();
    }

    /**
     * One flipper page for one promo. Its views are bound in init and filled only on the first
     * showContent call. Every touch on it goes to the outer onTouch for swipe detection.
     */
    class ScratchBackView extends RelativeLayout implements View.OnClickListener,
            AlterableContent<Promo> {
        private Promo game;

        private ImageView imageView;

        private TextView gameInfoBoxTv;

        private TextView nameTxtView;

        private Button buttonDownload;

        private ImageView gameInfoButton;

        private boolean shown;

        public ScratchBackView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        public ScratchBackView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public ScratchBackView(Context ctx) {
            super(ctx);
            init(ctx);
        }

        @Override
        public void setContent(Promo item) {
            this.game = item;
        }

        private void init(Context ctx) {
            LayoutInflater
                    .from(ctx)
                    .inflate(
                            Res.layout(ScratchScreenDelegate.this.act, "al_view_scratch_back"),
                            this, true);
            imageView = (ImageView) findViewById(Res.id(ScratchScreenDelegate.this.act, "daily_game_image"));
            gameInfoBoxTv = (TextView) findViewById(Res.id(ScratchScreenDelegate.this.act, "daily_info_box"));
            gameInfoButton = (ImageView) findViewById(Res.id(ScratchScreenDelegate.this.act, "daily_showinfo_btn"));
            gameInfoButton.setOnClickListener(this);
            nameTxtView = (TextView) findViewById(Res.id(ScratchScreenDelegate.this.act, "daily_name"));
            TextView freeTextView = (TextView) findViewById(Res.id(ScratchScreenDelegate.this.act, "daily_free_label"));

            // Label colour and text come from the settings held by the delegate.
            freeTextView.setTextColor(settings.colors.gamesListPriceLabelText);
            freeTextView.setText(settings.strings.priceFree);

            Animation anim = Res.animation(ScratchScreenDelegate.this.act, "al_alpha_sine");
            buttonDownload = (Button) findViewById(Res.id(ScratchScreenDelegate.this.act, "daily_store_btn"));
            buttonDownload.setBackgroundColor(settings.colors.downloadButton);
            buttonDownload.setText(settings.strings.downloadButton);
            buttonDownload.startAnimation(anim);
            buttonDownload.setOnClickListener(this);

            this.setOnTouchListener(ScratchScreenDelegate.this);
        }

        @Override
        public void onClick(View v) {
            // Toggling the box by hand also removes the pending timer.
            if (v == gameInfoButton) {
                showGameInfo(this, false);
                cancelTimers();
            } else if (v == buttonDownload) {
                gotoPlayStore();
            }
        }

        public void showContent() throws Exception {
            // Fills the page only once, and later calls only log. On the first call the info
            // button is hidden when the promo text is empty, and the back image is requested. The
            // scratch view is also made visible while the current page is hidden until the fade-in
            // reveals it.
            if (shown == true) {
                L.d("Showing cached game fragment content..");
            } else {
                L.d("Showing game fragment content..");

                String infoBoxText = game.getPromoText();

                gameInfoBoxTv.setText(infoBoxText);
                if (TextUtils.isEmpty(infoBoxText)) {
                    gameInfoButton.setVisibility(View.GONE);
                }

                nameTxtView.setText(game.getName());

                imageFetcher.attachAsIs(imgUrlUtil.getScratchBackImgUrl(game), imageView, null);
                mScratchView.setVisibility(View.VISIBLE);
                mCurrentDailyHitView.setVisibility(View.GONE);

                postInvalidate();
                shown = true;
            }
        }
    }

    private void startScratchTask() {
        // Starts a thread only after the fade-in has enabled touch and before the overlay has
        // faded out. For example, onResume before the overlay has loaded does nothing.
        if (this.mScratchView.isTouchEnabled() && this.mScratchViewUncovered != true) {
            L.d("Starting scratch task ...");
            mScratchTaskCancelled = false;
            // A thread from before a pause may still be asleep; it is stopped so only one polls.
            if (mScratchTaskThread != null)
                mScratchTaskThread.interrupt();
            if (mScratchCheckRunnable == null)
                mScratchCheckRunnable = new ScratchCheckRunnable();
            mScratchTaskThread = new Thread(mScratchCheckRunnable);
            mScratchTaskThread.start();
        }
    }

    private void cancelScratchTask() {
        L.d("Canceling scratch task ...");
        mScratchTaskCancelled = true;
    }

    private class ScratchCheckRunnable implements Runnable {
        @Override
        public void run() {
            // Polls once a second until the flag is set, the thread is interrupted, or half the
            // overlay is cleared. The flag is checked only at the loop head, so a thread cancelled
            // while asleep still makes one more check after waking.
            while (!mScratchTaskCancelled) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    L.w("Error while checking the scratchview WTF.");
                    break;
                }
                // 0.5f is the cleared share that counts as scratched. The thread then returns, so
                // it auto-completes at most once.
                if (mScratchView.isClearedPercent(0.5f)) {
                    autoCompleteScratching();
                    return;
                }
            }
        }

        private void autoCompleteScratching() {
            // The fade-out is posted to the handler. The info timer is armed from this background
            // thread, and it too is posted through the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mScratchView.fadeOut();

                }

            });
            prepareGameInfoTimer(mCurrentDailyHitView);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        startScratchTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the flag and an interrupt are used, so a sleeping thread exits at once instead of
        // after its sleep.
        if (mScratchTaskThread != null) {
            cancelScratchTask();
            L.d("Destroying scratch thread ...");
            mScratchTaskThread.interrupt();
        }
        mScratchView.destroyOverlayImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only raises the flag. The thread exits at its next wake-up, or when onResume starts a
        // new one if the overlay is still covered.
        cancelScratchTask();
    }

    private void showGameInfo(ScratchBackView view, boolean forceClose) {
        // Does nothing for a page without promo text. forceClose hides the box at once; otherwise
        // the box toggles with a 200 ms fade. The visibility flag belongs to the delegate, not to
        // each page.
        if (TextUtils.isEmpty(view.gameInfoBoxTv.getText())) {
            return;
        }
        isTimeToShowGameInfo = false;

        if (forceClose) {
            AnimationHelper.fadeOut(view.gameInfoBoxTv, 0);
            bGameInfoBoxVisible = false;
        } else {
            if (bGameInfoBoxVisible == false) {
                AnimationHelper.fadeIn(view.gameInfoBoxTv, 200);
            } else {
                AnimationHelper.fadeOut(view.gameInfoBoxTv, 200);
            }
            bGameInfoBoxVisible = !bGameInfoBoxVisible;
        }
    }

    private void cancelTimers() {
        handler.removeCallbacks(mGameInfoTask);
    }

    private void prepareGameInfoTimer(final ScratchBackView view) {
        isTimeToShowGameInfo = true;

        // Each call replaces mGameInfoTask, so cancelTimers removes only the most recently posted
        // task.
        mGameInfoTask = new Runnable() {
            @Override
            public void run() {
                if (isTimeToShowGameInfo == true) {
                    L.d("Game info box timeout");
                    showGameInfo(view, false);
                }
            }
        };

        handler.postDelayed(mGameInfoTask, SHOW_INFO_TIMEOUT);
    }

    private void gotoPlayStore() {
        if (hasGame()) {
            showInPlayStoreAndFinish(mCurrentDailyHitView.game);
        }
    }

    private boolean hasGame() {
        return mCurrentDailyHitView.game != null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Compares the X of touch down and touch up. A move left of more than SLIDE_MIN_PATH goes
        // to the next page, and a move right of more goes back. For example, down at 400 and up at
        // 250 gives 400 > 350, so slide(true). Returning true consumes every event, so the rest of
        // the gesture keeps arriving.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchFromPosition = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float toPosition = event.getX();
                if (mTouchFromPosition > toPosition + SLIDE_MIN_PATH) {
                    slide(true);
                    break;
                }

                if (mTouchFromPosition < toPosition - SLIDE_MIN_PATH) {
                    slide(false);
                }
                break;

            default:
                break;
        }
        return true;
    }

}
