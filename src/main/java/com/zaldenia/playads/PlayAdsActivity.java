/*
 * Routes every SDK screen through one single-top activity. The static get*Intent builders encode
 * an action code plus extras. onCreate, and onNewIntent for a running instance, hand each intent
 * to handle, which toggles the loading dialog, finishes, or builds the delegate for the promo
 * type. Once a delegate exists it owns the layout, and the activity forwards its resume, pause,
 * stop and destroy callbacks to it.
 */
package com.zaldenia.playads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.delegate.AbstractDelegate;
import com.zaldenia.playads.delegate.CoverFlowDelegate;
import com.zaldenia.playads.delegate.GameListDelegate;
import com.zaldenia.playads.delegate.GiftScreenDelegate;
import com.zaldenia.playads.delegate.LightWeightDelegate;
import com.zaldenia.playads.delegate.MemoryGameDelegate;
import com.zaldenia.playads.delegate.ScratchScreenDelegate;
import com.zaldenia.playads.delegate.SlotMachineDelegate;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.L;

/**
 * The SDK's one activity. Each intent asks it to show or hide the loading dialog, to finish, or to
 * show the promos of a type through the matching delegate.
 */
public class PlayAdsActivity extends Activity {

    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_FULL_SCREEN = "full_screen";
    private static final String EXTRA_LOADING = "loading";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SETTINGS = "settings";
    private static final String EXTRA_PROMOS = "promos";

    /**
     * Action codes stored under EXTRA_ACTION and read back by handle.
     */
    private static final int ACTION_FINISH = 0;
    private static final int ACTION_LOADING = 1;
    private static final int ACTION_PROMOS = 2;

    /**
     * Null while no dialog is showing, so showLoading can tell whether to create or dismiss one.
     */
    private LoadingDialog loadingDialog;
    private AbstractDelegate delegate;

    public static Intent getFinishIntent(Context ctx, boolean fullScreen) {
        return getIntent(ctx, fullScreen, ACTION_FINISH);
    }

    public static Intent getShowLoadingIntent(Context ctx, boolean fullScreen, boolean loading) {
        return getIntent(ctx, fullScreen, ACTION_LOADING).putExtra(EXTRA_LOADING, loading);
    }

    public static Intent getShowPromosIntent(Context ctx, boolean fullScreen, PlayAdsType type,
                                             Settings settings, List<Promo> promos) {
        // The promos are copied into an ArrayList because putExtra needs a Serializable value and
        // the List interface is not one; Promo, Settings and the enum type are Serializable
        // themselves.
        return getIntent(ctx, fullScreen, ACTION_PROMOS).putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_SETTINGS, settings).putExtra(EXTRA_PROMOS, new ArrayList<Promo>(promos));
    }

    private static Intent getIntent(Context ctx, boolean fullScreen, int action) {
        Intent intent = new Intent(ctx, PlayAdsActivity.class);
        // Started from the application context; a running instance takes the intent in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent.putExtra(EXTRA_ACTION, action).putExtra(EXTRA_FULL_SCREEN, fullScreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, because the window and views created
        // there read it.
        setTheme(R.style.Theme_PlayAds);
        super.onCreate(savedInstanceState);
        // Full screen is decided only from the intent that creates the activity; onNewIntent does
        // not apply the flag again.
        if (getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // created the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent without an action extra falls through to the default branch, so it hides the
        // dialog and finishes.
        switch (intent.getIntExtra(EXTRA_ACTION, ACTION_FINISH)) {
            case ACTION_LOADING:
                showLoading(intent.getBooleanExtra(EXTRA_LOADING, false));
                break;
            case ACTION_PROMOS:
                // The loading dialog is dismissed before the promo screen replaces the content.
                showLoading(false);
                @SuppressWarnings("unchecked")
                List<Promo> promos = (List<Promo>) intent.getSerializableExtra(EXTRA_PROMOS);
                showPromos((PlayAdsType) intent.getSerializableExtra(EXTRA_TYPE),
                        (Settings) intent.getSerializableExtra(EXTRA_SETTINGS), promos);
                break;
            default:
                showLoading(false);
                finish();
        }
    }

    /**
     * Repeated calls with the same value do nothing, because the null check guards both creating
     * and dismissing the dialog.
     */
    private void showLoading(boolean loading) {
        if (loading && loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, null);
            loadingDialog.show();
        } else if (!loading && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * GIFT_SCREEN, SCRATCH_SCREEN and every type without its own case (LIGHT_WEIGHT) read only
     * promos.get(0). The list must therefore hold at least one promo, or get throws
     * IndexOutOfBoundsException.
     */
    private void showPromos(final PlayAdsType type, Settings settings, List<Promo> promos) {
        switch (type) {
            case COVER_FLOW:
                delegate = new CoverFlowDelegate(this, settings, promos);
                break;
            case GAME_LIST:
                delegate = new GameListDelegate(this, settings, promos);
                break;
            case GIFT_SCREEN:
                delegate = new GiftScreenDelegate(this, settings, promos.get(0));
                break;
            case SCRATCH_SCREEN:
                delegate = new ScratchScreenDelegate(this, settings, promos.get(0));
                break;
            case MEMORY_GAME:
                delegate = new MemoryGameDelegate(this, settings, promos);
                break;
            case SLOT_MACHINE:
                delegate = new SlotMachineDelegate(this, settings, promos);
                break;
            default:
                delegate = new LightWeightDelegate(this, settings, promos.get(0));
        }
        // The runnable runs once the delegate's counted images have loaded, after its
        // onResourcesLoaded; here it only logs.
        delegate.onCreate(new Runnable() {
            @Override
            public void run() {
                L.i("All images of " + type + " are in.");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delegate stays null until the first promos intent, so lifecycle calls before then
        // are skipped.
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window is not left attached to a
        // destroyed activity.
        showLoading(false);
        if (delegate != null) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }
}
