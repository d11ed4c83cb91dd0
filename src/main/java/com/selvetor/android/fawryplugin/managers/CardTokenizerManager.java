package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.models.SavingCardRequest;
import com.selvetor.android.fawryplugin.models.SavingCardResponse;
import com.selvetor.android.fawryplugin.network.APIsConstants;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

/**
 * Saves a card at the plugin server and returns its token.
 */
public class CardTokenizerManager {
    private static CardTokenizerManager instance;

    public static CardTokenizerManager getInstance() {
        if (instance == null) {
            instance = new CardTokenizerManager();
        }
        return instance;
    }

    public void startSavingCardRequest(final Activity activity, final SavingCardRequest request, final OnRequestComplete onRequestComplete) {
        // The dialog is shown here, and nothing in this method hides it.
        UiUtils.showProgressDialog(activity);
        // This path is joined to FawrySdk.serverURL like every other request, so the server chosen
        // in initialize applies.
        NetworkManager.getInstance().startPostRequest(APIsConstants.SAVING_CARD_PRODUCTION_URL, request,
                new RequestHandler(onRequestComplete, activity, SavingCardResponse.class, true) {
                    @Override
                    public Runnable getRetryRunnable() {
                        // A retry reruns the whole method with the same arguments, so it shows a
                        // new progress dialog and posts the same request again.
                        return new Runnable() {
                            @Override
                            public void run() {
                                startSavingCardRequest(activity, request, onRequestComplete);
                            }
                        };
                    }
                });
    }
}
