package com.zaldenia.playads.task;

import android.content.Context;
import android.widget.ImageView;

import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.http.HttpClient;
import com.zaldenia.playads.http.image.ImageFetcher;
import com.zaldenia.playads.model.PromosWithToken;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.util.ImgUrlUtil;

import org.droidparts.concurrent.task.AsyncTaskResultListener;
import org.droidparts.concurrent.task.SimpleAsyncTask;

/**
 * Loads the promos of a type from the ad server and downloads their images into the image cache,
 * so the screen can show at once.
 */
public class LoadGamesTask extends SimpleAsyncTask<PromosWithToken> {

    private final PlayAdsType type;
    private final Settings settings;
    private final boolean showWhenLoaded;

    public LoadGamesTask(Context ctx, PlayAdsType type, Settings settings, boolean showWhenLoaded,
                         AsyncTaskResultListener<PromosWithToken> resultListener) {
        super(ctx, resultListener);
        this.type = type;
        this.settings = settings;
        this.showWhenLoaded = showWhenLoaded;
    }

    @Override
    protected PromosWithToken onExecute() throws Exception {
        // A promo loaded to be shown at once is confirmed by the request itself.
        PromosWithToken result = new HttpClient(getContext()).getGames(type, showWhenLoaded).promosWithToken;
        if (result.promos.isEmpty()) {
            throw new Exception("No promos for " + type + ".");
        }
        ImageFetcher fetcher = new ImageFetcher(getContext());
        ImageView sizeHint = new ImageView(getContext());
        for (String url : new ImgUrlUtil(getContext(), settings).getImgUrlsToPrefetch(type, result.promos)) {
            fetcher.getImage(url, null, sizeHint);
        }
        return result;
    }
}
